/*
 * Works out, when constructed, how the stored settings relate to the running build and then
 * carries old data forward. It reads the persisted settings revision, account-settings revision
 * and build revision, compares them with the current ones, and records whether this is a new
 * install, a settings upgrade or a new build. upgradeSettingOnRead rewrites raw values as they are
 * read, while upgradeSettings and upgradeAccounts run chained, one-step-at-a-time migrations that
 * persist each new revision. The remaining public methods reapply branding defaults and forced
 * values. The old revision fields are shared state that the chained steps advance, so the order in
 * which these methods are called changes what they do.
 */
package com.lanvino.common.controller.settings.upgrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.billing.EBillingItem;
import com.lanvino.common.controller.billing.google.GoogleBillingItemMap;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ENatTravStrategy;
import com.lanvino.common.controller.settings.ENatTravStrategyElem;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettings;
import com.lanvino.common.controller.settings.Variant;
import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.controller.settings.branding.Branding;
import com.lanvino.common.controller.settings.branding.EAccTemplateType;
import com.lanvino.common.controller.settings.branding.EBatterySaverMode;
import com.lanvino.common.controller.settings.branding.ECodecType;
import com.lanvino.common.controller.settings.branding.EDtmfType;
import com.lanvino.common.controller.settings.branding.EEncryptAudio;
import com.lanvino.common.controller.settings.branding.ETravStrategy;
import com.lanvino.common.controller.settings.persister.SettingsPersister;
import com.lanvino.common.controller.settings.types.SettingEncryptedString;
import com.lanvino.common.controller.settings.types.SettingString;
import com.lanvino.common.controller.settings.types.SettingType;
import com.lanvino.common.controller.settings.types.SettingValue;
import com.lanvino.common.controller.settings.types.SettingsStringEncoder;
import com.lanvino.common.controller.settings.types.SimpleSettingValue;
import com.lanvino.common.mdm.Factories;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.device.Device;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Each instance holds a snapshot of the revision state taken in the constructor. Every later
 * method decides what to do from these fields and the branding, not by rereading storage.
 */
public class SettingsUpgradeManager {
	private Context mContext;
	private Branding mBranding;
	private SharedPreferences mDefaultSharedPrefs;
	
	/**
	 * Settings revision found in storage, or 0 when none is stored. Each chained upgrade step
	 * raises it by one, so it may differ from the stored value after upgradeSettings has run.
	 */
	private int mOldSettingsVersion;
	private int mNewSettingsVersion;
	/**
	 * Set only when no settings revision is stored and the legacy preference key is absent. Every
	 * migration method treats this case as having nothing to migrate.
	 */
	private boolean mIsNewInstall;
	/**
	 * True when a settings revision is stored and differs from the current one. It is also true
	 * when no revision is stored but legacy preferences exist.
	 */
	private boolean mIsUpgrade;
	
	/**
	 * Same idea as mOldSettingsVersion but for the per-account settings. upgradeAccounts advances
	 * it step by step.
	 */
	private int mOldAccSettingsVersion;
	private int mNewAccSettingsVersion;
	/**
	 * True whenever the stored account revision (0 if none) differs from the current one,
	 * including a downgrade.
	 */
	private boolean mIsAccUpgrade;
	
	/**
	 * Build revision strings are compared as text for mIsNewBuildRevision and as numbers for the
	 * revision-gated migrations in upgradeSettings.
	 */
	private String mOldBuildRevision;
	private String mNewBuildRevision;
	/**
	 * -1 stays here when the stored or current revision string is not numeric. Because -1 is below
	 * every threshold and never reaches one, no revision-gated migration runs in that case.
	 */
	private int mOldBuildRevisionInt = -1;
	private int mNewBuildRevisionInt = -1;
	
	
	/**
	 * True whenever the stored build revision text differs from the current one. It is also true
	 * on a first run, where the stored value defaults to "0".
	 */
	private boolean mIsNewBuildRevision;
	
	/**
	 * Gathers all revision state up front, so the rest of the class works on fixed old/new pairs
	 * instead of querying storage again.
	 */
	public SettingsUpgradeManager(Context context, Branding branding) {
		mContext = context;
		mBranding = branding;
		mDefaultSharedPrefs = Factories.getIOFactory().getDefaultSharedPreferences(mContext);
		
		mOldSettingsVersion = 0;
		// Only the first raw element is parsed. A stored value that is not an integer makes
		// parseInt throw out of the constructor.
		if(SettingsPersister.isPersisted(ESetting.SettingsRevision))
			mOldSettingsVersion = Integer.parseInt(SettingsPersister.readRaw(ESetting.SettingsRevision).get(0));
		mNewSettingsVersion = ESetting.getSettingsVersion();
		
		if (mOldSettingsVersion == 0) {
			// no persisted settings revision: considered as upgrade if old settings SharedPrefs exist,
			// otherwise considered as a new install
			if (mDefaultSharedPrefs.contains("Ringtone_PrefKey")) {
				mIsNewInstall = false;
				mIsUpgrade = true;
			} else {
				mIsNewInstall = true;
				mIsUpgrade = false;
			}
		} else {
			mIsNewInstall = false;
			// Any difference sets the flag. For example, stored 10 against current 12 is an
			// upgrade, and stored 13 against current 12 is one too, even though no chained step in
			// upgradeSettings handles a downward move.
			mIsUpgrade = mOldSettingsVersion != mNewSettingsVersion;
		}
		
		mOldAccSettingsVersion = 0;
		// Read the same way as the settings revision: 0 when absent, and the first raw element is
		// parsed as an integer.
		if(SettingsPersister.isPersisted(ESetting.AccSettingsRevision))
			mOldAccSettingsVersion = Integer.parseInt(SettingsPersister.readRaw(ESetting.AccSettingsRevision).get(0));
		mNewAccSettingsVersion = EAccSetting.getAccSettingsVersion();
		mIsAccUpgrade = mOldAccSettingsVersion != mNewAccSettingsVersion;
		
		// "0" is the default when no build revision is stored. A first run therefore always counts
		// as a new build revision unless the current revision is also "0".
		mOldBuildRevision = "0";
		if(SettingsPersister.isPersisted(ESetting.BuildRevision))
			mOldBuildRevision = SettingsPersister.readRaw(ESetting.BuildRevision).get(0);
		mNewBuildRevision = Utils.getRevision();
		mIsNewBuildRevision = ! (mOldBuildRevision.equals(mNewBuildRevision));
		// Both values are parsed in one try block. If the old string fails, the new one is never
		// parsed, so both stay -1. If only the new one fails, the old value is kept and the new
		// one stays -1; either way no revision-gated step can run.
		try {
			mOldBuildRevisionInt = Integer.parseInt(mOldBuildRevision);
			mNewBuildRevisionInt = Integer.parseInt(mNewBuildRevision);
		}catch (Exception e) {
			Log.e("SettingsUpgradeManager", "Invalid build revision format!");
		}
	}
	
	public boolean isUpgrade() {
		return mIsUpgrade;
	}
	
	public boolean isNewInstall() {
		return mIsNewInstall;
	}
	
	public boolean isNewBuildRevision() {
		return mIsNewBuildRevision;
	}
	
	public int getOldSettingsRevision() {
		return mOldSettingsVersion;
	}
	
	public int getNewSettingsRevision() {
		return mNewSettingsVersion;
	}
	
	public int getOldAccSettingsRevision() {
		return mOldAccSettingsVersion;
	}
	
	public int getNewAccSettingsRevision() {
		return mNewAccSettingsVersion;
	}
	
	// returns true if upgraded
	public boolean upgradeSettingOnRead(ESetting setting, ArrayList<String> data) {
		boolean wasUpgraded = false;
		// For stores older than version 4, the encoder is switched to the old key first. This lets
		// the version 3 conversion decode encrypted parts that were written under it.
		if(mOldSettingsVersion < 4 && mNewSettingsVersion >= 4) {
			SettingsStringEncoder.useOldKey();
		}
		if(mOldSettingsVersion < 3  && mNewSettingsVersion >= 3) {
			// The `|| wasUpgraded` keeps an earlier true result; placing the call first ensures
			// the conversion always runs, whatever the earlier result was.
			wasUpgraded = upgradeSettingOnReadForVer3(setting, data) || wasUpgraded;
		}
		if(mOldSettingsVersion < 4  && mNewSettingsVersion >= 4) {
			wasUpgraded = upgradeSettingOnReadForVer4(setting, data) || wasUpgraded;
			// After the version 4 re-encryption the encoder is left on the new key, so later
			// conversions and normal reads use it.
			SettingsStringEncoder.useNewKey();
		}
		if(mOldSettingsVersion < 5  && mNewSettingsVersion >= 5) {
			wasUpgraded = upgradeSettingOnReadForVer5(setting, data) || wasUpgraded;
			// Switches the encoder to the new key again, also covering the case where the stored
			// version is exactly 4 and the version 4 block was skipped.
			SettingsStringEncoder.useNewKey();
		}
		if(mOldSettingsVersion < 10  && mNewSettingsVersion >= 10) {
			wasUpgraded = upgradeSettingOnReadForVer10(setting, data) || wasUpgraded;
		}
		if(mOldSettingsVersion < 11  && mNewSettingsVersion >= 11) {
			wasUpgraded = upgradeSettingOnReadForVer11(setting, data) || wasUpgraded;
		}
		if(mOldSettingsVersion < 12  && mNewSettingsVersion >= 12) {
			wasUpgraded = upgradeSettingOnReadForVer12(setting, data) || wasUpgraded;
		}
		// A value that is not an integer is replaced by the branding default. An empty list also
		// lands here, because get(0) throws and the catch handles it the same way.
		if(ESetting.ProvisioningServerType == setting) {
			try {
				Integer.parseInt(data.get(0));
			}catch (Exception e) {
				data.clear();
				data.add(Integer.valueOf(mBranding.getInt(ESetting.ProvisioningServerType)).toString());
				wasUpgraded = true;
			}
		}
		
		// On any new build revision the stored EULA is replaced by the branding value, whatever
		// was stored. The branding value's serialized strings become the new raw data.
		if(mIsNewBuildRevision && ESetting.HtmlEula == setting) {
			String[] datas =  mBranding.getSettingValue(ESetting.HtmlEula).serialize();
			data.clear();
			for(String s : datas) {
				data.add(s);
			}
			wasUpgraded = true;
		}

		return wasUpgraded;
	}

	/**
	 * Applies to per-account slots, i.e. names starting with "Account" that are under 10
	 * characters, such as "Account0". It reads the old list-of-key/value-pairs layout into a map
	 * and reassigns that map to the Account setting type. The result is then re-serialized into
	 * the same list.
	 */
	private boolean upgradeSettingOnReadForVer3(ESetting setting, ArrayList<String> data) {
		boolean wasUpgraded = false;
		if(setting.name().startsWith("Account") && setting.name().length() < 10) {
			// The old layout is described inline as a list of pairs, each with an EAccSetting enum
			// key and a container value. This lets the generic deserializer parse the legacy
			// strings.
			SettingValue sv = SettingType.List(SettingType.KeyValuePair(SettingType.Enum(EAccSetting.class),SettingType.Container())).getInstance();
			sv.deserialize(data.toArray(new String[data.size()]));
			@SuppressWarnings("unchecked")
			Map<EAccSetting, SimpleSettingValue<Object>> map = (Map<EAccSetting, SimpleSettingValue<Object>>)sv.convert(null, Map.class, EAccSetting.class, SimpleSettingValue.class);
			sv = SettingType.Account().getInstance();
			sv.assign(map);
			data.clear();
			for(String s : sv.serialize()) {
				data.add(s);
			}
			wasUpgraded = true;
		}
		return wasUpgraded;
	}
	
	/**
	 * Re-encrypts encrypted strings and whole accounts. Each is decoded under the old key, the
	 * encoder is switched to the new key, and it is serialized again. All other setting types pass
	 * through unchanged and the method returns false.
	 */
	private boolean upgradeSettingOnReadForVer4(ESetting setting, ArrayList<String> data) {
		boolean wasUpgraded = false;
		if(setting.getType().equals(SettingType.EncryptedString()) || setting.getType().equals(SettingType.Account())) {
			// The key switch must come before deserialize and the switch back before serialize.
			// Otherwise the value would be decoded and encoded with the same key and nothing would
			// change.
			SettingsStringEncoder.useOldKey();
			SettingValue sv = setting.getType().getInstance();
			sv.deserialize(data.toArray(new String[data.size()]));
			SettingsStringEncoder.useNewKey();
			data.clear();
			for(String s : sv.serialize()) {
				data.add(s);
			}
			wasUpgraded = true;
		}
		return wasUpgraded;
	}
	
	
	/**
	 * Removes the first occurrence of codecShortName together with everything up to and including
	 * the next "|". For example, "[A|OPUSWB:1|B]" becomes "[A|B]". Only the first occurrence is
	 * removed. When it is the last entry, it is removed with the "|" before it, keeping the closing
	 * bracket.
	 */
	private String RemoveUnSupportedCodec(String codecPrioritiesWifiString, String codecShortName){
		
		int first_OPUSSWB = codecPrioritiesWifiString.indexOf(codecShortName);
		if(first_OPUSSWB != -1 ){
			
			int last_OPUSWB = codecPrioritiesWifiString.indexOf("|", first_OPUSSWB);
			StringBuffer sb = new StringBuffer(codecPrioritiesWifiString);
			if(last_OPUSWB == -1) {
				int start = first_OPUSSWB;
				if(start > 1 && codecPrioritiesWifiString.charAt(start - 1) == '|') {
					start--;
				}
				sb.delete(start, codecPrioritiesWifiString.length() - 1);
				return sb.toString();
			}
			sb.delete(first_OPUSSWB, last_OPUSWB+1);
			return sb.toString();
		}
		return codecPrioritiesWifiString;
	}
	
	/**
	 * Drops the first and last character without checking what they are. It expects the "[...]"
	 * form that ArrayList.toString produces, and a string shorter than one character would make
	 * deleteCharAt throw.
	 */
	private String RemoveBracket(String codecPrioritiesWifiString){
		
		StringBuffer sb = new StringBuffer(codecPrioritiesWifiString);
		sb.deleteCharAt(codecPrioritiesWifiString.length()-1);
		sb.deleteCharAt(0);
		return sb.toString();
	}
	
	/**
	 * Rewrites the cell and Wi-Fi codec priority lists so they no longer contain the three listed
	 * codec names. Worked example: data ["A|OPUSWB:1|B"] becomes "[A|OPUSWB:1|B]", then "[A|B]",
	 * then "A|B", which is stored as the single element.
	 */
	private boolean upgradeSettingOnReadForVer5(ESetting setting, ArrayList<String> data) {
		boolean wasUpgraded = false;
		if(setting.name().startsWith("CodecPrioritiesCell") || setting.name().startsWith("CodecPrioritiesWifi")) {
			

			// ArrayList.toString wraps the elements in brackets and joins them with ", ". A
			// multi-element list is therefore collapsed into one string, and the whole string is
			// stored back as a single element.
			String codecPrioritiesString = data.toString();
			// OPUSSWB is removed before OPUSWB. Since indexOf matches substrings, the later search
			// for "OPUSWB" then no longer finds it inside a remaining "OPUSSWB".
			codecPrioritiesString = RemoveUnSupportedCodec(codecPrioritiesString, "OPUSSWB");
			codecPrioritiesString = RemoveUnSupportedCodec(codecPrioritiesString, "OPUSWB");
			codecPrioritiesString = RemoveUnSupportedCodec(codecPrioritiesString, "OPUSNB");
			codecPrioritiesString = RemoveBracket(codecPrioritiesString);
			
			data.clear();
			data.add(codecPrioritiesString.toString());
			
			wasUpgraded = true;
		}
		return wasUpgraded;
	}
	
	private boolean upgradeSettingOnReadForVer10(ESetting setting, ArrayList<String> data) {
		return false;
	}
	
	/**
	 * Renames the account EncryptAudio value "IfPossible" to the Optionally name. Entries have the
	 * form "Key:value". Scanning stops at the first EncryptAudio entry, whether or not it changed.
	 */
	private boolean upgradeSettingOnReadForVer11(ESetting setting, ArrayList<String> data) {
		boolean wasUpgraded = false;
		if(setting.name().startsWith("Account") && setting.name().length() < 10) {
			for(int i = 0; i < data.size(); i++) {
				String item = data.get(i);
				if(TextUtils.isEmpty(item)) {
					continue;
				}
				// Entries without ":" or starting with it are skipped. For any other entry, the
				// text before ":" must be an EAccSetting name, because valueOf throws otherwise
				// and nothing here catches it.
				int iSeparater = item.indexOf(":");
				if (iSeparater > 0) {
					EAccSetting key = EAccSetting.valueOf(item.substring(0, iSeparater));
					if (key == EAccSetting.EncryptAudio) {
						if (item.contains("IfPossible")) {
							item = item.replace("IfPossible", EEncryptAudio.Optionally.name());
							// Removing and reinserting at i keeps the entry's position. This has
							// the same effect as data.set(i, item).
							data.remove(i);
							data.add(i, item);
							wasUpgraded = true;
						}
						break;
					}
				}
				
			}
		}
		return wasUpgraded;
	}
	
	/**
	 * Maps the EncryptAudio values Optionally and BestEffort to Never, with the same scan and stop
	 * rules as the version 11 conversion. Since the version 11 step runs just before this one, a
	 * stored "IfPossible" goes to Optionally and then to Never within one read.
	 */
	private boolean upgradeSettingOnReadForVer12(ESetting setting, ArrayList<String> data) {
		boolean wasUpgraded = false;
		if (setting.name().startsWith("Account")
				&& setting.name().length() < 10) {
			for (int i = 0; i < data.size(); i++) {
				String item = data.get(i);
				if (TextUtils.isEmpty(item)) {
					continue;
				}
				int iSeparater = item.indexOf(":");
				if (iSeparater > 0) {
					EAccSetting key = EAccSetting.valueOf(item.substring(0,
							iSeparater));
					if (key == EAccSetting.EncryptAudio) {
						if (item.contains("Optionally")) {
							item = item.replace("Optionally", EEncryptAudio.Never.name());
							data.remove(i);
							data.add(i, item);
							wasUpgraded = true;
						}
						else if (item.contains("BestEffort")) {
							item = item.replace("BestEffort", EEncryptAudio.Never.name());
							data.remove(i);
							data.add(i, item);
							wasUpgraded = true;
						}
						break;
					}
				}

			}
		}
		return wasUpgraded;
	}

	/**
	 * Runs the one-time migrations on loaded settings. On a new install it just records the
	 * current revision and sets the audio API. Otherwise the build-revision-gated steps run first,
	 * then the revision chain. Each chain step persists its target revision and raises
	 * mOldSettingsVersion by one, so the next `==` test matches. Worked example: stored 9 and
	 * current 12 runs 9to10, 10to11 and 11to12 in this single call.
	 */
	public void upgradeSettings(ISettings<ESetting> settings) {
		if(mIsNewInstall) {
			Log.d("SettingsUpgradeManager", "upgradeSettings - new installation, nothing to upgrade.");
			settings.set(ESetting.SettingsRevision, mNewSettingsVersion);
			// Advancing the field here stops upgradeSettingOnRead from applying old-version
			// conversions to settings read after this point.
			mOldSettingsVersion = mNewSettingsVersion;
			applyAudioApiChange(settings);
		} else {
			// Build-revision steps are skipped when no settings revision was stored, because that
			// path goes through the full 0to1 migration instead. Example: old build 51000 and new
			// 53000 runs the 51903 and 52854 steps but not the 65738 one.
			if(mOldSettingsVersion > 0) {
				if(mOldBuildRevisionInt < 51903 && mNewBuildRevisionInt >= 51903) {
					upgradeForRev51903(settings);
				}
				if(mOldBuildRevisionInt < 52854 && mNewBuildRevisionInt >= 52854) {
					upgradeForRev52854(settings);
				}
				if(mOldBuildRevisionInt < 65738 && mNewBuildRevisionInt >= 65738) {
					upgradeForRev65738(settings);
				}
			}
			
			// The chained checks compare with `==` rather than `<`, so they depend on each step
			// updating mOldSettingsVersion. If a step forgot that, every later step would be
			// skipped.
			if(mOldSettingsVersion == 0 && mNewSettingsVersion >= 1) {
				Log.d("SettingsUpgradeManager", "Upgrading settings version from " + mOldSettingsVersion + " to " + mNewSettingsVersion);
				upgradeSettings0to1(settings);
			}
			if(mOldSettingsVersion == 1 && mNewSettingsVersion >= 2) {
				Log.d("SettingsUpgradeManager", "Upgrading settings version from " + mOldSettingsVersion + " to " + mNewSettingsVersion);
				upgradeSettings1to2(settings);
			}
			if(mOldSettingsVersion == 2 && mNewSettingsVersion >= 3) {
				Log.d("SettingsUpgradeManager", "Upgrading settings version from " + mOldSettingsVersion + " to " + mNewSettingsVersion);
				upgradeSettings2to3(settings);
			}
			if(mOldSettingsVersion == 3 && mNewSettingsVersion >= 4) {
				Log.d("SettingsUpgradeManager", "Upgrading settings version from " + mOldSettingsVersion + " to " + mNewSettingsVersion);
				upgradeSettings3to4(settings);
			}
			if(mOldSettingsVersion == 4 && mNewSettingsVersion >= 5) {
				Log.d("SettingsUpgradeManager", "Upgrading settings version from " + mOldSettingsVersion + " to " + mNewSettingsVersion);
				upgradeSettings4to5(settings);
			}
			if(mOldSettingsVersion == 5 && mNewSettingsVersion >= 6) {
				Log.d("SettingsUpgradeManager", "Upgrading settings version from " + mOldSettingsVersion + " to " + mNewSettingsVersion);
				upgradeSettings5to6(settings);
			}
			if(mOldSettingsVersion == 6 && mNewSettingsVersion >= 7) {
				Log.d("SettingsUpgradeManager", "Upgrading settings version from " + mOldSettingsVersion + " to " + mNewSettingsVersion);
				upgradeSettings6to7(settings);
			}
			if(mOldSettingsVersion == 7 && mNewSettingsVersion >= 8) {
				Log.d("SettingsUpgradeManager", "Upgrading settings version from " + mOldSettingsVersion + " to " + mNewSettingsVersion);
				upgradeSettings7to8(settings);
			}
			if(mOldSettingsVersion == 8 && mNewSettingsVersion >= 9) {
				Log.d("SettingsUpgradeManager", "Upgrading settings version from " + mOldSettingsVersion + " to " + mNewSettingsVersion);
				upgradeSettings8to9(settings);
			}
			if(mOldSettingsVersion == 9 && mNewSettingsVersion >= 10) {
				Log.d("SettingsUpgradeManager", "Upgrading settings version from " + mOldSettingsVersion + " to " + mNewSettingsVersion);
				upgradeSettings9to10(settings);
			}
			if(mOldSettingsVersion == 10 && mNewSettingsVersion >= 11) {
				Log.d("SettingsUpgradeManager", "Upgrading settings version from " + mOldSettingsVersion + " to " + mNewSettingsVersion);
				upgradeSettings10to11(settings);
			}
			if(mOldSettingsVersion == 11 && mNewSettingsVersion >= 12) {
				Log.d("SettingsUpgradeManager", "Upgrading settings version from " + mOldSettingsVersion + " to " + mNewSettingsVersion);
				upgradeSettings11to12(settings);
			}
		}
	}
	
	/**
	 * Derives the battery saver mode from two legacy global values. A true legacy battery-saver
	 * flag wins and gives Always; otherwise "onlyonwifi" notifications give MobileNetwork;
	 * anything else, including a missing value, gives Never.
	 */
	private void upgradeForRev65738(ISettings<ESetting> settings) {
		String batterysaver = SettingsPersister.OldGlobalSetitngsPersister.readRaw("General_BatterySaverMode", true).get(0);
		String onlyOnWifi = SettingsPersister.OldGlobalSetitngsPersister.readRaw("General_ShowNotifications", true).get(0);
		if(batterysaver != null && batterysaver.equalsIgnoreCase("true")) {
			settings.set(ESetting.BatterySaver, EBatterySaverMode.Always);
		} else if (onlyOnWifi != null && onlyOnWifi.equalsIgnoreCase("onlyonwifi")) {
				settings.set(ESetting.BatterySaver, EBatterySaverMode.MobileNetwork);
		} else {
			settings.set(ESetting.BatterySaver, EBatterySaverMode.Never);
		}
	}
	
	/**
	 * Copies the legacy traversal strategy text only when it is non-empty, so an existing value is
	 * not overwritten with an empty one.
	 */
	private void upgradeForRev51903(ISettings<ESetting> settings) {
		String travStrategy = SettingsPersister.OldGlobalSetitngsPersister.readRaw("TravStrategySettings_TravStrategy", true).get(0);
		if(!TextUtils.isEmpty(travStrategy)) {
			settings.set(ESetting.NetworkTravStrategy, travStrategy);
		}
	}
	
	/**
	 * Copies legacy per-codec on/off flags and codec priority lists under the "CodecSettings_"
	 * prefix. Empty values are skipped, and values that fail to parse are logged and skipped, so
	 * one bad entry does not stop the others.
	 */
	private void upgradeForRev52854(ISettings<ESetting> settings) {
		for(ESetting settingBool : new ESetting [] {ESetting.G711uCell, ESetting.G711aCell, ESetting.GSMCell, ESetting.ILBCCell, ESetting.G729Cell, 
											ESetting.G722Cell, ESetting.SILKNBCell, ESetting.SILKWBCell, ESetting.AMRWBCell,
											ESetting.G711uWifi, ESetting.G711aWifi, ESetting.GSMWifi, ESetting.ILBCWifi, ESetting.G729Wifi, 
											ESetting.G722Wifi, ESetting.SILKNBWifi, ESetting.SILKWBWifi, ESetting.AMRWBWifi,
											ESetting.H264, ESetting.VP8}) {
			String value = SettingsPersister.OldGlobalSetitngsPersister.readRaw("CodecSettings_" + settingBool.getName(), true).get(0);
			
			if(!TextUtils.isEmpty(value)) {
				try {
					// The raw string is converted through a boolean Variant. A value it cannot
					// convert throws and goes to the catch below.
					settings.set(settingBool, new Variant(Variant.EVariantType.eBoolean, value));
				}catch (Exception e) {
					Log.e("SettingsUpgradeManager", "upgradeForRev52854 - Invalid format for setting: " + settingBool.getName());
				}
			}
		}
		
		for(ESetting settingList : new ESetting [] {ESetting.CodecPrioritiesCell, ESetting.CodecPrioritiesWifi, ESetting.VideoCodecPriorities}) {
			String value = SettingsPersister.OldGlobalSetitngsPersister.readRaw("CodecSettings_" + settingList.getName(), true).get(0);
			
			if(!TextUtils.isEmpty(value)) {
				// Priority lists are first deserialized into a fresh instance of the setting's own
				// type. Only a value that parses fully is stored.
				SettingValue sv = settingList.getType().getInstance();
				try {
					sv.deserialize(new String[] {value});
					settings.set(settingList, sv);
				}catch (Exception e) {
					Log.e("SettingsUpgradeManager", "upgradeForRev52854 - Invalid format for setting: " + settingList.getName());
				}
			}
		}
		
	}
	 	
	/**
	 * Bulk migration of the legacy preferences via SettingsMigrationHelper. It then records
	 * revision 1 so the next chained step can run.
	 */
	private void upgradeSettings0to1(ISettings<ESetting> settings) {
		new SettingsMigrationHelper(mContext).migrateOldSettings(settings);
		settings.set(ESetting.SettingsRevision, 1);
		mOldSettingsVersion = 1;
		Log.d("SettingsUpgradeManager", "upgradeSettings0to1 - done.");
	}
	
	/**
	 * Moves four password values from the legacy global store into the new settings, one by one.
	 * Each value is read as its first raw element.
	 */
	private void upgradeSettings1to2(ISettings<ESetting> settings) {
		String provisionPassword = SettingsPersister.OldGlobalSetitngsPersister.readRaw(ESetting.ProvisioningPassword).get(0);
		settings.set(ESetting.ProvisioningPassword, provisionPassword);
		String itspServerPassword = SettingsPersister.OldGlobalSetitngsPersister.readRaw(ESetting.ItspServerPassword).get(0);
		settings.set(ESetting.ItspServerPassword, itspServerPassword);
		String ldapPassword = SettingsPersister.OldGlobalSetitngsPersister.readRaw(ESetting.LdapPassword).get(0);
		settings.set(ESetting.LdapPassword, ldapPassword);
		String bwXsiPassword = SettingsPersister.OldGlobalSetitngsPersister.readRaw(ESetting.BroadWorksXsiPassword).get(0);
		settings.set(ESetting.BroadWorksXsiPassword, bwXsiPassword);
		
		settings.set(ESetting.SettingsRevision, 2);
		mOldSettingsVersion = 2;
		Log.d("SettingsUpgradeManager", "upgradeSettings1to2 - done.");
	}
	
	/**
	 * Revisions 3 and 4 need no settings-wide work here. Their value conversions happen per
	 * setting in upgradeSettingOnRead, so these steps only record the revision.
	 */
	private void upgradeSettings2to3(ISettings<ESetting> settings) {
		settings.set(ESetting.SettingsRevision, 3);
		mOldSettingsVersion = 3;
		Log.d("SettingsUpgradeManager", "upgradeSettings2to3 - done.");
	}
	
	private void upgradeSettings3to4(ISettings<ESetting> settings) {
		settings.set(ESetting.SettingsRevision, 4);
		mOldSettingsVersion = 4;
		Log.d("SettingsUpgradeManager", "upgradeSettings3to4 - done.");
	}
	
	private void upgradeSettings4to5(ISettings<ESetting> settings) {
		settings.set(ESetting.SettingsRevision, 5);
		mOldSettingsVersion = 5;
		Log.d("SettingsUpgradeManager", "upgradeSettings4to5 - done.");
	}
	
	/**
	 * Fills in missing codec priorities before recording revision 6.
	 */
	private void upgradeSettings5to6(ISettings<ESetting> settings) {
		fixCodecPriorities(settings);
		settings.set(ESetting.SettingsRevision, 6);
		mOldSettingsVersion = 6;
		Log.d("SettingsUpgradeManager", "upgradeSettings5to6 - done.");
	}
	
	/**
	 * The audio API choice is re-evaluated for every device in this step. In the next step it is
	 * repeated only for tablet builds.
	 */
	private void upgradeSettings6to7(ISettings<ESetting> settings) {
		applyAudioApiChange(settings);
		settings.set(ESetting.SettingsRevision, 7);
		mOldSettingsVersion = 7;
		Log.d("SettingsUpgradeManager", "upgradeSettings6to7 - done.");
	}
	
	private void upgradeSettings7to8(ISettings<ESetting> settings) {
		if (Utils.isTabletApp()) {
			applyAudioApiChange(settings);
		}
		settings.set(ESetting.SettingsRevision, 8);
		mOldSettingsVersion = 8;
		Log.d("SettingsUpgradeManager", "upgradeSettings7to8 - done.");
	}
	
	/**
	 * Rewrites the purchased-items string by replacing each billing item's Google product id with
	 * the item's enum name. For example, a stored string containing item X's product id ends up
	 * containing X.name() instead.
	 */
	private void upgradeSettings8to9(ISettings<ESetting> settings) {
		String oldValue = SettingsPersister.OldGlobalSetitngsPersister.readRaw("InAppBilling_InAppBPurchasedItems", true).get(0);
		String newValue = oldValue;
		for (EBillingItem item : EBillingItem.values()) {
			newValue = newValue.replace(GoogleBillingItemMap.getProductId(item), item.name());
		}
		settings.set(ESetting.BillingPurchasedItems, newValue);
		
		settings.set(ESetting.SettingsRevision, 9);
		mOldSettingsVersion = 9;
		Log.d("SettingsUpgradeManager", "upgradeSettings8to9 - done.");
	}
	
	private void upgradeSettings9to10(ISettings<ESetting> settings) {
		settings.set(ESetting.SettingsRevision, 10);
		mOldSettingsVersion = 10;
		Log.d("SettingsUpgradeManager", "upgradeSettings9to10 - done.");
	}
	
	private void upgradeSettings10to11(ISettings<ESetting> settings) {
		settings.set(ESetting.SettingsRevision, 11);
		mOldSettingsVersion = 11;
		Log.d("SettingsUpgradeManager", "upgradeSettings10to11 - done.");
	}
	
	/**
	 * Moves four legacy values into their new settings. Each one is copied only if non-empty, and
	 * a parse failure is logged without stopping the remaining copies.
	 */
	private void upgradeSettings11to12(ISettings<ESetting> settings) {
		//EncodeHashInUri
		String oldValue = SettingsPersister.OldGlobalSetitngsPersister
				.readRaw("SipSettings_UseHashInUri", true).get(0);
		if (!TextUtils.isEmpty(oldValue)) {
			try {
				Variant v = new Variant(Variant.EVariantType.eBoolean, oldValue);
				settings.set(ESetting.EncodeHashInUri, v);
			} catch (Exception e) {
				Log.e("SettingsUpgradeManager",
						" upgradeSettings11to12 - Invalid format for setting: "
								+ ESetting.EncodeHashInUri.getName());
			}
		}
		//H264
		oldValue = SettingsPersister.OldGlobalSetitngsPersister
				.readRaw("VideoCodecSettings_H264Wifi", true).get(0);
		if (!TextUtils.isEmpty(oldValue)) {
			try {
				Variant v = new Variant(Variant.EVariantType.eBoolean, oldValue);
				settings.set(ESetting.H264, v);
			} catch (Exception e) {
				Log.e("SettingsUpgradeManager",
						" upgradeSettings11to12 - Invalid format for setting: "
								+ ESetting.H264.getName());
			}
		}
		//VP8  
		oldValue = SettingsPersister.OldGlobalSetitngsPersister
				.readRaw("VideoCodecSettings_VP8Wifi", true).get(0);
		if (!TextUtils.isEmpty(oldValue)) {
			try {
				Variant v = new Variant(Variant.EVariantType.eBoolean, oldValue);
				settings.set(ESetting.VP8, v);
			} catch (Exception e) {
				Log.e("SettingsUpgradeManager",
						" upgradeSettings11to12 - Invalid format for setting: "
								+ ESetting.VP8.getName());
			}
		}
		//AudioApiType -> ForceAudioTrackApi
		oldValue = SettingsPersister.OldGlobalSetitngsPersister
				.readRaw("MediaSettings_AudioApiType", true).get(0);
		if (!TextUtils.isEmpty(oldValue)) {
			try {
				// The legacy audio API number is inverted into a flag. "0" gives
				// ForceAudioTrackApi true and any other integer gives false.
				Variant v = new Variant(Variant.EVariantType.eInt, oldValue);
				settings.set(ESetting.ForceAudioTrackApi, Boolean.valueOf(v.getInt() == 0));
			} catch (Exception e) {
				Log.e("SettingsUpgradeManager",
						" upgradeSettings11to12 - Invalid format for setting: "
								+ ESetting.AudioApiType.getName());
			}
		}
		
		settings.set(ESetting.SettingsRevision, 12);
		mOldSettingsVersion = 12;
		Log.d("SettingsUpgradeManager", "upgradeSettings11to12 - done.");
	}
	
	/**
	 * Same chained pattern as upgradeSettings, for the account revision. After the chain,
	 * ForceResetAccountSpecificValue always runs, even on a new install.
	 */
	public void upgradeAccounts(ISettings<ESetting> settings) {
		if(mIsNewInstall) {
			Log.d("SettingsUpgradeManager", "upgradeAccounts - new installation, nothing to upgrade.");
			settings.set(ESetting.AccSettingsRevision, mNewAccSettingsVersion);
			// Recording the current account revision means the chain finds nothing to do on later
			// runs.
			mOldAccSettingsVersion = mNewAccSettingsVersion;
		} else {
			if(mOldAccSettingsVersion == 0 && mNewAccSettingsVersion >= 1) {
				Log.d("SettingsUpgradeManager", "Upgrading accounts version from " + mOldAccSettingsVersion + " to " + mNewAccSettingsVersion);
				upgradeAccounts0to1(settings);
			}
			if(mOldAccSettingsVersion == 1 && mNewAccSettingsVersion >= 2) {
				Log.d("SettingsUpgradeManager", "Upgrading accounts version from " + mOldAccSettingsVersion + " to " + mNewAccSettingsVersion);
				upgradeAccounts1to2(settings);
			}
			if(mOldAccSettingsVersion == 2 && mNewAccSettingsVersion >= 3) {
				Log.d("SettingsUpgradeManager", "Upgrading accounts version from " + mOldAccSettingsVersion + " to " + mNewAccSettingsVersion);
				upgradeAccounts2to3(settings);
			}
			if(mOldAccSettingsVersion == 3 && mNewAccSettingsVersion >= 4) {
				Log.d("SettingsUpgradeManager", "Upgrading accounts version from " + mOldAccSettingsVersion + " to " + mNewAccSettingsVersion);
				upgradeAccounts3to4(settings);
			}
			if(mOldAccSettingsVersion == 4 && mNewAccSettingsVersion >= 5) {
				Log.d("SettingsUpgradeManager", "Upgrading accounts version from " + mOldAccSettingsVersion + " to " + mNewAccSettingsVersion);
				upgradeAccounts4to5(settings);
			}
			if(mOldAccSettingsVersion == 5 && mNewAccSettingsVersion >= 6) {
				Log.d("SettingsUpgradeManager", "Upgrading accounts version from " + mOldAccSettingsVersion + " to " + mNewAccSettingsVersion);
				upgradeAccounts5to6(settings);
			}
			if(mOldAccSettingsVersion == 6 && mNewAccSettingsVersion >= 7) {
				Log.d("SettingsUpgradeManager", "Upgrading accounts version from " + mOldAccSettingsVersion + " to " + mNewAccSettingsVersion);
				upgradeAccounts6to7(settings);
			}
		}
		
		ForceResetAccountSpecificValue(settings);
	}
	
	
	// Resets EncryptAudio values Optionally and BestEffort to Never on every account
	@SuppressWarnings("unchecked")
	private void ForceResetAccountSpecificValue(ISettings<ESetting> settings) {
		// Only the slots Account0 up to MaxAccounts-1 are visited. Empty slots return a null map
		// and are skipped.
		for (int i = 0; i < settings.getInt(ESetting.MaxAccounts); i++) {
			ESetting accKey = ESetting.valueOf("Account" + i);

			Map<EAccSetting, ?> accMap = settings.getMap(accKey,
					EAccSetting.class, SimpleSettingValue.class);

			if (accMap != null) {
				SimpleSettingValue<EEncryptAudio> encryptAudio = (SimpleSettingValue<EEncryptAudio>) accMap
						.get(EAccSetting.EncryptAudio);
				if (encryptAudio.equals(EEncryptAudio.Optionally)
						|| encryptAudio.equals(EEncryptAudio.BestEffort)) {
					encryptAudio.assign(EEncryptAudio.Never);
				}
			}

		}
	}
	
	/**
	 * Copies accounts from the legacy database into the slots in list order and writes null into
	 * the slots left over. The database is deleted only after all slots are written. The primary
	 * account nickname is then moved from SharedPreferences, with its key removed and committed
	 * synchronously.
	 */
	private void upgradeAccounts0to1(ISettings<ESetting> settings) {
		Log.d("SettingsUpgradeManager", "upgradeAccounts0to1 - migrating accounts from database.");
		// we migrate the accounts from the database
		AccountsDbHelper accountsDb = new AccountsDbHelper(mContext, mBranding);
		List<AccountsDbHelper.AccountDb> list = accountsDb.getAllAccounts();
		for (int i = 0; i < settings.getInt(ESetting.MaxAccounts); i++) {
			ESetting key = ESetting.valueOf("Account" + i);
			
			if(i < list.size()) {
				Log.d("SettingsUpgradeManager", "upgradeAccounts0to1 - migrating account: " + list.get(i).account.getStr(EAccSetting.Nickname));
				// Only list entries with an index below MaxAccounts are copied into a slot.
				settings.set(key, list.get(i).account.getAccountSettings());
			} else {
				settings.set(key, (Map<EAccSetting, ?>) null);
			}
		}
		accountsDb.deleteDatabase();
		Log.d("SettingsUpgradeManager", "upgradeAccounts0to1 - database deleted.");
		
		String primaryAccountNickName = mDefaultSharedPrefs.getString("PrimaryAccountNick", "");
		settings.set(ESetting.PrimaryAccountNickname, primaryAccountNickName);
		// commit() writes synchronously, so the key is gone before the revision is recorded below.
		mDefaultSharedPrefs.edit().remove("PrimaryAccountNick").commit();
		Log.d("SettingsUpgradeManager", "upgradeAccounts0to1 - primary account nickname migrated: " + primaryAccountNickName);
		
		settings.set(ESetting.AccSettingsRevision, 1);
		mOldAccSettingsVersion = 1;
		Log.d("SettingsUpgradeManager", "upgradeAccounts0to1 - done.");
	}
	
	@SuppressWarnings("unchecked")
	private void upgradeAccounts1to2(ISettings<ESetting> settings) {
		for (int i = 0; i < settings.getInt(ESetting.MaxAccounts); i++) {
			ESetting key = ESetting.valueOf("Account" + i);
			
			Map<EAccSetting, SimpleSettingValue<Object>> accountSettingsMap = (Map<EAccSetting, SimpleSettingValue<Object>>) (Map) settings.getMap(key, EAccSetting.class, SimpleSettingValue.class);
			if (accountSettingsMap != null) {
				Account account = new Account(accountSettingsMap);
				account.set(EAccSetting.AccountName, account.getStr(EAccSetting.Nickname));
				
				String dtmfType = SettingsPersister.OldGlobalSetitngsPersister.readRaw("CallSettings_DtmfType", true).get(0);
				try {
					account.set(EAccSetting.DtmfType, EDtmfType.valueOfIgnoreCase(dtmfType));
				}catch (Exception e) {
					Log.w("SettingsUpgradeManager", "upgradeAccounts1to2 - invalid DtmfType value: " + dtmfType);
				}
				settings.set(key, account.getAccountSettings());
			}
		}
		settings.set(ESetting.AccSettingsRevision, 2);
		mOldAccSettingsVersion = 2;
		Log.d("SettingsUpgradeManager", "upgradeAccounts1to2 - done.");
	}
	
	@SuppressWarnings("unchecked")
	private void upgradeAccounts2to3(ISettings<ESetting> settings) {
		for (int i = 0; i < settings.getInt(ESetting.MaxAccounts); i++) {
			ESetting key = ESetting.valueOf("Account" + i);
			
			Map<EAccSetting, SimpleSettingValue<Object>> accountSettingsMap = (Map<EAccSetting, SimpleSettingValue<Object>>) (Map) settings.getMap(key, EAccSetting.class, SimpleSettingValue.class);
			if (accountSettingsMap != null) {
				String passwordStr = ((SettingString)accountSettingsMap.get(EAccSetting.BwPassword)).getValue();
				SettingEncryptedString encryptedPassword = new SettingEncryptedString(SettingType.EncryptedString());
				encryptedPassword.assign(passwordStr);
				accountSettingsMap.put(EAccSetting.BwPassword, encryptedPassword);
			}
		}
		settings.set(ESetting.AccSettingsRevision, 3);
		mOldAccSettingsVersion = 3;
		Log.d("SettingsUpgradeManager", "upgradeAccounts2to3 - done.");
	}
	
	@SuppressWarnings("unchecked")
	private void upgradeAccounts3to4(ISettings<ESetting> settings) {
		for (int i = 0; i < settings.getInt(ESetting.MaxAccounts); i++) {
			ESetting key = ESetting.valueOf("Account" + i);
			
			Map<EAccSetting, ?> accountSettingsMap = settings.getMap(key, EAccSetting.class, SimpleSettingValue.class);
			if(accountSettingsMap != null) {
				Account account = new Account((Map<EAccSetting, SimpleSettingValue<Object>>) accountSettingsMap);
				account.set(EAccSetting.MediaIce, settings.getBool(ESetting.UseIce));
				account.set(EAccSetting.MediaIce3G, settings.getBool(ESetting.UseIce3G));
				
				settings.set(key, account.getAccountSettings());
			}
		}
		settings.set(ESetting.AccSettingsRevision, 4);
		mOldAccSettingsVersion = 4;
		Log.d("SettingsUpgradeManager", "upgradeAccounts3to4 - done.");
	}
	
	@SuppressWarnings("unchecked")
	private void upgradeAccounts4to5(ISettings<ESetting> settings) {
		for (int i = 0; i < settings.getInt(ESetting.MaxAccounts); i++) {
			ESetting key = ESetting.valueOf("Account" + i);
			
			Map<EAccSetting, ?> accountSettingsMap = settings.getMap(key, EAccSetting.class, SimpleSettingValue.class);
			if(accountSettingsMap != null) {
				Account account = new Account((Map<EAccSetting, SimpleSettingValue<Object>>) accountSettingsMap);
				Log.d("SettingsUpgradeManager", "upgradeAccounts4to5 - account: " + account.getStr(EAccSetting.AccountName) + "(" + account.getStr(EAccSetting.Nickname) + ")");
				
				// setting StunTurnSrv
				String stunSrv = settings.getStr(ESetting.StunSrv);
				account.set(EAccSetting.StunTurnSrv, stunSrv);
				Log.d("SettingsUpgradeManager", "upgradeAccounts4to5 - stunServ: " + stunSrv);
				
				// setting UseStunMobile
				boolean useStun3G = settings.getBool(ESetting.UseStun3G);
				account.set(EAccSetting.UseStunMobile, useStun3G);
				Log.d("SettingsUpgradeManager", "upgradeAccounts4to5 - useStunMobile: " + useStun3G);
				
				// setting UseStunWifi
				boolean useStun = settings.getBool(ESetting.UseStun);
				account.set(EAccSetting.UseStunWifi, useStun);
				Log.d("SettingsUpgradeManager", "upgradeAccounts4to5 - useStunWifi: " + useStun);
				
				// setting UseIceMobile
				boolean useIce3g = account.getBool(EAccSetting.MediaIce3G);
				account.set(EAccSetting.UseIceMobile, useIce3g);
				Log.d("SettingsUpgradeManager", "upgradeAccounts4to5 - useIceMobile: " + useIce3g);
				
				// setting UseIceWifi
				boolean useIce = account.getBool(EAccSetting.MediaIce);
				account.set(EAccSetting.UseIceWifi, useIce);
				Log.d("SettingsUpgradeManager", "upgradeAccounts4to5 - useIceWifi: " + useIce);
				
				// setting ConnectionReuse
				boolean connReuse = account.getBool(EAccSetting.ConnReuse);
				account.set(EAccSetting.ConnectionReuseMobile, connReuse);
				account.set(EAccSetting.ConnectionReuseWifi, connReuse);
				Log.d("SettingsUpgradeManager", "upgradeAccounts4to5 - connReuse: " + connReuse);
				
				// setting RPortMobile, RPortWifi
				boolean useRport = settings.getBool(ESetting.UseRport);
				account.set(EAccSetting.RPortMobile, useRport);
				account.set(EAccSetting.RPortWifi, useRport);
				
				// set correct nat strategy to account
				account.ensureNatTraversalStrategyIsConsistent(settings);
				
				
				// update strategy opts
				Log.d("SettingsUpgradeManager", "upgradeAccounts4to5 - connReuse: " + connReuse);
				
				// Mapping of old to new strategy: Application stays Application, Server stays
				// Server, and any other value, including null, becomes Custom.
				ETravStrategy deprecatedTravStrategy = (ETravStrategy) settings.getEnum(ESetting.NetworkTravStrategy, ETravStrategy.class);
				ENatTravStrategy strategy = ENatTravStrategy.Custom;
				if (deprecatedTravStrategy == ETravStrategy.Application)
					strategy = ENatTravStrategy.Application;
				else if (deprecatedTravStrategy == ETravStrategy.Server)
					strategy = ENatTravStrategy.Server;
				
				account.setNatTraversalStrategy( strategy, settings);
				
				Log.d("SettingsUpgradeManager", "upgradeAccounts4to5 - deprecatedTravStrategy: " + (deprecatedTravStrategy == null ? "null" : deprecatedTravStrategy.name()));
				Log.d("SettingsUpgradeManager", "upgradeAccounts4to5 - strategy: " + strategy.name());
				
				account.applyChanges();				
				settings.set(key, account.getAccountSettings());
			}
		}
		settings.set(ESetting.AccSettingsRevision, 5);
		mOldAccSettingsVersion = 5;
		Log.d("SettingsUpgradeManager", "upgradeAccounts4to5 - done.");
	}
	
	@SuppressWarnings("unchecked")
	private void upgradeAccounts5to6(ISettings<ESetting> settings) {
		for (int i = 0; i < settings.getInt(ESetting.MaxAccounts); i++) {
			ESetting key = ESetting.valueOf("Account" + i);
			
			Map<EAccSetting, ?> accountSettingsMap = settings.getMap(key, EAccSetting.class, SimpleSettingValue.class);
			if(accountSettingsMap != null) {
				Account account = new Account((Map<EAccSetting, SimpleSettingValue<Object>>) accountSettingsMap);
				Log.d("SettingsUpgradeManager", "upgradeAccounts4to5 - account: " + account.getStr(EAccSetting.AccountName) + "(" + account.getStr(EAccSetting.Nickname) + ")");
				
				boolean wsTls = settings.getBool(ESetting.VerifyTlsCert);
				account.set(EAccSetting.VerifyTlsCert, wsTls);
				
				account.applyChanges();				
				settings.set(key, account.getAccountSettings());
			}
		}
		settings.set(ESetting.AccSettingsRevision, 6);
		mOldAccSettingsVersion = 6;
		Log.d("SettingsUpgradeManager", "upgradeAccounts5to6 - done.");
	}
	
	@SuppressWarnings("unchecked")
	private void upgradeAccounts6to7(ISettings<ESetting> settings) {
		for (int i = 0; i < settings.getInt(ESetting.MaxAccounts); i++) {
			ESetting key = ESetting.valueOf("Account" + i);
			Map<EAccSetting, ?> accountSettingsMap = settings.getMap(key, EAccSetting.class, SimpleSettingValue.class);
			
			if (accountSettingsMap != null) {
				Account curAcc = new Account((Map<EAccSetting, SimpleSettingValue<Object>>) accountSettingsMap);
				Log.d("SettingsUpgradeManager", "upgradeAccounts6to7 - account: " + curAcc.getStr(EAccSetting.AccountName) + "(" + curAcc.getStr(EAccSetting.Nickname) + ")");
				
				// get template info
				ENatTravStrategy preStrategy = (ENatTravStrategy) curAcc.getEnum(EAccSetting.NatTraversalStrategy, ENatTravStrategy.class);
				// Template choice: a single candidate is used directly. With several candidates,
				// the one whose name equals the account's TemplateName is used. With none, or no
				// name match, accTemplate stays null.
				List<AccTemplate> availableTemxls = mBranding.getAccountTemplates(curAcc.getType(), (EAccTemplateType) curAcc.getEnum(EAccSetting.TemplateType, EAccTemplateType.class));
				AccTemplate accTemplate = null;
				if (availableTemxls.size() == 1) {
					accTemplate = availableTemxls.get(0);
				} else if (availableTemxls.size() > 1) {
					for (AccTemplate curAccTemplate: availableTemxls) {
						if (curAccTemplate.getName().equals(curAcc.getStr(EAccSetting.TemplateName))) {
							accTemplate = curAccTemplate;
							break;
						}
					}
				}
				if(accTemplate == null) {
					Log.w("SettingsUpgradeManager", "Template could not be found");
				} else {
					ENatTravStrategy strategyFromTemplate = (ENatTravStrategy) accTemplate.getEnum(EAccSetting.NatTraversalStrategy, ENatTravStrategy.class);
					if (preStrategy == ENatTravStrategy.Custom && strategyFromTemplate == ENatTravStrategy.Server) {
						// check if all opts are exactly as from server
						boolean isDefaultCustomFromServer = true;
						// Each option of the global custom strategy must equal the account's
						// corresponding boolean for the switch. For example, options {A:true,
						// B:false} against an account with A=true and B=false gives true; a single
						// mismatch gives false.
						Map<ENatTravStrategyElem, Boolean> customStrategyOpts = settings.getMap(ESetting.NatTravStrategyCustom, ENatTravStrategyElem.class, Boolean.class);
						for (Map.Entry<ENatTravStrategyElem, Boolean> entry: customStrategyOpts.entrySet()) {
							// == on Boolean and boolean unboxes the map value, so this compares
							// the values rather than the object references.
							isDefaultCustomFromServer = isDefaultCustomFromServer && (entry.getValue() == curAcc.getBool(entry.getKey().getSetting()));
						}
						
						if (isDefaultCustomFromServer) {
							// then set NatTraversalStrategy as Server
							curAcc.set(EAccSetting.NatTraversalStrategy, ENatTravStrategy.Server);
							// apply settings 
							ENatTravStrategy.Custom.applyStrategy(curAcc, settings);
						}
					}
					
					curAcc.applyChanges();
					settings.set(key, curAcc.getAccountSettings());
				}
				
			}			
						
		}
		
		settings.set(ESetting.AccSettingsRevision, 7);
		mOldAccSettingsVersion = 7;
		Log.d("SettingsUpgradeManager", "upgradeAccounts6to7 - done.");
	}
	
	@SuppressWarnings("unchecked")
	public void addMissingAccSettingDefaultValuesFromBranding (ISettings<ESetting> settings){
		if(!isNewInstall() && isNewBuildRevision()){
			Log.d("SettingsUpgradeManager", "addMissingAccSettingDefaultValuesFromBranding executing.");
			
			for (int i = 0; i < settings.getInt(ESetting.MaxAccounts); i++) {
				ESetting key = ESetting.valueOf("Account" + i);
				Map<EAccSetting, ?> accountSettingsMap = settings.getMap(key, EAccSetting.class, SimpleSettingValue.class);
				if (accountSettingsMap != null) {
					Account acc = new Account((Map<EAccSetting, SimpleSettingValue<Object>>) accountSettingsMap);
					
					// get branding template
					AccTemplate accTemplate;
					List<AccTemplate> availableTemxls = mBranding.getAccountTemplates(acc.getType(), (EAccTemplateType) acc.getEnum(EAccSetting.TemplateType, EAccTemplateType.class));
					if (availableTemxls != null && availableTemxls.size() > 0){
						accTemplate = availableTemxls.get(0);
					}
					else {
						accTemplate = mBranding.getGenericTemplate(acc.getType());
					}
					if (accTemplate != null){
						for(EAccSetting accKey: EAccSetting.values()){
							if(!accountSettingsMap.containsKey(accKey)){
								SimpleSettingValue<Object> settingValue; 
								// Priority for a missing key: the template's value, cloned so the
								// account does not share the template's instance; otherwise a
								// fresh instance of the key's type, given its hardcoded default
								// when one exists.
								if(accTemplate.containsSetting(accKey)){
									settingValue = (SimpleSettingValue<Object>)accTemplate.getSettingValue(accKey).clone();
								}
								else{
									settingValue = (SimpleSettingValue<Object>)accKey.getType().getInstance();
									
									// get and set hardcoded default value if possible 
									if(accKey.hasHardcodedDefaultValue()){
										settingValue.assign(accKey.getHardcodedDefaultValue());
									}
								}
								acc.set(accKey, settingValue);
							}
							// The account is written back once per EAccSetting key, after each key
							// is checked, so it is stored even when nothing was missing.
							settings.set(key, acc.getAccountSettings());
						}
					}
					
					
					
					
				}
			}
			
		}
	}
	
	/**
	 * Reapplies branding values for an existing install. Always-forced settings are applied on a
	 * new build; upgrade-forced ones are applied when the settings revision changed and their
	 * force version is unset or equals the current revision. The EnumSet collects each setting
	 * only once even if both lists name it. New installs are left alone.
	 */
	public void applyForcedSettingValuesFromBranding(ISettings<ESetting> settings) {
		if(!isNewInstall()) {
			EnumSet<ESetting> settingsToForce = EnumSet.noneOf(ESetting.class);
			
			if(isNewBuildRevision()) {
				for(ESetting setting : mBranding.getForcedSettings(Branding.EForceType.Always)) {
					settingsToForce.add(setting);
				}
				// Codec priorities are also completed on every new build, before the forced values
				// are written. A forced codec priority setting therefore ends up with the branding
				// value.
				fixCodecPriorities(settings);
			}
			
			if(isUpgrade()) {
				for(ESetting setting : mBranding.getForcedSettings(Branding.EForceType.Upgrade)) {
					Branding.ForceData forceData = mBranding.getForceData(setting);
					if(forceData != null) {
						// force when force version is not set -> always, when force version is set to new version
						if(forceData.getForceInVersion() == null || forceData.getForceInVersion().intValue() == mNewSettingsVersion) {
							settingsToForce.add(setting);
						}
					}
				}
			}
			
			
			Log.d("SettingsUpgradeManager", "applyForcedSettingValuesFormBranding - forcing " + settingsToForce.size() + " settings.");
			
			for(ESetting s : settingsToForce) {
				settings.set(s, mBranding.getSettingValue(s));
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public void applyForcedAccountSettingValuesFormBranding(ISettings<ESetting> settings) {
		if(!isNewInstall()) {
			for (int i = 0; i < settings.getInt(ESetting.MaxAccounts); i++) {
				ESetting key = ESetting.valueOf("Account" + i);
				
				Map<EAccSetting, ?> accountSettingsMap = settings.getMap(key, EAccSetting.class, SimpleSettingValue.class);
				if(accountSettingsMap != null) {
					Account account = new Account((Map<EAccSetting, SimpleSettingValue<Object>>) accountSettingsMap);
					List<AccTemplate> accountTemplates = mBranding.getAccountTemplates(account.getType(), (EAccTemplateType) account.getEnum(EAccSetting.TemplateType, EAccTemplateType.class));
					if (accountTemplates != null && accountTemplates.size() > 0) {
						AccTemplate accTemplate = accountTemplates.get(0);
						
						EnumSet<EAccSetting> settingsToForce = EnumSet.noneOf(EAccSetting.class);
						if(isNewBuildRevision()) {
							for(EAccSetting setting : accTemplate.getForcedSettings(Branding.EForceType.Always)) {
								settingsToForce.add(setting);
							}
						}
						if(isUpgrade()) {
							for(EAccSetting setting : accTemplate.getForcedSettings(Branding.EForceType.Upgrade)) {
								Branding.ForceData forceData = accTemplate.getForceData(setting);
								if(forceData != null) {
									// force when force version is not set -> always, when force version is set to new version
									if(forceData.getForceInVersion() == null || forceData.getForceInVersion().intValue() == mNewSettingsVersion) {
										settingsToForce.add(setting);
									}
								}
							}
						}
						
						Log.d("SettingsUpgradeManager", "applyForcedAccountSettingValuesFormBranding - forcing " + settingsToForce.size() + " account settings for account: " + account.getStr(EAccSetting.AccountName));
						
						for(EAccSetting s : settingsToForce) {
							account.set(s, accTemplate.getSettingValue(s));
						}
					}
					
					
					settings.set(key, account.getAccountSettings());
				}
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private void fixCodecPriorities(ISettings<ESetting> settings) {
		Map<String, Integer> wifiPriosMap = settings.getMap(ESetting.CodecPrioritiesWifi, String.class, Integer.class);
		Map<String, Integer> cellPriosMap = settings.getMap(ESetting.CodecPrioritiesCell, String.class, Integer.class);
		
		Map<String, Integer> wifiPriosDefaultMap = mBranding.getMap(ESetting.CodecPrioritiesWifi, String.class, Integer.class);
		Map<String, Integer> cellPriosDefaultMap = mBranding.getMap(ESetting.CodecPrioritiesCell, String.class, Integer.class);
		
		for(ECodecType codecType : ECodecType.values()) {
			Integer prio = wifiPriosMap.get(codecType.name());
			// Existing entries are never overwritten, so a value the user set, including 0, is
			// kept.
			if(prio == null) {
				prio = wifiPriosDefaultMap.get(codecType.name());
			}
			if( prio == null) {
				prio = Integer.valueOf(0);
			}
			wifiPriosMap.put(codecType.name(), prio);
			
			prio = cellPriosMap.get(codecType.name());
			if(prio==null) {
				prio = cellPriosDefaultMap.get(codecType.name());
			}
			if(prio == null) {
				prio = Integer.valueOf(0);
			}
			cellPriosMap.put(codecType.name(), prio);
		}
		
		settings.set(ESetting.CodecPrioritiesWifi, wifiPriosMap);
		settings.set(ESetting.CodecPrioritiesCell, cellPriosMap);
	}
	
	/**
	 * Called for new installs, for the 6to7 step and, on tablet builds, again for the 7to8 step.
	 */
	private void applyAudioApiChange(ISettings<ESetting> settings) {
		// audio API type 1 from API level 14 on, except on ZTE devices; otherwise 0
		boolean enableAudioTrack = Utils.getApiLevel() >= 14 && (Utils.getDevice().getManufacturer() != Device.EManufacturer.ZTE);
		settings.set(ESetting.AudioApiType, enableAudioTrack ? 1 : 0);
	}

}
