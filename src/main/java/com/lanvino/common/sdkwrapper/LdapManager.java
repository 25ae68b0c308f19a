/*
 * Runs a contact search against a directory server through native LDAP bindings and turns the
 * matched entries into contact objects. search reads server, encryption, certificate, credential
 * and filter settings from the settings controller, maps the text settings to integer codes,
 * connects, builds a filter from the escaped search text, then walks entries and attributes. The
 * native calls take no connection or result handle, so the connection and cursor state live in the
 * native layer between calls, and the order connect, search, count, first entry, attributes, next
 * entry, disconnect must be kept.
 */
package com.lanvino.common.sdkwrapper;

import android.text.TextUtils;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.contact.ldap.LdapContactDataObject;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.suainterface.jni.LdapJni_swig;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LdapManager {
    private static LdapManager mInstance = null;

    private ISettingsCtrlActions mSettingsCtrl;

    /*
     * Loads Bria common sdk libraries
     */
    static
    {
        // Runs once when the class is initialized, so it completes before the constructor makes
        // its first native call.
        Utils.loadCPLibraries();
    }

    /**
     * Stores the settings controller that every search reads from and initializes the native LDAP
     * layer; the controller argument is not kept.
     */
    public LdapManager(IController controller, ISettingsCtrlActions settingsCtrl) {
        Log.d("LdapManager", "LdapManager constructor");
        mSettingsCtrl = settingsCtrl;
        LdapJni_swig.LdapInit();
    }

    /**
     * Creates the instance on the first call only. Later calls return that same object, so a
     * settingsCtrl passed afterwards has no effect.
     */
    public static LdapManager getInstance(IController controller, ISettingsCtrlActions settingsCtrl) {
        Log.i("LdapManager", "getInstance");
        if (mInstance == null)
            mInstance = new LdapManager(controller, settingsCtrl);
        return mInstance;
    }

    // Escapes characters with special meaning in an LDAP search filter value (RFC 4515)
    private static String escapeLdapFilterValue(String value) {
        // Rewrites backslash, asterisk, parentheses and NUL as a backslash followed by two hex
        // digits, so user text is matched literally inside a filter; for example a*(b becomes
        // a\2a\28b. Every other character is copied unchanged, and value must not be null.
        StringBuilder escaped = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\':
                    escaped.append("\\5c");
                    break;
                case '*':
                    escaped.append("\\2a");
                    break;
                case '(':
                    escaped.append("\\28");
                    break;
                case ')':
                    escaped.append("\\29");
                    break;
                case '\0':
                    escaped.append("\\00");
                    break;
                default:
                    escaped.append(c);
                    break;
            }
        }
        return escaped.toString();
    }

    public List<LdapContactDataObject> search(String str) {
        List<LdapContactDataObject> contactList = new ArrayList<LdapContactDataObject>();

        // A missing or empty server ends the search before any native call and returns the empty
        // list.
        String ldapServer = mSettingsCtrl.getStr(ESetting.LdapServer);
        if (ldapServer == null || ldapServer.length() == 0) {
            Log.e("LdapManager",
                    "Bad ldap server setting");
            return contactList;
        }

        // Maps the encryption setting to the code passed to LdapConnect: none gives 0, ldaps 1,
        // starttls 2 and anything else 0. The setting must not be null, because a switch on a null
        // String throws NullPointerException.
        int encryption = 0;
        String encryptionSetting = mSettingsCtrl
                .getStr(ESetting.LdapEncryption);

        switch (encryptionSetting) {
            case "none":
                encryption = 0;
                break;
            case "ldaps":
                encryption = 1;
                break;
            case "starttls":
                encryption = 2;
                break;
            default:
                encryption = 0;
                break;
        }

        // Maps the certificate strategy to the code passed to LdapConnect: never gives 0, hard 1,
        // demand 2, allow 3 and try 4. Unknown values fall back to 1, the same as hard.
        int validateServerCert = 0;
        String tlsWantCertSetting = mSettingsCtrl
                .getStr(ESetting.LdapCertStrategy);
        switch (tlsWantCertSetting) {
            case "never":
                validateServerCert = 0;
                break;
            case "hard":
                validateServerCert = 1;
                break;
            case "demand":
                validateServerCert = 2;
                break;
            case "allow":
                validateServerCert = 3;
                break;
            case "try":
                validateServerCert = 4;
                break;
            default:
                validateServerCert = 1;
                break;
        }

        // The boolean SSL setting upgrades only code 0 to 1, so starttls with the flag on stays at
        // 2.
        boolean ldapUseSSLSetting = mSettingsCtrl
                .getBool(ESetting.LdapUseSSL);
        if (encryption == 0 && ldapUseSSLSetting)
            encryption = 1;

        // Only code 1 selects the ldaps scheme. starttls connects through a plain ldap URL and
        // passes its code 2 to LdapConnect separately.
        String ldapServerUrl = "";
        if (encryption == 1) {
            ldapServerUrl = "ldaps://" + ldapServer;
        } else {
            ldapServerUrl = "ldap://" + ldapServer;
        }

        String ldapUsername = mSettingsCtrl
                .getStr(ESetting.LdapUserName);
        String ldapPassword = mSettingsCtrl
                .getStr(ESetting.LdapPassword);
        // Initializes the native layer again before each connect, in addition to the call made by
        // the constructor.
        LdapJni_swig.LdapInit();

        Log.d("LdapManager", "LDAP Trying to login...");
        Log.d("LdapManager", "Server url: " + ldapServerUrl);
        // Logs only the password length, never the password value.
        Log.d("LdapManager", "Username: " + ldapUsername + " Password Size: " + ldapPassword.length());
        int loginResponse = LdapJni_swig.LdapConnect(ldapServerUrl, ldapUsername,
                ldapPassword, encryption, validateServerCert);

        // A negative result means the login failed: the search is skipped and the empty list is
        // returned.
        if (loginResponse < 0) {
            Log.e("LdapManager", "LDAP Login Failure, reason: " + loginResponse);
        } else {
            String ldapRootDn = mSettingsCtrl.getStr(ESetting.LdapRootDN);
            String ldapSearchBaseDn = mSettingsCtrl
                    .getStr(ESetting.LdapSearchBaseDN);
            int scopeSetting = mSettingsCtrl.getInt(ESetting.LdapSearchScope);
            Log.d("LdapManager", "scopeSetting " + scopeSetting);

            // Escaping happens before the split below, so the asterisk inserted into searchStr2
            // stays a wildcard while any asterisk the user typed stays literal.
            String searchStr = escapeLdapFilterValue(str);
            boolean isSecondLdapSearch = false;
            String searchStr2 = "";
            // Text containing a space also gets a swapped form for display-name matching: John
            // Smith gives firstPart John and searchStr2 Smith* John, so both word orders can
            // match. Only the first space is used as the split point.
            if (searchStr.contains(" ")) {
                isSecondLdapSearch = true;
                String firstPart = searchStr.substring(0, searchStr.indexOf(" "));
                searchStr2 = searchStr.substring(searchStr.indexOf(" ") + 1) + "* "
                        + firstPart;
            }

            // Each enabled filter setting appends one term of the form (attribute=text*), with the
            // attribute name read from its setting, and the terms are joined in this fixed order.
            // With attribute cn and text John Smith, the display-name part is (cn=John
            // Smith*)(cn=Smith* John*). If no filter is enabled, the pattern stays empty.
            String searchPattern = "";
            if (mSettingsCtrl.getBool(ESetting.LdapFilterDisplayName)) {
                searchPattern = "(" + mSettingsCtrl.getStr(ESetting.DisplayName)
                        + "=" + searchStr + "*)";
                if (isSecondLdapSearch) {
                    searchPattern = searchPattern
                            + "("
                            + mSettingsCtrl.getStr(ESetting.DisplayName)
                            + "="
                            + (searchStr2 + "*)");
                }
            }
            if (mSettingsCtrl.getBool(ESetting.LdapFilterFirstName))
                searchPattern = searchPattern
                        + "("
                        + mSettingsCtrl.getStr(ESetting.FirstName)
                        + "="
                        + (searchStr + "*)");
            if (mSettingsCtrl.getBool(ESetting.LdapFilterLastName))
                searchPattern = searchPattern
                        + "("
                        + mSettingsCtrl.getStr(ESetting.LastName)
                        + "="
                        + (searchStr + "*)");
            if (mSettingsCtrl.getBool(ESetting.LdapFilterSoftphone))
                searchPattern = searchPattern
                        + "("
                        + mSettingsCtrl.getStr(ESetting.Softphone)
                        + "="
                        + (searchStr + "*)");
            if (mSettingsCtrl.getBool(ESetting.LdapFilterJobTitle))
                searchPattern = searchPattern
                        + "("
                        + mSettingsCtrl.getStr(ESetting.JobTitle)
                        + "="
                        + (searchStr + "*)");
            if (mSettingsCtrl.getBool(ESetting.LdapFilterDepartment))
                searchPattern = searchPattern
                        + "("
                        + mSettingsCtrl.getStr(ESetting.Department)
                        + "="
                        + (searchStr + "*)");
            if (mSettingsCtrl.getBool(ESetting.LdapFilterCity))
                searchPattern = searchPattern
                        + "("
                        + mSettingsCtrl.getStr(ESetting.City)
                        + "="
                        + (searchStr + "*)");
            if (mSettingsCtrl.getBool(ESetting.LdapFilterWorkPhone))
                searchPattern = searchPattern
                        + "("
                        + mSettingsCtrl.getStr(ESetting.WorkPhone)
                        + "="
                        + (searchStr + "*)");
            if (mSettingsCtrl.getBool(ESetting.LdapFilterHomePhone))
                searchPattern = searchPattern
                        + "("
                        + mSettingsCtrl.getStr(ESetting.HomePhone)
                        + "="
                        + (searchStr + "*)");
            if (mSettingsCtrl.getBool(ESetting.LdapFilterMobilePhone))
                searchPattern = searchPattern
                        + "("
                        + mSettingsCtrl.getStr(ESetting.MobilePhone)
                        + "="
                        + (searchStr + "*)");
            if (mSettingsCtrl.getBool(ESetting.LdapFilterEmail))
                searchPattern = searchPattern
                        + "("
                        + mSettingsCtrl.getStr(ESetting.Email)
                        + "="
                        + (searchStr + "*)");
            if (mSettingsCtrl.getBool(ESetting.LdapFilterJabber))
                searchPattern = searchPattern
                        + "("
                        + mSettingsCtrl.getStr(ESetting.Jabber)
                        + "="
                        + (searchStr + "*)");

            Log.d("LdapManager", "searchPattern: " + searchPattern);
            // A negative result disconnects and returns the empty list. Otherwise the native layer
            // holds the result set that the count and cursor calls below read.
            int rc = LdapJni_swig.LdapSearch(searchPattern, ldapRootDn,
                    ldapSearchBaseDn, scopeSetting);
            if (rc < 0) {
                Log.d("LdapManager", "search failure " + rc);
                LdapJni_swig.LdapDisconnect();
            } else {
                int entriesCount = LdapJni_swig.LdapSearchCount();
                Log.d("LdapManager", "Matched " + entriesCount);
                // The first-entry call starts the native cursor, and each next-entry call advances
                // it until it returns a negative index.
                if (entriesCount > 0) {
                    for (int entryIndex = LdapJni_swig.LdapSearchFirstEntry(); entryIndex >= 0; entryIndex = LdapJni_swig
                            .LdapSearchNextEntry()) {
                        String attrName = LdapJni_swig.LdapSearchFirstAttribute();
                        String firstName = "", lastName = "", displayName = "", emailAddress = "", businessPhone = "";
                        String mobilePhone = "", homePhone = "", softPhone = "", department = "", jabber = "";
                        // Attributes of the current entry are read until the native call returns
                        // an empty name. Each name is compared with the trimmed attribute names
                        // from the settings, the first equal one in this chain wins, and its value
                        // is read from the current attribute. A repeated attribute overwrites the
                        // earlier value.
                        for (; attrName.length() != 0; attrName = LdapJni_swig.LdapSearchNextAttribute()) {
                            if (!TextUtils.isEmpty(attrName))
                                Log.d("LdapManager", "attribute: " + attrName);
                            if (attrName.equals(mSettingsCtrl.getStr(ESetting.DisplayName).trim())) {
                                displayName = LdapJni_swig.LdapSearchAttributeValues();
                                Log.d("LdapManager", "Display Name " + displayName);
                            } else if (attrName.equals(mSettingsCtrl.getStr(ESetting.FirstName).trim())) {
                                firstName = LdapJni_swig.LdapSearchAttributeValues();
                            } else if (attrName.equals(mSettingsCtrl.getStr(ESetting.LastName).trim())) {
                                lastName = LdapJni_swig.LdapSearchAttributeValues();
                            } else if (attrName.equals(mSettingsCtrl.getStr(ESetting.MobilePhone).trim())) {
                                mobilePhone = LdapJni_swig.LdapSearchAttributeValues();
                            } else if (attrName.equals(mSettingsCtrl.getStr(ESetting.Email).trim())) {
                                emailAddress = LdapJni_swig.LdapSearchAttributeValues();
                            } else if (attrName.equals(mSettingsCtrl.getStr(ESetting.WorkPhone).trim())) {
                                businessPhone = LdapJni_swig.LdapSearchAttributeValues();
                            } else if (attrName.equals(mSettingsCtrl.getStr(ESetting.HomePhone).trim())) {
                                homePhone = LdapJni_swig.LdapSearchAttributeValues();
                            } else if (attrName.equals(mSettingsCtrl.getStr(ESetting.Softphone).trim())) {
                                softPhone = LdapJni_swig.LdapSearchAttributeValues();
                            } else if (attrName.equals(mSettingsCtrl.getStr(ESetting.Department).trim())) {
                                department = LdapJni_swig.LdapSearchAttributeValues();
                            } else if (attrName.equals(mSettingsCtrl.getStr(ESetting.Jabber).trim())) {
                                jabber = LdapJni_swig.LdapSearchAttributeValues();
                            }
                        }
                        // now add them to the list
                        LdapContactDataObject ldapContact = new LdapContactDataObject(
                                displayName, -1, firstName, lastName, mobilePhone);
                        // Display name, first name, last name and mobile phone go to the
                        // constructor above even when empty, while the remaining fields are set
                        // only when a value was found. Attributes used only in the filter, such as
                        // job title and city, are not copied into the contact.
                        if (emailAddress.length() != 0)
                            ldapContact.setEmailAddress(emailAddress);
                        if (businessPhone.length() != 0)
                            ldapContact.setBusinessPhoneNumber(businessPhone);
                        if (homePhone.length() != 0)
                            ldapContact.setHomePhoneNumber(homePhone);
                        if (softPhone.length() != 0)
                            ldapContact.setSoftphone(softPhone);
                        if (department.length() != 0)
                            ldapContact.setDepartment(department);
                        if (jabber.length() != 0)
                            ldapContact.setJabber(jabber);
                        contactList.add(ldapContact);
                    }
                }

                // Disconnects after a successful search whether or not any entry matched.
                LdapJni_swig.LdapDisconnect();
            }
        }
        // Returns the contacts in the order the cursor produced them; the list is empty on any
        // failure or when nothing matched.
        return contactList;
    }

}
