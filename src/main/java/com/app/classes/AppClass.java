/*
 * Application subclass that prepares the process before any activity runs: attachBaseContext
 * installs multidex, then onCreate stores the application in the static appContext and starts the
 * Avocarrot and Flurry SDKs. Android calls attachBaseContext before onCreate, so multidex is in
 * place before either SDK is touched.
 */
package com.app.classes;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.avocarrot.sdk.Avocarrot;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

public class AppClass  extends Application {

    /*
------------------------------------------------------------------------------------------------------------------
    Application class: installs multidex, stores the application context for later reference and initializes external SDKs
------------------------------------------------------------------------------------------------------------------
     */

    public static Context appContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This has to run here, before onCreate, so that classes in secondary dex files can load
        // when the SDKs start.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // appContext stays null until this line runs, so any code that reads it earlier gets null.
        appContext = this;
        InitializeExteranlSdkServices();
    }

    private void InitializeExteranlSdkServices()
    {
        Log.i("LoadInterstitials", "InitializeExteranlSdkServices called");

        //avocarrot sdk
        Avocarrot.onApplicationCreated(this);

        //flurry analytics service
        InitializeFlurry();

    }

    private void InitializeFlurry()
    {
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withLogLevel(Log.VERBOSE)
                .withListener(new FlurryAgentListener() {
                    @Override
                    public void onSessionStarted() {
                    }
                })
                .build(this,"FLURRY_API_KEY");
    }

}
