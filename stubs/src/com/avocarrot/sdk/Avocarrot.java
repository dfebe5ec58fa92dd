// Stand-in for the Avocarrot ad service (no registry serves it): it shows no ads; its start call
// does nothing.
package com.avocarrot.sdk;

import android.content.Context;

public class Avocarrot {

    public static void onApplicationCreated(Context context) {
    }
}
