/*
 * Shows the user's live events in a pull-to-refresh list and lets them schedule, edit, delete and
 * join events. The event list is fetched on every resume and on each swipe. Participant groups are
 * fetched once when the view is created and cached for the create/edit popup. Item clicks and the
 * create button share the isBusy flag, so only one popup or join attempt runs at a time. Joining
 * uses the event's stream address directly, or re-fetches the event to get one, then checks camera
 * and microphone permission before opening LiveStreamActivity.
 */
package com.ralsaro.journeyapp.UI.Fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralsaro.journeyapp.Adapters.LiveEventsRecyclerAdapter;
import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.CreateLiveEventPopUpListener;
import com.ralsaro.journeyapp.Interfaces.PopupListener;
import com.ralsaro.journeyapp.Interfaces.RecyclerLiveEventsListener;
import com.ralsaro.journeyapp.Models.RequestModels.CreateLiveEventRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.DeleteLiveEventRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.ParticipantGroupsRequestModel;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.LiveEventModel;
import com.ralsaro.journeyapp.Models.ResultModels.LiveEventResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.LiveEventsResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.ParticipantGroupModel;
import com.ralsaro.journeyapp.Models.ResultModels.ParticipantGroupsResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.UserModel;
import com.ralsaro.journeyapp.Models.UpdateLiveEventRequestModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.DeleteLiveEventTask;
import com.ralsaro.journeyapp.Tasks.GetLiveEventTask;
import com.ralsaro.journeyapp.Tasks.GetLiveEventsTask;
import com.ralsaro.journeyapp.Tasks.GetParticipantGroupsTask;
import com.ralsaro.journeyapp.Tasks.PostLiveEventTask;
import com.ralsaro.journeyapp.Tasks.UpdateLiveEventTask;
import com.ralsaro.journeyapp.UI.Activity.LiveStreamActivity;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.LiveEventUtil;
import com.ralsaro.journeyapp.Utils.PopupUtil;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;
import com.ralsaro.journeyapp.Utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;

public class LiveEventsFragment extends Fragment {
    RecyclerView recyclerView;
    SwipeRefreshLayout pnlRefresh;
    LiveEventsRecyclerAdapter adapterLiveEvents;
    MainActivity activity;
    RelativeLayout btnCreateLiveEvent;
    /**
     * Guards against overlapping actions. Each click handler returns at once while it is true. It
     * is cleared when a popup is dismissed, after the stream screen is launched or permission is
     * requested, when the join request returns, or when the create click finds no groups.
     */
    boolean isBusy;
    /**
     * Loaded once per view creation. Its token is used for the join re-fetch, update and delete
     * requests, while other requests reload the user from SaveLoadUtil.
     */
    UserModel user;
    /**
     * Both permissions must be granted before LiveStreamActivity is opened; they are checked
     * together and requested together.
     */
    private final String[] permissions_video = {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA
    };
    Handler mHandler;
    /**
     * Stays null until the groups request succeeds with a non-null result. A null value makes the
     * create button retry the fetch instead of opening the popup.
     */
    ArrayList<ParticipantGroupModel> participantGroups;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHandler = new Handler();
        activity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_live_events, container, false);
        pnlRefresh = view.findViewById(R.id.pnlRefresh);
        btnCreateLiveEvent=view.findViewById(R.id.btnCreateLiveEvent);
        pnlRefresh.setColorSchemeColors(Color.argb(255, 51, 0, 231), Color.argb(255, 135, 0, 239));
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The list stays empty until the first successful getLiveEvents call, which onResume
        // triggers.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        btnCreateLiveEvent.setOnClickListener(CreateLiveEvent_Click());
        // Read after the views are bound. The item listeners read this field later, when an event
        // is joined, edited or deleted.
        user = SaveLoadUtil.getUser(activity);
        initializeUI();
        return view;
    }

    /**
     * Hides the create button until getLiveEvents reports that the user is a streamer. It also
     * wires pull-to-refresh and starts the groups fetch; the event list itself is loaded from
     * onResume.
     */
    void initializeUI() {
        btnCreateLiveEvent.setVisibility(View.GONE);
        pnlRefresh.setOnRefreshListener(refreshUI());
        getParticipantsGroups();

    }

    /**
     * Fetches the customer's participant groups in the background and stores them in
     * participantGroups for the schedule/edit popup.
     */
    private void getParticipantsGroups() {
        ParticipantGroupsRequestModel participantGroupsRequest = new ParticipantGroupsRequestModel();
        // Reloads the user into a local that shadows the field, so the customer id and token come
        // from SaveLoadUtil at call time.
        UserModel user = SaveLoadUtil.getUser(activity);
        String token = user.getAuthToken();
        participantGroupsRequest.setCustomer_id(user.getUser_id());
        participantGroupsRequest.setLength(100);

        GetParticipantGroupsTask task = new GetParticipantGroupsTask(activity, new ApiCallListener() {
            @Override
            public void OnSuccess(Object result) {
                ParticipantGroupsResultModel resultModel = (ParticipantGroupsResultModel) result;
                // A null result leaves participantGroups unchanged, so a later create click will
                // refetch.
                if (resultModel == null) {
                    GeneralUtil.JRNPrint("Live Event Page Loaded");
                    return;
                }

                ArrayList<ParticipantGroupModel> groups = resultModel.getData();
                participantGroups = groups;
                GeneralUtil.JRNPrint("Live Event Page Loaded");
            }

            // Errors are ignored; participantGroups keeps its previous value, possibly null.
            @Override
            public void OnError(BaseResultModel model) {

            }
        });
        task.setRequest(participantGroupsRequest);
        task.setToken(token);
        task.start();
    }

    SwipeRefreshLayout.OnRefreshListener refreshUI() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLiveEvents();
            }
        };
    }

    /**
     * Shows the refresh spinner and requests all live events. On success it rebuilds the adapter
     * and sets the create button's visibility. The spinner is stopped on both success and error.
     */
    void getLiveEvents() {
        pnlRefresh.setRefreshing(true);

        GetLiveEventsTask getLiveEventsTask = new GetLiveEventsTask(activity, new ApiCallListener() {
            @Override
            public void OnSuccess(Object result) {
                LiveEventsResultModel resultModel = (LiveEventsResultModel) result;
                // A new adapter replaces the old one on every refresh, so positions used by
                // earlier callbacks refer to whatever list is current when they run.
                adapterLiveEvents = new LiveEventsRecyclerAdapter(activity, resultModel.getData(),Item_Click());
                recyclerView.setAdapter(adapterLiveEvents);
                pnlRefresh.setRefreshing(false);
                // Re-enables touch on the activity window once the list is shown.
                GeneralUtil.enableInteraction(activity.getWindow());

                // The create button is shown only when the server marks this user as a streamer.
                if(resultModel.isStreamer()){
                    btnCreateLiveEvent.setVisibility(View.VISIBLE);
                }else{
                    btnCreateLiveEvent.setVisibility(View.GONE);
                }

            }

            @Override
            public void OnError(BaseResultModel model) {
                pnlRefresh.setRefreshing(false);
            }
        });

        // The token is read through getContext() rather than the cached user.
        getLiveEventsTask.setToken(SaveLoadUtil.getUser(getContext()).getAuthToken());
        getLiveEventsTask.setShowTimeOutError(true);
        getLiveEventsTask.start();
    }

    /**
     * Builds the listener the adapter calls for the edit and go-live buttons on each row. Both
     * buttons set isBusy before acting.
     */
    RecyclerLiveEventsListener Item_Click() {
        return new RecyclerLiveEventsListener() {
            @Override
            public void EditClick(View view, int position) {
                if (isBusy)
                    return;
                isBusy = true;
                // Edit reuses the create/edit popup with the row's event. isBusy is cleared when
                // that popup is dismissed.
                LiveEventModel liveEvent = adapterLiveEvents.getItem(position);
                createOrUpdateLiveEvent(false, position, liveEvent);
            }

            @Override
            public void GoLiveClick(View view, final int position) {
                if (isBusy)
                    return;
                isBusy = true;


                final LiveEventModel liveEvent = adapterLiveEvents.getItem(position);
                boolean isPast=LiveEventUtil.isEventPast(liveEvent);
                int remainingMinutes=LiveEventUtil.remainingMinutes(liveEvent.getStarting_date());

                //IF NOT ABLE TO JOIN LIVE EVENT YET OR ANYMORE
                if(isPast || (!isPast && remainingMinutes>5)){
                    String ok=getString(R.string.OK);
                    String info="";
                    String title=getString(R.string.item_live);

                    if(isPast) {
                         info = getString(R.string.PastEvent);
                    }else{
                         info = getString(R.string.CanJoinLastFiveMin);
                    }

                    // isBusy is cleared only in Dismiss; the accept and close callbacks do
                    // nothing.
                    PopupUtil.showPopUp(activity, title, info, ok, new PopupListener() {
                        @Override
                        public void Dismiss() {
                            isBusy = false;
                        }

                        @Override
                        public void Accept_Clicked() {

                        }

                        @Override
                        public void Close_Clicked() {

                        }
                    });
                    // Returns without starting anything; the popup's dismissal frees the busy
                    // flag.
                    return;
                }


                // A non-empty stream address means the event can be opened directly. Otherwise the
                // event is fetched again by id to see whether an address has since been assigned.
                String rtmp = liveEvent.getRtmp();
                if (rtmp != null && !rtmp.equals("")) {
                    int contentId = liveEvent.getContent().getId();

                    // Requests both permissions with request code 1 and returns, so the user must
                    // tap go-live again after granting.
                    if (!hasPermissions(activity, permissions_video)) {
                        ActivityCompat.requestPermissions(activity, permissions_video, 1);
                        isBusy = false;
                        return;
                    }

                    // LiveStreamActivity receives the content id and the whole event model as
                    // extras.
                    Intent intent = new Intent(activity, LiveStreamActivity.class);
                    intent.putExtra("CONTENT_ID", contentId);
                    intent.putExtra("LIVE_EVENT", liveEvent);
                    startActivity(intent);
                    isBusy = false;

                } else {
                    int liveEventId = liveEvent.getId();
                    // Fetches the latest state of this single event by its id.
                    GetLiveEventTask task = new GetLiveEventTask(activity, new ApiCallListener() {
                        @Override
                        public void OnSuccess(Object result) {
                            LiveEventResultModel resultModel = (LiveEventResultModel) result;
                            LiveEventModel event = resultModel.getData();

                            String rtmp = event.getRtmp();
                            if (rtmp != null && !rtmp.equals("")) {
                                // Replaces the row with the fresh event so a later tap can use the
                                // new stream address directly.
                                adapterLiveEvents.updateItem(position, event);
                                int contentId = event.getContent().getId();

                                if (!hasPermissions(activity, permissions_video)) {
                                    ActivityCompat.requestPermissions(activity, permissions_video, 1);
                                    isBusy = false;
                                    return;
                                }
                                Intent intent = new Intent(activity, LiveStreamActivity.class);
                                intent.putExtra("CONTENT_ID", contentId);
                                intent.putExtra("LIVE_EVENT", event);
                                startActivity(intent);
                                isBusy = false;
                                return;
                            }

                            // RTMP NULL OR EMPTY
                            Toast.makeText(activity, "Hazırlanıyor..", Toast.LENGTH_SHORT).show();
                            isBusy = false;
                        }

                        @Override
                        public void OnError(BaseResultModel model) {
                            Toast.makeText(activity, "getLive Event error", Toast.LENGTH_SHORT).show();
                            isBusy = false;
                        }
                    });

                    task.setRequest(liveEventId);
                    task.setToken(user.getAuthToken());
                    task.start();
                }
            }
        };
    }

    /**
     * Opens the schedule popup, but only after participant groups have loaded.
     */
    View.OnClickListener CreateLiveEvent_Click() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBusy)
                    return;
                isBusy = true;

                // Without groups, an error toast is shown, the groups fetch is retried, and isBusy
                // is released so the user can tap again.
                if (participantGroups == null) {
                    Toast.makeText(activity, getString(R.string.error_json_parse), Toast.LENGTH_LONG).show();
                    getParticipantsGroups();
                    isBusy = false;
                    return;
                }

                // Create mode uses position -1 and no event; only the save and dismiss callbacks
                // use these values.
                createOrUpdateLiveEvent(true, -1, null);
            }
        };
    }

    /**
     * Shows the create/edit popup and turns its callbacks into post, update or delete requests.
     * For edit and delete, position and liveEvent identify the row and event chosen when the popup
     * opened.
     */
    private void createOrUpdateLiveEvent(final boolean isCreate, final int position, final LiveEventModel liveEvent) {
        String title = isCreate ? getString(R.string.ScheduleLiveEvent) : getString(R.string.EditLiveEvent);
        PopupUtil.showPopUpCreateOrEditLiveEvent(activity, title, participantGroups, isCreate, liveEvent, new CreateLiveEventPopUpListener() {
            @Override
            public void saveClicked(ParticipantGroupModel selectedGroup, Date date) {

                // When no group is selected the request is sent with group id 0.
                int groupId = 0;
                if (selectedGroup != null) {
                         groupId = selectedGroup.getId();
                }else{
                    Log.i("LIVE EVENT","No Participant Group");
                }
                // The picked date is converted to the backend's date-time string before both
                // create and update.
                String stringDate=StringUtil.getDateAndTimeForBackend(date);

                if (isCreate) {

                    CreateLiveEventRequestModel createLiveEventRequest = new CreateLiveEventRequestModel();
                    createLiveEventRequest.setUser_group_id(groupId);
                    createLiveEventRequest.setStarting_date(stringDate);

                    PostLiveEventTask postLiveEventTask = new PostLiveEventTask(activity, new ApiCallListener() {
                        @Override
                        public void OnSuccess(Object result) {
                            LiveEventResultModel resultModel = (LiveEventResultModel) result;
                            // Appends the new event and scrolls to it. For example, a list of 3
                            // grows to 4 and scrolls to index 3.
                            adapterLiveEvents.addItem(resultModel.getData());
                            recyclerView.scrollToPosition(adapterLiveEvents.getAllItems().size() - 1);
                        }

                        @Override
                        public void OnError(BaseResultModel model) {

                        }
                    });

                    UserModel user = SaveLoadUtil.getUser(activity);
                    postLiveEventTask.setRequest(createLiveEventRequest);
                    postLiveEventTask.setToken(user.getAuthToken());
                    postLiveEventTask.start();

                } else {


                    UpdateLiveEventRequestModel updateRequest = new UpdateLiveEventRequestModel();
                    updateRequest.setUser_group_id(groupId);
                    updateRequest.setStarting_date(stringDate);
                    // An update identifies the event by both its live event id and its journey
                    // item id.
                    updateRequest.setLive_event_id(liveEvent.getId());
                    updateRequest.setJourney_item_id(liveEvent.getJourney_item_id());

                    UpdateLiveEventTask task = new UpdateLiveEventTask(activity, new ApiCallListener() {
                        @Override
                        public void OnSuccess(Object result) {
                            LiveEventResultModel resultModel = (LiveEventResultModel) result;
                            // On success the row at the edited position is replaced with the
                            // server's version; on failure a toast is shown.
                            adapterLiveEvents.updateItem(position, resultModel.getData());
                        }

                        @Override
                        public void OnError(BaseResultModel model) {
                            Toast.makeText(activity, "Update failed", Toast.LENGTH_SHORT).show();
                        }
                    });
                    task.setRequest(updateRequest);
                    task.setToken(user.getAuthToken());
                    task.start();
                }
            }

            @Override
            public void deleteClicked() {
                // Deletes the event by its journey item id and, on success, removes the row at the
                // captured position.
                DeleteLiveEventTask task = new DeleteLiveEventTask(activity, new ApiCallListener() {
                    @Override
                    public void OnSuccess(Object result) {
                        BaseResultModel model = (BaseResultModel) result;
                        adapterLiveEvents.deleteItem(position);
                    }

                    @Override
                    public void OnError(BaseResultModel model) {

                    }
                });


                DeleteLiveEventRequestModel requestModel = new DeleteLiveEventRequestModel();
                requestModel.setJourney_item_id(liveEvent.getJourney_item_id());
                task.setRequest(requestModel);
                task.setToken(user.getAuthToken());
                task.start();
            }

            // Closing the popup is what releases isBusy for both create and edit.
            @Override
            public void dismiss() {
                isBusy = false;
            }
        });
    }

    /**
     * Reloads the event list every time the fragment resumes, including the first display after
     * onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        getLiveEvents();
    }

    /**
     * Returns true below API 23, or when context or permissions is null. Otherwise it returns
     * false at the first permission not granted; for example, camera granted but audio denied
     * gives false.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }



}
