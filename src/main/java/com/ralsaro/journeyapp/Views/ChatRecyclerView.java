/*
 * A RecyclerView subclass that adds nothing; it only passes its context and XML attributes to
 * RecyclerView.
 */
package com.ralsaro.journeyapp.Views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * List of live chat messages.
 */
public class ChatRecyclerView extends RecyclerView {

    public ChatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
