/*
 * Offers two buttons that set a sound as ringtone or notification tone through the external app
 * named by EntryData.CA_package, plus a help panel that slides in over them. A button click goes
 * to UseSoundWithCustomApp. It checks that the package is installed, then either opens the help
 * panel or launches the app, and finally reports the list position and sound type through
 * UseSoundInterface; if the package is missing, it shows a toast instead. The help panel's "take
 * me there" action launches the same app, and its cancel action hides the panel. OnBackPressed
 * lets the owner route back presses here, and it consumes them while the panel is sliding or
 * showing.
 */
package com.custom;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.classes.R;
import com.entrydata.EntryData;

public class CaUseSound extends RelativeLayout
    {

        /**
         * Overlay panel shown by OpenHelp and hidden by CloseHelpView; its visibility decides what
         * OnBackPressed does.
         */
        CaUseSoundHelp caUseSoundHelp;

        UseSoundButton setAsRingtone;

        UseSoundButton setAsNotifTone;

        UseSoundInterface useSoundInterface;

        /**
         * True from the start of the help slide until its end callback; while set, OnBackPressed
         * swallows back presses.
         */
        boolean animInProgress = false;

        /**
         * Defaults to 0 until the owner calls setPositionInList; it is passed unchanged to
         * UseSoundInterface.UseSound.
         */
        int positionInList = 0;

        public void setUseSoundInterface(UseSoundInterface useSoundInterface)
            {
                this.useSoundInterface = useSoundInterface;
            }

        Context context;

        public CaUseSound(Context context)
            {
                super(context);
                this.context = context;
                init();
            }

        public CaUseSound(Context context, AttributeSet attrs, int defStyleAttr)
            {
                super(context, attrs, defStyleAttr);
                this.context = context;
                init();
            }

        public CaUseSound(Context context, AttributeSet attrs)
            {
                super(context, attrs);
                this.context = context;
                init();
            }

        private void init()
            {
                final View view = View.inflate(context, R.layout.ca_use_sound, this);

                // The empty listener makes the inflated root clickable, so taps on blank areas are
                // consumed here and do not reach views behind this panel.
                view.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                        {

                        }
                });

                // Looked up through this, while the other lookups use view; both search the same
                // tree, because inflate returned this layout.
                setAsRingtone = (UseSoundButton) findViewById(R.id.set_as_ringtone_rl);
                setAsRingtone.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                        {
                            SetAsRingtoneSoundClicked();
                        }
                });
                // The string resource contains a {{CA_NAME}} placeholder, which is replaced with
                // EntryData.CA_name on the button label.
                setAsRingtone.SetTextForBtn(context.getString(R.string.set_as_ca_ringtone).replace("{{CA_NAME}}", EntryData.CA_name));

                setAsNotifTone = (UseSoundButton) view.findViewById(R.id.set_as_notif_rl);
                setAsNotifTone.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                        {
                            SetAsNotificationSoundClicked();
                        }
                });
                setAsNotifTone.SetTextForBtn(context.getString(R.string.set_as_ca_notification_tone).replace("{{CA_NAME}}", EntryData.CA_name));

                findViewById(R.id.help_rl).setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                        {
                            HelpClicked();
                        }
                });


                caUseSoundHelp = (CaUseSoundHelp) view.findViewById(R.id.ca_use_sound_help);
                caUseSoundHelp.setClickButtonCallback(new CaUseSoundHelp.ClickButtonCallback()
                {
                    @Override
                    public void TakeMeThereClicked()
                        {
                            // getApplicationInfo throws when the package is absent, which skips
                            // the launch and leaves the flag false. An exception from the launch
                            // itself also lands in the empty catch and ends with the same toast.
                            boolean app_is_installed = false;
                            try
                                {
                                    PackageManager pm = context.getPackageManager();

                                    pm.getApplicationInfo(EntryData.CA_package, 0);
                                    context.startActivity(context.getPackageManager().getLaunchIntentForPackage(EntryData.CA_package));
                                    app_is_installed = true;
                                }
                            catch (Exception ex)
                                {

                                }

                            if (app_is_installed != true)
                                {
                                    Toast.makeText(context, EntryData.CA_name + " not installed", Toast.LENGTH_SHORT).show();
                                }

                        }

                    @Override
                    public void CancelClicked()
                        {
                            CloseHelpView();
                        }
                });

            }

        /**
         * The help button opens the panel with its bottom part hidden; only the sound buttons open
         * it with that part shown.
         */
        private void HelpClicked()
            {
                OpenHelp(false);
            }

        /**
         * The slide starts one panel height below and ends at 0, so the panel rises into place
         * over 300 ms. closeAfterFinish only decides whether the bottom part of the panel is
         * visible.
         */
        private void OpenHelp(boolean closeAfterFinish)
            {
                animInProgress = true;
                Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                anim.setDuration(300);

                if (closeAfterFinish)
                    caUseSoundHelp.getBottomPart().setVisibility(View.VISIBLE);
                else
                    caUseSoundHelp.getBottomPart().setVisibility(View.GONE);

                // The panel becomes visible in onAnimationStart, so it does not appear at its
                // final spot before the slide begins.
                anim.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                        {
                            caUseSoundHelp.setVisibility(View.VISIBLE);
                        }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                        {

                        }

                    @Override
                    public void onAnimationEnd(Animation animation)
                        {
                            animInProgress = false;
                        }
                });
                // Any running slide is cleared first, so a second open restarts the animation
                // instead of stacking on it.
                caUseSoundHelp.clearAnimation();
                caUseSoundHelp.setAnimation(anim);
                anim.start();
            }

        private void SetAsNotificationSoundClicked()
            {
                UseSoundWithCustomApp(false);
            }

        private void SetAsRingtoneSoundClicked()
            {
                UseSoundWithCustomApp(true);
            }

        /**
         * Returns true when the back press was consumed. A press during the slide is ignored, a
         * press while the panel is visible closes it, and otherwise false is returned so the owner
         * handles it.
         */
        public boolean OnBackPressed()
            {
                if (animInProgress)
                    return true;
                if (caUseSoundHelp.getVisibility() == View.VISIBLE)
                    {
                        CloseHelpView();
                        return true;
                    }
                else
                    return false;
            }

        /**
         * Hides the panel at once with no animation; INVISIBLE makes the next OnBackPressed return
         * false.
         */
        public void CloseHelpView()
            {
                caUseSoundHelp.setVisibility(View.INVISIBLE);
            }

        public void setPositionInList(int positionInList)
            {
                this.positionInList = positionInList;
            }

        /**
         * The DONT_SHOW_HELP_MESSAGE preference defaults to true. If it was never stored, the help
         * panel opens with its bottom part, and the app is launched directly only when the
         * preference is stored as false. In both cases, an installed package leads to
         * UseSound(positionInList, ringtone, dont_show_help).
         */
        public void UseSoundWithCustomApp(boolean ringtone)
            {
                boolean dont_show_help = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("DONT_SHOW_HELP_MESSAGE", true);

                boolean app_is_installed = false;
                try
                    {
                        PackageManager pm = context.getPackageManager();

                        pm.getApplicationInfo(EntryData.CA_package, 0);
                        if (dont_show_help)
                            OpenHelp(true);
                        else
                            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(EntryData.CA_package));


                        app_is_installed = true;
                    }
                catch (Exception ex)
                    {

                    }

                if (app_is_installed)
                    {
                        // The callback runs whether help was shown or the app was launched, so the
                        // third argument tells the owner which path was taken. useSoundInterface
                        // has to be set before any button click.
                        useSoundInterface.UseSound(positionInList, ringtone, dont_show_help);
                    }
                else
                    {
                        Toast.makeText(context, EntryData.CA_name + " not installed", Toast.LENGTH_SHORT).show();
                    }
            }

        public interface UseSoundInterface
            {
                public void UseSound(int position, boolean ringtone, boolean show_green_help);
            }
    }
