// Stand-in for the AdMob ad service (no registry serves it): it answers "no ad" unless a test
// hands it one.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

/** A native ad whose texts and images are the test's own. */
public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final VideoController videoController = new VideoController();
    private AdListener adListener;

    protected NativeAd(CharSequence headline, CharSequence body, CharSequence callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void destroy() {
    }

    /** Stand-in only: the loader hands over its listener, which hears the ad's clicks. */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    void reportClick() {
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdLeftApplication();
        }
    }
}
