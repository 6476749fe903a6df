/*
 * Lists journeys in a RecyclerView, each row with a title, cover image and viewing-progress bar.
 * When the list holds exactly one journey, a separate single-item layout is used, chosen through
 * getItemViewType and onCreateViewHolder. Completion rates come from a second list matched by
 * position, and a missing rate shows as zero progress. Both lists can be replaced through setters
 * that do not notify the adapter, so the caller has to trigger a refresh afterwards.
 */
package com.ralsaro.journeyapp.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener;
import com.ralsaro.journeyapp.Models.ResultModels.Journey.JourneyCompletionRateModel;
import com.ralsaro.journeyapp.Models.ResultModels.Journey.JourneyModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;
import com.ralsaro.journeyapp.Utils.ImageUtil;

import java.util.ArrayList;

public class JourneysRecyclerAdapter extends RecyclerView.Adapter<JourneysRecyclerAdapter.ItemViewHolder> {

    /**
     * View type codes passed from getItemViewType to onCreateViewHolder. Any code other than
     * TYPE_SINGLE_ITEM inflates the normal row layout.
     */
    private final int TYPE_SINGLE_ITEM = 1;
    private final int TYPE_ITEM = 2;

    private final RecyclerItemClickListener listenerItemClick;
    private final MainActivity activity;
    private ArrayList<JourneyModel> allItems;
    private ArrayList<JourneyCompletionRateModel> allCompletionRates;

    private final LayoutInflater mInflater;

    public JourneysRecyclerAdapter(MainActivity activity, ArrayList<JourneyModel> allItems, ArrayList<JourneyCompletionRateModel> allCompletionRates, RecyclerItemClickListener listenerItemClick){
        this.activity = activity;
        this.allItems = allItems;
        this.allCompletionRates = allCompletionRates;
        this.listenerItemClick = listenerItemClick;

        mInflater = LayoutInflater.from(activity);
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewTypes) {
        View v;

        if (viewTypes == TYPE_SINGLE_ITEM) {
            v = mInflater.inflate(R.layout.item_single_of_journey_list, parent, false);
        } else {
            v = mInflater.inflate(R.layout.item_of_journey_list, parent, false);
        }

        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final JourneyModel journey = getItem(position);

        holder.txtTitle.setText(journey.getName());
        // Clears the recycled holder's image first, so the previous journey's cover is not left
        // showing if ImageUtil does not set a picture at once.
        holder.imgThumbnail.setImageResource(0);

        ImageUtil.loadImage(activity, holder.imgThumbnail, journey.getId(), journey.getCover_url());

        // Example: with 5 journeys and 3 rates, rows 0 to 2 show their rate and rows 3 and 4 show
        // 0. A null rate list also gives 0.
        if (allCompletionRates != null && allCompletionRates.size() > position) {
            int completionRate = allCompletionRates.get(position).getCompletion_rate();
            holder.progressViewing.setProgress(completionRate);
        } else {
            holder.progressViewing.setProgress(0);
        }

        // Gives each row a description with its index, for example "Journey[2]".
        holder.itemView.setContentDescription("Journey[" + position + "]");
    }

    /**
     * RecyclerView uses this id only when stable ids are switched on.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the whole count. Growing from one journey to two changes row 0's
        // type, so existing rows need a notify to be recreated with the other layout.
        if (getItemCount() == 1) {
            return TYPE_SINGLE_ITEM;
        } else {
            return TYPE_ITEM;
        }
    }

    public JourneyModel getItem(int position) {
        return allItems.get(position);
    }

    public ArrayList<JourneyModel> getAllItems() {
        return allItems;
    }

    /**
     * This swaps the reference only. No notify call is made, so the view keeps showing old rows
     * until the caller notifies.
     */
    public void setAllItems(ArrayList<JourneyModel> allItems) {
        this.allItems = allItems;
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    public ArrayList<JourneyCompletionRateModel> getAllCompletionRates() {
        return allCompletionRates;
    }

    public void setAllCompletionRates(ArrayList<JourneyCompletionRateModel> allCompletionRates) {
        this.allCompletionRates = allCompletionRates;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtTitle;
        RoundedImageView imgThumbnail;
        ProgressBar progressViewing;

        ItemViewHolder(View itemView) {
            super(itemView);

            imgThumbnail = itemView.findViewById(R.id.imgThumbnail);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            progressViewing = itemView.findViewById(R.id.progressViewing);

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
