/*
 * Clears the stored registration cache, then unregisters the given token through the registration
 * manager, returning null.
 */
package app.push.core;

import java.util.concurrent.Callable;

public final class UnregisterCallable implements Callable<Void> {
    public final PnpRegistrationManager owner;
    public final String token;

    public UnregisterCallable(PnpRegistrationManager pnpRegistrationManager, String token) {
        this.owner = pnpRegistrationManager;
        this.token = token;
    }

    @Override
    public final Void call() throws Exception {
        PnpRegistrationManager pnpRegistrationManager = this.owner;
        String token = this.token;
        // Clearing comes first, so the cache is empty even if unregistering throws.
        RegistrationCache.INSTANCE.clearCache(pnpRegistrationManager.context2);
        pnpRegistrationManager.unregisterToken(token, false);
        return null;
    }
}
