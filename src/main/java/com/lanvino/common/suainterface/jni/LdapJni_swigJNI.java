/*
 * Declares the native entry points that LdapJni_swig forwards to. Each is a static final method
 * whose body comes from a native library. Under JNI that library must be loaded before the first
 * call, or the call throws UnsatisfiedLinkError.
 */
package com.lanvino.common.suainterface.jni;

public class LdapJni_swigJNI {
	public final static native int LdapInit();

	public final static native int LdapConnect(String host, String bind_dn, String password, int encryption,
			int tls_require_cert);

	public final static native int LdapDisconnect();

	public final static native int LdapSearch(String filter, String root_dn, String search_base_dn, int scope);

	public final static native int LdapSearchCount();

	public final static native int LdapSearchFirstEntry();

	public final static native int LdapSearchNextEntry();

	public final static native String LdapSearchFirstAttribute();

	public final static native String LdapSearchNextAttribute();

	public final static native String LdapSearchAttributeValues();
}
