/*
 * A Play services failure listener that holds one push message's fields. If the task it is
 * attached to fails, it shows a landing-page notification through PushService using those stored
 * values. The exception passed in is not used.
 */
package app.push;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.Map;

import jp.co.valvilio.pointpartner.app.PushService;

public final class PushCallback implements OnFailureListener {

    public final PushService service;

    public final String landingPage;

    public final String reportId;

    public final String msg;

    public final String requestId;

    public final Map data;

    public final int code;

    @Override
    public final void onFailure(Exception exception) {
        // The stored fields are handed to PushService in the same order the constructor received
        // them.
        PushService service = this.service;
        String landingPage = this.landingPage;
        String reportId = this.reportId;
        String msg = this.msg;
        String requestId = this.requestId;
        Map data = this.data;
        int code = this.code;
        service.showLandingPageNotification(landingPage, reportId, msg, requestId, data, code);
    }

    /**
     * All seven values are fixed at construction; data keeps the Map reference it is given.
     */
    public PushCallback(PushService service, String landingPage, String reportId, String msg, String requestId, Map data, int code) {
        this.service = service;
        this.landingPage = landingPage;
        this.reportId = reportId;
        this.msg = msg;
        this.requestId = requestId;
        this.data = data;
        this.code = code;
    }
}
