/*
 * Lists the premium features, each pairing a string resource for its label with a drawable
 * resource for its image; getString resolves the label through LocalString on every call rather
 * than caching text.
 */
package com.lanvino.voip.ui.settings.other;

import com.lanvino.common.util.LocalString;
import com.solmetro.gd.R;

enum EInAppBillingPremiumFeaturesMoreScreenItemType {
    eG729Codec(R.string.tG729codec, R.drawable.premium_features_codec),
    eAMRWB(R.string.tAMRWBcodec, R.drawable.premium_features_codec),
    eIMPS(R.string.tIMPS, R.drawable.premium_features_imps),
    eBW(R.string.tBWFeature, R.drawable.more_premium_features),
    eVideo(R.string.tVideoFeature, R.drawable.premium_features_video);

    private int mStringResId;
    private int mImageResId;

    /**
     * Both resource ids are fixed per constant at class load and never change.
     */
    private EInAppBillingPremiumFeaturesMoreScreenItemType(int stringResId, int imageResId){
        mStringResId = stringResId;
        mImageResId = imageResId;
    }

    public String getString() {
        return LocalString.getStr(mStringResId);
    }

    public int getImageResId() {
        return mImageResId;
    }
}
