/*
 * Exercises the use-sound panel that a row's more button opens, through GlavnaHarness. It covers
 * setting a sound as ringtone, alarm, contact ringtone or notification tone, the delay timer, and
 * the custom-app version of the panel. open turns a sound index into its list row, and click
 * presses a control inside the panel. assertSetAs and assertSoundFile check three things: the
 * default for a type now points into MediaStore, the last inserted file path ends with the package
 * name plus the expected folder, and the file holds exactly the bytes of the raw resource. The
 * nested Contacts provider serves the contacts authority and records the last update.
 */
package com.app.classes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.FileUtils;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.custom.CaUseSound;
import com.custom.UseSoundElement;
import com.entrydata.EntryData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephony.ShadowSms;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

/** The use-sound screen opened from a row's more button: set as ..., the timer, custom-app mode. */
@RunWith(RobolectricTestRunner.class)
public class UseSoundTest extends GlavnaHarness {

    /**
     * This package is made both the default SMS app and an installed app in the dialog test.
     */
    private static final String SMS_APP = "com.example.sms";

    @Test
    public void setAsRingtoneAndAlarmCopyTheSoundAndMakeItTheDefault() throws Exception {
        start();
        open(1);
        assertEquals("Soft Chime", ((TextView) useSound().findViewById(R.id.ringtone_name)).getText());
        click(R.id.set_as_ringtone_rl);
        // The ringtone copy lands in a Ringtone folder, named after the sound, and must match
        // sound2 byte for byte.
        assertSetAs(RingtoneManager.TYPE_RINGTONE, "/Ringtone/Soft Chime.mp3", R.raw.sound2);
        assertTrue(ShadowToast.showedToast("Soft Chime set as ringtone"));
        click(R.id.set_as_alarm_rl);
        // Setting the alarm adds a second copy in an Alarm folder, and lastInsert now reads that
        // newer insert.
        assertSetAs(RingtoneManager.TYPE_ALARM, "/Alarm/Soft Chime.mp3", R.raw.sound2);
    }

    @Test
    public void contactPickerResultSetsTheContactsCustomRingtone() throws Exception {
        // Registering the fake under the contacts authority sends the app's query and update to
        // it.
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        start();
        open(0);
        click(R.id.set_as_contact_rl);
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Contact 42 is returned as the picked contact, the way a successful picker result
        // arrives.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "42")));

        // The update must target the picked contact's URI, and its custom ringtone column must
        // hold a MediaStore URI.
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "42"), contacts.updated);
        String ringtone = contacts.values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE);
        assertEquals(MediaStore.AUTHORITY, Uri.parse(ringtone).getAuthority());
        // The contact copy goes to a ContactRingtone folder. The name in the toast comes from the
        // provider's query for contact 42.
        assertSoundFile(lastInsert().getAsString(MediaStore.MediaColumns.DATA), "/ContactRingtone/Classic Bell.mp3", R.raw.sound1);
        assertTrue(ShadowToast.showedToast("Classic Bell set as contact ringtone for contact Ana"));
    }

    @Test
    public void notificationToneAsksAboutTheDefaultSmsAppUntilDontShowIsTicked() throws Exception {
        // The dialog needs a default SMS package that is also installed, so it can show the
        // package name and launch it.
        ShadowSms.setDefaultSmsPackage(SMS_APP);
        install(SMS_APP);
        start();
        open(0);
        click(R.id.set_as_notif_rl);
        // assertSetAs passes before the dialog is answered, so the tone is already set while the
        // dialog is showing.
        assertSetAs(RingtoneManager.TYPE_NOTIFICATION, "/NotifSMS/Classic Bell.mp3", R.raw.sound1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(SMS_APP, ((TextView) dialog.findViewById(R.id.defaultsms_app_title)).getText().toString());

        dialog.findViewById(R.id.notif_dijalog_take_me).performClick();
        assertEquals(SMS_APP, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        // Ticking don't-show and then pressing OK closes the dialog. idle(0) runs whatever is
        // pending on the main looper before the dialog is checked.
        dialog.findViewById(R.id.notif_check_box).performClick();
        dialog.findViewById(R.id.notif_dijalog_ok_button).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertTrue(ShadowToast.showedToast("Classic Bell set as notification tone"));

        // Resetting the shadows leaves only what the second press does: no dialog, just the toast,
        // because the tick was remembered.
        ShadowDialog.reset();
        ShadowToast.reset();
        click(R.id.set_as_notif_rl);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowToast.showedToast("Classic Bell set as notification tone"));
    }

    @Test
    public void notificationToneWithoutDefaultSmsAppOnlyToasts() throws Exception {
        // Nothing here sets a default SMS package, so no dialog may appear.
        start();
        // Sound 2 sits at list row 3, past the ad slot.
        open(2);
        click(R.id.set_as_notif_rl);
        assertSetAs(RingtoneManager.TYPE_NOTIFICATION, "/NotifSMS/Digital Beep.mp3", R.raw.sound3);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowToast.showedToast("Digital Beep set as notification tone"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the wheel moves to a tapped item as it is drawn
    public void timerSchedulesTheSoundAfterThePickedDelayAndItsAlarmPlaysIt() throws Exception {
        // Real draw traversals are needed so the wheel's drawing runs.
        ShadowView.setUseRealDrawTraversals(true);
        start();
        open(1);
        click(R.id.set_as_timer_rl);
        View timer = activity.findViewById(R.id.timerlayoute);
        // Back from the timer hides it and leaves the use-sound panel showing.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, timer.getVisibility());
        assertEquals(View.VISIBLE, useSound().getVisibility());

        click(R.id.set_as_timer_rl);
        assertEquals(View.VISIBLE, timer.getVisibility());
        tap(activity.findViewById(R.id.timer_wheel), 0.9f); // the item below "5 sec"
        // This lets the wheel settle on the new item before the confirm button is tapped.
        idle(400);
        // before and after bracket the confirm tap, so the alarm time can be checked against 10 s
        // added to each.
        long before = System.currentTimeMillis();
        tap(activity.findViewById(R.id.dialog_time_button), 0.5f);
        long after = System.currentTimeMillis();
        assertEquals(View.INVISIBLE, timer.getVisibility());
        assertTrue(ShadowToast.showedToast("Soft Chime set to play in 10 sec"));
        // A second confirm adds another alarm, so two must be pending. The checks below use the
        // first.
        click(R.id.set_as_timer_rl);
        tap(activity.findViewById(R.id.dialog_time_button), 0.5f);

        // Only alarms aimed at AlarmBroadcastReceiver are kept, so other alarms the activity
        // schedules do not count.
        List<ScheduledAlarm> alarms = shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms()
                .stream().filter(a -> shadowOf(a.operation).getSavedIntent().getComponent().getClassName()
                        .equals(AlarmBroadcastReceiver.class.getName())).collect(Collectors.toList());
        assertEquals(2, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // For example, if before is 1,000 and after is 1,005, the trigger must fall between 11,000
        // and 11,005.
        assertTrue(alarm.triggerAtTime >= before + 10_000 && alarm.triggerAtTime <= after + 10_000);
        // POZICIJA must carry 1, the index of the sound opened above.
        assertEquals(1, shadowOf(alarm.operation).getSavedIntent().getIntExtra("POZICIJA", -1));

        // The host delivers the alarm's broadcast to the receiver the manifest declares for it.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The first matching receiver is used, and newInstance needs its public no-argument
        // constructor.
        String receiver = activity.getPackageManager().queryBroadcastReceivers(fired, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(receiver).newInstance()).onReceive(activity.getApplicationContext(), fired);
        // Firing the alarm must start the shared player on sound 1.
        assertTrue(MediaPlayerClass.globalniPlayer.isPlaying());
        assertEquals(1, MediaPlayerClass.lastPlayedSoundPosition);
    }

    @Test
    public void customAppHelpTakesMeThereAndDontShowAgainLaunchesTheAppDirectly() throws Exception {
        // The static flag switches the panel to its CaUseSound form for this test.
        EntryData.custom_app = true;
        // With the custom app's package installed, the panel can launch it instead of reporting it
        // missing.
        install(EntryData.CA_package);
        start();
        open(0);
        CaUseSound ca = useSound().getCaUseSound();
        View help = ca.findViewById(R.id.ca_use_sound_help);
        ca.findViewById(R.id.set_as_ringtone_rl).performClick();
        idle(400);
        // With the app installed, a set action shows the help panel, including its bottom part.
        assertEquals(View.VISIBLE, help.getVisibility());
        assertEquals(View.VISIBLE, help.findViewById(R.id.ca_help_bottom_part).getVisibility());
        assertTrue(ShadowToast.showedToast("Classic Bell set as Custom App ringtone"));

        help.findViewById(R.id.ca_help_take_me_there).performClick();
        assertEquals(EntryData.CA_package, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        // Don't-show-again is remembered. After it, the next set action launches the app directly
        // and the help stays hidden.
        help.findViewById(R.id.ca_help_dont_show_again).performClick();
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, help.getVisibility());
        assertEquals(View.VISIBLE, useSound().getVisibility());

        ca.findViewById(R.id.set_as_notif_rl).performClick();
        idle(400);
        assertEquals(EntryData.CA_package, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(View.INVISIBLE, help.getVisibility());
        // With the help hidden, back closes the use-sound panel itself.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, useSound().getVisibility());
    }

    @Test
    public void customAppNotInstalledToastsAndHelpOpensWithoutItsBottomPart() {
        EntryData.custom_app = true;
        // The custom app is not installed here, so set actions only report it missing.
        start();
        open(0);
        CaUseSound ca = useSound().getCaUseSound();
        View help = ca.findViewById(R.id.ca_use_sound_help);
        ca.findViewById(R.id.set_as_ringtone_rl).performClick();
        idle(400);
        assertEquals(View.INVISIBLE, help.getVisibility());
        assertTrue(ShadowToast.showedToast("Custom App not installed"));

        ShadowToast.reset();
        ca.findViewById(R.id.help_rl).performClick();
        idle(400);
        assertEquals(View.VISIBLE, help.getVisibility());
        // Opened from the help button with the app absent, the help hides its bottom part.
        // Take-me-there still just toasts and starts nothing.
        assertEquals(View.GONE, help.findViewById(R.id.ca_help_bottom_part).getVisibility());
        help.findViewById(R.id.ca_help_take_me_there).performClick();
        assertTrue(ShadowToast.showedToast("Custom App not installed"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private UseSoundElement useSound() {
        return activity.findViewById(R.id.useSoundElement);
    }

    /** Opens the use-sound screen through the row's more button (sounds 0 and 1 are rows 0 and 1). */
    private void open(int sound) {
        // Rows after index 1 are shifted by the ad slot at row 2. For example, sound 2 is row 3
        // and sound 4 is row 5.
        row(sound < 2 ? sound : sound + 1).findViewById(R.id.more_btn_wrapper).performClick();
    }

    private void click(int id) {
        useSound().findViewById(id).performClick();
    }

    private ContentValues lastInsert() {
        List<InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        // The newest insert is the latest copied sound. With no inserts, get(-1) throws.
        return inserts.get(inserts.size() - 1).getContentValues();
    }

    private void assertSetAs(int type, String path, int raw) throws Exception {
        // The current default for the type is read back and must be a MediaStore URI.
        Uri actual = RingtoneManager.getActualDefaultRingtoneUri(activity, type);
        assertNotNull(actual);
        assertEquals(MediaStore.AUTHORITY, actual.getAuthority());
        assertSoundFile(lastInsert().getAsString(MediaStore.MediaColumns.DATA), path, raw);
    }

    private void assertSoundFile(String data, String path, int raw) throws Exception {
        // data is passed as the failure message, so a wrong path shows in the report.
        assertTrue(data, data.endsWith(activity.getPackageName() + path));
        ByteArrayOutputStream sound = new ByteArrayOutputStream();
        // The raw resource is read in full and then compared byte for byte with the file on disk.
        FileUtils.copy(activity.getResources().openRawResource(raw), sound);
        assertArrayEquals(sound.toByteArray(), Files.readAllBytes(new File(data).toPath()));
    }

    /** The host's contacts provider: it knows contact 42, "Ana", and records the update. */
    public static class Contacts extends ContentProvider {
        /**
         * The last URI and values given to update. Both stay null until update is called.
         */
        Uri updated;
        ContentValues values;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection. Adding a value by column name fills only
            // columns that appear in that projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any other id gives an empty cursor.
            if (uri.getLastPathSegment().equals("42")) {
                cursor.newRow().add(ContactsContract.Contacts._ID, "42")
                        .add(ContactsContract.Contacts.DISPLAY_NAME, "Ana");
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            updated = uri;
            this.values = values;
            // Reports one changed row.
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }
}
