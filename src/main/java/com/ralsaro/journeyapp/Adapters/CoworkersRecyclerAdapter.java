/*
 * Lists coworkers in a RecyclerView and lets the user unlink one. Each row shows the full name.
 * Managers show their position label; everyone else shows a completion-rate panel. swiped takes a
 * row position and asks for confirmation in a popup. Accepting calls remove, which sends an unlink
 * request through UnlinkManagerAndEmployeeTask with the saved user's token. Only a successful
 * reply drops the row. Cancelling, dismissing or an error reply calls notifyDataSetChanged, which
 * rebinds every row.
 */
package com.ralsaro.journeyapp.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.PopupListener;
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener;
import com.ralsaro.journeyapp.Models.RequestModels.UnlinkManagerAndEmployeeRequestModel;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.CoworkerModel;
import com.ralsaro.journeyapp.Models.ResultModels.UserModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.UnlinkManagerAndEmployeeTask;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;
import com.ralsaro.journeyapp.Utils.PopupUtil;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;

import java.util.ArrayList;

public class CoworkersRecyclerAdapter extends RecyclerView.Adapter<CoworkersRecyclerAdapter.ViewHolder> {

    private MainActivity activity;
    private RecyclerItemClickListener listenerItemClick;

    public ArrayList<CoworkerModel> allItems;

    private LayoutInflater mInflater;

    public CoworkersRecyclerAdapter(MainActivity activity, ArrayList<CoworkerModel> allItems, RecyclerItemClickListener listenerItemClick){
        this.activity = activity;
        this.allItems = allItems;
        this.listenerItemClick = listenerItemClick;

        mInflater = LayoutInflater.from(activity);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewTypes) {
        View v = mInflater.inflate(R.layout.item_of_coworker_recycler, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final CoworkerModel coworker = getItem(position);

        String title = coworker.getName() + " " + coworker.getSurname();

        holder.txtUserName.setText(title);

        // getPosition must not be null here. Any value other than exactly "manager" gets the
        // statistics layout.
        if (coworker.getPosition().equals("manager")) {
            holder.txtPosition.setVisibility(View.VISIBLE);
            holder.pnlStatistics.setVisibility(View.GONE);
            holder.txtPosition.setText(coworker.getPosition());
        } else {
            holder.txtPosition.setVisibility(View.GONE);
            holder.pnlStatistics.setVisibility(View.VISIBLE);

            // Example: a completion rate of 75 shows as "75%".
            String completionRate = coworker.getCompletion_rate() + "%";
            holder.txtCompletionRate.setText(completionRate);
        }
    }

    public void swiped(final int position) {
        final String title = activity.getString(R.string.pop_up_unlink_title);
        String description = activity.getString(R.string.pop_up_unlink_description);

        CoworkerModel coworker = allItems.get(position);

        // The "|username" placeholder in the description string is replaced with the coworker's
        // full name.
        description = description.replace("|username", coworker.getName() + " " + coworker.getSurname());
        String rejectText = activity.getString(R.string.Cancel);
        String acceptText = activity.getString(R.string.Unlink);

        PopupUtil.showPopUp(activity, title, description, rejectText, acceptText, new PopupListener(){

            @Override
            public void Accept_Clicked() {
                // The position captured when swiped was called is passed on, and remove reads
                // allItems at that index straight away.
                remove(position);
            }

            @Override
            public void Close_Clicked() {
                // Rebinding every row puts back any row whose view changed while the popup was
                // open.
                notifyDataSetChanged();
            }

            @Override
            public void Dismiss() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The list is not changed here; the row leaves only in OnSuccess after the server replies.
     */
    public void remove(final int position) {
        UnlinkManagerAndEmployeeRequestModel requestModel = new UnlinkManagerAndEmployeeRequestModel();

        final CoworkerModel coworkerModel = allItems.get(position);
        // manager_id always holds the logged-in user's own id, whatever their role; the branches
        // below decide which side of the request it goes to.
        UserModel user = SaveLoadUtil.getUser(activity);
        int manager_id = user.getUser_id();
        int employee_id = coworkerModel.getUser_id();

        // Depending on the person who wants to do this unlink, we set the request arguments accordingly
        // The reason for this "if" statement is that an Employee can call this function to unlink him from his manager
        // or alternatively, his manager can call this function to unlink an employee
        if (coworkerModel.getPosition().equals("employee")) {
            requestModel.setManager_id(manager_id);
            requestModel.setEmployee_id(employee_id);
        } else if (coworkerModel.getPosition().equals("manager")) {
            requestModel.setManager_id(employee_id);
            requestModel.setEmployee_id(manager_id);
        }

        UnlinkManagerAndEmployeeTask task = new UnlinkManagerAndEmployeeTask(activity, new ApiCallListener() {
            @Override
            public void OnSuccess(Object object) {
                // Looks up the coworker's current index, since the list may have changed between
                // the swipe and the reply.
                int index = allItems.indexOf(coworkerModel);
                if (index >= 0) {
                    // Only the displayed item is removed; no further API call is made
                    allItems.remove(index);

                    // Only the removed row is animated out; the other rows keep their views.
                    notifyItemRemoved(index);
                }
            }

            @Override
            public void OnError(BaseResultModel result) {
                // The server's status message is shown, and the full rebind restores the row on
                // screen.
                Toast.makeText(activity, result.getStatusMessage(), Toast.LENGTH_LONG).show();

                notifyDataSetChanged();
            }
        });
        // The token comes from the same saved user whose id went into the request.
        task.setToken(user.getAuthToken());
        task.setRequest(requestModel);
        task.start();
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    public CoworkerModel getItem(int position) {
        return allItems.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtUserName, txtCompletionRate, txtPosition;
        View pnlStatistics;

        ViewHolder(View itemView) {
            super(itemView);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtCompletionRate = itemView.findViewById(R.id.txtCompletionRate);
            txtPosition = itemView.findViewById(R.id.txtPosition);
            pnlStatistics = itemView.findViewById(R.id.pnlStatistics);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are dropped when no listener was given. The position may be
            // RecyclerView.NO_POSITION during a pending layout.
            if (listenerItemClick != null) {
                listenerItemClick.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
