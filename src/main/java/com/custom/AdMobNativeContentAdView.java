/*
 * Builds a native content ad view from an inflated layout and fills it from a NativeContentAd.
 * Each constructor stores the context and runs init, which inflates native_content_ad_layout into
 * this layout, looks up the headline, body, call-to-action and image views under the
 * NativeContentAdView, and tints the call-to-action background. The caller stores the ad with
 * setNativeAdObject and then calls populateNativeContentAdView. That method registers the cached
 * views with the ad view, copies the ad's text and image into them, binds the ad, and last
 * notifies the optional listener. destroy releases the stored ad and clears it, so a new ad must
 * be set before populating again.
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
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class AdMobNativeContentAdView extends RelativeLayout
    {

        /**
         * Holds the ad body text; populateNativeContentAdView registers it as the ad view's body
         * view.
         */
        TextView socialContext;

        /**
         * The whole container, not the label below it, is registered as the call-to-action view;
         * callToActionLabel only carries the text.
         */
        RelativeLayout callToActionBtn;
        TextView callToActionLabel;

        /**
         * Optional listener; it may stay null, and it is only called at the very end of
         * populateNativeContentAdView.
         */
        AdMobNativeContentInterface adMobNativeContentInterface;

        public void setAdMobNativeContentInterface(AdMobNativeContentInterface adMobNativeContentInterface)
            {
                this.adMobNativeContentInterface = adMobNativeContentInterface;
            }

        /**
         * The ad being shown; null until setNativeAdObject is called, and null again after
         * destroy.
         */
        private NativeContentAd nativeContentAd;

        public NativeContentAd getNativeAdObject()
            {
                return nativeContentAd;
            }

        public void setNativeAdObject(NativeContentAd nat)
            {
                nativeContentAd = nat;
            }

        /**
         * Found in init under R.id.main_wrapper; every asset view is looked up beneath it, so they
         * must all live inside that wrapper in the layout.
         */
        private NativeContentAdView nativeContentAdView;

        ImageView adIcon;

        TextView adTitle;

        Context context;

        /**
         * Every constructor stores the context before init, because init inflates the layout with
         * it.
         */
        public AdMobNativeContentAdView(Context context)
            {
                super(context);
                this.context = context;
                init();
            }

        public AdMobNativeContentAdView(Context context, AttributeSet attrs, int defStyleAttr)
            {
                super(context, attrs, defStyleAttr);
                this.context = context;
                init();
            }

        public AdMobNativeContentAdView(Context context, AttributeSet attrs)
            {
                super(context, attrs);
                this.context = context;
                init();
            }

        /**
         * View.inflate with this as the root adds the layout as children of this view, so the
         * returned view is this layout itself and the lookups search the inflated tree.
         */
        private void init()
            {
                //AD WRAPPER
                View v = View.inflate(context, R.layout.native_content_ad_layout, this);

                nativeContentAdView = (NativeContentAdView) v.findViewById(R.id.main_wrapper);

                //these 2 are change in populateNativeContent
                adTitle = (TextView) nativeContentAdView.findViewById(R.id.ad_title);
                adTitle.setSelected(true); // Set focus for scrolling
                socialContext = (TextView) nativeContentAdView.findViewById(R.id.sponsored_label);
                socialContext.setSelected(true); // Set focus for scrolling

                // The background drawable is mutated before tinting, so the color filter changes
                // only this button's copy and not a drawable shared with other views; MULTIPLY
                // keeps the shape's own shading under the nativeAd_CTA color.
                callToActionBtn = (RelativeLayout) nativeContentAdView.findViewById(R.id.callToActionBtn);

                //COLOR CTA BTN
                callToActionBtn.getBackground().mutate().setColorFilter(ContextCompat.getColor(context, R.color.nativeAd_CTA), PorterDuff.Mode.MULTIPLY);

                callToActionBtn.setSelected(true); // Set focus for scrolling
                callToActionLabel = (TextView) nativeContentAdView.findViewById(R.id.call_to_action_label);

                adIcon = (ImageView) nativeContentAdView.findViewById(R.id.ad_icon);

            }

        /**
         * Guarded by the null check, so a second call does nothing; afterwards getNativeAdObject
         * returns null.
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
         * Requires a non-null ad from setNativeAdObject, since the first step reads its video
         * controller. The steps run in this order: register the views, fill them, bind the ad with
         * setNativeAd, then notify the listener.
         */
        public void populateNativeContentAdView()
            {

                VideoController vc = getNativeAdObject().getVideoController();

                // The callback only forwards onVideoEnd to the default implementation, so video
                // end adds no behavior of its own.
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks()
                {
                    @Override
                    public void onVideoEnd()
                        {
                            super.onVideoEnd();
                        }
                });

                // The asset views are registered before setNativeAd at the end, so the ad is bound
                // to views that are already known to the ad view.
                nativeContentAdView.setHeadlineView(adTitle);
                nativeContentAdView.setBodyView(socialContext);
                nativeContentAdView.setImageView(adIcon);
                nativeContentAdView.setCallToActionView(callToActionBtn);

                //SETUJ DATA ZA RELEASE AD
                adTitle.setText(getNativeAdObject().getHeadline());
                socialContext.setText(getNativeAdObject().getBody());
                callToActionLabel.setText(getNativeAdObject().getCallToAction());

                //USE THE LOGO IF IT EXISTS, OTHERWISE THE FIRST IMAGE
                NativeAd.Image logoImage = getNativeAdObject().getLogo();
                // The logo comes first. With no logo, the first entry of getImages is used
                // instead. If that list is also empty, adIcon keeps whatever drawable it already
                // had, for example the previous ad's image.
                if (logoImage != null)
                    adIcon.setImageDrawable(logoImage.getDrawable());
                else
                    {
                        //get images if logo didint exists
                        List<NativeAd.Image> images = getNativeAdObject().getImages();


                        if (images.size() > 0)
                            adIcon.setImageDrawable(images.get(0).getDrawable());
                    }


                vc.hasVideoContent();

                // Assign native ad object to the native view.
                nativeContentAdView.setNativeAd(getNativeAdObject());

                // Fires only after setNativeAd, so a listener sees a view that already has the ad
                // bound.
                if (adMobNativeContentInterface != null)
                    adMobNativeContentInterface.NativeAdLoaded();
            }

        /**
         * Implemented by the owner to learn when the view has been filled and bound.
         */
        public interface AdMobNativeContentInterface
            {
                public void NativeAdLoaded();
            }
    }
