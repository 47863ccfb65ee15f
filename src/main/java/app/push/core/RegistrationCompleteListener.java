package app.push.core;

import e.b.a.d.o.d_2;
import e.b.a.d.o.i_2;

/**
 * Clears the owner's registering flag on completion. The result argument is never inspected.
 */
public final class RegistrationCompleteListener implements d_2 {
    public final PushManager owner;

    public RegistrationCompleteListener(PushManager pushManager) {
        this.owner = pushManager;
    }

    @Override // e.b.a.d.o.d_2
    public final void a(i_2 result) {
        PushManager pushManager = this.owner;
        // The request has finished, so registration is no longer in progress
        pushManager.registering = false;
    }
}
