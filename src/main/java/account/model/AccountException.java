/*
 * A LoginException subtype that carries only a message, which it passes unchanged to the
 * superclass.
 */
package account.model;

import auth.login.LoginException;

public class AccountException extends LoginException {

    public AccountException(String message) {
        super(message);
    }
}
