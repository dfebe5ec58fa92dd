package com.dalrolia.notification;

import android.hardware.Camera;
import android.util.Log;

import com.app.classes.Utils;

/**
 * Static access to the camera flash. The camera is opened once and kept until releaseCamera.
 * The timing fields are set by GlavnaActivity and LedServis from the saved settings.
 */
public class KameraClass
    {
        public static long vremeStanjaUpaljenZaPoziv = Utils.defaultVremeUpaljenBlicPoziv;
        public static long vremeStanjaUgasenZaPoziv = Utils.defaultVremeUgasenBlicPoziv;
        public static long vremeStanjaUpaljenZaSMS = Utils.defaultVremeUpaljenBlicSMS;
        public static long vremeStanjaUgasenZaSMS = Utils.defaultVremeUgasenBlicSMS;
        public static int granicniBrojPonavljanjaBlicevaZaSMS = Utils.defaultBrojBlicevaSMS;

        private static Camera kamera;

        /**
         * Returns the opened camera, or null when it can not be opened (no camera, or another app
         * holds it).
         */
        public static Camera getCamera()
            {
                if (kamera == null)
                    {
                        try
                            {
                                kamera = Camera.open();
                            }
                        catch (Exception e)
                            {
                                Log.e("call_state", "kamera se ne moze otvoriti " + e);
                            }
                    }
                return kamera;
            }

        public static void upaliBlic()
            {
                podesiBlic(Camera.Parameters.FLASH_MODE_TORCH);
            }

        public static void ugasiBlic()
            {
                podesiBlic(Camera.Parameters.FLASH_MODE_OFF);
            }

        /**
         * Turns the flash off and lets the camera go, so other apps can use it.
         */
        public static void releaseCamera()
            {
                if (kamera == null)
                    return;
                ugasiBlic();
                try
                    {
                        kamera.stopPreview();
                        kamera.release();
                    }
                catch (Exception e)
                    {
                        Log.e("call_state", "kamera se ne moze pustiti " + e);
                    }
                kamera = null;
            }

        private static void podesiBlic(String rezim)
            {
                Camera c = getCamera();
                if (c == null)
                    return;
                try
                    {
                        Camera.Parameters parametri = c.getParameters();
                        parametri.setFlashMode(rezim);
                        c.setParameters(parametri);
                        // Many devices light the torch only while a preview runs.
                        if (Camera.Parameters.FLASH_MODE_TORCH.equals(rezim))
                            c.startPreview();
                    }
                catch (Exception e)
                    {
                        Log.e("call_state", "blic se ne moze podesiti " + e);
                    }
            }
    }
