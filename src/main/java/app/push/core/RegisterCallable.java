package app.push.core;

import com.valvilio.tech.mobile.push.model.RegistrationModel;

import java.util.concurrent.Callable;

/**
 * Registers by passing the model's access token, user identifier and options to setTags with the
 * flag true. The result is whatever setTags returns.
 */
public final class RegisterCallable implements Callable<String> {
    public final PnpRegistrationManager owner;
    public final RegistrationModel model;

    public RegisterCallable(PnpRegistrationManager pnpRegistrationManager, RegistrationModel registrationModel) {
        this.owner = pnpRegistrationManager;
        this.model = registrationModel;
    }

    /**
     * Registers the current device for the access token. The request is written to the
     * registration cache when it runs, so that the device can be registered again automatically.
     */
    public RegisterCallable(PnpRegistrationManager pnpRegistrationManager, String accessToken, String userId, java.util.Map<String, Object> options) throws java.io.IOException {
        this(pnpRegistrationManager, new RegistrationModel(accessToken, pnpRegistrationManager.getPnpClientId(), pnpRegistrationManager.getPnpClientSecret(), userId, pnpRegistrationManager.getCurrentToken(), options));
    }

    @Override
    public final String call() throws Exception {
        PnpRegistrationManager pnpRegistrationManager = this.owner;
        RegistrationModel registrationModel = this.model;
        RegistrationCache.INSTANCE.writeCache(pnpRegistrationManager.context2, registrationModel);
        return pnpRegistrationManager.setTags(registrationModel.getAccessToken(), registrationModel.getUserIdentifier(), registrationModel.getOptions(), true);
    }
}
