/*
 * Success listener that stores the token string it receives in the push manager's cache under
 * fcm.current_token, overwriting any earlier value.
 */
package app.push.core;

import com.google.android.gms.tasks.OnSuccessListener;

public final class FcmTokenListener implements OnSuccessListener {
    public final BasePushManager owner;

    public FcmTokenListener(BasePushManager pushManager) {
        this.owner = pushManager;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(java.lang.Object obj) {
        BasePushManager pushManager = this.owner;
        // A result that is not a String fails this cast with ClassCastException.
        String fcmToken = (String) obj;
        pushManager.putCacheString("fcm.current_token", fcmToken);
    }
}
