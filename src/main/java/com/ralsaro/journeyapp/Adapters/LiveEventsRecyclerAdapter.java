/*
 * Shows a list of live events, each row with its title, its start split into month, day and time
 * text, and edit and go-live buttons. onBindViewHolder fills each row and stores the row position
 * as a tag on both buttons. The click listeners set up in the holder read that tag back and pass
 * it to the RecyclerLiveEventsListener, so the tags must stay in step with the list when the
 * mutation methods here change it.
 */
package com.ralsaro.journeyapp.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.journeyapp.Interfaces.RecyclerLiveEventsListener;
import com.ralsaro.journeyapp.Models.ResultModels.LiveEventModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;
import com.ralsaro.journeyapp.Utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LiveEventsRecyclerAdapter extends RecyclerView.Adapter<LiveEventsRecyclerAdapter.ItemViewHolder> {

    private MainActivity activity;
    private ArrayList<LiveEventModel> allItems;
    private LayoutInflater mInflater;
    private RecyclerLiveEventsListener listener;

    public LiveEventsRecyclerAdapter(MainActivity activity, ArrayList<LiveEventModel> allItems, RecyclerLiveEventsListener listener) {
        this.activity = activity;
        this.allItems = allItems;
        this.listener = listener;
        // The inflater is made once from the activity and reused for every row.
        this.mInflater = LayoutInflater.from(activity);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_of_live_events_recycler, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        LiveEventModel item = getItem(position);

        holder.txtTitle.setText(item.getLive_event_title());

        try {
            // The start string must match this pattern exactly; otherwise parse throws
            // ParseException, which is only logged, and the month, day and hour views are not set
            // in this bind.
            SimpleDateFormat obj = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = obj.parse(item.getStarting_date());
            Calendar ca = Calendar.getInstance();
            ca.setTime(date);

            // MMMM gives the full month name in the default locale; the day is the plain number,
            // so the 7th shows as 7 with no leading zero, and StringUtil turns hour and minute
            // into the time text.
            SimpleDateFormat format = new SimpleDateFormat("MMMM");
            String month = format.format(ca.getTime());
            String day = String.valueOf(ca.get(Calendar.DAY_OF_MONTH));
            String hour = StringUtil.getTimeText(ca.get(Calendar.HOUR_OF_DAY), ca.get(Calendar.MINUTE));

            holder.txtMonth.setText(month);
            holder.txtDay.setText(day);
            holder.txtHour.setText(hour);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The shared click listeners have no other link to the row, so the position is stored as
        // an Integer tag and cast back to int on click.
        holder.btnEdit.setTag(position);
        holder.btnGoLive.setTag(position);
    }

    public void addItem(LiveEventModel event) {
        allItems.add(event);
        // The item is appended, so the insert index is the new size minus one: a list of 3 grows
        // to 4 and row 3 is announced.
        notifyItemInserted(allItems.size() - 1);
    }

    public void deleteItem(int position) {
        allItems.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one shift up by one; rebinding them rewrites their button tags so
        // clicks report the new positions.
        notifyItemRangeChanged(position, allItems.size());
    }

    public void updateItem(int position, LiveEventModel newEvent) {
        allItems.set(position, newEvent);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    public LiveEventModel getItem(int position) {
        return allItems.get(position);
    }

    /**
     * Returns the backing list itself; edits made through it are not announced to the
     * RecyclerView.
     */
    public ArrayList<LiveEventModel> getAllItems() {
        return allItems;
    }

    /**
     * Only swaps the reference; nothing is redrawn until a notify method is called.
     */
    public void setAllItems(ArrayList<LiveEventModel> allItems) {
        this.allItems = allItems;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView txtMonth, txtDay, txtHour, txtTitle;
        LinearLayout btnEdit, btnGoLive;

        ItemViewHolder(View view) {
            super(view);

            txtMonth = (TextView) view.findViewById(R.id.txtMonth);
            txtDay = (TextView) view.findViewById(R.id.txtDay);
            txtHour = (TextView) view.findViewById(R.id.txtHour);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);

            btnEdit = (LinearLayout) view.findViewById(R.id.btnEdit);
            btnGoLive = (LinearLayout) view.findViewById(R.id.btnGoLive);

            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    listener.EditClick(v, position);
                }
            });

            btnGoLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    listener.GoLiveClick(v, position);
                }
            });
        }
    }

}
