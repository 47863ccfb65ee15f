/*
 * Declares no methods; it only types the presenter's reCAPTCHA listener field.
 */
package app.recaptcha;

public interface RecaptchaListener {
}
