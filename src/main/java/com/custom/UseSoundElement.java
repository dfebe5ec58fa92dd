/*
 * Wraps either a CaUseSound panel or a row of single-sound command buttons, chosen by
 * EntryData.custom_app. init hides both and then shows one. CaUseSound's UseSound callback is
 * forwarded to this view's UseSoundInterfaceCA. Back presses reach the panel only in custom-app
 * mode.
 */
package com.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.classes.R;
import com.entrydata.EntryData;

public class UseSoundElement extends RelativeLayout
    {
        CaUseSound caUseSound ;

        UseSoundInterfaceCA useSoundInterfaceCA;

        LinearLayout singleSoundsComandWrapper;

        public CaUseSound getCaUseSound()
            {
                return caUseSound;
            }

        public void setUseSoundInterfaceCA(UseSoundInterfaceCA useSoundInterface)
            {
                this.useSoundInterfaceCA = useSoundInterface;
            }

        public UseSoundElement(Context context)
            {
                super(context);
                this.context = context;
                init();
            }

        public UseSoundElement(Context context, AttributeSet attrs, int defStyleAttr)
            {
                super(context, attrs, defStyleAttr);
                this.context = context;
                init();
            }


        Context context;

        public UseSoundElement(Context context, AttributeSet attrs    )
            {
                super(context, attrs);
                this.context = context;
                init();

            }

        private void init()
            {
                View.inflate(context, R.layout.use_sound_element, this);
                caUseSound = (CaUseSound)findViewById(R.id.ca_use_sound);
                // The forwarder reads useSoundInterfaceCA when the callback fires, so
                // setUseSoundInterfaceCA may be called after construction but before any button is
                // tapped.
                caUseSound.setUseSoundInterface(new CaUseSound.UseSoundInterface()
                {
                    @Override
                    public void UseSound(int position, boolean ringtone, boolean show_green_help)
                        {
                            useSoundInterfaceCA.UseSound(position, ringtone, show_green_help);
                        }
                });

                singleSoundsComandWrapper = (LinearLayout)findViewById(R.id.single_sound_commandButtons);


                // Both views are hidden first, so exactly one of them ends up visible.
                caUseSound.setVisibility(View.INVISIBLE);
                singleSoundsComandWrapper.setVisibility(View.INVISIBLE);

                if (EntryData.custom_app)
                    caUseSound.setVisibility(View.VISIBLE);
                else
                    singleSoundsComandWrapper.setVisibility(View.VISIBLE);

            }


        public boolean OnBackPressed()
            {
               // With custom_app false this returns false without touching the panel; otherwise
               // the panel's own answer is returned.
               return EntryData.custom_app && caUseSound.OnBackPressed();
            }


        public interface UseSoundInterfaceCA
            {
                public void UseSound(int position, boolean ringtone, boolean show_green_help);
            }
    }
