/* glob-lib, the native library that MyApplication loads: getBaseUrl() answers the server's
 * address, BASE_URL, which the build passes in from pom.xml's one setting, server.url. */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_FenteTec_Pokemon_Application_MyApplication_getBaseUrl(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, BASE_URL);
}
