package com.ralsaro.journeyapp.Utils.CoworkerHelpers;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A plain divider line, from the theme's list divider, between coworker rows.
 */
public class CoworkerRecyclerItemDecoration extends DividerItemDecoration {

    public CoworkerRecyclerItemDecoration(Context context) {
        super(context, DividerItemDecoration.VERTICAL);
    }
}
