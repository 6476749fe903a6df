/*
 * Shows the user's notifications in a pull-to-refresh list, fetched when the view is created and
 * again on each swipe. Tapping a row finds the matching content among the activity's journeys by
 * the notification's journey item id, then hands it to NavigationUtil to open.
 */
package com.ralsaro.journeyapp.UI.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralsaro.journeyapp.Adapters.NotificationsRecyclerAdapter;
import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentModel;
import com.ralsaro.journeyapp.Models.ResultModels.NotificationResultModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.GetNotificationsTask;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.NavigationUtil;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;

public class NotificationsFragments extends Fragment {
    MainActivity activity;
    SwipeRefreshLayout pnlRefresh;
    RecyclerView recyclerView;
    /**
     * Replaced with a new adapter on each successful load. Click handling reads items from
     * whichever adapter is current.
     */
    NotificationsRecyclerAdapter adapterNotifications;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        activity = (MainActivity) getActivity();
        pnlRefresh = view.findViewById(R.id.pnlRefresh);
        pnlRefresh.setColorSchemeColors(Color.argb(255, 51, 0, 231), Color.argb(255, 135, 0, 239));
        recyclerView = view.findViewById(R.id.recyclerView);
        // The list stays empty until the first successful load.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        initializeUI();
        return view;
    }

    private void initializeUI() {
        pnlRefresh.setOnRefreshListener(refreshUI());
        getNotifications();
    }

    SwipeRefreshLayout.OnRefreshListener refreshUI() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNotifications();
            }
        };
    }

    /**
     * The tapped row's journey_item_id is looked up in the journeys the activity holds, and the
     * result is passed to NavigationUtil with the row position.
     */
    private RecyclerItemClickListener adapterListener(){
        return new RecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                ContentModel content= GeneralUtil.findContent(adapterNotifications.getItem(position).journey_item_id,activity.getJourneys());
                NavigationUtil.onContentCardClicked(activity,null,content,position,null);
            }
        };
    }

    /**
     * Shows the spinner and requests notifications with the stored token. Both success and error
     * stop the spinner.
     */
    void getNotifications() {
        pnlRefresh.setRefreshing(true);
        String token = SaveLoadUtil.getUser(activity).getAuthToken();

        GetNotificationsTask task = new GetNotificationsTask(activity, new ApiCallListener() {
            @Override
            public void OnSuccess(Object result) {
                pnlRefresh.setRefreshing(false);
                NotificationResultModel notifications = (NotificationResultModel) result;
                // A null result keeps the previous adapter and its rows on screen.
                if (notifications == null) {
                    GeneralUtil.JRNPrint("Notifications Page Loaded");
                    return;
                }
                // The whole list is rebuilt from the new data rather than updated row by row.
                adapterNotifications = new NotificationsRecyclerAdapter(activity, notifications.getData(),adapterListener());
                recyclerView.setAdapter(adapterNotifications);
                GeneralUtil.JRNPrint("Notifications Page Loaded");
            }

            @Override
            public void OnError(BaseResultModel model) {
                pnlRefresh.setRefreshing(false);
            }
        });

        task.setToken(token);
        task.start();
    }
}
