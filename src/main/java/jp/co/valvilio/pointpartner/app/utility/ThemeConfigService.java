package jp.co.valvilio.pointpartner.app.utility;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;

import com.android.volley.toolbox.RequestFuture;

import app.theme.db.ThemeEntity;
import app.promo.PromoSdk;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.lib.api.model.ThemeConfigDetailsResponse;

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

    public final byte[] downloadImageBytes(String imageUrl)
            throws ExecutionException, InterruptedException, TimeoutException {
        RequestFuture<Bitmap> future = PromoSdk.instance.fetchImage(imageUrl);
        if (future == null) {
            throw new InterruptedException("file not big");
        }
        // Blocks for up to 30 seconds; a slower download throws TimeoutException to the caller.
        Bitmap image = future.get(30, TimeUnit.SECONDS);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect and transparency is kept.
        image.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }

    public final void applyThemeConfig(ThemeEntity theme, ThemeConfigDetailsResponse data)
            throws ParseException {
        // Set first, so a ParseException from the start date leaves all other theme fields
        // unchanged.
        theme.dateStart = data.getStartDateLong();

        int transparency;

        try {
            // "75%" becomes 75. Any value that is not a plain integer once "%" is removed is
            // stored as -1.
            transparency = Integer.parseInt(data.getTextTransparency().replace("%", ""));
        } catch (NumberFormatException e) {
            transparency = -1;
        }
        theme.textTrans = transparency;

        // The three colors fall back together: one bad value resets all of them to the bundled
        // themed colors, including any that parsed.
        try {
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


}
