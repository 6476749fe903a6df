/*
 * Renders notifications as rows with a rounded thumbnail, a title and a body text, and reports
 * taps on a whole row to a RecyclerItemClickListener. Each holder registers itself as its row's
 * click listener and reports its current adapter position at tap time, so no per-bind tags are
 * needed. The thumbnail is loaded through ImageUtil on each bind.
 */
package com.ralsaro.journeyapp.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener;
import com.ralsaro.journeyapp.Models.ResultModels.NotificationModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;
import com.ralsaro.journeyapp.Utils.ImageUtil;

import java.util.ArrayList;

public class NotificationsRecyclerAdapter extends RecyclerView.Adapter<NotificationsRecyclerAdapter.ItemViewHolder> {

    private MainActivity activity;
    private ArrayList<NotificationModel> allItems;
    private LayoutInflater mInflater;
    private RecyclerItemClickListener listener;

    public NotificationsRecyclerAdapter(MainActivity activity, ArrayList<NotificationModel> allItems, RecyclerItemClickListener listener) {
        this.activity = activity;
        this.allItems = allItems;
        this.mInflater = LayoutInflater.from(activity);
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_of_notifications_recycler, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        NotificationModel item = getItem(position);

        holder.txtTitle.setText(item.getTitle());
        holder.txtDescription.setText(item.getBody());

        // The activity, the target view, the item id and the thumbnail value all go to ImageUtil
        // on every bind, including rebinds of recycled rows.
        ImageUtil.loadImage(activity, holder.imgThumbnail, item.getId(), item.getThumbnail_image());
    }


    @Override
    public int getItemCount() {
        return allItems.size();
    }

    public NotificationModel getItem(int position) {
        return allItems.get(position);
    }

    /**
     * Returns the live backing list, so changes made through it need a notify call before they
     * show.
     */
    public ArrayList<NotificationModel> getAllItems() {
        return allItems;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView.
     */
    public void setAllItems(ArrayList<NotificationModel> allItems) {
        this.allItems = allItems;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RoundedImageView imgThumbnail;
        TextView txtTitle, txtDescription;

        ItemViewHolder(View view) {
            super(view);

            imgThumbnail = (RoundedImageView) view.findViewById(R.id.imgThumbnail);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            txtDescription = (TextView) view.findViewById(R.id.txtDescription);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A null listener is allowed and makes taps do nothing.
            if (listener != null) {
                // getAdapterPosition reflects the row's current place after insertions or
                // removals; it can be RecyclerView.NO_POSITION (-1) while a change is pending, and
                // that value is passed on unchanged.
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

}
