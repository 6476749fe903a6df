/*
 * Shows a paged list of the user's incomplete content items. The first page of ten comes from the
 * host MainActivity when the view is created, and later pages load as the scroll view reaches its
 * bottom. Each response lands in dataIncomplete: its data list backs the recycler adapter, and its
 * paging meta drives which page comes next and the total count reported back to the activity.
 * Pull-to-refresh reloads page one. removeContent and updateForPacedJourney let callers edit the
 * shown rows in place. An empty-state panel is re-evaluated after the list changes.
 */
package com.ralsaro.journeyapp.UI.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralsaro.journeyapp.Adapters.ContentsRecyclerAdapter;
import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.ContentsRecyclerAdapterListener;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentModel;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentsResultModelWithPaging;
import com.ralsaro.journeyapp.Models.ResultModels.PagingMetaModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;
import com.ralsaro.journeyapp.Utils.AnimationUtil;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.NavigationUtil;
import com.ralsaro.journeyapp.Utils.PopupUtil;
import com.ralsaro.journeyapp.Views.NoCrashLinearLayoutManager;

import java.util.ArrayList;

public class IncompleteFragment extends Fragment {
    private View pnlLoadingPaging;
    MainActivity activity;
    SwipeRefreshLayout swipeLayout;
    private ImageView imgAllCompleted;
    private View pnlAllCompleted;
    private TextView txtAllCompletedTitle, txtAllCompletedDescription;

    /**
     * Holds the page-one response, or data passed to setDataIncomplete. Each later page overwrites
     * only its meta, so getCurrent_page always reflects the last page loaded.
     */
    ContentsResultModelWithPaging dataIncomplete;
    ContentsRecyclerAdapter adapter;
    /**
     * Set true before a next-page request and cleared in both of its callbacks, so repeated scroll
     * events at the bottom do not start another request while one is pending.
     */
    private boolean isNextPageLoading = false;
    private NoCrashLinearLayoutManager layoutManager;
    private RecyclerView recyclerUnreadContents;
    private NestedScrollView scrollView;
    /**
     * Kept as a field so onDestroyView can remove this exact listener instance.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        activity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_incomplete, container, false);

        scrollView = view.findViewById(R.id.scrollView);
        recyclerUnreadContents = view.findViewById(R.id.recyclerUnreadContents);
        recyclerUnreadContents.setAdapter(null);
        // Every finished layout pass tells the activity the list is laid out and hides the paging
        // spinner, so the spinner disappears once appended rows have been drawn.
        layoutManager = new NoCrashLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                activity.onIncompleteRecyclerLoaded();
                pnlLoadingPaging.setVisibility(View.GONE);
            }
        };
        recyclerUnreadContents.setLayoutManager(layoutManager);

        pnlAllCompleted = view.findViewById(R.id.pnlAllCompleted);
        imgAllCompleted = view.findViewById(R.id.imgAllCompleted);
        txtAllCompletedTitle = view.findViewById(R.id.txtAllCompletedTitle);
        txtAllCompletedDescription = view.findViewById(R.id.txtAllCompletedDescription);

        swipeLayout = view.findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeColors(
                Color.argb(255, 51, 0, 231),
                Color.argb(255, 135, 0, 239)
        );

        pnlLoadingPaging = view.findViewById(R.id.pnlLoadingPaging);
        pnlLoadingPaging.setVisibility(View.GONE);


        // Data set through setDataIncomplete before view creation, or kept from an earlier view of
        // this fragment instance, is shown without a network call.
        if (dataIncomplete != null) {
            initializeUI();

        } else {
            swipeLayout.setRefreshing(true);
            // Requests page 1 with a page size of 10. Refresh and paging use the same page size,
            // so page numbers stay consistent.
            this.activity.getIncompleteData(1, 10, new ApiCallListener() {
                @Override
                public void OnSuccess(Object response) {
                    dataIncomplete = (ContentsResultModelWithPaging) response;

                    activity.downloadContentImages(dataIncomplete.getData());

                    initializeUI();

                    // The badge uses the server's total across all pages, not the number of rows
                    // loaded so far.
                    activity.updateIncompleteCount(dataIncomplete.getMeta().getTotal());
                    swipeLayout.setRefreshing(false);
                }

                @Override
                public void OnError(BaseResultModel errorModel) {
                    PopupUtil.showAnBaseErrorPopup(activity, errorModel.getStatusMessage());
                    swipeLayout.setRefreshing(false);
                    // The refresh listener is attached here only on failure, because on success
                    // initializeUI attaches it. This lets the user retry by pulling down.
                    swipeLayout.setOnRefreshListener(refreshUI());

                }
            });
        }

        return view;
    }



    /**
     * Needs dataIncomplete to be set. Builds a fresh adapter over the response's data list, then
     * wires pull-to-refresh and the bottom-of-scroll paging listener. It runs after the first
     * successful load, or from refresh when no adapter exists yet.
     */
    private void initializeUI() {
        ArrayList<ContentModel> dataModel = dataIncomplete.getData();

        updateAllContentsCompleted(dataModel);

        adapter = new ContentsRecyclerAdapter(activity, dataModel, null, RecyclerItemClick(), null, null, true);
        adapter.setHasStableIds(true);
        recyclerUnreadContents.setAdapter(adapter);

        swipeLayout.setOnRefreshListener(refreshUI());
        scrollChangedListener = scrollListener();
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    /**
     * Builds the pull-to-refresh listener, which refetches page 1. Because the new response
     * replaces dataIncomplete, its meta resets paging to page 1. If the first load failed and no
     * adapter exists, initializeUI builds the list instead.
     */
    SwipeRefreshLayout.OnRefreshListener refreshUI() {
        return () -> {

            swipeLayout.setRefreshing(true);
            activity.getIncompleteData(1, 10, new ApiCallListener() {
                @Override
                public void OnSuccess(Object response) {
                    dataIncomplete = (ContentsResultModelWithPaging) response;

                    if (adapter == null) {
                        initializeUI();
                    } else {
                        // All rows are replaced and the whole list is redrawn, since a refresh may
                        // shrink or grow the row count.
                        adapter.setAllItems(dataIncomplete.getData());
                        adapter.notifyDataSetChanged();
                        updateAllContentsCompleted(adapter.getItems());
                    }

                    activity.updateIncompleteCount(dataIncomplete.getMeta().getTotal());

                    swipeLayout.setRefreshing(false);

                    activity.downloadContentImages(dataIncomplete.getData());
                }

                @Override
                public void OnError(BaseResultModel errorModel) {
                    PopupUtil.showAnBaseErrorPopup(activity, errorModel.getStatusMessage());
                    swipeLayout.setRefreshing(false);

                }
            });
        };
    }

    /**
     * Removes the row whose journey item id matches the given item, but only when its progress is
     * at least 85. For example, progress 84 returns early, while 85 removes the row. Only the
     * first match is removed, thanks to the break.
     */
    public void removeContent(ContentModel viewModel) {
        if (adapter == null) return;
        if (viewModel.getProgress() < 85) {
            return;
        }

        int itemCount = adapter.getItems().size();
        for (int i = 0; i < itemCount; i++) {
            ContentModel contenttViewModel = adapter.getItems().get(i);
            if (contenttViewModel.getJourney_item_id() == viewModel.getJourney_item_id()) {
                adapter.getItems().remove(i);
                adapter.notifyItemRemoved(i);

                updateAllContentsCompleted(adapter.getItems());

                // Unlike load and refresh, the count reported here is the number of rows left in
                // the adapter, not the server total.
                activity.updateIncompleteCount(adapter.getItemCount());
                break;
            }
        }

    }

    /**
     * For self-paced journeys only: once GeneralUtil reports the given item completed, the row
     * following it in this list is enabled and redrawn.
     */
    public void updateForPacedJourney(ContentModel contentModel) {
        if (contentModel == null) {
            return;
        }

        if (contentModel.isSelfPacedJourneys()) {
            boolean isCompletedContent = GeneralUtil.isContentCompleted(contentModel);
            if (isCompletedContent) {
                ArrayList<ContentModel> contents = adapter.getItems();
                // The completed item is found by journey item id, as removeContent does, and the
                // item right after it is unlocked. Nothing changes when the completed item is last
                // or not in this list (idx stays 0).
                int idx = 0;
                for (int i = 0; i < contents.size() && idx == 0; i++)
                    if (contents.get(i).getJourney_item_id() == contentModel.getJourney_item_id()) idx = i + 1;

                // Example: with 5 rows and the completed item at index 4, idx becomes 5, which
                // fails idx <= 4, so nothing changes.
                if (idx > 0 && idx <= contents.size() - 1) {
                    ContentModel model = contents.get(idx);
                    model.setDisabled(false);

                    adapter.notifyItemChanged(idx);

                }

            }
        }
    }

    /**
     * First it checks the last page-one response's data list: if that is empty, the journeys-empty
     * texts are shown. Otherwise, an empty dataModel, such as after removeContent takes the last
     * row, shows the incomplete-empty texts. Any rows left hide the panel.
     */
    private void updateAllContentsCompleted(ArrayList<ContentModel> dataModel) {
        if (dataIncomplete != null && dataIncomplete.getData().size() == 0) {
            pnlAllCompleted.setVisibility(View.VISIBLE);
            imgAllCompleted.setImageResource(R.drawable.image_journey_empty);
            txtAllCompletedTitle.setText(getString(R.string.JourneysEmptyTitle));
            txtAllCompletedDescription.setText(getString(R.string.JourneysEmptyDesc));
        } else if (dataModel.size() == 0) {
            pnlAllCompleted.setVisibility(View.VISIBLE);
            imgAllCompleted.setImageResource(R.drawable.image_incompleted_empty);
            txtAllCompletedTitle.setText(getString(R.string.IncompleteEmptyTitle));
            txtAllCompletedDescription.setText(getString(R.string.IncompleteEmptyDesc));
        } else {
            pnlAllCompleted.setVisibility(View.GONE);
        }
    }


    private ViewTreeObserver.OnScrollChangedListener scrollListener() {
        return new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The scroll view's first child is its content. diff is how far that content's
                // bottom lies below the visible bottom edge. Example: child bottom 2000, height
                // 800 and scrollY 1200 give 0, so the next page loads. A scrollY of 1100 gives
                // 100, and nothing happens.
                View view = (View) scrollView.getChildAt(0);
                int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

                if (diff <= 0) {
                    if (isNextPageLoading) return;
                    loadNextPage();
                }
            }
        };
    }

    private void loadNextPage() {
        PagingMetaModel metaModel = this.dataIncomplete.getMeta();
        int currentPage = metaModel.getCurrent_page();
        int nextPage = currentPage + 1;

        // Stops once the current page reaches the last page, so scrolling at the end of the list
        // is a no-op. For example, current page 2 of last page 3 requests page 3.
        if (currentPage < metaModel.getLast_page()) {
            isNextPageLoading = true;

            AnimationUtil.expand(pnlLoadingPaging, scrollView);
            this.activity.getIncompleteData(nextPage, 10, new ApiCallListener() {

                @Override
                public void OnSuccess(Object response) {

                    ContentsResultModelWithPaging rsModel = (ContentsResultModelWithPaging) response;
                    // The old count is read before appending, so the insert notification covers
                    // only new rows. For example, 10 rows plus 10 new ones notifies an insert at
                    // 10 with count 10.
                    int oldItemCount = adapter.getItemCount();

                    // Only the meta is taken from this response, so the next call computes the
                    // following page from it.
                    dataIncomplete.setMeta(rsModel.getMeta());
                    adapter.addItems(rsModel.getData());

                    adapter.notifyItemRangeInserted(oldItemCount, adapter.getItemCount() - oldItemCount);

                    pnlLoadingPaging.setVisibility(View.GONE);

                    activity.downloadContentImages(rsModel.getData());

                    isNextPageLoading = false;
                }

                @Override
                public void OnError(BaseResultModel errorModel) {
                    PopupUtil.showAnBaseErrorPopup(activity, errorModel.getStatusMessage());
                    pnlLoadingPaging.setVisibility(View.GONE);
                    // Clearing the flag on error lets the next scroll to the bottom retry the same
                    // page, since the meta was not advanced.
                    isNextPageLoading = false;
                }
            });
        }

    }

    private ContentsRecyclerAdapterListener RecyclerItemClick() {
        return new ContentsRecyclerAdapterListener() {
            @Override
            public void onItemClick(ContentsRecyclerAdapter.BaseViewHolderModel viewHolder, int position) {
                // The clicked position is resolved to its row model. The navigation helper also
                // gets the adapter and view holder along with that position.
                ContentModel dataModel = adapter.getItem(position);

                NavigationUtil.onContentCardClicked(activity, adapter, dataModel, position, viewHolder);
            }

        };
    }

    public ContentsResultModelWithPaging getDataIncomplete() {
        return dataIncomplete;
    }

    /**
     * Setting this before onCreateView makes the new view show this data without fetching.
     */
    public void setDataIncomplete(ContentsResultModelWithPaging dataIncomplete) {
        this.dataIncomplete = dataIncomplete;
    }

    @Override
    public void onDestroyView() {
        // The view is already out of the window here, so the listener is removed from the window's
        // observer, where it was added.
        if (scrollChangedListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        }
        // Nulling the field means a repeated onDestroyView skips the removal.
        scrollChangedListener = null;
        super.onDestroyView();
    }

    /**
     * Each time the fragment resumes with an adapter present, the adapter's items are set enabled
     * again.
     */
    @Override
    public void onResume() {
        if (adapter != null) {
            adapter.setItemsEnabled(true);
        }
        super.onResume();
    }
}
