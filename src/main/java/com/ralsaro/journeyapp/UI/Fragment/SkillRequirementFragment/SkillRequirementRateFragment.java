/*
 * Lets a manager rate one skill on a five-step scale for the assessment page the activity is
 * currently on. initializeUI fetches that page's assessment once and keeps it in skillAssessment.
 * The rating lives in the pivot of the assessment's first skill, and both the preselection and the
 * click handler read and write it there. Each click toggles one row, clears the row that was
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

import com.ralsaro.journeyapp.Adapters.SkillRequirementAdapters.RateSkillAdapter;
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener;
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.RateSkillModel;
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementModel;
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementResultModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.UI.Activity.SkillAssesmentActivity.SkillAssessmentManagerActivity;
import com.ralsaro.journeyapp.Utils.BooleanUtil;
import com.ralsaro.journeyapp.Utils.StringUtil;

import java.util.ArrayList;

public class SkillRequirementRateFragment extends Fragment {
    private SkillAssessmentManagerActivity activity;
    private RecyclerView recyclerView;
    private RateSkillAdapter adapter;

    /**
     * Assessment for the activity's page index at the time the view is created. Ratings chosen
     * here are written into its first skill.
     */
    private SkillRequirementResultModel skillAssessment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (SkillAssessmentManagerActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_rate_skill, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        initializeUI();

        return view;
    }

    private void initializeUI() {
        skillAssessment = activity.getSkillAssessment(activity.getIndexPage());

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Rows run from 5 down to 1. The two ends get localized titles in the activity content's
        // language, and the middle three show their digits.
        ArrayList<RateSkillModel> items = new ArrayList<>();

        RateSkillModel rateSkillModel = new RateSkillModel();
        rateSkillModel.setTitle(StringUtil.getStringForLanguage(activity, activity.getContent().getLang(), R.string.SkillRatePerfect));
        rateSkillModel.setRate(5);

        RateSkillModel rateSkillModel2 = new RateSkillModel();
        rateSkillModel2.setTitle("4");
        rateSkillModel2.setRate(4);

        RateSkillModel rateSkillModel3 = new RateSkillModel();
        rateSkillModel3.setTitle("3");
        rateSkillModel3.setRate(3);

        RateSkillModel rateSkillModel4 = new RateSkillModel();
        rateSkillModel4.setTitle("2");
        rateSkillModel4.setRate(2);

        RateSkillModel rateSkillModel5 = new RateSkillModel();
        rateSkillModel5.setTitle(StringUtil.getStringForLanguage(activity, activity.getContent().getLang(), R.string.SkillRateBad));
        rateSkillModel5.setRate(1);

        items.add(rateSkillModel);
        items.add(rateSkillModel2);
        items.add(rateSkillModel3);
        items.add(rateSkillModel4);
        items.add(rateSkillModel5);

        // Preselect the rating already stored for this skill
        SkillRequirementModel skillRequirementModel = skillAssessment.getSupport_elements().getSkills().get(0);
        if (skillRequirementModel.getPivot().getRating() != null) {
            for (RateSkillModel rateItem : items) {
                if (rateItem.getRate() == skillRequirementModel.getPivot().getRating()) {
                    rateItem.setIs_selected(1);
                }
            }
        }

        adapter = new RateSkillAdapter(activity, items, OnItem_Click());
        recyclerView.setAdapter(adapter);
    }

    private RecyclerItemClickListener OnItem_Click() {
        return new RecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                adapter.getAllItems();
                // selectedSkill is read before anything changes, so it is the row that was
                // selected before this click.
                RateSkillModel rateSkill = adapter.getItem(position);
                RateSkillModel selectedSkill = adapter.getSelectedItem();

                boolean isChecked = BooleanUtil.toBoolean(rateSkill.getIs_selected());

                SkillRequirementModel skillRequirementModel = skillAssessment.getSupport_elements().getSkills().get(0);

                // Tapping the selected row clears it and sets the stored rating to null. Tapping
                // another row selects it, stores its rate and unselects the earlier row. For
                // example, with 4 selected, tapping 2 stores 2 and clears the 4 row.
                if (isChecked) {
                    rateSkill.setIs_selected(0);

                    skillRequirementModel.getPivot().setRating(null);
                } else {
                    rateSkill.setIs_selected(1);

                    skillRequirementModel.getPivot().setRating(rateSkill.getRate());

                    if (selectedSkill != null) {
                        selectedSkill.setIs_selected(0);
                    }
                }

                // Lets the activity recheck its next button against the new rating.
                activity.updateNextButtonUI();

                // A full refresh redraws both the newly selected row and the cleared one.
                adapter.notifyDataSetChanged();
            }
        };
    }
}
