/*
 * Drives the main sound list through the shared GlavnaHarness. The harness's start() brings up the
 * activity, row(i) returns a list row, and image() reads a row's drawable. tap and assertPlaying
 * act on a row's item view and check its play/stop icon and wave. The tests cover which rows show
 * sounds and which are hidden ad slots, one shared player passing between rows, playback
 * completion, the more-apps store intent and its web fallback, the share chooser, and the about
 * and flash panels with back navigation. Everything runs on a screen 1000dp tall.
 */
package com.app.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.entrydata.EntryData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ringtone list, playing from it, more apps, share and the footer tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class RingtoneListTest extends GlavnaHarness {

    @Test
    public void listShowsEverySoundThenMoreAppsAndHidesEmptyAdSlots() {
        start();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = row(i);
            // A row whose item view is not visible counts as an ad slot, and its ad wrapper must
            // be GONE rather than merely invisible.
            if (row.findViewById(R.id.item).getVisibility() == View.VISIBLE) {
                shown.add(((TextView) row.findViewById(R.id.ringtone_name)).getText() + "/"
                        + activity.getResources().getResourceEntryName(image(row, R.id.ringtone_image)));
            } else {
                assertEquals(View.GONE, row.findViewById(R.id.native_ad_wrapper).getVisibility());
            }
        }
        // Five sounds and then the more-apps entry, each written as its title and its image's
        // resource entry name.
        assertEquals(Arrays.asList("Classic Bell/slika_1", "Soft Chime/slika_2", "Digital Beep/slika_3",
                "Low Tone/slika_4", "High Tone/slika_5", "More apps/slika_6"), shown);
        // Total rows are the 6 visible entries plus one slot per native ad id. For example, with
        // two ids the list has 8 rows.
        assertEquals(6 + EntryData.ADMOB_NATIVE_ADVANCED_ADS.length, list.getCount());
    }

    @Test
    public void tapPlaysTapAgainStopsAndAnotherRowTakesOver() {
        start();
        tap(0);
        assertPlaying(0, true);
        tap(0);
        assertPlaying(0, false);

        tap(0);
        // The first player is kept so its state can be checked after another row takes over.
        MediaPlayer first = MediaPlayerClass.globalniPlayer;
        tap(3); // the third sound: an ad slot sits at position 2
        // Switching rows must release the old player, which the shadow reports as END, not just
        // stop it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertPlaying(0, false);
        assertPlaying(3, true);
        // The position counts sounds, not list rows: list row 3 is sound 2 because the ad slot at
        // row 2 is skipped.
        assertEquals(2, MediaPlayerClass.lastPlayedSoundPosition);
    }

    @Test
    public void completionResetsTheIconsAndTheSameRowPlaysAgain() {
        start();
        tap(1);
        // idle(1100) lets the looper run past the sound's end. The completion path must restore
        // the play icon, and a new tap on the same row must play again.
        idle(1100);
        assertPlaying(1, false);
        tap(1);
        assertPlaying(1, true);
    }

    @Test
    public void moreAppsSearchesThePublisherAndShareSendsAChooser() {
        start();
        // Row 7 is the more-apps entry once the ad slots are counted.
        row(7).findViewById(R.id.item).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Robolectric does not check activities by default, so the market: search intent is
        // started as is.
        assertEquals("market://search?q=pub:\"" + EntryData.terminZaPretragu + "\"", store.getDataString());

        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only the start of the shared link is checked, not the package id that follows it.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void moreAppsFallsBackToTheWebWithoutAStoreApp() throws Exception {
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        // This registers a browser that only handles https and turns on activity checking. The
        // market: intent then has no handler, and the code must start the web search instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        start();
        row(7).findViewById(R.id.item).performClick();
        assertEquals("https://play.google.com/store/search?q=pub:\"" + EntryData.terminZaPretragu + "\"",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutShowsCreditsAndAppNameFlashSwitchesAndBackReturnsToTheList() {
        // The flash feature is declared before start(), so the activity sees it when it builds its
        // panels.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        start();
        activity.findViewById(R.id.ImageButton01).performClick();
        View about = activity.findViewById(R.id.aboutAppRL);
        assertEquals(View.VISIBLE, about.getVisibility());
        TextView credits = activity.findViewById(R.id.ringtonesCredits);
        Spanned html = (Spanned) credits.getText();
        // The credits are HTML whose first span is a mail link. LinkMovementMethod is what makes
        // such spans respond to taps.
        assertEquals("mailto:developer@example.com", html.getSpans(0, html.length(), URLSpan.class)[0].getURL());
        assertTrue(credits.getMovementMethod() instanceof LinkMovementMethod);
        String guide = ((TextView) activity.findViewById(R.id.widgetTitleTextGuide_txt)).getText().toString();
        assertTrue(guide, guide.startsWith("Add the " + activity.getString(R.string.app_name) + " widget"));

        activity.findViewById(R.id.slicicaFlash).performClick();
        View flash = activity.findViewById(R.id.FlashOnWrap);
        assertEquals(View.VISIBLE, flash.getVisibility());
        assertEquals(View.GONE, about.getVisibility());

        // Back must close the flash panel and return to the list rather than finish the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, flash.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertFalse(activity.isFinishing());
    }

    private void tap(int position) {
        row(position).findViewById(R.id.item).performClick();
    }

    /**
     * A playing row shows the stop drawable and a visible wave. An idle row shows play and keeps
     * the wave INVISIBLE.
     */
    private void assertPlaying(int position, boolean playing) {
        View row = row(position);
        assertEquals(playing ? R.drawable.sr_item_stop : R.drawable.sr_item_play, image(row, R.id.play_stop_image));
        assertEquals(playing ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.wave).getVisibility());
    }
}
