/*
 * Shows the contents of the journey that MainActivity holds as selected, as a paged list inside a
 * nested scroll view with pull-to-refresh, a progress header and, for development-plan journeys, a
 * four-step stage indicator. Fetching goes through activity.getContentsData, and the first-load
 * and refresh callbacks then read the list back from the selected journey rather than from the
 * response. The next-page path appends the page's response data to the adapter instead. Scrolling
 * to the bottom requests the page after the journey's paging meta current page, ten items at a
 * time, with isNextPageLoading keeping requests one at a time. The public methods let other
 * screens push progress, read state and unlocks back into the list and header.
 */
package com.ralsaro.journeyapp.UI.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralsaro.journeyapp.Adapters.ContentsRecyclerAdapter;
import com.ralsaro.journeyapp.Enums.DevProcessStage;
import com.ralsaro.journeyapp.Enums.NotificationNavigationType;
import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.ContentsRecyclerAdapterListener;
import com.ralsaro.journeyapp.Models.AutoNavigationModel;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentModel;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentsResultModelWithPaging;
import com.ralsaro.journeyapp.Models.ResultModels.ContentsProgress.ContentProgressModel;
import com.ralsaro.journeyapp.Models.ResultModels.Journey.JourneyModel;
import com.ralsaro.journeyapp.Models.ResultModels.PagingMetaModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;
import com.ralsaro.journeyapp.Utils.AnimationUtil;
import com.ralsaro.journeyapp.Utils.ContentsProgressHelperModel;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.NavigationUtil;
import com.ralsaro.journeyapp.Utils.PopupUtil;
import com.ralsaro.journeyapp.Utils.StringUtil;
import com.ralsaro.journeyapp.ViewController.DevProcessViewController;
import com.ralsaro.journeyapp.Views.NoCrashLinearLayoutManager;

import java.util.ArrayList;

/**
 * The adapter and the scroll listener are created lazily, so most methods check them for null
 * before touching the list.
 */
public class ContentsFragment extends Fragment {

    //=== UI
    private NestedScrollView scrollView;
    private RecyclerView recyclerContents;
    private ImageView imgClean;
    private LinearLayout pnlToolbarBack;
    private TextView txtToolbarTitle;
    private EditText editSearch;
    private TextView txtDevProcessOne, txtDevProcessTwo, txtDevProcessThree, txtDevProcessFour;
    /**
     * Kept in a field so the same manager instance stays attached to recyclerContents for the life
     * of the view.
     */
    private NoCrashLinearLayoutManager layoutManager;
    private View pnlSearch, pnlLoadingPaging, pnlDevelopmentProcess;

    /**
     * Spinner for the first fetch and for pull-to-refresh; every callback that turns it on also
     * turns it off on both success and error.
     */
    SwipeRefreshLayout swipeLayout;

    //===

    MainActivity activity;
    /**
     * Null until the journey has contents; initializeUi replaces it with a new instance each time
     * it runs.
     */
    ContentsRecyclerAdapter adapter;
    /**
     * Cached copy of the activity's selected journey, read again in getDataAndInitializeUi and
     * initializeUi so it follows whatever the activity currently holds.
     */
    JourneyModel journey;
    /**
     * Null when the activity has no progress record for this journey, which turns
     * increaseContentProgress into a no-op.
     */
    private ContentProgressModel progressContent;
    private ContentsProgressHelperModel helperContentProgress;

    private DevProcessViewController viewControllerProcess;

    //===

    private boolean isNextPageLoading = false;

    /**
     * Non-null means the listener is registered, which is how initializeUi avoids adding it twice
     * when a refresh calls it again.
     */
    private ViewTreeObserver.OnScrollChangedListener onScrollChangedListener;

    /**
     * Every view is looked up and the progress helper is built before getDataAndInitializeUi runs,
     * because that method may hide the helper or start the spinner straight away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast assumes the fragment is always hosted by MainActivity; every later call goes
        // through this field.
        activity = (MainActivity) getActivity();

        View view = inflater.inflate(R.layout.fragment_contents, container, false);

        //=== UI

        scrollView = view.findViewById(R.id.scrollView);
        recyclerContents = view.findViewById(R.id.recyclerContents);
        // The override only calls super, so layout behaves exactly like the base
        // NoCrashLinearLayoutManager.
        layoutManager = new NoCrashLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
            @Override public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
            }
        };

        //use a linear layout manager
        recyclerContents.setLayoutManager(layoutManager);

        pnlToolbarBack = (LinearLayout) view.findViewById(R.id.pnlToolbarBack);
        txtToolbarTitle = (TextView) view.findViewById(R.id.txtToolbarTitle);
        imgClean = (ImageView) view.findViewById(R.id.imgClean);
        editSearch = (EditText) view.findViewById(R.id.editSearch);
        pnlSearch = view.findViewById(R.id.pnlSearch);

        txtDevProcessOne = view.findViewById(R.id.txtDevProcessOne);
        txtDevProcessTwo = view.findViewById(R.id.txtDevProcessTwo);
        txtDevProcessThree = view.findViewById(R.id.txtDevProcessThree);
        txtDevProcessFour = view.findViewById(R.id.txtDevProcessFour);

        pnlLoadingPaging = view.findViewById(R.id.pnlLoadingPaging);
        // Starts hidden; AnimationUtil.expand shows it while a next page is loading, and both
        // paging callbacks hide it again.
        pnlLoadingPaging.setVisibility(View.GONE);

        swipeLayout = view.findViewById(R.id.swipeLayout);

        pnlDevelopmentProcess = view.findViewById(R.id.pnlDevelopmentProcess);

        // Two opaque colours that the refresh spinner cycles through.
        swipeLayout.setColorSchemeColors(Color.argb(255, 51, 0, 231), Color.argb(255, 135, 0, 239));

        helperContentProgress = new ContentsProgressHelperModel(activity, view);

        //===

        getDataAndInitializeUi();

        return view;
    }

    //=== UI

    void getDataAndInitializeUi() {
        // Without a selected journey the method returns early, leaving the title, hint, list and
        // refresh listener unset.
        journey = activity.getSelectedJourney();

        if (journey == null) {
            return;
        }

        // The hint is localised with the journey's own language rather than the device locale.
        editSearch.setHint(StringUtil.getStringForLanguage(activity, journey.getLang(), R.string.search));

        swipeLayout.setOnRefreshListener(refreshUI());

        //===

        txtToolbarTitle.setText(journey.getName());

        // Cached contents are shown at once; otherwise page 1 with ten items is fetched and
        // initializeUi runs once the activity has stored the result on the journey.
        if (journey.getContents() != null) {
            initializeUi();
        }
        else {
            swipeLayout.setRefreshing(true);

            activity.getContentsData(journey, 1, 10, true, new ApiCallListener() {
                @Override
                public void OnSuccess(Object responseModel) {
                    // The response object is ignored here because initializeUi reads the contents
                    // from the selected journey.
                    initializeUi();
                    swipeLayout.setRefreshing(false);
                }

                @Override
                public void OnError(BaseResultModel errorModel) {
                    PopupUtil.showAnBaseErrorPopup(activity, errorModel.getStatusMessage());
                    swipeLayout.setRefreshing(false);
                }
            });
        }

        //=== Progress
        progressContent = activity.getContentProgress(journey.getId());

        // The progress header is set up straight away, independently of the contents fetch, so it
        // can show while the list is still loading.
        if (progressContent == null) {
            helperContentProgress.hideView();
        }
        else {
            initializeContentProgressUi();
        }
    }

    /**
     * The journey type string selects the header: DEVELOPMENT_PLAN shows the stage indicator and
     * hides search, STANDARD shows search, and any other value hides search.
     */
    void initializeUi() {
        journey = activity.getSelectedJourney();

        String journeyType = journey.getJourney_type();

        //=== DEVELOPMENT PLAN PROCESS
        if (journeyType.equals("DEVELOPMENT_PLAN")) {
            // The journey's step number is mapped to a stage, and the controller highlights it in
            // pnlDevelopmentProcess.
            DevProcessStage processStage = DevProcessStage.fromId(journey.getStep());

            viewControllerProcess = new DevProcessViewController(activity, pnlDevelopmentProcess);
            viewControllerProcess.show();

            viewControllerProcess.setSelected(processStage);

            // After the first layout pass, the fourth label's resolved text size is copied to the
            // other three so all stage labels match. getTextSize returns pixels, so the size is
            // set back with COMPLEX_UNIT_PX. The listener then removes itself, so this runs once
            // per call.
            txtDevProcessFour.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    float lastProcessTxtSize = txtDevProcessFour.getTextSize();

                    txtDevProcessOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, lastProcessTxtSize);
                    txtDevProcessTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, lastProcessTxtSize);
                    txtDevProcessThree.setTextSize(TypedValue.COMPLEX_UNIT_PX, lastProcessTxtSize);

                    txtDevProcessFour.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            pnlSearch.setVisibility(View.GONE);
        }
        else if (journeyType.equals("STANDARD")) {
            pnlSearch.setVisibility(View.VISIBLE);
        }
        else {
            pnlSearch.setVisibility(View.GONE);
        }

        //===

        if (journey.getContents() != null) {
            // The adapter also receives the search field and clear icon. Stable ids are enabled
            // before it is attached to the RecyclerView.
            adapter = new ContentsRecyclerAdapter(activity, journey.getContents(), journey, RecyclerItemClick(), editSearch, imgClean, false);
            adapter.setHasStableIds(true);

            recyclerContents.setAdapter(adapter);
        }

        // Registered once per view, so later calls from refresh do not stack listeners.
        if (onScrollChangedListener == null) {
            onScrollChangedListener = scrollListener();
            scrollView.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);
        }
        pnlToolbarBack.setOnClickListener(PnlBack_Click());

        // Runs last because it needs the adapter to find the notified item's position.
        handleNotification();
    }

    private void initializeContentProgressUi() {
        int completed = progressContent.getCompleted_items();
        int active = progressContent.getActive_items();
        int total = progressContent.getTotal_items();

        updateContentProgress(completed, active, total);
    }

    /**
     * Public so callers can set the header counts directly; progressContent is left unchanged.
     */
    public void updateContentProgress(int completed, int active, int total) {
        helperContentProgress.updateView(completed, active, total);
    }

    /**
     * Only the completed count grows. For example, 3 completed, 1 active and 10 total become 4, 1
     * and 10.
     */
    public void increaseContentProgress() {
        if (progressContent == null) {
            return;
        }

        progressContent.setCompleted_items(progressContent.getCompleted_items() + 1);
        updateContentProgress(progressContent.getCompleted_items(), progressContent.getActive_items(), progressContent.getTotal_items());
    }

    //===

    SwipeRefreshLayout.OnRefreshListener refreshUI() {
        // Reloads page 1 with ten items. If a list already exists, its items are replaced with the
        // journey's contents and fully redrawn. Otherwise initializeUi builds it from scratch.
        return () -> {
            swipeLayout.setRefreshing(true);

            PagingMetaModel pagingModel = journey.getMeta();

            activity.getContentsData(journey, 1, 10, new ApiCallListener() {
                @Override
                public void OnSuccess(Object responseModel) {
                    if (adapter == null) {
                        initializeUi();
                    } else {
                        adapter.setAllItems(journey.getContents());
                        adapter.notifyDataSetChanged();
                    }
                    swipeLayout.setRefreshing(false);
                }

                @Override
                public void OnError(BaseResultModel errorModel) {
                    PopupUtil.showAnBaseErrorPopup(activity, errorModel.getStatusMessage());
                    swipeLayout.setRefreshing(false);
                }
            });
        };
    }

    //=====================================================================================================================

    private ViewTreeObserver.OnScrollChangedListener scrollListener() {
        // The end is reached when the content's bottom is within the visible window. For example,
        // a child bottom of 2400, a height of 1600 and scrollY 800 give 2400 <= 2400, which counts
        // as the end. This fires on every scroll event, so the loading flag is what stops
        // duplicate requests.
        return new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                int childHeight = scrollView.getChildAt(0).getBottom();
                int scrollViewHeight = scrollView.getHeight();
                int scrollY = scrollView.getScrollY();

                boolean isScrolledToEnd = childHeight <= scrollViewHeight + scrollY;
                if (isScrolledToEnd) {
                    //fetch the next page
                    if (isNextPageLoading == true) {
                        return;
                    }

                    // Paging is skipped while search text is present.
                    if (editSearch.getText().toString().isEmpty()) {
                        loadNextPage();
                    }
                }
            }
        };
    }

    //===

    private void loadNextPageViaSearch() {
        JourneyModel journey = activity.getSelectedJourney();

        PagingMetaModel pagingMeta = journey.getMeta();
        int pageNumber = pagingMeta.getCurrent_page();

        if (pageNumber < pagingMeta.getLast_page()) {
            isNextPageLoading = true;
            AnimationUtil.expand(pnlLoadingPaging, scrollView);

            activity.getContentsData(journey, pageNumber + 1, 10, new ApiCallListener() {
                @Override
                public void OnSuccess(Object responseModel) {
                    ContentsResultModelWithPaging response = (ContentsResultModelWithPaging) responseModel;

                    int startPosition = adapter.getItemCount();

                    adapter.addItems(response.getData());
                    adapter.notifyItemRangeChanged(startPosition, adapter.getItemCount());

                    pnlLoadingPaging.setVisibility(View.GONE);
                    isNextPageLoading = false;
                }

                @Override
                public void OnError(BaseResultModel errorModel) {
                    PopupUtil.showAnBaseErrorPopup(activity, errorModel.getStatusMessage());

                    pnlLoadingPaging.setVisibility(View.GONE);
                    isNextPageLoading = false;
                }
            });
        }
    }

    /**
     * Without paging meta nothing is requested. For example, current page 2 with last page 5
     * requests page 3, and on the last page nothing happens.
     */
    private void loadNextPage() {
        JourneyModel journey = activity.getSelectedJourney();

        PagingMetaModel pagingMeta = journey.getMeta();
        if (pagingMeta == null) {
            return;
        }

        int pageNumber = pagingMeta.getCurrent_page();

        if (pageNumber < pagingMeta.getLast_page()) {
            // Set before the request goes out and cleared in both callbacks, so a failed page can
            // be retried by scrolling to the end again.
            isNextPageLoading = true;
            AnimationUtil.expand(pnlLoadingPaging, scrollView);

            activity.getContentsData(journey, pageNumber + 1, 10, new ApiCallListener() {
                @Override
                public void OnSuccess(Object responseModel) {
                    ContentsResultModelWithPaging response = (ContentsResultModelWithPaging) responseModel;

                    // Captured before appending so only the new rows are announced. For example,
                    // 10 existing items plus 10 new ones gives notifyItemRangeInserted(10, 10).
                    int startPosition = adapter.getItemCount();

                    adapter.addItems(response.getData());
                    adapter.notifyItemRangeInserted(startPosition, adapter.getItemCount() - startPosition);

                    pnlLoadingPaging.setVisibility(View.GONE);
                    isNextPageLoading = false;
                }

                @Override
                public void OnError(BaseResultModel errorModel) {
                    PopupUtil.showAnBaseErrorPopup(activity, errorModel.getStatusMessage());

                    pnlLoadingPaging.setVisibility(View.GONE);
                    isNextPageLoading = false;
                }
            });
        }
    }

    //=====================================================================================================================

    // === CONTENT CLICK
    private ContentsRecyclerAdapterListener RecyclerItemClick() {
        return new ContentsRecyclerAdapterListener() {
            @Override
            public void onItemClick(ContentsRecyclerAdapter.BaseViewHolderModel clickedView, int position) {
                Item_Click(clickedView, position);
            }
        };
    }

    /**
     * clickedView may be null when the call comes from handleNotification; the adapter position
     * picks the model passed to NavigationUtil.
     */
    private void Item_Click(ContentsRecyclerAdapter.BaseViewHolderModel clickedView, int position) {
        ContentModel contentModel = adapter.getItem(position);

        NavigationUtil.onContentCardClicked(activity, adapter, contentModel, position, clickedView);
    }

    //=====================================================================================================================

    // === PUBLIC MARK AS READ

    public void updateMarkAsReadFromIncomplete(ContentModel contentFromNextScreen) {
        // Finds the first list item with the same journey item id, copies its progress from the
        // returned content, redraws the list and stops. Nothing happens when there is no match or
        // no adapter yet.
        if (adapter == null || adapter.getItems() == null) {
            return;
        }

        ArrayList<ContentModel> contentsFromAdapter = adapter.getItems();

        for (int i=0; i<contentsFromAdapter.size(); i++) {
            ContentModel content = contentsFromAdapter.get(i);

            if (contentFromNextScreen != null && content != null
                && contentFromNextScreen.getJourney_item_id() == content.getJourney_item_id()) {

                content.setProgress(contentFromNextScreen.getProgress());

                adapter.updateContent(content);
                adapter.notifyDataSetChanged();

                return;
            }
        }
    }

    //=====================================================================================================================

    public void updateForPacedJourney(ContentModel completedContent) {
        if (completedContent == null) {
            return;
        }

        // Only completed content from a self-paced journey unlocks anything. The item right after
        // it is enabled, so with five items, completing index 3 enables index 4, while completing
        // index 4 changes nothing.
        if (completedContent.isSelfPacedJourneys() && GeneralUtil.isContentCompleted(completedContent)) {

            ArrayList<ContentModel> items = adapter.getItems();
            int indexOfCompletedContent = items.indexOf(completedContent);

            int nextIndexOfCompleted = indexOfCompletedContent + 1;

            if (nextIndexOfCompleted <= items.size() - 1) {
                ContentModel nextContent = items.get(nextIndexOfCompleted);
                nextContent.setDisabled(false);
                adapter.notifyItemChanged(nextIndexOfCompleted);
            }
        }
    }

    //=====================================================================================================================

    private boolean handleNotification() {
        // Only CONTENT navigation is handled here; other types are left on the activity untouched.
        if (activity.getNotificationNavigation() == null) {
            return false;
        }

        AutoNavigationModel autoNavModel = activity.getNotificationNavigation();

        //Anything other than CONTENT is not considered for this screen
        if (autoNavModel.getType() != NotificationNavigationType.CONTENT) {
            return false;
        }

        // Cleared before the lookup, so the same notification cannot fire again even if the item
        // is not in the loaded list.
        activity.setNotificationNavigation(null);                     // Consume notification nav

        int itemId = autoNavModel.getContentItemId();
        int position = adapter.getPositionByContentItemId(itemId);

        if (position == -1) {
            return false;
        }

        // Opens the item as if tapped, with no source view, then scrolls the list to it.
        Item_Click(null, position);
        recyclerContents.scrollToPosition(position);

        return true;
    }

    //=====================================================================================================================

    // === OTHER CLICKS
    View.OnClickListener PnlBack_Click() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toolbar back panel defers to the activity's back handling.
                activity.onBackPressed();

            }
        };
    }

    //=====================================================================================================================

    @Override
    public void onResume() {
        // Each time the fragment resumes, the adapter's items are turned back on.
        if (adapter != null) {
            adapter.setItemsEnabled(true);
        }

        super.onResume();

    }

    @Override
    public void onDestroyView() {
        if (onScrollChangedListener != null) {
            // The view is already out of the window here, so the listener is removed from the
            // window's observer, where it was added.
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
        }
        // Cleared so that initializeUi registers a fresh listener when the view is created again.
        onScrollChangedListener = null;

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
