/*
 * Forwards a change in any watched table to its ThemeLiveData by calling invalidate, which makes
 * that LiveData compute its value again; the tables to watch are given to the constructor.
 */
package app.theme.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;

import java.util.Set;

/**
 * Theme data observer class to observes theme data in db
 */
public class ThemeObserver extends InvalidationTracker.Observer {
    public final ThemeLiveData liveData;

    public ThemeObserver(ThemeLiveData themeLiveData, String table, String... tables) {
        super(table, tables);
        this.liveData = themeLiveData;
    }

    @Override
    public void onInvalidated(@NonNull Set<String> tables) {
        liveData.invalidate();
    }
}
