// Small replacement of the outside discrete seek bar widget, built on the platform's SeekBar:
// only the members the app calls.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar whose values run from min to max. The platform bar holds value - min, so this
 * works on platforms without SeekBar.setMin.
 */
public class DiscreteSeekBar extends SeekBar
    {

        public interface OnProgressChangeListener
            {
                void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

                void onStartTrackingTouch(DiscreteSeekBar seekBar);

                void onStopTrackingTouch(DiscreteSeekBar seekBar);
            }

        // No initializers: the platform constructor already calls setMax and setProgress below.
        private int min;
        private int max;

        public DiscreteSeekBar(Context context, AttributeSet attrs)
            {
                super(context, attrs);
            }

        @Override
        public void setMin(int min)
            {
                int value = getValue();
                this.min = min;
                updateRange(value);
            }

        @Override
        public void setMax(int max)
            {
                int value = getValue();
                this.max = max;
                updateRange(value);
            }

        /**
         * A value outside min..max is moved to the nearer end.
         */
        @Override
        public void setProgress(int value)
            {
                super.setProgress(Math.max(min, Math.min(max, value)) - min);
            }

        public void setOnProgressChangeListener(final OnProgressChangeListener listener)
            {
                setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener()
                    {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                            {
                                listener.onProgressChanged(DiscreteSeekBar.this, progress + min, fromUser);
                            }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar)
                            {
                                listener.onStartTrackingTouch(DiscreteSeekBar.this);
                            }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar)
                            {
                                listener.onStopTrackingTouch(DiscreteSeekBar.this);
                            }
                    });
            }

        private int getValue()
            {
                return super.getProgress() + min;
            }

        private void updateRange(int value)
            {
                super.setMax(Math.max(0, max - min));
                setProgress(value);
            }
    }
