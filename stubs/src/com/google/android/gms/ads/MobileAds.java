// Stand-in for the AdMob ad service (no registry serves it): it answers "no ad" unless a test
// hands it one.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
