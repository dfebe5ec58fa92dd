/*
 * Defines a compound button made of a label and an icon inflated from use_sound_button. The
 * two-argument constructor, the one used for layout XML, reads the buttonLabel and buttonIcon
 * styled attributes before init so that init can apply them. The other constructors leave the
 * label empty and the icon unset. SetTextForBtn replaces the label afterwards.
 */
package com.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.classes.R;

public class UseSoundButton extends RelativeLayout
    {

        public UseSoundButton(Context context)
            {
                super(context);
                this.context = context;
                init();
            }


        public UseSoundButton(Context context, AttributeSet attrs, int defStyleAttr)
            {
                super(context, attrs, defStyleAttr);
                this.context = context;
                init();

            }

        Context context;
        TextView buttonLabelTxt;
        /**
         * Empty unless the buttonLabel attribute was read; init writes it into the label.
         */
        private String buttonLabel = "";
        private Drawable buttonIconRID = null;



        public UseSoundButton(Context context, AttributeSet attrs    )
            {
                super(context, attrs);
                this.context = context;

                TypedArray a = context.obtainStyledAttributes(
                        attrs,
                        R.styleable.UseSoundButton);

                try
                    {
                        // getText returns null when the attribute is absent, so toString throws;
                        // the empty catch then leaves the label as "".
                        buttonLabel =  a.getText(R.styleable.UseSoundButton_buttonLabel).toString();
                    }
                catch (Exception ex)
                    {

                    }

                try
                    {
                        // Stays null when no icon attribute is given, and init then keeps the
                        // layout's own image.
                        buttonIconRID = a.getDrawable(R.styleable.UseSoundButton_buttonIcon);
                    }
                catch (Exception ex)
                    {

                    }



                // The TypedArray is recycled only after both reads, and before init, which needs
                // only the copied values.
                a.recycle();

                init();

            }



        /**
         * Works only after init has run, which every constructor does.
         */
        public void SetTextForBtn(String text)
            {
                buttonLabelTxt.setText(text);
            }

        private void init()
            {
                View v = View.inflate(context, R.layout.use_sound_button, this);


                buttonLabelTxt = (TextView)v.findViewById(R.id.button_label);

                ImageView buttonIcon = (ImageView)v.findViewById(R.id.button_icon);


                buttonLabelTxt.setText(buttonLabel);
                // The icon is set only when the attribute supplied one.
                if (buttonIconRID != null)
                buttonIcon.setImageDrawable(buttonIconRID);


            }

        public interface ClickButtonCallback
            {
                public void ButtonClicked();
            }
    }
