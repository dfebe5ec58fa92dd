/*
 * Robolectric tests that drive GlavnaActivity through its loader screen, its ringtone list and its
 * interstitial calls. Ads are handed in ahead of time through AdLoader.handAd,
 * Chartboost.handInterstitial and InterstitialAd.handAd, keyed by ad unit. Whether an interstitial
 * appeared is read through the shared static player, which shown probes around each call. The main
 * looper is stepped by hand with idle, so timed steps such as the loader's hide and the gap
 * between ads only happen when a test advances the clock.
 */
package com.app.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.measurement.AppMeasurementService;
import com.helper.interstitial.InterstitialHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start and the ads, through GlavnaActivity. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The full-screen native unit; ads handed under this key are what the entry and set calls can
     * show.
     */
    private static final String FULL_SCREEN_UNIT = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
    private GlavnaActivity activity;

    /** A content ad whose destroy the test sees. */
    static class Ad extends NativeContentAd {
        /**
         * Set by destroy, so a test can assert that the activity's own teardown released the ad.
         */
        boolean destroyed;

        Ad(String headline) {
            // The call to action is built as "Get " plus the headline, e.g. "Slot" gives "Get
            // Slot", which the list-slot test reads back from the row.
            super(headline, "body", "Get " + headline, null, new ArrayList<NativeAd.Image>());
        }

        @Override
        public void destroy() {
            // Records the call without running the superclass destroy.
            destroyed = true;
        }
    }

    @Before
    public void giveMediaInfo() {
        // Gives every data source default media info, which the shadow player needs before
        // PlayStop can prepare a sound.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void releasePlayer() {
        // The player is static and outlives the activity, so one left here would change what shown
        // reports in the next test.
        if (MediaPlayerClass.globalniPlayer != null)
            MediaPlayerClass.globalniPlayer.release();
        MediaPlayerClass.globalniPlayer = null;
    }

    private ActivityController<GlavnaActivity> start() {
        // setup runs create, start, postCreate, resume and visible, so the loader has already
        // begun when the activity is returned.
        ActivityController<GlavnaActivity> controller = Robolectric.buildActivity(GlavnaActivity.class).setup();
        activity = controller.get();
        return controller;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View row(int position) {
        ListView list = (ListView) view(R.id.list);
        // Asks the adapter for a fresh row with no recycled view, so rows below the visible part
        // can be checked without scrolling.
        return list.getAdapter().getView(position, null, list);
    }

    /** Plays a sound, runs the call and tells whether an interstitial showed: its impression releases the player. */
    private boolean shown(Runnable call) {
        // Releasing and then playing sound 0 makes the probe start from a playing first sound,
        // whatever played before.
        activity.ReleasePlayer();
        activity.PlayStop(0);
        call.run();
        return MediaPlayerClass.globalniPlayer == null;
    }

    private void entryCall() {
        // The entry ad is asked for by clicking continue on the loader, as the user does.
        view(R.id.loader_view).findViewById(R.id.continu_button).performClick();
    }

    private void setCall() {
        // Calls the helper directly with the set trigger, skipping the UI path that would normally
        // lead here.
        activity.interstitialHelper.CallInterstitial(activity, InterstitialHelper.INTERSTITIAL_ON_SET);
    }

    @Test
    public void loaderSpinsThenContinueAsksForEntryAdAndListShows() throws Exception {
        // An empty stored file, as an interrupted write leaves it, reads as never set.
        RuntimeEnvironment.getApplication().openFileOutput("rate_no_more", 0).close();
        // Only create runs here, so the loader's first state can be checked before start.
        ActivityController<GlavnaActivity> controller = Robolectric.buildActivity(GlavnaActivity.class).create();
        activity = controller.get();
        View loader = view(R.id.loader_view), button = loader.findViewById(R.id.continu_button);
        View spinner = loader.findViewById(R.id.loader_img), fullScreen = view(R.id.native_fullscreen_interstitial);
        assertEquals(View.VISIBLE, loader.getVisibility());
        // The spinner's animation is still running right after create.
        assertFalse(spinner.getAnimation().hasEnded());
        assertEquals(View.INVISIBLE, button.getVisibility());
        // The host runs the spin's frames on its own pace, not the clock's: here, within the start.
        controller.start().postCreate(null).resume().visible();
        idle(0);
        assertEquals(View.INVISIBLE, spinner.getVisibility());
        assertEquals(View.VISIBLE, button.getVisibility());

        // No ad is ready: nothing shows, and the click asks for one for the next call.
        AdLoader.handAd(FULL_SCREEN_UNIT, new Ad("Late"));
        assertFalse(shown(this::entryCall));
        assertEquals(View.GONE, fullScreen.getVisibility());
        // The loader is still up 400 ms after the click and gone by 500 ms, so it hides within
        // that window.
        idle(400);
        assertEquals(View.VISIBLE, loader.getVisibility());
        idle(100);
        assertEquals(View.GONE, loader.getVisibility());
        ((com.custom.LoaderView) loader).ShowLoader();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(View.INVISIBLE, button.getVisibility());
        loader.setVisibility(View.GONE);

        List<String> rows = new ArrayList<>();
        ListView list = (ListView) view(R.id.list);
        // Collects the names of the visible ringtone rows; no list unit got an ad here, so every
        // row's ad wrapper must stay gone.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(i);
            if (row.findViewById(R.id.item).getVisibility() == View.VISIBLE)
                rows.add(text(row, R.id.ringtone_name));
            assertEquals(View.GONE, row.findViewById(R.id.native_ad_wrapper).getVisibility());
        }
        // The list must hold every sound name in order, followed by the one more-apps row, with no
        // row turned into an ad.
        List<String> expected = new ArrayList<>(Arrays.asList(activity.getResources().getStringArray(R.array.sound_names)));
        expected.add(activity.getString(R.string.moreapps));
        assertEquals(expected, rows);

        // Shows the "Late" ad that the entry click asked for.
        assertTrue(shown(this::setCall));
        assertEquals(View.VISIBLE, fullScreen.getVisibility());
    }

    @Test
    @Config(instrumentedPackages = "com.helper.interstitial") // its System.currentTimeMillis follows the host's clock
    public void entryAdIsNativeThenChartboostThenAdMob() {
        // Title "Puzzle" and call to action "Install" are read back below from the full-screen
        // view.
        AdLoader.handAd(FULL_SCREEN_UNIT, new NativeAppInstallAd("Puzzle", "body", "Install", new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable();
            }
        }));
        // All three networks have an ad ready, so the order in which they appear shows the
        // priority: native first, then Chartboost, then AdMob.
        Chartboost.handInterstitial("Default");
        InterstitialAd.handAd("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        start();
        View fullScreen = view(R.id.native_fullscreen_interstitial);

        assertTrue(shown(this::entryCall));
        assertEquals(View.VISIBLE, fullScreen.getVisibility());
        assertEquals("Puzzle", text(fullScreen, R.id.ad_title));
        assertEquals("Install", text(fullScreen, R.id.call_to_action_label));
        // Back closes the ad before the loader (still up for 500 ms) swallows it.
        activity.onBackPressed();
        assertEquals(View.GONE, fullScreen.getVisibility());
        idle(500);
        assertFalse(shown(this::setCall)); // 30 s must pass after an ad closes

        idle(30000);
        assertTrue(shown(this::setCall));
        // The native view stays gone because this second ad is Chartboost's; the native ad was
        // already used.
        assertEquals(View.GONE, fullScreen.getVisibility());
        activity.onBackPressed(); // Chartboost's ad takes it
        // Back is handled by Chartboost's ad, so the activity doesn't finish.
        assertFalse(activity.isFinishing());
        idle(5000);
        // Five seconds on, the gap still blocks a new ad.
        assertFalse(shown(this::setCall));

        idle(30000);
        assertTrue(shown(this::setCall)); // AdMob's onAdOpened
        // Closes AdMob's open ad so it isn't left showing at the end of the test.
        InterstitialAd.closeShownAd();
    }

    @Test
    public void adMobAdUnshownFor59MinutesIsReloadedNotShown() {
        // One AdMob ad is ready at start, then left unshown for 59 minutes.
        InterstitialAd.handAd("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        start();
        idle(59 * 60 * 1000);
        // A second ad is queued for the reload that the aged one triggers.
        InterstitialAd.handAd("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        // The aged ad is not shown; this call only asks for a new one.
        assertFalse(shown(this::setCall));
        assertTrue(shown(this::setCall)); // the fresh ad
        InterstitialAd.closeShownAd();
    }

    @Test
    public void listSlotShowsItsNativeAdAndDestroyDropsAds() {
        // Two ads under different units: one for the list slot and one for the full-screen call.
        Ad slotAd = new Ad("Slot"), fullScreenAd = new Ad("Full");
        AdLoader.handAd("YOUR_ADMOB_NATIVE_ADVANCED_AD_UNIT_ID_1", slotAd);
        AdLoader.handAd(FULL_SCREEN_UNIT, fullScreenAd);
        ActivityController<GlavnaActivity> controller = start();

        // Position 2 is the ad slot: its wrapper shows and the ringtone item is hidden, while row
        // 5 has no ad.
        View row = row(2);
        assertEquals(View.VISIBLE, row.findViewById(R.id.native_ad_wrapper).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.item).getVisibility());
        assertEquals("Slot", text(row, R.id.ad_title));
        assertEquals("Get Slot", text(row, R.id.call_to_action_label));
        assertEquals(View.GONE, row(5).findViewById(R.id.native_ad_wrapper).getVisibility());

        // Tearing the activity down through destroy must release both ads, which their destroyed
        // flags record.
        controller.pause().stop().destroy();
        assertTrue(slotAd.destroyed);
        assertTrue(fullScreenAd.destroyed);
    }

    @Test
    public void interstitialImpressionIsRecordedByFirebase() throws InterruptedException {
        // The host grants no manifest permission and binds no service by itself: grant the two Firebase
        // checks and hand the bind Firebase's own local measurement service.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        IBinder binder = Robolectric.setupService(AppMeasurementService.class).onBind(new Intent("com.google.android.gms.measurement.START"));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppMeasurementService.class), binder);
        // Firebase logs under "FA"; verbose logging lets its recorded-event line reach ShadowLog.
        ShadowLog.setLoggable("FA", Log.VERBOSE);
        AdLoader.handAd(FULL_SCREEN_UNIT, new Ad("Full"));
        start();
        assertTrue(shown(this::entryCall));

        // Firebase's worker logs the event once it is saved in its local store (the upload needs Google's server).
        boolean recorded = false;
        // Polls at most 100 rounds of 100 ms on the looper clock plus 100 ms of real time, about
        // 10 s of each, because the worker runs on its own thread, not on the main looper.
        for (int i = 0; i < 100 && !recorded; i++) {
            idle(100);
            Thread.sleep(100);
            // Matches on the app id and the impression event name at the start of the message.
            recorded = ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.startsWith("Event recorded: Event{appId='com.app.classes', name='Interst_ntv_Impres'"));
        }
        assertTrue(recorded);
    }
}
