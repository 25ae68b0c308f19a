/*
 * Holds every ESetting value in memory, loads it from SettingsPersister at construction, and
 * writes each change back before telling observers. The constructor builds the branding and
 * upgrade helpers and fills mSettings from stored values or from branding and hard-coded defaults.
 * It then commits upgrade and forced values without dependent-setting validation. onStartCtrl
 * creates mAppFeaturesManager, which direct set calls and validated commits depend on, and
 * initializeGuiKeys then merges GUI visibilities and upgrades accounts. Writes go either through
 * set, which stores one value at once, or through SettingsUpdateTransaction, which stages values
 * and applies them together. Changes committed through set or commitUpdates reach
 * fireOnSettingsChanged, which keeps the traversal-strategy settings consistent, starts or defers
 * a SIP stack reinit, and delivers onSettingsChanged on the main thread.
 */
package com.lanvino.common.controller.settings;

import android.content.Context;
import android.text.TextUtils;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.billing.EBillingItem;
import com.lanvino.common.controller.billing.IBillingCtrlActions;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.license.EBaseLicenseType;
import com.lanvino.common.controller.license.LicenseUtil;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.controller.phone.IPhoneCtrlObserver;
import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.controller.settings.branding.Branding;
import com.lanvino.common.controller.settings.branding.BrandingManager;
import com.lanvino.common.controller.settings.branding.EAccTemplateType;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.ECodecType;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.ETravStrategy;
import com.lanvino.common.controller.settings.branding.ETravStrategyElem;
import com.lanvino.common.controller.settings.branding.IAccountTemplatesObserver;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.controller.settings.branding.IGuiKeyMap;
import com.lanvino.common.controller.settings.bw.BWServiceMgtController;
import com.lanvino.common.controller.settings.itsp.EItspResult;
import com.lanvino.common.controller.settings.itsp.IItspObserver;
import com.lanvino.common.controller.settings.itsp.ItspManager;
import com.lanvino.common.controller.settings.persister.SettingsPersister;
import com.lanvino.common.controller.settings.types.SettingType;
import com.lanvino.common.controller.settings.types.SettingValue;
import com.lanvino.common.controller.settings.upgrade.SettingsUpgradeManager;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Stopwatch;
import com.lanvino.common.util.SyncObservableDelegate;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.broadworks.BroadWorksException;
import com.lanvino.common.util.device.Device;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the controller and as its own actions interface, since getEvents returns this. It is
 * also a phone observer, so it can wait for calls to end, and it receives branding template and
 * ITSP results, which it relays to its own observers.
 */
public class SettingsCtrl extends RCtrlBase<ISettingsCtrlObserver, ISettingsCtrlActions>
                          implements IPhoneCtrlObserver, ISettingsCtrlActions, IAccountTemplatesObserver, IItspObserver {
	private static final String TAG = "SettingsCtrl";

	/**
	 * Current value of each setting. initializeMaps puts exactly one entry per ESetting or throws,
	 * so lookups elsewhere assume the key is present.
	 */
	private EnumMap<ESetting, SettingValue> mSettings = new EnumMap<ESetting, SettingValue>(ESetting.class);
	/**
	 * Settings keyed by ESetting.getGroup, filled in enum order by initializeMaps. Used by
	 * getSettingsByGroup and by the group-change checks in fireOnSettingsChanged.
	 */
	private EnumMap<ESettingGroup, ArrayList<ESetting>> mSettingGroups = new EnumMap<ESettingGroup, ArrayList<ESetting>>(ESettingGroup.class);
	/**
	 * Settings whose change makes the accounts controller reinit, either at once or, if calls are
	 * active, after the last call ends.
	 */
	private EnumSet<ESetting> mSettingsThatRequireSipStackReInit;
	private Context mContext;
    private BrandingManager mBrandingManager;
	private SettingsUpgradeManager mSettingsUpgradeManager;
    private AppFeaturesManager mAppFeaturesManager;
    private ItspManager mItspManager;
	/**
	 * Set when a reinit was deferred because calls were active; onPhoneStateChanged clears it
	 * after running the reinit.
	 */
	private boolean mSipStackReInitScheduled = false;
	private BWServiceMgtController broadWorksServiceManagement = null;

	/**
	 * Delivers onSettingsChanged along with the changed keys; observers may register for chosen
	 * groups through attachObserver(observer, groups).
	 */
	private SettingsObservableDelegate<ISettingsObserver> m_settingsObservableAdapter = new SettingsObservableDelegate<ISettingsObserver>();
	private SyncObservableDelegate<IAccountTemplatesObserver> m_accTemplatesObservableAdapter = new SyncObservableDelegate<IAccountTemplatesObserver>();
	private SyncObservableDelegate<IItspObserver> m_itspObservableAdapter = new SyncObservableDelegate<IItspObserver>();
	/**
	 * Null until onStartCtrl runs; fireOnSettingsChanged checks it before any reinit handling.
	 */
	private IController mController;


	/**
	 * The order of steps matters. The upgrade manager needs the branding, and initializeMaps needs
	 * both helpers.
	 */
	public SettingsCtrl(Context context) {
		super();
		mContext = context;
		mBrandingManager = new BrandingManager(this);
		mSettingsUpgradeManager = new SettingsUpgradeManager(mContext, mBrandingManager.getBranding());
		// Must run before initializeMaps, because that method's commit calls
		// fireOnSettingsChanged, which reads this set.
		initializeSettingsRequiringRestart();
		initializeMaps();
	}

	/**
	 * Replaces the context given to the constructor and creates mAppFeaturesManager, which the
	 * Object overload of set and validated commits call into.
	 */
	@Override
	public void onStartCtrl(IController controller, Context context) {
        Stopwatch stopwatch = new Stopwatch();
		mController = controller;
		mContext = context;
        // Until this line runs, a direct set or a validated commit would have no features manager
        // to validate against.
        mAppFeaturesManager = new AppFeaturesManager(mController, this);
        stopwatch.stop("SettingsCtrl constructor");
	}

	@Override
	public void onReadyCtrl() {
	}

	@Override
	public void onDestroyCtrl() {
	}

    /**
     * Second setup phase, run once the GUI key map is known. It initialises the branding keys and
     * creates the ITSP manager. It then uses one validated transaction to merge GUI visibilities,
     * upgrade accounts, apply forced account values, record the build revision and force
     * feature-dependent values.
     */
    @Override
    public void initializeGuiKeys(IGuiKeyMap keyMap) {
		mBrandingManager.initGuiKeys(keyMap, this, mSettingsUpgradeManager);
        Branding brand = mBrandingManager.getBranding();

        mItspManager = new ItspManager(this, keyMap, this, mBrandingManager);

        SettingsUpdateTransaction t = new SettingsUpdateTransaction();

        // Nothing is staged yet, so this reads the committed visibility map through the
        // transaction's fallback to mSettings.
        Map<String, EGuiVisibility> guiVisibilityMap = t.getMap(ESetting.GuiVisibilities, String.class, EGuiVisibility.class);

        // A missing map starts empty, so every branding key below is added with its branding
        // visibility.
        if(guiVisibilityMap == null)
            guiVisibilityMap = new HashMap<String, EGuiVisibility>();

        for(IGuiKey key : brand.getGuiKeys())
        {
            // A key absent from the stored map gets its branding visibility. On a new build
            // revision every branding key is reset to branding, which drops any stored value for
            // it. Stored keys that branding does not list are left untouched.
            if(!guiVisibilityMap.containsKey(key.getName()) || mSettingsUpgradeManager.isNewBuildRevision())
                guiVisibilityMap.put(key.getName(), brand.getGuiVisibility(key));
        }

        // Applied after the branding merge, so the merge cannot restore the entry on this one
        // device model.
        if (Device.EModel.SamsungGalaxyTab4_80 == Utils.getDevice().getModel())
        {
            //hiding VP8 setting from UI on this device
            guiVisibilityMap.put("VP8", EGuiVisibility.Hidden);
        }

        // Staged as a whole map; on commit it replaces the stored map entirely.
        t.set(ESetting.GuiVisibilities,guiVisibilityMap);

	    // Upgrade accounts.
	    mSettingsUpgradeManager.upgradeAccounts(t);

        // After accounts upgrade, apply account setting values forced by branding.
        mSettingsUpgradeManager.applyForcedAccountSettingValuesFormBranding(t);

        // Staged in the same transaction as the account upgrades, so the revision and the upgraded
        // data are committed together.
        t.set(ESetting.BuildRevision, Utils.getRevision());

        // Receives the transaction, whose getters return staged values first, so it sees
        // everything staged above.
        mAppFeaturesManager.forceDependantSettingsValues(t);

	    // Validated commit: each staged value passes valideateDependantSetting, then changed keys
	    // are persisted and observers are notified once.
	    t.commitUpdates();

	    // Checks that the upgraded revision settings now equal the revisions the upgrade manager
	    // targets; a mismatch is only logged and startup continues.
	    if(getInt(ESetting.SettingsRevision) != mSettingsUpgradeManager.getNewSettingsRevision())
	    	Log.e(TAG, "Settings revision upgrade failed!");
	    if(getInt(ESetting.AccSettingsRevision) != mSettingsUpgradeManager.getNewAccSettingsRevision())
	    	Log.e(TAG, "Account settings revision upgrade failed!");
    }

	/**
	 * Creates one SettingValue per ESetting. Persisted, mutable settings are read from storage
	 * through upgradeSettingOnRead. All others take a default, which is also handed to
	 * SettingsPersister.writeSettingValue. Afterwards, upgrade and branding-forced values are
	 * committed in one transaction without validation.
	 */
	private void initializeMaps() {
		Branding brand = mBrandingManager.getBranding();

		for(ESetting key : ESetting.values()) {
			if(SettingsPersister.isPersisted(key) && !key.isImmutable()) {
				// A fresh instance of the setting's type receives the deserialized strings.
				SettingValue sv = key.getType().getInstance();

				ArrayList<String> serialized = SettingsPersister.readRaw(key);
				try {
					// The upgrade may rewrite the raw string list in place. When it reports a
					// change, the upgraded form is written back so storage matches what was
					// loaded.
					boolean settingUpgraded = mSettingsUpgradeManager.upgradeSettingOnRead(key, serialized);
					// The list is copied into an array because deserialize and writeRaw take
					// String[].
					String[] ser_arr = new String[serialized.size()];
					ser_arr = serialized.toArray(ser_arr);
					sv.deserialize(ser_arr);
					if(settingUpgraded)
						SettingsPersister.writeRaw(key, ser_arr);
				} catch (RuntimeException e) {
					Log.e(TAG, "Error deserializing setting: " + key.getName());
					throw e;
				}
				mSettings.put(key, sv);
			}
			else {
				SettingValue sv = null;
				// The revision settings start at the old revisions. upgradeSettings below is
				// expected to move them to the new ones, which initializeGuiKeys later checks.
				if(key == ESetting.SettingsRevision) {
					sv = key.getType().getInstance();
					sv.assign(mSettingsUpgradeManager.getOldSettingsRevision());
				}
				else if(key == ESetting.AccSettingsRevision) {
					sv = key.getType().getInstance();
					sv.assign(mSettingsUpgradeManager.getOldAccSettingsRevision());
				}
				else if(brand.containsSetting(key)) {
					sv = brand.getSettingValue(key).clone();
				}
				else if(key.hasHardcodedDefaultValue()){
					sv = key.getType().getInstance();
					Object defVal = key.getHardcodedDefaultValue();
					// A hard-coded default that is itself an ESetting means the value is copied
					// from that setting's branding value, converted with no target types.
					if(defVal instanceof ESetting)
						sv.assign(brand.getSettingValue((ESetting)defVal).convert(null, (Type[]) null));
					else
						sv.assign(defVal);
				}
				else {
					String msg = "Default value not defined for setting: " + key.getName();
					Log.e(TAG, msg);
					throw new RuntimeException(msg);
				}

				mSettings.put(key, sv);
				SettingsPersister.writeSettingValue(key, sv);
			}

			// Each key is appended to its group's list, which is created on first use, so groups
			// keep enum order.
			if(!mSettingGroups.containsKey(key.getGroup()))
				mSettingGroups.put(key.getGroup(), new ArrayList<ESetting>());

			mSettingGroups.get(key.getGroup()).add(key);
		}

		// One flush after the loop covers every raw and default write made above.
		SettingsPersister.flush();

		// Apply settings upgrade, forced branding values and latest limitations,
		// committed without dependant setting validation.
		SettingsUpdateTransaction t = new SettingsUpdateTransaction();
		mSettingsUpgradeManager.upgradeSettings(t);
		mSettingsUpgradeManager.applyForcedSettingValuesFromBranding(t);
        mSettingsUpgradeManager.addMissingAccSettingDefaultValuesFromBranding(t);

        // Both reads come from the transaction, so they see values staged by the upgrade and
        // branding steps above.
        int marketLicenseFailuresTreshold = t.getInt(ESetting.MarketLicenseFailuresTreshold);
        int marketLicenseFailuresRecheckInterval = t.getInt(ESetting.MarketLicenseFailuresRecheckInterval);
        // Caps two license values. For example, a threshold of 20 becomes 12 and an interval of
        // 10000 becomes 7200, while values at or below the caps stay as they are.
        if (marketLicenseFailuresTreshold > 12)
        {
            t.set(ESetting.MarketLicenseFailuresTreshold, 12);
        }
        if (marketLicenseFailuresRecheckInterval > 7200)
        {
            t.set(ESetting.MarketLicenseFailuresRecheckInterval, 7200);
        }

		// Passing false skips valideateDependantSetting, since mAppFeaturesManager is still null
		// here. Changed keys still reach fireOnSettingsChanged, where mController is null, so no
		// reinit is attempted.
		t.commitUpdates(false);
	}

	/**
	 * Builds the fixed set of settings that trigger a reinit; it is not changed after
	 * construction.
	 */
	private void initializeSettingsRequiringRestart() {
		mSettingsThatRequireSipStackReInit = EnumSet.noneOf(ESetting.class);
		mSettingsThatRequireSipStackReInit.add(ESetting.Allow3gCall);
		mSettingsThatRequireSipStackReInit.add(ESetting.ImPresence);
		mSettingsThatRequireSipStackReInit.add(ESetting.EncodeHashInUri);

		mSettingsThatRequireSipStackReInit.add(ESetting.AudioApiType);
		mSettingsThatRequireSipStackReInit.add(ESetting.PlaybackStream);
		mSettingsThatRequireSipStackReInit.add(ESetting.AudioSource);
		mSettingsThatRequireSipStackReInit.add(ESetting.ECAudioEffect);
		mSettingsThatRequireSipStackReInit.add(ESetting.NSAudioEffect);
		
		
		mSettingsThatRequireSipStackReInit.add(ESetting.DnsServer3);
		mSettingsThatRequireSipStackReInit.add(ESetting.DnsServer4);
		
		mSettingsThatRequireSipStackReInit.add(ESetting.SipT1Timeout);
		mSettingsThatRequireSipStackReInit.add(ESetting.SipT2Timeout);
		mSettingsThatRequireSipStackReInit.add(ESetting.SipT4Timeout);
		mSettingsThatRequireSipStackReInit.add(ESetting.SipTDTimeout);

		mSettingsThatRequireSipStackReInit.add(ESetting.RTPPortStart);
		mSettingsThatRequireSipStackReInit.add(ESetting.RTPPortVideoStart);
		mSettingsThatRequireSipStackReInit.add(ESetting.RTPPortVideoEnd);
		mSettingsThatRequireSipStackReInit.add(ESetting.RTPPortAudioStart);
		mSettingsThatRequireSipStackReInit.add(ESetting.RTPPortAudioEnd);

		mSettingsThatRequireSipStackReInit.add(ESetting.SIPPortStart);
		mSettingsThatRequireSipStackReInit.add(ESetting.SIPPortEnd);
		
		mSettingsThatRequireSipStackReInit.add(ESetting.ForceAudioTrackApi);
        mSettingsThatRequireSipStackReInit.add(ESetting.PlayMusicOnHold);
        mSettingsThatRequireSipStackReInit.add(ESetting.NativeCallInterruption);
	}

	@Override
	public ESetting[] getSettings() {
		return ESetting.values();
	}

	@Override
	public ESetting[] getSettingsByGroup(ESettingGroup group) {
		ArrayList<ESetting> list = mSettingGroups.get(group);
		return list != null ? list.toArray(new ESetting[list.size()]) : new ESetting[0];
	}

	/**
	 * Converts the stored value to the first requested type. The cast is unchecked, so the Type
	 * passed must match what the caller assigns the result to.
	 */
	private <T> T get(ESetting key, Type[] genericTypes) {
		return (T)mSettings.get(key).convert(null, genericTypes);
    }

	/**
	 * Typed getters all go through get; for example getInt converts to Integer and auto-unboxes to
	 * int.
	 */
	@Override public String getStr(ESetting key) {return(get(key, new Type[]{String.class}));}
	@Override public int getInt(ESetting key) {return(get(key, new Type[]{Integer.class}));}
    @Override public long getLong(ESetting key) {return(get(key, new Type[]{Long.class}));}
	@Override public float getFloat(ESetting key) {return(get(key, new Type[]{Float.class}));}
	@Override public boolean getBool(ESetting key) {return(get(key, new Type[]{Boolean.class}));}

	@Override
	public <T extends Enum<?>> T getEnum(ESetting key, Type eClass) {
		return(get(key, new Type[]{eClass}));
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> List<T> getList(ESetting key, Type genericType) {
		// The raw List class plus the element type tell convert what collection to build.
		return (List<T>)mSettings.get(key).convert(null, List.class, genericType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <K, V> Map<K, V> getMap(ESetting key, Type kType, Type vType) {
		// Map.class plus the key and value types tell convert what map to build; getGuiVisibility
		// relies on this with String and EGuiVisibility.
		return(Map<K, V>)mSettings.get(key).convert(null, Map.class, kType, vType);
	}

	@Override
	public SettingValue getSettingValue(ESetting key) {
		// Returns the stored instance itself, not a copy.
		return mSettings.get(key);
	}

    /**
     * Assigns into the stored SettingValue in place and keeps a clone to detect change. Validation
     * runs after the assignment. The value is persisted, flushed and announced for this single key
     * only if it then differs from the old one.
     */
    private void set(ESetting key, Object value) {
        if(key == null) {
            String msg = "set(ESetting setting, Object value) - setting is null.";
            Log.e(TAG, msg);
            throw new RuntimeException(msg);
        }

        SettingValue val = mSettings.get(key);
        // The clone is needed because assign mutates val; without it the old and new values would
        // be the same object and would always compare equal.
        SettingValue oldVal = val.clone();
        val.assign(value);

        mAppFeaturesManager.valideateDependantSetting(key, val);

        if(!val.equals(oldVal)) {
            SettingsPersister.writeSettingValue(key, val);
            SettingsPersister.flush();
            // EnumSet.of gives a mutable set, which fireOnSettingsChanged needs because it adds
            // the keys changed by its traversal-strategy fix-up.
            fireOnSettingsChanged(EnumSet.of(key));
        }
    }

    /**
     * Each typed overload funnels into the private Object variant, so all of them share its
     * validation and change detection.
     */
    @Override public void set(ESetting key, String value) { set(key, (Object)value); }
    @Override public void set(ESetting key, Boolean value) { set(key, (Object)value); }
    @Override public void set(ESetting key, int value) { set(key, (Object)value); }
    @Override public void set(ESetting key, long value) { set(key, (Object)value); }
    @Override public void set(ESetting key, Variant value) { set(key, (Object)value); }
    @Override public <T extends Enum<?>>  void set(ESetting key, T value) { set(key, (Object)value); }
    @Override public <T> void set(ESetting key, List<T> value) { set(key, (Object)value); }
    @Override public <K, V> void set(ESetting key, Map<K, V> value) { set(key, (Object)value); }

	@Override
	public void set(ESetting key, SettingValue value) {
	    if(key == null) {
            String msg = "set(ESetting setting, SettingValue value) - setting is null.";
	        Log.e(TAG, msg);
	        throw new RuntimeException(msg);
        }

	    // A container setting given a simple-typed value: assign it as a plain value.
        if(key.getType().equals(SettingType.Container()) &&
           value.getType().isSimpleSetting() &&
           !value.getType().equals(SettingType.Container())) {
            set(key, (Object)value);
        }
        else {
            // Reached only when the container shortcut above does not apply.
            if(value == null) {
                String msg = "set(ESetting setting, SettingValue value) - value is null.";
                Log.e(TAG, msg);
                throw new RuntimeException(msg);
            }

            // Setting types must match exactly; any other mismatch throws instead of converting.
            if (!key.getType().equals(value.getType())) {
                String msg = "set(ESetting setting, SettingValue value) - incompatible setting types.";
                Log.e(TAG, msg);
                throw new RuntimeException(msg);
            }

            // put returns the replaced value, which is compared with the new one to decide whether
            // to persist and notify.
            SettingValue oldVal = mSettings.put(key, value);

            if(!oldVal.equals(value)) {
                SettingsPersister.writeSettingValue(key, value);
                SettingsPersister.flush();
                fireOnSettingsChanged(EnumSet.of(key));
            }
        }
	}

	@Override
	public SettingsUpdateTransaction startUpdateTransaction() {
		return new SettingsUpdateTransaction();
	}

	/**
	 * Stages values in its own map and applies them to the controller only on commit. Getters read
	 * staged values first, so code handed a transaction sees its own pending changes. The staging
	 * map is cleared after each commit, so one instance can be reused.
	 */
	public class SettingsUpdateTransaction implements ISettings<ESetting> {

		private EnumMap<ESetting, SettingValue> updates = new EnumMap<ESetting, SettingValue>(ESetting.class);

		/**
		 * The first set of a key creates a fresh instance; later sets of the same key assign into
		 * that staged instance, so the last value wins.
		 */
		private void set(ESetting key, Object value) {
			if(key == null) {
				String msg = "set(ESetting setting, Object value) - setting is null.";
				Log.e(TAG, msg);
				throw new RuntimeException(msg);
			}

			SettingValue sv = updates.get(key);
			if(sv == null) {
				sv = key.getType().getInstance();
				updates.put(key, sv);
			}

			sv.assign(value);
		}

		@Override public void set(ESetting key, String value) { set(key, (Object)value); }
		@Override public void set(ESetting key, Boolean value) { set(key, (Object)value); }
		@Override public void set(ESetting key, int value) { set(key, (Object)value); }
        @Override public void set(ESetting key, long value) { set(key, (Object)value); }
		@Override public void set(ESetting key, Variant value) { set(key, (Object)value); }
		@Override public <T extends Enum<?>>  void set(ESetting key, T value) { set(key, (Object)value); }
		@Override public <T> void set(ESetting key, List<T> value) { set(key, (Object)value); }
		@Override public <K, V> void set(ESetting key, Map<K, V> value) { set(key, (Object)value); }

		/**
		 * Stores a clone, so later changes to the caller's object do not change what is committed.
		 */
		@Override
		public void set(ESetting key, SettingValue value) {
		    if(key == null) {
                String msg = "set(ESetting setting, Object value) - setting is null.";
                Log.e(TAG, msg);
                throw new RuntimeException(msg);
            }

            if(value == null) {
                String msg = "set(ESetting setting, SettingValue value) - value is null.";
                Log.e(TAG, msg);
                throw new RuntimeException(msg);
            }

            if (!key.getType().equals(value.getType())) {
                String msg = "set(ESetting setting, SettingValue value) - incompatible setting types.";
                Log.e(TAG, msg);
                throw new RuntimeException(msg);
            }

            updates.put(key, value.clone());
		}

        /**
         * Default commit validates each staged value and fires one change event for all changed
         * keys.
         */
        public boolean commitUpdates() {
            return commitUpdates(true);
        }

		/**
		 * Returns true only when at least one key's value actually changed; staged values equal to
		 * the current ones are dropped without notice.
		 */
		public boolean commitUpdates(boolean validate) {
			Set<ESetting> keysChanged = commitUpdatesWithoutFiringEvent(validate);
			if(keysChanged.size() > 0) {
				fireOnSettingsChanged(keysChanged);
			}
			return keysChanged.size() > 0;
		}

		/**
		 * Used by fireOnSettingsChanged for its own fix-up, so that committing does not fire a
		 * nested event.
		 */
		public Set<ESetting> commitUpdatesWithoutFiringEvent() {
		    return commitUpdatesWithoutFiringEvent(true);
        }

		/**
		 * For each staged key, in enum order, the method validates the value, swaps it into
		 * mSettings and records the key if it differs from the previous value. For example,
		 * staging A=1 while A is already 1 and B=2 while B is 3 returns {B}. Storage is flushed
		 * once, only when something changed.
		 */
		public Set<ESetting> commitUpdatesWithoutFiringEvent(boolean validate) {
			EnumSet<ESetting> keysChanged = EnumSet.noneOf(ESetting.class);

			if(updates.size() == 0)
				return keysChanged;

			for (ESetting key : updates.keySet()) {

				SettingValue newVal = updates.get(key);

                if (validate) {
                    mAppFeaturesManager.valideateDependantSetting(key, newVal);
                }

                // The staged instance becomes the stored value, which is why updates is cleared
                // below: the transaction must not keep references into mSettings.
                SettingValue oldVal = mSettings.put(key, newVal);
				if(!newVal.equals(oldVal)) {
					SettingsPersister.writeSettingValue(key, newVal);
					keysChanged.add(key);
				}
			}
			if(keysChanged.size() > 0) {
				SettingsPersister.flush();
			}
			updates.clear();

			return keysChanged;
		}

		/**
		 * Staged value first, otherwise the committed one, converted the same way as the
		 * controller's own get.
		 */
		private <T> T get(ESetting key, Type[] genericTypes) {
			SettingValue val = updates.get(key);
			if(val == null) {
				val = mSettings.get(key);
			}
			return (T)val.convert(null, genericTypes);
		}

		@Override public String getStr(ESetting key) {return(get(key, new Type[]{String.class}));}
		@Override public int getInt(ESetting key) {return(get(key, new Type[]{Integer.class}));}
        @Override public long getLong(ESetting key) {return(get(key, new Type[]{Long.class}));}
		@Override public float getFloat(ESetting key) {return(get(key, new Type[]{Float.class}));}
		@Override public boolean getBool(ESetting key) {return(get(key, new Type[]{Boolean.class}));}

		@Override
		public <T extends Enum<?>> T getEnum(ESetting key, Type eClass) {
			return(get(key, new Type[]{eClass}));
		}

		@SuppressWarnings("unchecked")
		@Override
		public <T> List<T> getList(ESetting key, Type genericType) {
			SettingValue val = updates.get(key);
			if(val == null) {
				val = mSettings.get(key);
			}
			return(List<T>)val.convert(null, List.class, genericType);
		}

		@SuppressWarnings("unchecked")
		@Override
		public <K, V> Map<K, V> getMap(ESetting key, Type kType, Type vType) {
            SettingValue val = updates.get(key);
            if(val == null) {
                val = mSettings.get(key);
            }
            return(Map<K, V>)val.convert(null, Map.class, kType, vType);
		}

		@Override
		public SettingValue getSettingValue(ESetting key) {
            // May return either a staged instance or the committed one, depending on whether the
            // key has been set in this transaction.
            SettingValue val = updates.get(key);
            if(val == null) {
                val = mSettings.get(key);
            }
            return val;
        }
	}

	@Override
	public void attachObserver(ISettingsCtrlObserver observer) {
		if(observer instanceof ISettingsObserver)
			m_settingsObservableAdapter.attachObserver((ISettingsObserver)observer);
		if(observer instanceof IAccountTemplatesObserver)
			m_accTemplatesObservableAdapter.attachObserver((IAccountTemplatesObserver)observer);
		if(observer instanceof IItspObserver)
			m_itspObservableAdapter.attachObserver((IItspObserver)observer);
	}

	@Override
	public void detachObserver(ISettingsCtrlObserver observer) {
		if(observer instanceof ISettingsObserver)
			m_settingsObservableAdapter.detachObserver((ISettingsObserver)observer);
		if(observer instanceof IAccountTemplatesObserver)
			m_accTemplatesObservableAdapter.detachObserver((IAccountTemplatesObserver)observer);
		if(observer instanceof IItspObserver)
			m_itspObservableAdapter.detachObserver((IItspObserver)observer);
	}

	@Override
	public void notifyObserver(INotificationAction<ISettingsCtrlObserver> action) {
		// Uses the base class's delegate, which is separate from the three typed delegates above.
		m_observableAdapter.notifyObserver(action);
	}

	public void notifySettingsObserver(INotificationAction<ISettingsObserver> action, Set<ESetting> changedKeys) {
		// changedKeys goes to the delegate along with the action, so it can match the keys against
		// each observer's groups.
		m_settingsObservableAdapter.notifyObserver(action, changedKeys);
	}

	public void notifyAccTemplatesObserver(INotificationAction<IAccountTemplatesObserver> action) {
		m_accTemplatesObservableAdapter.notifyObserver(action);
	}

	public void notifyItspObserver(INotificationAction<IItspObserver> action) {
		m_itspObservableAdapter.notifyObserver(action);
	}

	@Override
	public void attachObserver(ISettingsObserver observer, ESettingGroup[] groups) {
		m_settingsObservableAdapter.attachObserver(observer, groups);
	}

	private boolean isGroupSettingChanged(ESettingGroup group, Set<ESetting> changedKeys) {
		return isGroupSettingChanged(getSettingsByGroup(group), changedKeys);
	}

	/**
	 * Stops at the first group setting found in changedKeys; an empty group gives false.
	 */
	private boolean isGroupSettingChanged(ESetting[] groupSettings, Set<ESetting> changedKeys) {
        boolean groupSettingChanged = false;
        for (ESetting key : groupSettings) {
            if (changedKeys.contains(key)) {
                groupSettingChanged = true;
                break;
            }
        }
        return groupSettingChanged;
    }

    @SuppressWarnings("ConstantConditions")
        private void ensureTravStratSettingsAreConsistent(Set<ESetting> changedKeys, ISettings<ESetting> settings) {
            ETravStrategy userStrategy = settings.getEnum(ESetting.NetworkTravStrategy, ETravStrategy.class);
            Set<ETravStrategy> determined = ETravStrategy.determineStrategy(settings);

            if(!determined.contains(getEnum(ESetting.NetworkTravStrategy, ETravStrategy.class))) {

                // The strategy itself was changed: apply it to the strategy elements.
                if (changedKeys.contains(ESetting.NetworkTravStrategy) && userStrategy != null) {
                    userStrategy.applyStrategy(settings);
                }
                else if(isGroupSettingChanged(ETravStrategyElem.getAllSettings(), changedKeys)) {
                    // An element changed: pick a matching strategy, or fall back to Custom.
                    if (determined.size() > 0 && userStrategy != ETravStrategy.Custom) {
                        settings.set(ESetting.NetworkTravStrategy, determined.iterator().next());
                    }
                    else {
                        settings.set(ESetting.NetworkTravStrategy, ETravStrategy.Custom);
                    }
                }
            }
            // Whenever the resulting strategy is Custom, the element values are saved as
            // TravStrategyUser, including when nothing was switched above.
            if( ETravStrategy.Custom == settings.getEnum(ESetting.NetworkTravStrategy, ETravStrategy.class))
            {
                Map<ETravStrategyElem, Boolean> valuesMap = ETravStrategyElem.getValuesMap(settings);
                settings.set(ESetting.TravStrategyUser, valuesMap);
            }
        }

	/**
	 * Takes a mutable set, since it may add keys. The order is: strategy fix-up, reinit decision,
	 * observer notification, then codec logging.
	 */
	private void fireOnSettingsChanged(Set<ESetting> changedKeys) {
        // Ensure that travStrategy settings are consistent.
        if (isGroupSettingChanged(ESettingGroup.TravStrategySettings, changedKeys)) {
            SettingsUpdateTransaction t = startUpdateTransaction();
            ensureTravStratSettingsAreConsistent(changedKeys, t);
            // NOTE: Avoiding recursion; not firing here any events, but record changed keys.
            for (ESetting key : t.commitUpdatesWithoutFiringEvent(mAppFeaturesManager != null)) {
                changedKeys.add(key);
            }
        }

		// A single key from the restart set is enough to require a reinit.
		boolean sipStackNeedsReinit = false;

		for (final ESetting key : changedKeys) {
			if (mSettingsThatRequireSipStackReInit.contains(key)) {
				sipStackNeedsReinit = true;
				break;
			}
		}
		
		// With no calls the reinit runs now. Otherwise the flag is set and this object observes
		// the phone controller, whose onPhoneStateChanged runs the reinit once the call count is
		// zero.
		if(sipStackNeedsReinit && mController != null) {
			IRealCtrlBase<IPhoneCtrlObserver, IPhoneCtrlEvents> phoneCtrl = mController.getPhoneCtrl();	
			if(phoneCtrl != null) {
				if(phoneCtrl.getEvents().getCallCount() == 0) {
					Log.d(TAG, "Settings that require reinit changed. Calling reinit.");
					IAccountsCtrlActions accounts = mController.getAccountsCtrl().getEvents();
					accounts.reInit();
				} else {
					Log.d(TAG, "Settings that require reinit changed. Scheduling reinit after call.");
					mSipStackReInitScheduled = true;
					phoneCtrl.getObservable().attachObserver(this);
				}
			}
		}

		// Observers are only ever notified on the main thread: directly when already on it,
		// otherwise through a post to it.
		if(Threading.isOnMainThread()) {
			notifySettingsObserver(new INotificationAction<ISettingsObserver>() {
				@Override
				public void execute(ISettingsObserver observer) {
					observer.onSettingsChanged(changedKeys);
				}
			}, changedKeys);
		}
		else {
			// The stack trace is logged so the caller that changed settings off the main thread
			// can be found.
			StringBuilder sb = new StringBuilder();
			StackTraceElement[] trace =new Throwable().getStackTrace();
			for (StackTraceElement elem : trace) {
				sb.append(elem.toString()).append("\n");
			}
			Log.w("SettingsCtrl", "Settings changed out of main thread context: \n" + sb.toString());
			Threading.executeOnMainThread(new Runnable() {
				@Override
				public void run() {
					notifySettingsObserver(new INotificationAction<ISettingsObserver>() {
						@Override
						public void execute(ISettingsObserver observer) {
							observer.onSettingsChanged(changedKeys);
						}
					}, changedKeys);
				}
			});
		}

        // Codec lines are logged after observers are notified or the notification is posted.
        if (codecSettingsChanged(changedKeys)) {
            logCodecSettings();
        }
	}

	/**
	 * Template events are forwarded through the synchronous template delegate.
	 */
	private void fireOnAccTemplateAdded(final AccTemplate template) {
		notifyAccTemplatesObserver(new INotificationAction<IAccountTemplatesObserver>() {
			@Override
			public void execute(IAccountTemplatesObserver observer) {
				observer.onAccTemplateAdded(template);
			}
		});
	}

	private void fireOnAccTemplateRemoved(final AccTemplate template) {
		notifyAccTemplatesObserver(new INotificationAction<IAccountTemplatesObserver>() {
			@Override
			public void execute(IAccountTemplatesObserver observer) {
				observer.onAccTemplateRemoved(template);
			}
		});
	}

	private void fireOnAccTemplateChanged(final AccTemplate newTemplate) {
		notifyAccTemplatesObserver(new INotificationAction<IAccountTemplatesObserver>() {
			@Override
			public void execute(IAccountTemplatesObserver observer) {
				observer.onAccTemplateChanged(newTemplate);
			}
		});
	}
	
	/**
	 * ITSP results go to observers attached through attachObserver that implement IItspObserver.
	 */
	private void fireOnItspResult(final EItspResult itspResult) {
		notifyItspObserver(new INotificationAction<IItspObserver>() {
			@Override
			public void execute(IItspObserver observer) {
				observer.onItspResult(itspResult);
			}
		});
	}

	@Override
	public EGuiVisibility getGuiVisibility(String key) {
		return (EGuiVisibility) getMap(ESetting.GuiVisibilities, String.class, EGuiVisibility.class).get(key);
	}

	@Override
	public EGuiVisibility getGuiVisibility(IGuiKey key) {
		return getGuiVisibility(key.getName());
	}

	@Override
	public EGuiVisibility getGuiVisibility(int keyId) {
		return getGuiVisibility(mBrandingManager.getGuiKeyMap().getGuiKey(keyId).getName());
	}

	// Implementation of IAccountTemplatesObserver

	@Override
	public void onAccTemplateAdded(AccTemplate accTemplate) {
		// Template events received here are re-sent to observers attached through attachObserver.
		fireOnAccTemplateAdded(accTemplate);
	}

	@Override
	public void onAccTemplateRemoved(AccTemplate accTemplate) {
		fireOnAccTemplateRemoved(accTemplate);
	}

	@Override
	public void onAccTemplateChanged(AccTemplate newAccTemplate) {
		fireOnAccTemplateChanged(newAccTemplate);
	}

	@Override
	public void onItspResult(EItspResult result) {
		// Relays the result to ITSP observers in the same way.
		fireOnItspResult(result);
	}

	@Override
	public Branding getBranding() {
		return mBrandingManager.getBranding();
	}

    @Override
    public ISettingsReader<ESetting> getDefaultValues() {
        return mBrandingManager.getBranding();
    }

    @Override
	public AccTemplate getGenericTemplate(EAccountType accountType) {
		return mBrandingManager.getGenericTemplate(accountType);
	}

	@Override
	public AccTemplate getProvisionedTemplate(EAccountType accountType) {
		return mBrandingManager.getProvisionedTemplate(accountType);
	}

	@Override
	public List<AccTemplate> getAccountTemplates() {
		return mBrandingManager.getAccountTemplates();
	}

	@Override
	public List<AccTemplate> getAccountTemplates(EAccTemplateType... forTypes) {
		return mBrandingManager.getAccountTemplates(forTypes);
	}

	@Override
	public List<AccTemplate> getAccountTemplates(EAccountType forType, EAccTemplateType templateType) {
		return mBrandingManager.getAccountTemplates(forType, templateType);
	}

	@Override
	public AccTemplate getAccountTemplate(Account account) {
		return mBrandingManager.getAccountTemplate(account);
	}

    @Override
    public void resetToDefaults(List<ESetting> settings) {
    	SettingsUpdateTransaction tx = startUpdateTransaction();
        Branding brand = getBranding();
    	for(ESetting key : settings) {
    		SettingValue sv = null;
            if (brand.containsSetting(key)) {
                sv = brand.getSettingValue(key).clone();
            }
            else {
            	if(key.hasHardcodedDefaultValue()){
					sv = key.getType().getInstance();
					Object defVal = key.getHardcodedDefaultValue();
					if(defVal instanceof ESetting)
						sv.assign(brand.getSettingValue((ESetting)defVal).convert(null, (Type[]) null));
					else
						sv.assign(defVal);
				}
            	else {
					Log.e(TAG, "Default value not defined for setting: " + key.getName());
            	}
            }
            if (sv != null) {
                tx.set(key, sv);
            }
    	}
    	tx.commitUpdates();
    }

	@Override
	public boolean isItspRefreshed() {
		return mItspManager.isRefreshed();
	}

	@Override
	public void scheduleItspRefresh() {
		mItspManager.scheduleRefresh();
	}
	
    @Override
    public void refreshItsp() {
        mItspManager.refresh();
    }

    @Override
    public boolean checkAppFeature(ESetting key) {
        return mAppFeaturesManager.checkFeature(key);
    }

	@Override
	public ISettingsCtrlActions getEvents() {
		return this;
	}

	@Override
	public boolean isBroadworksEnabled() {

	    boolean featureOn = getBool(ESetting.FeatureBroadWorks) &&
                getBool(ESetting.BroadWorksEnabled);

	    if (!featureOn) {
	        return false;
	    }

	    boolean canUseBw = LicenseUtil.getAppBaseLicenseType() == EBaseLicenseType.eFree ||
                LicenseUtil.getAppBaseLicenseType() == EBaseLicenseType.eTrial ||
                getBool(ESetting.FeatureAutoBuyBW) ||
                ((IBillingCtrlActions)mController.getBillingCtrl().getEvents())
                        .isPurchased(EBillingItem.BroadWorksFeature);


		// featureOn is already known to be true here, so the result equals canUseBw.
		return featureOn && canUseBw;
	}

	@Override
	public Account getBroadWorksAccount() throws BroadWorksException {
        IAccountsCtrlActions accounts = mController.getAccountsCtrl().getEvents();
        Account bwAcc = accounts.getAccount(getStr(ESetting.BroadWorksAccountId));
        if(bwAcc == null) {
            bwAcc = accounts.getPrimaryAccount();
            if(bwAcc == null) {
                throw new BroadWorksException("No BroadWorks and no primary account defined.");
            }
            set(ESetting.BroadWorksAccountId, bwAcc.getStr(EAccSetting.Nickname));
        }
        // Credentials are filled only when either one is empty, and both are replaced as a pair.
        // The sources are, in order: the Xsi pair if both are set, then the provisioning pair, and
        // finally the account's own auth name and password.
        if(TextUtils.isEmpty(bwAcc.getStr(EAccSetting.BwUserName))
                || TextUtils.isEmpty(bwAcc.getStr(EAccSetting.BwPassword))) {
            if(!TextUtils.isEmpty(getStr(ESetting.BroadWorksXsiUsername))
                    && !TextUtils.isEmpty(getStr(ESetting.BroadWorksXsiPassword))) {
                bwAcc.set(EAccSetting.BwUserName, getStr(ESetting.BroadWorksXsiUsername));
                bwAcc.set(EAccSetting.BwPassword, getStr(ESetting.BroadWorksXsiPassword));
            }
            else {
                // Only the provisioning username is tested; its password is copied as it is.
                if(TextUtils.isEmpty(getStr(ESetting.ProvisioningUsername))) {
                    bwAcc.set(EAccSetting.BwUserName, bwAcc.getStr(EAccSetting.AuthName));
                    bwAcc.set(EAccSetting.BwPassword, bwAcc.getStr(EAccSetting.Password));
                }
                else {
                    bwAcc.set(EAccSetting.BwUserName, getStr(ESetting.ProvisioningUsername));
                    bwAcc.set(EAccSetting.BwPassword, getStr(ESetting.ProvisioningPassword));
                }
            }
            // Saves the filled-in credentials through the accounts controller before the account
            // is returned.
            accounts.changeAccount(bwAcc, true);
        }

        return bwAcc;
	}

	@Override
	public void OnDisplayMessage(String message) {}

	@Override
	public void OnUIEventCallback(int eventType, Object[] params) {}

	@Override
	public void onPhoneStateChanged(IPhoneCtrlEvents.EPhoneState state) {
		IRealCtrlBase<IPhoneCtrlObserver, IPhoneCtrlEvents> phoneCtrl = mController.getPhoneCtrl();
		if(phoneCtrl.getEvents().getCallCount() == 0) {
			phoneCtrl.getObservable().detachObserver(this);
			if(mSipStackReInitScheduled) {
				Log.d(TAG, "Call ended, executing scheduled reinit.");
				IAccountsCtrlActions accounts = mController.getAccountsCtrl().getEvents();
				accounts.reInit();
				mSipStackReInitScheduled = false;
			}
		}
	}

	@Override
	public void OnPktLossInfo(int lostPacketCount) {
	}

	@Override
	public void onPoorNetworkQuality(boolean isNetworkQualityPoor) {
	}

	@Override
	public void onCallQualityChanged(int quality) {
	}

	@Override
	public void OnNewCommLog(ICommLog commLog) {
	}

	@Override
	public void OnMissedCall() {
	}

	@Override
	public void OnGoodQualityProven() {
	}

	@Override
	public void OnPowerManagerActivate() {
	}

	@Override
	public void OnPowerManagerDeactivate() {
	}

	@Override
	public void OnKeyguardEnable() {
	}

	@Override
	public void OnKeyguardDisable() {
	}

	@Override
	public void onForceCallUi() {
	}

	@Override
	public boolean genbandEnabled() {
		return getBool(ESetting.FeatureGenband);
	}

	@Override
	public boolean ldapEnabled() {
		return getBool(ESetting.LdapEnabled);
	}

	@Override
	public boolean callRecordingEnabled() {
		return getBool(ESetting.FeatureCallRecording) && getBool(ESetting.CallRecordingEnabled);
	}

	@Override
	public void OnManualHandoff(boolean manual) {
	}

	@Override
	public boolean remoteDebugEnabled() {

		return getBool(ESetting.FeatureRemoteDebug) && !TextUtils.isEmpty(getStr(ESetting.RemoteDebugUrl));
	}

    /**
     * Logs one line each for cellular and WiFi, listing every codec as name(enabled;priority), for
     * example name(true;3). A codec with no priority entry prints null.
     */
    private void logCodecSettings() {
        Map<ECodecType,Integer> cellCodecs = getMap(ESetting.CodecPrioritiesCell, ECodecType.class, Integer.class);
        Map<ECodecType,Integer> wifiCodecs = getMap(ESetting.CodecPrioritiesWifi, ECodecType.class, Integer.class);

        ECodecType[] codecTypes = ECodecType.values();
        String msg = "Cell codecs: ";
        for (int i=0; i < codecTypes.length; i++) {
            if (i>0) msg += ", ";
            msg += codecTypes[i].name() + "(" + getBool(codecTypes[i].getCellSetting()) + ";" + cellCodecs.get(codecTypes[i]) + ")";
        }
        Log.d(TAG, msg);
        msg = "Wifi codecs: ";
        for (int i=0; i < codecTypes.length; i++) {
            if (i>0) msg += ", ";
            msg += codecTypes[i].name() + "(" + getBool(codecTypes[i].getWifiSetting()) + ";" + wifiCodecs.get(codecTypes[i]) + ")";
        }
        Log.d(TAG, msg);
    }

    /**
     * True if either priority map changed or any changed key is a per-codec setting; an empty set
     * gives false.
     */
    private boolean codecSettingsChanged(Set<ESetting> changedSettings) {
        if (changedSettings.contains(ESetting.CodecPrioritiesCell) ||
                changedSettings.contains(ESetting.CodecPrioritiesWifi)) {
            return true;
        }
        for (ESetting key : changedSettings) {
            if (ECodecType.isCodecSetting(key))
                return true;
        }
        return false;
    }

    /**
     * Headset and Bluetooth changes do not affect settings.
     */
    @Override public void OnWiredHeadsetStateChanged(boolean isPlugged) {
    }
    @Override public void OnBluetoothStateChanged(boolean isOn) {
    }

    /**
     * Ignores the post result and the exception.
     */
    @Override
    public void OnVQmonServerPostFinished( boolean status, Exception exc ) {
    }

    @Override
    public void onIncomingCallUiNeeded()
    {
        // doing nothing
    }

    /**
     * Call and audio events need no handling in this controller.
     */
    @Override
    public void onNoAudioFix(CallData callData, INetworkCtrlObserver.EConnType connType)
    {
        //doing nothing here
    }

    /**
     * Call data updates are ignored.
     */
    @Override
    public void OnCallDataUpdated(final CallData callData)
    {
        //doing nothing here
    }

    /**
     * Native call termination is ignored.
     */
    @Override
    public void OnNativeCallTerminated()
    {
        //doing nothing here
    }
}
