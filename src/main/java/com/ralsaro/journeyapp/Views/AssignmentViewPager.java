package com.ralsaro.journeyapp.Views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager of assignment sample cards; it sits in a scroll view, so it takes the height of its
 * tallest card.
 */
public class AssignmentViewPager extends WrapHeightViewPager {

    public AssignmentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
