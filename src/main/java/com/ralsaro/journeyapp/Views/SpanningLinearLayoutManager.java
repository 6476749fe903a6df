package com.ralsaro.journeyapp.Views;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that gives every item an equal share of the list's length, so the items
 * span it exactly (e.g. the points of a rating scale across the width).
 */
public class SpanningLinearLayoutManager extends LinearLayoutManager {

    public SpanningLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        int count = getItemCount();
        if (count > 0) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (getOrientation() == HORIZONTAL) {
                int space = getWidth() - getPaddingLeft() - getPaddingRight();
                lp.width = space / count - lp.leftMargin - lp.rightMargin;
            } else {
                int space = getHeight() - getPaddingTop() - getPaddingBottom();
                lp.height = space / count - lp.topMargin - lp.bottomMargin;
            }
        }
        super.measureChildWithMargins(child, widthUsed, heightUsed);
    }
}
