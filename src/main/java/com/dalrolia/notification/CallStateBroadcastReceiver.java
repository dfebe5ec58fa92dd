package com.dalrolia.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.app.classes.Utils;

/**
 * Decides for each phone-state broadcast whether to flash for an incoming call, with the same
 * rules as SmsStateBroadcastReceiver on the CALL keys. While the phone rings it starts LedServis
 * and asks it to flash; any other state stops the flashing. It extends the SMS receiver only to
 * share getBatteryLevel.
 */
public class CallStateBroadcastReceiver extends SmsStateBroadcastReceiver
    {
        // True from RINGING until the next other state, so a call that ends within the 500 ms
        // delay does not start blinking that no later broadcast would stop.
        private static boolean zvoni;

        @Override
        public void onReceive(Context context, Intent intent)
            {

                con = context;

                String stanje = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                zvoni = TelephonyManager.EXTRA_STATE_RINGING.equals(stanje);

                if (zvoni)
                    {
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(con);

                        //FIRST OF ALL, MAKE SURE THAT WE SHOULD DO FLASHING
                        boolean call_flash_enabled = sharedPref.getBoolean(Utils.KLJUC_UKLJUCENo_BLICANJE_ZA_CALL, false);
                        // As in SmsStateBroadcastReceiver, this flag becomes the final decision.
                        boolean normal_rezim_flash = sharedPref.getBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_NORMAL_MODE, true);
                        boolean silent_rezim_flash = sharedPref.getBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_SILENT_MODE, true);
                        boolean vibrate_rezim_flash = sharedPref.getBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_VIBRATE_MODE, true);
                        boolean battery_level_flash = sharedPref.getBoolean(Utils.KLJUC_ISKLJUCENO_BLICANJE_ZA_CALL_BATERY_LEVEL_MODE, true);

                        float battery_level = getBatteryLevel();

                        // Get the audio manager, check the ringer mode
                        AudioManager am = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);

                        //now look at current phone ringer mode
                        switch (am.getRingerMode())
                            {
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
                                case AudioManager.RINGER_MODE_NORMAL:
                                    {
                                        break;
                                    }
                                default:
                                    {
                                        normal_rezim_flash = true;
                                        break;
                                    }
                            }

                        if (battery_level_flash && battery_level < Utils.donjiNivoBaterije) //if battery is lower than min allowed, don't flash
                            normal_rezim_flash = false;

                        if (call_flash_enabled == false)
                            normal_rezim_flash = false;


                        if (normal_rezim_flash)
                            {
                                con.startService(new Intent(con, LedServis.class));
                                Log.i("call_state","receiver je primio poziv ");
                                //SEND BROADCAST TO LED SERVIS TO DO FLASHING
                                SaljiServisuDaUpaliBlic();
                            }
                    }
                else
                    {
                        // Ringing ended (IDLE or OFFHOOK): stop the flashing.
                        Intent gasi = new Intent();
                        gasi.setAction(Utils.FILTER_LED_SERVIS_GASI);
                        con.sendBroadcast(gasi);
                        Log.i("call_state","receiver je poslao servisu da ugasi blic");
                    }
            }

        /**
         * Like SaljiServisuDaUpaliSMSBlic, but asks for call blinking, and only if the phone is
         * still ringing after the 500 ms.
         */
        public void SaljiServisuDaUpaliBlic()
            {
                KameraClass.getCamera();
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                        {
                            if (!zvoni)
                                return;
                            Intent intent = new Intent();
                            intent.setAction(Utils.FILTER_LED_SERVIS_PALI);
                            con.sendBroadcast(intent);
                            Log.i("call_state","receiver je poslao intent servisu");
                        }
                }, 500);
            }
    }
