/*
 * Turns a provisioning XML document into a ProvisioningData object as a SAX handler. startElement
 * sets a boolean flag for each container tag it opens, such as core data, accounts, ext blocks,
 * app data, LDAP, GUI, intercom, BLF and SCA. For leaf tags such as data, codec, rule, dns and
 * elem, it builds a key from the open section's prefix plus the name attribute, looks it up in
 * ProvisioningMap, and turns the string into a typed SimpleSettingValue. endElement clears the
 * flags, commits the current account and GUI view, and writes the intercom lists collected between
 * tags. Most bad values are caught and logged with the parser position; numeric enum indices go
 * through preProcessSettingValue first.
 */
package com.lanvino.common.controller.provisioning.ccs;

import android.text.TextUtils;

import com.lanvino.common.controller.provisioning.ProvisioningData;
import com.lanvino.common.controller.provisioning.ProvisioningData.AccountData.CustomSipHeader;
import com.lanvino.common.controller.provisioning.ProvisioningData.AccountData.DnsServer;
import com.lanvino.common.controller.provisioning.ProvisioningData.AccountData.Rule;
import com.lanvino.common.controller.provisioning.ProvisioningData.Codec;
import com.lanvino.common.controller.provisioning.ProvisioningData.Data;
import com.lanvino.common.controller.provisioning.ProvisioningMap;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ETSCFMediaTransportType;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.Variant;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.EDtmfType;
import com.lanvino.common.controller.settings.branding.EEncryptAudio;
import com.lanvino.common.controller.settings.branding.ELdapSearchScope;
import com.lanvino.common.controller.settings.branding.EPrackMode;
import com.lanvino.common.controller.settings.branding.ERingbackToneType;
import com.lanvino.common.controller.settings.branding.ESipTransportType;
import com.lanvino.common.controller.settings.branding.ETravStrategyElem;
import com.lanvino.common.controller.settings.branding.ETsmTransportType;
import com.lanvino.common.controller.settings.branding.EVideoQualityLevel;
import com.lanvino.common.controller.settings.types.SettingEncryptedString;
import com.lanvino.common.controller.settings.types.SimpleSettingValue;
import com.lanvino.common.util.Log;

import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ProvisioningCcsXmlHandler extends DefaultHandler {
	
    public static int START_CODEC_PRIORITY = 300;
    
    // Set by the handler each time a non-empty GenbandMobileDn is encountered;
    // reset at the start of each provisioning document.
    public static boolean GENMOBILEDN_CONFIGURED = false;
    
	/**
	 * Supplied by the parser through setDocumentLocator; logError reads its line and column so
	 * each logged problem points at its place in the XML.
	 */
	private Locator mLocator;	
	/**
	 * Resolves prefixed keys such as "CoreData/x", "Account/x" or "AppData/x" to ESetting or
	 * EAccSetting. Every lookup below treats a null result as an unknown name and drops that tag
	 * without logging.
	 */
	private ProvisioningMap mProvMap;
	/**
	 * Output of the parse. It may be null from the constructor, in which case the cpc_mobile root
	 * tag creates it; any section tag that arrives before that root would find it still null.
	 */
	private ProvisioningData mProvisioningData = null;
	/**
	 * Used while parsing, not after: the broadworks ext flag is written straight into settings,
	 * and TravStrategyUser reads its current map from here when no provisioned map exists yet.
	 */
	private ISettingsCtrlActions mSettingsCtrl;

	/**
	 * Created on each account start tag and added to the account list on its end tag. The rule,
	 * sip_header and dns tags write into it without a null check, so they must appear inside an
	 * account.
	 */
	public ProvisioningData.AccountData mCurrentAccount = null;
	/**
	 * Created on each gui_view start tag and added to the GUI view list on its end tag; elem tags
	 * add their elements to it.
	 */
	public ProvisioningData.GuiView mCurrentGuiView = null;
	
	/**
	 * One-based rule counter. rule_list start and end tags reset it to 0, and each rule tag
	 * increments it before building its key, so the first rule becomes "Account/Rule1".
	 */
	public int mCurrentRule = 0;
	
	/**
	 * Each parsing flag is set on its section's start tag and cleared on its end tag. They are
	 * plain booleans, not depth counters. The data-tag dispatch reads them in a fixed precedence
	 * order to pick the key prefix.
	 */
	private boolean mParsingLoginResponse = false;
	private boolean mParsingCoreData = false;
    private boolean mParsingWifiCodecs = false;
    private boolean mParsingCellCodecs = false;
    private boolean mParsingWifiVideoCodecs = false;
    private boolean mParsingCellVideoCodecs = false;
	private boolean mParsingAccount = false;
	private boolean mParsingRules = false;
	private boolean mParsingExtList = false;
	private boolean mParsingExt = false;
	private boolean mParsingAppData = false;
	private boolean mParsingGuiBehaviours = false;
	private boolean mParsingGuiData = false;
	private boolean mParsingGuiView = false;
	private boolean mParsingLdapData = false;
	private boolean mParsingLdapMap = false;
	private boolean mParsingDns = false;
	private boolean mParsingIntercom = false;
	private boolean mParsingIntercom1to1 = false;
	/**
	 * Pipe-separated entries of the form "code:label", collected while intercom_one_to_one_list is
	 * open and written as intercomIntercomIndexMap when it closes.
	 */
	private String mIntercom1to1 = "";
	private boolean mParsingIntercom1toN = false;
	/**
	 * Same format as the one-to-one buffer, but for intercom_group_list; it is written as
	 * intercomGroupIntercomIndexMap.
	 */
	private String mIntercom1toN = "";
	/**
	 * Filled from intercom data tags named serviceCode and groupServiceCode. Each userId in
	 * "userId##name" items gets this prefix, so items parsed before the matching data tag are not
	 * collected.
	 */
	private String mServiceCode = "";
	private String mGroupServiceCode = "";
    /**
     * Both of the next flags must be true when the intercom tag closes for the provisioned
     * serviceCode to stand without an empty entry appended after it.
     */
    private boolean mIntercom1To1Supported = false;
    private boolean mDirectIntercomSupported = false;

	/**
	 * The two Lines flags below are chosen on remote_line_list by whichever of BLF and SCA is
	 * open, BLF first. They decide where monitored_line values go.
	 */
	private boolean mParsingBlf = false;
    private boolean mParsingBlfLines = false;
	private boolean mParsingSca = false;
	private boolean mParsingScaLines = false;
	
	/**
	 * One-based counter for dns tags, reset to 0 on dns_list start; only counts 1 to 4 are stored.
	 */
	private int mDnsCount = 0;
	
	/**
	 * Name attribute of the open ext, used as a key prefix such as "Account/<ext>_<name>"; cleared
	 * on ext end. A missing attribute is null and concatenates as the text "null".
	 */
	private String parentNameContainer = "";

	
	/**
	 * Stores collaborators only; no parsing state is touched here, so the flags start false as
	 * declared.
	 */
	public ProvisioningCcsXmlHandler(ProvisioningMap pProvMap, ProvisioningData pProvisioningData, ISettingsCtrlActions pSettingsCtrl){
		mProvMap = pProvMap;
		mProvisioningData = pProvisioningData;
		mSettingsCtrl = pSettingsCtrl;
	}

	/**
	 * The SAX parser calls this before document events; the locator is kept only for error
	 * positions.
	 */
	@Override
	public void setDocumentLocator(Locator locator) {
		mLocator = locator;
	}	
	
    /**
     * Dispatches on localName, so namespace processing must be on for the parser to fill it. Most
     * comparisons ignore case, but intercom_item and data are matched exactly. Container tags only
     * set flags; leaf tags resolve and store values.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
    									
        // Root tag. Intercom defaults are appended to core data here, before any provisioned
        // intercom data, so they come earlier in the core data list than the provisioned values.
        if(localName.equalsIgnoreCase("cpc_mobile")){
        	if(mProvisioningData == null) 
        		mProvisioningData = new ProvisioningData();
        	
            // before reading any settings, initialize one to one intercom settings.
            // Intercom settings reset is required when we require to clear certain settings if they are not provisioned.
            resetIntercomSettings();
        	
			// Cleared per document so the flag reflects only this document's ext values.
			GENMOBILEDN_CONFIGURED = false;			
        	
        } else if(localName.equalsIgnoreCase("login_response")){
        	mParsingLoginResponse = true;
        } else if(localName.equalsIgnoreCase("core_data_list")) {
        	mParsingCoreData = true;
        } else if(localName.equalsIgnoreCase("codec_list_wifi") || localName.equalsIgnoreCase("codec_list_audio_wifi")) {
        	// Two tag spellings map to the same Wi-Fi audio flag; the cell branch below does the
        	// same.
        	mParsingWifiCodecs = true;
        } else if(localName.equalsIgnoreCase("codec_list_cell") || localName.equalsIgnoreCase("codec_list_audio_cell")) {
        	mParsingCellCodecs = true;
        } else if(localName.equalsIgnoreCase("codec_list_video_wifi")) {
        	mParsingWifiVideoCodecs = true;
        } else if(localName.equalsIgnoreCase("codec_list_video_cell")) {
        	mParsingCellVideoCodecs = true;
        } else if(localName.equalsIgnoreCase("codec_list_video")) {
            // video codecs might be included under this tag.
            // set both flags so each codec is treated as a wifi and cell video codec.
            mParsingCellVideoCodecs = true;
            mParsingWifiVideoCodecs = true;
        } else if(localName.equalsIgnoreCase("intercom")) {
            mParsingIntercom = true;
            // we don't clear here as it can still be referenced in the one to one and group list. We clear in the end.
        } else if(localName.equalsIgnoreCase("intercom_one_to_one_list")) {
            mParsingIntercom1to1 = true;
            // Buffer reset on list start, so only items of this list end up in its index map.
            mIntercom1to1 = "";
        } else if(localName.equalsIgnoreCase("intercom_group_list")) {
            mParsingIntercom1toN = true;
            mIntercom1toN = "";
        } else if(localName.equalsIgnoreCase("account_list")) {
        	// Missing attribute means false. The try covers the boolean parse, so an unparseable
        	// value such as "maybe" also ends as false rather than aborting the parse.
        	String attr = attributes.getValue("remove_non_provisioned");
        	boolean bval;
        	try {
    			bval = (attr == null) ? false : (new Variant(Variant.EVariantType.eBoolean, attr)).getBoolean();
    			mProvisioningData.setRemoveNonProvisionedAccounts(bval);
				} catch (Exception e) {
					mProvisioningData.setRemoveNonProvisionedAccounts(false);
				}

 
        } else if(localName.equalsIgnoreCase("account")) {
        	// New account per tag. Its first data entry is always Account/type, taken from the
        	// protocol attribute or Sip when absent, added before any child data tags.
        	mParsingAccount = true;
        	mCurrentAccount = mProvisioningData.new AccountData();
                // Set account protocol type 
                EAccountType at = EAccountType.Sip;
                String accAttr = attributes.getValue("protocol");
                if(accAttr != null) {
                    at = EAccountType.valueOfIgnoreCase(accAttr);
                } 
     		    // getInstance yields an empty value of the setting's declared type, which assign
     		    // then fills with the enum constant.
     		    SimpleSettingValue value = (SimpleSettingValue) EAccSetting.Type.getType().getInstance();
                value.assign(at);
                Data data = mProvisioningData.new Data("Account/type", value);
                mCurrentAccount.data.add(data);        	
        	
        } else if(localName.equalsIgnoreCase("rule_list")) {
        	// rulesListExist is set even when the list has no rule children, which separates an
        	// empty list from a missing one; the counter restarts so each account's rules number
        	// from 1.
        	mParsingRules = true;
        	mCurrentRule = 0;
        	if (mCurrentAccount != null)
        		mCurrentAccount.rulesListExist = true;
        } else if(localName.equalsIgnoreCase("ext_list")) {
        	mParsingExtList = true;
        } else if(localName.equalsIgnoreCase("ext")) {
        	// Some ext tags (e.g. BroadWorks) have no ext_list parent; their data
        	// is picked up in the mParsingAccount branch.
        	mParsingExt = true;
        	// Stored for the data, rule and key-building branches below until the matching ext end
        	// tag clears it.
        	parentNameContainer = attributes.getValue("name");

        	// This runs on every ext start tag. Only an ext named exactly "broadworks" whose
        	// enabled attribute is exactly "true" turns it on, and any other "broadworks" ext turns
        	// it off, so the last broadworks ext in the document decides.
        	if ( "broadworks".equals(parentNameContainer) && "true".equals(attributes.getValue("enabled")) ) {
        	 	mSettingsCtrl.set(ESetting.BroadWorksEnabled, true);
        	} else if ( "broadworks".equals(parentNameContainer) ) {
        		mSettingsCtrl.set(ESetting.BroadWorksEnabled, false);
        	}
        } else if(localName.equalsIgnoreCase("app_data_list")) {
        	mParsingAppData = true;
        } else if(localName.equalsIgnoreCase("gui_behaviour_list")) {
        	mParsingGuiBehaviours = true;
        } else if(localName.equalsIgnoreCase("gui_data_list")) {
        	mParsingGuiData = true;
        } else if(localName.equalsIgnoreCase("ldap_data_list")) {
        	mParsingLdapData = true;
        } else if(localName.equalsIgnoreCase("ldap_map_list")) {
        	mParsingLdapMap = true;
        } else if(localName.equalsIgnoreCase("gui_view")) {
        	mParsingGuiView = true;
        	// The name attribute is required: startsWith on a missing name would throw. The hide
        	// attribute stays null when absent.
        	String name = attributes.getValue("name");
        	String hide = attributes.getValue("hide");
        	// for Account views we need to set the settingsType to correctly convert the setting ordinal value.
        	String settingsType = name;
        	// Longer prefixes are tested first because both start with "GuiViewAccount". For
        	// example, "GuiViewAccountAdvanced2" becomes "GuiViewAccountAdvanced",
        	// "GuiViewAccount3" becomes "GuiViewAccount", and "GuiViewMain" is kept as is.
        	if ( name.startsWith("GuiViewAccountFeatures") ){
        		settingsType = "GuiViewAccountFeatures";
        	} else if ( name.startsWith("GuiViewAccountAdvanced") ) {
        		settingsType = "GuiViewAccountAdvanced";
        	} else if ( name.startsWith("GuiViewAccount") ) {
        		settingsType = "GuiViewAccount";
        	}
        	
        	mCurrentGuiView = mProvisioningData.new GuiView(name, settingsType,
        			(hide == null ? null : (new Variant(Variant.EVariantType.eBoolean, hide)).getBoolean()));
        } else if(localName.equalsIgnoreCase("status")) {
			// login response status received, check success flag and possibly error text
        	String succ = attributes.getValue("success");
			Log.d("ProvXmlHand", "success " + succ);
			// The success attribute is parsed as a boolean; error_text is copied only when
			// present, so an earlier errorText is not cleared by a status without one.
			mProvisioningData.getLoginResponse().success = (new Variant(Variant.EVariantType.eBoolean, succ)).getBoolean();
            String etext = attributes.getValue("error_text");
			Log.d("ProvXmlHand", "error_text " + etext);
            if(etext!=null)
				mProvisioningData.getLoginResponse().errorText = (new Variant(Variant.EVariantType.eString, etext)).getString();
        } else if(localName.equals("intercom_item")) {
        	// Two formats are handled. A value attribute "userId##displayName" is prefixed with
        	// the matching service code; otherwise service_code and label attributes are used
        	// directly. A value with no "##" is ignored.
        	String value = attributes.getValue("value");
                        if (value != null) {
                            int pos = value.indexOf("##");
                            if (pos > -1) {
                                String userId = value.substring(0,pos);
                                // if setting code is not provided in provisioning, the device must be able to initiate
                                if (userId.equals("")) { 
                                    if (mParsingIntercom1to1) {
                                        mDirectIntercomSupported = true;
                                    }
                                } else {
                                    String displayName = value.substring(pos+2);
                                    // With serviceCode "*55", items "1001##Alice" then "1002##Bob"
                                    // give "*551001:Alice|*551002:Bob". If both lists were open,
                                    // the one-to-one list takes the item.
                                    if (mParsingIntercom1to1 == true && !mServiceCode.equals("")) {
                                        if (mIntercom1to1.equals("")) {
                                            mIntercom1to1 = mServiceCode + userId + ":" + displayName;
                                        } else {
                                            mIntercom1to1 += "|" + mServiceCode + userId + ":" + displayName;
                                        }
                                    } else if (mParsingIntercom1toN == true && !mGroupServiceCode.equals("")) {
                                        if (mIntercom1toN.equals("")) {
                                            mIntercom1toN = mGroupServiceCode + userId + ":" +displayName;
                                        } else {
                                            mIntercom1toN += "|" + mGroupServiceCode + userId + ":" +displayName;
                                        }
                                    }
                                }
                            }
                        } else { 
                            //Example: 
                            //<intercom_group_list>
	   						//	<intercom_item service_code="8048" label="team1"/>
			      			//	<intercom_item service_code="8049" label="team2"/>			      			 
								//</intercom_group_list>
                            
                            String service_code = attributes.getValue("service_code");
                            String label = attributes.getValue("label");
                            // Items from the example above give "8048:team1|8049:team2" in the
                            // group buffer. A missing label concatenates as the text "null"; an
                            // empty or missing service_code drops the item.
                            if (service_code != null && ! service_code.equals("")) {
                                if (mParsingIntercom1to1 == true) {
                                    if (mIntercom1to1.equals("")) {
                                        mIntercom1to1 = service_code + ":" + label;
                                    } else {
                                        mIntercom1to1 += "|" + service_code + ":"+ label;
                                    }                                
                                } else if (mParsingIntercom1toN == true) {
                                    if (mIntercom1toN.equals("")) {
                                        mIntercom1toN = service_code + ":" + label;
                                    } else {
                                        mIntercom1toN += "|" + service_code + ":" + label;
                                    }
                                    
                                }
                            }

                        }
        } else if(localName.equals("data")) {
        	// Branch order is the precedence: intercom, BLF, SCA, login response, core data,
        	// account, account ext, LDAP, app data, GUI data, ext_list ext. The first open section
        	// wins, so a data tag inside an account inside core_data_list is stored as an account
        	// setting.
        	String name = attributes.getValue("name");
        	String value = attributes.getValue("value");
        	if(mParsingIntercom) {
        		// Service codes are kept in fields for intercom_item building, and the same data
        		// is also stored below as CoreData/Intercom/<name>.
        		if (name.equalsIgnoreCase("serviceCode")) {
        			mServiceCode = value;
        		} else if (name.equalsIgnoreCase("groupServiceCode")) {
        			mGroupServiceCode = value;
    			} else if (name.equalsIgnoreCase("oneToOneIntercomAvailable") && value.equalsIgnoreCase("true")) {
                    mIntercom1To1Supported = true;
                }
        		
    			// When mapped, the value is added after the reset defaults from
    			// resetIntercomSettings in the core data list.
    			ESetting setting = mProvMap.getSetting("CoreData/Intercom/" + name);
    			if(setting != null) {
    				try {
    					SimpleSettingValue settingValue = (SimpleSettingValue) setting.getType().getInstance();
    					
    					 // Numeric enum indices become enum names here; a bad index throws and is
    					 // caught and logged below.
    					 value = preProcessSettingValue(setting, value);
                        // special case for encrypted settings
                        if (settingValue instanceof SettingEncryptedString) {
                                settingValue.assign(value);
                        } else {
                                // Any parse failure lands in the catch, which logs the value with
                                // its XML position and skips the entry.
                                settingValue.deserializeSimple(value);
                        }                       
    					Data data = mProvisioningData.new Data("CoreData/Intercom/" + name, settingValue);
    					mProvisioningData.getCoreData().data.add(data);
    				} catch (Exception e) {
						logError("Invalid value (Intercom) \"" + value + "\" for setting \"" + setting.getName() + "\".");
    				}
    			}
        	} else if (mParsingBlf){
	        	// Same resolve, convert and store pattern as intercom, under the "CoreData/BLF/"
	        	// prefix.
	        	ESetting setting = mProvMap.getSetting("CoreData/BLF/" + name);
				if(setting != null) {
					try {
						SimpleSettingValue settingValue = (SimpleSettingValue) setting.getType().getInstance();
						
						 value = preProcessSettingValue(setting, value);
	                     // special case for encrypted settings
	                    if (settingValue instanceof SettingEncryptedString) {
	                            settingValue.assign(value);
	                    } else {
	                            settingValue.deserializeSimple(value);
	                    }               
	                    Data data = mProvisioningData.new Data("CoreData/BLF/" + name, settingValue);
	                    mProvisioningData.getCoreData().data.add(data);
					} catch (Exception e) {
							logError("Invalid value (BLF) \"" + value + "\" for setting \"" + setting.getName() + "\".");
					}
				}
        	} else if(mParsingSca){
        		// Same pattern again under the "CoreData/SCA/" prefix.
        		ESetting setting = mProvMap.getSetting("CoreData/SCA/" + name);
				if(setting != null) {
					try {
						SimpleSettingValue settingValue = (SimpleSettingValue) setting.getType().getInstance();
						
						 value = preProcessSettingValue(setting, value);
                     // special case for encrypted settings
	                    if (settingValue instanceof SettingEncryptedString) {
	                            settingValue.assign(value);
	                    } else {
	                            settingValue.deserializeSimple(value);
	                    }
	                    Data data = mProvisioningData.new Data("CoreData/SCA/" + name, settingValue);
	                    mProvisioningData.getCoreData().data.add(data);
					} catch (Exception e) {
						logError("Invalid value (SCA) \"" + value + "\" for setting \"" + setting.getName() + "\".");
					}
				}
        	} else if(mParsingLoginResponse) {
				// Only these seven names are read; other names in login_response are ignored.
				// maximumSubscribers is parsed as an int, logoutOnRefreshFailure as a boolean and
				// the rest kept as strings.
				if(name.equalsIgnoreCase("licensekey")){
					mProvisioningData.getLoginResponse().licenseKey = (new Variant(Variant.EVariantType.eString, value)).getString();
           	 	} else if(name.equalsIgnoreCase("maximumSubscribers")){
           	 		mProvisioningData.getLoginResponse().maximumSubscribers = (new Variant(Variant.EVariantType.eInt, value)).getInt();
           	 	}  else if(name.equalsIgnoreCase("refreshTimeValue")){
           	 		mProvisioningData.getLoginResponse().refreshTimeValue = (new Variant(Variant.EVariantType.eString, value)).getString();
           	 	} else if(name.equalsIgnoreCase("refreshURL")) {
           	 		mProvisioningData.getLoginResponse().refreshUrl = (new Variant(Variant.EVariantType.eString, value)).getString();
           	 	} else if(name.equalsIgnoreCase("logoutOnRefreshFailure")) {
           	 		mProvisioningData.getLoginResponse().logoutOnRefreshFailure = (new Variant(Variant.EVariantType.eBoolean, value)).getBoolean();
           	 	} else if(name.equalsIgnoreCase("additionalFromParam")){
           	 		mProvisioningData.getLoginResponse().additionalFromParam = (new Variant(Variant.EVariantType.eString, value)).getString();
           	 	} else if(name.equalsIgnoreCase("loginExpirationGracePeriod")){
           	 		mProvisioningData.getLoginResponse().loginExpirationGracePeriod = (new Variant(Variant.EVariantType.eString, value)).getString();
 
           	 	}
        	} else if(mParsingCoreData && !mParsingAccount && !mParsingLdapData) {
        		// Reached only outside accounts and LDAP data; those sections are handled by their
        		// own branches below.
        		ESetting setting = mProvMap.getSetting("CoreData/" + name);
    			if(setting != null) {
    				try {
    					SimpleSettingValue settingValue = (SimpleSettingValue) setting.getType().getInstance();
    					
    					value = preProcessSettingValue(setting, value);
                        // special case for encrypted settings
                        if (settingValue instanceof SettingEncryptedString) {
                                settingValue.assign(value);
                        } else {
                                settingValue.deserializeSimple(value);
                        }                   					

                        Data data = mProvisioningData.new Data("CoreData/" + name, settingValue);
    					mProvisioningData.getCoreData().data.add(data);
    				} catch (Exception e) {
						logError("Invalid value \"" + value + "\" for setting \"" + setting.getName() + "\".");
    				}
    			}
        	} else if(mParsingAccount && !mParsingExtList) {
        		Object s;
        		SimpleSettingValue v = null;
        		// mProvMap.get may return either an ESetting or an EAccSetting, and each has its
        		// own preProcess overload.
        		s = mProvMap.get("Account/" + name);
        		
    			if(s != null) {
    				try {
    					if(s instanceof ESetting) {
    						v = (SimpleSettingValue) ((ESetting)s).getType().getInstance();
    						value = preProcessSettingValue((ESetting)s, value);
    					}
    					else if(s instanceof EAccSetting) {
    						v = (SimpleSettingValue) ((EAccSetting)s).getType().getInstance();
    						value = preProcessSettingValue((EAccSetting)s, value);
    					}
    					                        // special case for encrypted settings
                        if (v instanceof SettingEncryptedString) {
                                v.assign(value);
                        } else {
                                v.deserializeSimple(value);
                        }


    					Data data = mProvisioningData.new Data("Account/" + name, v);
    					mCurrentAccount.data.add(data);
    				} catch (Exception e) {
						if(s instanceof ESetting) {
							logError("Invalid value \"" + value + "\" for setting \"" + ((ESetting)s).getName() + "\".");
						} 
						else if(s instanceof EAccSetting){
							logError("Invalid value \"" + value + "\" for account setting \"" + ((EAccSetting)s).getName() + "\".");
						}
    				}
    			}
        	} else if(mParsingAccount && mParsingExt) {
        		String lname = "Account/" + parentNameContainer + "_" + name;
				EAccSetting accSetting = mProvMap.getAccSetting(lname);
				if (accSetting != null) {
					// remember that a GenbandMobileDn value was provisioned
					if(accSetting == EAccSetting.GenbandMobileDn && !TextUtils.isEmpty(value)) 
						GENMOBILEDN_CONFIGURED = true;
					
					// if value is empty for genbandmobiledn then we don't want to add it to the provision map
					// this way we just leave the setting as it is.
					if(accSetting != EAccSetting.GenbandMobileDn || !TextUtils.isEmpty(value)) {
						try {
							SimpleSettingValue v = ((SimpleSettingValue) accSetting.getType().getInstance());
	
							value = preProcessSettingValue(accSetting, value);

							// Unlike the other branches, there is no encrypted-string case here:
							// every value goes through deserializeSimple.
							v.deserializeSimple(value);
							Data data = mProvisioningData.new Data(lname, v);
							mCurrentAccount.data.add(data);
						} catch (Exception e) {
							logError("Invalid value \"" + value + "\" for account setting \"" + accSetting.getName() + "\".");
						}
					}
				}
            }  else if(mParsingLdapData) {
                // Inside ldap_map_list the value attribute names the setting and the filter
                // attribute is its content. For example, data value="cn" filter="(x)" stores "(x)"
                // as "LdapData/cn", with no preProcess step.
                if(mParsingLdapMap) {
                    ESetting setting = mProvMap.getSetting("LdapData/" + value); // value is attr
                    if(setting != null) {
                        try {
                            String filter = attributes.getValue("filter");
                            SimpleSettingValue v = (SimpleSettingValue) setting.getType().getInstance();
                            v.deserializeSimple(filter);
                            Data data = mProvisioningData.new Data("LdapData/" + value, v);
                            mProvisioningData.getLdapData().add(data);
                        } catch (Exception e) {
                                logError("Invalid value \"" + value + "\" for setting \"" + setting.getName() + "\".");
                        }
                    }
                } else {               
                    
                    // Plain LDAP data goes through preProcess, so a numeric LdapSearchScope such
                    // as "1" becomes the enum name at that index.
                    ESetting setting = mProvMap.getSetting("LdapData/" + name);
                    if(setting != null) {
                            try {
                            	SimpleSettingValue v = (SimpleSettingValue) setting.getType().getInstance();
    					
    							value = preProcessSettingValue(setting, value);
                            if (v instanceof SettingEncryptedString) {
                                    v.assign(value);
                            } else {
                                    v.deserializeSimple(value);
                            }                   					

                            Data data = mProvisioningData.new Data("LdapData/" + name, v);
                            mProvisioningData.getLdapData().add(data);
                            } catch (Exception e) {
                                    logError("Invalid value \"" + value + "\" for setting \"" + setting.getName() + "\".");
                            }
                    }
                }
            } else if(mParsingAppData && !mParsingExtList) {
                    // App data is a map keyed by lname, so a repeated name replaces the earlier
                    // entry. An existing value object is reused and changed in place before being
                    // put back.
                    String lname = "AppData/" + name;
                    // app data may hold either a standard app setting or an account setting
                    ESetting setting = mProvMap.getSetting(lname);
                    if(setting != null) { //standard app setting
                            try {
                                    SimpleSettingValue v = null;
                                    
                                    Data tmpData = mProvisioningData.getAppData().get(lname);
                                    if(tmpData != null)
                                            v = tmpData.value;
                                    
                                    if(v == null)
                                            v = (SimpleSettingValue) setting.getType().getInstance();                                   

                                    // Several names resolve to this one setting, and each sets one
                                    // map entry. For example, customUseStun=true creates the
                                    // value, finds its map empty and starts from the current
                                    // settings map with Stun=true; a later customUseICE=false
                                    // reuses that stored value and adds Ice=false.
                                    if(setting == ESetting.TravStrategyUser) {
                                            Map<ETravStrategyElem, Boolean> travMap = 
                                                    (Map<ETravStrategyElem, Boolean>)v.convert(null, Map.class, ETravStrategyElem.class, Boolean.class);

                                            if(travMap == null || travMap.size() == 0)
                                                    travMap = mSettingsCtrl.getMap(ESetting.TravStrategyUser, ETravStrategyElem.class, Boolean.class);

                                            // Names outside the five below still reassign the map
                                            // unchanged.
                                            Boolean travMapVal = (new Variant(Variant.EVariantType.eBoolean, value)).getBoolean(); 

                                            if(name.equalsIgnoreCase("customUseStun")) {
                                                    travMap.put(ETravStrategyElem.Stun, travMapVal);
                                            } else if(name.equalsIgnoreCase("customUseICE")) {
                                                    travMap.put(ETravStrategyElem.Ice, travMapVal);
                                            } else if(name.equalsIgnoreCase("customUseDns")) {
                                                    travMap.put(ETravStrategyElem.Dns, travMapVal);
                                            } else if(name.equalsIgnoreCase("customUseICE3G")) {
                                                travMap.put(ETravStrategyElem.Ice3G, travMapVal);
                                            } else if(name.equalsIgnoreCase("customUseStun3G")) {
                                                travMap.put(ETravStrategyElem.Stun3G, travMapVal);
                                            }
                                            
                                            
                                            v.assign(travMap);
                                    } else if (setting == ESetting.NetworkTravStrategy) {
										// Value is received as integer from the server, first convert to int.
										int ival = Integer.parseInt(value);
										v.assign(ival);
									} else {
                                        // special case for encrypted settings
                                        if (v instanceof SettingEncryptedString) {
                                                v.assign(value);
                                        } else {
                                                v.deserializeSimple(value);
                                        }                                                               
                                    }
                                    mProvisioningData.getAppData().put(lname, mProvisioningData.new Data(lname, v));
                            } catch (Exception e) {
                                    logError("Invalid value \"" + value + "\" for setting \"" + setting.getName() + "\".");
                            }
                    } else {
                            // Names not mapped as app settings are tried as account settings under
                            // the same "AppData/" key and stored in the app data map, not in any
                            // account.
                            EAccSetting accSetting = mProvMap.getAccSetting(lname);
                            if (accSetting != null) {
                                    try {
                                            SimpleSettingValue v = ((SimpleSettingValue) accSetting.getType().getInstance());                                                                   
                                            value = preProcessSettingValue(accSetting, value);
                                            v.deserializeSimple(value);

                                            mProvisioningData.getAppData().put(lname, mProvisioningData.new Data(lname, v));
                                } catch (Exception e) {
                                    logError("Invalid value \"" + value + "\" for account setting \"" + accSetting.getName() + "\".");
                                }
                            }
                    }			    					
            } else if(mParsingGuiData) { 
        		// GUI data skips preProcess, so values are deserialized exactly as received.
        		ESetting setting = mProvMap.getSetting("GuiData/" + name);
    			if(setting != null) {
    				try {
    					SimpleSettingValue v = (SimpleSettingValue) setting.getType().getInstance();
                        // special case for encrypted settings
                        if (v instanceof SettingEncryptedString) {
                                v.assign(value);
                        } else {
                                v.deserializeSimple(value);
                        }                   					

                        Data data = mProvisioningData.new Data("GuiData/" + name, v);
    					mProvisioningData.getGuiData().add(data);
    				} catch (Exception e) {
						logError("Invalid value \"" + value + "\" for setting \"" + setting.getName() + "\".");
    				}
    			}
			} else if(mParsingExtList && mParsingExt) {					
	            // ext_list ext outside an account. For example, ext "foo" with data "bar" becomes
	            // "AppData/foo_bar". It is tried as an app setting first and then as an account
	            // setting; only the account setting path runs preProcess.
	            String lname = "AppData/" + parentNameContainer + "_" + name;
				ESetting setting = mProvMap.getSetting(lname);
				if(setting != null) { //standard app setting
					try {
						SimpleSettingValue v = (SimpleSettingValue) setting.getType().getInstance();
                        // special case for encrypted settings
                        if (v instanceof SettingEncryptedString) {
                                v.assign(value);
                        } else {
                                v.deserializeSimple(value);
                        }                  

                        mProvisioningData.getAppData().put(lname, mProvisioningData.new Data(lname, v));
                        Log.d("ProvXmlHand", "Parsing EXT: " + name + " = " + value);

					} catch (Exception e) {
						logError("Invalid value \"" + value + "\" for setting \"" + setting.getName() + "\".");
					}
				} else {
					EAccSetting accSetting = mProvMap.getAccSetting(lname);
					if (accSetting != null) {
						try {
                            SimpleSettingValue v = ((SimpleSettingValue) accSetting.getType().getInstance());
							value = preProcessSettingValue(accSetting, value);
							v.deserializeSimple(value);
							mProvisioningData.getAppData().put(lname, mProvisioningData.new Data(lname, v));
						} catch (Exception e) {
							logError("Invalid value \"" + value + "\" for account setting \"" + accSetting.getName() + "\".");
						}
					}	
				}
			}
        } else if(localName.equalsIgnoreCase("codec")) {
                // When parsing fails, enabled falls back to false, priority to 0 and payload to
                // null. Each failure is logged but does not stop the codec from being added.
                String codecName = attributes.getValue("name");

				String enabled = attributes.getValue("enabled");
				String prio    = attributes.getValue("prio");
				String pt      = attributes.getValue("pt");

                boolean bval = false;
                try {
                	bval = (new Variant(Variant.EVariantType.eBoolean, enabled)).getBoolean();
                } catch(Exception e) {
                    logError("Invalid enabled attribute value for codec: " + codecName);
                }

                Integer payload = null;
                
                if(pt != null) {
	                try {
	                	payload = (new Variant(Variant.EVariantType.eInt, pt)).getInt();
	                } catch(Exception e) {
	                	Log.w("ProvXmlHand", "Invalid (or not provided) pt attribute value for codec: " + codecName);
	                }
                }
                
                int ival = 0;
                try {
                	ival = (new Variant(Variant.EVariantType.eInt, prio)).getInt();
                } catch(Exception e) {
                	Log.w("ProvXmlHand", "Invalid (or not provided) prio attribute value for codec: " + codecName);
                }
                
                // Audio flags are checked before the video ones. Each codec's key combines the
                // network prefix and the name, for example "CoreData/CodecWifi/PCMU".
                if(mParsingWifiCodecs) {
        			mProvisioningData.getCoreData().codecs.add(mProvisioningData.new Codec("CoreData/CodecWifi/" + codecName, bval, ival, payload));
                } else if(mParsingCellCodecs) {
        			mProvisioningData.getCoreData().codecs.add(mProvisioningData.new Codec("CoreData/CodecCell/" + codecName, bval, ival, payload));
                } else if (mParsingWifiVideoCodecs || mParsingCellVideoCodecs) {
                    // if a codec with this name was already added, enable it when it is enabled here;
                    // otherwise add it as a new codec.
                    Codec c = null;
                    // The search covers every codec added so far, audio included, and matches on
                    // the name suffix.
                    for( Codec codec : mProvisioningData.getCoreData().codecs ) {

                        if( codec.name.endsWith(codecName))   {
                            c = codec; 
                            break;
                        }                   	
                    }
                    if( c != null ) {
                        // Reads as (c.enabled || bval) ? true : false, so a later entry can enable
                        // a matched codec but never disable it; its priority and payload are
                        // ignored.
                        c.enabled = c.enabled || bval ? true : false;
                    } else {
	                    // Wi-Fi is tested first, so under codec_list_video, where both flags are
	                    // set, a new codec is added only under the Wi-Fi key. A later cell listing
	                    // of the same name merges into it.
	                    if( mParsingWifiVideoCodecs ) {
                            mProvisioningData.getCoreData().codecs.add( mProvisioningData.new Codec("CoreData/CodecWifi/" + codecName, bval, ival, payload) );
	        			} else if(mParsingCellVideoCodecs) {
                            mProvisioningData.getCoreData().codecs.add( mProvisioningData.new Codec("CoreData/CodecCell/" + codecName, bval, ival, payload) );
	                    }	
                    }

        		} 
        	} else if(localName.equalsIgnoreCase("rule")) {
				// Incremented before use, so the third rule in an ext named "foo" gets key
				// "Account/foo_Rule3". match, remove and add default to "", but name may stay
				// null.
				mCurrentRule++;
				Rule rule = null;
				if(mParsingExt) {
					String lname = "Account/" + parentNameContainer + "_Rule" + mCurrentRule;
					String name =attributes.getValue("name");
					String match =attributes.getValue("match");
					String remove =attributes.getValue("remove");
					String add =attributes.getValue("add");
					String numberToTest =attributes.getValue("numberToTest"); 
					
					if(match == null) match = "";
					if(remove == null) remove = "";
					if(add == null) add = "";
					
		        	rule = mCurrentAccount.new Rule(lname, name, match, remove, add);
	        		mCurrentAccount.rules.add(rule);			        							
				} else {
					String lname = "Account/Rule" + mCurrentRule;
					String name =attributes.getValue("name");
					String match =attributes.getValue("match");
					String remove =attributes.getValue("remove");
					String add =attributes.getValue("add");
					String numberToTest =attributes.getValue("numberToTest"); 
					
					if(match == null) match = "";
					if(remove == null) remove = "";
					if(add == null) add = "";
					
		        	rule = mCurrentAccount.new Rule(lname, name, match, remove, add);		   
	        		mCurrentAccount.rules.add(rule);
	        				
				}
			} else if(localName.equalsIgnoreCase("sip_header")) {
				String headers =attributes.getValue("headers");
				String action =attributes.getValue("action");
				String methods =attributes.getValue("methods");
				String name =attributes.getValue("name");
				String value =attributes.getValue("value");
				
        		// All five attributes are passed as received, so any of them may be null.
        		CustomSipHeader customSipHeader = mCurrentAccount.new CustomSipHeader(headers, action, methods, name, value);		   
        		mCurrentAccount.customSipHeaderList.add(customSipHeader);
			
        	} else if(localName.equalsIgnoreCase("gui_behaviour")) {
        		// gui_behaviour tags outside gui_behaviour_list are ignored.
        		if(mParsingGuiBehaviours) {
        			String name = attributes.getValue("name");
        			String value = attributes.getValue("value");
        			ESetting setting = mProvMap.getSetting("GuiBehaviour/" + name);
        			if(setting != null) {
        				try {
        					SimpleSettingValue v = (SimpleSettingValue) setting.getType().getInstance();

        					 // special case for encrypted settings
                            if (v instanceof SettingEncryptedString) {
                                    v.assign(value);
                            } else {
                                    v.deserializeSimple(value);
                            } 
                            
        					Data data = mProvisioningData.new Data("GuiBehaviour/" + name, v);
        					mProvisioningData.getGuiBehaviours().add(data);
        				} catch (Exception e) {
							logError("Invalid value \"" + value + "\" for setting \"" + setting.getName() + "\".");
        				}
        			}
        		}
			} else if(localName.equalsIgnoreCase("elem")) {
				if(mParsingGuiView) {
					String name = attributes.getValue("name");
					String hide = attributes.getValue("hide");
					String ro = attributes.getValue("ro");
					
					// The key is the view's mapName plus "/" plus the element name. hide and ro
					// are parsed only when present and otherwise stay null.
					String elem = mCurrentGuiView.mapName + "/" + name;
					try {
						if(mCurrentGuiView != null)
							mCurrentGuiView.elements.add(mProvisioningData.new GuiElement(elem,
									(hide == null ? null : (new Variant(Variant.EVariantType.eBoolean, hide)).getBoolean()),
									(ro == null ? null : (new Variant(Variant.EVariantType.eBoolean, ro)).getBoolean())));
					} catch (Exception e) {
						logError("Invalid value for \"hide\" or \"ro\" attrribute for gui view element \"" + elem + "\".");
					}
				}   	            	
            } else if(!localName.equalsIgnoreCase("ext"))  {
            	// Adds two entries per tag: "LdapData/<name>" from the filter attribute and
            	// "LdapMapData/<name>" from the value attribute. The first is added before the
            	// second is built, so if the second fails, only the first is kept.
            	if(localName.equalsIgnoreCase("ldap_map")) {
        			if(mParsingLdapMap) {
        				String val = attributes.getValue("value");
                        String attr = attributes.getValue("name");        				
        				ESetting setting = mProvMap.getSetting("LdapData/" + attr);
        				ESetting setting2 = mProvMap.getSetting("LdapMapData/" + attr);
        				if(setting != null) {
        					try {
            					String filter = attributes.getValue("filter");
	        					SimpleSettingValue v = (SimpleSettingValue) setting.getType().getInstance();
	        						v.deserializeSimple(filter);
	        					Data data = mProvisioningData.new Data("LdapData/" + attr, v);
	        					mProvisioningData.getLdapData().add(data);
		        								        				
		        				v = (SimpleSettingValue) setting2.getType().getInstance();
	        						v.deserializeSimple(val);
	        					data = mProvisioningData.new Data("LdapMapData/" + attr, v);
	        					mProvisioningData.getLdapData().add(data);
	        					
	        				} catch (Exception e) {
							logError("Invalid value \"" + attr + "\" for setting \"" + setting.getName() + "\".");        				}
        				}
        			}
        		}
        		
  			else if(localName.equalsIgnoreCase("dns_list")) {
				// The counter restarts per list, and dnsListExist is set even when the list is
				// empty.
				mParsingDns = true;
				mDnsCount = 0;
				if (mCurrentAccount != null)
					mCurrentAccount.dnsListExist = true;
			} else if(localName.equalsIgnoreCase("dns")) {
				String lname;

				// The counter advances for every dns tag, but storage needs an open dns_list and a
				// count below 5. With five entries, dnsServer1 to dnsServer4 are kept and the
				// fifth is dropped.
				mDnsCount++;
				lname = "Account/dnsServer" + mDnsCount;

				String val = attributes.getValue("value");

				DnsServer dnsServer = mCurrentAccount.new DnsServer(lname, val);

				if (mParsingDns && mDnsCount < 5)
					mCurrentAccount.dnsServers.add(dnsServer);

			} else if(localName.equalsIgnoreCase("busy_lamp_field")) {
				mParsingBlf = true;
			} else if(localName.equalsIgnoreCase("shared_call_appearance")) {
				mParsingSca = true;
			} else if(localName.equalsIgnoreCase("remote_line_list")){
				// Routes the nested line list to BLF when both are open; endElement clears the
				// flag by the same rule.
				if(mParsingBlf)
					mParsingBlfLines = true;
				else if(mParsingSca)
					mParsingScaLines = true;
			} else if(localName.equalsIgnoreCase("monitored_line")) {
				String value = attributes.getValue("value");
				// monitored_line values are stored as raw strings, with no map lookup or
				// conversion; a missing value attribute adds null.
				if(mParsingBlfLines)
					mProvisioningData.getCoreData().blfLines.add(value);
				else if(mParsingScaLines)
					mProvisioningData.getCoreData().scaLines.add(value);
			}
        }
    }

    /**
     * Method to initialize One to One and Group Intercom settings 
     */
    private void resetIntercomSettings() {
        // "false" and "" defaults go into core data ahead of any provisioned intercom data, so any
        // intercom setting this document omits still gets an entry.
        resetSettingValue("CoreData/Intercom/oneToOneIntercomAvailable", "false");
        resetSettingValue("CoreData/Intercom/groupIntercomAvailable", "false");
        resetSettingValue("CoreData/Intercom/intercomCanInitiate", "false");
        resetSettingValue("CoreData/Intercom/serviceCode", ""); // for speed dial
        resetSettingValue("CoreData/Intercom/groupServiceCode", ""); // for group dial
        resetSettingValue("CoreData/Intercom/intercomIntercomIndexMap", ""); // for one to one intercom contacts
        resetSettingValue("CoreData/Intercom/intercomGroupIntercomIndexMap", ""); // for group intercom contacts
    }
    
    
    /**
     * Builds and appends one core data entry the same way the data branch does; names absent from
     * the map are skipped.
     */
    private void resetSettingValue(String name, String value) {
        ESetting setting = mProvMap.getSetting(name);
        try {
            if(setting != null) {
                SimpleSettingValue settingValue = (SimpleSettingValue) setting.getType().getInstance();
                value = preProcessSettingValue(setting, value);
                // special case for encrypted settings
                if (settingValue instanceof SettingEncryptedString) {
                    settingValue.assign(value);
                } else {
                    settingValue.deserializeSimple(value);
                }                       
                Data data = mProvisioningData.new Data(name, settingValue);
                mProvisioningData.getCoreData().data.add(data);
            } 
        } catch (Exception e) {
            logError("Invalid value \"" + value + "\" for setting \"" + setting.getName() + "\".");
        }
    }
        
    /**
     * Mirrors startElement: it clears section flags and, for account, gui_view and the intercom
     * tags, commits what was built between the start and end tags.
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
		if(localName.equalsIgnoreCase("login_response")) {
			mParsingLoginResponse = false;
		}        
		else if(localName.equalsIgnoreCase("core_data_list")) {
        	mParsingCoreData = false;
        } else if(localName.equalsIgnoreCase("codec_list_wifi") || localName.equalsIgnoreCase("codec_list_audio_wifi")) {
        	mParsingWifiCodecs = false;
        } else if(localName.equalsIgnoreCase("codec_list_cell") || localName.equalsIgnoreCase("codec_list_audio_cell")) {
        	mParsingCellCodecs = false;
        } else if(localName.equalsIgnoreCase("codec_list_video_wifi")) {
        	mParsingWifiVideoCodecs = false;
        } else if(localName.equalsIgnoreCase("codec_list_video_cell")) {
        	mParsingCellVideoCodecs = false;
        } else if (localName.equalsIgnoreCase("codec_list_video")) {
            mParsingCellVideoCodecs = false;
            mParsingWifiVideoCodecs = false;
        } else if(localName.equalsIgnoreCase("intercom")) {
        	mParsingIntercom = false;
                        	
            // Both conditions together are needed to keep serviceCode as provisioned. For example,
            // serviceCode "*55" with no "##"-only item in the one-to-one list gets an empty
            // serviceCode entry appended after it.
            if (mDirectIntercomSupported && mIntercom1To1Supported){
                // direct intercom is supported: keep the provisioned coredata intercom serviceCode.
            } 
            else {
                ESetting setting = mProvMap.getSetting("CoreData/Intercom/serviceCode");
                String value = "";
                try{
                    if(setting != null) {
                        SimpleSettingValue settingValue = (SimpleSettingValue) setting.getType().getInstance();
                        value = preProcessSettingValue(setting, value);
                        // special case for encrypted settings
                        if (settingValue instanceof SettingEncryptedString) {
                            settingValue.assign(value);
                        } else {
                            settingValue.deserializeSimple(value);
                        }                       
                        Data data = mProvisioningData.new Data("CoreData/Intercom/serviceCode", settingValue);
                        mProvisioningData.getCoreData().data.add(data);
                    }
                } catch (Exception e) {
                    logError("Invalid value (Intercom) \"" + value + "\" for setting \"" + setting.getName() + "\".");
                }
            }				
        } else if(localName.equalsIgnoreCase("intercom_one_to_one_list")) {
        	mParsingIntercom1to1 = false;
        	// Trimmed and stored even when empty, so a list with no usable items gives an empty
        	// index map.
        	mIntercom1to1 = mIntercom1to1.trim();
        	
			ESetting setting = mProvMap.getSetting("CoreData/Intercom/intercomIntercomIndexMap");
        	String value = mIntercom1to1;
			if(setting != null) {
				try {
					SimpleSettingValue settingValue = (SimpleSettingValue) setting.getType().getInstance();
					value = preProcessSettingValue(setting, value);
                    // special case for encrypted settings
                    if (settingValue instanceof SettingEncryptedString) {
                            settingValue.assign(value);
                    } else {
                            settingValue.deserializeSimple(value);
                    }   

                    Data data = mProvisioningData.new Data("CoreData/Intercom/intercomIntercomIndexMap", settingValue);
					mProvisioningData.getCoreData().data.add(data);
				} catch (Exception e) {
					logError("Invalid value (Intercom) \"" + value + "\" for setting \"" + setting.getName() + "\".");
				}
			}
    	}else if(localName.equalsIgnoreCase("intercom_group_list")) {
        	mParsingIntercom1toN = false;
        	// Same commit as the one-to-one list, for the group index map.
        	mIntercom1toN = mIntercom1toN.trim();
			ESetting setting = mProvMap.getSetting("CoreData/Intercom/intercomGroupIntercomIndexMap");
        	String value = mIntercom1toN;
			if(setting != null) {
				try {
					SimpleSettingValue settingValue = (SimpleSettingValue) setting.getType().getInstance();
					value = preProcessSettingValue(setting, value);
                     // special case for encrypted settings
                    if (settingValue instanceof SettingEncryptedString) {
                            settingValue.assign(value);
                    } else {
                            settingValue.deserializeSimple(value);
                    }  
                    Data data = mProvisioningData.new Data("CoreData/Intercom/intercomGroupIntercomIndexMap", settingValue);
					mProvisioningData.getCoreData().data.add(data);
				} catch (Exception e) {
					logError("Invalid value (Intercom) \"" + value + "\" for setting \"" + setting.getName() + "\".");
				}
			}
        } else if(localName.equalsIgnoreCase("account")) {
        	mParsingAccount = false;
        	// The account is added even if some of its data values failed to parse; those values
        	// are simply absent.
        	mProvisioningData.getAccounts().add(mCurrentAccount);
        } else if(localName.equalsIgnoreCase("rule_list")) {
        	mParsingRules = false;
        	// Reset on end as well as start, so rule tags outside any rule_list number from 1
        	// again.
        	mCurrentRule = 0;
        } else if(localName.equalsIgnoreCase("ext_list")) {
        	mParsingExtList = false;
        } else if(localName.equalsIgnoreCase("ext")) {
        	mParsingExt = false;
        	// Clearing the name keeps later keys from carrying this ext's prefix.
        	parentNameContainer = "";
        } else if(localName.equalsIgnoreCase("app_data_list")) {
        	mParsingAppData = false;
        } else if(localName.equalsIgnoreCase("gui_behaviour_list")) {
        	mParsingGuiBehaviours = false;
        } else if(localName.equalsIgnoreCase("gui_data_list")) {
        	mParsingGuiData = false;
        } else if(localName.equalsIgnoreCase("ldap_data_list")) {
        	mParsingLdapData = false;
        } else if(localName.equalsIgnoreCase("ldap_map_list")) {
    		mParsingLdapMap = false;
    	} else if(localName.equalsIgnoreCase("gui_view")) { 
        	mParsingGuiView = false;
        	// The view is committed with whatever elements parsed; elements with bad attributes
        	// were skipped.
        	mProvisioningData.getGuiViews().add(mCurrentGuiView);
        } else if(localName.equalsIgnoreCase("dns_list"))
			mParsingDns = false;
		else if(localName.equalsIgnoreCase("busy_lamp_field")) {
			mParsingBlf = false;
		} else if(localName.equalsIgnoreCase("shared_call_appearance")) {
			mParsingSca = false;
		} else if(localName.equalsIgnoreCase("remote_line_list")){
			// Clears only the BLF lines flag when BLF is still open, matching the routing chosen
			// on the start tag.
			if(mParsingBlf)
				mParsingBlfLines = false;
			else if(mParsingSca)
				mParsingScaLines = false;
		}

    }
    
    /**
     * Turns server-sent enum indices into enum names for deserializeSimple. For example,
     * VideoQualityLevel "2" becomes EVideoQualityLevel.values()[2].name(). Settings not listed are
     * returned unchanged; a bad number or index throws to the caller's catch.
     */
    private String preProcessSettingValue(ESetting setting, String value){
    	if ( setting == ESetting.VideoQualityLevel ){
    		value = EVideoQualityLevel.values()[Integer.parseInt(value)].name();
    		
    	} else if ( setting == ESetting.RingbackTone ){
    		// RingbackTone and LdapSearchScope accept either an index or a name: a non-numeric
    		// value is returned as received.
    		try {
    			// if we are getting a number
    			int ringTone = Integer.parseInt(value);
    			value = ERingbackToneType.values()[ringTone].name();
    		} catch (NumberFormatException ex){
    			// not a number: keep the enum name as received.
    		}
    	
    	} else if ( setting == ESetting.LdapSearchScope ){
    		try {
    			// if we are getting a number
    			int scope = Integer.parseInt(value);
    			value = ELdapSearchScope.values()[scope].name();
    		} catch (NumberFormatException ex){
    			// not a number: keep the enum name as received.
    		}
    		
    	} else if ( setting == ESetting.TsmTransport ){
    		int idx = Integer.parseInt(value);
    		// received index is one lower than the ETsmTransportType ordinal.
    		idx++;
    		value = ETsmTransportType.values()[idx].name();
    		
    	} else if ( setting == ESetting.TscfMediaTransport ) {
    		int idx = Integer.parseInt(value);
    		value = ETSCFMediaTransportType.values()[idx].name();
    	}
    	return value;
    }
    
    /**
     * Account-setting variant; all six listed settings must be numeric. TsmTransportAcc uses the
     * same plus-one offset, so "0" gives values()[1]. Any other setting passes through unchanged.
     */
    private String preProcessSettingValue(EAccSetting setting, String value){
    	if ( setting == EAccSetting.DtmfType ) {
    		int idx = Integer.parseInt(value);
    		value = EDtmfType.values()[idx].name();
    		
    	} else if ( setting == EAccSetting.SipTransport ) {
    		
    		int idx = Integer.parseInt(value);
    		value = ESipTransportType.values()[idx].name();
    		
    	} else if ( setting == EAccSetting.EncryptAudio) {
    		
    		int idx = Integer.parseInt(value);
    		value = EEncryptAudio.values()[idx].name();
    		
    	} else if ( setting == EAccSetting.PrackMode ) {
    		
    		int idx = Integer.parseInt(value);
    		value = EPrackMode.values()[idx].name();

    	} else if ( setting == EAccSetting.TsmTransportAcc ) {
    		
    		int idx = Integer.parseInt(value);
    		idx++;
    		value = ETsmTransportType.values()[idx].name();    		

    	} else if ( setting == EAccSetting.TscfMediaTransportAcc) {
    		
    		int idx = Integer.parseInt(value);
    		value = ETSCFMediaTransportType.values()[idx].name();   

    	}

    	return value;
    }
    
	/**
	 * Adds the parser's current line and column to each message, so every logged value can be
	 * traced to its place in the XML.
	 */
	private void logError(String str) {
		Log.e("ProvXmlHand", str + " < XML location - line:" + mLocator.getLineNumber() + " - column:" + mLocator.getColumnNumber() + " >");
	}
}
