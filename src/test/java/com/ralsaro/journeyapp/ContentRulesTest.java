/*
 * Robolectric tests of the rules behind the content screens, built on ContentTestBase. Each test
 * fetches an item from the test backend and opens it the way MainActivity does. It then drives the
 * item's views, advancing the main looper with idle and the content timer with elapse, and checks
 * what the screen shows or what the backend recorded. Requests reach the backend asynchronously,
 * so every check of a recorded request first polls with waitUntil.
 */
package com.ralsaro.journeyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentModel;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity;
import com.ralsaro.journeyapp.UI.Fragment.QuizFragment.QuizCompleteFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The rules the content screens rest on: progress thresholds, quiz timing and scoring, survey input, rating. */
public class ContentRulesTest extends ContentTestBase {

    @Test
    public void progressIsHeldAt84UntilTheDurationHasPassed() throws Exception {
        // Item 1104 plays an internal video, and the test fires its completion listener by hand,
        // as the end of playback would.
        Activity a = open(fetch(1104));
        VideoView video = a.findViewById(R.id.videoView);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // Playback that ends before the content's time has passed leaves the close bar at 84.
        assertEquals(84, closeProgress(a));
        // Adding ninety seconds to the content timer is enough for the same completion to reach
        // 100.
        elapse(a, 90);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(100, closeProgress(a));
    }

    @Test
    public void quizRunningOutOfTimeSubmitsTheScoreSoFar() throws Exception {
        ContentModel quiz = fetch(1202);
        // The duration is overridden before opening, so both the intro text and the countdown use
        // 20 seconds.
        quiz.setDuration(20);
        BaseManagerNewHireActivity a = open(quiz);
        assertEquals("You have 20 seconds.", QuizSurveyTest.text(a, R.id.txtDurationInfo));
        // Continue starts the questions and the countdown.
        QuizSurveyTest.click(a, R.id.btnContinue);
        idle(4000);
        // About 4 s of the 20 have run (the countdown's clock is the host's, so allow a tick either way).
        assertTrue(text(a, R.id.txtDuration), text(a, R.id.txtDuration).matches("00:1[4-6]"));
        // The remaining 16 seconds run the countdown out with no question answered, so the score
        // shown is 0%.
        idle(16000);
        assertEquals("0%", QuizSurveyTest.text(a, R.id.txtScore));
        // The result reaches the backend off the main thread, so the test polls until a
        // /quiz/result request exists.
        waitUntil(() -> !backend.find("/quiz/result").isEmpty());
        assertTrue(backend.find("/quiz/result").get(0).body.contains("\"Score\":0"));
    }

    @Test
    public void repetitiveQuizResumedOnItsEndPageWaitsForItsResults() throws Exception {
        ContentModel quiz = fetch(1110);
        quiz.getQuiz().setQuiz_type("repetitive");
        // repetitive_questions is set through reflection to a single question, and the last
        // fragment tag makes the screen resume on QuizCompleteFragment.
        ReflectionHelpers.setField(quiz.getQuiz(), "repetitive_questions", new ArrayList<>(List.of(1)));
        quiz.setLastFragmentTag(QuizCompleteFragment.class.getName());
        BaseManagerNewHireActivity a = open(quiz);
        // On that end page the loading panel stays up and the results panel stays hidden.
        assertEquals(View.VISIBLE, QuizSurveyTest.view(a, R.id.pnlLoadingRepetitive).getVisibility());
        assertEquals(View.GONE, QuizSurveyTest.view(a, R.id.pnlRepetitiveResults).getVisibility());
    }

    @Test
    public void quizPairsMistakeCostsHalfTheQuestion() throws Exception {
        BaseManagerNewHireActivity a = open(fetch(1110));
        QuizSurveyTest.click(a, R.id.btnContinue);
        for (int i = 0; i < 2; i++) {
            tap(QuizSurveyTest.list(a), 0);
            QuizSurveyTest.click(a, R.id.btnCheck);
            QuizSurveyTest.click(a, R.id.btnCheck);
        }
        // These three taps pair names on the matching question, and by the test's name one of the
        // pairs is a mistake.
        for (String[] pair : new String[][]{{"Sales", "Nick"}, {"Sales", "Maria"}, {"Support", "Nick"}}) {
            tap(QuizSurveyTest.list(a), QuizSurveyTest.position(QuizSurveyTest.list(a), pair[0]));
            tap(QuizSurveyTest.list(a), QuizSurveyTest.position(QuizSurveyTest.list(a), pair[1]));
        }
        QuizSurveyTest.click(a, R.id.btnNext);
        // 83% fits two questions scored in full plus half of the third: 2.5 of 3 is 83.3, shown as
        // 83, and the same whole number is sent to the backend.
        assertEquals("83%", QuizSurveyTest.text(a, R.id.txtScore));
        waitUntil(() -> !backend.find("/quiz/result").isEmpty());
        assertTrue(backend.find("/quiz/result").get(0).body.contains("\"Score\":83"));
    }

    @Test
    public void surveyBranchesByChoiceAndTakesNoEmptyAnswer() throws Exception {
        BaseManagerNewHireActivity a = open(fetch(1111));
        // Continue is pressed only after the activity reports itself initialized.
        waitUntil(a::isInitialized);
        QuizSurveyTest.click(a, R.id.btnContinue);
        // Choosing "Could be better" branches to the follow-up text question.
        tap(QuizSurveyTest.list(a), QuizSurveyTest.position(QuizSurveyTest.list(a), "Could be better"));
        assertEquals("What should we improve?", QuizSurveyTest.text(a, R.id.txtQuestion));
        View ok = QuizSurveyTest.view(a, R.id.btnOk);
        assertEquals(View.GONE, ok.getVisibility());
        EditText input = (EditText) QuizSurveyTest.view(a, R.id.editInput);
        input.setText("More coffee");
        // One second of looper time lets the screen react to the typed text before the buttons are
        // checked.
        idle(1000);
        assertEquals(View.VISIBLE, ok.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnForward).getVisibility());
        // Clearing the answer hides OK and forward again, so an empty answer cannot be submitted.
        input.setText("");
        idle(1000);
        assertEquals(View.GONE, ok.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btnForward).getVisibility());
    }

    @Test
    public void negativeRatingAsksWhyAndSendsTheFeedback() throws Exception {
        open(fetch(1107));
        // Waiting 3.1 seconds passes the delay before the rating dialog appears.
        idle(3100);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals("How would you rate this?", ((android.widget.TextView) rate.findViewById(R.id.txtTitle)).getText().toString());
        rate.findViewById(R.id.pnlNegative).performClick();
        idle(1000);
        Dialog feedback = ShadowDialog.getLatestDialog();
        // Send is pressed first with nothing chosen, then with option 3 chosen but no text; the
        // single /feedback request checked below shows that neither press posted anything.
        feedback.findViewById(R.id.btnSend).performClick();
        feedback.findViewById(R.id.btnOption3).performClick();
        feedback.findViewById(R.id.btnSend).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.txtFeedbackEmptyWarning).getVisibility());
        ((EditText) feedback.findViewById(R.id.etxtUserFeedback)).setText("Too short");
        feedback.findViewById(R.id.btnSend).performClick();
        waitUntil(() -> !backend.find("/feedback").isEmpty());
        assertEquals(1, backend.find("/feedback").size());
        // The request carries the item's id next to the typed message.
        assertTrue(backend.find("/feedback").get(0).body.contains("\"journey_item_id\":1107,\"message\":\"Too short\""));
        close(1107);
        // The refetched item reports a user rating of 1 for the negative choice.
        assertEquals(1, fetch(1107).getUser_rating());
    }
}
