// Stand-in for the AdMob ad service (no registry serves it): it answers "no ad" unless a test
// hands it one.
package com.google.android.gms.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAd {

    private static final List<String> handedAdUnits = new ArrayList<>();
    private static InterstitialAd shownAd;

    /** Test hook: the next load for this ad unit finds an interstitial. */
    public static void handAd(String adUnitId) {
        handedAdUnits.add(adUnitId);
    }

    /** Test hook: the user closes the interstitial on screen, if any. */
    public static void closeShownAd() {
        InterstitialAd ad = shownAd;
        shownAd = null;
        if (ad != null && ad.listener != null)
            ad.listener.onAdClosed();
    }

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Answers at once, so the ad is never left loading. */
    public void loadAd(AdRequest request) {
        loaded = handedAdUnits.remove(adUnitId);
        if (listener == null)
            return;
        if (loaded)
            listener.onAdLoaded();
        else
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        shownAd = this;
        if (listener != null)
            listener.onAdOpened();
    }
}
