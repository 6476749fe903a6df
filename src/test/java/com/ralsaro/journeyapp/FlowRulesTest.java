/*
 * Robolectric tests of the rules that the manager and new-hire flows share, using MGR, card, open
 * and click from ManagerFlowsTest through its static import. The first test checks that
 * NavigationUtil sends each card to its flow screen at progress 85 and to its done view at 86. The
 * second closes a flow partway through, reopens the card it returned and steps back through its
 * fragments. The last checks Turkish name suffixes from LanguageUtil.
 */
package com.ralsaro.journeyapp;

import static com.ralsaro.journeyapp.ManagerFlowsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;

import com.ralsaro.journeyapp.Enums.NotificationType;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentModel;
import com.ralsaro.journeyapp.UI.Activity.ABCOnBoardingActivity.ABCOnBoardingActivity;
import com.ralsaro.journeyapp.UI.Activity.ABCOnBoardingActivity.BuddyManagerViewActivity;
import com.ralsaro.journeyapp.UI.Activity.BuddyActivity.BuddyManagerActivity;
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.*;
import com.ralsaro.journeyapp.UI.Activity.KeyContactActivity.KeyContactsManagerActivity;
import com.ralsaro.journeyapp.UI.Activity.KeyContactActivity.KeyContactsManagerViewActivity;
import com.ralsaro.journeyapp.UI.Activity.KnowledgeRequirementsActivity.KnowledgeRequirementManagerActivity;
import com.ralsaro.journeyapp.UI.Activity.KnowledgeRequirementsActivity.KnowledgeRequirementManagerViewActivity;
import com.ralsaro.journeyapp.UI.Activity.MentoringAbc.MentoringAbcActivity;
import com.ralsaro.journeyapp.UI.Activity.MentoringAbc.MentoringAbcCompletedActivity;
import com.ralsaro.journeyapp.UI.Fragment.KnowledgeRequirementFragment.KnowledgeRequirementManagerAddGoalsFragment;
import com.ralsaro.journeyapp.UI.Fragment.KnowledgeRequirementFragment.KnowledgeRequirementManagerInfoFragment;
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager.ShareLinkToWebFragment;
import com.ralsaro.journeyapp.Utils.LanguageUtil;
import com.ralsaro.journeyapp.Utils.NavigationUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The rules the manager / new-hire flows share: done views, resuming a closed flow, stepping back. */
public class FlowRulesTest extends AppTestBase {

    @Test
    public void cardsAbove85OpenTheirDoneViews() throws Exception {
        signIn(MGR);
        // A bare activity serves only as the context for building the intents.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Each row holds the card's item id, the screen expected at progress 85 and the done view
        // expected at 86; items 405 and 406 share BuddyManagerViewActivity as their done view.
        Object[][] cards = {
                {401, KeyContactsManagerActivity.class, KeyContactsManagerViewActivity.class},
                {402, KnowledgeRequirementManagerActivity.class, KnowledgeRequirementManagerViewActivity.class},
                {404, ClarifySkillManagerActivity.class, ClarifySkillManagerViewActivity.class},
                {405, BuddyManagerActivity.class, BuddyManagerViewActivity.class},
                {406, ABCOnBoardingActivity.class, BuddyManagerViewActivity.class},
                {501, DevelopmentPlanningManagerActivity.class, DevelopmentPlanningNewHireActivity.class},
                {503, MentoringAbcActivity.class, MentoringAbcCompletedActivity.class}};
        for (Object[] c : cards) {
            // The card is fetched as the manager sees it, then its progress is set locally on each
            // side of the threshold.
            ContentModel content = card(backend, MGR, (int) c[0]);
            content.setProgress(85);
            Intent open = NavigationUtil.createIntentForContent(host, content, NotificationType.Internal);
            assertEquals(((Class<?>) c[1]).getName(), open.getComponent().getClassName());
            content.setProgress(86);
            Intent done = NavigationUtil.createIntentForContent(host, content, NotificationType.Internal);
            assertEquals(((Class<?>) c[2]).getName(), done.getComponent().getClassName());
            // The done plan is the new hire's screen, shown to the manager.
            if ((int) c[0] == 501) assertTrue(done.getBooleanExtra("isManager", false));
        }
    }

    @Test
    public void closedFlowResumesAtItsScreenAndBackStepsThroughIt() throws Exception {
        signIn(MGR);
        // Item 402 is the manager's knowledge-requirement flow.
        Activity a = open(card(backend, MGR, 402));
        at(a, ShareLinkToWebFragment.class);
        // pnlB and then Continue move the flow from ShareLinkToWebFragment through the info
        // fragment to adding goals.
        click(a, R.id.pnlB);
        at(a, KnowledgeRequirementManagerInfoFragment.class);
        click(a, R.id.btnContinue);
        at(a, KnowledgeRequirementManagerAddGoalsFragment.class);
        // The progress reached is kept so the resumed screen can be compared with it.
        int reached = ((ProgressBar) a.findViewById(R.id.progressView)).getProgress();
        click(a.findViewById(R.id.btnClose));
        assertTrue(a.isFinishing());

        // MainActivity keeps the returned card; opening it again resumes where the manager left.
        ContentModel returned = (ContentModel) shadowOf(a).getResultIntent().getSerializableExtra("3");
        assertEquals(KnowledgeRequirementManagerAddGoalsFragment.class.getName(), returned.getLastFragmentTag());
        Activity again = open(returned);
        at(again, KnowledgeRequirementManagerAddGoalsFragment.class);
        ProgressBar progress = again.findViewById(R.id.progressView);
        assertEquals(reached, progress.getProgress());
        // Each Back press returns to the previous fragment and lowers the progress bar again.
        click(again.findViewById(R.id.btnBack));
        at(again, KnowledgeRequirementManagerInfoFragment.class);
        assertTrue(progress.getProgress() < reached);
        click(again.findViewById(R.id.btnBack));
        at(again, ShareLinkToWebFragment.class);
        // Back on the first fragment finishes the screen.
        click(again.findViewById(R.id.btnBack));
        assertTrue(again.isFinishing());
    }

    @Test
    public void turkishNameSuffixFollowsTheNameInAnyCase() {
        // The expected suffixes follow the name's last vowel whatever its letter case: MERT takes
        // 'in, ILGAZ takes 'ı and Ed takes 'e, each after an apostrophe.
        assertEquals("MERT'in hedefleri", LanguageUtil.replaceNameString("{newHireName} hedefleri", "{newHireName}", "MERT", "{iyelik}", "tr"));
        assertEquals("ILGAZ'ı", LanguageUtil.getNameForTRSuffix("ILGAZ{belirtmeHal}"));
        assertEquals("Ed'e", LanguageUtil.getNameForTRSuffix("Ed{yönelmeHal}"));
    }
}
