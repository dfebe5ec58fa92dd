/*
 * Loads one AdMob native ad, builds a view of the matching kind, fills it from the ad and passes
 * it to the caller's NativeAdLoadedListener, wrapped in a new NativeAdsModel, together with the ad
 * kind. One loader registers both content and app-install ads, so the listener may receive either
 * kind. A failed load never reaches the listener, only the AdListener. Once loaded, the model only
 * holds the view: returnViewForInflatingInAdapter hands it out, and destroy casts it back to its
 * runtime type to release it.
 */
package com.helper.nativeads;

import android.app.Activity;
import android.view.View;

import com.custom.AdMobNativeContentAdView;
import com.custom.AdMobNativeInstallAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.helper.nativeads.AdMobNativeFullScreenInterstitial.NativeDialogAdType;

/**
 * A loaded native ad, kept in its filled AdMobNativeContentAdView or AdMobNativeInstallAdView.
 */
public class NativeAdsModel {

    /**
     * Called once for each loaded ad; adType tells which of the two view classes the model holds,
     * CONTENT_AD or APP_INSTALL_AD.
     */
    public interface NativeAdLoadedListener {
        void NativeAdLoaded(NativeAdsModel model, NativeDialogAdType adType);
    }

    /**
     * The filled ad view; its runtime class decides which destroy call releases it.
     */
    private final View adView;

    public NativeAdsModel(View adView) {
        this.adView = adView;
    }

    /**
     * Loads one native ad through the AdMob API and hands it over in its filled ad view;
     * adListener hears the failure and the clicks.
     */
    public static void LoadNativeAd(final Activity activity, String adUnitId,
                                    final NativeAdLoadedListener loadedListener, AdListener adListener) {
        // Both formats go on one builder so whichever kind the server returns gets rendered; each
        // view is built with the activity as its context.
        AdLoader adLoader = new AdLoader.Builder(activity, adUnitId)
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        AdMobNativeContentAdView adView = new AdMobNativeContentAdView(activity);
                        adView.setNativeAdObject(ad);
                        adView.populateNativeContentAdView();
                        // A fresh model is made per loaded ad, so each callback hands over its own
                        // view.
                        loadedListener.NativeAdLoaded(new NativeAdsModel(adView), NativeDialogAdType.CONTENT_AD);
                    }
                })
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        AdMobNativeInstallAdView adView = new AdMobNativeInstallAdView(activity);
                        adView.setNativeAdObject(ad);
                        adView.populateNativeInstallAdView();
                        loadedListener.NativeAdLoaded(new NativeAdsModel(adView), NativeDialogAdType.APP_INSTALL_AD);
                    }
                })
                .withAdListener(adListener)
                .build();
        // Starts the load with a default request; the callbacks above run later, so this method
        // returns before any ad is ready.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Returns the same view instance on every call, so it can sit in only one parent at a time.
     */
    public View returnViewForInflatingInAdapter() {
        return adView;
    }

    public void destroy() {
        // A view of any other class is left alone, and a null view matches neither instanceof
        // test, so destroy then does nothing.
        if (adView instanceof AdMobNativeContentAdView)
            ((AdMobNativeContentAdView) adView).destroy();
        else if (adView instanceof AdMobNativeInstallAdView)
            ((AdMobNativeInstallAdView) adView).destroy();
    }
}
