/*
 * Shows the user's journeys in a paged vertical list inside a scroll view, reading list data,
 * completion rates, user and notification state from the hosting MainActivity, which also performs
 * the fetches. onCreateView wires the views and listeners, then initializeUi either builds the
 * adapter from data the activity already holds or requests page 1 of 10 items and calls itself
 * again on success. Reaching the bottom of the scroll view requests the next page, while
 * pull-to-refresh and adding a journey by typed or scanned code reload page 1. Tapping an item
 * stores it as the activity's selected journey and swaps ContentsFragment into the parent
 * fragment's container. The isNextPageLoading flag keeps page requests from overlapping.
 */
package com.ralsaro.journeyapp.UI.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ralsaro.journeyapp.Adapters.JourneysRecyclerAdapter;
import com.ralsaro.journeyapp.Enums.FragmentType;
import com.ralsaro.journeyapp.Enums.NotificationNavigationType;
import com.ralsaro.journeyapp.Firebase.FireBaseTraceUtil;
import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.PopUpEnterJourneyCodeListener;
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener;
import com.ralsaro.journeyapp.Models.AutoNavigationModel;
import com.ralsaro.journeyapp.Models.RequestModels.PostAddJourneyRequestModel;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.Journey.JourneyCompletionRateModel;
import com.ralsaro.journeyapp.Models.ResultModels.Journey.JourneyModel;
import com.ralsaro.journeyapp.Models.ResultModels.Journey.JourneysMainResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.PagingMetaModel;
import com.ralsaro.journeyapp.Models.ResultModels.UserModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.PostAddJourneyTask;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;
import com.ralsaro.journeyapp.UI.Activity.ScanJourneyQrActivity;
import com.ralsaro.journeyapp.Utils.BooleanUtil;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.PopupUtil;
import com.ralsaro.journeyapp.Utils.StaticVariables;
import com.ralsaro.journeyapp.Views.NoCrashLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted by MainActivity, since getActivity() is cast to it, and item navigation only
 * happens when it sits inside a parent fragment.
 */
public class JourneysFragment extends Fragment {
    MainActivity activity;
    private Context context;
    private RecyclerView recyclerJourneys;
    SwipeRefreshLayout swipeLayout;
    JourneysRecyclerAdapter adapter;
    private NoCrashLinearLayoutManager layoutManager;
    private View pnlMain, pnlNoJourney;
    private View pnlAddJourney1;
    private Button btnAddJourney2;
    private View pnlLoadingPaging;
    private NestedScrollView scrollView;
    /**
     * Set from the moment a next-page request is sent until its success or error callback runs;
     * the scroll listener sends nothing while it is true.
     */
    private boolean isNextPageLoading;
    /**
     * Popup from the last add-button tap; onActivityResult dismisses it after a successful scan,
     * so it is only set once a popup has been shown.
     */
    private BottomSheetDialog dialogEnterJourneyCode;
    /**
     * Kept as a field so onDestroyView can remove this same listener instance.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_journeys, container, false);
        pnlNoJourney = view.findViewById(R.id.pnlNoJourney);
        recyclerJourneys = view.findViewById(R.id.recyclerJourneys);
        // The list starts without an adapter; initializeUi attaches one only once journey data
        // exists.
        recyclerJourneys.setAdapter(null);
        // onLayoutCompleted runs after every layout pass, so each redraw tells the activity the
        // list is loaded and stops both load traces, whichever of them was started.
        layoutManager = new NoCrashLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false){
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);

                activity.onJourneysRecyclerLoaded();
                FireBaseTraceUtil.stopTrace(activity, "get_journeys_trace", activity.getUser_2());
                FireBaseTraceUtil.stopTrace(activity, "refresh_journeys_trace", activity.getUser_2());
            }
        };
        recyclerJourneys.setLayoutManager(layoutManager);
        pnlMain = view.findViewById(R.id.pnlMain);

        swipeLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Opaque spinner colours given as alpha, red, green, blue.
        swipeLayout.setColorSchemeColors(Color.argb(255, 51, 0, 231), Color.argb(255, 135, 0, 239));
        swipeLayout.setOnRefreshListener(refreshUI());

        pnlAddJourney1 = view.findViewById(R.id.pnlAddJourney1);
        Button btnAddJourney1 = view.findViewById(R.id.btnAddJourney1);
        btnAddJourney2 = view.findViewById(R.id.btnAddJourney2);
        scrollView = view.findViewById(R.id.scrollView);
        pnlLoadingPaging = view.findViewById(R.id.pnlLoadingPaging);
        // The paging spinner stays hidden until loadNextPage sends a request.
        pnlLoadingPaging.setVisibility(View.GONE);

        // Both add buttons share one behaviour; updateNoJourneyAndAddJourneyUI decides which of
        // them is visible.
        btnAddJourney1.setOnClickListener(BtnAddJourney_Click());
        btnAddJourney2.setOnClickListener(BtnAddJourney_Click());

        scrollChangedListener = scrollListener();
        // Scroll events from this observer drive paging as the user scrolls.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);

        initializeUi();
        return view;
    }

    /**
     * With cached activity data the adapter is built from it; otherwise page 1 of size 10 is
     * fetched and this method re-enters on success so the cached branch runs. On error nothing
     * changes and the list stays without an adapter.
     */
    void initializeUi() {
        if(activity.getJourneysData() != null) {
            FireBaseTraceUtil.startTrace(activity, "get_journeys_trace");
            adapter = new JourneysRecyclerAdapter(activity, activity.getJourneys(), activity.getJourneyCompletionRates(), RecyclerItemClick());
            updateNoJourneyAndAddJourneyUI(activity.getJourneys());

            recyclerJourneys.setAdapter(adapter);

            // A pending notification navigation wins; otherwise, on the first load only, a user
            // with exactly one journey is taken straight to it, and the activity is marked
            // initialised so this happens once.
            if (!handleNotification()) {
                if (!activity.isInitialized() && activity.getJourneys().size() == 1) {
                    Item_Click(0);
                    activity.setInitialized(true);
                }
            }
        }
        else
        {

            activity.getJourneysData(1, 10, new ApiCallListener() {
                @Override
                public void OnSuccess(Object o) {
                    initializeUi();
                }

                @Override
                public void OnError(BaseResultModel baseResultModel) {

                }
            });
        }
    }

    /**
     * Replace mode swaps the whole rates list; append mode adds a newly loaded page's rates at the
     * end, e.g. with 10 rates held and 10 new ones, items 10 to 19 are refreshed. Nothing happens
     * before the adapter exists, and append is skipped while the adapter holds no rates list.
     */
    public void updateJourneyProgresses(ArrayList<JourneyCompletionRateModel> newProgresses, boolean isAppend) {
        if (adapter != null) {
            if (!isAppend) {
                adapter.setAllCompletionRates(newProgresses);
                adapter.notifyDataSetChanged();
            } else {
                if (adapter.getAllCompletionRates() == null)
                    return;

                int prePosition = adapter.getAllCompletionRates().size();
                adapter.getAllCompletionRates().addAll(newProgresses);
                adapter.notifyItemRangeChanged(prePosition, newProgresses.size());
            }
        }
    }

  /**
   * Assumes the adapter is already set; restarts the get trace, which the list's next layout pass
   * stops.
   */
  void  updateUi() {
        adapter.notifyDataSetChanged();
        FireBaseTraceUtil.startTrace(activity, "get_journeys_trace");
    }

    private ViewTreeObserver.OnScrollChangedListener scrollListener() {
        return new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The scroll view's single child is its content, so diff is how far the content's
                // bottom lies below the visible bottom. E.g. content bottom 2000, view height 800
                // and scrollY 1200 give 0, so the end is reached and a page is requested.
                View lastChild = scrollView.getChildAt(0);
                int diff = (lastChild.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

                if (diff <= 0) {
                    if (isNextPageLoading)
                        return;

                    loadNextPage();
                }
            }
        };
    }

    /**
     * Reads the current and last page from the paging meta held by the activity and requests the
     * following page of 10 items; when the current page is already the last, nothing is sent.
     */
    private void loadNextPage() {
        JourneysMainResultModel journeysMainResultModel = activity.getJourneysData();
        if (journeysMainResultModel == null || journeysMainResultModel.getData() == null || journeysMainResultModel.getData().getMeta() == null)
            return;

        // With both defaulting to 1, a missing meta sends no request.
        int lastPage = 1;
        int currentPage = 1;
        PagingMetaModel pagingMetaModel = activity.getJourneysData().getData().getMeta();
        if(pagingMetaModel != null) {
            currentPage = pagingMetaModel.getCurrent_page();
            lastPage = pagingMetaModel.getLast_page();
        }

        if ((currentPage < lastPage)) {
            // The flag and spinner are cleared in both callbacks, so paging can resume after a
            // failure.
            isNextPageLoading = true;
            pnlLoadingPaging.setVisibility(View.VISIBLE);
            Log.i("Loading page:", String.valueOf(currentPage + 1));
            activity.getJourneysData(currentPage+1, 10, new ApiCallListener() {
                @Override
                public void OnSuccess(Object o) {
                    // Success only redraws the adapter, which was built on the list returned by
                    // activity.getJourneys().
                    adapter.notifyDataSetChanged();
                    pnlLoadingPaging.setVisibility(View.GONE);
                    isNextPageLoading = false;
                }
                @Override
                public void OnError(BaseResultModel baseResultModel) {
                    pnlLoadingPaging.setVisibility(View.GONE);
                    isNextPageLoading = false;
                }
            });
        }
    }

    /**
     * Without cached data, pull-to-refresh stops its spinner at once and falls back to the initial
     * load; otherwise it refetches page 1 of 10 and replaces all adapter items. The refresh trace
     * started here is stopped by the layout manager's onLayoutCompleted once the list redraws.
     */
    SwipeRefreshLayout.OnRefreshListener refreshUI() {
        return () -> {
            if (activity.getJourneysData() == null) {
                swipeLayout.setRefreshing(false);
                initializeUi();
                return;
            }
            FireBaseTraceUtil.startTrace(activity, "refresh_journeys_trace");
            activity.getJourneysData(1, 10, new ApiCallListener() {
                @Override
                public void OnSuccess(Object o) {
                    adapter.setAllItems(activity.getJourneys());
                    adapter.notifyDataSetChanged();
                    FireBaseTraceUtil.stopTrace(activity, "get_journeys_trace", activity.getUser_2());

                    swipeLayout.setRefreshing(false);
                }

                @Override
                public void OnError(BaseResultModel baseResultModel) {
                    swipeLayout.setRefreshing(false);
                }
            });

        };
    }

    /**
     * Callable before onCreateView has run, since swipeLayout is null-checked.
     */
    public void hideLoading() {
        if (swipeLayout != null)
            swipeLayout.setRefreshing(false);
    }

    /**
     * Only logs and clears the static flag set for notification-driven refreshes; no data is
     * reloaded here.
     */
    public void refreshByNotification() {
        if (StaticVariables.isJourneysRefreshNeededByNotification) {
            GeneralUtil.JRNPrint("** Refresh start with notification **");

            StaticVariables.isJourneysRefreshNeededByNotification = false;
        }
    }

    /**
     * An empty list shows the no-journey panel and hides the scrolled list. The add controls
     * appear only when the user's has_journey_packet value converts to true: the panel button for
     * a non-empty list, the standalone button for an empty one.
     */
    private void updateNoJourneyAndAddJourneyUI(ArrayList<JourneyModel> journeys) {
        boolean isEmpty = true;
        if(journeys.size() == 0) {
            pnlNoJourney.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
        }
        else {
            pnlNoJourney.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            isEmpty = false;
        }

        if(BooleanUtil.toBoolean(activity.getUser_2().getHas_journey_packet())) {
            if(!isEmpty) {
                pnlAddJourney1.setVisibility(View.VISIBLE);
                btnAddJourney2.setVisibility(View.GONE);
            }
            else {
                pnlAddJourney1.setVisibility(View.GONE);
                btnAddJourney2.setVisibility(View.VISIBLE);
            }
        }
        else {
            pnlAddJourney1.setVisibility(View.GONE);
            btnAddJourney2.setVisibility(View.GONE);
        }
    }

    private RecyclerItemClickListener RecyclerItemClick() {
        return (view, position) -> Item_Click(position);
    }

    /**
     * Position indexes the adapter's items; taps and automatic navigation both go through here.
     */
    private void Item_Click(int position) {
        navigateToContentsPage(adapter.getItem(position));
    }

    /**
     * The journey is stored on the activity before the parent check, so it is set even when no
     * navigation follows. The transaction replaces this fragment in the parent's container and
     * goes on the back stack, so Back returns to the list.
     */
    private void navigateToContentsPage(JourneyModel journey) {
        activity.setSelectedJourney(journey);


        Fragment parent = getParentFragment();
        if (parent == null)
            return;

        FragmentTransaction fragmentTransaction = parent.getChildFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.screen_enter, R.anim.screen_exit, R.anim.screen_pop_enter, R.anim.screen_pop_exit);
        fragmentTransaction.replace(R.id.fragmentJourneysNavigationContainer, new ContentsFragment(), FragmentType.CONTENTS.toString());
        fragmentTransaction.addToBackStack(null).commit();
    }

    View.OnClickListener BtnAddJourney_Click() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting to pnlMain opens the popup only after the current click has finished
                // being handled.
                pnlMain.post(new Runnable() {
                    @Override
                    public void run() {
                        dialogEnterJourneyCode = PopupUtil.showEnterJourneyCodePopup(activity, new PopUpEnterJourneyCodeListener() {
                            @Override
                            public void Accept_Clicked(String code) {
                                addJourney(code);
                            }

                            @Override
                            public void ScanQR_Clicked() {
                                // The integrator is bound to this fragment, so the scan result
                                // arrives in its onActivityResult, with ScanJourneyQrActivity as
                                // the capture screen.
                                IntentIntegrator integrator = IntentIntegrator.forSupportFragment(JourneysFragment.this);
                                integrator.setCaptureActivity(ScanJourneyQrActivity.class);
                                integrator.initiateScan();
                            }
                        });

                    }
                });
            }
        };
    }

    /**
     * Sends the code through PostAddJourneyTask; on success page 1 of 10 is refetched and all
     * adapter items are replaced. The swipe spinner serves as the progress indicator and is
     * stopped on every outcome.
     */
    private void addJourney(String code) {
        PostAddJourneyRequestModel postAddJourneyRequestModel = new PostAddJourneyRequestModel();
        postAddJourneyRequestModel.setCode(code);
        swipeLayout.setRefreshing(true);

        PostAddJourneyTask addJourneyTask = new PostAddJourneyTask(activity, new ApiCallListener() {
            @Override
            public void OnSuccess(Object o) {
                activity.getJourneysData().getData().getMeta();
                activity.getJourneysData(1, 10, new ApiCallListener() {
                    @Override
                    public void OnSuccess(Object o) {
                        adapter.setAllItems(activity.getJourneys());
                        updateUi();
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void OnError(BaseResultModel baseResultModel) {
                        swipeLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void OnError(BaseResultModel baseResultModel) {
                swipeLayout.setRefreshing(false);
            }
        });
        // The request and token are set before start() so the task has both when it runs.
        UserModel userModel = activity.getUser_2();
        addJourneyTask.setRequest(postAddJourneyRequestModel);
        addJourneyTask.setToken(userModel.getAuthToken());
        addJourneyTask.start();
    }

    /**
     * Returns true only when a journey or content notification names a journey found in the
     * current list, after navigating to it and scrolling it into view. Only a journey notification
     * is cleared here; a content notification stays on the activity.
     */
    private boolean handleNotification() {
        if (activity.getNotificationNavigation() == null)
            return false;

        AutoNavigationModel notification = activity.getNotificationNavigation();
        if (notification.getType() == NotificationNavigationType.JOURNEY || notification.getType() == NotificationNavigationType.CONTENT) {
            if (notification.getType() == NotificationNavigationType.JOURNEY) // Used one time
                activity.setNotificationNavigation(null);

            int notificationJourneyId = notification.getJourneyId();
            JourneyModel selectedJourney = GeneralUtil.FindJourney(activity.getJourneys(), notificationJourneyId);

            if (selectedJourney == null)
                return false;

            int position = adapter.getAllItems().indexOf(selectedJourney);

            Item_Click(position);
            recyclerJourneys.scrollToPosition(position);
        }
        else {
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes that are not the scanner's, and those
        // go to the default handling.
        IntentResult result=IntentIntegrator.parseActivityResult(requestCode, resultCode,data);
        if(result!=null)  {
            if (result.getContents() != null) {
                dialogEnterJourneyCode.dismiss();

                // The scanned text is read as a URI whose first path segment is the journey code,
                // e.g. a path of /ABC123/x yields ABC123; text without a path adds nothing.
                String scannedText = result.getContents();
                Uri uri = Uri.parse(scannedText);
                List<String> segments = uri.getPathSegments();
                if (segments.isEmpty())
                    return;
                String parsedCode = segments.get(0);

                addJourney(parsedCode);
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }


    }


    @Override
    public void onDestroyView() {
        // The view is already out of the window here, so the listener is removed from the window's
        // observer, where it was added.
        if (scrollChangedListener != null)
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The spinner is stopped whenever the fragment pauses, even while a request is still
        // running.
        if(swipeLayout != null) {
            swipeLayout.setRefreshing(false);
            swipeLayout.destroyDrawingCache();
            swipeLayout.clearAnimation();
        }
    }

    @Override
    public void onResume() {
        // The notification refresh flag is checked before the superclass resume.
        refreshByNotification();
        super.onResume();
    }
}
