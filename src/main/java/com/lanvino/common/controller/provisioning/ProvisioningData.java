/*
 * Holds the parsed result of a provisioning login in memory: a login response, core settings with
 * codecs and line lists, per-account settings, app data keyed by name, GUI behaviour, GUI data and
 * LDAP lists, and GUI view definitions. The constructor creates every container empty, and callers
 * fill them through the getters, which return the live collections rather than copies. Settings
 * are kept as name/value Data pairs and found by linear search. The account accessors turn a
 * missing entry into a default instead of null. All nested types are inner classes, so each one
 * must be created from an enclosing instance, for example anAccount.new Rule(...).
 */
package com.lanvino.common.controller.provisioning;

import android.text.TextUtils;

import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.EDialPlanElem;
import com.lanvino.common.controller.settings.branding.ESipHeaderElem;
import com.lanvino.common.controller.settings.types.SimpleSettingValue;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProvisioningData {
    private LoginResponse mLoginResponse;
    private CoreData mCoreData;
    private boolean mRemoveNonProvisionedAccounts;

    private ArrayList<AccountData> mAccounts;
    private Map<String, Data> mAppData;
    private ArrayList<Data> mGuiBehaviours;
    private ArrayList<Data> mGuiData;
    private ArrayList<Data> mLdapData;

    private ArrayList<GuiView> mGuiViews;

    public ProvisioningData(){
        mLoginResponse = new LoginResponse();
        mCoreData = new CoreData();
        // Stays false unless setRemoveNonProvisionedAccounts is called; nothing else in this class
        // changes it.
        mRemoveNonProvisionedAccounts = false;

        mAccounts = new ArrayList<AccountData>();
        mAppData = new HashMap<String, Data>();
        mGuiBehaviours = new ArrayList<Data>();
        mGuiData = new ArrayList<Data>();
        mGuiViews = new ArrayList<GuiView>();
        mLdapData = new ArrayList<Data>();
    }

    public LoginResponse getLoginResponse(){
        return mLoginResponse;
    }
    public CoreData getCoreData(){
        return mCoreData;
    }
    public boolean getRemoveNonProvisionedAccounts(){
        return mRemoveNonProvisionedAccounts;
    }
    public void setRemoveNonProvisionedAccounts(boolean theValue){
        mRemoveNonProvisionedAccounts = theValue;
    }
    /**
     * The field itself is returned, so adding to or clearing the list changes this object
     * directly.
     */
    public ArrayList<AccountData> getAccounts(){
        return mAccounts;
    }
    public Map<String, Data> getAppData(){
        return mAppData;
    }
    public ArrayList<Data> getGuiBehaviours(){
        return mGuiBehaviours;
    }
    public ArrayList<Data> getGuiData(){
        return mGuiData;
    }
    public ArrayList<Data> getLdapData(){
        return mLdapData;
    }
    public ArrayList<GuiView> getGuiViews(){
        return mGuiViews;
    }

    /**
     * Scans in list order with a case-sensitive match and returns the first view with that name,
     * or null when none matches.
     */
    public GuiView getGuiView(String theName){
        for(GuiView aGuiView : mGuiViews)
            if(aGuiView.name.equals(theName))
                return aGuiView;

        return null;
    }

    /**
     * Defaults are success false, an empty license key and error text, and maximumSubscribers 7;
     * the refresh and grace-period fields stay null unless set.
     */
    public class LoginResponse{
        public Boolean success = false;
        public String licenseKey = "";
        public String errorText = "";
        public int maximumSubscribers = 7;
        public String refreshTimeValue = null;
        public String refreshUrl = null;
        public Boolean logoutOnRefreshFailure = null;
        public String loginExpirationGracePeriod = null;
        public String additionalFromParam = new String("");

    }

    /**
     * Settings for one account; data is searched by exact name, unlike CoreData, whose lookup
     * ignores case.
     */
    public class AccountData{
        public boolean rulesListExist = false;
        public boolean dnsListExist = false;
        public ArrayList<Data> data = new ArrayList<Data>();
        public ArrayList<Rule> rules = new ArrayList<Rule>();
        public ArrayList<DnsServer> dnsServers = new ArrayList<DnsServer>();

        public List<CustomSipHeader> customSipHeaderList = new ArrayList<CustomSipHeader>();


        /**
         * Case-sensitive match in list order; when a name is repeated the first entry wins, and
         * null is returned when it is absent.
         */
        public Data getData(String theName){
            for(Data aData : data ){
                if(aData.name.equals(theName)){
                    return aData;
                }
            }
            return null;
        }

        /**
         * Looks the entry up twice, once to test it and once to convert it; with no "Account/type"
         * entry the account counts as Sip.
         */
        public EAccountType getAccountType(){
            if(getData("Account/type") != null)
                return (EAccountType)getData("Account/type").value.convert(null, EAccountType.class);
            else
                return EAccountType.Sip;
        }

        /**
         * A missing entry yields an empty string, not null; getUsername and getDomain follow the
         * same rule.
         */
        public String getAccountName(){
            if(getData("Account/accountName") != null)
                return (String)getData("Account/accountName").value.convert(null, String.class);
            else
                return "";
        }
        public String getUsername(){
            if(getData("Account/username") != null)
                return (String)getData("Account/username").value.convert(null, String.class);
            else
                return "";
        }
        public String getDomain(){
            if(getData("Account/domain") != null)
                return (String)getData("Account/domain").value.convert(null, String.class);
            else
                return "";
        }

        /**
         * One dial-plan rule; the constructor turns a null match, remove or add part into an empty
         * string, so the map always holds all three keys.
         */
        public class Rule{
            public String name = "";
            public String dispName = "";
            public EnumMap<EDialPlanElem, String> value = new EnumMap<EDialPlanElem, String>(EDialPlanElem.class);
            public Rule(String theName, String theDispName, String theMatch, String theRemove, String theAdd){
                name = theName;
                dispName = theDispName;
                value.put(EDialPlanElem.Match, theMatch==null ? "":theMatch);
                value.put(EDialPlanElem.Remove, theRemove==null ? "":theRemove);
                value.put(EDialPlanElem.Add, theAdd==null ? "":theAdd);
            }
        }

        public class DnsServer {
            public String name, value;
            public DnsServer(String theName, String theValue){
                name = theName;
                value = theValue;
            }
        }

        public class CustomSipHeader{
            String sipHeader;
            String sipHeaderAction;
            String sipMethod;
            String headerName;
            String headerValue;
            public CustomSipHeader(String sipHeader, String sipHeaderAction,
                                   String sipMethod, String headerName, String headerValue) {
                this.sipHeader = sipHeader;
                this.sipHeaderAction = sipHeaderAction;
                this.sipMethod = sipMethod;
                this.headerName = headerName;
                this.headerValue = headerValue ;
            }

            /**
             * Builds a new EnumMap on each call with all five elements; EnumMap accepts null
             * values, so a header field passed in as null appears as a null entry.
             */
            public Map<ESipHeaderElem, String> getMap() {
                Map<ESipHeaderElem, String> map = new EnumMap<>(ESipHeaderElem.class);
                map.put(ESipHeaderElem.Headers, this.sipHeader);
                map.put(ESipHeaderElem.Action, this.sipHeaderAction);
                map.put(ESipHeaderElem.Methods, this.sipMethod);
                map.put(ESipHeaderElem.Name, this.headerName);
                map.put(ESipHeaderElem.Value, this.headerValue);
                return map;
            }
        }

    }
    public class CoreData{
        public ArrayList<Data> data = new ArrayList<Data>();
        public ArrayList<Codec> codecs = new ArrayList<Codec>();

        public ArrayList<String> blfLines = new ArrayList<>();

        public ArrayList<String> scaLines = new ArrayList<>();

        /**
         * Ignores case and returns null for a null or empty name without scanning, so "codec/x"
         * finds an entry named "Codec/X".
         */
        public Data getData(String theName){
            if(!TextUtils.isEmpty(theName)){
                for(Data aData : data ){
                    if(theName.equalsIgnoreCase(aData.name)){
                        return aData;
                    }
                }
            }
            return null;
        }

    }
    public class GuiView{
        public String name = "";
        public String mapName = "";
        /**
         * Declared as a Boolean, but the constructor takes a primitive, so a view built through it
         * never holds null here.
         */
        public Boolean hidden = null;
        public ArrayList<GuiElement> elements = new ArrayList<GuiElement>();

        public GuiView(String theName, String theMapName, boolean theHidden){
            name = theName;
            mapName = theMapName;
            hidden = theHidden; }
    }
    public class GuiElement{
        public String name = "";
        public Boolean hidden = false;
        public Boolean readonly = false;

        public GuiElement(String theName, Boolean theHidden, Boolean theReadonly){
            name = theName;
            hidden = theHidden;
            readonly = theReadonly;
        }
    }
    public class Codec implements Comparable<Codec>{
        public String name;
        public boolean enabled;
        public int priority = 0;
        public Integer plType = null;

        public Codec(String theName, boolean theEnabled, int thePriority, Integer thePlType){
            name = theName;
            enabled = theEnabled;
            priority = thePriority;
            plType = thePlType;
        }

        @Override
        public int compareTo(Codec aAnotherCodec) {
            // Sorts by ascending priority: priority 1 against priority 3 gives -2, so
            // Collections.sort puts the priority-1 codec first.
            return priority - aAnotherCodec.priority;
        }
    }
    public class Data{
        public String name; // name="xyz"
        public SimpleSettingValue value; // value="xyz"

        public Data(String theName, SimpleSettingValue theValue){
            name = theName;
            value = theValue;
        }
    }
}
