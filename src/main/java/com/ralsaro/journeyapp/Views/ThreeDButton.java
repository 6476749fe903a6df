package com.ralsaro.journeyapp.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button drawn with the 3D button backgrounds.
 */
public class ThreeDButton extends AppCompatButton {

    public ThreeDButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Bold while enabled, regular while disabled.
     */
    public void changeFont() {
        setTypeface(Typeface.create(getTypeface(), isEnabled() ? Typeface.BOLD : Typeface.NORMAL));
    }
}
