/*
 * Broadcast receiver that, each time it fires, cancels and re-arms the two-week notification
 * schedule through Utils, then posts a notification with one of three texts picked at random.
 * Tapping the notification opens GlavnaActivity with the picked number in the notifikacija_id
 * extra.
 */
package com.app.classes;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.util.Random;

public class NotifReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //reschedule notifications, then show one of three random texts
        Utils.UnscheduleTwoWeekNotifications(context);
        Utils.ScheuduleTwoWeekNotif(context);
        //izaberieme random broj izmedu 1 i 3
        Random rand = new Random();
        // nextInt(3) returns 0 to 2, so n is 1 to 3 and the switch always matches; for example, 0
        // gives n = 1 and notif_text1.
        int n = rand.nextInt(3) + 1;
        String notif_text = "unused";
        switch (n)
        {
            case 1:
                notif_text = context.getResources().getString(R.string.notif_text1);
                break;
            case 2:
                notif_text = context.getResources().getString(R.string.notif_text2);
                break;
            case 3:
                notif_text = context.getResources().getString(R.string.notif_text3);
                break;
        }


        Intent notif_intent = new Intent(context, GlavnaActivity.class);
        notif_intent.putExtra("notifikacija_id",n);
        // Request code n gives each notification its own PendingIntent. FLAG_UPDATE_CURRENT puts
        // n in its extras, and FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pIntent = PendingIntent.getActivity(context, n, notif_intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder b = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(notif_text)
                .setContentIntent(pIntent);
        // Plays the device's default notification sound.
        Uri notif_sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        b.setSound(notif_sound);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Using n as the notification id means a new notification replaces an earlier one with the
        // same n, so at most three of these show at once.
        notificationManager.notify(n,b.build());
    }
}
