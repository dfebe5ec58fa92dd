// Stand-in for the AdMob ad service (no registry serves it): it answers "no ad" unless a test
// hands it one.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
