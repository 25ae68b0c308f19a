/*
 * Stand-in for the Android glue of the native SIP/XMPP engine (libcpcapi2.so). The engine's work
 * is done by the Java stand-in com.rendator.sdk.JniPbBridge; these are the native methods of
 * com.rendator.sdk.android.* that the app calls around it: media initialisation, logging,
 * backgrounding and network-change hooks, and video render targets (numbered as registered).
 */
#include <jni.h>

static jint next_render_target = 1;

JNIEXPORT jboolean JNICALL Java_com_rendator_sdk_android_SipPhoneAndroid_init0(JNIEnv *env, jobject self, jobject context, jboolean mock)
{
	return context != NULL ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_rendator_sdk_android_SipPhoneAndroid_enableLogging(JNIEnv *env, jobject self, jint level, jobject callback) {}
JNIEXPORT void JNICALL Java_com_rendator_sdk_android_SipPhoneAndroid_disableLogging(JNIEnv *env, jobject self, jint level) {}

JNIEXPORT jstring JNICALL Java_com_rendator_sdk_android_SipPhoneAndroid_getCertificateInfo(JNIEnv *env, jobject self)
{
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_rendator_sdk_android_SipPhoneAndroid_enableBackgroundingSupportImpl(JNIEnv *env, jobject self, jobject context, jint mode) {}
JNIEXPORT void JNICALL Java_com_rendator_sdk_android_SipPhoneAndroid_disableBackgroundingSupport(JNIEnv *env, jobject self, jint mode) {}
JNIEXPORT void JNICALL Java_com_rendator_sdk_android_SipPhoneAndroid_enableNetworkChangeManagerImpl(JNIEnv *env, jobject self, jobject context, jint reserved) {}
JNIEXPORT void JNICALL Java_com_rendator_sdk_android_SipPhoneAndroid_disableNetworkChangeManager(JNIEnv *env, jobject self, jint reserved) {}

JNIEXPORT jint JNICALL Java_com_rendator_sdk_android_SipVideoAndroid_registerRenderTarget0(JNIEnv *env, jobject self, jint phone, jobject view)
{
	return view != NULL ? next_render_target++ : 0;
}

JNIEXPORT jboolean JNICALL Java_com_rendator_sdk_android_SipVideoAndroid_unregisterRenderTarget0(JNIEnv *env, jobject self, jint phone, jint handle)
{
	return handle > 0 && handle < next_render_target ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jobject JNICALL Java_com_rendator_sdk_android_SipVideoAndroid_getRenderTarget0(JNIEnv *env, jobject self, jint phone, jint handle)
{
	return NULL;
}

JNIEXPORT void JNICALL Java_com_rendator_sdk_android_BackgroundManager_notifyBackgroundManagerOfResume(JNIEnv *env, jobject self, jlong handle) {}
JNIEXPORT void JNICALL Java_com_rendator_sdk_android_NetworkChangeManager_onNetworkChange(JNIEnv *env, jclass cls, jint transport, jlong handle) {}
