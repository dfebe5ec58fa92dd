/*
 * Manages full-screen ads from three sources (a native full-screen view, Chartboost and AdMob) for
 * one host Activity. The constructor preloads all three, CallInterstitial picks the first one that
 * is ready, and each SDK's callbacks report show and close through setInterstitialShown. Four
 * pieces of state are shared: interstitialShown blocks a second ad while one is on screen, a
 * SharedPreferences timestamp enforces a 30-second gap after each close, and admobTimedOut marks
 * an AdMob ad that has sat unshown for 59 minutes. The host must forward its lifecycle and
 * back-press calls here, and after onDestroy every CallInterstitial returns without showing
 * anything.
 */
package com.helper.interstitial;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.app.classes.GlavnaActivity;
import com.app.classes.R;
import com.app.classes.Utils;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.helper.nativeads.AdMobNativeFullScreenInterstitial;
import com.ironsource.mediationsdk.IronSource;

public class InterstitialHelper {

    /**
     * Only these two location strings lead to an ad attempt in CallInterstitial; any other value
     * passes every check and then shows nothing.
     */
    public static final  String INTERSTITIAL_ON_ENTRY = "ulaz";
    public static final String INTERSTITIAL_ON_SET = "set_as_rngt";
    /**
     * Holds the location from the most recent CallInterstitial. Callbacks that fire later log
     * impressions and clicks against this value, not against the call that started the ad.
     */
    private String LastinterstitialCallLocation;


    //***************************TIME FOR INVALIDATING ADS AFTER 59 MINUTES IF NOT SHOWN, ONLY ADMOB AD
    long timeForAdmobInvalidation = 59 * 60 * 1000;
    /**
     * Becomes true when the delayed runnable fires, 59 × 60 × 1000 = 3,540,000 ms after an AdMob
     * load. While true, the loaded AdMob ad is skipped, and the next loadGoogleAdmobInterstitial
     * requests a fresh ad and clears the flag.
     */
    boolean admobTimedOut = false;

    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so the helper must be
     * created on a thread that has one, such as the main thread.
     */
    Handler handlerForAdmobInvalidation = new Handler();

    Runnable runnableForAdmobInvalidation = new Runnable() {
        @Override
        public void run() {
            admobTimedOut = true;
        }
    };


    AdMobNativeFullScreenInterstitial adMobNativeFullScreenInterstitial;

    /**
     * Removes any pending run before posting, so only one expiry is ever scheduled and each new
     * load restarts the full 59-minute window.
     */
    private void StartInvalidationHandler(){
        StopInvalidationHandler();
        handlerForAdmobInvalidation.postDelayed(runnableForAdmobInvalidation,timeForAdmobInvalidation);
    }

    private void StopInvalidationHandler(){
        try {
            handlerForAdmobInvalidation.removeCallbacks(runnableForAdmobInvalidation);
        }catch (Exception e){/* allready removed */}
    }

    private void LogToConsole(String message) {
    }


    private final String KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD = "KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD";
    /**
     * The gap is 30,000 ms (30 s), measured from the moment the previous ad was closed.
     */
    private final long MIN_TIME_BETWEEN_ADS = 30000;
    SharedPreferences sp;


    /**
     * This flag is true from an ad's open or display callback until its close callback, and
     * CallInterstitial refuses to show anything while it is set.
     */
    private boolean interstitialShown = false;
    public Activity activityInstance = null;
    private boolean superSonicInitialized = false;
    private String mUserIdd = "UserRingtones";


    /************************************************************************************** INITS ******************************************************/

    public InterstitialHelper(Activity activity) {
        //INITIALIZE ALL VARIABLES JUST ONCE
        LogToConsole("----> Interstitial helper initialized");
        this.activityInstance = activity;
        interstitialShown = false;
        long currentTimeShared = System.currentTimeMillis();

        //STORE A LAST AD TIME JUST PAST THE MINIMUM GAP SO ADS ARE ALLOWED RIGHT AFTER STARTUP
        sp = PreferenceManager.getDefaultSharedPreferences(activityInstance);
        // The stored value is now minus 30,100 ms, so the first check passes at once. For example,
        // a start at 1,000,000 stores 969,900, and a call at 1,000,000 sees a difference of
        // 30,100, which is at least 30,000.
        sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, (currentTimeShared - MIN_TIME_BETWEEN_ADS - 100)).apply(); // SAVE STARTING TIME

        // The activity's content view must already contain native_fullscreen_interstitial, because
        // the native loader looks that view up with findViewById.
        loadInterstitialsOnStart();
    }

    /**
     * Every ad source funnels its show and close events through here, so the gap timing and the
     * shown flag are shared across all three SDKs.
     */
    public void setInterstitialShown(boolean interstitialStatus, Utils.INTERSTIAL_TYPE type) {

        interstitialShown = interstitialStatus;

        if (interstitialShown) {
            if (activityInstance != null) {
                // The host is cast to GlavnaActivity to release its player, so activityInstance
                // must be that type whenever an ad is shown.
                Utils.LogInterstitialImpression(activityInstance, LastinterstitialCallLocation, type);
                ((GlavnaActivity) activityInstance).ReleasePlayer();
            }
            // This arms the close handler, so the dismissal that follows writes the gap timestamp.
            minTimeDifferenceActive = true;
        } else {

            //WHEN INTERSTITIAL CLOSES SAVE CURRENT TIME !! - WILL BE USED FOR TIME DIFF BETWEEN TWO ADS
            long currentTime = System.currentTimeMillis();
            // The stored time is the close time, not the show time, so the 30-second gap counts
            // from when the user dismissed the ad.
            if (minTimeDifferenceActive)
                sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, currentTime).apply();
            // Each shown ad sets this flag back to true, so only the first close after a show
            // stores its time.
            minTimeDifferenceActive = false;
        }
    }

    /**
     * Here we will load all interstitials that we can - cache it
     */
    private void loadInterstitialsOnStart() {
        // The Mobile Ads SDK is initialized before the AdMob interstitial is created in
        // loadGoogleAdmobInterstitial.
        MobileAds.initialize(activityInstance, "YOUR_ADMOB_APP_ID");
        loadChartboostAppInterstitial();
        loadGoogleAdmobInterstitial();
        loadNativeFullScreenInterstitial();
    }

    /*********************************************** NATIVE FULL SCREEN *****************************************************/
    private boolean CustomNativeInterstitialReadyAnPlayed() {
        // The native ad is shown only when it has finished loading. Otherwise a new ad is
        // requested, and false lets the caller fall through to the standard ads.
        if (adMobNativeFullScreenInterstitial != null && adMobNativeFullScreenInterstitial.isNativeAdLoaded()) {
            adMobNativeFullScreenInterstitial.ShowInterstitial();
            return true;
        }
        loadNativeFullScreenInterstitial();

        return false;
    }

    private void loadNativeFullScreenInterstitial() {
        // The view lookup and the listener are set up only once; later calls only request a new ad
        // into the same view.
        if (adMobNativeFullScreenInterstitial == null) {
            adMobNativeFullScreenInterstitial = (AdMobNativeFullScreenInterstitial) activityInstance.findViewById(R.id.native_fullscreen_interstitial);
            adMobNativeFullScreenInterstitial.setAdMobNativeFullScreenInterface(new AdMobNativeFullScreenInterstitial.AdMobNativeFullScreenInterface() {
                @Override
                public void onInterstitalShown() {
                    setInterstitialShown(true, Utils.INTERSTIAL_TYPE.NATIVE_FULLSCREEN_INTERSTITIAL);
                }

                @Override
                public void onInterstitialClosed() {
                    setInterstitialShown(false, Utils.INTERSTIAL_TYPE.NATIVE_FULLSCREEN_INTERSTITIAL);
                    // Reloading on close means the next CallInterstitial can find a native ad
                    // ready.
                    loadNativeFullScreenInterstitial();
                }

                @Override
                public void onInterstitialFailedToLoad() {
                    LogToConsole("---> adMobNativeFullScreenInterstitial failed to load");
                }

                @Override
                public void onInterstitialLoaded(AdMobNativeFullScreenInterstitial.NativeDialogAdType adType) {

                }

                @Override
                public void OnNativeOpened() {
                    Utils.LogInterstitialClicked(activityInstance, LastinterstitialCallLocation,
                            Utils.INTERSTIAL_TYPE.NATIVE_FULLSCREEN_INTERSTITIAL);
                }
            });
        }
        adMobNativeFullScreenInterstitial.LoadNativeAd(activityInstance, "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
    }

    /******************************* CHARTBOOST INTERSTITIAL ADS SETUP ***********************************************************************************************************************************/
    boolean chartboostInitialized = false;

    /**
     * The first call only starts the SDK and registers the delegate without caching anything.
     * Later calls, and onStart, cache the "Default" location.
     */
    private void loadChartboostAppInterstitial() {
        LogToConsole("----> ChartBoost loading");
        //INITIALIZE CHART BOOST
        if (!chartboostInitialized) {
            // The SDK is started before the delegate is set and before onCreate is forwarded.
            Chartboost.startWithAppId(activityInstance,
                    "YOUR_CHARTBOOST_APP_ID",
                    "YOUR_CHARTBOOST_APP_SIGNATURE");

            //SET LISTENERS
            setListenersForChartBoost();

            //CALL MANDATORY FUNCTIONS
            Chartboost.onCreate(activityInstance);

            chartboostInitialized = true;
        } else {

            //DOWNLOAD INTERSTITIAL
            Chartboost.cacheInterstitial("Default");
        }


    }

    private void setListenersForChartBoost() {
        Chartboost.setDelegate(new ChartboostDelegate() {

            @Override
            public void didCacheInterstitial(String location) {
                LogToConsole("chartboost --> didCacheInterstitial with location " + location);

            }

            @Override
            public void didFailToLoadInterstitial(String location,
                                                  CBError.CBImpressionError error) {
                LogToConsole("chartboost --> didFailToLoadInterstitial with location " + location + " and error " + error.toString());
            }

            @Override
            public void didDismissInterstitial(String location) {
                LogToConsole("chartboost --> didDismissInterstitial with location " + location);
                // Dismiss, not didCloseInterstitial, is treated as the close: it clears
                // interstitialShown, records the gap time and caches the same location again for
                // the next show.
                setInterstitialShown(false, Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);
                Chartboost.cacheInterstitial(location);

            }

            @Override
            public void didCloseInterstitial(String location) {
                LogToConsole("chartboost --> didCloseInterstitial with location " + location);
            }

            @Override
            public void didClickInterstitial(String location) {
                Utils.LogInterstitialClicked(activityInstance, LastinterstitialCallLocation,
                        Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);
                LogToConsole("chartboost --> didClickInterstitial with location " + location);
            }

            @Override
            public void didDisplayInterstitial(String location) {
                // Display is treated as the show event, which sets the shown flag and logs the
                // impression.
                setInterstitialShown(true, Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);
                LogToConsole("chartboost --> didDisplayInterstitial with location " + location);
            }

            @Override
            public boolean shouldDisplayInterstitial(String location) {
                // Every display and request is allowed; the gating happens in CallInterstitial
                // instead.
                return true;
            }

            @Override
            public boolean shouldRequestInterstitial(String location) {
                return true;
            }
        });
    }


    /******************************* ADMOB INTERSTITIAL ADS SETUP ***********************************************************************************************************************************/

    private InterstitialAd ad_mob_interstitialAd;

    /**
     * ONCE THE TIMER EXPIRES ALLWAYS LOAD A NEW ONE
     */
    private void loadGoogleAdmobInterstitial() {
        LogToConsole("----> AdMOb loading....");
        //CREATE INTERSTITIAL
        if (ad_mob_interstitialAd == null) {
            // The InterstitialAd object is created once and reused for every load.
            ad_mob_interstitialAd = new InterstitialAd(activityInstance);
            ad_mob_interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
            //SETUP LISTENERS
            setListenersForAdMobInterstitial();
        }

        //LOAD INTERSTITIAL IF IT HAS EXPIRED (EVEN IF LOADED), OR IF IT IS NEITHER LOADING NOR LOADED
        if (admobTimedOut || (!ad_mob_interstitialAd.isLoading() && !ad_mob_interstitialAd.isLoaded())) {
            //LOAD INTERSTITIAL
            AdRequest adRequest = new AdRequest.Builder().build();
            // A load happens when the ad has expired, even if it is loaded, or when it is neither
            // loading nor loaded. A loaded, unexpired ad is left alone, and a load already in
            // progress is not restarted.
            ad_mob_interstitialAd.loadAd(adRequest);
        }

        // The flag is cleared after each call; a new expiry timer starts only when onAdLoaded
        // fires.
        admobTimedOut = false;
    }


    private void setListenersForAdMobInterstitial() {
        ad_mob_interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                LogToConsole("----> Ad mob loaded");
                // Each successful load restarts the 59-minute window for this ad.
                StartInvalidationHandler();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Leaving the application from an AdMob ad is logged as a click.
                Utils.LogInterstitialClicked(activityInstance, LastinterstitialCallLocation,
                        Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                setInterstitialShown(true, Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);
                LogToConsole("----> Ad mob opened");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                setInterstitialShown(false, Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);
                LogToConsole("----> Ad mob closed");
                // Requests the next AdMob ad as soon as the current one closes.
                loadGoogleAdmobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                LogToConsole("----> Ad mob failed to load");
            }


        });

    }


    /************************************************************************************* END *******************************************************/


    boolean minTimeDifferenceActive = true;

    /**
     * Shows a Chartboost interstitial if cached, otherwise an AdMob one if loaded and not expired.
     * Whatever is not ready gets loaded for the next call.
     */
    private boolean StandardInterstitialReadyAndPlayed() {
        // Chartboost is checked first, so a cached Chartboost ad is shown in preference to a
        // loaded AdMob ad.
        if (Chartboost.hasInterstitial("Default")) {
            //SHOW CHARTBOOST
            Chartboost.showInterstitial("Default");
            return true;
        }
        loadChartboostAppInterstitial(); //PREDOWNLOAD CHARTBOOST

        if (ad_mob_interstitialAd != null && ad_mob_interstitialAd.isLoaded() && !admobTimedOut) {
            // The expiry timer is cancelled because this ad is being shown now and no longer needs
            // invalidating.
            StopInvalidationHandler();
            ad_mob_interstitialAd.show();
            return true;
        }
        // This is reached when no AdMob ad is loaded or the loaded one expired; a new one is
        // requested and false is returned.
        loadGoogleAdmobInterstitial(); //LOAD ADMOB

        return false;
    }

    /**
     * Shows interstitial if it is loaded
     * if not, it loads it for next call
     */
    public void CallInterstitial(Activity activity, String interstitialCallLocation) {
        // The location is stored before the validity checks, so even a refused call changes what
        // later callbacks log.
        this.LastinterstitialCallLocation = interstitialCallLocation;

        LogToConsole("----> Interstitial helper CallInterstitial called for location " + interstitialCallLocation);

        //**INVALID STATE
        if (interstitialShown || activityInstance == null || activity == null) {
            LogToConsole("----> Interstitial helper can't show interstitial");
            if (interstitialShown)
                LogToConsole("----> Interstitial is allready shown");
            else if (activityInstance == null)
                LogToConsole("----> Activity instance for interstitial helper is null");
            else if (activity == null)
                LogToConsole("----> Activity for presenting interstitial helper is null");
            return;
        }

        //**VALID STATE - LOG TIME SINCE LAST AD, KEEP THE MINIMUM GAP AND DISPLAY INTERSTITIAL
        long currentTime = System.currentTimeMillis();
        // A missing key falls back to the same startup offset the constructor uses. For example,
        // with a last close at 100,000, a call at 120,000 gives 20,000 and returns, while a call
        // at 131,000 gives 31,000 and continues.
        long timeWhenActivityShowedLastAd = sp.getLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, currentTime - MIN_TIME_BETWEEN_ADS - 100);

        LogToConsole("----> Difference is ---> between time last shown ad was shown and current time is: " + (currentTime - timeWhenActivityShowedLastAd));
        if (currentTime - timeWhenActivityShowedLastAd < MIN_TIME_BETWEEN_ADS)
            return;

        // Both locations try the native ad first and fall back to Chartboost, then AdMob. Each
        // source that is not ready is asked to load for a later call.
        if (interstitialCallLocation.equals(INTERSTITIAL_ON_ENTRY)) {
            if (!CustomNativeInterstitialReadyAnPlayed()) {
                StandardInterstitialReadyAndPlayed();
            }
        } else if (interstitialCallLocation.equals(INTERSTITIAL_ON_SET)) {
            if (!CustomNativeInterstitialReadyAnPlayed()) {

                StandardInterstitialReadyAndPlayed();
            }
        }


    }

    /***************************************** LIFECYCLE CALLS- CHARTBOOST ****************************************************/
    public void onStart(Activity activity) {
        Chartboost.onStart(activity);
        // The "Default" Chartboost location is re-cached on every activity start.
        Chartboost.cacheInterstitial("Default");
    }

    public void onStop(Activity activity) {
        Chartboost.onStop(activity);
    }

    public void onResume(Activity activity) {
        Chartboost.onResume(activity);
        // IronSource's resume and pause are forwarded together with Chartboost's.
        IronSource.onResume(activity);
    }

    public void onPause(Activity activity) {
        Chartboost.onPause(activity);
        IronSource.onPause(activity);
    }

    /**
     * This returns true when an ad consumed the back press, so the host should not handle that
     * press itself.
     */
    public boolean onBackPressed() {
        //FIRST CHARTBOOST AND THEN CUSTOM NATIVE INTERSTITIALS
        if (Chartboost.onBackPressed())
            return true;
        else if (adMobNativeFullScreenInterstitial != null && adMobNativeFullScreenInterstitial.isVisible()) {
            adMobNativeFullScreenInterstitial.CloseInterstititial();
            return true;
        }
        return false;
    }

    public void onDestroy() {
        LogToConsole("----> Interstitial helper onDestroy called");
        Chartboost.onDestroy(activityInstance);
        if (adMobNativeFullScreenInterstitial != null) {
            adMobNativeFullScreenInterstitial.onDestroy();
        }
        // With activityInstance null, CallInterstitial refuses every later request.
        activityInstance = null;

        // The pending expiry runnable is removed so it does not run after destruction.
        StopInvalidationHandler();
    }


}
