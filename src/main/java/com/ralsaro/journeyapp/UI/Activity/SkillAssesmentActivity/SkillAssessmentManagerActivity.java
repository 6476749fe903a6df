/*
 * Runs a multi-page skill assessment for one content item: the user rates each skill on its own
 * page, confirms a summary, checks one skill, fills in support across three pages, and the result
 * is posted to the server. The int indexPage is the one cursor shared by all methods. Each Next
 * click changes it before replaceFragment swaps the fragment, and replaceFragment then calls
 * updatePageUI, which derives the title, description, progress and Next button state from
 * indexPage. Back presses decrement indexPage and pop the fragment back stack together. When
 * content progress is above 85, a two-page read-only path is used instead.
 */
package com.ralsaro.journeyapp.UI.Activity.SkillAssesmentActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralsaro.journeyapp.Enums.FragmentType;
import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel;
import com.ralsaro.journeyapp.Models.RequestModels.SkillRequirement.SkillAssessmentRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.SkillRequirement.SkillReqAssessmentRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.SkillRequirement.SkillReqSupportNewHireModel;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementsDocumentModel;
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementModel;
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementsAssignmentResultModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.SkillAssessmentManagerTask;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseContentActivity;
import com.ralsaro.journeyapp.UI.Activity.SkillRequirementActivity.Fragment.SkillRequirementViewActivitiesFragment;
import com.ralsaro.journeyapp.UI.Fragment.SkillRequirementFragment.SkillRequirementRateFragment;
import com.ralsaro.journeyapp.UI.Fragment.SkillRequirementFragment.SkillRequirementSummaryFragment;
import com.ralsaro.journeyapp.UI.Fragment.SkillRequirementFragment.SkillRequirementSupportFragment;
import com.ralsaro.journeyapp.Utils.BooleanUtil;
import com.ralsaro.journeyapp.Utils.ContactUtil;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;
import com.ralsaro.journeyapp.Utils.StringUtil;
import com.ralsaro.journeyapp.Views.ThreeDButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Class is used for managing skill assessment.
 *
 * Displays rating fragment, summary View for each skill assessment,
 * support fragment. If content progress is greater than 85
 * then displays the summary and the support activities
 * managed by SkillRequirementViewActivitiesFragment class.
 *
 */
public class SkillAssessmentManagerActivity extends BaseContentActivity {
    private View pnlBack, pnlSkillRequirement, pnlCompleted;
    private TextView txtTitle, txtDescription, txtSelectOneSupport;
    private ThreeDButton btnNext;
    private ProgressBar progressView;
    /**
     * Zero-based page cursor; with n assessments, pages 0 to n-1 rate skills, n and n+1 show the
     * summary, n+2 to n+4 show support, and n+5 means submitted. The read-only path uses only 0
     * and 1.
     */
    private int indexPage;
    private boolean isViewing;   //if content progress is grater than 85, immediately shows third view of skill assessment
    /**
     * Drawable resource ids chosen in initializeUI and applied by updateNextButtonUI according to
     * whether Next is enabled.
     */
    private int background_next_enabled, background_next_disabled;
    /**
     * Resolved color ints rather than resource ids, because they are passed straight to
     * setTextColor.
     */
    private int color_text_enabled, color_text_disabled;
    /**
     * Holds the list returned by content.getSkill_assessments(); throughout the class only the
     * first skill of each item's support elements is read or changed.
     */
    private ArrayList<SkillRequirementResultModel> skillAssessments;  //array for holding skill assessment data

    /**
     * Method makes UI components by their id and calls initializeUI method
     * that sets properties for them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or each lookup would return
        // null.
        setContentView(R.layout.activity_skill_assessment_manager);

        pnlBack = findViewById(R.id.pnlBack);
        btnNext = findViewById(R.id.btnNext);
        pnlSkillRequirement = findViewById(R.id.pnlSkillRequirement);
        pnlCompleted = findViewById(R.id.pnlCompleted);
        txtTitle = findViewById(R.id.txtTitle);
        txtDescription = findViewById(R.id.txtDescription);
        progressView = findViewById(R.id.progressView);
        txtSelectOneSupport = findViewById(R.id.txtSelectOneSupport);

        // Runs last because it uses the views looked up above and, through replaceFragment,
        // updatePageUI.
        initializeUI();
    }

    /**
     * Method sets properties on UI components.
     * If content progress is greater than 85
     * then immediately shows third view of skill assessment
     * else displays rating fragment
     */
    private void initializeUI() {
        // Must be assigned before replaceFragment below, since updatePageUI and updateNextButtonUI
        // index into this list.
        skillAssessments = content.getSkill_assessments();

        background_next_enabled = R.drawable.background_3d_button_blue;
        background_next_disabled = R.drawable.background_quiz_disabled;
        color_text_disabled = ContextCompat.getColor(this, R.color.border_3d_button_disabled);
        color_text_enabled = ContextCompat.getColor(this, R.color.border_3d_button_blue);

        // The threshold is strict: progress 85 still goes through the full rating flow, 86 opens
        // the read-only path.
        if (content.getProgress() > 85) {
            isViewing = true;
            // Copies each stored selection into is_checked before the summary fragment appears, so
            // getSelectedSkillAssessment reports the skill chosen earlier.
            initializeDataForViewing();
            // Added without the back stack, so a back press on this first page finds the stack
            // empty and super.onBackPressed closes the activity.
            replaceFragment(new SkillRequirementSummaryFragment(), FragmentType.SKILL_ASSESSMENT_SUMMARY, false);
            // updatePageUI hides the bar in this path, so this maximum is never shown.
            progressView.setMax(2);
        } else {
            // One step per rated skill plus five further pages; with 3 skills the max is 8 and
            // pages 0 to 7 show progress 1 to 8, so the last support page fills the bar.
            progressView.setMax(content.getSkill_assessments().size() + 5);
            replaceFragment(new SkillRequirementRateFragment(), FragmentType.SKILL_ASSESSMENT_RATE_SKILL, false);
        }

        btnNext.setOnClickListener(BtnNext_Click());
        pnlBack.setOnClickListener(BtnBackClick());
    }

    /**
     * Method makes changes and sets chosen properties in view by checking
     * different statuses of components.(For ex.: if content progress is greater than 85
     * then changes UI of component as required by that condition
     * else sets different properties for UI component)
     */
    private void updatePageUI() {
        // An empty string means no text for this page, and the checks at the end then keep the
        // previous title or description on screen.
        String title = "", description = "";
        if (isViewing) {   //if content progress > 85
            progressView.setVisibility(View.GONE);
            if (indexPage == 0) {  //if it is first fragment of viewing
                title = getString(R.string.SkillRequirementAssesNewHireTitle3);
                description = getString(R.string.SkillRequirementAssesNewHireStage3Description);
            } else if (indexPage == 1) {
                title = getString(R.string.SkillReqDevelopmentTitle);
                // Inserts the upper-cased first name, then upper-cases the whole title as well.
                title = title.replace("{newHireName}", content.getTarget_user().getFirst_name().toUpperCase(Locale.ENGLISH)).toUpperCase();
                description = getString(R.string.SkillReqDevelopmentDesc);
                // getAssignedSkillAssessment returns the first assessment whose stored
                // selected_type is true and also sets its is_checked to 1.
                description = description.replace("{skillName}", getAssignedSkillAssessment().getSupport_elements().getSkills().get(0).getName());
            }
        } else {                   //if content progress <= 85
            progressView.setVisibility(View.VISIBLE);
            // Progress runs one ahead of indexPage so the first rating page already shows one
            // step.
            progressView.setProgress((indexPage + 1));
            // With n = 3, indexPage 0 to 2 name the skill being rated, 3 is the confirm summary, 4
            // the selection summary, and 5 to 7 share the support text naming the checked skill.
            if (skillAssessments.size() > indexPage) {
                title = getString(R.string.SkillRequirementAssesNewHireTitle);
                description = getString(R.string.SkillRequirementAssesNewHireStage1Description);
                description = description.replace("{skillName}", skillAssessments.get(indexPage).getSupport_elements().getSkills().get(0).getName());
            } else if (skillAssessments.size() == indexPage) {
                title = getString(R.string.SkillRequirementAssesNewHireTitle);
                description = getString(R.string.SkillRequirementAssesNewHireStage2Description1);
            } else if (skillAssessments.size() + 1 == indexPage) {
                title = getString(R.string.SkillRequirementAssesNewHireTitle3);
                description = getString(R.string.SkillRequirementAssesNewHireStage3Description);
            } else if (skillAssessments.size() + 2 == indexPage || skillAssessments.size() + 3 == indexPage || skillAssessments.size() + 4 == indexPage) {
                title = getString(R.string.SkillRequirementAssesNewHireTitle3);
                description = getString(R.string.SkillRequirementAssesNewHireStage4Description);
                // Relies on a skill having been checked on page n+1, whose Next button stays
                // disabled until one is.
                description = description.replace("{skillName}", getSelectedSkillAssessment().getSupport_elements().getSkills().get(0).getName());
            }
        }

        if (!title.equals(""))
            txtTitle.setText(StringUtil.getSpannedText(title));
        if (!description.equals("")) {
            // {newHireName} is substituted into every description here, after the page-specific
            // replacements above.
            description = description.replace("{newHireName}", content.getTarget_user().getFirst_name());
            txtDescription.setText(StringUtil.getSpannedText(description));
        }

        // Runs on every page change, so the button always matches the page just set.
        updateNextButtonUI();
    }

    /**
     * Method changes UI of next button by checking different indexes
     * of pages.
     */
    public void updateNextButtonUI() {
        // Hidden by default and shown again only on the last support page when nothing has been
        // entered.
        txtSelectOneSupport.setVisibility(View.GONE);
        // The read-only path leaves enabled state and colors as they are and only toggles
        // visibility, so the button disappears on the activities page.
        if (isViewing) {
            if (indexPage == 0) {
                btnNext.setVisibility(View.VISIBLE);
                btnNext.setText(getString(R.string.button_next));
            } else {
                btnNext.setVisibility(View.GONE);
            }
        } else {
            if (skillAssessments.size() > indexPage) {   //if chosen skill index is lower than size of skill assessments
                btnNext.setText(getString(R.string.button_next));
                // A null rating means the skill on this page has not been rated yet, so the user
                // cannot move past it.
                if (skillAssessments.get(indexPage).getSupport_elements().getSkills().get(0).getPivot().getRating() == null) {
                    btnNext.setEnabled(false);
                } else {
                    btnNext.setEnabled(true);
                }
            } else if (skillAssessments.size() == indexPage) {
                // The confirm page has no input to check, so it is always enabled.
                btnNext.setText(getString(R.string.Confirm));
                btnNext.setEnabled(true);
            } else if (skillAssessments.size() + 1 == indexPage) {
                btnNext.setText(getString(R.string.button_next));
                // Page n+1 needs one skill checked; this is what lets later pages assume
                // getSelectedSkillAssessment is not null.
                if (getSelectedSkillAssessment() == null) {
                    btnNext.setEnabled(false);
                } else {
                    btnNext.setEnabled(true);
                }
            } else if (skillAssessments.size() + 2 == indexPage || skillAssessments.size() + 3 == indexPage) {
                btnNext.setText(getString(R.string.button_next));
                btnNext.setEnabled(true);
            } else if (skillAssessments.size() + 4 == indexPage) {
                // Sending is enabled only when isSupportSelected finds at least one entered
                // contact, activity or document.
                btnNext.setText(getString(R.string.SendYourTeamMember));
                if (isSupportSelected()) {   //check if any support entered
                    btnNext.setEnabled(true);
                } else {
                    txtSelectOneSupport.setVisibility(View.VISIBLE);
                    btnNext.setEnabled(false);
                }
            }

            // Background and text color follow the enabled state that the branch above has just
            // set.
            if (btnNext.isEnabled()) {
                btnNext.setBackgroundResource(background_next_enabled);
                btnNext.setTextColor(color_text_enabled);
            } else {
                btnNext.setBackgroundResource(background_next_disabled);
                btnNext.setTextColor(color_text_disabled);
            }
        }
    }

    /**
     * Method is used for handling of next button clicks
     * that handles changing indexes of different pages with
     * different states.
     */
    private View.OnClickListener BtnNext_Click() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled Next never advances indexPage, so a page with missing input cannot be
                // skipped.
                if (!btnNext.isEnabled()) {
                    return;
                }

                // Incremented before replaceFragment because replaceFragment calls updatePageUI,
                // which reads the new value.
                indexPage++;
                if (isViewing) {   //if content progress is greater than 85
                    // In the read-only path the only step is from the summary to the activities
                    // page, after which updateNextButtonUI hides the button.
                    replaceFragment(new SkillRequirementViewActivitiesFragment(), FragmentType.SKILL_ASSESSMENT_VIEW_SUPPORT_ACTIVITIES, true);

                } else {         //if content progress is not greater than 85
                    // Reached by clicking Send on page n+4; no fragment is replaced, the completed
                    // panel covers the flow and the request goes out.
                    if (skillAssessments.size() + 5 == indexPage) {
                        pnlCompleted.setVisibility(View.VISIBLE);
                        pnlSkillRequirement.setVisibility(View.GONE);
                        submitData();
                    } else if (skillAssessments.size() > indexPage) {
                        // Each further rating page is a new fragment pushed on the back stack, so
                        // Back returns to the previous skill.
                        replaceFragment(new SkillRequirementRateFragment(), FragmentType.SKILL_ASSESSMENT_RATE_SKILL, true);
                    } else if (skillAssessments.size() == indexPage) {
                        replaceFragment(new SkillRequirementSummaryFragment(), FragmentType.SKILL_ASSESSMENT_SUMMARY, true);
                    } else if (skillAssessments.size() + 1 == indexPage) {
                        // Both summary pages use the same fragment class; updatePageUI and
                        // updateNextButtonUI tell them apart by indexPage.
                        replaceFragment(new SkillRequirementSummaryFragment(), FragmentType.SKILL_ASSESSMENT_SUMMARY, true);
                    } else if (skillAssessments.size() + 2 == indexPage || skillAssessments.size() + 3 == indexPage || skillAssessments.size() + 4 == indexPage) {

                        //stay on the page if a key contact email is invalid
                        if (skillAssessments.size() + 3 == indexPage) {
                            // Checked when moving from page n+2 to n+3; restoring indexPage and
                            // returning skips replaceFragment, so neither the fragment nor the
                            // texts change.
                            if (!ContactUtil.isKeyContactsEmailValid(SkillAssessmentManagerActivity.this, getSelectedSkillAssessment().getSupport_elements().getContacts())) {
                                indexPage--;
                                return;
                            }
                        }

                        // All three support pages use the same fragment class, distinguished by
                        // indexPage.
                        replaceFragment(new SkillRequirementSupportFragment(), FragmentType.SKILL_ASSESSMENT_SUPPORT_NEW_HIRE, true);
                    }
                }
            }
        };

    }

    /**
     * Method is used for handling click event of back button.
     */
    private View.OnClickListener BtnBackClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the on-screen back control through the same logic as the system back key.
                onBackPressed();
            }
        };
    }


    /**
     * Method steps back one page on system's back press button
     * and finishes the flow once it is completed.
     */
    @Override
    public void onBackPressed() {
        // While the form shows, indexPage steps back and the texts refresh before
        // super.onBackPressed pops the matching fragment; on page 0 the index stays 0 and the
        // empty back stack lets the activity close.
        if (pnlCompleted.getVisibility() == View.GONE) {
            if (indexPage > 0) {
                indexPage--;
                updatePageUI();
            }
        }
        super.onBackPressed();
        // After submission the completed panel is visible, so one back press pops the fragment and
        // also finishes the activity.
        if (pnlCompleted.getVisibility() == View.VISIBLE) {
            finish();
        }
    }

    /**
     * Method is used for displaying fragments in the container.
     *
     * @param fragment fragment to show
     * @param tag      tag of the fragment
     * @param slide    whether the transaction is added to the back stack
     */
    public void replaceFragment(Fragment fragment, FragmentType tag, boolean slide) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only the first fragment in initializeUI passes false, so every Next step can be undone
        // by a back-stack pop.
        if (slide)
            transaction.addToBackStack(null);

        // The last two animations play when the back stack is popped.
        transaction.setCustomAnimations(R.anim.screen_enter, R.anim.screen_exit, R.anim.screen_pop_enter, R.anim.screen_pop_exit);
        // The tag is the FragmentType's string form, so the fragment can be looked up by that tag.
        transaction.replace(R.id.container, fragment, tag.toString());
        transaction.commit();

        // Texts and button refresh right after the commit, using the indexPage the caller has
        // already set.
        updatePageUI();
    }

    /**
     * Method returns index page.
     */
    public int getIndexPage() {
        return indexPage;
    }

    /**
     * Method sets index page.
     */
    public void setIndexPage(int indexPage) {
        // Sets the cursor only; texts and fragment stay as they are until updatePageUI runs, for
        // example through replaceFragment.
        this.indexPage = indexPage;
    }

    /**
     * Method returns details of skill assessment.
     */
    public SkillRequirementResultModel getSkillAssessment(int index) {
        // Throws IndexOutOfBoundsException for an index outside the list, as ArrayList.get does.
        return skillAssessments.get(index);
    }

    /**
     * Method returns details of array of skill assessment.
     */
    public ArrayList<SkillRequirementResultModel> getSkillAssessments() {
        return skillAssessments;
    }

    /**
     * Method sets details of skill assessment.
     */
    public void setSkillAssessments(ArrayList<SkillRequirementResultModel> skillAssessments) {
        // Replaces the list every page calculation uses; the progress maximum set in initializeUI
        // is not recomputed.
        this.skillAssessments = skillAssessments;
    }

    /**
     * Method prepares data of skill assessment for viewing (when content progress is greater than 85)
     */
    public void initializeDataForViewing() {
        //mark each skill as checked according to its selected type
        for (SkillRequirementResultModel item : skillAssessments) {
            // is_checked receives the stored selected_type value unchanged, so
            // getSelectedSkillAssessment later reads the same value.
            item.getSupport_elements().getSkills().get(0).setIs_checked(item.getSupport_elements().getSkills().get(0).getPivot().getSelected_type());
        }
    }

    /**
     * Method returns details assigned skill assessment.
     */
    public SkillRequirementResultModel getAssignedSkillAssessment() {
        // Returns the first match in list order, or null when no stored selection is true.
        for (int i = 0; i < skillAssessments.size(); i++) {
            if (BooleanUtil.toBoolean(skillAssessments.get(i).getSupport_elements().getSkills().get(0).getPivot().getSelected_type())) {
                // The match is also marked checked, so getSelectedSkillAssessment returns it or an
                // earlier checked item.
                skillAssessments.get(i).getSupport_elements().getSkills().get(0).setIs_checked(1);
                return skillAssessments.get(i);
            }
        }
        return null;
    }

    /**
     * Method returns the checked skill assessment
     * using BooleanUtil's toBoolean method.
     */
    public SkillRequirementResultModel getSelectedSkillAssessment() {
        SkillRequirementResultModel found = null;
        // Returns the first assessment whose first skill is checked; if several are checked the
        // earliest wins, and null means none is.
        for (int i = 0; i < skillAssessments.size(); i++) {
            found = skillAssessments.get(i);
            if (BooleanUtil.toBoolean(found.getSupport_elements().getSkills().get(0).getIs_checked())) {
                return found;
            }
        }

        return null;
    }

    /**
     * Method returns if support selected or not.
     */
    private boolean isSupportSelected() {
        // No null check: only called on page n+4, reached through page n+1 whose Next needs a
        // checked skill.
        SkillRequirementResultModel selectedAssessment = getSelectedSkillAssessment();
        // Any single non-empty entry is enough; the order of the three loops only decides which
        // one ends the scan.
        for (KeyContactModel contact : selectedAssessment.getSupport_elements().getContacts()) {
            if (contact.getKey_contact_title() != null && !contact.getKey_contact_title().equals(""))
                return true;
        }
        for (SkillRequirementsAssignmentResultModel activity : selectedAssessment.getSupport_elements().getAssignments()) {
            if (activity.getRequirement_title() != null && !activity.getRequirement_title().equals(""))
                return true;
        }
        for (KnowledgeRequirementsDocumentModel document : selectedAssessment.getSupport_elements().getDocuments()) {
            if (document.getDocument_url() != null && !document.getDocument_url().equals(""))
                return true;
        }

        // Empty lists, or entries whose fields are all null or empty, count as no support.
        return false;
    }

    /**
     * Method sends data of skill assessment to server
     */
    public void submitData() {
        SkillAssessmentRequestModel request = new SkillAssessmentRequestModel();

        request.setContent_id(content.getId());
        // Only the checked skill is sent as selected, in a one-element list.
        ArrayList<Integer> selectedSkills = new ArrayList<>();
        SkillRequirementResultModel selectedAssessment = getSelectedSkillAssessment();
        selectedSkills.add(selectedAssessment.getSupport_elements().getSkills().get(0).getId());

        // Ratings go out as a list holding one map from skill id string to rating; ids 12 and 15
        // rated 3 and 5 give one map with keys 12 and 15 mapped to 3 and 5, and skills becomes
        // [12, 15].
        ArrayList<HashMap<String, Integer>> ratings = new ArrayList<>();
        HashMap<String, Integer> rating = new HashMap<>();
        ratings.add(rating);

        ArrayList<Integer> skills = new ArrayList<>();
        for (SkillRequirementResultModel assessment : getSkillAssessments()) {
            int id = assessment.getSupport_elements().getSkills().get(0).getId();
            // Unboxes the rating into an int; each rating page keeps Next disabled until its
            // rating is set, so these values come from pages the user has passed.
            int ratingValue = assessment.getSupport_elements().getSkills().get(0).getPivot().getRating();
            skills.add(id);

            rating.put(String.valueOf(id), ratingValue);
        }

        //selected one
        ArrayList<SkillReqSupportNewHireModel> contact = new ArrayList<>();
        // Every contact of the checked skill is copied, including ones with an empty title.
        for (KeyContactModel item : selectedAssessment.getSupport_elements().getContacts()) {
            contact.add(new SkillReqSupportNewHireModel(item.getKey_contact_title(), item.getKey_contact_info()));
        }
        ArrayList<HashMap<String, ArrayList<SkillReqSupportNewHireModel>>> contacts = new ArrayList<>();
        HashMap<String, ArrayList<SkillReqSupportNewHireModel>> map = new HashMap<>();
        contacts.add(map);
        // The map gets key 0 only when there is at least one contact; otherwise the list holds a
        // single empty map.
        if (contact.size() > 0)
            map.put("0", contact);

        //selected one
        ArrayList<SkillReqAssessmentRequestModel> assignment = new ArrayList<>();
        for (SkillRequirementsAssignmentResultModel item : selectedAssessment.getSupport_elements().getAssignments()) {
            assignment.add(new SkillReqAssessmentRequestModel(item.getRequirement_title(), item.getDevelopmentMethod()));
        }
        ArrayList<HashMap<String, ArrayList<SkillReqAssessmentRequestModel>>> assignments = new ArrayList<>();
        HashMap<String, ArrayList<SkillReqAssessmentRequestModel>> assignmentMap = new HashMap<>();
        assignments.add(assignmentMap);
        // Same shape as contacts: one map in a list, with key 0 only for a non-empty assignment
        // list.
        if (assignment.size() > 0)
            assignmentMap.put("0", assignment);

        //selected one
        ArrayList<String> document = new ArrayList<>();
        for (KnowledgeRequirementsDocumentModel item : selectedAssessment.getSupport_elements().getDocuments()) {
            document.add(item.getDocument_url());
        }
        HashMap<String, ArrayList<String>> documents = new HashMap<>();
        // Documents are a bare map, not wrapped in a list, with key 0 only when at least one URL
        // exists.
        if (document.size() > 0)
            documents.put("0", document);

        request.setContent_id(content.getId());
        request.setSelected_skills(selectedSkills);
        request.setSkill_requirements(skills);
        request.setSkill_ratings(ratings);
        request.setContacts(contacts);
        request.setAssignments(assignments);
        request.setDocument_urls(documents);

        // The listener runs when the task reports back; the completed panel is already visible
        // while the request is in flight.
        SkillAssessmentManagerTask task = new SkillAssessmentManagerTask(SkillAssessmentManagerActivity.this, new ApiCallListener() {
            @Override
            public void OnSuccess(Object result) {
                // Marks the content finished, so opening it again takes the read-only path above
                // 85.
                setContentProgress(100);

                // Sends analytics with the session fields inherited from BaseContentActivity.
                GeneralUtil.saveAnalytics(SkillAssessmentManagerActivity.this, content, progress, timerHandler, sessionUuid);
            }

            @Override
            public void OnError(BaseResultModel result) {
                // Back to the last support page, so Next sends the data again.
                Toast.makeText(SkillAssessmentManagerActivity.this, getString(R.string.error_server_connection), Toast.LENGTH_SHORT).show();
                // Shows the form again and moves indexPage from n+5 to n+4; the support fragment
                // was never replaced, so the screen already matches that page.
                pnlCompleted.setVisibility(View.GONE);
                pnlSkillRequirement.setVisibility(View.VISIBLE);
                indexPage--;
            }
        });

        // The saved user's auth token and the request built above are attached before the task
        // starts.
        task.setToken(SaveLoadUtil.getUser(this).getAuthToken());
        task.setRequest(request);
        task.start();
    }
}
