/*
 * An ItemTouchHelper callback for the coworker list that allows horizontal swipes but no drag
 * reordering, and hands each swiped row's adapter position to the list's adapter.
 */
package com.ralsaro.journeyapp.Utils.CoworkerHelpers;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.journeyapp.Adapters.CoworkersRecyclerAdapter;

/**
 * A coworker row swiped left or right goes to the adapter, which asks before unlinking.
 */
public class CoworkerRecyclerItemSwipeController extends ItemTouchHelper.Callback {

    /**
     * Used at swipe time to reach the adapter, which must be a CoworkersRecyclerAdapter for the
     * cast in onSwiped.
     */
    private final RecyclerView recyclerView;

    public CoworkerRecyclerItemSwipeController(Activity activity, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag flags 0 disable moving rows; either swipe direction is handled alike.
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        ((CoworkersRecyclerAdapter) recyclerView.getAdapter()).swiped(viewHolder.getAdapterPosition());
    }
}
