package com.ralsaro.journeyapp.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

/**
 * Scrollable sample card inside a ViewPager page. A vertical drag keeps the touch from the parent
 * pager so the card scrolls; a horizontal drag is left to the pager; a tap counts as a click of
 * the card when item clicks are enabled.
 */
public class SkillSampleDetailsScrollView extends ScrollView {

    private ViewPager parentPager;
    private boolean itemClickEnabled;
    private final int touchSlop;
    private float downX, downY;
    private boolean isTap;

    public SkillSampleDetailsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setParentPager(ViewPager parentPager) {
        this.parentPager = parentPager;
    }

    public void setItemClickEnabled(boolean itemClickEnabled) {
        this.itemClickEnabled = itemClickEnabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                isTap = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (dx > touchSlop || dy > touchSlop) {
                    isTap = false;
                    if (parentPager != null) {
                        parentPager.requestDisallowInterceptTouchEvent(dy > dx);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isTap && itemClickEnabled) {
                    performClick();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
