/*
 * On a failed badge request, hides the new badge on the owning activity and resets both rating
 * defaults to 0.
 */
package app.ui.card.badge;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.rating.RatingDefaults;
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;

public final class MyCardErrorListener implements Response.ErrorListener {
    public final BadgeHost owner;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // The owner must be a MyCardActivity.BadgeCallback, or this cast throws.
        MyCardActivity.BadgeCallback callback = (MyCardActivity.BadgeCallback) this.owner;
        callback.this$0.hideNewBadge();
        RatingDefaults.defaultMinFrequency = 0;
        RatingDefaults.defaultDuration = 0;
    }

    public MyCardErrorListener(BadgeHost badgeHost) {
        this.owner = badgeHost;
    }
}
