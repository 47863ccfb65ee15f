/*
 * Exposes the first row of a given query as LiveData and refreshes it when the themes table
 * changes: compute runs the query on the supplied executor, and the ThemeObserver it registers
 * calls invalidate so compute runs again.
 */
package app.theme.db;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Executor;

/**
 * theme LiveData class that notifies when the theme table changes
 */
public class ThemeLiveData extends ComputableLiveData<ThemeEntity> {
    public InvalidationTracker.Observer observer;
    public final ThemeDaoImpl dao;
    public final RoomSQLiteQuery roomSql;

    public ThemeLiveData(ThemeDaoImpl dao, Executor queryExecutor, RoomSQLiteQuery roomSql) {
        super(queryExecutor);
        this.dao = dao;
        this.roomSql = roomSql;
    }

    @Override
    public ThemeEntity compute() {
        // Registers only once, on the first compute; the tracker holds the observer weakly, so
        // this field is what keeps it alive.
        if (observer == null) {
            observer = new ThemeObserver(this, "themes");
            dao.database.getInvalidationTracker().addWeakObserver(observer);
        }
        ThemeEntity entity = null;
        Cursor cursor = dao.database.query(roomSql);
        try {
            // An empty result yields null.
            if (cursor.moveToFirst()) {
                entity = dao.fromCursor(cursor);
            }
        } finally {
            cursor.close();
        }
        return entity;
    }

    @Override
    public void finalize() {
        roomSql.release();
    }
}
