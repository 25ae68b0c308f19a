/*
 * Holds one account's settings in two EnumMaps of SimpleSettingValue: committed values and pending
 * changes. Reads look in the pending map first, then the committed map, and convert the stored
 * value to the requested Java type. Writes through the typed set overloads go into the pending
 * map, and an entry is dropped when it equals the committed value; applyChanges then copies
 * pending entries into the committed map and clears them. The public constructors fill every
 * EAccSetting key from defaults, a template or a map, and derive the initial status from the
 * Enabled setting, while status, error details, source address and two integers live in plain
 * fields.
 */
package com.lanvino.common.controller.accounts;

import android.text.TextUtils;

import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ENatTravStrategy;
import com.lanvino.common.controller.settings.ENatTravStrategyElem;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettings;
import com.lanvino.common.controller.settings.Variant;
import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.types.SettingValue;
import com.lanvino.common.controller.settings.types.SimpleSettingValue;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;

import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 This class stores account data for running account.
 It implements ISettings interface with SimpleSettingValue types as values.
 Account has two sets of data. One is AccSetting names hashtable
 which holds actual used account data and another one is Changes hashtable,
 which stores changed data.
 By calling applyChanges() method changes are committed to main accSettings hashtable.
 */
public class Account implements ISettings<EAccSetting>
{
	// Data
	private EnumMap<EAccSetting,SimpleSettingValue> mAccSettings = new EnumMap<EAccSetting,SimpleSettingValue>(EAccSetting.class);
	/**
	 * Pending values staged since the last applyChanges; getters prefer these, so a change is
	 * visible at once while mAccSettings, which getAccountSettings, equals, clone and
	 * copyValuesToTemplate use, still holds the old value.
	 */
	private EnumMap<EAccSetting,SimpleSettingValue> mChanges     = new EnumMap<EAccSetting,SimpleSettingValue>(EAccSetting.class);
	
	// internal:
 	private EAccountStatus mAccountStatus      = EAccountStatus.Disabled;
	/**
	 * Changed only through the package-private setters; clone copies the code and message but
	 * equals ignores them.
	 */
	private int            mRegistrationErrorCode    = 0;
	private String         mRegistrationErrorMessage = "";
	
	private String mSourceAddress;
	
	/**
	 * Plain field outside the setting maps, so clone does not copy it and equals does not compare
	 * it; a clone keeps the initial value.
	 */
	private int lastSdkAccountStatus = 3;
	
	private int actualTransportType = 5;
	
	/**
	Constructs account config with default setting values.
	*/
	public Account() 
	{
		// Puts a value for every EAccSetting key into mAccSettings, so getSettingValue finds each
		// key afterwards.
		initialize();
	}
	
	
	/**
	Constructs account config with data from AccTemplate object.
	Fields that are not present in AccTemplate will be filled with default values.
	@param template - AccTemplate with data 
	*/
	public Account(AccTemplate template) {
		initializeFromTemplate(template);
	}


	/**
	 * Each value present in the map is cloned, so the caller's objects are not shared; missing
	 * keys get type defaults.
	 */
	public Account(Map<EAccSetting,? extends SimpleSettingValue> settings) {
		initializeFormSettings(settings);
	}
	
	
	// Getters
	////////////////////////////////////////
	public SimpleSettingValue getSettingValue(EAccSetting sOption) 
	{
		SimpleSettingValue el = null;
		// A pending change shadows the committed value for the same key.
		el = mChanges.get(sOption);
		if(el == null)
			el = mAccSettings.get(sOption);
		// Neither map holds the key: logs and throws an unchecked RuntimeException instead of
		// returning null.
		if(el == null) {
			String msg = "Account setting value not defined for: " + sOption.getName();
			Log.e("Account", msg);
			throw new RuntimeException(msg);
		}
		return el;
	}
	
	/**
	 * Unchecked cast of the converted value. getInt, getLong, getFloat and getBool unbox it, so a
	 * null conversion result throws NullPointerException there.
	 */
	private <T> T get(EAccSetting s, Type[] types) {
		return (T) getSettingValue(s).convert(null, types);
	}

	public String getStr(EAccSetting option)
	{ 
		return get(option, new Type[] { String.class });
	}
		
	
	public int	getInt(EAccSetting option)
	{ 
		return get(option, new Type[] { Integer.class });
	}
		
	
	public long	getLong(EAccSetting option)
	{ 
		return get(option, new Type[] { Long.class });
	}
		
	
	public float getFloat(EAccSetting option)
	{ 
		return get(option, new Type[] { Float.class });
	}
		
	
	public boolean getBool(EAccSetting option)
	{ 
		return get(option, new Type[] { Boolean.class });
	}
		
	
	public <T extends Enum<?>> T getEnum(EAccSetting option, Type enumType) 
	{		
		return get(option, new Type[] { enumType });
	}
	
	
	public <T> List<T>	getList(EAccSetting option, Type listElementsType) 
	{ 
		// Passes List.class plus the element type so convert can build a typed list.
		return (List<T>) getSettingValue(option).convert(null, List.class, listElementsType);
	}
		
	
	public <K,V> Map<K,V>	getMap(EAccSetting option, Type mapKeyType, Type mapValueType) {
		return (Map<K,V>) getSettingValue(option).convert(null, Map.class, mapKeyType, mapValueType);
	}
	
	public <K,V> Map<K,V>	getMapEmptyIfNull(EAccSetting option, Type mapKeyType, Type mapValueType) {
		// An empty map made here is not stored, so writing into it leaves the account unchanged.
		Map<K,V> res = getMap(option, mapKeyType, mapValueType);
		if(res == null) {
			// Reads the type id of the setting type's first parameter's first parameter: an id
			// starting with "ENUM" yields an EnumMap keyed by that parameter's tag class, and any
			// other id yields a HashMap.
			if(option.getType().getTypeParameters()[0].getTypeParameters()[0].getTypeId().startsWith("ENUM")) {
				res = new EnumMap((Class) option.getType().getTypeParameters()[0].getTypeParameters()[0].getTag());
			}
			else {
				res = new HashMap<K,V>();
			}
		}		
		return res;
	}
	
	
	// Other methods
	///////////////////////////////
	
	public EnumMap<EAccSetting,SimpleSettingValue>  getAccountSettings() 
	{ 
		// Returns the live committed map, not a copy, and without the pending changes.
		return mAccSettings; 
	}
	
	
	
	public Account clone() {
		// Passing true skips default initialization, so only the keys copied below exist in the
		// clone.
		Account clone = new Account(true);
		for(Map.Entry<EAccSetting, SimpleSettingValue> e :  mAccSettings.entrySet()) {
			// Deep-copies committed values only; pending changes, source address and the two
			// integer fields are not carried over.
			clone.mAccSettings.put(e.getKey(), (SimpleSettingValue) e.getValue().clone());
		}
		clone.mAccountStatus = mAccountStatus;
		clone.mRegistrationErrorCode = mRegistrationErrorCode;
		clone.mRegistrationErrorMessage = mRegistrationErrorMessage;
		return clone;
	}
	
	
	/**
	 * Equality covers status and committed settings only; pending changes and error details are
	 * ignored.
	 */
	public boolean equals(Object obj) {
		if(!(obj instanceof Account))
			return false;
		if(obj == this)
			return true;
		Account a = (Account) obj;
		if(mAccountStatus != a.mAccountStatus)
			return false;
		boolean accSettingsEqual = true;
		// With equal sizes, finding every key of this map in the other with an equal value proves
		// both hold the same key set.
		if(mAccSettings.size() == a.mAccSettings.size()) {
			for(Map.Entry<EAccSetting, SimpleSettingValue> e : mAccSettings.entrySet()) {
				SimpleSettingValue otherAcc = a.mAccSettings.get(e.getKey());
				if(otherAcc == null || !otherAcc.equals(e.getValue())) {
					accSettingsEqual = false;
					break;
				}
			}
		}
		else
			accSettingsEqual = false;
		
		return accSettingsEqual;
	}
	
	
	/**
	Copies values from Account object to AccTemplate.
	Returns AccTemplate object.
	@param aTemplate - AccTemplate to fill with values.
	*/
	public AccTemplate copyValuesToTemplate(AccTemplate aTemplate) {
		// Only committed values are copied, each cloned, so the template does not share objects
		// with this account.
		for(Map.Entry<EAccSetting, SimpleSettingValue> e : mAccSettings.entrySet())
			aTemplate.set(e.getKey(), (SimpleSettingValue) e.getValue().clone());
		return aTemplate;
	}

	public boolean isMatching(Account a) {
		return isMatching(a.getType(), a.getStr(EAccSetting.Domain), a.getStr(EAccSetting.UserName));
	}
	
	/**
	@param eType account type
	@param domain account domain
	@param username account user name
	*/
	public boolean isMatching(EAccountType eType, String domain, String username) {
		// A null or empty domain or username never matches, even when the account's own value is
		// empty; isMatching(type, "", "") returns false.
		return eType == getType()
				&& !TextUtils.isEmpty(domain) && domain.equals(getStr(EAccSetting.Domain))
				&& !TextUtils.isEmpty(username) && username.equals(getStr(EAccSetting.UserName));
	}
	
	
	/**
	Checks if account settings have values in all fields.
	@return EAccSetting of missing setting; null if account is valid.
	*/
	public EAccSetting getMissingMandatoryField() {
		EAccSetting fieldsToCheck[] = new EAccSetting[] {
													   EAccSetting.Nickname,
													   EAccSetting.AccountName,
													   EAccSetting.UserName,
													   EAccSetting.Password,
													   EAccSetting.Domain
													  };

		if (getType() == EAccountType.Xmpp) {
			fieldsToCheck = new EAccSetting[]  {
					   								EAccSetting.Nickname,
					   								EAccSetting.AccountName,
					   								EAccSetting.UserName,
					   								EAccSetting.Password,
					   								EAccSetting.Domain
					   						   };
		}

		
		// Returns the first empty field in list order; with Nickname set and AccountName "", the
		// result is AccountName. getStr reads pending changes too, so unapplied edits count.
		for(EAccSetting e : fieldsToCheck) {
			String val = getStr(e);
			if(val == null || val.equals(""))
				return e;
		}
		return null;
	}
	
	
	// Getters for account params and status info
	public EAccountStatus getAccountStatus()
	{ 
		return mAccountStatus; 
	} 
		
	public int	getRegistrationErrorCode()
	{ 
		return mRegistrationErrorCode; 
	} 
	
	public String	getRegistrationErrorMessage()
	{ 
		return mRegistrationErrorMessage; 
	} 
		
	public int getId()
	{ 
		return getInt(EAccSetting.Id); 
	}
	
	public boolean isEnabled() {
		return getBool(EAccSetting.Enabled);
	}
	
	
	public boolean isRegistered() {
		// Derived from the status enum, not from any stored setting.
		return mAccountStatus.isRegistered();
	}
	
	
	public String getHandOffMethod() {
		return getStr(EAccSetting.HandOffMethod); 
	}
	
	public String getHandOffNumber() {
		return getStr(EAccSetting.HandOffNumber);
	}

	public EAccountType getType() {
		return (EAccountType) getEnum(EAccSetting.Type,EAccountType.class); 
	}
	
	
	public boolean getAllow3gCallAcc() {
		// Under Utils.isGenbandAny the stored flag is returned as is; otherwise it is inverted, so
		// a stored true means false is returned.
		return Utils.isGenbandAny() ? getBool(EAccSetting.Allow3gCallAcc) : !getBool(EAccSetting.Allow3gCallAcc);   
	}
	
	public boolean getAllowVoipCallAcc() {
		return Utils.isGenbandAny() ? getBool(EAccSetting.AllowVoipCallsAcc) : !getBool(EAccSetting.AllowVoipCallsAcc); 
	}
	public String getSourceAddress(){
		return mSourceAddress;
	}
	// Setters
	//////////////////////////
	private void set(EAccSetting sOption, Object val) {
		// Immutable settings are refused with a log entry and no exception.
		if( sOption.isImmutable() ) {
			Log.e("Account", "Can't change immutable account setting: " + sOption.getName());
			return;
		}
		SimpleSettingValue el = mChanges.get(sOption);
		boolean isNew = el == null;
		// The new element is put into mChanges before assign, so a failed assign must remove it
		// again.
		if(el == null) {
			el = (SimpleSettingValue) sOption.getType().getInstance();
			mChanges.put(sOption, el);
		}
		// On NumberFormatException a freshly created entry is removed, leaving no pending change;
		// a reused pending entry stays in mChanges.
		try {
			el.assign(val);
		}
		catch(NumberFormatException e) {
			Log.e("Account", "NumberFormatException set: " + e);
			if(isNew)
				mChanges.remove(sOption);
			return;
		}
		
		// Drops a change equal to the committed value: with Enabled committed true,
		// set(Enabled,false) and then set(Enabled,true) leave hasChanges false.
		if(el.equals(mAccSettings.get(sOption)) )
			mChanges.remove(sOption);
	}

	/**
	 * Stores the given object itself without cloning, and skips both the immutability check and
	 * the pruning of changes equal to the committed value.
	 */
	public void set(EAccSetting sOption, SimpleSettingValue val) {
		if(sOption == null) {
			Log.e("Account", "set(EAccSetting setting, SimpleSettingValue value) - setting is null.");
			throw new RuntimeException("set(EAccSetting setting, SimpleSettingValue value) - setting is null.");
		}
		if(val == null) {
			Log.e("Account", "set(EAccSetting setting, SimpleSettingValue value) - value is null.");
			throw new RuntimeException("set(EAccSetting setting, SimpleSettingValue value) - value is null.");
		}
		// The value's setting type must equal the key's declared type, otherwise a
		// RuntimeException is thrown.
		if(!sOption.getType().equals(val.getType())) {
			Log.e("Account", "set(EAccSetting setting, SimpleSettingValue value) - incompatible setting types.");
			throw new RuntimeException("set(EAccSetting setting, SimpleSettingValue value) - incompatible setting types.");
		}
		
		mChanges.put(sOption, val);
	}

	/**
	 * Casting to Object selects the private set(EAccSetting, Object) overload instead of calling
	 * this method again.
	 */
	@Override
	public void set(EAccSetting sOption, String val)
	{
		set(sOption, (Object) val);
	}

	@Override
	public void set(EAccSetting sOption, Boolean val)
	{
		set(sOption, (Object) val);
	}

	/**
	 * The int is boxed to Integer before the Object cast so assign receives a wrapper object.
	 */
	@Override
	public void	set(EAccSetting sOption, int val)
	{
		set(sOption, (Object) (Integer) val);
	}

	@Override
	public <T extends Enum<?>> void set(EAccSetting sOption, T val)
	{ 
		set(sOption, (Object) val); 
	}
	
	public void set(EAccSetting sOption, Variant val) {
		set(sOption, (Object) val);
	}
	
	public <T> void	set(EAccSetting sOption, List<T> val) {
		set(sOption, (Object) val);
	}
	
	public <K,V> void set(EAccSetting sOption, Map<K,V> val) {
		set(sOption, (Object) val);
	}

	public void	set(EAccSetting sOption, long val) {
		set(sOption, (Object) (Long)val);
	} 
	
	
	@Override
	public void set(EAccSetting sOption, SettingValue val) {
		// Only SimpleSettingValue is accepted; any other SettingValue throws before delegating to
		// the checked overload.
		if(!(val instanceof SimpleSettingValue)) {
			Log.e("Account", "set(EAccSetting setting, SettingValue value) - value must be simple setting value.");
			throw new RuntimeException("set(EAccSetting setting, SettingValue value) - value must be simple setting value.");
		}
		set(sOption, (SimpleSettingValue) val);
	}

	
	/**
	 * Each entry goes through the checked overload, so a null or type mismatch throws partway and
	 * leaves earlier entries staged.
	 */
	public void setValuesFromMap(Map<EAccSetting, SimpleSettingValue> values) {
		for(Map.Entry<EAccSetting, SimpleSettingValue> e : values.entrySet())
			set(e.getKey(), e.getValue());
	}
	
	
	/**
	 * Enabled and EnabledBefore are staged as pending changes through the private set, while the
	 * status field changes immediately.
	 */
	void setAccountStatus(EAccountStatus status) 
	{ 
		set(EAccSetting.Enabled, status.isEnabled());
		set(EAccSetting.EnabledBefore, status.isEnabled());
		
		mAccountStatus = status; 
	} 
	
	void setRegistrationErrorCode(int code) { 
		mRegistrationErrorCode = code; 
	}

	void setRegistrationErrorMessage(String msg) { 
		mRegistrationErrorMessage = msg;
	}
	
	
	void enable() {
		// TryingToRegister counts as enabled through setAccountStatus, so Enabled is staged true.
		setAccountStatus(EAccountStatus.TryingToRegister);
	}
	
	void disable() {
		setAccountStatus(EAccountStatus.Disabled);
	}
	
	
	public void setId(int id) {
		// Writes straight into the committed map, bypassing mChanges and the immutability check; a
		// pending Id entry would still be read first.
		SimpleSettingValue val = mAccSettings.get(EAccSetting.Id);
		if(val == null) {
			val = (SimpleSettingValue) EAccSetting.Id.getType().getInstance();
			mAccSettings.put(EAccSetting.Id, val);
		}
		val.assign(id);
	}
	
	
	void setNickname(String nickname) {
		// Same direct write as setId, for the nickname.
		SimpleSettingValue val = mAccSettings.get(EAccSetting.Nickname);
		if(val == null) {
			val = (SimpleSettingValue) EAccSetting.Nickname.getType().getInstance();
			mAccSettings.put(EAccSetting.Nickname, val);
		}
		val.assign(nickname);
	}
	
	public void setSourceAddress(String sourceAddress){
		mSourceAddress = sourceAddress;			
	}
	public boolean hasChanges() {
		// True only while some staged value differs from its committed value or was set through a
		// public SimpleSettingValue overload.
		return !mChanges.isEmpty();
	}

	/**
	 * Commits the Changes table into mAccSettings and clears it.
	 */	
	public void applyChanges() {
		// Moves the pending objects themselves into mAccSettings; because mChanges is cleared, a
		// later set creates a fresh element instead of mutating the committed one.
		for (EAccSetting key: mChanges.keySet())
		{
			SimpleSettingValue el = mChanges.get(key);
			mAccSettings.put(key, el);
		}		
		mChanges.clear();
	}
	
	// Private methods
	////////////////////////////////
	// Passing true skips initialization (used by clone, which fills the settings itself)
	private Account(boolean initialize) {
		// The flag reads inverted: true skips initialize, false runs it.
		if(!initialize)
			initialize();
	}
	 	  
	  /**
	  Fills mAccSettings hashtable with default setting values
	  */
	 private void initialize()
	 {
  		// Every key receives a new instance of its type; a value is assigned only when a hardcoded
  		// default exists.
  		for(EAccSetting sOption : EAccSetting.values() ) {
  			SimpleSettingValue val = (SimpleSettingValue) sOption.getType().getInstance();
  			if(sOption.hasHardcodedDefaultValue()) {
  				Object dVal = sOption.getHardcodedDefaultValue();
  				val.assign(dVal);
  			}
  			mAccSettings.put(sOption, val);
  		}
			
		// Initial status follows the Enabled setting just filled in.
		if (getBool(EAccSetting.Enabled))
			mAccountStatus = EAccountStatus.TryingToRegister;
		else
			mAccountStatus = EAccountStatus.Disabled;		
	 }
	 
	 
	 private void initializeFromTemplate(AccTemplate accountTemplate)
	 {
  		for(EAccSetting sOption : EAccSetting.values() ) {
  			SimpleSettingValue val;
  			// Template values are cloned so later changes to the template do not reach this
  			// account.
  			if(accountTemplate.containsSetting(sOption))
  				val = (SimpleSettingValue) accountTemplate.getSettingValue(sOption).clone();
  			else {
  				val = (SimpleSettingValue) sOption.getType().getInstance();
  				
  				if(sOption.hasHardcodedDefaultValue()) {
  					Object dVal = sOption.getHardcodedDefaultValue();
  					val.assign(dVal);
  				}
  			}
  			mAccSettings.put(sOption, val);
  		}
		if (getBool(EAccSetting.Enabled))
			mAccountStatus = EAccountStatus.TryingToRegister;
		else
			mAccountStatus = EAccountStatus.Disabled;
	 }
	 
	 
	 private void initializeFormSettings(Map<EAccSetting,? extends SimpleSettingValue> settings) {
		 for(EAccSetting sOption : EAccSetting.values() ) {
	  			// Null entries are treated as missing and receive the same defaults as absent
	  			// keys.
	  			SimpleSettingValue val = settings.get(sOption);
	  			if(val != null) {
	  				val = (SimpleSettingValue) val.clone();
	  			}
	  			else {
	  				val = (SimpleSettingValue) sOption.getType().getInstance();
	  				
	  				if(sOption.hasHardcodedDefaultValue()) {
	  					Object dVal = sOption.getHardcodedDefaultValue();
	  					val.assign(dVal);
	  				}
	  			}
	  			mAccSettings.put(sOption, val);
	  		}
			// Same status rule as initialize.
			if (getBool(EAccSetting.Enabled))
				mAccountStatus = EAccountStatus.TryingToRegister;
			else
				mAccountStatus = EAccountStatus.Disabled;
	 }
	 
	 
	/**
	Sets the nat traversal strategy of this account and applies it.
	@param strat is the traversal strategy to be applied to this account
	@param settings holds global settings, passed on to the strategy
	*/
	public void setNatTraversalStrategy(ENatTravStrategy strat, ISettings<ESetting> settings) {
		set(EAccSetting.NatTraversalStrategy, strat);
		// The strategy is staged first, so applyStrategy reading this account through getters sees
		// the new strategy.
		strat.applyStrategy(this, settings);
	}

	/**
	Makes the stored nat traversal strategy consistent with the strategies determined
	from the account's settings; falls back to the custom strategy, whose element values
	are then stored in the global settings.
	@param settings is populated from/written to
	*/
	public void ensureNatTraversalStrategyIsConsistent(ISettings<ESetting> settings) {
    	ENatTravStrategy current = getEnum(EAccSetting.NatTraversalStrategy, ENatTravStrategy.class);
    	Set<ENatTravStrategy> possibleStrategies = ENatTravStrategy.determineStrategy(this, settings);
    	// When the stored strategy is not among the possible ones, the first one in the set's
    	// iteration order is chosen, unless the set is empty or the stored strategy is already
    	// Custom; those cases store Custom.
    	if(!possibleStrategies.contains(current)) {
    		if(possibleStrategies.size() > 0 && current != ENatTravStrategy.Custom)
        		set(EAccSetting.NatTraversalStrategy, possibleStrategies.iterator().next());
    		else
        		set(EAccSetting.NatTraversalStrategy, ENatTravStrategy.Custom);
    	}
    	// Reads again because the strategy may have just been staged; for Custom, the account's
    	// element values are written into the global settings.
    	if(ENatTravStrategy.Custom == getEnum(EAccSetting.NatTraversalStrategy, ENatTravStrategy.class)) {
        	Map<ENatTravStrategyElem,Boolean> customStrategyValues = ENatTravStrategyElem.getValuesMap(this);
        	settings.set(ESetting.NatTravStrategyCustom, customStrategyValues);
    	}
	}

	
	/**
	 * Plain field, not a setting; not copied by clone.
	 */
	public int getLastSdkAccountStatus() {
		return lastSdkAccountStatus;
	}
	
	public void setLastSdkAccountStatus(int lastSdkAccountStatus) {
		this.lastSdkAccountStatus = lastSdkAccountStatus;
	}
	
	
	/**
	 * Plain field like lastSdkAccountStatus; clone and equals ignore it.
	 */
	public int getActualTransportType() {
		return actualTransportType;
	}
	
	
	public void setActualTransportType(int actualTransportType) {
		this.actualTransportType = actualTransportType;
	}
	
}
