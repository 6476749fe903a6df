/*
 * Click callback that receives the contents adapter's view holder model and the item position.
 */
package com.ralsaro.journeyapp.Interfaces;

import com.ralsaro.journeyapp.Adapters.ContentsRecyclerAdapter;

public interface ContentsRecyclerAdapterListener {
    void onItemClick(ContentsRecyclerAdapter.BaseViewHolderModel baseViewHolder, int position);
}
