/*
 * Lists skill requirements as tappable rows. Each title joins a bolded name with a plain
 * description, and the row background shows whether the item is checked. The checked flag lives on
 * each SkillRequirementModel and the adapter only reads it. Taps go to the listener with the row
 * position, so the click handler must flip is_checked and refresh the list. getSelectedItems,
 * getSelectedChoiceCount and getSelectedSkillIds each scan the whole list for checked items in
 * list order, so they agree for the same data.
 */
package com.ralsaro.journeyapp.Adapters.SkillRequirementAdapters;

import android.app.Activity;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener;
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Utils.BooleanUtil;
import com.ralsaro.journeyapp.Utils.StringUtil;

import java.util.ArrayList;

public class SkillRequirementAdapter extends RecyclerView.Adapter<SkillRequirementAdapter.ItemViewHolder> {


    private  ArrayList<SkillRequirementModel> allItems;
    private LayoutInflater mInflater;
    private RecyclerItemClickListener listener;
    private Activity activity;
    private int background_idle;
    private int background_selected;

    public SkillRequirementAdapter(Activity activity, ArrayList<SkillRequirementModel> allItems, RecyclerItemClickListener listener) {
        this.activity = activity;
        this.allItems = allItems;
        this.mInflater = LayoutInflater.from(activity);
        this.listener = listener;
        // Drawable resource ids are stored once here and chosen per row in onBindViewHolder.
        this.background_idle = R.drawable.background_skill_requirement_item_idle;
        this.background_selected = R.drawable.background_skill_requirement_item_selected;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_of_skill_requirement_recycler, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        SkillRequirementModel item = getItem(position);
        // The name gets a ": " suffix and only that first part is bolded. A name Design with
        // description Layouts reads "Design: Layouts" with "Design: " in bold.
        Spannable boldText = StringUtil.getFirstTextBold(item.getName()+": ",item.getDesc());
        holder.txtTitle.setText(boldText);
        boolean is_checked = BooleanUtil.toBoolean(item.getIs_checked());
        // Both branches set a background, so a recycled row never keeps another item's highlight.
        if (is_checked){
            holder.pnlContainer.setBackgroundResource(background_selected);
        }else
            holder.pnlContainer.setBackgroundResource(background_idle);
    }


    public SkillRequirementModel getItem(int position) {
        return allItems.get(position);
    }

    /**
     * Builds a new list on each call, in list order. It is empty, not null, when nothing is
     * checked.
     */
    public ArrayList<SkillRequirementModel> getSelectedItems() {
        ArrayList<SkillRequirementModel> selectedItems = new ArrayList<>();
        for (SkillRequirementModel item :allItems){
            if(BooleanUtil.toBoolean(item.getIs_checked())){
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }


    @Override
    public int getItemCount() {
        return allItems.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtTitle,txtDesc;
        View pnlContainer;
        ItemViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            pnlContainer = itemView.findViewById(R.id.pnlContainer);
            // The whole row is the click target, not just the title.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time because the holder may have been rebound to a
            // different row since it was created.
            if(listener!=null)
                listener.onItemClick(view, getAdapterPosition());
        }
    }

    /**
     * Counts checked items and equals getSelectedItems().size() for the same data.
     */
    public int getSelectedChoiceCount() {
        int count =0;
        for (SkillRequirementModel item :allItems){
            if(BooleanUtil.toBoolean(item.getIs_checked())){
                count++;
            }
        }
        return  count;
    }

    /**
     * Collects the ids of checked items in list order. If the same id appears on two checked
     * items, it is added twice.
     */
    public ArrayList<Integer> getSelectedSkillIds() {
        ArrayList<Integer> selectedIds= new ArrayList<>();

        for (SkillRequirementModel item :allItems){
            if(BooleanUtil.toBoolean(item.getIs_checked())){
                selectedIds.add(item.getId());
            }
        }

        return  selectedIds;
    }
}
