package com.helper.nativeads;

import android.app.Activity;
import android.util.SparseArray;

import com.entrydata.EntryData;
import com.google.android.gms.ads.AdListener;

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
        NativeAdsModel.LoadNativeAd(activity, adUnitId, new NativeAdsModel.NativeAdLoadedListener() {
            @Override
            public void NativeAdLoaded(NativeAdsModel model, AdMobNativeFullScreenInterstitial.NativeDialogAdType adType) {
                NativeAdsManager.this.NativeAdLoaded(position, model);
            }
        }, new AdListener() {
            @Override
            public void onAdOpened() {
                if (nativeAdsManagerInterface != null)
                    nativeAdsManagerInterface.NativeAdOpened(position);
            }
        });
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
