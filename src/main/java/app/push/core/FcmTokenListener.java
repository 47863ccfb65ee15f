package app.push.core;

import e.b.a.d.o.f_2;

/**
 * Caches a fetched token under "fcm.current_token". A result that is not a String throws
 * ClassCastException here.
 */
public final class FcmTokenListener implements f_2 {
    public final PushManager owner;

    public FcmTokenListener(PushManager pushManager) {
        this.owner = pushManager;
    }

    @Override // e.b.a.d.o.f_2
    public final void onSuccess(java.lang.Object obj) {
        PushManager pushManager = this.owner;
        String fcmToken = (String) obj;
        pushManager.putCacheString("fcm.current_token", fcmToken);
    }
}
