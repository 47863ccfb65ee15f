/*
 * Empty marker type for login state; it declares no methods.
 */
package auth.login;

public interface LoginState {

}
