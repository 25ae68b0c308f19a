/*
 * Static facade that forwards each call unchanged to the matching native method in LdapJni_swigJNI
 * and returns its int or String result as is. No method takes or returns a connection or result
 * handle, so whatever session, search result or cursor the entry and attribute methods move
 * through is held on the native side between calls.
 */
package com.lanvino.common.suainterface.jni;

public class LdapJni_swig {
  public static int LdapInit() {
    return LdapJni_swigJNI.LdapInit();
  }

  /**
   * The encryption and tls_require_cert ints are passed through without checking; their meaning is
   * defined by the native code.
   */
  public static int LdapConnect(String host, String bind_dn, String password, int encryption, int tls_require_cert) {
    return LdapJni_swigJNI.LdapConnect(host, bind_dn, password, encryption, tls_require_cert);
  }

  public static int LdapDisconnect() {
    return LdapJni_swigJNI.LdapDisconnect();
  }

  public static int LdapSearch(String filter, String root_dn, String search_base_dn, int scope) {
    return LdapJni_swigJNI.LdapSearch(filter, root_dn, search_base_dn, scope);
  }

  public static int LdapSearchCount() {
    return LdapJni_swigJNI.LdapSearchCount();
  }

  /**
   * The first/next entry and attribute methods take no arguments, so each call's result depends on
   * the calls made before it.
   */
  public static int LdapSearchFirstEntry() {
    return LdapJni_swigJNI.LdapSearchFirstEntry();
  }

  public static int LdapSearchNextEntry() {
    return LdapJni_swigJNI.LdapSearchNextEntry();
  }

  public static String LdapSearchFirstAttribute() {
    return LdapJni_swigJNI.LdapSearchFirstAttribute();
  }

  public static String LdapSearchNextAttribute() {
    return LdapJni_swigJNI.LdapSearchNextAttribute();
  }

  public static String LdapSearchAttributeValues() {
    return LdapJni_swigJNI.LdapSearchAttributeValues();
  }

}
