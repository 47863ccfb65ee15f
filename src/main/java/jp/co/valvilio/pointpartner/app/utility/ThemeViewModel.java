package jp.co.valvilio.pointpartner.app.utility;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import jp.co.valvilio.pointpartner.app.dao.ThemeRecord;
import jp.co.valvilio.pointpartner.app.dao.ThemesDatabase;

public class ThemeViewModel extends AndroidViewModel {

    public final MediatorLiveData<ThemeRecord> themesLiveData;
    private LiveData<ThemeRecord> sourceLiveData;

    public ThemeViewModel(Application application) {
        super(application);
        themesLiveData = new MediatorLiveData<>();
        // Called here so themesLiveData has a source from construction on.
        reload();
    }

    /**
     * Swaps the mediator's source for a fresh query keyed to the current time, so a later call may
     * select a different theme.
     */
    public final void reload() {
        // detach the previous source
        if (sourceLiveData != null) {
            MediatorLiveData.Source previous = themesLiveData.a.b(sourceLiveData);
            if (previous != null) {
                previous.b();
            }
        }
        sourceLiveData = ThemesDatabase.getInstance(a.getApplicationContext())
                .themeDao().getThemeAt(System.currentTimeMillis());
        // attach the new source with its observer
        ThemeObserver observer = new ThemeObserver(this);
        MediatorLiveData.Source source = new MediatorLiveData.Source<>(sourceLiveData, observer);
        MediatorLiveData.Source existing = themesLiveData.a.a(sourceLiveData, source);
        // observer is a new instance on every call, so an existing entry whose b is not this
        // instance makes the call throw.
        if (existing != null && existing.b != observer) {
            throw new IllegalArgumentException("This source was already added with the different observer");
        }
        if (existing == null && themesLiveData.c()) {
            source.a();
        }
    }

}
