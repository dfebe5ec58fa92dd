// Stand-in for the ironSource ad service (no registry serves it): it shows no ads; its lifecycle
// calls do nothing.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
