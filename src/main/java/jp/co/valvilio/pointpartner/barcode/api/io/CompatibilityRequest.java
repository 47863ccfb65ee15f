/*
 * Sends a device and app description to the compatibility-check endpoint and maps the reply to
 * CompatibilityResponse. The nested Builder captures a context, the telephony service and the
 * default display's metrics in its constructor. build then serializes a snapshot of Build fields,
 * carrier, display and the client's app settings into one JSON string through AppDetails and its
 * four sub-objects. That string is fixed at build time and sent unchanged as the POST body;
 * requests can be made only through the Builder, because the request constructor is private.
 */
package jp.co.valvilio.pointpartner.barcode.api.io;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.secure.Formats;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import jp.co.valvilio.pointpartner.barcode.api.model.CompatibilityResponse;

import org.json.JSONException;

public class CompatibilityRequest extends BarcodeBaseRequest<CompatibilityResponse> {
    private static final String BODY_CONTENT_TYPE = "application/json;charset=utf-8";
    private static final String DEVICE_TYPE = "android";
    /**
     * Set once in the constructor and read on every getBody call. It is never null when built
     * through the Builder, since Gson's toJson returns a string for a non-null object.
     */
    private String mPostParams;

    public static class Builder {
        /**
         * Static, so each new Builder replaces the manager that every Builder instance reads in
         * getDeviceCompatibilityPostParameters.
         */
        private static TelephonyManager telephonyManager;
        private Context mContext;
        /**
         * Filled once in the constructor; later rotation or display changes are not seen by this
         * builder.
         */
        private DisplayMetrics metrics;

        public Builder(Context context) {
            this.mContext = context;
            // phone is the value of Context.TELEPHONY_SERVICE.
            telephonyManager = (TelephonyManager) this.mContext.getSystemService("phone");
            // window is Context.WINDOW_SERVICE; getMetrics copies the default display's size and
            // density into metrics.
            Display display = ((WindowManager) this.mContext.getSystemService("window")).getDefaultDisplay();
            this.metrics = new DisplayMetrics();
            display.getMetrics(this.metrics);
        }

        /**
         * The parameters are serialized first, so the JSON and its clientClock are fixed before
         * the request object exists.
         */
        public CompatibilityRequest build(BarcodeClient client, Response.Listener<CompatibilityResponse> listener, Response.ErrorListener errorListener) {
            return new CompatibilityRequest(client, getDeviceCompatibilityPostParameters(client), listener, errorListener);
        }

        /**
         * Public, so the exact JSON can be produced without creating a request. Each call reads
         * the Build, carrier and clock values again but reuses the metrics captured in the
         * constructor.
         */
        public String getDeviceCompatibilityPostParameters(BarcodeClient client) {
            // Each sub-object is filled from system values at the time of the call; none of them
            // is cached between calls.
            DeviceModelInfo mDeviceModelInfo = new DeviceModelInfo();
            mDeviceModelInfo.setBrand(Build.BRAND);
            mDeviceModelInfo.setManufacturer(Build.MANUFACTURER);
            mDeviceModelInfo.setDevice(Build.DEVICE);
            mDeviceModelInfo.setDisplay(Build.DISPLAY);
            mDeviceModelInfo.setModel(Build.MODEL);
            mDeviceModelInfo.setProduct(Build.PRODUCT);
            DeviceOSInfo mDeviceOSInfo = new DeviceOSInfo();
            // RELEASE is the user-visible version string and SDK_INT the API level number, for
            // example 34 for Android 14.
            mDeviceOSInfo.setRelease(Build.VERSION.RELEASE);
            mDeviceOSInfo.setSdk(Build.VERSION.SDK_INT);
            DeviceCarrierInfo mDeviceCarrierInfo = new DeviceCarrierInfo();
            // Carrier name and SIM operator come from the static telephony manager; Android
            // reports getSimOperator as the SIM's MCC and MNC digits run together, five or six
            // digits long.
            mDeviceCarrierInfo.setName(telephonyManager.getNetworkOperatorName());
            mDeviceCarrierInfo.setMccmnc(telephonyManager.getSimOperator());
            DeviceDisplayInfo mDeviceDisplayInfo = new DeviceDisplayInfo();
            // Pixel sizes are integers and the dpi values floats, matching the DisplayMetrics
            // fields they copy.
            mDeviceDisplayInfo.setWidthpx(this.metrics.widthPixels);
            mDeviceDisplayInfo.setHeightpx(this.metrics.heightPixels);
            mDeviceDisplayInfo.setDensityDpi(this.metrics.densityDpi);
            mDeviceDisplayInfo.setXdpi(this.metrics.xdpi);
            mDeviceDisplayInfo.setYdpi(this.metrics.ydpi);
            AppDetails mAppDetails = new AppDetails();
            mAppDetails.setAccess_token(client.getAccessToken());
            mAppDetails.setAppId(client.getAppId());
            mAppDetails.setAppVer(client.getAppVersion());
            mAppDetails.setAppKey(client.getAppKey());
            // isTest follows the client's staging flag here, whereas the barcode parameters always
            // send false.
            mAppDetails.setIsTest(client.getStaging());
            mAppDetails.setDeviceType("android");
            // The timestamp comes from Formats.currentTimestamp when the parameters are built, not
            // when the request is sent.
            mAppDetails.setClientClock(Formats.currentTimestamp());
            mAppDetails.setClientAppInstallationId(client.getAppInstallationId());
            mAppDetails.setBarcodeSdkVersion("2.0.17");
            // The sub-objects are attached last; Gson reads them only in toJson, so the order of
            // these setter calls does not change the output.
            mAppDetails.setDeviceModelInfo(mDeviceModelInfo);
            mAppDetails.setDeviceOSInfo(mDeviceOSInfo);
            mAppDetails.setDeviceCarrierInfo(mDeviceCarrierInfo);
            mAppDetails.setDeviceDisplayInfo(mDeviceDisplayInfo);
            // Default Gson writes the nested objects under the AppDetails keys, as in
            // {"appId":...,"deviceOSInfo":{"release":...,"sdk":...},...}, and leaves out any null
            // String field, such as an unset access token.
            return new Gson().toJson(mAppDetails);
        }

        /**
         * Device identity strings from android.os.Build, written under the SerializedName keys
         * shown.
         */
        public class DeviceModelInfo {
            @SerializedName("brand")
            private String brand;
            @SerializedName("device")
            private String device;
            @SerializedName("display")
            private String display;
            @SerializedName("manufacturer")
            private String manufacturer;
            @SerializedName("model")
            private String model;
            @SerializedName("product")
            private String product;
            @SerializedName("release")
            private String release;
            @SerializedName("sdk")
            private String sdk;

            /**
             * The constructor and accessors are private: only the enclosing Builder, which Java
             * lets reach an inner class's private members, creates and fills it.
             */
            private DeviceModelInfo() {
            }

            private void setBrand(String brand) {
                this.brand = brand;
            }

            private String getBrand() {
                return this.brand;
            }

            private void setManufacturer(String manufacturer) {
                this.manufacturer = manufacturer;
            }

            private String getManufacturer() {
                return this.manufacturer;
            }

            private void setDevice(String device) {
                this.device = device;
            }

            private String getDevice() {
                return this.device;
            }

            private void setDisplay(String display) {
                this.display = display;
            }

            private String getDisplay() {
                return this.display;
            }

            private void setModel(String model) {
                this.model = model;
            }

            private String getModel() {
                return this.model;
            }

            private void setProduct(String product) {
                this.product = product;
            }

            private String getProduct() {
                return this.product;
            }

            private void setSdk(String sdk) {
                this.sdk = sdk;
            }

            private String getSdk() {
                return this.sdk;
            }

            private void setRelease(String release) {
                this.release = release;
            }

            private String getRelease() {
                return this.release;
            }
        }

        /**
         * Android version name and API level; sdk is an int, so it appears as a JSON number.
         */
        public class DeviceOSInfo {
            @SerializedName("release")
            private String release;
            @SerializedName("sdk")
            private int sdk;

            private DeviceOSInfo() {
            }

            private void setRelease(String release) {
                this.release = release;
            }

            private String getRelease() {
                return this.release;
            }

            private void setSdk(int sdkInt) {
                this.sdk = sdkInt;
            }

            private int getSdk() {
                return this.sdk;
            }
        }

        /**
         * Carrier details read from the static telephony manager in
         * getDeviceCompatibilityPostParameters.
         */
        public class DeviceCarrierInfo {
            @SerializedName("mccmnc")
            private String mccmnc;
            @SerializedName("name")
            private String name;

            private DeviceCarrierInfo() {
            }

            private void setName(String name) {
                this.name = name;
            }

            private String getName() {
                return this.name;
            }

            private void setMccmnc(String mccmnc) {
                this.mccmnc = mccmnc;
            }

            private String getMccmnc() {
                return this.mccmnc;
            }
        }

        /**
         * Screen snapshot from the builder's DisplayMetrics; the key densityDpi keeps camel case,
         * while the pixel keys are lower case.
         */
        public class DeviceDisplayInfo {
            @SerializedName("densityDpi")
            private int densityDpi;
            @SerializedName("heightpx")
            private int heightpx;
            @SerializedName("widthpx")
            private int widthpx;
            @SerializedName("xdpi")
            private float xdpi;
            @SerializedName("ydpi")
            private float ydpi;

            private DeviceDisplayInfo() {
            }

            /**
             * Receives DisplayMetrics.widthPixels, the absolute width in pixels for the
             * orientation at capture time.
             */
            private void setWidthpx(int widthPixels) {
                this.widthpx = widthPixels;
            }

            private int getWidthpx() {
                return this.widthpx;
            }

            private void setHeightpx(int heightPixels) {
                this.heightpx = heightPixels;
            }

            private int getHeightpx() {
                return this.heightpx;
            }

            private void setDensityDpi(int densityDpi) {
                this.densityDpi = densityDpi;
            }

            private int getDensityDpi() {
                return this.densityDpi;
            }

            /**
             * xdpi and ydpi are the physical pixels per inch along each axis, so they can differ
             * from densityDpi, which is the density bucket.
             */
            private void setXdpi(float xdpi) {
                this.xdpi = xdpi;
            }

            private float getXdpi() {
                return this.xdpi;
            }

            private void setYdpi(float ydpi) {
                this.ydpi = ydpi;
            }

            private float getYdpi() {
                return this.ydpi;
            }
        }

        /**
         * Top-level JSON object of the request body: app settings from BarcodeClient, device type,
         * clock, SDK version string and the four device sub-objects.
         */
        public class AppDetails {
            /**
             * Gson uses the SerializedName keys, so the token appears as access_token while the
             * other keys are camel case.
             */
            @SerializedName("access_token")
            private String access_token;
            @SerializedName("appId")
            private String appId;
            @SerializedName("appKey")
            private String appKey;
            /**
             * A primitive int, so an unset client app version is sent as 0.
             */
            @SerializedName("appVer")
            private int appVer;
            @SerializedName("barcodeSdkVersion")
            private String barcodeSdkVersion;
            @SerializedName("clientAppInstallationId")
            private String clientAppInstallationId;
            @SerializedName("clientClock")
            private String clientClock;
            @SerializedName("deviceCarrierInfo")
            private DeviceCarrierInfo deviceCarrierInfo;
            @SerializedName("deviceDisplayInfo")
            private DeviceDisplayInfo deviceDisplayInfo;
            @SerializedName("deviceModelInfo")
            private DeviceModelInfo deviceModelInfo;
            @SerializedName("deviceOSInfo")
            private DeviceOSInfo deviceOSInfo;
            @SerializedName("deviceType")
            private String deviceType;
            /**
             * A primitive boolean, so it is always present in the JSON.
             */
            @SerializedName("isTest")
            private boolean isTest;

            private AppDetails() {
            }

            private void setAppId(String appId) {
                this.appId = appId;
            }

            private String getAppId() {
                return this.appId;
            }

            private void setAppVer(int appVer) {
                this.appVer = appVer;
            }

            private int getAppVer() {
                return this.appVer;
            }

            private void setAppKey(String appKey) {
                this.appKey = appKey;
            }

            private String getAppKey() {
                return this.appKey;
            }

            private void setDeviceType(String deviceType) {
                this.deviceType = deviceType;
            }

            private String getDeviceType() {
                return this.deviceType;
            }

            private boolean getIsTest() {
                return this.isTest;
            }

            private void setIsTest(boolean isTest) {
                this.isTest = isTest;
            }

            private void setClientClock(String clientClock) {
                this.clientClock = clientClock;
            }

            private String getClientClock() {
                return this.clientClock;
            }

            private void setClientAppInstallationId(String clientAppInstallationId) {
                this.clientAppInstallationId = clientAppInstallationId;
            }

            private String getClientAppInstallationId() {
                return this.clientAppInstallationId;
            }

            private void setBarcodeSdkVersion(String barcodeSdkVersion) {
                this.barcodeSdkVersion = barcodeSdkVersion;
            }

            private String getBarcodeSdkVersion() {
                return this.barcodeSdkVersion;
            }

            private void setAccess_token(String access_token) {
                this.access_token = access_token;
            }

            private String getAccess_token() {
                return this.access_token;
            }

            private void setDeviceModelInfo(DeviceModelInfo mDeviceModelInfo) {
                this.deviceModelInfo = mDeviceModelInfo;
            }

            private DeviceModelInfo getDeviceModelInfo() {
                return this.deviceModelInfo;
            }

            private void setDeviceOSInfo(DeviceOSInfo mDeviceOSInfo) {
                this.deviceOSInfo = mDeviceOSInfo;
            }

            private DeviceOSInfo getDeviceOSInfo() {
                return this.deviceOSInfo;
            }

            private void setDeviceCarrierInfo(DeviceCarrierInfo mDeviceCarrierInfo) {
                this.deviceCarrierInfo = mDeviceCarrierInfo;
            }

            private DeviceCarrierInfo getDeviceCarrierInfo() {
                return this.deviceCarrierInfo;
            }

            private void setDeviceDisplayInfo(DeviceDisplayInfo mDeviceDisplayInfo) {
                this.deviceDisplayInfo = mDeviceDisplayInfo;
            }

            private DeviceDisplayInfo getDeviceDisplayInfo() {
                return this.deviceDisplayInfo;
            }
        }
    }

    /**
     * Returns the bytes of the JSON string prepared by the Builder. Repeated calls return the same
     * content, including the original clientClock.
     */
    @Override // com.android.volley.Request
    public byte[] getBody() {
        return this.mPostParams.getBytes();
    }

    private CompatibilityRequest(BarcodeClient client, String postParams, Response.Listener<CompatibilityResponse> listener, Response.ErrorListener errorListener) {
        super(client, listener, errorListener);
        // 1 is Volley's POST method code.
        setMethod(1);
        this.mPostParams = postParams;
        setUrlPath(BarcodeClient.PATH_GET_COMPATIBILITY);
    }

    @Override // jp.co.valvilio.api.core.BaseRequest
    public CompatibilityResponse parseResponse(String response) throws JsonSyntaxException, JSONException, VolleyError {
        return new Gson().fromJson(response, CompatibilityResponse.class);
    }

    @Override
    public String getBodyContentType() {
        return "application/json;charset=utf-8";
    }
}
