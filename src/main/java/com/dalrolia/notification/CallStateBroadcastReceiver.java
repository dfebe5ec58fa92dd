package com.dalrolia.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.app.classes.Utils;

/**
 * Flash on incoming call: the SMS receiver's rules on the CALL keys. While the phone rings it
 * starts LedServis and asks it to flash until ringing ends; any other state stops the flashing.
 */
public class CallStateBroadcastReceiver extends SmsStateBroadcastReceiver
    {
        // True from RINGING until the next other state, so a call that ends within the 500 ms
        // delay does not start blinking that no later broadcast would stop.
        private static boolean zvoni;

        public CallStateBroadcastReceiver()
            {
                kljucUkljuceno = Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL;
                kljucNormal = Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_NORMAL_MODE;
                kljucSilent = Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_SILENT_MODE;
                kljucVibrate = Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_VIBRATE_MODE;
                kljucBaterija = Utils.KLJUC_ISKLJUCENO_BLICANJE_ZA_CALL_BATERY_LEVEL_MODE;
            }

        @Override
        public void onReceive(Context context, Intent intent)
            {
                zvoni = TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE));

                if (zvoni)
                    super.onReceive(context, intent);
                else
                    {
                        // Ringing ended (IDLE or OFFHOOK): stop the flashing.
                        Intent gasi = new Intent();
                        gasi.setAction(Utils.FILTER_LED_SERVIS_GASI);
                        context.sendBroadcast(gasi);
                        Log.i("call_state","receiver je poslao servisu da ugasi blic");
                    }
            }

        /**
         * Asks for call blinking instead of SMS blinking, and only if the phone still rings after
         * the 500 ms.
         */
        @Override
        public void SaljiServisuDaUpaliSMSBlic()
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
