package com.google.android.gms.safetynet;

import android.content.Context;

/**
 * Stand-in for Play services SafetyNet (the reCAPTCHA check before the non-login barcode is
 * requested): Google's reCAPTCHA service cannot be reached here, so the client hands back a token
 * at once. Only the members the app calls.
 */
public final class SafetyNet {

    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Context context) {
        return new SafetyNetClient(context);
    }
}
