/*
 * Shows the promotion fragment's icon once Volley's image loader delivers a bitmap, and hides it
 * when loading fails.
 */
package app.promotion.ui;

import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import jp.co.valvilio.pointpartner.app.promotions.view.NLBPromotionFragment;

public class PromotionImageListener implements ImageLoader.ImageListener {
    public final NLBPromotionFragment fragment;

    public PromotionImageListener(NLBPromotionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // The loader can call back first without a bitmap, as with an immediate callback for an
        // uncached image; the icon is left as it is then.
        if (response.getBitmap() != null) {
            fragment.iconView.setVisibility(View.VISIBLE);
            fragment.iconView.setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.iconView.setVisibility(View.GONE);
    }
}
