package app.theme.db;

import androidx.room.Dao;

/**
 * Theme DAO interface class
 */
@Dao
public interface ThemeDao {
}
