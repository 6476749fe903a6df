/*
 * List click callback that carries the clicked view and its position.
 */
package com.ralsaro.journeyapp.Interfaces;

import android.view.View;

public interface RecyclerItemClickListener {
    void onItemClick(View view, int position);
}
