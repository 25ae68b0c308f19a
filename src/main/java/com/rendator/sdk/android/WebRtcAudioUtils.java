package com.rendator.sdk.android;

import android.os.Build;

import java.util.Arrays;
import java.util.List;

/**
 * Devices whose platform audio features must not be used.
 */
public final class WebRtcAudioUtils {

	/** Models whose hardware echo canceller is known to misbehave. */
	private static final String[] BLACKLISTED_AEC_MODELS = { "D6503", "ONE A2005", "MotoG3" };
	/** Models whose OpenSL ES audio path is known to misbehave. */
	private static final String[] BLACKLISTED_OPEN_SL_ES_MODELS = { "Nexus 10", "Nexus 9" };

	private WebRtcAudioUtils() {}

	public static boolean deviceIsBlacklistedForHwAecUsage() {
		List<String> models = Arrays.asList(BLACKLISTED_AEC_MODELS);
		return models.contains(Build.MODEL);
	}

	public static boolean deviceIsBlacklistedForOpenSLESUsage() {
		List<String> models = Arrays.asList(BLACKLISTED_OPEN_SL_ES_MODELS);
		return models.contains(Build.MODEL);
	}
}
