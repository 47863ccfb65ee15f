/*
 * Refreshes the locally stored themes from a remote theme config on a background worker.
 * startThemeConfigWork enqueues the work. onHandleWork fetches the config through PromoSdk and
 * matches each listed theme to a stored row by start date. It downloads images with
 * downloadImageBytes when needed, fills colors and transparency with applyThemeConfig, then
 * inserts or updates the row. execute runs the two flag statements around that loop, so rows the
 * config no longer lists are removed.
 */
package jp.co.valvilio.pointpartner.app.utility;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;

import com.android.volley.toolbox.RequestFuture;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import app.keys.KeyFlags;
import app.rating.RatingPrefs;
import app.theme.db.ThemeDaoImpl;
import app.theme.db.ThemeEntity;
import app.promo.PromoSdk;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.dao.ThemesDatabase;
import jp.co.valvilio.pointpartner.lib.api.io.ThemeConfigRequest;
import jp.co.valvilio.pointpartner.lib.api.model.ThemeConfigDetailsResponse;
import jp.co.valvilio.pointpartner.lib.api.model.ThemeConfigResponse;

public class ThemeConfigService extends JobIntentService {

    /**
     * A null intent is rejected before anything is enqueued. Enqueueing is serialized on the
     * shared JobIntentService lock.
     */
    public static void startThemeConfigWork(Context context, Intent intent) {
        ComponentName component = new ComponentName(context, ThemeConfigService.class);
        // Enqueue the work for this service under job id 2000
        enqueueWork(context, component, 2000, intent);
    }

    /**
     * Blocks the worker for up to 30 seconds on the image request and returns the bitmap
     * re-encoded as PNG bytes. A null future becomes an InterruptedException, which onHandleWork's
     * catch turns into the end of the run.
     */
    public final byte[] downloadImageBytes(String imageUrl)
            throws ExecutionException, InterruptedException, TimeoutException {
        RequestFuture<Bitmap> future = PromoSdk.instance.fetchImage(imageUrl);
        if (future == null) {
            throw new InterruptedException("file not big");
        }
        Bitmap image = future.get(30, TimeUnit.SECONDS);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect.
        image.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }

    public final void applyThemeConfig(ThemeEntity theme, ThemeConfigDetailsResponse data)
            throws ParseException {
        // Keeps dateStart equal to the config's start date, which is the key onHandleWork matches
        // stored themes on.
        theme.dateStart = data.getStartDateLong();

        int transparency;

        try {
            // A value such as "80%" becomes 80. Anything still not numeric once the percent sign
            // is removed, such as "high", is stored as -1.
            transparency = Integer.parseInt(data.getTextTransparency().replace("%", ""));
        } catch (NumberFormatException e) {
            transparency = -1;
        }
        theme.textTrans = transparency;

        try {
            // All three colors fall back together. If the text color is "#FFF", parseColor rejects
            // it because it takes only 6 or 8 hex digits after '#', and both background colors
            // already parsed are overwritten by the themed defaults too.
            theme.backgroundColorNormal = Color.parseColor(data.getBackgroundColorNormal());
            theme.backgroundColorSelected = Color.parseColor(data.getBackgroundColorSelected());
            theme.textColor = Color.parseColor(data.getTextColor());
        } catch (IllegalArgumentException | NullPointerException | IndexOutOfBoundsException e) {
            theme.backgroundColorNormal = ContextCompat.getColor(this,
                    R.color.bottom_navigation_background_normal_themed);
            theme.backgroundColorSelected = ContextCompat.getColor(this,
                    R.color.bottom_navigation_background_selected_themed);
            theme.textColor = ContextCompat.getColor(this,
                    R.color.bottom_navigation_text_themed);
        }

    }

    /**
     * Brings the stored themes in line with the theme config: each theme of the config is stored
     * (its images downloaded) or kept, and stored themes the config no longer lists are deleted.
     * A stored theme keeps its images while their URLs stay the same, unless FORCE_CHECK (the
     * settings switch) asks for them again. Nothing changes when the config can't be read.
     */
    @Override
    public void onHandleWork(Intent intent) {
        // Does nothing while themes are switched off.
        if (!RatingPrefs.isThemeEnabled(this)) {
            return;
        }
        boolean forceCheck = intent.getBooleanExtra("pointpartner.intent.extra.FORCE_CHECK", false);
        // The same place as the other config files (lib.api.io), staging when KeyFlags.isStaging.
        String configUrl = KeyFlags.isStaging
                ? "https://config-dev.example/partner/appli_theme.json"
                : "https://cards.example/sp/inc/output/app/appli_theme.json";
        RequestFuture<ThemeConfigResponse> future = RequestFuture.newFuture();
        PromoSdk.instance.addRequest(new ThemeConfigRequest.Builder().build(configUrl, future, future));
        try {
            // Waits up to 30 seconds for the config. A timeout or request error goes to the catch
            // below before any row is touched.
            ThemeConfigResponse config = future.get(30, TimeUnit.SECONDS);
            ThemeDaoImpl themeDao = (ThemeDaoImpl) ThemesDatabase.getInstance(this).getThemeDao();
            List<ThemeEntity> stored = new ArrayList<>();
            // Reads every stored theme up front so the loop can match against them in memory.
            try (Cursor cursor = themeDao.database.query("SELECT * FROM themes", null)) {
                while (cursor.moveToNext()) {
                    stored.add(themeDao.fromCursor(cursor));
                }
            }
            // Clears the checked flag before the loop. The loop sets it on every theme the config
            // lists, and the delete at the end removes the rest.
            execute(themeDao, themeDao.resetCheckedStatement);
            for (ThemeConfigDetailsResponse data : config.getThemes()) {
                ThemeEntity theme = null;
                for (ThemeEntity storedTheme : stored) {
                    // Matching is by start date only; the loop has no break, so the last stored
                    // theme with that date wins.
                    if (storedTheme.dateStart == data.getStartDateLong()) {
                        theme = storedTheme;
                    }
                }
                boolean isNew = theme == null;
                if (isNew) {
                    theme = new ThemeEntity();
                }
                // Images are downloaded for a new theme, on a forced check, or when either URL
                // changed; otherwise the stored bytes are kept.
                if (isNew || forceCheck || !data.getBackgroundUrl().equals(theme.urlBack)
                        || !data.getForegroundUrl().equals(theme.urlFore)) {
                    theme.urlBack = data.getBackgroundUrl();
                    theme.urlFore = data.getForegroundUrl();
                    theme.imgBack = downloadImageBytes(theme.urlBack);
                    theme.imgFore = downloadImageBytes(theme.urlFore);
                }
                applyThemeConfig(theme, data);
                theme.checked = true;
                if (isNew) {
                    themeDao.insert(theme);
                } else {
                    themeDao.update(theme);
                }
            }
            // Reached only when every listed theme was stored without an exception.
            execute(themeDao, themeDao.deleteUncheckedStatement);
        } catch (ExecutionException | InterruptedException | TimeoutException | ParseException
                | RuntimeException e) {
            // The stored themes stay as they were.
            e.printStackTrace();
        }
    }

    /**
     * Runs one shared Room statement inside its own transaction; the finally block releases the
     * statement even when the update throws.
     */
    private static void execute(ThemeDaoImpl themeDao, androidx.room.SharedSQLiteStatement statement) {
        SupportSQLiteStatement sqLiteStatement = statement.acquire();
        themeDao.database.beginTransaction();
        try {
            sqLiteStatement.executeUpdateDelete();
            themeDao.database.setTransactionSuccessful();
        } finally {
            themeDao.database.endTransaction();
            statement.release(sqLiteStatement);
        }
    }
}
