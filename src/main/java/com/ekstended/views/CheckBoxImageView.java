/*
 * An image view that keeps its own checked flag and swaps between two drawables to show it. A tap
 * goes through performClick, which flips the flag via setChecked. setChecked redraws every time
 * but calls the listener only when the value changed.
 */
package com.ekstended.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.app.classes.R;

/**
 * Image check box: a tap toggles it, and it shows sr_checkbox_on or sr_checkbox_off. The
 * listener hears only real changes of the state, from a tap or from setChecked.
 */
public class CheckBoxImageView extends ImageView
    {

        public interface IV_CB_OnCheckedChangeListener
            {
                void onCheckedChanged(CheckBoxImageView checkBox, boolean checked);
            }

        private boolean checked = false;
        private IV_CB_OnCheckedChangeListener listener;

        public CheckBoxImageView(Context context)
            {
                super(context);
                init();
            }

        public CheckBoxImageView(Context context, AttributeSet attrs)
            {
                super(context, attrs);
                init();
            }

        public CheckBoxImageView(Context context, AttributeSet attrs, int defStyleAttr)
            {
                super(context, attrs, defStyleAttr);
                init();
            }

        private void init()
            {
                setClickable(true);
                // Matches the starting value of checked, false, so the image is right before any
                // setChecked.
                setImageResource(R.drawable.sr_checkbox_off);
            }

        @Override
        public boolean performClick()
            {
                // The state is flipped before super.performClick, so a plain OnClickListener
                // already sees the new value from isChecked.
                setChecked(!checked);
                return super.performClick();
            }

        public void setChecked(boolean checked)
            {
                // Setting the same value again redraws but stays quiet: setChecked(true) on a
                // checked box calls no listener.
                boolean promenjen = this.checked != checked;
                this.checked = checked;
                setImageResource(checked ? R.drawable.sr_checkbox_on : R.drawable.sr_checkbox_off);
                if (promenjen && listener != null)
                    listener.onCheckedChanged(this, checked);
            }

        public boolean isChecked()
            {
                return checked;
            }

        public void setOnCheckedChangeListener(IV_CB_OnCheckedChangeListener listener)
            {
                this.listener = listener;
            }
    }
