// Stand-in for the Chartboost ad service (no registry serves it): it answers "no ad" unless a
// test hands it one.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError;

import java.util.ArrayList;
import java.util.List;

public class Chartboost {

    private static final List<String> handedLocations = new ArrayList<>();
    private static final List<String> cachedLocations = new ArrayList<>();
    private static String shownLocation;
    private static ChartboostDelegate delegate;

    /** Test hook: the next caching for this location finds an interstitial. */
    public static void handInterstitial(String location) {
        handedLocations.add(location);
    }

    /** A fresh start has nothing cached or on screen. */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        // The app id and signature are ignored here and nothing starts, unlike the real Chartboost
        // SDK, which starts its session with them.
        cachedLocations.clear();
        shownLocation = null;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    /** Closes the interstitial on screen, if any. */
    public static boolean onBackPressed() {
        String location = shownLocation;
        if (location == null)
            return false;
        shownLocation = null;
        if (delegate != null) {
            delegate.didCloseInterstitial(location);
            delegate.didDismissInterstitial(location);
        }
        return true;
    }

    /**
     * The delegate's shouldRequestInterstitial is never asked here. The real SDK asks it before
     * making a request.
     */
    public static void cacheInterstitial(String location) {
        if (handedLocations.remove(location)) {
            cachedLocations.add(location);
            if (delegate != null)
                delegate.didCacheInterstitial(location);
        } else if (!cachedLocations.contains(location) && delegate != null) {
            delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
        }
    }

    public static boolean hasInterstitial(String location) {
        return cachedLocations.contains(location);
    }

    public static void showInterstitial(String location) {
        if (!cachedLocations.contains(location)
                || (delegate != null && !delegate.shouldDisplayInterstitial(location)))
            return;
        cachedLocations.remove(location);
        shownLocation = location;
        if (delegate != null)
            delegate.didDisplayInterstitial(location);
    }
}
