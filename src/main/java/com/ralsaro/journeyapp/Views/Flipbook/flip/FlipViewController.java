/*
 * Pages through an Adapter one view at a time with horizontal flings. Touches reach the
 * GestureDetector only while the view is not paused and an adapter is set. A fling calls flipTo,
 * which checks bounds, updates position, rebuilds the single child in showPage and notifies the
 * listener. setAdapter goes back to page 0 without notifying.
 */
package com.ralsaro.journeyapp.Views.Flipbook.flip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows one adapter page at a time. A horizontal fling to the left flips to the next page, to the
 * right to the previous one; each flip is reported with the new page and its zero-based position.
 * Flipping is off between onPause and onResume.
 */
public class FlipViewController extends FrameLayout {

    public interface ViewFlipListener {
        void onViewFlipped(View view, int position);
    }

    private final GestureDetector gestureDetector;
    private Adapter adapter;
    private ViewFlipListener onViewFlipListener;
    private int position;
    private boolean paused;

    public FlipViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes onTouchEvent consume ACTION_DOWN; without that the view
                // gets no later events of the gesture and onFling never fires.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Mostly vertical flings are ignored, and so are flings with equal horizontal and
                // vertical speed.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A negative velocityX is a leftward fling and gives the next page; at the first
                // or last page flipTo refuses, and the fling is not consumed.
                return flipTo(velocityX < 0 ? position + 1 : position - 1);
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        position = 0;
        showPage();
    }

    public void setOnViewFlipListener(ViewFlipListener listener) {
        this.onViewFlipListener = listener;
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !paused && adapter != null && gestureDetector.onTouchEvent(event);
    }

    private boolean flipTo(int index) {
        // An out-of-range index leaves the page and position unchanged; with 5 pages only 0 to 4
        // pass.
        if (index < 0 || index >= adapter.getCount()) {
            return false;
        }
        position = index;
        View page = showPage();
        if (onViewFlipListener != null) {
            onViewFlipListener.onViewFlipped(page, position);
        }
        return true;
    }

    private View showPage() {
        // The current page is passed to getView as the view to reuse before it is removed, so the
        // adapter can recycle it.
        View old = getChildCount() > 0 ? getChildAt(0) : null;
        removeAllViews();
        // With no adapter or no items, the frame is left empty and null is returned.
        if (adapter == null || adapter.getCount() == 0) {
            return null;
        }
        View page = adapter.getView(position, old, this);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return page;
    }
}
