/*
 * Describes a setting's value type by a string id, an optional Java class tag and type parameters,
 * and builds empty values of it through getInstance. Plain types are shared single instances and
 * enum types are cached one per class. List, KeyValuePair and Map make a new descriptor on every
 * call, so those must be compared with equals, which checks the id and the parameters recursively.
 * getInstance picks the SettingValue subclass by id and falls back to SettingScalar for the
 * boolean, number, enum and variant ids.
 */
package com.lanvino.common.controller.settings.types;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Describes the value type of a setting and makes empty values of it. Plain types are single
 * instances, so they can be compared by identity as well as with equals. A map is a list of
 * key/value pairs.
 */
public class SettingType {
	public static final String BOOLEAN = "BOOLEAN";
	public static final String INT = "INT";
	public static final String LONG = "LONG";
	public static final String FLOAT = "FLOAT";
	public static final String STRING = "STRING";
	public static final String ENCRYPTED_STRING = "ENCRYPTED_STRING";
	public static final String VARIANT = "VARIANT";
	public static final String ENUM = "ENUM";
	public static final String ARRAY = "ARRAY";
	public static final String KEY_VALUE_PAIR = "KEY_VALUE_PAIR";
	public static final String CONTAINER = "CONTAINER";
	public static final String ACCOUNT = "ACCOUNT";
	public static final String ACC_TEMPLATE = "ACC_TEMPLATE";

	private static final SettingType sBoolean = new SettingType(BOOLEAN, Boolean.class);
	private static final SettingType sInt = new SettingType(INT, Integer.class);
	private static final SettingType sLong = new SettingType(LONG, Long.class);
	private static final SettingType sFloat = new SettingType(FLOAT, Float.class);
	private static final SettingType sString = new SettingType(STRING, String.class);
	private static final SettingType sEncryptedString = new SettingType(ENCRYPTED_STRING, String.class);
	private static final SettingType sVariant = new SettingType(VARIANT, null);
	private static final SettingType sContainer = new SettingType(CONTAINER, null);
	private static final SettingType sAccount = new SettingType(ACCOUNT, null);
	private static final SettingType sAccTemplate = new SettingType(ACC_TEMPLATE, null);
	/**
	 * Cache of enum types keyed by enum class, read and filled only inside the synchronized Enum
	 * method.
	 */
	private static final HashMap<Class<?>, SettingType> sEnums = new HashMap<Class<?>, SettingType>();

	private final String mTypeId;
	private final Class<?> mTag;
	private final SettingType[] mTypeParameters;

	private SettingType(String typeId, Class<?> tag, SettingType... params) {
		mTypeId = typeId;
		mTag = tag;
		mTypeParameters = params;
	}

	public static SettingType Boolean() { return sBoolean; }
	public static SettingType Int() { return sInt; }
	public static SettingType Long() { return sLong; }
	public static SettingType Float() { return sFloat; }
	public static SettingType String() { return sString; }
	public static SettingType EncryptedString() { return sEncryptedString; }
	public static SettingType Variant() { return sVariant; }
	public static SettingType Container() { return sContainer; }
	public static SettingType Account() { return sAccount; }
	public static SettingType AccTemplate() { return sAccTemplate; }

	/**
	 * The id is "ENUM:" plus the class name; for an enum class a.b.C it is "ENUM:a.b.C".
	 * SettingScalar recognises enum types by the ENUM prefix.
	 */
	public static synchronized SettingType Enum(Class<? extends Enum<?>> enumClass) {
		SettingType t = sEnums.get(enumClass);
		if (t == null) {
			t = new SettingType(ENUM + ":" + enumClass.getName(), enumClass);
			sEnums.put(enumClass, t);
		}
		return t;
	}

	public static SettingType List(SettingType elementType) {
		return new SettingType(ARRAY, null, elementType);
	}

	public static SettingType KeyValuePair(SettingType keyType, SettingType valueType) {
		return new SettingType(KEY_VALUE_PAIR, null, keyType, valueType);
	}

	/**
	 * The id of a map type is ARRAY, so its values are SettingArray instances whose elements are
	 * SettingKeyValuePair values.
	 */
	public static SettingType Map(SettingType keyType, SettingType valueType) {
		return List(KeyValuePair(keyType, valueType));
	}

	public String getTypeId() {
		return mTypeId;
	}

	/**
	 * The Java class of a plain value: the enum class for enum types, null for composed types.
	 */
	public Class<?> getTag() {
		return mTag;
	}

	public SettingType[] getTypeParameters() {
		return mTypeParameters;
	}

	/**
	 * True for every type whose values are SimpleSettingValue; an account is not simple.
	 */
	public boolean isSimpleSetting() {
		// The constructor is private and only sAccount has the ACCOUNT id, so identity picks out
		// the one account type.
		return this != sAccount;
	}

	public SettingValue getInstance() {
		if (mTypeId.equals(STRING))
			return new SettingString(this);
		if (mTypeId.equals(ENCRYPTED_STRING))
			return new SettingEncryptedString(this);
		if (mTypeId.equals(ARRAY))
			return new SettingArray(this);
		if (mTypeId.equals(KEY_VALUE_PAIR))
			return new SettingKeyValuePair(this);
		if (mTypeId.equals(CONTAINER))
			return new SettingContainer(this);
		if (mTypeId.equals(ACCOUNT))
			return new SettingAccount(this);
		if (mTypeId.equals(ACC_TEMPLATE))
			return new SettingAccTemplate(this);
		// Reached for the BOOLEAN, INT, LONG, FLOAT, VARIANT and ENUM ids. ENCRYPTED_STRING shares
		// the String tag with STRING but is matched before this point.
		return new SettingScalar(this);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof SettingType))
			return false;
		SettingType t = (SettingType) o;
		// The tag is not compared; two enum types still differ because their ids contain the class
		// name. Arrays.equals compares parameters with this method, so nested types are compared
		// all the way down.
		return mTypeId.equals(t.mTypeId) && Arrays.equals(mTypeParameters, t.mTypeParameters);
	}

	@Override
	public int hashCode() {
		// Built from the same id and parameters as equals, so equal types hash alike.
		return mTypeId.hashCode() * 31 + Arrays.hashCode(mTypeParameters);
	}

	@Override
	public String toString() {
		// Map(String(), Int()) prints as "ARRAY[KEY_VALUE_PAIR[STRING, INT]]".
		if (mTypeParameters.length == 0)
			return mTypeId;
		return mTypeId + Arrays.toString(mTypeParameters);
	}
}
