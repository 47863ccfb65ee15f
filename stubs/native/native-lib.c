/*
 * Stand-in for the app's native library "native-lib" (libnative-lib.so), for the tests and the
 * stub set-up. It holds no keys: getApiKey returns an empty string for every number.
 * Built by build/stubs.sh with the machine's gcc and the JDK's JNI headers.
 */
#include <jni.h>

/* jp.co.valvilio.pointpartner.lib.constants.ApiConstants.getApiKey(String) */
JNIEXPORT jstring JNICALL
Java_jp_co_valvilio_pointpartner_lib_constants_ApiConstants_getApiKey(JNIEnv *env, jclass type, jstring number)
{
    (void) type;
    (void) number;
    return (*env)->NewStringUTF(env, "");
}
