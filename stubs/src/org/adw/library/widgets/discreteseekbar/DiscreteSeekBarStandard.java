// Small replacement of the outside discrete seek bar widget (its standard variant): DiscreteSeekBar
// with a listener that names this class.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;

public class DiscreteSeekBarStandard extends DiscreteSeekBar
    {

        public interface OnProgressChangeListener
            {
                void onProgressChanged(DiscreteSeekBarStandard seekBar, int value, boolean fromUser);

                void onStartTrackingTouch(DiscreteSeekBarStandard seekBar);

                void onStopTrackingTouch(DiscreteSeekBarStandard seekBar);
            }

        public DiscreteSeekBarStandard(Context context, AttributeSet attrs)
            {
                super(context, attrs);
            }

        public void setOnProgressChangeListener(final OnProgressChangeListener listener)
            {
                super.setOnProgressChangeListener(listener == null ? null : new DiscreteSeekBar.OnProgressChangeListener()
                    {
                        @Override
                        public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser)
                            {
                                listener.onProgressChanged(DiscreteSeekBarStandard.this, value, fromUser);
                            }

                        @Override
                        public void onStartTrackingTouch(DiscreteSeekBar seekBar)
                            {
                                listener.onStartTrackingTouch(DiscreteSeekBarStandard.this);
                            }

                        @Override
                        public void onStopTrackingTouch(DiscreteSeekBar seekBar)
                            {
                                listener.onStopTrackingTouch(DiscreteSeekBarStandard.this);
                            }
                    });
            }
    }
