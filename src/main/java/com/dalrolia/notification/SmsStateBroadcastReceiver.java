/*
 * Decides on each incoming broadcast whether to flash, using stored preferences, the ringer mode
 * and the battery level. If flashing is allowed, it starts LedServis and, 500 ms later, broadcasts
 * Utils.FILTER_LED_SERVIS_PALI_SMS. The flag for the current ringer mode sets the decision, a low
 * battery can veto it, and the master flag kljucUkljuceno, which defaults to false, overrides
 * everything. The key fields are protected, so a subclass can run the same decision on other
 * preference keys.
 */
package com.dalrolia.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.app.classes.Utils;

public class SmsStateBroadcastReceiver extends BroadcastReceiver
    {
        /**
         * Replaced on every onReceive; the delayed runnable and getBatteryLevel read it later.
         */
        protected Context con;

        // The preference keys of the decision; CallStateBroadcastReceiver puts the CALL keys here.
        protected String kljucUkljuceno = Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS;
        protected String kljucNormal = Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_NORMAL_MODE;
        protected String kljucSilent = Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_SILENT_MODE;
        protected String kljucVibrate = Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_VIBRATE_MODE;
        protected String kljucBaterija = Utils.KLJUC_ISKLJUCENO_BLICANJE_ZA_SMS_BATERY_LEVEL_MODE;

        @Override
        public void onReceive(Context context, Intent intent)
            {

                con = context;

                    {
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(con);

                        //FIRST OF ALL, MAKE SURE THAT WE SHOULD DO FLASHING
                        boolean sms_flash_enabled = sharedPref.getBoolean(kljucUkljuceno, false);
                        // Each mode flag defaults to true when it was never stored.
                        // normal_rezim_flash also serves as the running decision: the switch below
                        // replaces it with the flag of the current ringer mode.
                        boolean normal_rezim_flash = sharedPref.getBoolean(kljucNormal, true);
                        boolean silent_rezim_flash = sharedPref.getBoolean(kljucSilent, true);
                        boolean vibrate_rezim_flash = sharedPref.getBoolean(kljucVibrate, true);
                        boolean battery_level_flash = sharedPref.getBoolean(kljucBaterija, true);

                        float battery_level = getBatteryLevel();

                        // Get the audio manager, check the ringer mode
                        AudioManager am = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);

                        //now look at current phone ringer mode
                        switch (am.getRingerMode())
                            {
                                // Example: in silent mode with the silent flag stored as false,
                                // the decision becomes false no matter what the normal flag says.
                                case AudioManager.RINGER_MODE_SILENT:
                                    {
                                        normal_rezim_flash = silent_rezim_flash;
                                        break;
                                    }
                                case AudioManager.RINGER_MODE_VIBRATE:
                                    {
                                        normal_rezim_flash = vibrate_rezim_flash;
                                        break;
                                    }
                                // Normal mode keeps the normal-mode flag as it is.
                                case AudioManager.RINGER_MODE_NORMAL:
                                    {
                                        break;
                                    }
                                // An unrecognized ringer mode allows flashing.
                                default:
                                    {
                                        normal_rezim_flash = true;
                                        break;
                                    }
                            }

                        // The battery check applies only when its flag is on; a level below
                        // Utils.donjiNivoBaterije then forces the decision to false.
                        if (battery_level_flash && battery_level < Utils.donjiNivoBaterije) //if battery is lower than min allowed, don't flash
                            normal_rezim_flash = false;

                        // The master flag is checked last and vetoes every earlier result; its
                        // default of false means no flashing until it is stored as true.
                        if (sms_flash_enabled == false)
                            normal_rezim_flash = false;


                        if (normal_rezim_flash)
                            {
                                // The service is started before the delayed broadcast is sent to
                                // it.
                                con.startService(new Intent(con, LedServis.class));
                                Log.i("call_state","receiver je primio sms poruku ");
                                //SEND BROADCAST TO LED SERVIS TO DO FLASHING
                                SaljiServisuDaUpaliSMSBlic();
                            }

                    }
            }

        public void SaljiServisuDaUpaliSMSBlic()
            {
                KameraClass.getCamera();
                // The Handler belongs to the thread running onReceive, and the broadcast goes out
                // 500 ms later on that thread through con.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                        {
                            Intent intent = new Intent();
                            intent.setAction(Utils.FILTER_LED_SERVIS_PALI_SMS);
                            con.sendBroadcast(intent);
                            Log.i("call_state","receiver je poslao intent servisu");
                        }
                }, 500);
            }


        public float getBatteryLevel()
            {
                try
                    {
                        // Registering a null receiver for ACTION_BATTERY_CHANGED registers nothing
                        // and just returns the last sticky battery intent.
                        Intent batteryIntent = con.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                        // Error checking
                        if (level == -1 || scale == -1)
                            {
                                // A missing level or scale gives 50, the same as the exception
                                // path.
                                return 50.0f;
                            }
                        // Converts to a percentage, for example level 45 with scale 50 gives 45 /
                        // 50 × 100 = 90.0.
                        return ((float) level / (float) scale) * 100.0f;
                    }
                catch (Exception ex)
                    {
                        return 50.0f;
                    }// returns 50 so if procssing goes into exception, we still let flash to be procesed.
            }
    }
