package com.helper.nativeads;

import android.app.Activity;
import android.util.SparseArray;

import com.custom.AdMobNativeContentAdView;
import com.custom.AdMobNativeInstallAdView;
import com.entrydata.EntryData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Loads one AdMob native ad per slot of EntryData.ADMOB_NATIVE_ADVANCED_ADS and keeps each loaded
 * one, by its list position, for the ringtone list adapter.
 */
public class NativeAdsManager {

    public interface NativeAdsManagerInterface {
        void nativeAdLoaded(int position);

        void nativeAdDestroyed(int position);

        void NativeAdOpened(int position);
    }

    private final Activity activity;
    private final boolean adsEnabled;
    private NativeAdsManagerInterface nativeAdsManagerInterface;
    private final SparseArray<NativeAdsModel> loadedAds = new SparseArray<>();

    /**
     * @param adsEnabled false: LoadNativeAds requests nothing and the list shows no ads
     */
    public NativeAdsManager(Activity activity, boolean adsEnabled) {
        this.activity = activity;
        this.adsEnabled = adsEnabled;
    }

    public void setNativeAdsManagerInterface(NativeAdsManagerInterface nativeAdsManagerInterface) {
        this.nativeAdsManagerInterface = nativeAdsManagerInterface;
    }

    /**
     * Requests an ad for every slot that has none yet.
     */
    public void LoadNativeAds() {
        if (!adsEnabled)
            return;
        for (NativeAdInitializer nai : EntryData.ADMOB_NATIVE_ADVANCED_ADS) {
            if (!isNativeAdForPositionLoaded(nai.getPositionInList()))
                LoadNativeAd(nai.getPositionInList(), nai.getAdUnitId());
        }
    }

    private void LoadNativeAd(final int position, String adUnitId) {
        AdLoader adLoader = new AdLoader.Builder(activity, adUnitId)
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        AdMobNativeContentAdView adView = new AdMobNativeContentAdView(activity);
                        adView.setNativeAdObject(ad);
                        adView.populateNativeContentAdView();
                        NativeAdLoaded(position, new NativeAdsModel(adView));
                    }
                })
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        AdMobNativeInstallAdView adView = new AdMobNativeInstallAdView(activity);
                        adView.setNativeAdObject(ad);
                        adView.populateNativeInstallAdView();
                        NativeAdLoaded(position, new NativeAdsModel(adView));
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                        if (nativeAdsManagerInterface != null)
                            nativeAdsManagerInterface.NativeAdOpened(position);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void NativeAdLoaded(int position, NativeAdsModel model) {
        loadedAds.put(position, model);
        if (nativeAdsManagerInterface != null)
            nativeAdsManagerInterface.nativeAdLoaded(position);
    }

    public boolean isNativeAdForPositionLoaded(int position) {
        return loadedAds.get(position) != null;
    }

    public NativeAdsModel returnNativeAdModelForPositionInList(int position) {
        return loadedAds.get(position);
    }

    // Native ads of this AdMob API have no pause or resume of their own; kept for the activity.
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Destroys every loaded ad and tells the interface about each emptied slot.
     */
    public void onDestroy() {
        while (loadedAds.size() > 0) {
            int position = loadedAds.keyAt(0);
            loadedAds.valueAt(0).destroy();
            loadedAds.removeAt(0);
            if (nativeAdsManagerInterface != null)
                nativeAdsManagerInterface.nativeAdDestroyed(position);
        }
    }
}
