/*
 * Shows one summary row per result item: the skill name, its rating as a number, and a rating
 * badge whose background is picked from five drawables. Each SkillRequirementResultModel is read
 * only through the first entry of getSupport_elements().getSkills(), so every item needs at least
 * one skill with a pivot. When isItemClickable is false, rows get no click listener and never show
 * the selected background. When it is true, taps go to the listener by position, and that first
 * skill's checked flag drives both the highlight and getSelectedItem.
 */
package com.ralsaro.journeyapp.Adapters.SkillRequirementAdapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener;
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementModel;
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementResultModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.UI.Activity.SkillAssesmentActivity.SkillAssessmentManagerActivity;
import com.ralsaro.journeyapp.Utils.BooleanUtil;

import java.util.ArrayList;

public class SkillSummaryAdapter extends RecyclerView.Adapter<SkillSummaryAdapter.ViewHolder> {

    private int background_idle;
    private int background_selected;
    private ArrayList<Integer> background_rate;
    private SkillAssessmentManagerActivity activity;
    private ArrayList<SkillRequirementResultModel> allItems;
    private RecyclerItemClickListener listenerItemClick;
    private boolean isItemClickable;

    public SkillSummaryAdapter(SkillAssessmentManagerActivity activity, ArrayList<SkillRequirementResultModel> allItems,boolean isItemClickable, RecyclerItemClickListener listenerItemClick) {
        this.activity = activity;
        this.allItems = allItems;
        this.listenerItemClick = listenerItemClick;
        this.background_idle = R.drawable.background_skill_summary_item_idle;
        this.background_selected = R.drawable.background_skill_summary_item_selected;
        // Index i holds the badge for rating i + 1, so the order of these five adds is what maps
        // ratings to drawables.
        this.background_rate = new ArrayList<>();
        background_rate.add(R.drawable.background_skill_summary_rate_one);
        background_rate.add(R.drawable.background_skill_summary_rate_two);
        background_rate.add(R.drawable.background_skill_summary_rate_three);
        background_rate.add(R.drawable.background_skill_summary_rate_four);
        background_rate.add(R.drawable.background_skill_summary_rate_five);
        this.isItemClickable = isItemClickable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_of_skill_summary_recycler, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SkillRequirementResultModel item = getItem(position);
        // Only the first skill of each result is shown and any further skills are ignored. An
        // empty skill list throws IndexOutOfBoundsException here.
        holder.txtTitle.setText(item.getSupport_elements().getSkills().get(0).getName());
        SkillRequirementModel skill = item.getSupport_elements().getSkills().get(0);
        int rate = skill.getPivot().getRating();
        // Ratings must lie from 1 to 5. A rating of 3 gives index 2, the third badge, while 0 or
        // anything above 5 throws IndexOutOfBoundsException.
        holder.pnlRate.setBackgroundResource(background_rate.get(rate-1));
        holder.txtRate.setText(String.valueOf(skill.getPivot().getRating()));

        boolean is_checked = BooleanUtil.toBoolean(skill.getIs_checked());
        // The highlight needs both a checked flag and a clickable adapter, so a read-only summary
        // stays idle even for checked skills. Both branches set a background, so recycled rows are
        // reset.
        if (is_checked && isItemClickable){
            holder.pnlContainer.setBackgroundResource(background_selected);
        }else
            holder.pnlContainer.setBackgroundResource(background_idle);
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View pnlContainer,pnlRate;
        TextView txtTitle,txtRate;

        ViewHolder(View v) {
            super(v);
            pnlContainer = v.findViewById(R.id.pnlContainer);
            txtTitle = v.findViewById(R.id.txtTitle);
            pnlRate = v.findViewById(R.id.pnlRate);
            txtRate = v.findViewById(R.id.txtRate);
            // The listener is attached only when the holder is created. isItemClickable is fixed
            // in the constructor, so holders never need rewiring.
            if (isItemClickable)
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(listenerItemClick != null){
                listenerItemClick.onItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * Returns the first result, in list order, whose first skill is checked, or null when none is.
     */
    public SkillRequirementResultModel getSelectedItem() {
        for (SkillRequirementResultModel resultItem :allItems){
            SkillRequirementModel item=resultItem.getSupport_elements().getSkills().get(0);
            if(BooleanUtil.toBoolean(item.getIs_checked())){
                return resultItem;
            }
        }
        return null;
    }

    public SkillRequirementResultModel getItem(int getAdapterPosition) {
        return allItems.get(getAdapterPosition);
    }

    public ArrayList<SkillRequirementResultModel> getAllItems() {
        return allItems;
    }

    /**
     * Replaces the backing list without notifying observers, so visible rows change only after a
     * later notify call.
     */
    public void setAllItems(ArrayList<SkillRequirementResultModel> allItems) {
        this.allItems = allItems;
    }
}
