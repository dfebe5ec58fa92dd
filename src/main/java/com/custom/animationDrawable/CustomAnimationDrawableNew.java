/*
 * Copies every frame and its duration from a source AnimationDrawable, and on start schedules
 * onAnimationFinish on the main looper after the sum of the frame durations. Each start first
 * clears the pending callback, so only the latest start leads to a call.
 */
package com.custom.animationDrawable;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;

/**
 * A copy of another AnimationDrawable that calls onAnimationFinish once its frames have run
 * after start().
 */
public abstract class CustomAnimationDrawableNew extends AnimationDrawable
    {
        private final Handler handler = new Handler(Looper.getMainLooper());

        private final Runnable kraj = new Runnable()
            {
                @Override
                public void run()
                    {
                        onAnimationFinish();
                    }
            };

        public CustomAnimationDrawableNew(AnimationDrawable source)
            {
                for (int i = 0; i < source.getNumberOfFrames(); i++)
                    {
                        addFrame(source.getFrame(i), source.getDuration(i));
                    }
                setOneShot(source.isOneShot());
            }

        @Override
        public void start()
            {
                super.start();
                // Three frames of 100, 100 and 200 ms add up to 400 ms, so onAnimationFinish runs
                // 400 ms after start.
                long ukupnoTrajanje = 0;
                for (int i = 0; i < getNumberOfFrames(); i++)
                    {
                        ukupnoTrajanje += getDuration(i);
                    }
                handler.removeCallbacks(kraj);
                handler.postDelayed(kraj, ukupnoTrajanje);
            }

        protected abstract void onAnimationFinish();
    }
