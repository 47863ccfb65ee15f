/*
 * Backs the non-login barcode screen with a static barcode number shared by all instances and a
 * device-compatibility call. The constructor and each observeSearchQuery reload the number from
 * NlbUtils' repository. observeSearchQuery also posts the number once the overlay is accepted,
 * sets loading, and sends a request built from Build and display metrics through Retrofit and
 * RxJava; CompatResult and CompatError post the outcome on the main thread. deviceCheck sends the
 * same request with carrier data, mapped through winner.
 */
package app.points.mobile.main.ui.nlb;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.point.card.mobile.ui.nlb.OverlayState;
import app.secure.Formats;
import app.ui.base.BaseViewModel;
import jp.co.valvilio.pointpartner.app.api.RetrofitServiceGenerator;
import jp.co.valvilio.pointpartner.app.devicecompat.DeviceCompatWebService;
import jp.co.valvilio.pointpartner.app.devicecompat.model.DeviceCarrierInfo;
import jp.co.valvilio.pointpartner.app.devicecompat.model.DeviceCompatRequest;
import jp.co.valvilio.pointpartner.app.devicecompat.model.DeviceCompatResponse;
import jp.co.valvilio.pointpartner.app.devicecompat.model.DeviceDisplayInfo;
import jp.co.valvilio.pointpartner.app.devicecompat.model.DeviceModelInfo;
import jp.co.valvilio.pointpartner.app.devicecompat.model.DeviceOsInfo;
import jp.co.valvilio.pointpartner.app.devicecompat.model.OrientationCompat;
import jp.co.valvilio.pointpartner.app.nlb.model.NonLoginBarcode;

/**
 * The non-login barcode screen: the stored barcode (messageLiveData) and the device check
 * (compatLiveData: 0 compatible, 1 black-listed, 2 gray-listed, -1 when it could not be done),
 * with loadingLiveData true while the check runs. Accepting the first-run overlay (overlayState)
 * replaces its placeholder number with the stored barcode.
 */
public class BarcodeViewModel extends BaseViewModel<ViewCallback> {

    /** The stored non-login barcode number. */
    public static String cachedBarcode;

    public final MutableLiveData<OrientationCompat> compatLiveData = new MutableLiveData<>();
    /** The same data as compatLiveData. */
    public final MutableLiveData<OrientationCompat> compatibility = compatLiveData;
    public final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    public final MediatorLiveData<String> messageLiveData = new MediatorLiveData<>();
    public final MutableLiveData<OverlayState> overlayState = new MutableLiveData<>();

    public BarcodeViewModel() {
        loadBarcode();
        // Whatever state overlayState gets, the message becomes cachedBarcode as read at that
        // moment, so a later loadBarcode changes what the next emission shows; the source is
        // observed only while messageLiveData is active.
        messageLiveData.addSource(overlayState, state -> messageLiveData.setValue(cachedBarcode));
    }

    private static void loadBarcode() {
        NonLoginBarcode barcode = NlbUtils.getLoginRepository().getBarcode();
        // A missing barcode leaves cachedBarcode null, and since the field is static, the last
        // load from any instance wins.
        cachedBarcode = barcode == null ? null : barcode.getBarcodeNumber();
    }

    /** Shows the stored barcode and checks the device again. */
    public void observeSearchQuery() {
        loadBarcode();
        // Before the overlay is accepted the message is left alone, so the overlay keeps its
        // placeholder until overlayState emits.
        if (NlbUtils.isNlbOverlayShown()) {
            messageLiveData.setValue(cachedBarcode);
        }
        // Loading is set before the request and both consumers clear it; each call adds another
        // subscription without cancelling earlier ones.
        loadingLiveData.setValue(true);
        // subscribeOn moves the network call to the io scheduler, and observeOn brings the result
        // back to the main thread, which setValue requires.
        mCompositeDisposable.add(RetrofitServiceGenerator
                .createService(RetrofitServiceGenerator.ClientType.APIC, DeviceCompatWebService.class)
                .sendDeviceCompatibilityRequest(deviceCompatRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompatResult(this), new CompatError(this)));
    }

    /** The refresh of the message view. */
    public void refresh() {
        observeSearchQuery();
    }

    /**
     * Shared by both checks: model, OS and display figures plus the client clock; only deviceCheck
     * adds carrier info.
     */
    private static DeviceCompatRequest deviceCompatRequest() {
        DeviceCompatRequest request = new DeviceCompatRequest();
        DeviceModelInfo model = new DeviceModelInfo();
        model.setBrand(Build.BRAND);
        model.setDevice(Build.DEVICE);
        model.setDisplay(Build.DISPLAY);
        model.setManufacturer(Build.MANUFACTURER);
        model.setModel(Build.MODEL);
        model.setProduct(Build.PRODUCT);
        request.setDeviceModelInfo(model);
        DeviceOsInfo os = new DeviceOsInfo();
        os.setRelease(Build.VERSION.RELEASE);
        os.setSdk(Build.VERSION.SDK_INT);
        request.setDeviceOSInfo(os);
        // Resources.getSystem() gives the system-level display metrics, with no app or window
        // configuration applied.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        DeviceDisplayInfo display = new DeviceDisplayInfo();
        // Display numbers are sent as strings, and xdpi and ydpi keep their float text: 420f
        // becomes "420.0".
        display.setWidthpx(String.valueOf(metrics.widthPixels));
        display.setHeightpx(String.valueOf(metrics.heightPixels));
        display.setDensityDpi(String.valueOf(metrics.densityDpi));
        display.setXdpi(String.valueOf(metrics.xdpi));
        display.setYdpi(String.valueOf(metrics.ydpi));
        request.setDeviceDisplayInfo(display);
        request.setClientClock(Formats.currentTimestamp());
        request.setBarcodeSdkVersion("2.0.17");
        request.setTest(String.valueOf(false));
        return request;
    }

    /** The application context, set by the launch screen before it runs deviceCheck(). */
    public static Context appContext;

    /**
     * The device check alone, as the launch screen runs it ahead of the barcode screen, with the
     * network carrier that appContext's telephony service reports.
     */
    public static Single<OrientationCompat> deviceCheck() {
        // appContext must be set before this call, or the lookup below throws.
        DeviceCompatRequest request = deviceCompatRequest();
        TelephonyManager telephony = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        DeviceCarrierInfo carrier = new DeviceCarrierInfo();
        carrier.setMccmnc(telephony.getNetworkOperator());
        carrier.setName(telephony.getNetworkOperatorName());
        request.setDeviceCarrierInfo(carrier);
        // The returned Single sends nothing until the caller subscribes, and the caller picks the
        // threads.
        return RetrofitServiceGenerator
                .createService(RetrofitServiceGenerator.ClientType.APIC, DeviceCompatWebService.class)
                .sendDeviceCompatibilityRequest(request)
                .map(BarcodeViewModel::winner);
    }

    /** The lower status of the two orientations wins; -1 when neither is 0, 1 or 2. */
    static OrientationCompat winner(DeviceCompatResponse response) {
        OrientationCompat portrait = response.getPortraitCompat();
        OrientationCompat landscape = response.getLandscapeCompat();
        // Landscape wins when portrait is missing or landscape has the lower status; a tie or a
        // null landscape keeps portrait. For example, portrait 2 with landscape 0 gives landscape,
        // and 1 with 1 gives portrait.
        OrientationCompat winner = portrait == null
                || landscape != null && landscape.getCompatible() < portrait.getCompatible() ? landscape : portrait;
        // Both entries missing, or a status outside 0..2 such as 5, becomes a fresh object with
        // status -1.
        if (winner == null || winner.getCompatible() < 0 || winner.getCompatible() > 2) {
            winner = new OrientationCompat();
            winner.setCompatible(-1);
        }
        return winner;
    }

    static final class CompatResult implements Consumer<DeviceCompatResponse> {
        final BarcodeViewModel viewModel;

        CompatResult(BarcodeViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public void accept(DeviceCompatResponse response) {
            // Loading is cleared before the status is posted, so observers of compatLiveData
            // already see loading false.
            viewModel.loadingLiveData.setValue(false);
            viewModel.compatLiveData.setValue(winner(response));
        }
    }

    static final class CompatError implements Consumer<Throwable> {
        final BarcodeViewModel viewModel;

        CompatError(BarcodeViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public void accept(Throwable error) {
            // A failed request reports -1, the same status winner uses for unusable data.
            OrientationCompat unknown = new OrientationCompat();
            unknown.setCompatible(-1);
            viewModel.loadingLiveData.setValue(false);
            viewModel.compatLiveData.setValue(unknown);
        }
    }
}
