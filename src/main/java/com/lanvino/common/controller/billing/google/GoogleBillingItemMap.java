package com.lanvino.common.controller.billing.google;

import com.lanvino.common.controller.billing.EBillingItem;

/**
 * The store's product id of each billing item.
 */
public class GoogleBillingItemMap {

	public static String getProductId(EBillingItem item) {
		switch (item) {
		case G729Codec:
			return "g729_codec";
		case IMPSFeature:
			return "imps_feature";
		case BroadWorksFeature:
			return "broadworks_feature";
		case VideoFeature:
			return "video_feature";
		case AMRWBCodec:
			return "amrwb_codec";
		default:
			return item.name();
		}
	}

	/**
	 * The item sold under the product id; null for an unknown id.
	 */
	public static EBillingItem getItem(String productId) {
		for (EBillingItem item : EBillingItem.values()) {
			if (getProductId(item).equals(productId))
				return item;
		}
		return null;
	}
}
