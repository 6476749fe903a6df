/*
 * Lists knowledge requirements as rows with a title, a detail panel and a drawn checkbox, and
 * reports taps to a listener by row index. Checked state lives in each model's is_checked value:
 * onBindViewHolder turns it into a filled or empty checkbox background and a shown or hidden tick,
 * while getCheckedItemIds and getProgress read it across the whole list. A checkbox tap does not
 * change that state here; it only passes the row index to the listener, and the row redraws when
 * the adapter is next bound for it.
 */
package com.ralsaro.journeyapp.Adapters.KnowledgeRequirementAdapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.journeyapp.Interfaces.RecyclerKnowledgeRequirementListener;
import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Utils.BooleanUtil;

import java.util.ArrayList;

public class KnowledgeRequirementRecyclerAdapter extends RecyclerView.Adapter<KnowledgeRequirementRecyclerAdapter.ItemViewHolder> {

    private Activity activity;
    private ArrayList<KnowledgeRequirementModel> allItems;
    private LayoutInflater mInflater;
    private RecyclerKnowledgeRequirementListener listener;
    /**
     * Fixed at construction and read when each holder is built; when false the checkbox container
     * gets no click handler.
     */
    private boolean isCheckClickable;

    private int background_checkbox_empty;
    private int background_checkbox_fill;

    public KnowledgeRequirementRecyclerAdapter(Activity activity, ArrayList<KnowledgeRequirementModel> allItems, RecyclerKnowledgeRequirementListener listener, boolean isCheckClickable) {
        this.activity = activity;
        this.allItems = allItems;
        this.mInflater = LayoutInflater.from(activity);
        this.listener = listener;
        this.isCheckClickable = isCheckClickable;
        this.background_checkbox_empty = R.drawable.background_key_content_checkbox_empty;
        this.background_checkbox_fill = R.drawable.background_key_content_checkbox_fill;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_of_knowledge_requirement_recycler_adapter, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        KnowledgeRequirementModel item = getItem(position);
        holder.txtTitle.setText(item.getKnowledge_title());
        // Each clickable panel carries its row's position as a tag, which the click handlers in
        // ItemViewHolder read back; rebinding refreshes it when a holder is reused for another
        // row.
        holder.pnlDetails.setTag(position);
        holder.pnlCheckbox.setTag(position);
        holder.pnlCheckboxClickContainer.setTag(position);
        // Both branches set background and tick visibility so a recycled holder never keeps the
        // previous row's checkbox state.
        if (BooleanUtil.toBoolean(item.getIs_checked())) {
            holder.pnlCheckbox.setBackgroundResource(background_checkbox_fill);
            holder.imgCheckboxTick.setVisibility(View.VISIBLE);
        } else {
            holder.pnlCheckbox.setBackgroundResource(background_checkbox_empty);
            holder.imgCheckboxTick.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the id of each checked item in list order; an empty or all-unchecked list gives an
     * empty list.
     */
    public ArrayList<Integer> getCheckedItemIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (KnowledgeRequirementModel item : allItems) {
            if (BooleanUtil.toBoolean(item.getIs_checked())) {
                ids.add(item.getId());
            }
        }
        return ids;
    }

    KnowledgeRequirementModel getItem(int id) {
        return allItems.get(id);
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    /**
     * Each checked item adds an equal share of 100 and the float sum is truncated. With three
     * items each share is 33.333; two checked gives 66.66, returned as 66. When all are checked
     * the result is forced to 100, since the float sum can land just under it and truncate to 99.
     * An empty list also returns 100, because zero checked equals zero items.
     */
    public int getProgress() {
        float eachProgress = 100.0f / (float)allItems.size();
        float progress = 0.0f;
        int checked_items_count = 0;
        for (KnowledgeRequirementModel item : allItems) {
            if (BooleanUtil.toBoolean(item.getIs_checked())) {
                progress += eachProgress;
                checked_items_count ++;
            }
        }
        if (checked_items_count == allItems.size()) {
            return 100;
        } else {
            return (int)progress;
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View pnlCheckboxClickContainer;
        private View pnlCheckbox;
        private ImageView imgCheckboxTick;
        private TextView txtTitle;
        private View pnlDetails;

        ItemViewHolder(View view) {
            super(view);

            pnlCheckboxClickContainer = view.findViewById(R.id.pnlCheckboxClickContainer);
            pnlCheckbox = view.findViewById(R.id.pnlCheckbox);
            imgCheckboxTick = (ImageView)view.findViewById(R.id.imgCheckboxTick);
            txtTitle = view.findViewById(R.id.txtTitle);
            pnlDetails = view.findViewById(R.id.pnlDetails);

            // Both this panel and the whole row report onDetailsClick; the panel uses its tagged
            // position, the row uses the holder's adapter position.
            pnlDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int itemIndex = (int)pnlDetails.getTag();
                    listener.onDetailsClick(itemIndex);
                }
            });
            if (isCheckClickable) {
                pnlCheckboxClickContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int itemIndex = (int)pnlCheckboxClickContainer.getTag();
                        listener.onCheckboxClick(itemIndex);
                    }
                });
            }

            // Taps on the row outside panels that have their own listeners fall through to onClick
            // below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onDetailsClick(getAdapterPosition());
            }
        }
    }

    public ArrayList<KnowledgeRequirementModel> getAllItems() {
        return allItems;
    }

    public void setAllItems(ArrayList<KnowledgeRequirementModel> allItems) {
        this.allItems = allItems;
    }
}
