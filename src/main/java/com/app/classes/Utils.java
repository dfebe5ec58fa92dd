/*
 * Static helpers shared across the app. They count and name the bundled raw sounds, redraw the
 * home-screen widgets that have a database entry from the last-played index kept in a private
 * file, schedule weekend and two-week notification alarms, and send interstitial ad events to
 * Firebase Analytics. ReturnNumberOfRingtones caches its count in ringtonesNumber, and both
 * UpdateWidgets and WidgetSoundPlayReceiver size their resource arrays from it. The weekend path
 * picks a date and records that week in default SharedPreferences before handing the Calendar to
 * the shared AlarmManager method; the two-week path skips that record. Ad logging builds a
 * per-type event name and an aggregate name, and sends both.
 */
package com.app.classes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class Utils {

    /**
     * Kinds of interstitial. Only NATIVE_FULLSCREEN_INTERSTITIAL changes an event name, by adding
     * "ntv"; getValue exposes 1 or 2.
     */
    public enum INTERSTIAL_TYPE  {
     STANDARD_INTERSTITIAL(1),NATIVE_FULLSCREEN_INTERSTITIAL(2);

        private int value;

        INTERSTIAL_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
        public static float donjiNivoBaterije=15;
        /**
         * Broadcast action strings. Senders and receivers must both use these fields so the action
         * strings match exactly.
         */
        public static String FILTER_LED_SERVIS_TEST_MODE_POZIV="FILTER_LED_SERVIS_TEST_MODE_POZIVcom.funnysms.freeringtones";
        public static String FILTER_LED_SERVIS_TEST_MODE_SMS="FILTER_LED_SERVIS_TEST_MODE_SMScom.funnysms.freeringtones";
        public static String FILTER_UGASI_DIJALOG_TEST_MODE="FILTER_UGASI_DIJALOG_TEST_MODEcom.funnysms.freeringtones";
        public static String FILTER_UPALI_DIJALOG_TEST_MODE="FILTER_UPALI_DIJALOG_TEST_MODEcom.funnysms.freeringtones";
        public static String FILTER_LED_SERVIS_GASI="FILTER_LED_SERVIS_GASIcom.funnysms.freeringtones";
        public static String FILTER_LED_SERVIS_PALI="FILTER_LED_SERVIS_PALIcom.funnysms.freeringtones";
        public static String FILTER_LED_SERVIS_PALI_SMS="FILTER_LED_SERVIS_PALI_SMScom.funnysms.freeringtones";
        public static int brojBlicevaTestModePoziv=3;
        /**
         * SharedPreferences key names, each paired with a default value below where one exists.
         */
        public static String KLJUC_BROJ_BLICEVA_SMS="KLJUC_BROJ_BLICEVA_SMS";
        public static String KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_SILENT_MODE="KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_SILENT_MODE";
        public static int defaultBrojBlicevaSMS=3;
        public static long defaultVremeUgasenBlicSMS=300;
        public static long defaultVremeUpaljenBlicSMS=300;
        public static long defaultVremeUgasenBlicPoziv=300;
        public static long defaultVremeUpaljenBlicPoziv=300;
        public static  String KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_NORMAL_MODE="KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_NORMAL_MODE";
        public static  String KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_VIBRATE_MODE="KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_VIBRATE_MODE";
        public static  String KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_SILENT_MODE="KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_SILENT_MODE";
        public static  String KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_NORMAL_MODE="KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_NORMAL_MODE";
        public static  String KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_VIBRATE_MODE="KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_VIBRATE_MODE";
        private static String UTILS_CLASS_LOG_TAG="UTILS_CLASS_LOG_TAG";
        public static long duzinaTrajanjaAnimacije=300L;
        public static String KLJUC_VREME_UPALJEN_BLIC_SMS="KLJUC_VREME_UPALJEN_BLIC_SMS";
        public static String KLJUC_VREME_UGASEN_BLIC_SMS="KLJUC_VREME_UGASEN_BLIC_SMS";
        public static String KLJUC_VREME_UPALJEN_BLIC_POZIV="KLJUC_VREME_UPALJEN_BLIC_POZIV";
        public static String KLJUC_VREME_UGASEN_BLIC_POZIV="KLJUC_VREME_UGASEN_BLIC_POZIV";
        /**
         * The stored string (UKLJUCENE) differs from the field name, so this setting must be read
         * and written through the field, not through a literal copy of its name.
         */
        public static String KLJUC_UKLJUCENO_BLICANJE_ZA_CALL="KLJUC_UKLJUCENE_BLICANJE_ZA_CALL";
        /**
         * The field name says ISKLJUCENO but the stored key says UKLJUCENO; saved data is matched
         * by the string. The same holds for the SMS field further down.
         */
        public static String KLJUC_ISKLJUCENO_BLICANJE_ZA_CALL_BATERY_LEVEL_MODE="KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_BATERY_LEVEL_MODE";
        public static String KLJUC_UKLJUCENO_BLICANJE_ZA_SMS="KLJUC_UKLJUCENO_BLICANJE_ZA_SMS";
        public static String KLJUC_ISKLJUCENO_BLICANJE_ZA_SMS_BATERY_LEVEL_MODE="KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_BATERY_LEVEL_MODE";

        // Counts raw resources sound1, sound2, ... until the first missing one
        public static int ReturnNumberOfRingtones(Context context){
                // -1 means not yet counted; after the first count the cached value is returned
                // without another lookup. Example: if sound1, sound2 and sound4 exist, the loop
                // stops when sound3 is missing, leaving brojIteracija at 3, and the method returns
                // 2.
                if(ringtonesNumber<0){
                        String zvuk="";
                        boolean istekaoZvuk=false;
                        int ID;
                        int brojIteracija=0;
                        while(!istekaoZvuk){
                                brojIteracija+=1;
                                zvuk="sound"+Integer.toString(brojIteracija);
                                ID=context.getResources().getIdentifier(zvuk, "raw", context.getPackageName());
                                if(ID==0){
                                        istekaoZvuk=true;
                                }
                        }
                        ringtonesNumber=brojIteracija-1;
                }
                return ringtonesNumber;
        }

        /**
         * brojZvuka is a zero-based index into the sound_names array with no bounds check; an
         * index at or past the array length throws ArrayIndexOutOfBoundsException.
         */
        public static String returnRingtoneName(Context context, int brojZvuka){
                Resources res = context.getResources();
                String []ringtoneNames=res.getStringArray(R.array.sound_names);
                return ringtoneNames[brojZvuka];
        }

        public static void UpdateWidgets(Context context){
                AppWidgetManager appWidgetManager=AppWidgetManager.getInstance(context);
                ComponentName myWidget=new ComponentName(context, ExampleAppWidgetProvider.class);
                int[] widgetIDs = appWidgetManager.getAppWidgetIds(myWidget);
                int brojWidgeta=widgetIDs.length;
                // Stays -1 when the file is missing or empty, because read then returns "" and
                // Integer.valueOf("") throws. In that case no widget shows the stop icon.
                int prethodnoPusten=-1;
                try{
                        prethodnoPusten=Integer.valueOf(read(context, "prethodniZvuk"));
                }catch (Exception e){

                }
                DatabaseHandler db=new DatabaseHandler(context);
                int numberOfRingtones=ReturnNumberOfRingtones(context);
                // thumbResIds[i] holds drawable slika_(i+1). getIdentifier gives 0 for a missing
                // drawable, so that slot stays 0.
                int[] thumbResIds=new int[numberOfRingtones];
                int brojZvuka=0;
                for(int i=0;i<numberOfRingtones;i++){
                        brojZvuka=i+1;
                        String thumb="slika_"+Integer.toString(brojZvuka);
                        int ID=context.getResources().getIdentifier(thumb, "drawable",context.getPackageName());
                        thumbResIds[i] = ID;
                }
                for(int i=0;i<brojWidgeta;i++){
                        int trenutniWidgetId=widgetIDs[i];
                        // Widgets with no database row are skipped and keep their old views.
                        if(db.getContact(trenutniWidgetId)!=null){
                                RemoteViews updateViews =new RemoteViews(context.getPackageName(), R.layout.widget_layoute);
                                // The stored position is zero-based: position 2 shows slika_3 and
                                // sends BR_ZVUKA 2, which the receiver maps to sound3.
                                int brojZvuka1=Integer.valueOf(db.getContact(trenutniWidgetId).getPozicija());
                                Intent intent=new Intent(context, WidgetSoundPlayReceiver.class);
                                intent.putExtra("BR_ZVUKA", brojZvuka1);
                                // The request code is the widget id, so each widget keeps its own
                                // PendingIntent. FLAG_CANCEL_CURRENT replaces the old one so the
                                // extra carries the current position.
                                PendingIntent pi= PendingIntent.getBroadcast(context, trenutniWidgetId, intent,PendingIntent.FLAG_CANCEL_CURRENT);
                                updateViews.setOnClickPendingIntent(R.id.widget_parrent, pi);
                                updateViews.setImageViewResource(R.id.ringtone_image, thumbResIds[brojZvuka1]);
                                // Shows the stop icon only when this widget's sound was the last
                                // one started and the shared player is still playing; otherwise it
                                // shows the play icon.
                                if(prethodnoPusten==brojZvuka1 && WidgetSoundPlayReceiver.widgetMediaPlayer!=null && WidgetSoundPlayReceiver.widgetMediaPlayer.isPlaying()){
                                        updateViews.setImageViewResource(R.id.play_stop_image, R.drawable.sr_item_stop);
                                }
                                else{
                                        updateViews.setImageViewResource(R.id.play_stop_image, R.drawable.sr_item_play);
                                }
                                appWidgetManager.updateAppWidget(trenutniWidgetId, updateViews);
                        }
                }
                db.close();
        }

        /**
         * Sizes the buffer from available() and reads the file as platform-default text. Any
         * failure, such as a missing file, returns "" instead of throwing.
         */
        public static String read(Context context, String filename) {
                String result = "";

                try {
                        FileInputStream fis = context.openFileInput(filename);
                        int size = fis.available();
                        byte[] buffer = new byte[size];
                        while ((fis.read(buffer)) > 0) {
                        }
                        fis.close();
                        result += new String(buffer);
                } catch (Exception e) {
                }

                return result;
        }

        /**
         * Cache for ReturnNumberOfRingtones; -1 means the count has not been taken yet.
         */
        public static int ringtonesNumber=-1;

        /**
         * Each id serves both as the PendingIntent request code and as the NOTIF_ID extra, so the
         * two ids must stay distinct to keep the two alarms separate.
         */
        public static final int weekendNotifID=123456;
        public static final int twoWeekNotifID=234567;

        /**
         * Returns null on API levels below 19, where Telephony.Sms.getDefaultSmsPackage is
         * unavailable. It also returns null when there is no default, when the default is
         * "com.android.mms", or on any exception; otherwise it returns the package name.
         */
        public static String GetDefaultSmsPackage(Context context){
                try {
                        if (Build.VERSION.SDK_INT < 19) {
                                return null;
                        }
                        String app = Telephony.Sms.getDefaultSmsPackage(context);
                        if(app==null || app.equals("com.android.mms")){
                                return null;
                        }
                        return app;
                } catch (Exception e) {
                        return null;
                }
        }

        public static void ScheuduleWeekendNotif(Context context){
                LogToConsole(" poziva ScheuduleWeekendNotif");
                Calendar calendar = ReturnDateForWeekendNotif(context);
                // A null result means this week's key was already stored, so a second call in the
                // same week schedules nothing.
                if (calendar==null){
                        LogToConsole(" vec je zakazano za ovu nedelju, ne zakazuj ponovo");
                        return;
                }
                LogToConsole(" nije zakazano za ovaj viken, poziva ScheuduleWeekendNotif");
                SqueduleLocalNotifications(context, calendar, weekendNotifID);
        }


        public static void ScheuduleTwoWeekNotif(Context context){
                LogToConsole("Poziva ScheuduleTwoWeekNotif");
                // No once-per-period check: each call schedules two weeks out and replaces any
                // pending alarm with the same request code.
                Calendar calendar = ReturnDateForTwoWeekNotif(context);
                SqueduleLocalNotifications(context, calendar, twoWeekNotifID);
        }

        private static void SqueduleLocalNotifications(Context context, Calendar calendar, int notif_id){
                // The formatter only builds the log text; it does not affect the alarm time.
                SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' h:mm a");
                LogToConsole(" zakazuje SqueduleLocalNotifications za notif id= " + Integer.toString(notif_id)+ " za datum "+sdf.format(calendar.getTime()));
                Intent notificationIntent = new Intent(context, NotifReceiver.class);
                notificationIntent.putExtra("NOTIF_ID",notif_id);
                // FLAG_CANCEL_CURRENT on the notif_id request code cancels any earlier
                // PendingIntent for that id, so rescheduling replaces the alarm instead of adding
                // a second one.
                PendingIntent broadcast = PendingIntent.getBroadcast(context, notif_id, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // RTC_WAKEUP uses wall-clock time and wakes the device; from API 19, set() may
                // deliver the alarm inexactly.
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), broadcast);
        }



        public static void UnscheduleTwoWeekNotifications(Context context){
                LogToConsole("Poziva UnscheduleTwoWeekNotifications");
                Intent notificationIntent = new Intent(context, NotifReceiver.class);
                // The match is made on the NotifReceiver class and the request code. Extras are
                // not part of PendingIntent matching, so leaving out NOTIF_ID still targets the
                // two-week alarm.
                PendingIntent broadcast = PendingIntent.getBroadcast(context,  twoWeekNotifID, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(broadcast);
        }


        private static Calendar ReturnDateForWeekendNotif(Context context){
                Calendar calendar = Calendar.getInstance();
                // The value ranges from 1 to 999: the 499 values above 500 pick Friday and the 500
                // values up to 500 pick Saturday.
                int brojIlidva=new Random().nextInt(999)+1;
                int dayOfWeek=0;
                if(brojIlidva>500){
                        dayOfWeek=Calendar.FRIDAY;
                }
                else{
                        dayOfWeek=Calendar.SATURDAY;
                }
                // Moves within the current calendar week, as the locale defines it, so the result
                // can already be in the past.
                calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
                // nextInt(1) always returns 0, so the hour is always 19; the minute ranges from 0
                // to 58.
                int sat=new Random().nextInt(1)+19;
                int minut=new Random().nextInt(59)+0;
                calendar.set(Calendar.HOUR_OF_DAY, sat);
                calendar.set(Calendar.MINUTE, minut);
                calendar.set(Calendar.SECOND, 0);
                long razlika=calendar.getTimeInMillis()-Calendar.getInstance().getTimeInMillis();
                // First fallback is Saturday 20:59 of the same week. Example: at Friday 21:00 a
                // Friday pick is past, but Saturday 20:59 is still ahead.
                if(razlika<=0){
                        calendar.set(Calendar.HOUR_OF_DAY, 20);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND,0);
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                }
                razlika=calendar.getTimeInMillis()-Calendar.getInstance().getTimeInMillis();
                // If even Saturday 20:59 has passed, the original day and time are restored and
                // moved 7 days later.
                if(razlika<=0){
                        calendar.set(Calendar.HOUR_OF_DAY, sat);
                        calendar.set(Calendar.MINUTE, minut);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
                        calendar.add(Calendar.DATE, 7);
                }
                // One notification per week: the key is year followed by week number
                int weekNumber = calendar.get(Calendar.WEEK_OF_YEAR);
                // Year and week are read after any shift, so the key names the week the alarm
                // fires in. The two numbers are joined with no separator.
                int year = calendar.get(Calendar.YEAR);
                String key = Integer.toString(year) + Integer.toString(weekNumber);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                // The key is stored before the alarm is set, and nothing here removes it.
                if(prefs.contains(key)){
                        return null;
                }
                else{
                        prefs.edit().putString(key, "squeduled").apply();
                }
                return calendar;
        }

        private static Calendar ReturnDateForTwoWeekNotif(Context context){
                // Unlike the weekend path there is no past check: it picks Friday or Saturday at
                // 19:xx in the current week, then adds 14 days.
                Calendar calendar = Calendar.getInstance();
                int brojIlidva=new Random().nextInt(999)+1;
                if(brojIlidva>500){
                        calendar.set(Calendar.DAY_OF_WEEK,Calendar.FRIDAY);
                }
                else{
                        calendar.set(Calendar.DAY_OF_WEEK,Calendar.SATURDAY);
                }
                int sat=new Random().nextInt(1)+19;
                int minut=new Random().nextInt(59)+0;
                calendar.set(Calendar.HOUR_OF_DAY, sat);
                calendar.set(Calendar.MINUTE, minut);
                calendar.set(Calendar.SECOND, 0);
                calendar.add(Calendar.DAY_OF_MONTH, 14);
                return calendar;
        }

    public static void fixAppNameOccurencies(View view) {
        if ((view != null) && (view instanceof TextView)) {
            TextView text = (TextView) view;
            String viewText = text.getText().toString();
            // Depends on AppClass.appContext being set; null views and views that are not
            // TextViews are left untouched.
            viewText = viewText.replace("{{APP_NAME}}", AppClass.appContext.getString(R.string.app_name));
            text.setText(viewText);
        }
    }

    private static void LogToConsole(String message){
        Log.i(UTILS_CLASS_LOG_TAG, message);
    }

    /**
     * Example: NATIVE_FULLSCREEN_INTERSTITIAL gives "Interst_ntv_Click", and STANDARD_INTERSTITIAL
     * gives "Interst__Click" with two underscores.
     */
    private static String FormEventNameForInterstitialClicked(String interstitialName, INTERSTIAL_TYPE interstitialType)
    {

        String eventName = "Interst_";
        if(interstitialType==INTERSTIAL_TYPE.NATIVE_FULLSCREEN_INTERSTITIAL){
            eventName=eventName+"ntv";
        }
        eventName = eventName + "_Click";

        return eventName;
    }

    /**
     * Each click logs two events: the type-specific name first, then the aggregate
     * "Interstitial_all_Click".
     */
    public static void  LogInterstitialClicked(Context context, String interstitialName, INTERSTIAL_TYPE interstitialType){
        String eventName = FormEventNameForInterstitialClicked(interstitialName, interstitialType);
        Utils.LogIntersttialAndNativeEventsOnFirebase(context,eventName);
        eventName="Interstitial_all_Click";
        Utils.LogIntersttialAndNativeEventsOnFirebase(context,eventName);
    }

    private static String FormEventNameForInterstitialImpression(String interstitialName, INTERSTIAL_TYPE interstitialType)
    {

        // Builds the same names as the click case but with the "_Impres" suffix, e.g.
        // "Interst_ntv_Impres".
        String eventName = "Interst_";
        if(interstitialType==INTERSTIAL_TYPE.NATIVE_FULLSCREEN_INTERSTITIAL){
            eventName=eventName+"ntv";
        }
        eventName = eventName + "_Impres";
        return eventName;
    }

    public static void  LogInterstitialImpression(Context context, String interstitialName, INTERSTIAL_TYPE interstitialType){
        String eventName = FormEventNameForInterstitialImpression(interstitialName, interstitialType);
        Utils.LogIntersttialAndNativeEventsOnFirebase(context,eventName);
        eventName="Interstitial_all_Impression";
        Utils.LogIntersttialAndNativeEventsOnFirebase(context,eventName);
    }

    public static void LogIntersttialAndNativeEventsOnFirebase(Context context, String eventName) {
        Utils.LogEventUsingFirebase(context,eventName);
    }

    private static void LogEventUsingFirebase(Context context, String eventName){
        try{
            // Spaces and colons become underscores, so "Ad click: x" becomes "Ad_click__x". Any
            // exception is swallowed, so analytics failures never reach the caller.
            eventName=eventName.replace(" ", "_");
            eventName=eventName.replace(":", "_");
            Bundle bundle = new Bundle();
            bundle.putString("event_name", eventName);
            FirebaseAnalytics m_firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            m_firebaseAnalytics.logEvent(eventName, bundle);
        }catch (Exception e){
        }
    }
}
