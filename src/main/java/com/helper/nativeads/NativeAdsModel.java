package com.helper.nativeads;

import android.view.View;

import com.custom.AdMobNativeContentAdView;
import com.custom.AdMobNativeInstallAdView;

/**
 * A loaded native ad, kept in its filled AdMobNativeContentAdView or AdMobNativeInstallAdView.
 */
public class NativeAdsModel {

    private final View adView;

    public NativeAdsModel(View adView) {
        this.adView = adView;
    }

    public View returnViewForInflatingInAdapter() {
        return adView;
    }

    public void destroy() {
        if (adView instanceof AdMobNativeContentAdView)
            ((AdMobNativeContentAdView) adView).destroy();
        else if (adView instanceof AdMobNativeInstallAdView)
            ((AdMobNativeInstallAdView) adView).destroy();
    }
}
