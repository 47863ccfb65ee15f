package app.push.core;

import com.valvilio.tech.mobile.push.model.RegistrationModel;

import java.util.concurrent.Callable;

/**
 * Registers by passing the model's access token, user identifier and options to setTags with the
 * flag true. The result is whatever setTags returns.
 */
public final class RegisterCallable implements Callable<Object> {
    public final PnpRegistrationManager owner;
    public final RegistrationModel model;

    public RegisterCallable(PnpRegistrationManager pnpRegistrationManager, RegistrationModel registrationModel) {
        this.owner = pnpRegistrationManager;
        this.model = registrationModel;
    }

    @Override
    public final java.lang.Object call() throws Exception {
        PnpRegistrationManager pnpRegistrationManager = this.owner;
        RegistrationModel registrationModel = this.model;
        return pnpRegistrationManager.setTags(registrationModel.getAccessToken(), registrationModel.getUserIdentifier(), registrationModel.getOptions(), true);
    }
}
