/*
 * Decides whether optional or paid app features are usable and keeps the settings that depend on
 * them consistent. The constructor registers each feature with its licensing rules, then records
 * which boolean settings depend on which features and builds the reverse index. checkFeature
 * combines the feature's own setting, the API level, the base license type, an auto-buy setting
 * and a billing or license lookup. valideateDependantSetting and forceDependantSettingsValues use
 * checkFeature to force dependant settings to false when a bound feature is unavailable.
 */
package com.lanvino.common.controller.settings;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.billing.EBillingItem;
import com.lanvino.common.controller.billing.IBillingCtrlActions;
import com.lanvino.common.controller.license.EBaseLicenseType;
import com.lanvino.common.controller.license.ELicenseType;
import com.lanvino.common.controller.license.ILicenseCtrlActions;
import com.lanvino.common.controller.license.LicenseUtil;
import com.lanvino.common.controller.settings.types.SettingType;
import com.lanvino.common.controller.settings.types.SettingValue;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class AppFeaturesManager {
	private IController                        				mCtrl;
	private ISettingsCtrlActions                            mSettingsCtrl;	
    /**
     * Feature rules keyed by their feature setting; checkFeature throws for any setting that is
     * missing here.
     */
    private EnumMap<ESetting, AppFeature>					mAppFeatures = new EnumMap<ESetting, AppFeature>(ESetting.class);
    /**
     * Maps a feature setting to the settings bound to it, e.g. FeatureG729 to G729Cell and
     * G729Wifi.
     */
    private EnumMap<ESetting, EnumSet<ESetting>>			mAppFeatureDependantSettings = new EnumMap<ESetting, EnumSet<ESetting>>(ESetting.class);	
    /**
     * Reverse of the map above, built once in defineDependantSettings. A setting bound to several
     * features lists all of them.
     */
    private EnumMap<ESetting, EnumSet<ESetting>>			mDependantSettingAppFeatures = new EnumMap<ESetting, EnumSet<ESetting>>(ESetting.class);	
   
    
	public AppFeaturesManager(IController ctrl, ISettingsCtrlActions settingsCtrl) {
		mCtrl = ctrl;
		mSettingsCtrl = settingsCtrl;
		
		defineAppFeatures();
		defineDependantSettings();
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// Add your app feature here
	private void defineAppFeatures() {
		// All four features are always available in eTrial builds. Otherwise G729 depends on a
		// license check and the others on billing items, and each can also be unlocked by its
		// auto-buy setting.
		addFeature(ESetting.FeatureG729, EnumSet.of(EBaseLicenseType.eTrial), ELicenseType.eG729License, ESetting.FeatureAutoBuyG729, null, null);
		addFeature(ESetting.FeatureAmrwb, EnumSet.of(EBaseLicenseType.eTrial), EBillingItem.AMRWBCodec, ESetting.FeatureAutoBuyAmrwb, null, null);
		addFeature(ESetting.FeatureImps, EnumSet.of(EBaseLicenseType.eTrial), EBillingItem.IMPSFeature, ESetting.FeatureAutoBuyImps, null, null);
		
		// Under this branch Video is also always available in eAndroidMarket builds. In both
		// branches it needs API level 8 or higher.
		if(Utils.isBriaCCS()){
			addFeature(ESetting.FeatureVideo, EnumSet.of(EBaseLicenseType.eAndroidMarket,EBaseLicenseType.eTrial), EBillingItem.VideoFeature, ESetting.FeatureAutoBuyVideo, null, 8);
		}else{
			addFeature(ESetting.FeatureVideo, EnumSet.of(EBaseLicenseType.eTrial), EBillingItem.VideoFeature, ESetting.FeatureAutoBuyVideo, null, 8);
		}

	}
	
	private void defineDependantSettings() {
	    mAppFeatureDependantSettings.put(ESetting.FeatureG729, EnumSet.of(ESetting.G729Cell, ESetting.G729Wifi));
	    mAppFeatureDependantSettings.put(ESetting.FeatureAmrwb, EnumSet.of(ESetting.AMRWBCell, ESetting.AMRWBWifi));   

	    // create reverse map - app features by dependant setting
	    for (Map.Entry<ESetting, EnumSet<ESetting>> feature : mAppFeatureDependantSettings.entrySet()) {	        
	        // For each dependant setting, the first feature creates its set and later features add
	        // to it. With the current table, each of the four settings maps to one feature.
	        for (ESetting dependantSetting : feature.getValue()) {
	            EnumSet<ESetting> features = mDependantSettingAppFeatures.get(dependantSetting);
	            if (features == null) {
	                features = EnumSet.of(feature.getKey());
	                mDependantSettingAppFeatures.put(dependantSetting, features);
	            } else {
	                features.add(feature.getKey());
	            }
	        }
        }
	}
	
	/**
	 * purchaseLicense may be an EBillingItem or an ELicenseType. Any other type, or null, leaves
	 * the feature unavailable unless an earlier rule grants it.
	 */
	private void addFeature(ESetting featureSetting, EnumSet<EBaseLicenseType> alwaysPurchasedInBuildTypes, Object purchaseLicense, ESetting autoPurchaseLicenseSetting, ESetting userSetting, Integer minSDK) {
	    AppFeature feature = new AppFeature(featureSetting, alwaysPurchasedInBuildTypes, purchaseLicense, autoPurchaseLicenseSetting, userSetting, minSDK);
	    mAppFeatures.put(featureSetting, feature);
	}
    ///////////////////////////////////////////////////////////////////////////////

	// Custom validation hook; null means no custom result
	private Boolean customValideateDependantSetting(ESetting dependantSetting, SettingValue value) {
        return null;
    }
	
	private class AppFeature {
	    private ESetting mFeatureSetting;
	    private EnumSet<EBaseLicenseType> mAlwaysPurchasedInBuildTypes;
	    private Object mPurchaseLicense;
	    private ESetting mAutoPurchaseLicenseSetting;
	    private ESetting mUserSetting;
	    private Integer mMinSDK;

        public AppFeature(ESetting featureSetting, EnumSet<EBaseLicenseType> alwaysPurchasedInBuildTypes, Object purchaseLicense, ESetting autoPurchaseLicenseSetting, ESetting userSetting, Integer minSDK) {
	       mFeatureSetting = featureSetting;
	       mAlwaysPurchasedInBuildTypes = alwaysPurchasedInBuildTypes;
           mPurchaseLicense = purchaseLicense;
           mAutoPurchaseLicenseSetting = autoPurchaseLicenseSetting;
           mUserSetting = userSetting;
           mMinSDK = minSDK;
        }
	    
	    
	}

	/**
	 * The feature's own setting must be true and the API level at least mMinSDK when that is set.
	 * After that, the first of these that holds grants the feature: a listed base license, a true
	 * auto-buy setting, or a purchase or license lookup. Example: FeatureAmrwb is true, the base
	 * license is not eTrial and FeatureAutoBuyAmrwb is false, so isPurchased(AMRWBCodec) decides.
	 */
	public boolean checkFeature(ESetting settingName) {		
		AppFeature feature = mAppFeatures.get(settingName);
		// An unregistered setting is logged and thrown rather than read as false.
		if (feature == null) {
		    String msg = "AppFeature not defined for ESetting." + settingName.name();
	        Log.e("AppFeaturesManager", msg);
		    throw new RuntimeException(msg);
		}
	    
		int apiLevel = Utils.getApiLevel();
		boolean typeSupportsSDK = feature.mMinSDK == null || feature.mMinSDK <= apiLevel;	    
	    
		boolean allowed;
		if(mSettingsCtrl.getBool(settingName) && typeSupportsSDK){
			EBaseLicenseType baseLicense = LicenseUtil.getAppBaseLicenseType();
			if(feature.mAlwaysPurchasedInBuildTypes != null && feature.mAlwaysPurchasedInBuildTypes.contains(baseLicense)){
				allowed = true;
			}else if(mSettingsCtrl.getBool(feature.mAutoPurchaseLicenseSetting)){
				allowed = true;
			}else if(feature.mPurchaseLicense != null){
				if(feature.mPurchaseLicense instanceof EBillingItem){
					allowed =  ((IBillingCtrlActions)mCtrl.getBillingCtrl().getEvents()).isPurchased((EBillingItem) feature.mPurchaseLicense);
				}else if(feature.mPurchaseLicense instanceof ELicenseType){
					allowed =  ((ILicenseCtrlActions)mCtrl.getLicenseCtrl().getEvents()).isLicensed((ELicenseType) feature.mPurchaseLicense);
				}else{
					allowed = false;
				}
			}else{
				allowed = false;
			}
		}else{
			allowed = false;
		}
		
		// An allowed feature is further gated by its user setting when it has one. All features
		// defined above pass null here.
		if(allowed && (feature.mUserSetting != null)){
			return mSettingsCtrl.getBool(feature.mUserSetting);
		}else{
			return allowed;
		}
	}
    
    
    // Validates the value of a dependant setting based on the feature(s) it is bound to.
    // If validation fails - the value of the setting it forced to false. 
    public boolean valideateDependantSetting(ESetting dependantSetting, SettingValue value) {
        Boolean result = customValideateDependantSetting(dependantSetting, value);
        if (result != null) {
            return result;
        }
        
        // Settings that are not bound to any feature pass unchanged.
        EnumSet<ESetting> features = mDependantSettingAppFeatures.get(dependantSetting);
        if (features == null || features.size() == 0) {
            return true;
        }
        
        // Only boolean settings can be forced off, because a failed check assigns false to value.
        if (dependantSetting.getType() != SettingType.Boolean()) {
            String msg = "Can't validate dependant setting that is not of boolean type - " + dependantSetting.name();
            Log.e("AppFeaturesManager", msg);
            throw new RuntimeException(msg);
        }
        
        // Every bound feature must pass. The first one that fails sets value to false and ends the
        // check.
        for (ESetting feature : features) {
            if (!checkFeature(feature)) {
                Log.w("AppFeaturesManager", "Dependant setting validation failed for setting " + dependantSetting.name() + " on feature " + feature.name());
                value.assign(false);
                return false;
            }
        }
        
        return true;
    }

    // Ensures that the app feature dependant settings are set to the correct value
    public void forceDependantSettingsValues(ISettings<ESetting> settings) {
        // Validates each dependant setting and writes back only the ones that failed, which now
        // hold false. For example, with FeatureG729 off, G729Cell and G729Wifi are both stored as
        // false.
        for (Map.Entry<ESetting, EnumSet<ESetting>> item : mDependantSettingAppFeatures.entrySet()) {
            ESetting setting = item.getKey();
            SettingValue value = settings.getSettingValue(setting);
            if (!valideateDependantSetting(setting, value)) {
                Log.i("AppFeaturesManager", "Forcing dependant setting value for setting: " + setting.name());
                settings.set(setting, value);
            }
        }
    }
    
}
