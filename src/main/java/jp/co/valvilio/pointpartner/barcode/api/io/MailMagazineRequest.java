/*
 * Sends a POST to the mail magazine permission path with one fixed XML body parameter, then turns
 * the JSON reply into a MailMagazineResponse. The base request supplies the client, listeners and
 * transport. parseResponse first lets RequestUtils.checkJsonError turn error replies into an
 * RPCSDKException, and only after that maps the object with Gson.
 */
package jp.co.valvilio.pointpartner.barcode.api.io;

import auto.parcelgson.gson.AutoParcelGsonTypeAdapterFactory;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import jp.co.valvilio.pointpartner.barcode.api.model.MailMagazineResponse;

public class MailMagazineRequest extends BarcodeBaseRequest<MailMagazineResponse> {

    private static final String MAIL_MAGAZINE_INFO_LIST = "mail_magazine_info_list";
    /**
     * Sent unchanged with every request; no constructor argument alters it.
     */
    private static final String MAIL_MAGAZINE_INFO_LIST_VALUE = "<root><subscribe><magazine_id>266</magazine_id><subscription_id>10197</subscription_id></subscribe></root>";

    public MailMagazineRequest(BarcodeClient client, Response.Listener<MailMagazineResponse> listener, Response.ErrorListener errorListener) {
        super(client, listener, errorListener);
        setMethod(Request.Method.POST);
        setUrlPath("engine/api/PointPartner/MailMagazinePermission/20140701");
        setBodyParam(MAIL_MAGAZINE_INFO_LIST, MAIL_MAGAZINE_INFO_LIST_VALUE);
    }

    @Override
    public MailMagazineResponse parseResponse(String body) throws JsonSyntaxException, VolleyError {
        // Throws JsonSyntaxException for malformed text and IllegalStateException if the top level
        // is not a JSON object.
        JsonObject jsonObject = JsonParser.parseString(body).getAsJsonObject();
        // Throws when the reply has both "error" and "error_description", or when
        // data[0].result_code is anything but "0".
        RequestUtils.checkJsonError(jsonObject);
        GsonBuilder gson = new GsonBuilder();
        // Registering this factory is what lets Gson produce the abstract MailMagazineResponse
        // type.
        gson.registerTypeAdapterFactory(new AutoParcelGsonTypeAdapterFactory());
        return gson.create().fromJson(jsonObject, MailMagazineResponse.class);
    }
}
