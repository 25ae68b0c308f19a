package com.lanvino.common.controller.billing;

/**
 * The premium features sold in the app.
 */
public enum EBillingItem {
	G729Codec,
	IMPSFeature,
	BroadWorksFeature,
	VideoFeature,
	AMRWBCodec
}
