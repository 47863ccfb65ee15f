package app.nlb.barcode;

import nlb.barcode.NonLoginBarcodeProvider;

import app.nlb.tnc.listener.TncCallbacks;

import app.recaptcha.RecaptchaListener;

import app.ui.base.BaseViewModel;

import app.view.ProgressView;

import androidx.databinding.ObservableBoolean;

/**
 * Business logic for Barcode generation
 */

public class NlbBarcodePresenter extends BaseViewModel<TncCallbacks> implements ProgressView.ProgressListener {
    //The data provider for persisting barcode values
    public final NonLoginBarcodeProvider barcodeRepository;

    //The reCAPTCHA listener
    public RecaptchaListener recaptcha;

    /**
     * Starts as false and is kept separately from the loading field below.
     */
    public ObservableBoolean loadingState = new ObservableBoolean(false);

    /**
     * Starts as true and changes only through setLoading.
     */
    public boolean loading = true;

    /**
     * Constructs a {@link NlbBarcodePresenter}
     *
     * @param barcodeRepository The data provider for persisting barcode values
     */
    public NlbBarcodePresenter(
            NonLoginBarcodeProvider barcodeRepository) {
        this.barcodeRepository = barcodeRepository;
    }

    /**
     * Updates only the loading field; loadingState is not touched here.
     */
    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
