// Stand-in for the AdMob ad service (no registry serves it): it answers "no ad" unless a test
// hands it one.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class AdLoader {

    private static final Map<String, LinkedList<NativeAd>> handedAds = new HashMap<>();

    /** Test hook: the next load for this ad unit delivers this ad. */
    public static void handAd(String adUnitId, NativeAd ad) {
        if (!handedAds.containsKey(adUnitId))
            handedAds.put(adUnitId, new LinkedList<NativeAd>());
        handedAds.get(adUnitId).add(ad);
    }

    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /** Answers at once: a handed ad of a requested kind, or "no ad". */
    public void loadAd(AdRequest request) {
        // The request is ignored, and a listener is called before loadAd returns. Real AdMob loads
        // over the network and calls back later.
        LinkedList<NativeAd> queue = handedAds.get(builder.adUnitId);
        NativeAd ad = queue == null ? null : queue.poll();
        if (ad != null)
            ad.setAdListener(builder.adListener);
        if (ad instanceof NativeContentAd && builder.contentListener != null)
            builder.contentListener.onContentAdLoaded((NativeContentAd) ad);
        else if (ad instanceof NativeAppInstallAd && builder.installListener != null)
            builder.installListener.onAppInstallAdLoaded((NativeAppInstallAd) ad);
        else if (builder.adListener != null)
            builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    public static class Builder {
        private final String adUnitId;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            installListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
