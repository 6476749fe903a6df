/*
 * Robolectric tests that sign in as the new hire (or the manager, MGR), open a content card by its
 * id from the shared fake backend and walk each flow's fragments by clicking buttons and list
 * rows. Along the way they check the text shown, the bodies posted to the backend and the progress
 * value the activity puts in its result intent. The helpers come from AppTestBase and the
 * statically imported ManagerFlowsTest. The development plan test also edits the backend's stored
 * data directly between its steps.
 */
package com.ralsaro.journeyapp;

import static com.ralsaro.journeyapp.ManagerFlowsTest.MGR;
import static com.ralsaro.journeyapp.ManagerFlowsTest.NEW;
import static com.ralsaro.journeyapp.ManagerFlowsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentModel;
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningNewHireActivity;
import com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.NewHire.ClarifySkillNewHireCompleteFragment;
import com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.NewHire.ClarifySkillNewHireInfoFragment;
import com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.NewHire.ClarifySkillNewHireSkillsFragment;
import com.ralsaro.journeyapp.UI.Fragment.KeyContactNewHire.*;
import com.ralsaro.journeyapp.UI.Fragment.KnowledgeRequirementFragment.*;
import com.ralsaro.journeyapp.UI.Fragment.OnboardingABC.AbcNewHireViewFragment;
import com.ralsaro.journeyapp.UI.Fragment.RequestContentFragment.*;
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningNewHire.SkillDevelopmentNewHireFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** The new-hire sides of the manager / new-hire flows and the request content, opened from their cards. */
public class NewHireFlowsTest extends AppTestBase {

    /**
     * Reads the int extra keyed "4" from the intent the activity set as its result; -1 means the
     * extra is absent, which no test here expects.
     */
    static int resultProgress(Activity a) {
        return shadowOf(a).getResultIntent().getIntExtra("4", -1);
    }

    @Test
    public void e2KeyContactsNewHire() throws Exception {
        signIn(NEW);
        Activity a = open(card(backend, NEW, 301));
        at(a, KeyContactNewHireInfoFragment.class);
        assertShows(a, "Hi Nick, meet your key contacts.", "These people will help you settle in.");
        click(a, R.id.btnContinue);
        at(a, KeyContactNewHireContacts.class);
        assertShows(a, "Anna Adams", "Omar Ortiz");
        // Each row click posts the whole checked list rather than the one contact, so the second
        // post carries both ids, [9001,9002].
        click(row(a, 0));
        assertEquals("[9001]", posted(backend, "/content/key_contact/check").get("contacts").toString());
        click(row(a, 1));
        assertEquals("[9001,9002]", posted(backend, "/content/key_contact/check").get("contacts").toString());
        // With both contacts checked the confirm screen follows without any button press.
        at(a, KeyContactNewHireConfirmFragment.class);
        click(a, R.id.btnConfirm);
        at(a, KeyContactNewHireNotifyFragment.class);
        click(a, R.id.btnDone);
        assertTrue(a.isFinishing());
        assertEquals(100, resultProgress(a));
    }

    @Test
    public void e4KnowledgeRequirementsNewHire() throws Exception {
        signIn(NEW);
        Activity a = open(card(backend, NEW, 302));
        at(a, KnowledgeRequirementNewHireInfoFragment.class);
        assertShows(a, "Maria set goals for you.");
        click(a, R.id.btnContinue);
        // The goal's contacts, training and assignments are revealed one after another.
        at(a, KnowledgeRequirementNewHireGoalDetailFragment.class);
        assertShows(a, "Our product range");
        // Four Continue presses step through the goal detail's reveals and then leave the screen.
        for (int i = 0; i < 4; i++) click(a, R.id.btnContinue);
        at(a, KnowledgeRequirementNewHireCheckGoalsFragment.class);
        // A check sent while the connection is lost shows the error; checking again sends it.
        int port = offline();
        click(row(a, 0).findViewById(R.id.viewCheck));
        until(() -> AccountTest.dialogText().contains(context.getString(R.string.ErrorBaseMessage)));
        online(port, NEW);
        // Back dismisses the error and leaves the check list in place.
        a.onBackPressed();
        at(a, KnowledgeRequirementNewHireCheckGoalsFragment.class);
        click(row(a, 0).findViewById(R.id.viewCheck));
        click(row(a, 0).findViewById(R.id.viewCheck));
        // Waits for two check requests at the backend, since the one sent offline never arrived;
        // the latest body lists only 9011.
        until(() -> backend.find("/content/key_knowledge_requirement/check").size() == 2);
        assertEquals("[9011]", posted(backend, "/content/key_knowledge_requirement/check").get("requirements").toString());
        at(a, KnowledgeRequirementNewHireConfirmFragment.class);
        click(a, R.id.btnConfirm);
        at(a, KnowledgeRequirementNewHireNotifyFragment.class);
        click(a, R.id.btnDone);
        assertTrue(a.isFinishing());
        assertEquals(100, resultProgress(a));
    }

    @Test
    public void e8ClarifySkillNewHire() throws Exception {
        signIn(NEW);
        Activity a = open(card(backend, NEW, 304));
        at(a, ClarifySkillNewHireInfoFragment.class);
        assertShows(a, "Hi Nick, Maria chose skills for you.");
        click(a, R.id.btnContinue);
        at(a, ClarifySkillNewHireSkillsFragment.class);
        // Fetching the first row makes sure the skill list has bound a row before its text is
        // checked.
        row(a, 0);
        assertShows(a, "Data analysis");
        click(a, R.id.btnContinue);
        at(a, ClarifySkillNewHireCompleteFragment.class);
        assertShows(a, "Talk about your skills with Maria.");
        // The complete screen has already set progress 100 before Complete is pressed.
        assertEquals(100, resultProgress(a));
        click(a, R.id.btnComplete);
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void e10DevelopmentPlanNewHireAndManagersDoneView() throws Exception {
        signIn(NEW);
        Activity a = open(card(backend, NEW, 601));
        at(a, SkillDevelopmentNewHireFragment.class);
        row(v(a, R.id.recyclerAssignments), 0);
        row(v(a, R.id.recyclerMentor), 0);
        assertShows(a, "Data analysis", "Build a weekly sales report", "Maria Manager");
        assertEquals(100, resultProgress(a));
        a.onBackPressed();
        assertTrue(a.isFinishing());

        signIn(MGR);
        ContentModel done = card(backend, MGR, 501);
        // Progress 100 on the manager's card opens the finished, read-only plan, where Continue is
        // gone.
        done.setProgress(100);
        Activity view = open(done);
        assertTrue(view instanceof DevelopmentPlanningNewHireActivity && ((DevelopmentPlanningNewHireActivity) view).isManager());
        at(view, SkillDevelopmentNewHireFragment.class);
        row(v(view, R.id.recyclerAssignments), 0);
        assertShows(view, "Build a weekly sales report");
        assertEquals(View.GONE, v(view, R.id.btnContinue).getVisibility());

        // Before the manager has made a plan the screen opens with its lists empty and hidden.
        ReflectionHelpers.<Map<String, ?>>getField(backend, "shared").remove("2:dev_plans");
        signIn(NEW);
        Activity none = open(card(backend, NEW, 601));
        at(none, SkillDevelopmentNewHireFragment.class);
        assertEquals(View.GONE, v(none, R.id.pnlAssignments).getVisibility());
    }

    @Test
    public void e15BuddyNewHire() throws Exception {
        signIn(NEW);
        Activity a = open(card(backend, NEW, 305));
        at(a, AbcNewHireViewFragment.class);
        row(a, 0);
        assertShows(a, "Dana Diaz");
        // Viewing the buddy gives 86; closing the screen raises it to 100.
        assertEquals(86, resultProgress(a));
        click(a.findViewById(R.id.btnClose));
        assertEquals(100, resultProgress(a));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void e16RequestContentTextAndPhoto() throws Exception {
        signIn(NEW);
        // Granting camera and storage up front lets the add tile open the picker without a
        // permission request.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = open(card(backend, NEW, 119));
        at(a, RequestInfoFragment.class);
        click(a, R.id.btnContinue);
        at(a, RequestInputFragment.class);
        assertShows(a, "Your bank account number");
        type(a, R.id.editInput, "1234567890");
        click(a, R.id.btnSave);
        // The text answer goes up as JSON carrying the question id and the typed value.
        JsonObject text = posted(backend, "/request/result");
        assertEquals(1, text.get("QuestionId").getAsInt());
        assertEquals("1234567890", text.get("Answer").getAsString());

        at(a, RequestImageFragment.class);
        ViewGroup images = v(a, R.id.pnlImagesParent);
        click(images.getChildAt(0).findViewById(R.id.pnlAddContainer));
        // The add tile starts a chooser for a result; the test answers it with a file URI for a
        // 40x30 PNG.
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File photo = new File(context.getCacheDir(), "id-card.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Settle lets the picked image load into the tile before Save is pressed.
        settle();
        click(a, R.id.btnSave);
        at(a, RequestCompleteFragment.class);
        // The second request to /request/result is the image upload, a multipart body rather than
        // JSON.
        String upload = backend.find("/request/result").get(1).body;
        // The part is labelled image/jpg even though the picked file is a PNG.
        assertTrue(upload.contains("name=\"QuestionId\"") && upload.contains("name=\"Files[0]\"") && upload.contains("image/jpg"));
        assertEquals(100, resultProgress(a));
    }
}
