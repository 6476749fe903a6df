/*
 * Shows rating options as quiz option buttons, one per RateSkillModel, each labelled with the
 * model's title and marked selected from its is_selected flag. The adapter only reads that flag. A
 * tap just forwards the view and row position to the listener, so the click handler must update
 * the models and refresh the list. getSelectedItem then reads the chosen option back.
 */
package com.ralsaro.journeyapp.Adapters.SkillRequirementAdapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener;
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.RateSkillModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.UI.Activity.SkillAssesmentActivity.SkillAssessmentManagerActivity;
import com.ralsaro.journeyapp.Utils.BooleanUtil;
import com.ralsaro.journeyapp.Views.QuizOptionButton;

import java.util.ArrayList;

public class RateSkillAdapter extends RecyclerView.Adapter<RateSkillAdapter.ViewHolder> {

    private SkillAssessmentManagerActivity activity;
    private ArrayList<RateSkillModel> allItems;
    private RecyclerItemClickListener listenerItemClick;

    public RateSkillAdapter(SkillAssessmentManagerActivity activity, ArrayList<RateSkillModel> allItems, RecyclerItemClickListener listenerItemClick) {
        this.activity = activity;
        this.allItems = allItems;
        this.listenerItemClick = listenerItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_of_quiz_option_recycler, parent, false);
        return new RateSkillAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RateSkillModel item = getItem(position);
        holder.btnOption.setText(item.getTitle());
        // Selection is read from the model on every bind, so a recycled button never keeps the
        // previous row's state.
        boolean is_selected = BooleanUtil.toBoolean(item.getIs_selected());
        holder.btnOption.setSelected(is_selected);
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        QuizOptionButton btnOption;

        ViewHolder(View v) {
            super(v);
            btnOption= v.findViewById(R.id.btnOption);
            // One listener is created per holder. The position is looked up at click time because
            // the holder can later be rebound to another row.
            btnOption.setOnClickListener(OnClick());
        }

        private View.OnClickListener OnClick()
        {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listenerItemClick != null){
                        // The position is read when the tap happens and can be
                        // RecyclerView.NO_POSITION while an update is pending.
                        listenerItemClick.onItemClick(v, getAdapterPosition());
                    }
                }
            };
        }
    }

    /**
     * Scans in list order and returns the first item whose is_selected converts to true. Any later
     * selected items are ignored, and it returns null for an empty list or when nothing is
     * selected.
     */
    public RateSkillModel getSelectedItem() {
        for (RateSkillModel item :allItems){
            if(BooleanUtil.toBoolean(item.getIs_selected())){
                return item;
            }
        }
        return null;
    }

    public RateSkillModel getItem(int getAdapterPosition) {
        return allItems.get(getAdapterPosition);
    }

    public ArrayList<RateSkillModel> getAllItems() {
        return allItems;
    }

    /**
     * Swaps the backing list without notifying observers, so shown rows change only after a later
     * notify call.
     */
    public void setAllItems(ArrayList<RateSkillModel> allItems) {
        this.allItems = allItems;
    }
}
