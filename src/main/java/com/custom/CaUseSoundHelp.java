/*
 * Inflates the CaUseSound help layout into itself, fills the help text with the custom app name
 * from EntryData, and forwards its two buttons to a ClickButtonCallback set by the owner. A check
 * box mirrors the DONT_SHOW_HELP_MESSAGE preference in reverse: the preference holds whether the
 * help shows, and the box holds whether it doesn't. getBottomPart hands the check box area to the
 * owner.
 */
package com.custom;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.classes.R;
import com.entrydata.EntryData;

/**
 * Help overlay of the CaUseSound panel: a help text, "take me there" and "cancel", and a bottom
 * part with the choice not to show the help again (stored as DONT_SHOW_HELP_MESSAGE = false).
 */
public class CaUseSoundHelp extends RelativeLayout
    {

        /**
         * Set before init runs in each constructor, because init needs it for inflating, strings
         * and preferences.
         */
        Context context;

        View bottomPart;

        /**
         * Null until setClickButtonCallback is called; taps before then do nothing, as both
         * listeners check for null.
         */
        ClickButtonCallback clickButtonCallback;

        public CaUseSoundHelp(Context context)
            {
                super(context);
                this.context = context;
                init();
            }

        public CaUseSoundHelp(Context context, AttributeSet attrs, int defStyleAttr)
            {
                super(context, attrs, defStyleAttr);
                this.context = context;
                init();
            }

        public CaUseSoundHelp(Context context, AttributeSet attrs)
            {
                super(context, attrs);
                this.context = context;
                init();
            }

        private void init()
            {
                // Inflated with this as the root, so the layout's views become children of this
                // view and findViewById on the returned view finds them.
                View view = View.inflate(context, R.layout.ca_use_sound_help, this);

                ((TextView) view.findViewById(R.id.ca_help_text)).setText(context.getString(R.string.ca_help_text).replace("{{CA_NAME}}", EntryData.CA_name));

                view.findViewById(R.id.ca_help_take_me_there).setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                        {
                            if (clickButtonCallback != null)
                                clickButtonCallback.TakeMeThereClicked();
                        }
                });

                view.findViewById(R.id.ca_help_cancel).setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                        {
                            if (clickButtonCallback != null)
                                clickButtonCallback.CancelClicked();
                        }
                });

                // Kept so the owner can reach the don't-show-again area through getBottomPart.
                bottomPart = view.findViewById(R.id.ca_help_bottom_part);

                CheckBox dontShowAgain = (CheckBox) view.findViewById(R.id.ca_help_dont_show_again);
                // The preference defaults to true (show the help), so with no saved value the box
                // starts unchecked, and a saved false starts it checked.
                dontShowAgain.setChecked(!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("DONT_SHOW_HELP_MESSAGE", true));
                dontShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                        {
                            // Checked means "don't show again": the help stops opening on set
                            // actions.
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("DONT_SHOW_HELP_MESSAGE", !isChecked).apply();
                        }
                });
            }

        public View getBottomPart()
            {
                return bottomPart;
            }

        public void setClickButtonCallback(ClickButtonCallback clickButtonCallback)
            {
                this.clickButtonCallback = clickButtonCallback;
            }

        /**
         * Implemented by the owner of the overlay; each method runs on a tap of the matching
         * button.
         */
        public interface ClickButtonCallback
            {
                public void TakeMeThereClicked();

                public void CancelClicked();
            }
    }
