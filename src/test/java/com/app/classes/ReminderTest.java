/*
 * Checks the reminder alarms under Robolectric. Pausing the main activity arms a weekend alarm.
 * Calling the notification receiver directly shows a reminder and arms a two-week alarm. Resuming
 * the activity cancels only the two-week alarm. setUp keeps the shadow alarm manager, which only()
 * reads: it demands exactly one pending alarm with the given request code that targets
 * NotifReceiver, then returns that alarm so tests can check its trigger time or compare it by
 * identity.
 */
package com.app.classes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;

/** The weekend and two-week reminders are scheduled, shown and open the app. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * Milliseconds in a day: 24 * 3600 * 1000 = 86,400,000. The trailing L makes the product a
     * long.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        // Every data source gets an empty media info, so any player the activity prepares does not
        // fail under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Demanding exactly one alarm also proves that the caller's action added no second alarm.
     */
    private ScheduledAlarm only(int requestCode) {
        List<ScheduledAlarm> all = alarms.getScheduledAlarms();
        assertEquals(1, all.size());
        assertEquals(requestCode, shadowOf(all.get(0).operation).getRequestCode());
        assertEquals(NotifReceiver.class.getName(),
                shadowOf(all.get(0).operation).getSavedIntent().getComponent().getClassName());
        return all.get(0);
    }

    private void remind() {
        // An explicit intent is passed straight to onReceive, in place of the alarm actually
        // firing.
        new NotifReceiver().onReceive(app, new Intent(app, NotifReceiver.class));
    }

    @Test
    public void pausingSchedulesTheWeekendReminderOncePerWeek() {
        ActivityController<GlavnaActivity> glavna = Robolectric.buildActivity(GlavnaActivity.class).setup().pause();
        ScheduledAlarm weekend = only(Utils.weekendNotifID);
        long ahead = weekend.triggerAtTime - System.currentTimeMillis();
        // The trigger must be in the future and less than 8 * 86,400,000 ms away.
        assertTrue(ahead > 0 && ahead < 8 * DAY);

        glavna.resume().pause();
        // Identity, not equality: a second pause must leave the same scheduled alarm in place
        // rather than arm a new one.
        assertSame(weekend, only(Utils.weekendNotifID));
    }

    @Test
    public void remindersShowOneOfThreeTextsEachOpeningTheAppAndScheduleTheNextInTwoWeeks() throws Exception {
        List<Notification> shown;
        do { // the receiver picks a reminder at random: until two different ones are shown
            remind();
            shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getAllNotifications();
        } while (shown.size() < 2);
        for (Notification n : shown) {
            assertTrue(Arrays.asList(app.getString(R.string.notif_text1), app.getString(R.string.notif_text2),
                    app.getString(R.string.notif_text3)).contains(shadowOf(n).getContentText().toString()));
            // Sending the content intent and then idling the main looper lets the started activity
            // be recorded, so each shown notification must open GlavnaActivity.
            n.contentIntent.send();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(GlavnaActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        // After the reminders, the only pending alarm is the two-week one. The 11-to-22-day window
        // brackets fourteen days.
        long ahead = only(Utils.twoWeekNotifID).triggerAtTime - System.currentTimeMillis();
        assertTrue(ahead > 11 * DAY && ahead < 22 * DAY);
    }

    @Test
    public void openingTheAppCancelsTheTwoWeekReminderButNotTheWeekendOne() {
        ActivityController<GlavnaActivity> glavna = Robolectric.buildActivity(GlavnaActivity.class).setup().pause();
        ScheduledAlarm weekend = only(Utils.weekendNotifID);
        remind();
        remind();
        // Two alarms are pending: the weekend one from pausing and one two-week alarm, even though
        // remind() ran twice.
        assertEquals(2, alarms.getScheduledAlarms().size());

        // Resuming must remove the two-week alarm and leave the weekend alarm as the very same
        // object.
        glavna.resume();
        assertSame(weekend, only(Utils.weekendNotifID));
    }
}
