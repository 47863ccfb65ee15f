package app.auth.token;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.theme.db.ThemeDao;
import app.theme.db.ThemeDaoImpl;
import app.theme.db.ThemeEntity;
import app.theme.db.ThemeLiveData;
import jp.co.valvilio.pointpartner.app.dao.ThemesDatabase;

public class ThemeViewModel extends c.r.a {
    public final c.r.t<ThemeEntity> themes = new c.r.t<>();
    public LiveData<ThemeEntity> themesLiveData;

    public ThemeViewModel(Application application) {
        super(application);
        // Detach the previous source before observing the current theme
        LiveData<ThemeEntity> liveData = this.themesLiveData;
        if (liveData != null) {
            c.r.t.a previousSource = themes.l.g(liveData);
            if (previousSource != null) {
                previousSource.f.k(previousSource);
            }
        }
        ThemeDao themeDao = ThemesDatabase.getInstance(a.getApplicationContext()).getThemeDao();
        // The time is taken once, so a theme whose start passes while this view model lives is not
        // picked up.
        long currentTimeMillis = System.currentTimeMillis();
        ThemeDaoImpl themeDaoImpl = (ThemeDaoImpl) themeDao;
        // Picks the most recently started theme; date_start is compared in epoch milliseconds, and
        // a theme starting at exactly this millisecond is left out.
        c.w.l_2 query = c.w.l_2.i("SELECT * from themes WHERE date_start < ? ORDER BY date_start DESC LIMIT 1", 1);
        query.w0(1, currentTimeMillis);
        LiveData themeLiveData = new ThemeLiveData(themeDaoImpl, themeDaoImpl.database.b, query).b;
        this.themesLiveData = themeLiveData;
        LoginStateObserver observer = new LoginStateObserver(this);
        c.r.t.a source = new c.r.t.a<>(themeLiveData, observer);
        c.r.t.a existingSource = themes.l.f(themeLiveData, source);
        // The same LiveData may be added again only with the same observer; a different observer
        // throws.
        if (existingSource != null && existingSource.g != observer) {
            throw new IllegalArgumentException("This source was already added with the different observer");
        }
        if (existingSource == null && themes.e()) {
            source.f.g(source);
        }
    }
}
