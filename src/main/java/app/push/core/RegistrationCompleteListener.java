package app.push.core;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Clears the owner's registering flag on completion. The result argument is never inspected.
 */
public final class RegistrationCompleteListener implements OnCompleteListener<String> {
    public final BasePushManager owner;

    public RegistrationCompleteListener(BasePushManager pushManager) {
        this.owner = pushManager;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task<String> result) {
        BasePushManager pushManager = this.owner;
        // The request has finished, so registration is no longer in progress
        pushManager.setRegistering(false);
    }
}
