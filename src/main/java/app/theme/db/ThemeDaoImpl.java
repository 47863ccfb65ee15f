/*
 * Stores and reads theme rows in the themes table through Room. The constructor builds an insert
 * adapter, an update adapter and two fixed SQL statements against the given database; insert and
 * update wrap their adapter call in a transaction off the main thread, and fromCursor turns the
 * cursor's current row into a ThemeEntity. Both adapters bind the eleven columns in the same
 * order, so a new ThemeEntity column must be added to both queries, both bind methods and
 * fromCursor.
 */
package app.theme.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class ThemeDaoImpl implements ThemeDao {
    /**
     * Shared with ThemeLiveData, which runs its query and registers its observer on this database.
     */
    public final RoomDatabase database;
    public final SharedSQLiteStatement resetCheckedStatement;
    public final SharedSQLiteStatement deleteUncheckedStatement;
    public final EntityInsertionAdapter insertionAdapter;
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    public ThemeDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ThemeEntity>(database) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL so SQLite assigns the next row id; any
                // other id is inserted as given, and OR ABORT fails the insert if that id already
                // exists. Example: a new ThemeEntity with id 0 gets a fresh id, while one with id
                // 7 takes row 7.
                return "INSERT OR ABORT INTO `themes`(`_id`,`date_start`,`url_back`,`url_fore`,`img_back`,`img_fore`,`text_trans`,"
                        + "`checked`,`background_color_normal`,`background_color_selected`,`text_color`)"
                        + " VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, final ThemeEntity entity) {
                // Parameter positions follow the column list above: 1 is _id, 2 is date_start, and
                // so on up to 11 for text_color.
                stmt.bindLong(1, entity.id);
                stmt.bindLong(2, entity.dateStart);
                // Text and blob columns may be null, so each is checked and bound with bindNull
                // instead of being passed as null.
                if (entity.urlBack == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.urlBack);
                }

                if (entity.urlFore == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.urlFore);
                }

                if (entity.imgBack == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindBlob(5, entity.imgBack);
                }

                if (entity.imgFore == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindBlob(6, entity.imgFore);
                }

                stmt.bindLong(7, entity.textTrans);
                // The boolean is stored as 1 or 0; fromCursor reads any nonzero value back as
                // true.
                stmt.bindLong(8, entity.checked ? 1 : 0);
                stmt.bindLong(9, entity.backgroundColorNormal);
                stmt.bindLong(10, entity.backgroundColorSelected);
                stmt.bindLong(11, entity.textColor);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ThemeEntity>(database) {
            @Override
            public String createQuery() {
                // Rewrites every column of the row whose _id matches; a theme whose id has no row
                // updates nothing.
                return "UPDATE OR ABORT `themes` SET `_id` = ?,`date_start` = ?,`url_back` = ?,`url_fore` = ?,"
                        + "`img_back` = ?,`img_fore` = ?,`text_trans` = ?,`checked` = ?,`background_color_normal` = ?,"
                        + "`background_color_selected` = ?,`text_color` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, final ThemeEntity entity) {
                stmt.bindLong(1, entity.id);
                stmt.bindLong(2, entity.dateStart);
                if (entity.urlBack == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.urlBack);
                }
                if (entity.urlFore == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.urlFore);
                }
                if (entity.imgBack == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindBlob(5, entity.imgBack);
                }
                if (entity.imgFore == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindBlob(6, entity.imgFore);
                }
                stmt.bindLong(7, entity.textTrans);
                stmt.bindLong(8, entity.checked ? 1 : 0);
                stmt.bindLong(9, entity.backgroundColorNormal);
                stmt.bindLong(10, entity.backgroundColorSelected);
                stmt.bindLong(11, entity.textColor);
                // The twelfth parameter feeds the WHERE clause, so the id is bound twice, once as
                // the new value and once to find the row.
                stmt.bindLong(12, entity.id);
            }
        };

        // Clears the checked mark on every theme row at once.
        this.resetCheckedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE themes SET checked = 0";
            }
        };
        // Removes every theme row whose checked mark is 0.
        this.deleteUncheckedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM themes WHERE checked = 0";
            }
        };
    }

    public void insert(ThemeEntity theme) {
        // Room throws here when called on the main thread.
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            insertionAdapter.insert(theme);
            // Marked successful only if insert did not throw; endTransaction in finally then
            // commits, and otherwise rolls back, for example when OR ABORT hits a duplicate id.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void update(ThemeEntity theme) {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            // handle runs the UPDATE for the given entity under the same commit-or-rollback
            // pattern as insert.
            updateAdapter.handle(theme);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Reads whichever theme columns the cursor has at its current position; getColumnIndex returns
     * -1 for a missing column, and that field keeps its ThemeEntity default of 0, false or null.
     * The cursor must already be on a row.
     */
    public final ThemeEntity fromCursor(Cursor c) {
        final int _idIndex = c.getColumnIndex("_id");
        final int dateStartIndex = c.getColumnIndex("date_start");
        final int urlBackIndex = c.getColumnIndex("url_back");
        final int urlForeIndex = c.getColumnIndex("url_fore");
        final int imgBackIndex = c.getColumnIndex("img_back");
        final int imgForeIndex = c.getColumnIndex("img_fore");
        final int textTransIndex = c.getColumnIndex("text_trans");
        final int checkedIndex = c.getColumnIndex("checked");
        final int bgColorNormalIndex = c.getColumnIndex("background_color_normal");
        final int bgColorSelectedIndex = c.getColumnIndex("background_color_selected");
        final int textColorIndex = c.getColumnIndex("text_color");
        final ThemeEntity entity = new ThemeEntity();
        if (_idIndex != -1) {
            entity.id = c.getLong(_idIndex);
        }
        if (dateStartIndex != -1) {
            entity.dateStart = c.getLong(dateStartIndex);
        }
        if (urlBackIndex != -1) {
            entity.urlBack = c.getString(urlBackIndex);
        }
        if (urlForeIndex != -1) {
            entity.urlFore = c.getString(urlForeIndex);
        }
        if (imgBackIndex != -1) {
            entity.imgBack = c.getBlob(imgBackIndex);
        }
        if (imgForeIndex != -1) {
            entity.imgFore = c.getBlob(imgForeIndex);
        }
        if (textTransIndex != -1) {
            entity.textTrans = c.getInt(textTransIndex);
        }
        if (checkedIndex != -1) {
            entity.checked = c.getInt(checkedIndex) != 0;
        }
        if (bgColorNormalIndex != -1) {
            entity.backgroundColorNormal = c.getInt(bgColorNormalIndex);
        }
        if (bgColorSelectedIndex != -1) {
            entity.backgroundColorSelected = c.getInt(bgColorSelectedIndex);
        }
        if (textColorIndex != -1) {
            entity.textColor = c.getInt(textColorIndex);
        }
        return entity;
    }
}
