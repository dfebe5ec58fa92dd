/*
 * Builds a native app-install ad view from an inflated layout and fills it from a
 * NativeAppInstallAd. Each constructor stores the context and runs init, which inflates
 * native_install_ad_layout, caches the headline, body, call-to-action and icon views under the
 * NativeAppInstallAdView, and tints the call-to-action background. The caller stores the ad with
 * setNativeAdObject and then calls populateNativeInstallAdView. That method registers the views,
 * copies in the ad's text and icon, binds the ad, and last notifies the optional listener. destroy
 * releases and clears the ad.
 */
package com.custom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.classes.R;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class AdMobNativeInstallAdView extends RelativeLayout
    {

        /**
         * Holds the ad body; registered as the body view in populateNativeInstallAdView.
         */
        TextView socialContext;

        /**
         * The container is the registered call-to-action view; callToActionLabel only shows the
         * text.
         */
        RelativeLayout callToActionBtn;
        TextView callToActionLabel;

        /**
         * Optional listener, called only after the ad has been bound.
         */
        AdMobNativeInstallInterface adMobNativeInstallInterface;

        public void setAdMobNativeInstallInterface(AdMobNativeInstallInterface adMobNativeInstallInterface)
            {
                this.adMobNativeInstallInterface = adMobNativeInstallInterface;
            }

        /**
         * The ad being shown; null before setNativeAdObject and after destroy.
         */
        private NativeAppInstallAd nativeInstallAd;

        public NativeAppInstallAd getNativeAdObject()
            {
                return nativeInstallAd;
            }

        public void setNativeAdObject(NativeAppInstallAd nat)
            {
                nativeInstallAd = nat;
            }

        /**
         * Looked up in init by R.id.main_wrapper; all asset views must sit inside it in the
         * layout.
         */
        private NativeAppInstallAdView nativeAppInstallAdView;

        ImageView adIcon;

        TextView adTitle;

        Context context;

        /**
         * Each constructor sets context first, because init inflates with it.
         */
        public AdMobNativeInstallAdView(Context context)
            {
                super(context);
                this.context = context;
                init();
            }

        public AdMobNativeInstallAdView(Context context, AttributeSet attrs, int defStyleAttr)
            {
                super(context, attrs, defStyleAttr);
                this.context = context;
                init();
            }

        public AdMobNativeInstallAdView(Context context, AttributeSet attrs)
            {
                super(context, attrs);
                this.context = context;
                init();
            }

        private void init()
            {

                //AD WRAPPER
                View v = View.inflate(context, R.layout.native_install_ad_layout, this);

                // Because inflate used this as the root, the returned view is this layout, and the
                // ad view is found among its children.
                nativeAppInstallAdView = (NativeAppInstallAdView) v.findViewById(R.id.main_wrapper);

                //these 2 are change in populateNativeInstall
                adTitle = (TextView) nativeAppInstallAdView.findViewById(R.id.ad_title);
                adTitle.setSelected(true); // Set focus for scrolling
                socialContext = (TextView) nativeAppInstallAdView.findViewById(R.id.sponsored_label);
                socialContext.setSelected(true); // Set focus for scrolling

                // The background is mutated before the color filter so only this button's drawable
                // gets the nativeAd_CTA tint.
                callToActionBtn = (RelativeLayout) nativeAppInstallAdView.findViewById(R.id.callToActionBtn);

                //COLOR CTA BTN
                callToActionBtn.getBackground().mutate().setColorFilter(ContextCompat.getColor(context, R.color.nativeAd_CTA), PorterDuff.Mode.MULTIPLY);

                callToActionBtn.setSelected(true); // Set focus for scrolling

                callToActionLabel = (TextView) nativeAppInstallAdView.findViewById(R.id.call_to_action_label);

                adIcon = (ImageView) nativeAppInstallAdView.findViewById(R.id.ad_icon);

            }

        /**
         * The null check makes repeated calls harmless; the stored ad is cleared after it is
         * destroyed.
         */
        public void destroy()
            {
                if (getNativeAdObject() != null)
                    {
                        getNativeAdObject().destroy();
                        setNativeAdObject(null);
                    }
            }


        /**
         * Needs a non-null ad set beforehand, because it starts by reading the ad's video
         * controller. Order: register the views, fill them, setNativeAd, then the listener.
         */
        public void populateNativeInstallAdView()
            {

                VideoController vc = getNativeAdObject().getVideoController();

                // The lifecycle callback only defers to the default onVideoEnd.
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks()
                {
                    @Override
                    public void onVideoEnd()
                        {
                            super.onVideoEnd();
                        }
                });

                // Unlike the content view, adIcon is registered as the icon view here, not as the
                // image view.
                nativeAppInstallAdView.setHeadlineView(adTitle);
                nativeAppInstallAdView.setBodyView(socialContext);
                nativeAppInstallAdView.setCallToActionView(callToActionBtn);
                nativeAppInstallAdView.setIconView(adIcon);


                //SETUJ DATA ZA RELEASE AD
                adTitle.setText(getNativeAdObject().getHeadline());
                socialContext.setText(getNativeAdObject().getBody());
                callToActionLabel.setText(getNativeAdObject().getCallToAction());

                //USE THE AD ICON
                NativeAd.Image logoImage = getNativeAdObject().getIcon();

                // The icon drawable is used as it is, with no fallback to other ad images as the
                // content view has.
                adIcon.setImageDrawable(logoImage.getDrawable());


                vc.hasVideoContent();

                // Assign native ad object to the native view.
                nativeAppInstallAdView.setNativeAd(getNativeAdObject());


                // Notified last, once the views are filled and the ad is bound.
                if (adMobNativeInstallInterface != null)
                    adMobNativeInstallInterface.NativeAdLoaded();
            }

        /**
         * Implemented by the owner to learn when population has finished.
         */
        public interface AdMobNativeInstallInterface
            {
                public void NativeAdLoaded();
            }
    }
