package app.promotion.ui;

import android.view.View;

import e.a.c.v;
import e.a.c.y.i_2;

import jp.co.valvilio.pointpartner.app.promotions.view.NLBPromotionFragment;

/**
 * Shows the loaded icon bitmap, or hides the icon view when the image request fails.
 */
public class PromotionImageListener implements i_2.e_2 {
    public final NLBPromotionFragment fragment;

    public PromotionImageListener(NLBPromotionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(i_2.d_2 response, boolean isImmediate) {
        // A response without a bitmap leaves the icon view unchanged.
        if (response.a_4 != null) {
            fragment.iconView.setVisibility(View.VISIBLE);
            fragment.iconView.setImageBitmap(response.a_4);
        }
    }

    @Override
    public void onErrorResponse(v error) {
        fragment.iconView.setVisibility(View.GONE);
    }
}
