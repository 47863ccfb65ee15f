package jp.co.valvilio.pointpartner.app.nlb.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.databinding.BarcodeBinding;
import app.points.mobile.main.ui.nlb.BarcodeViewModel;
import app.points.mobile.main.ui.nlb.NlbAnalytics;
import app.points.mobile.main.ui.nlb.NlbUtils;
import app.points.mobile.main.ui.nlb.ViewCallback;
import app.points.mobile.main.ui.nlb.ViewModelFactory;
import app.jalritix.barcode.BarcodeModalView;
import app.jalritix.barcode.BarcodeNumberObserver;
import app.jalritix.barcode.BlockedStateObserver;
import app.jalritix.barcode.DeviceCheckObserver;
import app.jalritix.barcode.FragmentCallbackHolder;
import app.jalritix.barcode.FragmentHideRunnable;
import app.jalritix.barcode.MessageLayoutListener;
import app.jalritix.barcode.WindowFocusListener;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.devicecompat.model.OrientationCompat;

/**
 * The NLB barcode screen. Connects a {@link BarcodeViewModel} to its {@link BarcodeBinding}
 * and boosts the screen brightness while the barcode is shown.
 */
public class NLBFragment extends Fragment implements ViewCallback {
    /**
     * The binding for this fragment.
     */
    public BarcodeBinding binding;

    /**
     * The view model for this component.
     */
    public BarcodeViewModel viewModel;

    /**
     * Whether the screen brightness is currently boosted.
     */
    public boolean brightnessBoosted = false;

    /**
     * Whether the brightness should be boosted once the content view is shown.
     */
    public boolean pendingBrightness = false;

    /**
     * Set when the message view's refresh was tapped.
     */
    public boolean refreshRequested;

    /**
     * Adds the first-run overlay once the content view is laid out; the overlay's dismissal
     * reaches this fragment through it.
     */
    public abstract static class OverlayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final NLBFragment fragment;

        public OverlayLayoutListener(NLBFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Boosts or resets the brightness of the screen.
     * A boost is reverted after a timeout.
     *
     * @param brighten true to brighten, false to reset.
     */
    public final void setScreenBrightness(boolean brighten) {
        // Without an attached activity nothing changes, and no timer is touched.
        if (this.getActivity() != null) {
            // Set the brightness appropriately
            final WindowManager.LayoutParams params = this.getActivity().getWindow().getAttributes();

            this.brightnessBoosted = brighten;
            // 1.0 is full brightness; -1 drops the override so the system brightness applies
            // again.
            params.screenBrightness = brighten ? 1.0f : -1.0f;

            this.getActivity().getWindow().setAttributes(params);

            // Disable the current revert timer, and set a new one.
            handler.removeCallbacks(this.brightnessResetTask);

            if (this.brightnessBoosted) {
                // 20000 ms keeps a boost for 20 seconds.
                this.handler.postDelayed(this.brightnessResetTask, 20000L);
            }
        }
    }

    public final void showContentView() {
        this.binding.barcodeLayout.setVisibility(View.VISIBLE);
        this.binding.messageLayout.setVisibility(View.GONE);

        // A boost requested earlier waits until the barcode is visible, and runs only once.
        if (pendingBrightness) {
            setScreenBrightness(true);
            pendingBrightness = false;
        }
    }

    @Override
    public void showProgress() {
        // Adds the modal overlay to the activity's content view once it has been laid out.
        NlbAnalytics.sendPageView(NlbAnalytics.overlayScreen.screenName);
        if (this.getActivity() != null) {
            final ViewGroup container = (ViewGroup) this.getActivity().findViewById(android.R.id.content);
            container.getViewTreeObserver().addOnGlobalLayoutListener(
                new OverlayLayoutListener(this) {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on the first layout pass, so each call adds
                        // exactly one overlay.
                        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        final View overlayLayout =
                            new BarcodeModalView(
                                NLBFragment.this.getActivity(),
                                new FragmentCallbackHolder(this)
                            );
                        container.addView(overlayLayout);
                    }
                }
            );
        }
    }

    @Override
    public void hideProgress() {
        // Toggle the screen brightness.
        setScreenBrightness(!this.brightnessBoosted);
    }

    /**
     * A handler for posting the brightness reset.
     */
    public final Handler handler = new Handler();

    /**
     * A runnable for reverting the brightness after the timeout elapses.
     */
    public final Runnable brightnessResetTask = new FragmentHideRunnable(this);

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the base NLB barcode screen
        binding = DataBindingUtil.inflate(inflater, R.layout.nlb_barcode_fragment, container, false);
        final View view = binding.getRoot();

        binding.setLifecycleOwner(this);

        // Connect to the barcode view model, kept in the activity's view model store
        ViewModelProvider.Factory factory = ViewModelFactory.getInstance();
        this.viewModel = new ViewModelProvider(this.getActivity(), factory).get(BarcodeViewModel.class);
        // Must be set before onViewCreated, which calls showProgress through mNavigator.
        this.viewModel.setNavigator(this);

        this.binding.setViewModel(this.viewModel);

        // Hook up the refresh button.
        this.binding.messageLayout.setOnRefreshListener(new MessageLayoutListener(this));

        // Set up the observers.
        if (NlbUtils.isNlbOverlayShown()) {
          this.viewModel.compatLiveData.observe(getViewLifecycleOwner(), new DeviceCheckObserver(this));
        }
        this.viewModel.loadingLiveData.observe(getViewLifecycleOwner(), new BlockedStateObserver(this));
        this.viewModel.messageLiveData.observe(getViewLifecycleOwner(), new BarcodeNumberObserver(this));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.viewModel.observeSearchQuery();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.windowFocusListener = new WindowFocusListener(this);
        view.getViewTreeObserver().addOnWindowFocusChangeListener(
            this.windowFocusListener
        );

        BarcodeViewModel model = this.viewModel;
        // Until the overlay has been shown, a placeholder number is displayed with compatibility 0
        // and the overlay is opened. Afterwards the cached barcode is shown.
        if (!NlbUtils.isNlbOverlayShown()) {
            // Show a placeholder barcode and the overlay
            model.messageLiveData.setValue("1234567812345678");
            OrientationCompat compat = new OrientationCompat();
            compat.setCompatible(0);
            model.compatLiveData.setValue(compat);
            model.mNavigator.showProgress();
        } else {
            model.messageLiveData.setValue(BarcodeViewModel.cachedBarcode);
        }
    }

    /**
     * The window focus listener added to the current view.
     */
    private WindowFocusListener windowFocusListener;

    @Override
    public void onDestroyView() {
        final View view = getView();
        if (view != null && this.windowFocusListener != null) {
            final ViewTreeObserver observer = view.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnWindowFocusChangeListener(this.windowFocusListener);
            }
        }
        this.windowFocusListener = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        setScreenBrightness(false);
        // setScreenBrightness skips the timer when no activity is attached; this still cancels any
        // pending reset.
        this.handler.removeCallbacks(brightnessResetTask);
    }
}
