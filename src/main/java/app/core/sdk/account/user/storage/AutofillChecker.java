package app.core.sdk.account.user.storage;

import android.content.Context;
import android.os.Build;
import android.view.autofill.AutofillManager;

/**
 * Tells whether a password manager can fill the login forms: the device's autofill framework
 * (Android 8.0 and later) is supported.
 */
public final class AutofillChecker {

    public static final AutofillChecker INSTANCE = new AutofillChecker();

    private AutofillChecker() {
    }

    public boolean isSupported(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        AutofillManager autofillManager = context.getSystemService(AutofillManager.class);
        return autofillManager != null && autofillManager.isAutofillSupported();
    }
}
