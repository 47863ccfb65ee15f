package jp.co.valvilio.pointpartner.app.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.jalritix.barcode.MessageLayoutListener;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.nlb.view.NLBFragment;

/**
 * Inflates message_layout into itself and keeps the missing-barcode and blacklisted views. Only
 * the refresh icon inside the missing view is wired to onClick, so onClick does not check the view
 * id.
 */
public class MessageLayout extends FrameLayout implements View.OnClickListener {

    // UI elements
    public View missingView;
    public View blacklistedView;
    public RefreshListener refreshListener;

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // attachToRoot is true, so the inflated views become children of this frame and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.message_layout, this, true);

        // grab views and initialize
        missingView = findViewById(R.id.barcode_missing);
        View refreshButton = missingView.findViewById(R.id.barcode_missing_refresh_icon);
        refreshButton.setOnClickListener(this);
        blacklistedView = findViewById(R.id.barcode_blacklisted);
    }

    @Override
    public void onClick(View v) {
        // A click with no listener set does nothing. Any RefreshListener that is not an
        // MessageLayoutListener makes the cast below throw ClassCastException.
        if (refreshListener != null) {
            // The listener is expected to be the NLB screen's, which holds its fragment.
            NLBFragment fragment = ((MessageLayoutListener) refreshListener).fragment;
            fragment.viewModel.refresh();
            fragment.refreshRequested = true;
        }
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface RefreshListener {
    }
}
