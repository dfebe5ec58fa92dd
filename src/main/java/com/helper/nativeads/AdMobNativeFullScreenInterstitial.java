/*
 * Holds at most one loaded and one shown native ad. LoadNativeAd asks NativeAdsModel for an ad and
 * keeps it as loadedAd. ShowInterstitial moves it to shownAd, puts its view in the holder and
 * makes this view visible, which frees the loaded slot for the next request. Closing hides the
 * view and destroys the shown ad. Loading, failure, showing and closing are reported to the
 * optional AdMobNativeFullScreenInterface.
 */
package com.helper.nativeads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.classes.R;
import com.google.android.gms.ads.AdListener;

/**
 * Full screen interstitial made of one AdMob native ad. LoadNativeAd fills it, ShowInterstitial
 * makes it visible, and its close button or CloseInterstititial hides it and drops the shown ad.
 */
public class AdMobNativeFullScreenInterstitial extends RelativeLayout {

    public enum NativeDialogAdType {
        CONTENT_AD,
        APP_INSTALL_AD
    }

    public interface AdMobNativeFullScreenInterface {
        void onInterstitalShown();

        void onInterstitialClosed();

        void onInterstitialFailedToLoad();

        void onInterstitialLoaded(NativeDialogAdType adType);

        void OnNativeOpened();
    }

    private AdMobNativeFullScreenInterface adMobNativeFullScreenInterface;
    private ViewGroup adHolder;
    /**
     * Loaded but not yet shown; isNativeAdLoaded reads only this field.
     */
    private NativeAdsModel loadedAd;
    /**
     * The ad on screen now; cleared and destroyed by DestroyShownAd.
     */
    private NativeAdsModel shownAd;
    /**
     * True from a request until its load or failure callback, so a second LoadNativeAd call in
     * between requests nothing.
     */
    private boolean loading = false;

    public AdMobNativeFullScreenInterstitial(Context context) {
        super(context);
        init();
    }

    public AdMobNativeFullScreenInterstitial(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdMobNativeFullScreenInterstitial(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.native_fullscreen_interstitial, this);
        adHolder = (ViewGroup) findViewById(R.id.native_fullscreen_ad_holder);
        // The close button goes through CloseInterstititial, so a tap hides the view, destroys the
        // shown ad and reports the close.
        findViewById(R.id.native_fullscreen_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseInterstititial();
            }
        });
    }

    public void setAdMobNativeFullScreenInterface(AdMobNativeFullScreenInterface adMobNativeFullScreenInterface) {
        this.adMobNativeFullScreenInterface = adMobNativeFullScreenInterface;
    }

    /**
     * Requests an ad unless one is already loaded or loading.
     */
    public void LoadNativeAd(final Activity activity, String adUnitId) {
        if (loading || isNativeAdLoaded())
            return;
        loading = true;
        NativeAdsModel.LoadNativeAd(activity, adUnitId, new NativeAdsModel.NativeAdLoadedListener() {
            @Override
            public void NativeAdLoaded(NativeAdsModel model, NativeDialogAdType adType) {
                AdMobNativeFullScreenInterstitial.this.NativeAdLoaded(model, adType);
            }
        }, new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Clearing the flag on failure lets a later LoadNativeAd try again.
                loading = false;
                if (adMobNativeFullScreenInterface != null)
                    adMobNativeFullScreenInterface.onInterstitialFailedToLoad();
            }

            @Override
            public void onAdOpened() {
                if (adMobNativeFullScreenInterface != null)
                    adMobNativeFullScreenInterface.OnNativeOpened();
            }
        });
    }

    private void NativeAdLoaded(NativeAdsModel model, NativeDialogAdType adType) {
        loading = false;
        loadedAd = model;
        if (adMobNativeFullScreenInterface != null)
            adMobNativeFullScreenInterface.onInterstitialLoaded(adType);
    }

    public boolean isNativeAdLoaded() {
        return loadedAd != null;
    }

    public void ShowInterstitial() {
        if (!isNativeAdLoaded())
            return;
        // The ad is taken out of loadedAd before showing, so isNativeAdLoaded turns false and
        // LoadNativeAd may fetch the next ad while this one is on screen.
        shownAd = loadedAd;
        loadedAd = null;
        // Old views are cleared first so the holder has only the new ad's view.
        adHolder.removeAllViews();
        adHolder.addView(shownAd.returnViewForInflatingInAdapter());
        setVisibility(View.VISIBLE);
        if (adMobNativeFullScreenInterface != null)
            adMobNativeFullScreenInterface.onInterstitalShown();
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public void CloseInterstititial() {
        // Returns early when the view is not visible, so a second close does nothing and reports
        // nothing.
        if (!isVisible())
            return;
        setVisibility(View.GONE);
        DestroyShownAd();
        if (adMobNativeFullScreenInterface != null)
            adMobNativeFullScreenInterface.onInterstitialClosed();
    }

    private void DestroyShownAd() {
        // Views are removed from the holder before the ad is destroyed.
        adHolder.removeAllViews();
        if (shownAd != null)
            shownAd.destroy();
        shownAd = null;
    }

    /**
     * Drops the loaded and the shown ad without telling the interface.
     */
    public void onDestroy() {
        DestroyShownAd();
        if (loadedAd != null)
            loadedAd.destroy();
        loadedAd = null;
    }
}
