package jp.co.valvilio.pointpartner.app.utility;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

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
            themesLiveData.removeSource(sourceLiveData);
        }
        sourceLiveData = ThemesDatabase.getInstance(getApplication().getApplicationContext())
                .themeDao().getThemeAt(System.currentTimeMillis());
        // attach the new source with its observer
        ThemeObserver observer = new ThemeObserver(this);
        // observer is a new instance on every call, so an existing entry whose observer is not
        // this instance makes the call throw.
        themesLiveData.addSource(sourceLiveData, observer);
    }

}
