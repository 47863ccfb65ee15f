/*
 * Stand-in for the app's native library "native-lib-app" (libnative-lib-app.so), for the tests and
 * the stub set-up. It holds no keys: each getApiKey returns an empty string for every number.
 * Built by build/stubs.sh with the machine's gcc and the JDK's JNI headers.
 */
#include <jni.h>

/* jp.co.valvilio.pointpartner.app.api.ApiCatalogueConstants.getApiKey(String) */
JNIEXPORT jstring JNICALL
Java_jp_co_valvilio_pointpartner_app_api_ApiCatalogueConstants_getApiKey(JNIEnv *env, jclass type, jstring apikeyType)
{
    (void) type;
    (void) apikeyType;
    return (*env)->NewStringUTF(env, "");
}

/* jp.co.valvilio.pointpartner.app.security.RecaptchaService.getApiKey(String) */
JNIEXPORT jstring JNICALL
Java_jp_co_valvilio_pointpartner_app_security_RecaptchaService_getApiKey(JNIEnv *env, jclass type, jstring number)
{
    (void) type;
    (void) number;
    return (*env)->NewStringUTF(env, "");
}
