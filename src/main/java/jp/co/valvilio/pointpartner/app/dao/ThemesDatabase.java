/*
 * Declares the Room database that holds the `themes` table. `getInstance` builds a single shared
 * instance under `lock` from the application context and registers two migrations, 2→3 and 3→5.
 * Callers reach the table only through the abstract `getThemeDao`.
 */
package jp.co.valvilio.pointpartner.app.dao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.theme.db.ThemeDao;

public abstract class ThemesDatabase extends RoomDatabase {
    public static ThemesDatabase instance;
    public static final Object lock = new Object();

    /**
     * Get an Instance of ThemesDatabase
     * @param context context used to obtain the application context
     * @return Instance of ThemesDatabase.
     */
    public static ThemesDatabase getInstance(Context context) {
        // Both the null check and the build happen under the lock, so concurrent first callers
        // build only one database; later calls still take the lock.
        synchronized (lock) {
            if (instance == null) {
                // The application context is used so the long-lived instance holds no reference to
                // an activity.
                Context applicationContext = context.getApplicationContext();
                RoomDatabase.Builder databaseBuilder =
                        Room.databaseBuilder(
                                applicationContext,
                                ThemesDatabase.class,
                                "themes.db");
                // Room chains the registered migrations, so a version 2 file runs 2→3 and then
                // 3→5; no path from version 4 is registered here.
                databaseBuilder.addMigrations(MIGRATION_2_3);
                databaseBuilder.addMigrations(MIGRATION_3_5);
                instance = (ThemesDatabase) databaseBuilder.build();
            }
            return instance;
        }
    }

    /**
     * Getter for Theme Data Access Object.
     * @return ThemeDao.
     */
    public abstract ThemeDao getThemeDao();

    /**
     * Migration.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // The table is rebuilt by copy, drop and rename because SQLite's `ALTER TABLE` cannot
            // change an existing table's column constraints or primary key.
            db.execSQL("CREATE TABLE themes_new (date_start INTEGER NOT NULL, url_back TEXT, img_fore " +
                    "BLOB, url_fore TEXT, _id INTEGER NOT NULL, text_trans INTEGER NOT NULL, " +
                    "img_back BLOB, PRIMARY KEY(_id))");
            db.execSQL("INSERT INTO themes_new (date_start, url_back, img_fore, url_fore, _id, " +
                    "text_trans, img_back) SELECT date_start, url_back, img_fore, url_fore, _id, " +
                    "text_trans, img_back FROM themes");
            db.execSQL("DROP TABLE themes");
            db.execSQL("ALTER TABLE themes_new RENAME TO themes");
        }
    };

    /**
     * Migration.
     */
    public static final Migration MIGRATION_3_5 = new Migration(3, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // SQLite only accepts an added `NOT NULL` column when it has a non-null default, which
            // also fills the column for existing rows.
            db.execSQL("ALTER TABLE themes ADD COLUMN background_color_normal INTEGER NOT NULL DEFAULT " +
                    "4293848814");
            db.execSQL("ALTER TABLE themes ADD COLUMN background_color_selected INTEGER NOT NULL " +
                    "DEFAULT 4292335575");
            db.execSQL("ALTER TABLE themes ADD COLUMN text_color INTEGER NOT NULL DEFAULT 4286611584");
            // Existing rows get `checked = 0` after the upgrade.
            db.execSQL("ALTER TABLE themes ADD COLUMN checked INTEGER NOT NULL DEFAULT 0");
        }
    };
}
