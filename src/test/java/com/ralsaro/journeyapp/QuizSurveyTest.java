/*
 * Drives the quiz, survey and checklist screens through their pages and lists, then checks both
 * what the screen shows and the JSON bodies the backend recorded for each result post. Each test
 * fetches a content item by id, opens it, steps through it with the click and tap helpers, and
 * ends by closing the item and checking the value close returns. The static helpers at the end
 * look views up only in the fragment the activity shows now, so each call must come after the page
 * it targets is on screen.
 */
package com.ralsaro.journeyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.ChecklistActivity;
import com.ralsaro.journeyapp.UI.Fragment.DatePickerFragment;

import org.junit.Test;

/** Quiz, survey and checklist (D9-D11), opened from MainActivity as a tapped card opens them. */
public class QuizSurveyTest extends ContentTestBase {

    @Test
    public void quizOfTextImageAndPairsQuestionsPostsTheScoreShown() throws Exception {
        // Item 1110 is the three-question quiz; its first page is the intro, whose txtInfo text is
        // checked before Continue leads to the questions.
        BaseManagerNewHireActivity a = open(fetch(1110));
        assertEquals("Three quick questions", text(a, R.id.txtInfo));
        click(a, R.id.btnContinue);
        // Picking this row and pressing Check must give the wrong-answer line; the next Check
        // press moves on, and the same two presses follow the second answer.
        tap(list(a), position(list(a), "Friday"));
        click(a, R.id.btnCheck);
        assertEquals("Wrong answer", text(a, R.id.txtAnswerResult));
        click(a, R.id.btnCheck);
        // The first row of the second question counts as right: one wrong and two right answers
        // give 2 of 3, which shows as 66%, so the part below one percent is dropped rather than
        // rounded up to 67.
        tap(list(a), 0);
        click(a, R.id.btnCheck);
        click(a, R.id.btnCheck);
        // Each pair taps a left item and then its match, looking the position up by text before
        // every tap so the test does not rest on a fixed row order.
        for (String[] pair : new String[][]{{"Sales", "Maria"}, {"Support", "Nick"}}) {
            tap(list(a), position(list(a), pair[0]));
            tap(list(a), position(list(a), pair[1]));
        }
        click(a, R.id.btnNext);
        assertEquals("66%", text(a, R.id.txtScore));
        // The result is posted in the background, so the body is read only once the backend holds
        // it; it must carry the score 66, question Id 1 and the one chosen answer Id 12.
        waitUntil(() -> !backend.find("/quiz/result").isEmpty());
        String body = backend.find("/quiz/result").get(0).body;
        assertTrue(body, body.contains("\"Score\":66") && body.contains("{\"Id\":1,") && body.contains("\"Answers\":[{\"Id\":12}]"));
        click(a, R.id.btnClose);
        // Closing the finished item gives 100, and a fresh fetch then carries the stored score 66.
        assertEquals(100, close(1110));
        assertEquals(66, fetch(1110).getResult().get(0).getScore());
    }

    @Test
    public void surveyOfEveryQuestionKindPostsTheAnswers() throws Exception {
        BaseManagerNewHireActivity a = open(fetch(1111));
        // The survey is only tapped once the activity reports itself initialized.
        waitUntil(a::isInitialized);
        click(a, R.id.btnContinue);
        tap(list(a), position(list(a), "Great"));
        tap(list(a), position(list(a), "My buddy"));
        click(a, R.id.btnOk);
        ((EditText) view(a, R.id.editInput)).setText("More time with my buddy");
        click(a, R.id.btnOk);
        // Rows 3 and 4 of the two scale questions; the body later carries them as "4" and "5", one
        // more than the zero-based row position.
        tap(list(a), 3);
        tap(list(a), 4);
        ViewGroup days = (ViewGroup) view(a, R.id.pnlQuestionsParent);
        // The date question is the last child of the questions panel; its add container opens the
        // DatePickerFragment tagged datePicker.
        days.getChildAt(days.getChildCount() - 1).findViewById(R.id.pnlAddContainer).performClick();
        idle(0);
        DatePickerFragment picker = (DatePickerFragment) a.getSupportFragmentManager().findFragmentByTag("datePicker");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        // DatePickerDialog months are zero-based, so month 4 shows as 5 in the row text while the
        // posted body keeps the 4.
        dialog.updateDate(2026, 4, 20);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);
        assertTrue(StartAndSignInTest.texts(days).contains("20.5.2026"));
        // Sent while the connection is lost: the error shows, and reaching the end again sends it.
        int port = offline();
        click(a, R.id.btnOk);
        waitUntil(() -> AccountTest.dialogText().contains(context.getString(R.string.ErrorBaseMessage)));
        // online takes back the port that offline returned.
        online(port, "newhire@example.com");
        // Back leaves the error, so that the next OK reaches the end of the survey again and sends
        // the answers once more.
        a.onBackPressed();
        idle(1000);
        click(a, R.id.btnOk);
        assertEquals("Thanks for your answers!", text(a, R.id.txtInfo));
        waitUntil(() -> !backend.find("/survey/result").isEmpty());
        String body = backend.find("/survey/result").get(0).body;
        for (String answer : new String[]{"\"Answers\":[{\"Id\":11}]", "\"Answers\":[{\"Id\":21}]", "\"Answer\":\"More time with my buddy\"",
                "\"Answer\":\"4\"", "\"Answer\":\"5\"", "\"Answer\":\"2026-4-20\""})
            assertTrue(body, body.contains(answer));
        click(a, R.id.btnComplete);
        assertEquals(100, close(1111));
    }

    @Test
    public void checklistPostsItsItemsAndThePlayedThumbsUpGivesInputBack() throws Exception {
        ChecklistActivity a = open(fetch(1112));
        waitUntil(a::isInitialized);
        RecyclerView items = a.findViewById(R.id.recyclerView);
        for (int i = 0; i < 3; i++) tap(items, i);
        int flags = a.getWindow().getAttributes().flags;
        // Checking all three items makes the window ignore touches (FLAG_NOT_TOUCHABLE set); six
        // seconds of idling later the flag is clear again.
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        idle(6000);
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        ImageView thumbsUp = a.findViewById(R.id.imgThumbsUp);
        // After that wait the thumbs-up image must have been created from the drawable
        // like_v1_00094.
        assertEquals(R.drawable.like_v1_00094, shadowOf(thumbsUp.getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.btnSave).performClick();
        waitUntil(() -> !backend.find("/checklist/result").isEmpty());
        // Every item is posted with IsChecked 1, in list order 1121, 1122, 1123.
        assertTrue(backend.find("/checklist/result").get(0).body.contains("\"Items\":[{\"Id\":1121,\"IsChecked\":1},{\"Id\":1122,\"IsChecked\":1},{\"Id\":1123,\"IsChecked\":1}]"));
        assertEquals(100, close(1112));

        // Two quick taps that leave the list complete, then Back: the waiting check goes with the screen.
        ChecklistActivity again = open(fetch(1112));
        waitUntil(again::isInitialized);
        // A short idle lets the list lay out, so the view holder at position 0 exists and is not
        // null.
        idle(50);
        View first = ((RecyclerView) again.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView;
        first.performClick();
        first.performClick();
        close(1112);
        idle(1000);
        // A second after the screen has closed, the closed activity's window must have
        // FLAG_NOT_TOUCHABLE clear.
        assertEquals(0, again.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /** A view of the page (fragment) the screen shows now. */
    static View view(BaseManagerNewHireActivity a, int id) {
        // requireView throws IllegalStateException when the current fragment has no view yet.
        return a.getCurrentFragment(false).requireView().findViewById(id);
    }

    static RecyclerView list(BaseManagerNewHireActivity a) {
        // The pages use the same id for their lists, so this gives the list of whichever page is
        // current.
        return (RecyclerView) view(a, R.id.recyclerView);
    }

    static void click(BaseManagerNewHireActivity a, int id) {
        // The idle of 1000 after every click lets the page change or post it causes happen before
        // the next lookup.
        view(a, id).performClick();
        idle(1000);
    }

    static String text(BaseManagerNewHireActivity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** The adapter position of the row showing the text. */
    static int position(RecyclerView list, String text) {
        // Only attached child rows are searched, so a text in a row that is not laid out raises
        // the AssertionError; the adapter position of the matching child is returned, not its
        // child index.
        idle(50);
        for (int i = 0; i < list.getChildCount(); i++)
            if (shows(list.getChildAt(i), text)) return list.getChildAdapterPosition(list.getChildAt(i));
        throw new AssertionError("no row " + text);
    }

    static boolean shows(View v, String text) {
        // Matches the whole text exactly, searching the view and then its children depth first.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
