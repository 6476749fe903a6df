/*
 * Live event row callbacks for go-live and edit taps, each with the view and position.
 */
package com.ralsaro.journeyapp.Interfaces;

import android.view.View;

public interface RecyclerLiveEventsListener {
    void GoLiveClick(View view, int position);
    void EditClick(View view, int position);
}
