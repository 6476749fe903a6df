/*
 * Lists every skill assessment as a summary and lets the manager check one of them. Each item
 * keeps its state on its first skill, where is_checked and the pivot's selected_type are set
 * together to 1 or 0. The click handler checks or unchecks the tapped item, clears the item
 * selected before, and asks the activity to refresh its next button.
 */
package com.ralsaro.journeyapp.UI.Fragment.SkillRequirementFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.journeyapp.Adapters.SkillRequirementAdapters.SkillSummaryAdapter;
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener;
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementModel;
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementResultModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.UI.Activity.SkillAssesmentActivity.SkillAssessmentManagerActivity;
import com.ralsaro.journeyapp.Utils.BooleanUtil;

public class SkillRequirementSummaryFragment extends Fragment {
    private SkillAssessmentManagerActivity activity;
    private RecyclerView recyclerView;
    private SkillSummaryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (SkillAssessmentManagerActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_skill_assesment_summary, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        initializeUI();

        return view;
    }

    private void initializeUI() {
        int indexPage = activity.getIndexPage();
        // The last page is one past the assessment count; with 4 assessments, page 5 is the last.
        // The adapter receives this flag.
        boolean isLastPage = indexPage == (activity.getSkillAssessments().size() + 1);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SkillSummaryAdapter(activity, activity.getSkillAssessments(), isLastPage, OnItem_Click());
        recyclerView.setAdapter(adapter);
    }

    private RecyclerItemClickListener OnItem_Click() {
        return new RecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                SkillRequirementResultModel item = adapter.getItem(position);
                SkillRequirementResultModel selectedItem = adapter.getSelectedItem();

                // Only the first skill of each item is read, so every assessment here needs at
                // least one skill.
                SkillRequirementModel skillRequirementModel = item.getSupport_elements().getSkills().get(0);
                SkillRequirementModel selectedSkillRequirement = null;

                if (selectedItem != null) {
                    selectedSkillRequirement = selectedItem.getSupport_elements().getSkills().get(0);
                }

                // Tapping a checked item unchecks it. Tapping an unchecked item checks it and
                // unchecks the item the adapter reported as selected before this click.
                boolean isCheck = BooleanUtil.toBoolean(skillRequirementModel.getIs_checked());

                if (isCheck) {
                    skillRequirementModel.setIs_checked(0);

                    skillRequirementModel.getPivot().setSelected_type(0);
                } else {
                    skillRequirementModel.setIs_checked(1);

                    skillRequirementModel.getPivot().setSelected_type(1);

                    if (selectedSkillRequirement != null) {
                        selectedSkillRequirement.setIs_checked(0);

                        selectedSkillRequirement.getPivot().setSelected_type(0);
                    }
                }

                activity.updateNextButtonUI();

                // A full refresh redraws both the tapped item and the cleared one.
                adapter.notifyDataSetChanged();
            }
        };
    }
}
