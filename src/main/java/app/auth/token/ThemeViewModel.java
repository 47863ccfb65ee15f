/*
 * View model that exposes the current theme as live data. The constructor queries for the single
 * theme with the latest date_start before the creation time and feeds it into the themes mediator
 * through a LoginStateObserver. The bound time is fixed when the view model is built, so a theme
 * whose start passes later is not picked up until a new view model runs the query.
 */
package app.auth.token;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.room.RoomSQLiteQuery;

import app.theme.db.ThemeDao;
import app.theme.db.ThemeDaoImpl;
import app.theme.db.ThemeEntity;
import app.theme.db.ThemeLiveData;
import jp.co.valvilio.pointpartner.app.dao.ThemesDatabase;

public class ThemeViewModel extends AndroidViewModel {
    /**
     * Observers subscribe here; values reach it only through the source added in the constructor.
     */
    public final MediatorLiveData<ThemeEntity> themes = new MediatorLiveData<>();
    public LiveData<ThemeEntity> themesLiveData;

    public ThemeViewModel(Application application) {
        super(application);
        // Detach the previous source before observing the current theme
        LiveData<ThemeEntity> liveData = this.themesLiveData;
        if (liveData != null) {
            themes.removeSource(liveData);
        }
        ThemeDao themeDao = ThemesDatabase.getInstance(getApplication().getApplicationContext()).getThemeDao();
        long currentTimeMillis = System.currentTimeMillis();
        ThemeDaoImpl themeDaoImpl = (ThemeDaoImpl) themeDao;
        // The second argument is the number of bind parameters; ORDER BY date_start DESC with
        // LIMIT 1 keeps only the most recent started theme.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from themes WHERE date_start < ? ORDER BY date_start DESC LIMIT 1", 1);
        // Bind indices start at 1, matching the single ? in the query.
        query.bindLong(1, currentTimeMillis);
        LiveData themeLiveData = new ThemeLiveData(themeDaoImpl, themeDaoImpl.database.getQueryExecutor(), query).getLiveData();
        this.themesLiveData = themeLiveData;
        // Changes from the query source reach themes through this observer, which is given this
        // view model.
        LoginStateObserver observer = new LoginStateObserver(this);
        themes.addSource(themeLiveData, observer);
    }
}
