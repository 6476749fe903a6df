package com.ralsaro.journeyapp.Views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView that does not jump to a child when it takes focus (e.g. an EditText); it only
 * scrolls when asked to or when the user drags.
 */
public class NonFocusingScrollView extends NestedScrollView {

    public NonFocusingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }
}
