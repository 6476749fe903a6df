/*
 * Runs a two-page picker in which the user chooses exactly five skills for the content's target
 * user, then posts the choice. On first show it fetches the skill list with GetSkillsTask,
 * pre-checks skills already stored in the content's skill requirements, and binds the list to a
 * SkillRequirementAdapter. Page one toggles selections until five are chosen. Page two lists only
 * the chosen skills, with taps ignored, and Confirm posts their ids with
 * PostSkillRequirementsTask. pageIndex is the shared state that gates item clicks and back
 * handling, and saveChanges writes the selection back into the content as one requirement per
 * skill.
 */
package com.ralsaro.journeyapp.UI.Activity.SkillRequirementActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.journeyapp.Adapters.SkillRequirementAdapters.SkillRequirementAdapter;
import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener;
import com.ralsaro.journeyapp.Models.RequestModels.GetSkillsRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.SkillRequirement.SkillRequirementRequestModel;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillReqSupportElementsModel;
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementModel;
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillsResultModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.GetSkillsTask;
import com.ralsaro.journeyapp.Tasks.PostSkillRequirementsTask;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseContentActivity;
import com.ralsaro.journeyapp.Utils.BooleanUtil;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;
import com.ralsaro.journeyapp.Views.ThreeDButton;

import java.util.ArrayList;

public class SkillRequirementManagerActivity extends BaseContentActivity {
    /**
     * The exact number of checked skills needed before Next is enabled; the item click handler
     * also refuses to check a sixth.
     */
    private final int NECESSARY_CHOICE_COUNT = 5;
    /**
     * 0 is the selection page, 1 the review page of chosen skills and 2 the completed state after
     * Confirm; a failed post sets it back to 1.
     */
    private int pageIndex = 0;

    /**
     * Full skill list from the server, kept across page changes so returning to page one reuses it
     * without another fetch; the items' is_checked flags hold the selection.
     */
    private ArrayList<SkillRequirementModel> allItems;
    /**
     * Replaced on every page build: it covers allItems on page one but only the selected items on
     * page two, so what its selection calls return depends on the page showing.
     */
    private SkillRequirementAdapter adapterSkills;

    private View pnlBack, pnlSkillRequirement, pnlCompleted, pnlBottomPageOne, pnlBottomPageTwo, pnlLoading;
    private TextView txtTitle, txtResultDescription, txtRemainSelectionCount;
    private RecyclerView recyclerView;
    private ProgressBar progressView;
    private ThreeDButton btnNext, btnConfirm;

    /**
     * Drawable resource ids and resolved color ints for the enabled and disabled looks of Next,
     * set once in initialize.
     */
    private int background_next_enabled, background_next_disabled, color_text_disabled, color_text_enabled;

    // region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_requirement_manager);
        initialize();
    }

    @Override
    public void onBackPressed() {
        // On the selection page or after Confirm, back leaves the activity; from the review page
        // it returns to selection instead.
        if (pageIndex == 0 || pageIndex == 2) {
            // The current selection is written into the content only when the content holds no
            // requirements yet; adapterSkills stays null if the skill list never loaded, and
            // saveChanges needs it.
            if (adapterSkills != null && (content.getSkill_requirements() == null || content.getSkill_requirements().size() == 0)) {
                saveChanges();
            }
            super.onBackPressed();
        } else {
            pageIndex = 0;
            // allItems is already filled at this point, so page one is rebuilt from it directly
            // and keeps the checks made earlier.
            initializePageOneUI();
        }
    }
    // endregion

    private void initialize(){
        pnlBack = findViewById(R.id.pnlBack);
        pnlSkillRequirement = findViewById(R.id.pnlSkillRequirement);
        txtTitle = findViewById(R.id.txtTitle);
        recyclerView = findViewById(R.id.recyclerView);
        pnlCompleted = findViewById(R.id.pnlCompleted);
        txtResultDescription = findViewById(R.id.txtResultDescription);
        progressView = findViewById(R.id.progressView);
        txtRemainSelectionCount = findViewById(R.id.txtRemainSelectionCount);
        btnNext = findViewById(R.id.btnNext);
        pnlBottomPageOne = findViewById(R.id.pnlBottomPageOne);
        pnlBottomPageTwo = findViewById(R.id.pnlBottomPageTwo);
        btnConfirm = findViewById(R.id.btnConfirm);
        pnlLoading = findViewById(R.id.pnlLoading);

        background_next_enabled = R.drawable.background_3d_button_blue;
        background_next_disabled = R.drawable.background_quiz_disabled;
        color_text_disabled = ContextCompat.getColor(this, R.color.border_3d_button_disabled);
        color_text_enabled = ContextCompat.getColor(this, R.color.border_3d_button_blue);
        // The result is set up front to RESULT_FIRST_USER, carrying the launching intent back, so
        // it applies however the screen is closed unless it is set again.
        setResult(RESULT_FIRST_USER, getIntent());
        initializePageOneUI();
    }

    private void initializePageOneUI() {
        // set labels
        String title = getString(R.string.SkillRequirementSelectTitle).replace("{newHireName}", content.getTarget_user().getFirst_name());
        txtTitle.setText(title);
        // txtResultDescription
        String description = getString(R.string.SkillRequirementSelectResultDescription).replace("{newHireName}", content.getTarget_user().getFirst_name());
        txtResultDescription.setText(description);
        // recyclerview initialize
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // get skills from api if empty
        if (allItems != null && allItems.size() > 0) {
            // A list that is already loaded, as when coming back from page two, is rebound with no
            // network call.
            updatePageOneUI();
        } else {
            // clear ui for loading
            recyclerView.setVisibility(View.GONE);
            // The list and the bottom bar stay hidden behind the loading panel until the fetch
            // answers.
            pnlBottomPageOne.setVisibility(View.GONE);
            pnlLoading.setVisibility(View.VISIBLE);
            // get skills
            GetSkillsTask task = new GetSkillsTask(this, new ApiCallListener() {
                @Override
                public void OnSuccess(Object object) {
                    SkillsResultModel result = (SkillsResultModel) object;
                    // Only the power skills of the result are offered.
                    allItems = result.getPower_skills();
                    // filterData runs before the adapter is built so that skills saved earlier
                    // start out checked.
                    filterData();
                    updatePageOneUI();
                }

                @Override
                public void OnError(BaseResultModel error) {
                    Toast.makeText(SkillRequirementManagerActivity.this, getString(R.string.error_server_connection), Toast.LENGTH_SHORT).show();
                    pnlLoading.setVisibility(View.GONE);
                    // updatePageOneUI, which normally wires the back panel, never runs on failure,
                    // so it is wired here and the user can still leave; the list stays hidden.
                    pnlBack.setOnClickListener(PnlBack_Click());
                }
            });
            // The list is asked for in the content's language, as the clarify flow asks for it.
            GetSkillsRequestModel request = new GetSkillsRequestModel();
            request.setLang(content.getLang());
            task.setRequest(request);
            // The stored user's auth token authorizes the request.
            task.setToken(SaveLoadUtil.getUser(this).getAuthToken());
            task.start();
        }
    }

    private void filterData() {
        // With no saved requirements there is nothing to pre-check.
        if (content.getSkill_requirements() == null)
            return;
        // check local data and fill
        for (SkillRequirementResultModel item : content.getSkill_requirements()) {
            // Each stored requirement carries its skill as the first entry of its support
            // elements' skill list, the shape that saveChanges writes; an empty list there would
            // throw.
            SkillRequirementModel selectedSkill = item.getSupport_elements().getSkills().get(0);
            for (SkillRequirementModel allSkill : allItems) {
                // Skills are matched by id, e.g. a stored requirement whose skill id is 7 sets
                // is_checked to 1 on the list item with id 7.
                if (allSkill.getId() == selectedSkill.getId()) {
                    allSkill.setIs_checked(1);
                }
            }
        }
    }

    private void updatePageOneUI() {
        // Initialize adapter
        adapterSkills = new SkillRequirementAdapter(this, allItems, Item_Click());
        recyclerView.setAdapter(adapterSkills);
        // Initialize ui
        pnlBack.setOnClickListener(PnlBack_Click());
        btnNext.setOnClickListener(BtnNext_Click());
        btnConfirm.setOnClickListener(BtnConfirm_Click());
        // The progress bar reads 50 on page one and 100 on page two.
        progressView.setProgress(50);
        pnlLoading.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        pnlBottomPageOne.setVisibility(View.VISIBLE);
        pnlBottomPageTwo.setVisibility(View.GONE);
        btnNext.setVisibility(View.VISIBLE);
        btnConfirm.setVisibility(View.GONE);
        // The count may already be five when saved skills were pre-checked, so Next can start out
        // enabled.
        updateNextButtonUI();
    }

    private void initializePageTwoUI() {
        //Select new items and change their selects
        ArrayList<SkillRequirementModel> selectedItems = adapterSkills.getSelectedItems();
        adapterSkills = new SkillRequirementAdapter(this, selectedItems, Item_Click());
        recyclerView.setAdapter(adapterSkills);
        //change ui
        progressView.setProgress(100);
        pnlBottomPageOne.setVisibility(View.GONE);
        pnlBottomPageTwo.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.GONE);
        btnConfirm.setVisibility(View.VISIBLE);
    }

    private void updateNextButtonUI() {
        //update next button
        if (adapterSkills.getSelectedChoiceCount() == NECESSARY_CHOICE_COUNT) {
            btnNext.setBackgroundResource(background_next_enabled);
            btnNext.setTextColor(color_text_enabled);
            txtRemainSelectionCount.setVisibility(View.GONE);
            btnNext.setEnabled(true);
        } else {
            btnNext.setBackgroundResource(background_next_disabled);
            btnNext.setTextColor(color_text_disabled);
            txtRemainSelectionCount.setVisibility(View.VISIBLE);
            btnNext.setEnabled(false);
        }
        // update remain text
        int remainCount = NECESSARY_CHOICE_COUNT - adapterSkills.getSelectedChoiceCount();
        String remainText = getString(R.string.SkillRequirementSelectRemainCount).replace("{skillCount}", String.valueOf(remainCount));
        txtRemainSelectionCount.setText(remainText);
    }

    //Click Handlers
    private RecyclerItemClickListener Item_Click() {
        return new RecyclerItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Taps on the review page change nothing.
                if (pageIndex == 1)
                    return;
                SkillRequirementModel selectedItem = adapterSkills.getItem(position);
                // The new flag is worked out first, so a tap that would check a skill can be
                // refused when five are already chosen and the count never passes the limit.
                int selectedState = BooleanUtil.toInverse(selectedItem.getIs_checked());
                if (BooleanUtil.toBoolean(selectedState) && adapterSkills.getSelectedChoiceCount() == NECESSARY_CHOICE_COUNT)
                    return;
                selectedItem.setIs_checked(selectedState);
                // The whole list is redrawn, then the Next button and the remaining count are
                // recomputed from the new selection.
                adapterSkills.notifyDataSetChanged();
                updateNextButtonUI();
            }
        };
    }

    private View.OnClickListener BtnNext_Click() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap that reaches a disabled Next is ignored, so page two can't open with fewer
                // than five skills.
                if (!btnNext.isEnabled())
                    return;
                initializePageTwoUI();
                // pageIndex moves to 1 only after page two is built; from here on item taps are
                // ignored and back returns to page one.
                pageIndex = 1;
            }
        };
    }

    private View.OnClickListener BtnConfirm_Click() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The completion panel shows at once, before the server answers; the error
                // callback swaps the panels back.
                pnlSkillRequirement.setVisibility(View.GONE);
                pnlCompleted.setVisibility(View.VISIBLE);
                pageIndex = 2;
                //save request
                SkillRequirementRequestModel model = new SkillRequirementRequestModel();
                model.setContent_id(content.getId());
                // Ids come from the page-two adapter, which holds only the chosen skills.
                model.setSkill_requirements(adapterSkills.getSelectedSkillIds());
                PostSkillRequirementsTask task  = new PostSkillRequirementsTask(SkillRequirementManagerActivity.this, new ApiCallListener() {
                    @Override
                    public void OnSuccess(Object object) {
                        // On success the content is marked 100% done, analytics are saved with the
                        // inherited progress, timer and session fields, and the selection is
                        // stored in the content, so a later back press finds requirements present
                        // and does not overwrite them.
                        setContentProgress(100);
                        GeneralUtil.saveAnalytics(SkillRequirementManagerActivity.this,content,progress,timerHandler,sessionUuid);
                        saveChanges();
                    }

                    @Override
                    public void OnError(BaseResultModel error) {
                        Toast.makeText(SkillRequirementManagerActivity.this, getString(R.string.error_server_connection), Toast.LENGTH_SHORT).show();
                        pnlCompleted.setVisibility(View.GONE);
                        pnlSkillRequirement.setVisibility(View.VISIBLE);
                        // Returning to the review page lets the user press Confirm again.
                        pageIndex = 1;
                    }
                });
                task.setToken(SaveLoadUtil.getUser(SkillRequirementManagerActivity.this).getAuthToken());
                task.setRequest(model);
                task.start();
            }
        };
    }

    private View.OnClickListener PnlBack_Click() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back panel follows the same page-dependent rules as the system back button.
                onBackPressed();
            }
        };
    }

    private void saveChanges() {
        // Builds one SkillRequirementResultModel per selected skill, each wrapping a single-item
        // skills list, the shape that filterData reads back with get(0).
        ArrayList<SkillRequirementResultModel> postList = new ArrayList<>();
        for (SkillRequirementModel selectedItem : adapterSkills.getSelectedItems()) {
            SkillRequirementResultModel model = new SkillRequirementResultModel();
            SkillReqSupportElementsModel support = new SkillReqSupportElementsModel();
            support.setSkills(new ArrayList<SkillRequirementModel>());
            ArrayList<SkillRequirementModel> selectedList = new ArrayList<>();
            selectedList.add(selectedItem);
            support.setSkills(selectedList);
            model.setSupport_elements(support);
            postList.add(model);
        }
        // Any requirements the content held before are replaced by this list.
        content.setSkill_requirements(postList);
    }
}
