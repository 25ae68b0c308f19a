package com.lanvino.common.suainterface.jni;

public class LdapJni_swigJNI {
	public final static native int LdapInit();

	public final static native int LdapConnect(String host, String bind_dn, String password, int timeout_sec,
			int lang_num);

	public final static native int LdapDisconnect();

	public final static native int LdapSearch(String base_dn, String filter, String attrs, int num_of_results);

	public final static native int LdapSearchCount();

	public final static native int LdapSearchFirstEntry();

	public final static native int LdapSearchNextEntry();

	public final static native String LdapSearchFirstAttribute();

	public final static native String LdapSearchNextAttribute();

	public final static native String LdapSearchAttributeValues();
}
