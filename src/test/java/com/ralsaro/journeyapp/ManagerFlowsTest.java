/*
 * Runs each manager-side flow as a user would. card fetches a content card from the backend's
 * /content/{id}, open starts the activity NavigationUtil picks for it, and the flow's fragments
 * inside a BaseManagerNewHireActivity are stepped through with click, type and row. Each step
 * waits for the next screen with at or after. Every wait goes through until, which advances the
 * main looper's clock so delayed steps run, with a 15 second limit. posted then reads the last
 * request body to check what was sent. Several tests open the same card again to check the view
 * shown for a finished flow. CalendarProvider and saveInCalendar let flows that add calendar
 * events complete.
 */
package com.ralsaro.journeyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralsaro.journeyapp.Adapters.SkillRequirementAdapters.SupportNewHireAdapter;
import com.ralsaro.journeyapp.Enums.NotificationType;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentModel;
import com.ralsaro.journeyapp.UI.Activity.ABCOnBoardingActivity.BuddyManagerViewActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity;
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.ClarifySkillManagerViewActivity;
import com.ralsaro.journeyapp.UI.Activity.KeyContactActivity.KeyContactsManagerViewActivity;
import com.ralsaro.journeyapp.UI.Activity.KnowledgeRequirementsActivity.KnowledgeRequirementManagerViewActivity;
import com.ralsaro.journeyapp.UI.Activity.MentoringAbc.MentoringAbcCompletedActivity;
import com.ralsaro.journeyapp.UI.Activity.SkillAssesmentActivity.SkillAssessmentManagerActivity;
import com.ralsaro.journeyapp.UI.Activity.SkillAssesmentActivity.SkillAssessmentNewHireActivity;
import com.ralsaro.journeyapp.UI.Activity.SkillRequirementActivity.SkillRequirementNewHireActivity;
import com.ralsaro.journeyapp.UI.Fragment.BuddyFragment.BuddyManagerAddContactFragment;
import com.ralsaro.journeyapp.UI.Fragment.BuddyFragment.BuddyManagerCompleteFragment;
import com.ralsaro.journeyapp.UI.Fragment.BuddyFragment.BuddyManagerInfo2Fragment;
import com.ralsaro.journeyapp.UI.Fragment.BuddyFragment.BuddyManagerInfoFragment;
import com.ralsaro.journeyapp.UI.Fragment.BuddyFragment.BuddyManagerSelectChoiceFragment;
import com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager.*;
import com.ralsaro.journeyapp.UI.Fragment.DevelopmentTracking.DevelopmentTrackingCompleteFragment;
import com.ralsaro.journeyapp.UI.Fragment.DevelopmentTracking.DevelopmentTrackingFeedbackFragment;
import com.ralsaro.journeyapp.UI.Fragment.DevelopmentTracking.DevelopmentTrackingNotCompletedInfoFragment;
import com.ralsaro.journeyapp.UI.Fragment.KeyContactManager.KeyContactManagerAddDetailFragment;
import com.ralsaro.journeyapp.UI.Fragment.KeyContactManager.KeyContactManagerAddFragment;
import com.ralsaro.journeyapp.UI.Fragment.KeyContactManager.KeyContactManagerFinishFragment;
import com.ralsaro.journeyapp.UI.Fragment.KeyContactManager.KeyContactManagerInfoFragment;
import com.ralsaro.journeyapp.UI.Fragment.KeyContactManagerCompleted.KeyContactManagerViewFragment;
import com.ralsaro.journeyapp.UI.Fragment.KnowledgeRequirementFragment.*;
import com.ralsaro.journeyapp.UI.Fragment.MentoringAbcFragment.*;
import com.ralsaro.journeyapp.UI.Fragment.OnboardingABC.*;
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager.*;
import com.ralsaro.journeyapp.Utils.NavigationUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.BackendServer;

/** The manager sides of the manager / new-hire flows, each opened from its card as MainActivity opens it. */
public class ManagerFlowsTest extends AppTestBase {
    /**
     * E-mail addresses of the two fixture accounts; signIn and tokenOf take them.
     */
    static final String MGR = "manager@example.com", NEW = "newhire@example.com";

    // ------------------------------------------------------------------ shared helpers

    /** A content card as the journey list hands it to the app (GET /content/{id}). */
    static ContentModel card(BackendServer backend, String email, int contentId) throws Exception {
        // Calls the backend with the user's token and maps the JSON "data" field to the
        // ContentModel the app passes between screens.
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.BASE_URL + "content/" + contentId).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + backend.tokenOf(email));
        try (InputStream in = c.getInputStream()) {
            JsonObject o = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return new Gson().fromJson(o.get("data"), ContentModel.class);
        }
    }

    /** Opens a card as MainActivity does: NavigationUtil builds the intent, the system starts it. */
    static Activity open(ContentModel content) {
        // A bare set-up Activity serves as the context NavigationUtil needs to build the intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Activity a = launch(NavigationUtil.createIntentForContent(host, content, NotificationType.Internal));
        View loading = a.findViewById(R.id.pnlLoading);
        // Screens without a pnlLoading view return at once; the others return once loading is no
        // longer visible.
        until(() -> loading == null || loading.getVisibility() != View.VISIBLE);
        return a;
    }

    /** Runs the main looper, clock included (animations, delayed steps), until the condition holds. */
    static void until(BooleanSupplier condition) {
        // A 15 second wall-clock limit. Each pass advances the looper clock by 100 ms, then sleeps
        // 10 ms so work on other threads, such as network replies, gets real time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void settle() {
        // Advances the looper clock by a full second, so steps posted with a delay of up to one
        // second run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static Fragment frag(Activity a) {
        // The flow's current screen as the activity reports it; at, after, v and type all read
        // through here.
        return ((BaseManagerNewHireActivity) a).getCurrentFragment(false);
    }

    /** Waits until the flow shows the given screen. */
    static <F extends Fragment> F at(Activity a, Class<F> cls) {
        until(() -> cls.isInstance(frag(a)) && frag(a).getView() != null);
        return cls.cast(frag(a));
    }

    /** Waits until the flow shows a new screen after the given one. */
    static Fragment after(Activity a, Fragment previous) {
        // Compares by identity, so a new instance of the same fragment class counts as a new
        // screen. The rate and goal loops rely on this.
        until(() -> frag(a) != previous && frag(a).getView() != null);
        return frag(a);
    }

    static <V extends View> V v(Activity a, int id) {
        // requireView throws if the current fragment has no view, so callers first wait with at or
        // after.
        return frag(a).requireView().findViewById(id);
    }

    static void click(View view) {
        view.performClick();
        // Each click settles the looper, so the screen change it causes is done before the next
        // step.
        settle();
    }

    static void click(Activity a, int id) {
        click(v(a, id));
    }

    /** A laid-out row of a list. */
    static View row(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        // Waits until the layout manager has a view laid out at that position.
        until(() -> rv.getLayoutManager() != null && rv.getLayoutManager().findViewByPosition(position) != null);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    static View row(Activity a, int position) {
        return row(v(a, R.id.recyclerView), position);
    }

    /** Types as a user does: into the focused field. */
    static void type(View root, int id, String text) {
        EditText e = root.findViewById(id);
        e.requestFocus();
        e.setText(text);
        settle();
    }

    static void type(Activity a, int id, String text) {
        type(frag(a).requireView(), id, text);
    }

    static String texts(View view) {
        // Hidden views add nothing, nor do their children. A TextView adds its text and a newline,
        // and groups recurse in child order.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder s = new StringBuilder();
        if (view instanceof TextView) s.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) s.append(texts(((ViewGroup) view).getChildAt(i)));
        return s.toString();
    }

    static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static void assertShows(Activity a, String... parts) {
        String shown = texts(a);
        // The failure message carries the whole screen text, showing what was there instead.
        for (String p : parts) assertTrue(p + " not in:\n" + shown, shown.contains(p));
    }

    /** The body of the last call to a path, once it arrived. */
    static JsonObject posted(BackendServer backend, String path) {
        // Waits for at least one request to the path and parses the newest one, so after a resend
        // it is the resend that is checked.
        until(() -> !backend.find(path).isEmpty());
        List<BackendServer.Recorded> r = backend.find(path);
        return JsonParser.parseString(r.get(r.size() - 1).body).getAsJsonObject();
    }

    /** The device's calendar, as far as the flows read it: the id of its newest event. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Starts at 40. saveInCalendar raises it by one, so the flow reads back a newer event id
         * than before.
         */
        long lastEventId = 40;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query answers one row with a max_id column holding lastEventId, whatever the
            // URI, projection or selection.
            MatrixCursor c = new MatrixCursor(new String[]{"max_id"});
            c.addRow(new Object[]{lastEventId});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type, and the write calls below change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    CalendarProvider calendar;

    void grantCalendar() {
        // Registers the provider under the calendar authority, so the app's calendar queries reach
        // it, and grants both calendar permissions.
        calendar = Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
    }

    /** The calendar app the flow opened saves the event and returns; gives the intent it got. */
    Intent saveInCalendar(Activity a) {
        // Waits until the flow starts the calendar activity for result, and takes that intent. It
        // raises the event id, then returns RESULT_OK with no data.
        until(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent event = shadowOf(a).getNextStartedActivityForResult().intent;
        calendar.lastEventId++;
        shadowOf(a).receiveResult(event, Activity.RESULT_OK, null);
        settle();
        return event;
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void e1KeyContactsManagerThenViewAndEdit() throws Exception {
        signIn(MGR);
        // Card 401 for the manager opens the key contacts flow at its info screen.
        Activity a = open(card(backend, MGR, 401));
        at(a, KeyContactManagerInfoFragment.class);
        assertShows(a, "Who should Nick meet?");
        click(a, R.id.btnContinue);
        at(a, KeyContactManagerAddFragment.class);
        // The new contact is typed into the last row and committed with Ok. The card's existing
        // contact stays, as the posted list shows.
        ViewGroup rows = v(a, R.id.pnlContactsParent);
        View last = rows.getChildAt(rows.getChildCount() - 1);
        type(last, R.id.editContactName, "Pat Doe");
        type(last, R.id.editContactDetails, "Sales pat@example.com");
        click(a, R.id.btnOk);
        click(a, R.id.btnDone);
        at(a, KeyContactManagerAddDetailFragment.class);
        type(a, R.id.editDetails, "Say hello to them");
        // Sent while the connection is lost: the error shows, and Back then Continue sends again.
        int port = offline();
        click(a, R.id.btnContinue);
        until(() -> AccountTest.dialogText().contains(context.getString(R.string.ErrorBaseMessage)));
        online(port, MGR);
        // Back from the error returns to the details screen with the note kept, so the second
        // Continue posts the same note.
        a.onBackPressed();
        at(a, KeyContactManagerAddDetailFragment.class);
        click(a, R.id.btnContinue);
        at(a, KeyContactManagerFinishFragment.class);
        assertShows(a, "Key contacts are shared with Nick.");
        JsonObject body = posted(backend, "/content/key_contact");
        assertEquals("Say hello to them", body.get("managers_note").getAsString());
        String contacts = body.get("key_contacts").toString();
        assertTrue(contacts, contacts.contains("Anna Adams") && contacts.contains("Pat Doe") && contacts.contains("pat@example.com"));

        // Done now: the card opens the view, where a contact is removed and the change saved.
        backend.received.clear();
        Activity view = open(card(backend, MGR, 401));
        assertTrue(view instanceof KeyContactsManagerViewActivity);
        at(view, KeyContactManagerViewFragment.class);
        ViewGroup shown = v(view, R.id.pnlContactsParent);
        // The typed contact sits at child 2. Deleting child 0 removes the card's first contact,
        // which the saved list then leaves out.
        assertEquals("Pat Doe", ((TextView) shown.getChildAt(2).findViewById(R.id.txtContactName)).getText().toString());
        click(shown.getChildAt(0).findViewById(R.id.btnGoContactsOrDelete));
        click(view, R.id.btnSaveChanges);
        String saved = posted(backend, "/content/key_contact").get("key_contacts").toString();
        assertTrue(saved, !saved.contains("Anna Adams") && saved.contains("Pat Doe"));
    }

    @Test
    public void e3KnowledgeRequirementsManagerThenView() throws Exception {
        signIn(MGR);
        Activity a = open(card(backend, MGR, 402));
        // Card 402 starts at a choice; pnlB takes the branch that stays in the app and goes on to
        // the info screen.
        at(a, ShareLinkToWebFragment.class);
        click(a, R.id.pnlB);
        at(a, KnowledgeRequirementManagerInfoFragment.class);
        click(a, R.id.btnContinue);
        at(a, KnowledgeRequirementManagerAddGoalsFragment.class);
        // Each goal goes into the last row and is committed with Ok, so the two new goals follow
        // the goal the card holds.
        for (String goal : new String[]{"Our tools", "Our customers"}) {
            ViewGroup rows = v(a, R.id.pnlGoalsParent);
            type(rows.getChildAt(rows.getChildCount() - 1), R.id.editTitle, goal);
            click(a, R.id.btnOk);
        }
        click(a, R.id.btnDone);
        at(a, KnowledgeRequirementManagerInfo2Fragment.class);
        click(a, R.id.btnContinue);
        // The first goal comes with its contact, document and assignment; its contact gets an e-mail.
        Fragment goal = at(a, KnowledgeRequirementManagerAddGoalDetailsFragment.class);
        assertShows(a, "Our product range");
        type(a, R.id.editContactsDetails, "Product lead bea@example.com");
        click(a, R.id.btnOk);
        click(a, R.id.btnContinue);
        // The two Continues step past the first goal's document and assignment parts, which the
        // card already fills.
        click(a, R.id.btnContinue);
        // The new goals get a contact each and skip the rest.
        for (String who : new String[]{"Tom Tools", "Cora Client"}) {
            // after waits for the next goal's screen, a new instance each time.
            goal = after(a, goal);
            type(a, R.id.editContactsNames, who);
            type(a, R.id.editContactsDetails, "Expert " + who.split(" ")[0].toLowerCase() + "@example.com");
            click(a, R.id.btnOk);
            click(a, R.id.btnContinue);
            click(a, R.id.btnSkip);
        }
        at(a, KnowledgeRequirementManagerCompleteFragment.class);
        assertShows(a, "The goals are shared with Nick.");
        JsonObject body = posted(backend, "/content/requirement");
        // Order in the body: the card's goal first, then the typed ones in typing order.
        assertEquals("[\"Our product range\",\"Our tools\",\"Our customers\"]", body.get("requirements").toString());
        String contacts = body.get("contacts").toString();
        assertTrue(contacts, contacts.contains("Tom Tools") && contacts.contains("cora@example.com") && contacts.contains("bea@example.com"));
        assertTrue(body.get("document_urls").toString().contains("catalogue.pdf"));

        Activity view = open(card(backend, MGR, 402));
        assertTrue(view instanceof KnowledgeRequirementManagerViewActivity);
        at(view, KnowledgeRequirementManagerViewGoalsFragment.class);
        // Waiting for row 2 makes sure all three goals are laid out before the texts are read.
        row(view, 2);
        assertShows(view, "Our product range", "Our tools", "Our customers");
    }

    @Test
    public void e5SkillRequirementManagerThenNewHireView() throws Exception {
        signIn(MGR);
        // Card 403 for the manager opens the skill requirement list directly, with no info screen.
        Activity a = open(card(backend, MGR, 403));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        row(list, 0);
        assertShows(a, "Data analysis", "Project planning");
        // Data analysis is chosen already; four more make the five the role needs.
        for (int i = 1; i < 5; i++) click(row(list, i));
        click(a.findViewById(R.id.btnNext));
        assertShows(a, "These skills are shared with Nick.");
        click(a.findViewById(R.id.btnConfirm));
        // The five chosen skills are sent as ids 1 to 5 in list order.
        assertEquals("[1,2,3,4,5]", posted(backend, "/content/skill_requirement").get("skill_requirements").toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.pnlCompleted).getVisibility());
        assertEquals("en", posted(backend, "/skill/list").get("lang").getAsString());

        signIn(NEW);
        // The new hire's card 303 opens SkillRequirementNewHireActivity. Row 4 is waited for so
        // that all five skills are laid out.
        Activity view = open(card(backend, NEW, 303));
        assertTrue(view instanceof SkillRequirementNewHireActivity);
        row(view.findViewById(R.id.recyclerView), 4);
        assertShows(view, "Skills of NICK NEWHIRE", "Data analysis", "Time management", "Decision making");
    }

    @Test
    public void e6SkillAssessmentManagerThenNewHire() throws Exception {
        signIn(MGR);
        // The assessment activity is started directly, with the card under extra key "3", the key
        // the app's content intents use.
        Activity a = launch(new Intent(context, SkillAssessmentManagerActivity.class).putExtra("3", card(backend, MGR, 403)));
        View next = a.findViewById(R.id.btnNext);
        // Rate both required skills, confirm the summary, pick the skill to develop.
        for (int skill = 0; skill < 2; skill++) {
            // Row 1's option rates each required skill; both skills end up rated 4 in the body.
            click(row(a.findViewById(R.id.recyclerView), 1).findViewById(R.id.btnOption));
            click(next);
        }
        // Next passes the summary, then row 0 picks the skill to develop, sent as selected_skills
        // [1].
        click(next);
        click(row(a.findViewById(R.id.recyclerView), 0));
        click(next);
        // Support: a contact, no project, a training link.
        View contact = row(a.findViewById(R.id.recyclerView), 0);
        type(contact, R.id.editContactName, "Bea Brown");
        type(contact, R.id.editContactDetails, "Analyst");
        type(contact, R.id.editContactMail, "bea@example.com");
        // A recycled row shows the item it is bound to, and leaves the item it showed before as typed.
        RecyclerView contacts = a.findViewById(R.id.recyclerView);
        SupportNewHireAdapter support = (SupportNewHireAdapter) contacts.getAdapter();
        // A second item is added and a fresh holder is bound first to row 0, then to row 1.
        // Deleting row 1 removes that added item, so only the typed contact is sent.
        support.addItem();
        RecyclerView.ViewHolder recycled = support.createViewHolder(contacts, 0);
        support.bindViewHolder(recycled, 0);
        assertEquals("bea@example.com", ((EditText) recycled.itemView.findViewById(R.id.editContactMail)).getText().toString());
        support.bindViewHolder(recycled, 1);
        click(recycled.itemView.findViewById(R.id.btnDelete));
        // The two Nexts go past the contacts and the empty project page to the training link page.
        click(next);
        click(next);
        type(row(a.findViewById(R.id.recyclerView), 0), R.id.editContactName, "https://learn.example/excel");
        // Sent while the connection is lost: the last page comes back with the error, and Next sends again.
        int port = offline();
        click(next);
        until(() -> a.findViewById(R.id.pnlCompleted).getVisibility() == View.GONE);
        assertEquals(context.getString(R.string.error_server_connection), ShadowToast.getTextOfLatestToast());
        online(port, MGR);
        click(next);
        assertEquals(View.VISIBLE, a.findViewById(R.id.pnlCompleted).getVisibility());
        JsonObject body = posted(backend, "/content/skill_assessment");
        assertEquals("[1]", body.get("selected_skills").toString());
        JsonObject ratings = body.getAsJsonArray("skill_ratings").get(0).getAsJsonObject();
        // Ratings are keyed by skill id as strings; both rated skills, 1 and 11, hold 4.
        assertEquals(4, ratings.get("1").getAsInt());
        assertEquals(4, ratings.get("11").getAsInt());
        assertTrue(body.get("contacts").toString().contains("Bea Brown"));
        assertTrue(body.get("document_urls").toString().contains("learn.example/excel"));

        signIn(NEW);
        Activity hire = launch(new Intent(context, SkillAssessmentNewHireActivity.class).putExtra("3", card(backend, NEW, 303)));
        until(() -> texts(hire).contains("Bea Brown"));
        assertShows(hire, "How to develop Data analysis", "DEVELOPMENT OF NICK");
        // Yes on the new-hire side posts the check with notify_manager 1 and the chosen
        // requirement, then hides the answer buttons.
        click(hire.findViewById(R.id.btnYes));
        JsonObject check = posted(backend, "/content/skill_assessment/check");
        assertEquals(1, check.get("notify_manager").getAsInt());
        assertEquals("[1]", check.get("requirements").toString());
        until(() -> hire.findViewById(R.id.pnlButtons).getVisibility() == View.GONE);
    }

    @Test
    public void e7ClarifySkillManagerThenView() throws Exception {
        signIn(MGR);
        // This flow ends with a calendar event, so the provider and permissions are set up first.
        grantCalendar();
        Activity a = open(card(backend, MGR, 404));
        at(a, ClarifySkillVideoFragment.class);
        click(a, R.id.btnSkip);
        at(a, ClarifyPowerSkillFragment.class);
        // Two power skills and two interpersonal skills are chosen, then three top skills on the
        // next screen.
        click(row(a, 0));
        click(row(a, 1));
        click(a, R.id.btnOk);
        at(a, ClarifyInterpersonalSkillFragment.class);
        click(row(a, 0));
        click(row(a, 1));
        click(a, R.id.btnOk);
        at(a, ClarifyTopThreeSkillFragment.class);
        for (int i = 0; i < 3; i++) click(row(a, i));
        click(a, R.id.btnOk);
        at(a, ClarifySkillInputFragment.class);
        ViewGroup inputs = v(a, R.id.pnlGoalsParent);
        inputs.getChildAt(0).findViewById(R.id.editTitle).requestFocus();
        settle();
        click(a, R.id.btnContinue);
        at(a, ClarifyAssessInfoFragment.class);
        click(a, R.id.btnContinue);
        Fragment rate = at(a, ClarifySkillRateFragment.class);
        // Each skill gets its own rate screen. Row 3 gives the rating 4 that the posted skills
        // hold, and after waits for the next instance.
        for (int skill = 0; skill < 3; skill++) {
            click(row(a, 3));
            rate = after(a, rate);
        }
        at(a, ClarifyViewPagerInfoFragment.class);
        click(a, R.id.btnContinue);
        at(a, ClarifyScheduleFragment.class);
        // The skills and the meeting are posted when the schedule screen is reached, before any
        // calendar step.
        JsonObject body = posted(backend, "/content/add_skills_and_set_meeting");
        assertEquals(3, body.getAsJsonArray("skills").size());
        assertTrue(body.toString(), body.get("skills").toString().contains("\"name\":\"Data analysis\"") && body.get("skills").toString().contains("\"rating\":4"));
        // Add to calendar is tapped only once loading is hidden.
        until(() -> v(a, R.id.pnlLoading).getVisibility() == View.GONE);
        click(a, R.id.btnAddToCalendar);
        Intent event = saveInCalendar(a);
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        // The insert intent invites the new hire by e-mail.
        assertTrue(event.getStringExtra(Intent.EXTRA_EMAIL).contains("newhire@example.com"));
        at(a, ClarifyCompleteFragment.class);
        assertShows(a, "Skills clarified");

        Activity view = open(card(backend, MGR, 404));
        assertTrue(view instanceof ClarifySkillManagerViewActivity);
        at(view, ClarifySkillManagerViewFragment.class);
        row(view, 0);
        assertShows(view, "Data analysis");
    }

    @Test
    public void e9DevelopmentPlanningManager() throws Exception {
        signIn(MGR);
        grantCalendar();
        Activity a = open(card(backend, MGR, 501));
        at(a, SkillDevelopmentInfoFragment.class);
        // pnlB goes on to the agenda. The card already has a plan, so its activities are reviewed
        // before the next sprint is planned.
        click(a, R.id.pnlB);
        at(a, SkillDevelopmentAgendaInfoFragment.class);
        click(a, R.id.btnContinue);
        // A plan exists: its activities are reviewed and feedback on the last sprint is given.
        at(a, SkillDevelopmentReviewDevelopmentActivitiesFragment.class);
        row(v(a, R.id.recyclerAssignments), 0);
        assertShows(a, "Build a weekly sales report");
        click(a, R.id.btnContinue);
        at(a, SkillDevelopmentInputFeedbackFragment.class);
        type(a, R.id.editInput, "A good first sprint");
        click(a, R.id.btnOk);
        at(a, SkillDevelopmentPlanNextInfoFragment.class);
        click(a, R.id.btnContinue);
        at(a, SkillDevelopmentPlanSelectSkillsFragment.class);
        // Choosing the skill in row 0 makes the app request that skill's samples and routine
        // questions, both for skill id 1.
        click(row(a, 0));
        at(a, SkillDevelopmentSupportInfoFragment.class);
        assertEquals(1, posted(backend, "/skill/samples").get("skill_id").getAsInt());
        assertEquals(1, posted(backend, "/skill/routine_questions").get("skill_id").getAsInt());
        click(a, R.id.btnContinue);
        at(a, SkillDevelopmentAssignmentSamplesFragment.class);
        click(a, R.id.btnStartFromScratch);
        at(a, SkillDevelopmentAssignmentFragment.class);
        type(a, R.id.editAssignmentName, "Lead the Monday report");
        click(a, R.id.btnOk);
        type(a, R.id.editHowDevelop, "On the job");
        click(a, R.id.btnOk);
        type(a, R.id.editCriteria, "Four reports sent");
        click(a, R.id.btnOk);
        click(a, R.id.btnContinue);
        at(a, SkillDevelopmentAddContactFragment.class);
        type(a, R.id.editContactName, "Omar Ortiz");
        type(a, R.id.editContactMail, "omar@example.com");
        click(a, R.id.btnOk);
        click(a, R.id.btnContinue);
        at(a, SkillDevelopmentLearningContentInputFragment.class);
        click(a, R.id.btnContinue);
        at(a, SkillDevelopmentActivateNudgeFragment.class);
        click(row(a, 0));
        click(row(a, 0).findViewById(R.id.pnlEditTick));
        settle();
        click(a, R.id.btnContinue);
        at(a, SkillDevelopmentNewHireAcceptFragment.class);
        click(a, R.id.btnYes);
        at(a, SkillDevelopmentScheduleRecurringFragment.class);
        // Row 0 sets the recurrence sent as once-in-week, and the calendar step saves the
        // recurring meeting.
        click(row(a, 0));
        saveInCalendar(a);
        at(a, SkillDevelopmentScheduleFragment.class);
        // The plan is posted before the final calendar step. It carries the review feedback, the
        // skill, the assignment, the mentor and the recurrence.
        JsonObject plan = posted(backend, "/content/development_plan");
        assertEquals("Data analysis", plan.getAsJsonObject("selected_skill").get("name").getAsString());
        assertEquals("Lead the Monday report", plan.getAsJsonObject("assignment").get("name").getAsString());
        assertEquals("omar@example.com", plan.getAsJsonObject("mentor").get("email").getAsString());
        assertEquals("A good first sprint", plan.get("previous_sprint_feedback").getAsString());
        assertEquals("once-in-week", plan.get("manager_meeting_recurrency").getAsString());
        assertTrue(plan.get("routine_questions").toString().contains("this week's report"));
        until(() -> v(a, R.id.pnlLoading).getVisibility() == View.GONE);
        click(a, R.id.btnAddToCalendar);
        saveInCalendar(a);
        at(a, SkillDevelopmentFinishFragment.class);
    }

    @Test
    public void e11DevelopmentTrackingFeedback() throws Exception {
        signIn(MGR);
        Activity a = open(card(backend, MGR, 502));
        at(a, DevelopmentTrackingNotCompletedInfoFragment.class);
        click(a, R.id.btnGiveFeedBack);
        at(a, DevelopmentTrackingFeedbackFragment.class);
        type(a, R.id.editComment, "Keep it up, Nick");
        click(a, R.id.btnSend);
        at(a, DevelopmentTrackingCompleteFragment.class);
        assertShows(a, "Thank you, Maria!");
        JsonObject body = posted(backend, "/feedback/send");
        assertEquals("Keep it up, Nick", body.get("feedback").getAsString());
        // The feedback is addressed to user 2, the new hire's id in the fixture.
        assertEquals(2, body.get("employee_id").getAsInt());
    }

    @Test
    public void e12MentoringAbcThenDoneView() throws Exception {
        signIn(MGR);
        grantCalendar();
        Activity a = open(card(backend, MGR, 503));
        at(a, MentoringAbcWillYouSupportFragment.class);
        click(a, R.id.btnYes);
        at(a, MentoringAbcInfoFragment.class);
        click(a, R.id.btnContinue);
        at(a, MentoringAbcReviewDevelopmentPlanFragment.class);
        assertShows(a, "Data analysis");
        click(a, R.id.btnContinue);
        at(a, MentoringAbcScheduleRecurringFragment.class);
        click(row(a, 0));
        Intent event = saveInCalendar(a);
        // Weekly row 0 puts a rule of 12 weekly occurrences into the calendar intent.
        assertEquals("FREQ=WEEKLY;COUNT=12", event.getStringExtra("rrule"));
        at(a, MentoringAbcCompleteFragment.class);
        assertShows(a, "Thank you! Maria will be happy.");
        JsonObject body = posted(backend, "/content/mentoring_abc");
        assertEquals(1, body.get("is_mentor_accepted").getAsInt());
        assertEquals("once-in-week", body.get("mentor_meeting_recurrency").getAsString());

        // Once finished, the card opens MentoringAbcCompletedActivity on the same review screen,
        // with Continue hidden.
        Activity done = open(card(backend, MGR, 503));
        assertTrue(done instanceof MentoringAbcCompletedActivity);
        at(done, MentoringAbcReviewDevelopmentPlanFragment.class);
        assertShows(done, "Data analysis");
        assertEquals(View.GONE, v(done, R.id.btnContinue).getVisibility());
    }

    @Test
    public void e13AbcOnboardingManager() throws Exception {
        signIn(MGR);
        grantCalendar();
        Activity a = open(card(backend, MGR, 406));
        at(a, AbcManagerInfoFragment.class);
        click(a, R.id.btnContinue);
        at(a, AbcManagerInfo2Fragment.class);
        click(a, R.id.btnContinue);
        at(a, AbcManagerInfo3Fragment.class);
        click(a, R.id.btnContinue);
        at(a, AbcManagerAddContactFragment.class);
        type(a, R.id.editContactName, "Bo Brown");
        type(a, R.id.editContactEmail, "bo@example.com");
        type(a, R.id.editContactPhoneNumber, "Sales desk");
        click(a, R.id.btnOk);
        at(a, AbcManagerSelectChoiceFragment.class);
        // Row 0 on each of the three choice screens accepts the buddy, sends the introductory
        // e-mail and meets once a week, as the body's fields show.
        click(row(a, 0));
        at(a, IntroductionChoicesFragment.class);
        click(row(a, 0));
        at(a, ABCOnBoardingScheduleMeetingFragment.class);
        click(row(a, 0));
        saveInCalendar(a);
        at(a, ABCOnBoardingCompleteFragment.class);
        JsonObject body = posted(backend, "/content/onboarding_abc");
        JsonObject buddy = body.getAsJsonArray("key_contacts").get(0).getAsJsonObject();
        assertEquals("Bo Brown", buddy.get("key_contact_title").getAsString());
        assertEquals("bo@example.com", buddy.get("key_contact_email").getAsString());
        assertEquals(1, body.get("is_introductory_email_sent").getAsInt());
        assertEquals("once_a_week", body.get("one_to_one_recurrency").getAsString());
        assertEquals(1, body.get("is_buddy_accepted").getAsInt());
    }

    @Test
    public void e14BuddyManagerThenView() throws Exception {
        signIn(MGR);
        Activity a = open(card(backend, MGR, 405));
        at(a, BuddyManagerInfoFragment.class);
        click(a, R.id.btnContinue);
        at(a, BuddyManagerInfo2Fragment.class);
        click(a, R.id.btnContinue);
        at(a, BuddyManagerAddContactFragment.class);
        type(a, R.id.editContactName, "Bo Brown");
        type(a, R.id.editContactEmail, "bo@example.com");
        type(a, R.id.editContactPhoneNumber, "Sales desk");
        click(a, R.id.btnOk);
        at(a, BuddyManagerSelectChoiceFragment.class);
        click(row(a, 0));
        at(a, BuddyManagerCompleteFragment.class);
        // Done finishes the activity; the buddy data is checked in the recorded request
        // afterwards.
        click(a, R.id.btnDone);
        assertTrue(a.isFinishing());
        JsonObject body = posted(backend, "/content/buddy");
        assertEquals(1, body.get("is_buddy_accepted").getAsInt());
        assertEquals("bo@example.com", body.getAsJsonArray("key_contacts").get(0).getAsJsonObject().get("key_contact_email").getAsString());

        Activity view = open(card(backend, MGR, 405));
        assertTrue(view instanceof BuddyManagerViewActivity);
        // The view activity for a finished buddy card shows AbcManagerViewFragment, whose first
        // row lists the saved contact.
        at(view, AbcManagerViewFragment.class);
        row(view, 0);
        assertShows(view, "Bo Brown");
    }
}
