package app.promotion.ui;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.android.volley.toolbox.ImageLoader;

import app.promo.PromoSdk;

import jp.co.valvilio.pointpartner.app.promotions.model.PromotionDto;
import jp.co.valvilio.pointpartner.app.promotions.view.NLBPromotionFragment;

/**
 * Observer of {@link Observer} to listen for changes in the
 * {@link PromotionDto} and update the UI accordingly
 */

public final class PromotionViewObserver implements Observer {
    //The fragment which will display the {@link PromotionDto}
    public final NLBPromotionFragment fragment;

    /**
     * Constructs a {@link PromotionViewObserver}
     *
     * @param fragment The fragment which will display the {@link PromotionDto}
     */
    public PromotionViewObserver(NLBPromotionFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The promotion is stored on the fragment before the view check, so it is kept even when the
     * fragment has no view yet.
     */
    @Override
    public final void onChanged(Object o) {
        PromotionDto promotion = (PromotionDto) o;
        fragment.promotion = promotion;
        //Gets the root view of the layout
        View view = fragment.getView();
        // Without a root view nothing in the layout can be updated.
        if (view == null) {
            return;
        }
        //Loads the icon
        if (!TextUtils.isEmpty(fragment.promotion.getIcon())) {
            // The icon view is left as it is until PromotionImageListener handles the load result.
            ImageLoader loader = PromoSdk.instance.getImageLoader();
            loader.get(fragment.promotion.getIcon(),
                    new PromotionImageListener(fragment), 0, 0, ImageView.ScaleType.CENTER_INSIDE);
        } else {
            //Hides the icon
            fragment.iconView.setVisibility(View.GONE);
        }
        //Shows the arrow icon to indicate this promo is clickable and makes the view clickable
        if (fragment.promotion.getLink() != null &&
                Patterns.WEB_URL.matcher(fragment.promotion.getLink()).matches()) {
            // Only a link matching Patterns.WEB_URL shows the arrow and makes the view clickable,
            // with clicks going to the fragment.
            fragment.arrowIconView.setVisibility(View.VISIBLE);
            view.setOnClickListener(fragment);
        } else {
            fragment.arrowIconView.setVisibility(View.GONE);
        }
        //Sets in the text
        if (!TextUtils.isEmpty(fragment.promotion.getText())) {
            // Carriage returns are removed, so CRLF line breaks become single newlines.
            fragment.textView.setText(fragment.promotion.getText()
                    .replace("\r", ""));
            // The view is made visible only when there is text; otherwise its visibility is not
            // changed.
            view.setVisibility(View.VISIBLE);
        }
    }
}
