/*
 * Shows a blocking overlay with a spinning image that turns into a continue button when the spin
 * ends. The overlay starts invisible. ShowLoader makes it visible, resets the spinner and button,
 * and starts StartAnimSequence, whose end callback swaps the spinner for the button. Tapping the
 * button notifies the optional listener at once and hides the whole overlay 500 ms later.
 */
package com.custom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.classes.AppClass;
import com.app.classes.R;

public class LoaderView extends RelativeLayout {

    private View continueButton;

    private ImageView loaderImg;



    /**
     * Optional; the continue click still closes the loader when it is null.
     */
    private OnContinueClickListener onContinueClickListener = null;



    public void setOnContinueClickListener(OnContinueClickListener onContinueClickListener)
        {
            this.onContinueClickListener = onContinueClickListener;
        }


Context context;

    public LoaderView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        init();
    }

    public LoaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        init();
    }

    DisplayMetrics dm;
    private void init()
        {


            View.inflate(context, R.layout.loader_view, this);
            continueButton = findViewById(R.id.continu_button);
            // The button background and the spinner drawable are both mutated before the
            // app_background MULTIPLY tint, so the tint stays on these views' own drawables.
            continueButton.getBackground().mutate().setColorFilter(ContextCompat.getColor(AppClass.appContext, R.color.app_background), PorterDuff.Mode.MULTIPLY);
            loaderImg = (ImageView)findViewById(R.id.loader_img);
            loaderImg.getDrawable().mutate().setColorFilter(ContextCompat.getColor(AppClass.appContext, R.color.app_background), PorterDuff.Mode.MULTIPLY);

            continueButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                    {
                        // The Handler is created inside onClick on the UI thread, so CloseLoader
                        // runs there 500 ms after the tap, while the listener below is called
                        // right away.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run() {
                                CloseLoader();
                            }
                        }, 500);

                        if (onContinueClickListener != null)
                            onContinueClickListener.ContinueButtonClicked();
                    }
            });

        // The button is hidden until the spin finishes; onAnimationEnd reveals it.
        continueButton.setVisibility(View.INVISIBLE);

        // The empty listener makes the view clickable, so taps while the loader shows are consumed
        // and do not fall through to views behind.
        this.getRootView().setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
                {
                    // SAMO DA BUDE INTERAKCIJA KAD SE JAVI DA NE PROLAZE KLIKOVI POZADI
                }
        });

            dm = context.getResources().getDisplayMetrics();

         // Starts hidden; only ShowLoader makes it visible.
         setVisibility(View.INVISIBLE);
        }

    private void CloseLoader()
        {
            // GONE rather than INVISIBLE, so the hidden loader also takes no layout space.
            setVisibility(View.GONE);
        }

    public void ShowLoader()
        {
            setVisibility(View.VISIBLE);
            // A second show starts again from the spinner, as the first one ended on the button.
            loaderImg.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.INVISIBLE);
            StartAnimSequence();
        }


    /**
     * One full turn about the spinner's center every 500 ms at constant speed. A repeat count of
     * 14 gives 15 runs, so the button appears after about 15 × 500 = 7500 ms.
     */
    void StartAnimSequence()
    {
        RotateAnimation loaderRotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loaderRotation.setInterpolator(new LinearInterpolator());
        loaderRotation.setDuration(500);
        loaderRotation.setRepeatCount(14);
        loaderRotation.setRepeatMode(Animation.RESTART);
        loaderImg.setAnimation(loaderRotation);
        loaderRotation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void   onAnimationEnd(Animation animation) {


                // When the spin ends, the spinner is hidden and the continue button is shown in
                // its place; ShowLoader undoes this for the next showing.
                loaderImg.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.VISIBLE);

            }
        });
        loaderRotation.start();




    }

    /**
     * Implemented by the owner to react to the continue tap before the loader closes.
     */
    public interface OnContinueClickListener
        {
            public void ContinueButtonClicked();
        }

}
