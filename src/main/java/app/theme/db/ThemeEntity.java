/*
 * Describes one row of the themes table for Room: each field maps to the column named in its
 * annotation, and the two images are kept as raw bytes.
 */
package app.theme.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Theme entity class to store theme info
 */
@Entity(tableName = "themes")
public class ThemeEntity {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public long id;

    @ColumnInfo(name = "date_start")
    public long dateStart;

    @ColumnInfo(name = "url_back")
    public String urlBack;

    @ColumnInfo(name = "url_fore")
    public String urlFore;

    @ColumnInfo(name = "img_back")
    public byte[] imgBack;

    @ColumnInfo(name = "img_fore")
    public byte[] imgFore;

    @ColumnInfo(name = "text_trans")
    public int textTrans;

    @ColumnInfo(name = "checked")
    public boolean checked;

    @ColumnInfo(name = "background_color_normal")
    public int backgroundColorNormal;

    @ColumnInfo(name = "background_color_selected")
    public int backgroundColorSelected;

    @ColumnInfo(name = "text_color")
    public int textColor;
}
