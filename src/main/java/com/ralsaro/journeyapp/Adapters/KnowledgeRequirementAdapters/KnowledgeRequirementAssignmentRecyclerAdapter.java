/*
 * Shows a list of skill requirement assignment results in a RecyclerView, one row per item with
 * its requirement title above its development method. RecyclerView asks onCreateViewHolder for
 * rows, where the view holder looks up its two text views once, then calls onBindViewHolder to
 * fill them from the item at that position.
 */
package com.ralsaro.journeyapp.Adapters.KnowledgeRequirementAdapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementsAssignmentResultModel;
import com.ralsaro.journeyapp.R;

import java.util.ArrayList;

public class KnowledgeRequirementAssignmentRecyclerAdapter extends RecyclerView.Adapter<KnowledgeRequirementAssignmentRecyclerAdapter.ItemViewHolder> {

    private Activity activity;
    private ArrayList<SkillRequirementsAssignmentResultModel> allItems;
    private LayoutInflater mInflater;

    public KnowledgeRequirementAssignmentRecyclerAdapter(Activity activity, ArrayList<SkillRequirementsAssignmentResultModel> allItems) {
        this.activity = activity;
        // The list is kept by reference, not copied, so row count and content follow the caller's
        // list once the adapter is notified.
        this.allItems = allItems;
        this.mInflater = LayoutInflater.from(activity);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
        // parent only supplies layout params.
        View view = mInflater.inflate(R.layout.item_of_assignment_recycler_adapter, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        SkillRequirementsAssignmentResultModel item = getItem(position);
        holder.txtTitle.setText(item.getRequirement_title());
        holder.txtDescription.setText(item.getDevelopmentMethod());
    }

    SkillRequirementsAssignmentResultModel getItem(int id) {
        // Positions come from RecyclerView and range from 0 to getItemCount() minus one.
        return allItems.get(id);
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle;
        TextView txtDescription;

        ItemViewHolder(View itemView) {
            super(itemView);

            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
            txtDescription = (TextView)itemView.findViewById(R.id.txtDescription);
        }
    }
}
