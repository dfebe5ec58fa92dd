/*
 * Blinks the camera flash, driven by broadcasts it registers for in onCreate. Each broadcast first
 * reloads the saved timings into KameraClass, then restarts the blink loop with a count and on/off
 * times: endless for calls, and a counted run for SMS and for both test modes. The loop alternates
 * two runnables on the main looper: upali turns the flash on, and ugasi turns it off and counts
 * down. When a counted run reaches zero, or GASI arrives, the callbacks are removed, the camera is
 * released and the service stops itself.
 */
package com.dalrolia.notification;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.app.classes.Utils;

/**
 * Blinks the camera flash through KameraClass. It is started with startService and then told
 * what to do by the Utils.FILTER_LED_SERVIS_* broadcasts, which it hears while it runs.
 */
public class LedServis extends Service
    {
        // Steps run on the main looper, so a test can advance them.
        private final Handler handler = new Handler(Looper.getMainLooper());

        // Blinks still to do; a negative count blinks until FILTER_LED_SERVIS_GASI.
        private int preostaloBliceva;
        private long vremeUpaljen;
        private long vremeUgasen;
        /**
         * Set for the two test actions, so that ZavrsiBlicanje knows to close the test dialog.
         */
        private boolean testRezim;

        private final BroadcastReceiver prijemnik = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                    {
                        String akcija = intent.getAction();
                        Log.i("call_state", "servis primio " + akcija);
                        // Read on every broadcast, so timings changed in the settings apply to the
                        // next blink run without restarting the service.
                        ProcitajPodesavanja();
                        if (Utils.FILTER_LED_SERVIS_PALI.equals(akcija))
                            {
                                // A count of -1 never reaches zero in ugasi, so call blinking goes
                                // on until GASI.
                                PokreniBlicanje(-1, KameraClass.vremeStanjaUpaljenZaPoziv, KameraClass.vremeStanjaUgasenZaPoziv, false);
                            }
                        else if (Utils.FILTER_LED_SERVIS_PALI_SMS.equals(akcija))
                            {
                                PokreniBlicanje(KameraClass.granicniBrojPonavljanjaBlicevaZaSMS, KameraClass.vremeStanjaUpaljenZaSMS, KameraClass.vremeStanjaUgasenZaSMS, false);
                            }
                        else if (Utils.FILTER_LED_SERVIS_TEST_MODE_POZIV.equals(akcija))
                            {
                                // The call test uses a fixed count from Utils with the call
                                // timings; the SMS test uses the saved SMS count and timings.
                                PokreniBlicanje(Utils.brojBlicevaTestModePoziv, KameraClass.vremeStanjaUpaljenZaPoziv, KameraClass.vremeStanjaUgasenZaPoziv, true);
                            }
                        else if (Utils.FILTER_LED_SERVIS_TEST_MODE_SMS.equals(akcija))
                            {
                                PokreniBlicanje(KameraClass.granicniBrojPonavljanjaBlicevaZaSMS, KameraClass.vremeStanjaUpaljenZaSMS, KameraClass.vremeStanjaUgasenZaSMS, true);
                            }
                        else if (Utils.FILTER_LED_SERVIS_GASI.equals(akcija))
                            {
                                UgasiSve();
                            }
                    }
            };

        private final Runnable upali = new Runnable()
            {
                @Override
                public void run()
                    {
                        // Checked before the flash turns on. A count of 3 gives on/off three
                        // times: ugasi leaves 2, 1, then 0, and the fourth upali ends the run
                        // after the last off period. A count of 0 ends at once with no blink.
                        if (preostaloBliceva == 0)
                            {
                                ZavrsiBlicanje();
                                return;
                            }
                        KameraClass.upaliBlic();
                        handler.postDelayed(ugasi, vremeUpaljen);
                    }
            };

        private final Runnable ugasi = new Runnable()
            {
                @Override
                public void run()
                    {
                        KameraClass.ugasiBlic();
                        // Negative counts are left unchanged, which keeps endless blinking from
                        // ever reaching zero.
                        if (preostaloBliceva > 0)
                            preostaloBliceva--;
                        handler.postDelayed(upali, vremeUgasen);
                    }
            };

        @Override
        public void onCreate()
            {
                super.onCreate();
                IntentFilter filter = new IntentFilter();
                filter.addAction(Utils.FILTER_LED_SERVIS_PALI);
                filter.addAction(Utils.FILTER_LED_SERVIS_PALI_SMS);
                filter.addAction(Utils.FILTER_LED_SERVIS_TEST_MODE_POZIV);
                filter.addAction(Utils.FILTER_LED_SERVIS_TEST_MODE_SMS);
                filter.addAction(Utils.FILTER_LED_SERVIS_GASI);
                // Registered only while the service lives, so broadcasts sent before onCreate has
                // run are not heard.
                registerReceiver(prijemnik, filter);
            }

        @Override
        public void onDestroy()
            {
                // Removing the pending steps before releasing the camera keeps a late upali from
                // reopening it through KameraClass.getCamera.
                unregisterReceiver(prijemnik);
                handler.removeCallbacks(upali);
                handler.removeCallbacks(ugasi);
                KameraClass.releaseCamera();
                super.onDestroy();
            }

        @Override
        public IBinder onBind(Intent intent)
            {
                return null;
            }

        /**
         * Loads the saved timings and SMS blink count with the keys and defaults that
         * GlavnaActivity.PodesiStanjeInterfejsaFlashLightOpcija uses, so they apply when the app
         * was not opened.
         */
        private void ProcitajPodesavanja()
            {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                KameraClass.vremeStanjaUpaljenZaPoziv = pref.getLong(Utils.KLJUC_VREME_UPALJEN_BLIC_POZIV, Utils.defaultVremeUpaljenBlicPoziv);
                KameraClass.vremeStanjaUgasenZaPoziv = pref.getLong(Utils.KLJUC_VREME_UGASEN_BLIC_POZIV, Utils.defaultVremeUgasenBlicPoziv);
                KameraClass.vremeStanjaUpaljenZaSMS = pref.getLong(Utils.KLJUC_VREME_UPALJEN_BLIC_SMS, Utils.defaultVremeUpaljenBlicSMS);
                KameraClass.vremeStanjaUgasenZaSMS = pref.getLong(Utils.KLJUC_VREME_UGASEN_BLIC_SMS, Utils.defaultVremeUgasenBlicSMS);
                KameraClass.granicniBrojPonavljanjaBlicevaZaSMS = pref.getInt(Utils.KLJUC_BROJ_BLICEVA_SMS, Utils.defaultBrojBlicevaSMS);
            }

        /**
         * One blink is the flash on for upaljen ms, then off for ugasen ms. A new command replaces
         * the blinking in progress.
         */
        private void PokreniBlicanje(int brojBliceva, long upaljen, long ugasen, boolean test)
            {
                // Both runnables are removed so that the next step of the old run cannot
                // interleave with the new one.
                handler.removeCallbacks(upali);
                handler.removeCallbacks(ugasi);
                preostaloBliceva = brojBliceva;
                vremeUpaljen = upaljen;
                vremeUgasen = ugasen;
                testRezim = test;
                // The test dialog opens before the first blink, and ZavrsiBlicanje closes it when
                // the count runs out.
                if (test)
                    sendBroadcast(new Intent(Utils.FILTER_UPALI_DIJALOG_TEST_MODE));
                // The first step is posted rather than run, so the flash turns on after the
                // current broadcast handling returns.
                handler.post(upali);
            }

        /**
         * After the last counted blink a test closes its dialog; every counted run then lets the
         * camera go, as nothing else would after an SMS.
         */
        private void ZavrsiBlicanje()
            {
                if (testRezim)
                    sendBroadcast(new Intent(Utils.FILTER_UGASI_DIJALOG_TEST_MODE));
                UgasiSve();
            }

        private void UgasiSve()
            {
                handler.removeCallbacks(upali);
                handler.removeCallbacks(ugasi);
                KameraClass.releaseCamera();
                // Stopping the service runs onDestroy, which unregisters the receiver, so a later
                // command needs a new startService.
                stopSelf();
            }
    }
