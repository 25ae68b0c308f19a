/*
 * Pairs each codec with its cellular setting, its Wi-Fi setting and its media type, and answers
 * which codec a given setting belongs to. The static block fills a shared EnumMap from every
 * setting to its codec once the constants exist, and the static lookups read only that map. Video
 * codecs use one setting for both networks, so isWifi and isCell both return true for them.
 */
package com.lanvino.common.controller.settings.branding;

import com.lanvino.common.controller.settings.ESetting;

import java.util.EnumMap;

public enum ECodecType {
	// Audio Codecs
	G711u(ESetting.G711uCell, ESetting.G711uWifi, EMediaType.Audio),
	G711a(ESetting.G711aCell, ESetting.G711aWifi, EMediaType.Audio),

	GSM(ESetting.GSMCell, ESetting.GSMWifi, EMediaType.Audio),
	ILBC(ESetting.ILBCCell, ESetting.ILBCWifi, EMediaType.Audio),
	G729(ESetting.G729Cell, ESetting.G729Wifi, EMediaType.Audio),
	G722(ESetting.G722Cell, ESetting.G722Wifi, EMediaType.Audio),
	SILKNB(ESetting.SILKNBCell, ESetting.SILKNBWifi, EMediaType.Audio),
	SILKWB(ESetting.SILKWBCell, ESetting.SILKWBWifi, EMediaType.Audio),
	SILKHD(ESetting.SILKHDCell, ESetting.SILKHDWifi, EMediaType.Audio),
	AMRWB(ESetting.AMRWBCell, ESetting.AMRWBWifi, EMediaType.Audio),
	OPUSFB(ESetting.OPUSFBCell, ESetting.OPUSFBWifi, EMediaType.Audio),
	SPEEXNB(ESetting.SPEEXNBCell, ESetting.SPEEXNBWifi, EMediaType.Audio),
	SPEEXWB(ESetting.SPEEXWBCell, ESetting.SPEEXWBWifi, EMediaType.Audio),
	// Video Codecs
	H264(ESetting.H264, ESetting.H264, EMediaType.Video),
	VP8(ESetting.VP8, ESetting.VP8, EMediaType.Video),
	;
	
	/**
	 * Reverse index from setting to codec; filled once in the static block and only read
	 * afterwards.
	 */
	private static EnumMap<ESetting, ECodecType> sCodecSettingsMap;

	private ESetting mWifiSetting, mCellSetting;
	private EMediaType mMediaType;

	/**
	 * Arguments come cell first, then Wi-Fi, the reverse of the field declaration order.
	 */
	ECodecType(ESetting cell, ESetting wifi, EMediaType type) {
		mWifiSetting = wifi;
		mCellSetting = cell;
		mMediaType = type;
	}
	/**
	 * Case-insensitive scan of the names, so "opusfb" yields OPUSFB; null or no match throws
	 * IllegalArgumentException.
	 */
	public static ECodecType valueOfIgnoreCase(String val) {
		if(val == null)
			throw new IllegalArgumentException();
		for(ECodecType setting : values())
			if(setting.name().equalsIgnoreCase(val))
				return setting;
		throw new IllegalArgumentException();
	}	
	public ESetting getCellSetting() {
		return mCellSetting;
	}
	public ESetting getWifiSetting() {
		return mWifiSetting;
	}	
	public EMediaType getMediaType() {
		return mMediaType;
	}
	
	/**
	 * Throws a RuntimeException for any setting that is not a codec setting; call isCodecSetting
	 * first when the setting may be of another kind.
	 */
	public static ECodecType getCodecType(ESetting setting) {
		ECodecType codec = sCodecSettingsMap.get(setting);
		if(codec == null)
			throw new RuntimeException("Unknown codec setting: " + setting.getName());
		return codec;
	}

	public static boolean isCodecSetting(ESetting setting) {
		ECodecType codec = sCodecSettingsMap.get(setting);
		return codec != null;
	}
	
	public static boolean isWifi(ESetting setting) {
		ECodecType codec = sCodecSettingsMap.get(setting);
		if(codec == null)
			throw new RuntimeException("Unknown codec setting: " + setting.getName());
		return setting == codec.getWifiSetting();
	}

	public static boolean isCell(ESetting setting) {
		ECodecType codec = sCodecSettingsMap.get(setting);
		if(codec == null)
			throw new RuntimeException("Unknown codec setting: " + setting.getName());
		return setting == codec.getCellSetting();
	}

	public static boolean isAudio(ESetting setting) {
		ECodecType codec = sCodecSettingsMap.get(setting);
		if(codec == null)
			throw new RuntimeException("Unknown codec setting: " + setting.getName());
		return codec.getMediaType() == EMediaType.Audio;
	}
	
	static {
		// Runs after all constants are built, so values() is complete; for H264 and VP8 the second
		// put rewrites the same key with the same codec.
		sCodecSettingsMap = new EnumMap<ESetting, ECodecType>(ESetting.class);
		for(ECodecType set : ECodecType.values()) {
			sCodecSettingsMap.put(set.getWifiSetting(), set);
			sCodecSettingsMap.put(set.getCellSetting(), set);
		}
	}
	

}
