/*
 * Checks two list rules of the main screen against the backend fixture. First, the journeys list
 * and the Incomplete list fetch one more page each time their scroll view reaches its end, and
 * stop once the last page is in. Second, the item_id and journey_id extras that MainActivity is
 * launched with open their target once and are then cleared. Both tests reuse MainScreenTest's
 * static helpers to start the app, find tabs and read row texts.
 */
package com.ralsaro.journeyapp;

import static com.ralsaro.journeyapp.MainScreenTest.journeys;
import static com.ralsaro.journeyapp.MainScreenTest.openIncompleteTab;
import static com.ralsaro.journeyapp.MainScreenTest.scrollToEnd;
import static com.ralsaro.journeyapp.MainScreenTest.tab;
import static com.ralsaro.journeyapp.MainScreenTest.text;
import static com.ralsaro.journeyapp.MainScreenTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentModel;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.QuizActivity;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;

import org.junit.Test;

/** Paging of the lists and routing of notification extras. */
public class ListRulesTest extends AppTestBase {

    @Test
    public void nextPageOnScrollEndButNotPastTheLast() throws Exception {
        JsonArray assigned = backend.user("newhire@example.com").getAsJsonArray("journeys");
        // The user already has five journeys, so six more make 11: a first page of 10 and a second
        // page of only one row.
        for (int id : new int[]{4, 5, 8, 9, 10, 11}) assigned.add(id);
        MainActivity main = MainScreenTest.openMain(this, "newhire@example.com");
        View screen = journeys(main).getView();
        RecyclerView list = screen.findViewById(R.id.recyclerJourneys);
        assertEquals(10, list.getChildCount());
        scrollToEnd(screen);
        waitUntil(() -> list.getChildCount() == 11);
        assertTrue(texts(list).endsWith("|Safety at work"));
        scrollToEnd(screen);
        // All 11 rows are already shown, so another scroll to the end must not request page 3.
        assertTrue(backend.find("/v3/journeys?page=3").isEmpty());

        RecyclerView items = openIncompleteTab(main);
        View incomplete = tab(main, 1).getView();
        for (int page = 2; page <= 4; page++) {
            // The Incomplete list holds 38 rows, so scrolls for pages 2, 3 and 4 bring it to 20,
            // 30 and 38; the last page carries 8.
            int count = Math.min(38, page * 10);
            scrollToEnd(incomplete);
            waitUntil(() -> items.getChildCount() == count);
        }
        scrollToEnd(incomplete);
        assertTrue(backend.find("incomplete_journey_items?page=5").isEmpty());
        // Four requests in all: the first page when the tab opens, then one per scroll for pages 2
        // to 4. The fifth scroll sends nothing.
        assertEquals(4, backend.find("incomplete_journey_items").size());
    }

    @Test
    public void notificationExtrasOpenTheirTargetOnce() throws Exception {
        signIn("newhire@example.com");
        MainScreenTest.touchMode();
        MainActivity main = launch(new Intent(context, MainActivity.class).putExtra("item_id", "1110").putExtra("journey_id", "1"));
        // A one-element array lets the lambda store the intent it polls for.
        Intent[] open = {null};
        waitUntil(() -> (open[0] = nextStarted(main)) != null);
        assertEquals(QuizActivity.class.getName(), open[0].getComponent().getClassName());
        assertEquals(1110, ((ContentModel) open[0].getSerializableExtra("3")).getJourney_item_id());
        // After routing, both extras are gone from the activity's intent and no navigation model
        // is left, so the same notification is not routed a second time.
        assertFalse(main.getIntent().hasExtra("item_id") || main.getIntent().hasExtra("journey_id"));
        assertNull(main.updateNotificationNavigationModel());

        // With only journey_id, the journey's contents open inside the first tab (three rows) and
        // no activity is started.
        MainActivity second = launch(new Intent(context, MainActivity.class).putExtra("journey_id", "2"));
        Fragment[] contents = {null};
        waitUntil(() -> (contents[0] = tab(second, 0).getChildFragmentManager().findFragmentByTag("CONTENTS")) != null
                && contents[0].getView() != null && ((RecyclerView) contents[0].getView().findViewById(R.id.recyclerContents)).getChildCount() == 3);
        assertEquals("Self-paced basics", text(contents[0].getView(), R.id.txtToolbarTitle));
        assertNull(nextStarted(second));
        assertNull(second.getNotificationNavigation());
    }
}
