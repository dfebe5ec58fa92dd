/*
 * Robolectric tests for the flash tab's switches, seek bars and mode boxes, and for the SMS and
 * call receivers that start LedServis. Saved settings are read back from the default shared
 * preferences. Flashing is measured by sampling the torch mode of KameraClass's camera every 50 ms
 * of looper time. pravila runs one table of rules (master switch, battery level, ringer modes)
 * against either receiver. setUp reports a flash-capable device and builds the service; tearDown
 * releases the camera.
 */
package com.app.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrolia.notification.CallStateBroadcastReceiver;
import com.dalrolia.notification.KameraClass;
import com.dalrolia.notification.LedServis;
import com.dalrolia.notification.SmsStateBroadcastReceiver;
import com.ekstended.views.CheckBoxImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** The flash tab, its test button, and flashing on SMS and calls. */
@RunWith(RobolectricTestRunner.class)
public class FlashTest {

    private Application app;
    /**
     * The default shared preferences, where the activity and the receivers keep the flash
     * settings.
     */
    private SharedPreferences pref;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pref = PreferenceManager.getDefaultSharedPreferences(app);
        // A flash-capable camera is reported so the tab and the receivers take their flash path;
        // the warning test turns this off again.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Robolectric only records startService: the service the app starts is built here.
        Robolectric.buildService(LedServis.class).create();
    }

    @After
    public void tearDown() {
        // KameraClass keeps the camera statically, so it is released here to keep one test's
        // camera out of the next.
        KameraClass.releaseCamera();
    }

    @Test
    public void switchesSaveTheirStateAndRedrawWhenTheAnimationEnds() {
        GlavnaActivity a = flashTab();
        ImageView call = a.findViewById(R.id.flashOnCallOnOffIV);
        ImageView sms = a.findViewById(R.id.flashOnSMSOnOffIV);
        View callMask = a.findViewById(R.id.mask_rl_call);

        call.performClick();
        sms.performClick(); // ignored: the call switch is still animating
        // The switch saves its state at click time; its image changes only once the animation
        // ends.
        assertTrue(pref.getBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL, false));
        assertFalse(pref.getBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS, false));
        idle(300);
        // After 300 ms the animation is over: the call switch shows its on image and its mask
        // hides.
        assertEquals(R.drawable.sr_switch_on_11, slika(call));
        assertEquals(View.INVISIBLE, callMask.getVisibility());
        // The SMS image is unchanged because its click was ignored.
        assertEquals(R.drawable.sr_switch_off_9, slika(sms));

        sms.performClick();
        idle(300);
        assertTrue(pref.getBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS, false));
        assertEquals(R.drawable.sr_switch_on_11, slika(sms));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.mask_rl_sms).getVisibility());

        call.performClick();
        // Switching off is saved at once, before the animation runs.
        assertFalse(pref.getBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL, true));
        idle(300);
        assertEquals(R.drawable.sr_switch_off_9, slika(call));
        // Once off, the mask comes back over the call settings.
        assertEquals(View.VISIBLE, callMask.getVisibility());
    }

    @Test
    public void settingsBarsAndModeBoxesSaveTheirValues() {
        GlavnaActivity a = flashTab();
        // The settings handlers take a view but work with null, so they can be called directly.
        a.UpaliSettingsZaCallBlink(null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.flashOnCallSettings).getVisibility());
        pomeri(a.findViewById(R.id.seekBarCallLightOn), 12); // 12 steps of 100 ms
        CheckBoxImageView silent = a.findViewById(R.id.call_silent_mode_cb);
        silent.performClick();
        a.UpaliSettingsZaSMSBlink(null);
        pomeri(a.findViewById(R.id.seekBarSMSNumberOfBlinks), 5);

        // 12 steps times 100 ms gives 1200, stored as a long.
        assertEquals(1200, pref.getLong(Utils.KLJUC_VREME_UPALJEN_BLIC_POZIV, 0));
        // One click leaves the silent box unchecked and stores false, so the default of true must
        // not come back.
        assertFalse(pref.getBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_SILENT_MODE, true));
        // The SMS blink count is stored as the raw progress: 5 gives 5.
        assertEquals(5, pref.getInt(Utils.KLJUC_BROJ_BLICEVA_SMS, 0));

        // Coming back to the tab shows the saved values and keeps them.
        a.FlashModeClick(null);
        // 1200 ms is shown as "1.2 s".
        assertEquals("1.2 s", ((TextView) a.findViewById(R.id.callBlinkOnTV)).getText().toString());
        assertEquals("5", ((TextView) a.findViewById(R.id.smsnumberOfBlinksTV)).getText().toString());
        assertFalse(silent.isChecked());
        assertEquals(1200, pref.getLong(Utils.KLJUC_VREME_UPALJEN_BLIC_POZIV, 0));
    }

    @Test
    public void withoutFlashTheWarningShowsAndOkReturnsToTheList() {
        // Replaces setUp's value before the activity is built, so the tab finds no flash.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        GlavnaActivity a = flashTab();
        AlertDialog upozorenje = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(upozorenje.isShowing());
        assertEquals(app.getString(R.string.device_doesnt_support_flash), shadowOf(upozorenje).getMessage());

        upozorenje.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the OK click run before the checks.
        idle(0);
        assertFalse(upozorenje.isShowing());
        // After OK the flash block is gone, leaving the list.
        assertEquals(View.GONE, a.findViewById(R.id.FlashOnWrap).getVisibility());
    }

    @Test
    public void callTestButtonAfterAPauseBlinksAndOpensAndClosesItsDialog() {
        ActivityController<GlavnaActivity> c = Robolectric.buildActivity(GlavnaActivity.class).setup();
        GlavnaActivity a = c.get();
        // Real touches through the window, at mid-height, reach whichever view lies on top, as for
        // a user.
        GlavnaHarness.tap(a.findViewById(R.id.continu_button), 0.5f);
        // 600 ms covers the loader's hide after continue.
        idle(600);
        GlavnaHarness.tap(a.findViewById(R.id.slicicaFlash), 0.5f);
        GlavnaHarness.tap(a.findViewById(R.id.flashOnCallOnOffIV), 0.5f);
        // 400 ms lets the switch animation end.
        idle(400);
        c.pause().resume(); // as after backing out of the share chooser
        ArrayList<View> test = new ArrayList<>();
        // The Test button is found by its text inside the call block.
        a.findViewById(R.id.blinkOnCallWrap).findViewsWithText(test, a.getString(R.string.test), View.FIND_VIEWS_WITH_TEXT);
        GlavnaHarness.tap(test.get(0), 0.5f);
        assertEquals(LedServis.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The test mode blinks Utils.brojBlicevaTestModePoziv times within 3 s.
        assertEquals(Utils.brojBlicevaTestModePoziv, blicevi(3000));
        // The dialog shown for the test is the activity's testDijalog, and it is closed once the
        // blinks end.
        assertSame(a.testDijalog, ShadowDialog.getLatestDialog());
        assertFalse(a.testDijalog.isShowing());
    }

    @Test
    public void smsFlashesTheSavedCount() {
        // commit, not apply, so the values are written before the receiver runs.
        pref.edit().putBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS, true).putInt(Utils.KLJUC_BROJ_BLICEVA_SMS, 4).commit();
        new SmsStateBroadcastReceiver().onReceive(app, new Intent("android.provider.Telephony.SMS_RECEIVED"));
        assertEquals(LedServis.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Exactly the saved count of 4 flashes comes within 4 s.
        assertEquals(4, blicevi(4000));
    }

    @Test
    public void ringingCallFlashesUntilRingingEnds() {
        pref.edit().putBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL, true).commit();
        CallStateBroadcastReceiver r = new CallStateBroadcastReceiver();
        r.onReceive(app, stanje(TelephonyManager.EXTRA_STATE_RINGING));
        assertEquals(LedServis.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(5, blicevi(3000)); // on 300 ms, off 300 ms, from 500 ms on

        r.onReceive(app, stanje(TelephonyManager.EXTRA_STATE_IDLE));
        // An idle state stops the flashing: no torch turns on in the next 2 s.
        assertEquals(0, blicevi(2000));
    }

    @Test
    public void smsRules() {
        // Keys go in the order pravila's comment gives.
        pravila(new SmsStateBroadcastReceiver(), Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS,
                Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_NORMAL_MODE, Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_SILENT_MODE,
                Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_VIBRATE_MODE, Utils.KLJUC_ISKLJUCENO_BLICANJE_ZA_SMS_BATERY_LEVEL_MODE);
    }

    @Test
    public void callRulesAndACallEndingWithinTheDelay() {
        CallStateBroadcastReceiver r = new CallStateBroadcastReceiver();
        pravila(r, Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL,
                Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_NORMAL_MODE, Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_SILENT_MODE,
                Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_VIBRATE_MODE, Utils.KLJUC_ISKLJUCENO_BLICANJE_ZA_CALL_BATERY_LEVEL_MODE);
        // Every ring above, and this one, ends before the service is asked to flash.
        r.onReceive(app, stanje(TelephonyManager.EXTRA_STATE_RINGING));
        r.onReceive(app, stanje(TelephonyManager.EXTRA_STATE_OFFHOOK));
        // No torch turns on within 1.5 s.
        assertEquals(0, blicevi(1500));
    }

    /** k: master switch, normal, silent and vibrate mode keys, low-battery key. */
    private void pravila(BroadcastReceiver r, String... k) {
        // 80 of 100 is well above any low-battery cutoff, so only the master switch decides the
        // first two checks.
        baterija(80, 100);
        assertFalse(pali(r, AudioManager.RINGER_MODE_NORMAL)); // master switch off
        pref.edit().putBoolean(k[0], true).commit();
        assertTrue(pali(r, AudioManager.RINGER_MODE_NORMAL));
        baterija(10, 100);
        // At 10 % with the low-battery key at its default, no flash starts.
        assertFalse(pali(r, AudioManager.RINGER_MODE_NORMAL));
        baterija(10, 50); // 20 %
        assertTrue(pali(r, AudioManager.RINGER_MODE_NORMAL));
        baterija(10, 100);
        // With the low-battery key turned off, 10 % flashes too.
        pref.edit().putBoolean(k[4], false).commit();
        assertTrue(pali(r, AudioManager.RINGER_MODE_NORMAL));

        // For b true, normal and vibrate are on and silent is off; b false flips all three, so
        // each mode must follow its own key.
        for (boolean b : new boolean[] {true, false}) {
            // Neighbouring keys always differ, so a receiver reading the wrong mode's key fails
            // one of the checks.
            pref.edit().putBoolean(k[1], b).putBoolean(k[2], !b).putBoolean(k[3], b).commit();
            assertEquals(b, pali(r, AudioManager.RINGER_MODE_NORMAL));
            assertEquals(!b, pali(r, AudioManager.RINGER_MODE_SILENT));
            assertEquals(b, pali(r, AudioManager.RINGER_MODE_VIBRATE));
        }
    }

    /** Whether a ringing broadcast in this ringer mode starts LedServis. */
    private boolean pali(BroadcastReceiver r, int rezim) {
        // The ringer mode is set before the broadcast, so the receiver sees it on receipt.
        app.getSystemService(AudioManager.class).setRingerMode(rezim);
        r.onReceive(app, stanje(TelephonyManager.EXTRA_STATE_RINGING));
        // getNextStartedService takes the intent off Robolectric's queue, so each call sees only
        // its own start.
        return shadowOf(app).getNextStartedService() != null;
    }

    private Intent stanje(String s) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, s);
    }

    private void baterija(int level, int scale) {
        // Sticky, so a later registerReceiver for ACTION_BATTERY_CHANGED returns it; 10 of 50
        // gives 20 %.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
    }

    /** Counts how often the torch of the app's camera comes on within ms. */
    private int blicevi(int ms) {
        // The camera is fetched once; only its parameters are read at each step.
        Camera c = KameraClass.getCamera();
        int n = 0;
        boolean bio = false;
        // Counts off-to-on edges every 50 ms: a torch that is on for samples 3 to 8, off, then on
        // again counts 2; a flash that lasts less than 50 ms can fall between samples.
        for (int t = 0; t < ms; t += 50) {
            idle(50);
            boolean sad = Camera.Parameters.FLASH_MODE_TORCH.equals(c.getParameters().getFlashMode());
            if (sad && !bio)
                n++;
            bio = sad;
        }
        return n;
    }

    /** Sets a seek bar as a user's drag does: its platform listener hears fromUser. */
    private void pomeri(SeekBar sb, int vrednost) {
        sb.setProgress(vrednost);
        // Passes the clamped progress that the bar really holds, not the requested value.
        shadowOf(sb).getOnSeekBarChangeListener().onProgressChanged(sb, sb.getProgress(), true);
    }

    private GlavnaActivity flashTab() {
        GlavnaActivity a = Robolectric.buildActivity(GlavnaActivity.class).setup().get();
        // A plain performClick, with no window touch, is enough to open the tab here.
        a.findViewById(R.id.slicicaFlash).performClick();
        return a;
    }

    private int slika(ImageView v) {
        // The resource id the image's drawable was created from, compared against the switch
        // drawables.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
