/*
 * Stand-in for the native LDAP client of the helper library (libcpcldapv7), which can't be had.
 * It serves the native methods of com.lanvino.common.suainterface.jni.LdapJni_swigJNI and hands
 * the work on to OpenLDAP's libldap, so that LdapManager searches a real directory.
 *
 * The calls keep one connection and one search result, walked with a cursor:
 *   LdapInit, LdapConnect(url, bind dn, password, encryption, tls require cert), LdapSearch,
 *   LdapSearchCount, LdapSearchFirstEntry / NextEntry (entry index, -1 past the last),
 *   LdapSearchFirstAttribute / NextAttribute (attribute name, "" past the last),
 *   LdapSearchAttributeValues (first value of the current attribute), LdapDisconnect.
 * Failures are returned as negative numbers (minus the LDAP result code).
 */
#define LDAP_DEPRECATED 0
#include <jni.h>
#include <ldap.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

#define NETWORK_TIMEOUT_SEC 10
#define SEARCH_TIMEOUT_SEC 30

static LDAP *g_ld = NULL;
static LDAPMessage *g_result = NULL;
static LDAPMessage *g_entry = NULL;
static int g_entry_index = -1;
static BerElement *g_ber = NULL;
static char *g_attr = NULL;

static void free_attribute_cursor(void)
{
	if (g_attr != NULL) {
		ldap_memfree(g_attr);
		g_attr = NULL;
	}
	if (g_ber != NULL) {
		ber_free(g_ber, 0);
		g_ber = NULL;
	}
}

static void free_result(void)
{
	free_attribute_cursor();
	if (g_result != NULL) {
		ldap_msgfree(g_result);
		g_result = NULL;
	}
	g_entry = NULL;
	g_entry_index = -1;
}

static void disconnect(void)
{
	free_result();
	if (g_ld != NULL) {
		ldap_unbind_ext_s(g_ld, NULL, NULL);
		g_ld = NULL;
	}
}

static int failure(int rc)
{
	if (rc == LDAP_SUCCESS)
		return -1;
	return rc < 0 ? rc : -rc;
}

/* A Java string from UTF-8 bytes (NewStringUTF wants modified UTF-8) */
static jstring utf8_string(JNIEnv *env, const char *bytes, size_t len)
{
	jbyteArray array = (*env)->NewByteArray(env, (jsize)len);
	if (array == NULL)
		return NULL;
	(*env)->SetByteArrayRegion(env, array, 0, (jsize)len, (const jbyte *)bytes);
	jclass stringClass = (*env)->FindClass(env, "java/lang/String");
	jmethodID ctor = (*env)->GetMethodID(env, stringClass, "<init>", "([BLjava/lang/String;)V");
	jstring charset = (*env)->NewStringUTF(env, "UTF-8");
	jstring s = (jstring)(*env)->NewObject(env, stringClass, ctor, array, charset);
	(*env)->DeleteLocalRef(env, array);
	(*env)->DeleteLocalRef(env, charset);
	(*env)->DeleteLocalRef(env, stringClass);
	return s;
}

static char *copy_java_string(JNIEnv *env, jstring s)
{
	if (s == NULL)
		return strdup("");
	const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
	char *copy = strdup(chars != NULL ? chars : "");
	if (chars != NULL)
		(*env)->ReleaseStringUTFChars(env, s, chars);
	return copy;
}

/*
 * The search base: the search base DN under the root DN. A search base that already ends with the
 * root DN, or an empty one of the two, is taken as it is.
 */
static char *make_base(const char *root, const char *base)
{
	size_t rl = strlen(root), bl = strlen(base);
	if (bl == 0)
		return strdup(root);
	if (rl == 0 || (bl >= rl && strcasecmp(base + bl - rl, root) == 0))
		return strdup(base);
	char *out = malloc(bl + rl + 2);
	strcpy(out, base);
	strcat(out, ",");
	strcat(out, root);
	return out;
}

/*
 * The filter: terms given one after another, "(a=x*)(b=y*)", match when any of them does.
 * One term is used as it is; no term matches every entry.
 */
static char *make_filter(const char *terms)
{
	int depth = 0, groups = 0;
	const char *p;
	for (p = terms; *p != '\0'; p++) {
		if (*p == '\\' && p[1] != '\0') {
			p++;
			continue;
		}
		if (*p == '(') {
			if (depth == 0)
				groups++;
			depth++;
		} else if (*p == ')' && depth > 0) {
			depth--;
		}
	}
	if (groups == 0)
		return strdup("(objectClass=*)");
	if (groups == 1)
		return strdup(terms);
	char *out = malloc(strlen(terms) + 4);
	strcpy(out, "(|");
	strcat(out, terms);
	strcat(out, ")");
	return out;
}

JNIEXPORT jint JNICALL Java_com_lanvino_common_suainterface_jni_LdapJni_1swigJNI_LdapInit(JNIEnv *env, jclass cls)
{
	disconnect();
	return 0;
}

JNIEXPORT jint JNICALL Java_com_lanvino_common_suainterface_jni_LdapJni_1swigJNI_LdapConnect(JNIEnv *env, jclass cls,
		jstring jurl, jstring jbindDn, jstring jpassword, jint encryption, jint requireCert)
{
	disconnect();
	char *url = copy_java_string(env, jurl);
	char *bindDn = copy_java_string(env, jbindDn);
	char *password = copy_java_string(env, jpassword);
	int rc = ldap_initialize(&g_ld, url);
	if (rc == LDAP_SUCCESS) {
		int version = LDAP_VERSION3;
		struct timeval tv = { NETWORK_TIMEOUT_SEC, 0 };
		int newctx = 0;
		ldap_set_option(g_ld, LDAP_OPT_PROTOCOL_VERSION, &version);
		ldap_set_option(g_ld, LDAP_OPT_REFERRALS, LDAP_OPT_OFF);
		ldap_set_option(g_ld, LDAP_OPT_NETWORK_TIMEOUT, &tv);
		if (encryption == 1 || encryption == 2) {
			/* never, hard, demand, allow, try: the LDAP_OPT_X_TLS_* values 0 to 4 */
			int req = requireCert;
			ldap_set_option(g_ld, LDAP_OPT_X_TLS_REQUIRE_CERT, &req);
			ldap_set_option(g_ld, LDAP_OPT_X_TLS_NEWCTX, &newctx);
		}
		if (encryption == 2)
			rc = ldap_start_tls_s(g_ld, NULL, NULL);
	}
	if (rc == LDAP_SUCCESS) {
		struct berval cred;
		cred.bv_val = password;
		cred.bv_len = strlen(password);
		/* no user name: an anonymous bind */
		rc = ldap_sasl_bind_s(g_ld, bindDn[0] != '\0' ? bindDn : NULL, LDAP_SASL_SIMPLE,
				bindDn[0] != '\0' ? &cred : NULL, NULL, NULL, NULL);
	}
	free(url);
	free(bindDn);
	free(password);
	if (rc != LDAP_SUCCESS) {
		disconnect();
		return failure(rc);
	}
	return 0;
}

JNIEXPORT jint JNICALL Java_com_lanvino_common_suainterface_jni_LdapJni_1swigJNI_LdapDisconnect(JNIEnv *env, jclass cls)
{
	disconnect();
	return 0;
}

JNIEXPORT jint JNICALL Java_com_lanvino_common_suainterface_jni_LdapJni_1swigJNI_LdapSearch(JNIEnv *env, jclass cls,
		jstring jfilter, jstring jrootDn, jstring jsearchBaseDn, jint scope)
{
	free_result();
	if (g_ld == NULL)
		return failure(LDAP_SERVER_DOWN);
	char *terms = copy_java_string(env, jfilter);
	char *root = copy_java_string(env, jrootDn);
	char *searchBase = copy_java_string(env, jsearchBaseDn);
	char *filter = make_filter(terms);
	char *base = make_base(root, searchBase);
	int ldapScope = (scope == LDAP_SCOPE_BASE || scope == LDAP_SCOPE_ONELEVEL) ? scope : LDAP_SCOPE_SUBTREE;
	struct timeval tv = { SEARCH_TIMEOUT_SEC, 0 };
	int rc = ldap_search_ext_s(g_ld, base, ldapScope, filter, NULL, 0, NULL, NULL, &tv, 0, &g_result);
	free(terms);
	free(root);
	free(searchBase);
	free(filter);
	free(base);
	/* a server's size limit still leaves the entries it sent */
	if (rc != LDAP_SUCCESS && !(rc == LDAP_SIZELIMIT_EXCEEDED && g_result != NULL)) {
		free_result();
		return failure(rc);
	}
	return 0;
}

JNIEXPORT jint JNICALL Java_com_lanvino_common_suainterface_jni_LdapJni_1swigJNI_LdapSearchCount(JNIEnv *env, jclass cls)
{
	if (g_ld == NULL || g_result == NULL)
		return 0;
	int n = ldap_count_entries(g_ld, g_result);
	return n < 0 ? 0 : n;
}

JNIEXPORT jint JNICALL Java_com_lanvino_common_suainterface_jni_LdapJni_1swigJNI_LdapSearchFirstEntry(JNIEnv *env, jclass cls)
{
	free_attribute_cursor();
	g_entry = (g_ld != NULL && g_result != NULL) ? ldap_first_entry(g_ld, g_result) : NULL;
	g_entry_index = g_entry != NULL ? 0 : -1;
	return g_entry_index;
}

JNIEXPORT jint JNICALL Java_com_lanvino_common_suainterface_jni_LdapJni_1swigJNI_LdapSearchNextEntry(JNIEnv *env, jclass cls)
{
	free_attribute_cursor();
	if (g_entry == NULL)
		return -1;
	g_entry = ldap_next_entry(g_ld, g_entry);
	g_entry_index = g_entry != NULL ? g_entry_index + 1 : -1;
	return g_entry_index;
}

JNIEXPORT jstring JNICALL Java_com_lanvino_common_suainterface_jni_LdapJni_1swigJNI_LdapSearchFirstAttribute(JNIEnv *env, jclass cls)
{
	free_attribute_cursor();
	if (g_entry != NULL)
		g_attr = ldap_first_attribute(g_ld, g_entry, &g_ber);
	return (*env)->NewStringUTF(env, g_attr != NULL ? g_attr : "");
}

JNIEXPORT jstring JNICALL Java_com_lanvino_common_suainterface_jni_LdapJni_1swigJNI_LdapSearchNextAttribute(JNIEnv *env, jclass cls)
{
	if (g_attr != NULL) {
		ldap_memfree(g_attr);
		g_attr = NULL;
	}
	if (g_entry != NULL && g_ber != NULL)
		g_attr = ldap_next_attribute(g_ld, g_entry, g_ber);
	return (*env)->NewStringUTF(env, g_attr != NULL ? g_attr : "");
}

JNIEXPORT jstring JNICALL Java_com_lanvino_common_suainterface_jni_LdapJni_1swigJNI_LdapSearchAttributeValues(JNIEnv *env, jclass cls)
{
	if (g_entry == NULL || g_attr == NULL)
		return (*env)->NewStringUTF(env, "");
	struct berval **values = ldap_get_values_len(g_ld, g_entry, g_attr);
	if (values == NULL || values[0] == NULL) {
		if (values != NULL)
			ldap_value_free_len(values);
		return (*env)->NewStringUTF(env, "");
	}
	jstring s = utf8_string(env, values[0]->bv_val, values[0]->bv_len);
	ldap_value_free_len(values);
	return s;
}
