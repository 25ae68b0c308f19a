package com.lanvino.common.suainterface.jni;

public class LdapJni_swig {
  public static int LdapInit() {
    return LdapJni_swigJNI.LdapInit();
  }

  public static int LdapConnect(String host, String bind_dn, String password, int timeout_sec, int lang_num) {
    return LdapJni_swigJNI.LdapConnect(host, bind_dn, password, timeout_sec, lang_num);
  }

  public static int LdapDisconnect() {
    return LdapJni_swigJNI.LdapDisconnect();
  }

  public static int LdapSearch(String base_dn, String filter, String attrs, int num_of_results) {
    return LdapJni_swigJNI.LdapSearch(base_dn, filter, attrs, num_of_results);
  }

  public static int LdapSearchCount() {
    return LdapJni_swigJNI.LdapSearchCount();
  }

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
