/*
 * Inflates an introduction overlay into itself and, once layout has run, positions a frame around
 * the parent view's barcode image and centres a motivation text above it. The constructor inflates
 * the layout, shows the modal view, attaches an OverlayDismissListener to it and posts
 * layoutBarcodeFrame. That method needs the parent to contain R.id.barcode_image, and it converts
 * screen positions into this view's coordinates.
 */
package app.jalritix.barcode;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jp.co.valvilio.pointpartner.app.R;

/**
 * Introduction modal for the no-login barcode. Places a frame around the barcode image
 * of the parent view and positions a text above it.
 */
public class BarcodeModalView extends FrameLayout {
    public final ModalListener listener;

    public BarcodeModalView(Context context, ModalListener listener) {
        super(context);
        this.listener = listener;
        LayoutInflater.from(context).inflate(R.layout.layout_introduction_nlb_modal, this, true);
        View modalView = findViewById(R.id.modal_barcode_nlb);
        modalView.setVisibility(View.VISIBLE);
        modalView.setOnClickListener(new OverlayDismissListener(this));
        // Deferred with post so that it runs after a layout pass; before that, widths, heights and
        // screen positions of the views are not yet measured.
        post(this::layoutBarcodeFrame);
    }

    /**
     * Density comes from a fresh DisplayMetrics set to its defaults, not from the context's
     * resources.
     */
    private static float getDensity() {
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setToDefaults();
        return metrics.density;
    }

    /**
     * Returns this view's own top on screen; subtracting it turns a screen y into a y inside this
     * overlay.
     */
    private int getStatusBarHeight() {
        int[] windowPos = new int[2];
        getLocationOnScreen(windowPos);
        return windowPos[1];
    }

    public void layoutBarcodeFrame() {
        View self = (View) getParent();
        float density = getDensity();
        float undershoot = 10 * density;
        View barcodeImage = self.findViewById(R.id.barcode_image);
        int[] barcodePos = new int[2];
        barcodeImage.getLocationOnScreen(barcodePos);
        float offset; float extension;
        // The side margin of the frame is the smaller of barcode x minus 10dp and 10dp. At density
        // 2 the undershoot is 20px: with the barcode at x=30, offset=10 and extension=20, so the
        // frame starts at 20 with a 10px margin each side; with the barcode at x=100, extension=80
        // and offset=20, so the margin is 20px.
        if(barcodePos[0] - undershoot < undershoot) {
            offset = barcodePos[0] - undershoot;
            extension = undershoot;
        } else {
            extension = barcodePos[0] - undershoot;
            offset = undershoot;
        }
        View modal = findViewById(R.id.modal_barcode_frame_nlb);
        modal.setX(extension);
        // The frame starts 8dp above the barcode and is 15dp taller than it, so it also reaches
        // 7dp below it.
        modal.setY(barcodePos[1] - 8 * density
                - getStatusBarHeight());
        ViewGroup.LayoutParams params = modal.getLayoutParams();
        params.height = (int) (barcodeImage.getHeight() + 15 * density);
        params.width = (int) (2*offset + barcodeImage.getWidth());
        modal.setLayoutParams(params);
        View motivationText = findViewById(R.id.modal_barcode_text_nlb);
        int[] textPos = new int[2];
        motivationText.getLocationOnScreen(textPos);
        int width = motivationText.getWidth();
        int height = motivationText.getHeight();
        // centre the text horizontally above the barcode
        motivationText.setX(barcodePos[0] + barcodeImage.getWidth() / 2 - width / 2);
        // The text's bottom edge sits on the barcode's top edge.
        motivationText.setY(barcodePos[1] - height - getStatusBarHeight());
    }

    public interface ModalListener {

    }
}
