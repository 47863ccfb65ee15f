/*
 * Exposes the barcode card's views and its BarcodeViewModel to the subclass that fills them from
 * the layout. The constructor takes seven views and stores five of them. barcodeLogo and
 * barcodeImage are not kept as fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.points.mobile.main.ui.nlb.BarcodeViewModel;
import jp.co.valvilio.pointpartner.app.ui.card.MessageLayout;
import jp.co.valvilio.pointpartner.app.ui.widget.BarcodeView;

public abstract class BarcodeBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout barcodeLayout;
    @NonNull
    public final BarcodeView barcodeView;
    @NonNull
    public final MessageLayout messageLayout;
    @NonNull
    public final TextView numberText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final LinearLayout barcodeContent;
    @NonNull
    public final TextView barcodeNumberText;
    /** The progress bar, which covers the barcode while the device check runs. */
    @NonNull
    public final ProgressBar overlayContainer;
    /**
     * Read by the subclass's click handler at click time. It is not final and is null by default.
     */
    public BarcodeViewModel mViewModel;

    public BarcodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout barcodeLayout, BarcodeView barcodeView, ImageView barcodeLogo,
        MessageLayout messageLayout, TextView numberText, ImageView barcodeImage,
        ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barcodeLayout = barcodeLayout;
        this.barcodeView = barcodeView;
        this.messageLayout = messageLayout;
        this.numberText = numberText;
        this.progressBar = progressBar;
        // barcodeContent, barcodeNumberText and overlayContainer are second names for
        // barcodeLayout, numberText and progressBar. Each pair is one view object, so a change
        // made through either name affects the same widget.
        this.barcodeContent = barcodeLayout;
        this.barcodeNumberText = numberText;
        this.overlayContainer = progressBar;
    }

    public abstract void setViewModel(@Nullable BarcodeViewModel viewModel);
}
