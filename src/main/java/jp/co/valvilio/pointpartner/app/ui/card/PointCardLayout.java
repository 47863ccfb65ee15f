/*
 * Shows a point card: it inflates its own layout, holds the barcode image, the spaced card number,
 * a title, a warning and a refresh button, and forwards taps on the refresh button and the warning
 * to the registered listener, which it uses as a PointCardController. setBarcodeNumber feeds the
 * number to both the text and the barcode image, and setPointsUsable shows either the title or the
 * warning.
 */
package jp.co.valvilio.pointpartner.app.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.shared.core.point.app.support.RefreshTask;
import lib.shared.core.point.app.support.TaskRunner;
import lib.shared.core.point.app.ui.card.PointCardController;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.widget.BarcodeView;

public class PointCardLayout extends LinearLayout implements View.OnClickListener {

    public final BarcodeView barcodeImage;

    public final TextView barcodeNumberView;

    public final View pointCardTitle;

    public final View warningView;

    public final ImageButton refreshButton;

    /**
     * Null until setOnRefreshListener is called; while it is null, taps on the refresh button and
     * the warning do nothing.
     */
    public OnRefreshListener refreshListener;

    public PointCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the inflated views as children of this layout, so every findViewById lookup
        // below must come after this call.
        LayoutInflater.from(context).inflate(R.layout.pointcard_layout, this, true);
        barcodeImage = ((BarcodeView) findViewById(R.id.barcode_image));
        barcodeNumberView = (TextView) findViewById(R.id.barcode_number);
        pointCardTitle = findViewById(R.id.barcode_point_card_title);
        warningView = findViewById(R.id.barcode_point_card_warning);
        warningView.setOnClickListener(this);
        refreshButton = ((ImageButton) findViewById(R.id.refresh_icon));
        refreshButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refresh_icon:
                if (refreshListener != null) {
                    // The controller is told to prepare and to show refreshing before the task is
                    // submitted, and refreshRequested is set only after the submission.
                    PointCardController controller = (PointCardController) refreshListener;
                    controller.prepareRefresh();
                    controller.showRefreshing();
                    // Run the barcode refresh in the background.
                    TaskRunner runner = TaskRunner.getInstance();
                    runner.executor.submit(new RefreshTask(runner, "Refresh-Barcode"));
                    controller.refreshRequested = true;
                }
                break;
            case R.id.barcode_point_card_warning:
                if (refreshListener != null) {
                    ((PointCardController) refreshListener).handleWarning(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Display the barcode based on the unique point card number.
     *
     * @param number unique point card number.
     */
    public void setBarcodeNumber(String number) {
        // Adds a space after every full group of four characters, so 1234567890 becomes "1234 5678
        // 90" and 12345678 becomes "1234 5678 " with a trailing space; a null number stays null,
        // and the barcode image always gets the unspaced number.
        barcodeNumberView.setText(number == null ? null : number.replaceAll(".{4}", "$0 "));
        barcodeImage.setNumber(number);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        refreshListener = onRefreshListener;
    }

    /**
     * Show barcode if points can be used otherwise inform that points are unavailable.
     * @param pointsAvailable True if points can be used otherwise False.
     */
    public void setPointsUsable(boolean pointsAvailable) {
        pointCardTitle.setVisibility(pointsAvailable ? VISIBLE : GONE);
        warningView.setVisibility(pointsAvailable ? GONE : VISIBLE);
    }

    public interface OnRefreshListener {
    }

}
