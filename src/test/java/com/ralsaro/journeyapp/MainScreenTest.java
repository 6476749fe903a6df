/*
 * Drives the app's main screen end to end in Robolectric against the recording backend from
 * AppTestBase. Each test signs in and starts from SplashActivity through openMain, acts on a tab's
 * views, and waits for the lists to redraw. It then checks both what the rows show and which
 * requests backend.find recorded. Tabs are reached through the ViewPager's TabsPagerAdapter, and
 * the journeys and contents screens are child fragments of tab 0 tagged JOURNEYS and CONTENTS.
 * Paging is triggered by scrollToEnd, which notifies the scroll view's tree observer. The static
 * helpers are shared with ListRulesTest.
 */
package com.ralsaro.journeyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralsaro.journeyapp.Adapters.ContentsRecyclerAdapter;
import com.ralsaro.journeyapp.Adapters.TabsPagerAdapter;
import com.ralsaro.journeyapp.Firebase.FirebaseNotificationService;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentModel;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.QuizActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.QuoteActivity;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;
import com.ralsaro.journeyapp.UI.Activity.ScanJourneyQrActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.SplashActivity;
import com.ralsaro.journeyapp.Utils.GeneralUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The main screen's tabs: journeys, contents, search, cards, incomplete, push registration, notifications. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void journeysListShowsRatesAndRefreshes() throws Exception {
        // Posting 100% progress for item 1201 before the app opens gives the journey that holds it
        // a non-zero rate.
        post("newhire@example.com", "v2/analytics/content", "[{\"JourneyItemId\":1201,\"ContentSessionUUID\":\"s\",\"Progress\":100}]");
        MainActivity main = openMain("newhire@example.com");
        RecyclerView list = journeys(main).getView().findViewById(R.id.recyclerJourneys);
        assertEquals("Welcome to the team|Self-paced basics|Your onboarding|My development plan|Live sessions", texts(list));
        // The rate of the second journey arrives from /v3/journey/stats after the list is drawn.
        // One finished item out of its three gives 33, while the first journey stays at 0.
        waitUntil(() -> ((ProgressBar) list.getChildAt(1).findViewById(R.id.progressViewing)).getProgress() == 33);
        assertEquals(0, ((ProgressBar) list.getChildAt(0).findViewById(R.id.progressViewing)).getProgress());
        assertFalse(backend.find("/v3/journey/stats").isEmpty());

        // Journey 8 is assigned on the server side, so the refresh listener reloads the list with
        // a sixth row at the end.
        backend.user("newhire@example.com").getAsJsonArray("journeys").add(8);
        refresh(journeys(main).getView().findViewById(R.id.swipeRefreshLayout));
        waitUntil(() -> list.getChildCount() == 6);
        assertTrue(texts(list).endsWith("|Leadership basics"));
    }

    @Test
    public void addJourneyByCodeAndByQrScan() throws Exception {
        MainActivity main = openMain("newhire@example.com");
        RecyclerView list = journeys(main).getView().findViewById(R.id.recyclerJourneys);
        Dialog popup = openAddJourney(main);
        ((EditText) popup.findViewById(R.id.etxtCode)).setText("LEAD01");
        popup.findViewById(R.id.btnConfirm).performClick();
        waitUntil(() -> list.getChildCount() == 6);
        assertTrue(texts(list).endsWith("|Leadership basics"));
        // The code typed into the popup is what the add request carries.
        assertTrue(backend.find("/journey/packet/user/add").get(0).body.contains("LEAD01"));

        // The manager account starts with three journeys, so the journey added by QR scan makes
        // four.
        MainActivity manager = openMain("manager@example.com");
        RecyclerView managerList = journeys(manager).getView().findViewById(R.id.recyclerJourneys);
        openAddJourney(manager).findViewById(R.id.btnScanQr).performClick();
        Intent scan = shadowOf(manager).getNextStartedActivityForResult().intent;
        assertEquals(ScanJourneyQrActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner hands back a link containing the code as its activity result. The same
        // journey as the typed code gets added, and the add popup closes.
        shadowOf(manager).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "journeyapp://app/LEAD01"));
        waitUntil(() -> managerList.getChildCount() == 4);
        assertTrue(texts(managerList).endsWith("|Leadership basics"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void journeyContentsPageRefreshAndProgress() throws Exception {
        MainActivity main = openMain("newhire@example.com");
        View contents = openJourney(main, 0);
        RecyclerView list = contents.findViewById(R.id.recyclerContents);
        waitUntil(() -> list.getChildCount() == 10);
        assertEquals("Welcome to the team", text(contents, R.id.txtToolbarTitle));
        // The counter text is compared with its leading space: 18 items of this journey are not
        // finished.
        assertEquals(" 18", text(contents, R.id.txtCountInCompleted));
        assertEquals(View.VISIBLE, contents.findViewById(R.id.pnlSearch).getVisibility());

        // The first page has 10 rows and the second 9. Once 19 are shown, another scroll to the
        // end must not ask for page 3.
        scrollToEnd(contents);
        waitUntil(() -> list.getChildCount() == 19);
        assertTrue(texts(list).contains("|Your details|"));
        scrollToEnd(contents);
        assertTrue(backend.find("journey_id=1&page=3").isEmpty());

        contents.findViewById(R.id.scrollView).scrollTo(0, 0);
        // A refresh reloads from the first page, so the 19 rows drop back to 10.
        refresh(contents.findViewById(R.id.swipeLayout));
        waitUntil(() -> list.getChildCount() == 10);

        main.onBackPressed();
        // The fourth journey shows the development-process panel with step one selected, and hides
        // the search panel that the first journey shows.
        View plan = openJourney(main, 3);
        waitUntil(() -> ((RecyclerView) plan.findViewById(R.id.recyclerContents)).getChildCount() == 2);
        assertEquals(View.VISIBLE, plan.findViewById(R.id.pnlDevelopmentProcess).getVisibility());
        assertTrue(plan.findViewById(R.id.txtDevProcessOne).isSelected());
        assertFalse(plan.findViewById(R.id.txtDevProcessTwo).isSelected());
        assertEquals(View.GONE, plan.findViewById(R.id.pnlSearch).getVisibility());
    }

    @Test
    public void searchContents() throws Exception {
        MainActivity main = openMain("newhire@example.com");
        View contents = openJourney(main, 0);
        RecyclerView list = contents.findViewById(R.id.recyclerContents);
        waitUntil(() -> list.getChildCount() == 10);
        EditText search = contents.findViewById(R.id.editSearch);
        search.setText("Quiz");
        // The search runs on the editor's search action, not on typing. An empty query sent the
        // same way restores the unfiltered first page of 10.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> list.getChildCount() == 1);
        assertTrue(texts(list).startsWith("Welcome quiz"));
        assertFalse(backend.find("search=quiz").isEmpty());

        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> list.getChildCount() == 10);
    }

    @Test
    public void openContentCardAndTakeItsResult() throws Exception {
        MainActivity main = openMain("newhire@example.com");
        View contents = openJourney(main, 0);
        RecyclerView list = contents.findViewById(R.id.recyclerContents);
        waitUntil(() -> list.getChildCount() == 10);
        // Row 6 is the quote item 1107. Its tap starts QuoteActivity with that content in the
        // intent.
        list.getChildAt(6).performClick();
        // The intent is parceled so the activity gets its extras as it would on a device.
        Intent open = parceled(nextStarted(main));
        assertEquals(QuoteActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<QuoteActivity> quote = Robolectric.buildActivity(QuoteActivity.class, open).setup();
        // An always-true condition gives the new activity one pass of waitUntil before it
        // finishes.
        waitUntil(() -> true);
        quote.get().finish();
        Intent result = parceled(shadowOf(quote.get()).getResultIntent());
        quote.pause().stop().destroy();
        // The result reaches MainActivity with QuoteActivity's own result code and the parceled
        // result intent. The app then posts analytics for 1107, the counter drops from 18 to 17,
        // and the row's action reads Reopen.
        shadowOf(main).receiveResult(open, shadowOf(quote.get()).getResultCode(), result);
        waitUntil(() -> !backend.find("/v2/analytics/content").isEmpty());
        assertTrue(backend.find("/v2/analytics/content").get(0).body.contains("\"JourneyItemId\":1107"));
        waitUntil(() -> " 17".equals(text(contents, R.id.txtCountInCompleted)));
        assertEquals("Quote of the week|Reopen", texts(list.getChildAt(6)));
        // The journeys held in memory by MainActivity also show the item at 100.
        assertEquals(100, journeyContent(main, 1107).getProgress());
    }

    @Test
    public void cardActionsMarkAsReadAndShare() throws Exception {
        MainActivity main = openMain("newhire@example.com");
        // The notification badge starts at 28; marking item 1107 as read sends progress 100, drops
        // the badge to 27 and hides the button.
        waitUntil(() -> "28".equals(main.txtCountNotification.getText().toString()));
        View contents = openJourney(main, 0);
        RecyclerView list = contents.findViewById(R.id.recyclerContents);
        waitUntil(() -> list.getChildCount() == 10);
        View markAsRead = list.getChildAt(6).findViewById(R.id.btnMarkAsRead);
        assertEquals(View.VISIBLE, markAsRead.getVisibility());
        markAsRead.performClick();
        waitUntil(() -> !backend.find("/v2/analytics/content").isEmpty());
        String sent = backend.find("/v2/analytics/content").get(0).body;
        assertTrue(sent, sent.contains("\"JourneyItemId\":1107") && sent.contains("\"Progress\":100"));
        assertEquals("27", main.txtCountNotification.getText().toString());
        assertEquals(View.GONE, markAsRead.getVisibility());

        scrollToEnd(contents);
        waitUntil(() -> list.getChildCount() == 19);
        // Row 14 is on the second page. Its share button starts a chooser that wraps an intent
        // whose text is the media page URL on the backend's port.
        list.getChildAt(14).findViewById(R.id.btnShare).performClick();
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://localhost:" + backend.port() + "/media/intranet.html", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void incompleteTabWithBadge() throws Exception {
        MainActivity main = openMain("newhire@example.com");
        RecyclerView list = openIncompleteTab(main);
        // Choosing Incomplete in the bottom bar moves the pager to page 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(texts(list).contains("A day at the office"));
        assertEquals("28", main.txtCountNotification.getText().toString());
        assertEquals(View.VISIBLE, main.txtCountNotification.getVisibility());

        // Article 1201 of the self-paced journey comes back read from the journeys tab: the tab's
        // row after it unlocks, the others stay as they were.
        scrollToEnd(tab(main, 1).getView());
        // This is the adapter's live list, so later reads see the changes the app makes.
        List<ContentModel> rows = incompleteRows(main);
        waitUntil(() -> rows.size() == 20 && journeyContent(main, 1201) != null);
        List<Boolean> disabled = new ArrayList<>();
        // Records each row's disabled flag and the index of item 1201, then builds the expected
        // flags: the row after 1201 becomes enabled.
        int read = -1;
        for (ContentModel row : rows) {
            if (row.getJourney_item_id() == 1201) read = disabled.size();
            disabled.add(row.isDisabled());
        }
        disabled.set(read + 1, false);
        ContentModel content = journeyContent(main, 1201);
        content.setProgress(100);
        // Calls the activity's result handler directly, as returning from a content screen would.
        // It passes request code 10, RESULT_FIRST_USER, and the content now at progress 100 under
        // extra key "3".
        ReflectionHelpers.callInstanceMethod(main, "onActivityResult", ReflectionHelpers.ClassParameter.from(int.class, 10),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_FIRST_USER), ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().putExtra("3", content)));
        // The read row leaves the list, so its flag is dropped from the expected list; every other
        // row must keep its flag.
        disabled.remove(read);
        List<Boolean> now = new ArrayList<>();
        for (ContentModel row : rows) now.add(row.isDisabled());
        assertEquals(disabled, now);
    }

    @Test
    public void incompleteTabMarksTwoQuotesRead() throws Exception {
        MainActivity main = openMain("newhire@example.com");
        RecyclerView list = openIncompleteTab(main);
        scrollToEnd(tab(main, 1).getView());
        List<ContentModel> rows = incompleteRows(main);
        waitUntil(() -> rows.size() == 20 && list.getChildCount() == 20);
        scrollToEnd(tab(main, 1).getView());
        // The second scroll loads the third page; the wait holds until every loaded row is also
        // drawn.
        waitUntil(() -> rows.size() > 20 && list.getChildCount() == rows.size());
        List<Integer> ids = new ArrayList<>();
        for (ContentModel row : rows) ids.add(row.getJourney_item_id());
        // Adapter positions of the two quote items 1107 and 1203, whichever comes first in the
        // list.
        int first = Math.min(ids.indexOf(1107), ids.indexOf(1203)), second = Math.max(ids.indexOf(1107), ids.indexOf(1203));
        // The id right after the later quote is kept, to check that its neighbour survives both
        // removals.
        int after = ids.get(second + 1), size = rows.size();

        // The later quote is read after the earlier one left the list.
        list.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.btnMarkAsRead).performClick();
        waitUntil(() -> rows.size() == size - 1);
        // The first removal moved every later row up by one, so the second quote now sits at
        // position second - 1.
        list.findViewHolderForAdapterPosition(second - 1).itemView.findViewById(R.id.btnMarkAsRead).performClick();
        waitUntil(() -> rows.size() == size - 2);
        ids.clear();
        for (ContentModel row : rows) ids.add(row.getJourney_item_id());
        assertFalse(ids.contains(1107) || ids.contains(1203));
        assertTrue(ids.contains(after));
    }

    @Test
    public void newPushTokenRegistersTheDevice() throws Exception {
        signIn("newhire@example.com");
        // Firebase's new-token callback sends the register request with the token and the app
        // version.
        Robolectric.setupService(FirebaseNotificationService.class).onNewToken("fcm-token-1");
        waitUntil(() -> !backend.find("/user/device/register").isEmpty());
        String body = backend.find("/user/device/register").get(0).body;
        assertTrue(body, body.contains("\"DeviceUuid\":\"fcm-token-1\"") && body.contains("\"DeviceAppVersion\":\"1.0\""));
        // The backend stores the device under user id 2, the signed-in new hire.
        assertEquals(2, backend.devices.get(0).get("user_id").getAsInt());
        // The same token again matches the saved request: nothing is sent.
        Robolectric.setupService(FirebaseNotificationService.class).onNewToken("fcm-token-1");
        waitUntil(() -> true);
        assertEquals(1, backend.find("/user/device/register").size());
    }

    @Test
    public void notificationsTabOpensTheContent() throws Exception {
        MainActivity main = openMain("newhire@example.com");
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.action_notification);
        RecyclerView list = tab(main, 2).getView().findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("Your quiz is waiting|Take the welcome quiz|Live session soon|The welcome live session starts in a few minutes", texts(list));
        // The tap waits until item 1110 is among MainActivity's journeys. The QuizActivity it
        // starts then gets that content under extra key "3".
        waitUntil(() -> journeyContent(main, 1110) != null);
        list.getChildAt(0).performClick();
        Intent open = nextStarted(main);
        assertEquals(QuizActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1110, ((ContentModel) open.getSerializableExtra("3")).getJourney_item_id());
        // The live event of the fifth journey is there too without opening that journey.
        waitUntil(() -> journeyContent(main, 1701) != null);
        list.getChildAt(1).performClick();
        assertEquals(1701, ((ContentModel) nextStarted(main).getSerializableExtra("3")).getJourney_item_id());
    }

    // ---- helpers

    MainActivity openMain(String email) throws Exception {
        // Delegates to the static form with this test as the signed-in context.
        return openMain(this, email);
    }

    /** Signs in, starts the app from SplashActivity and shows the MainActivity it opens. */
    static MainActivity openMain(AppTestBase test, String email) throws Exception {
        test.signIn(email);
        touchMode();
        // The app is launched with ACTION_MAIN, as a launcher would; the MainActivity intent that
        // Splash starts is then launched in turn.
        Activity splash = launch(new Intent(test.context, SplashActivity.class).setAction(Intent.ACTION_MAIN));
        Intent[] next = {null};
        waitUntil(() -> (next[0] = nextStarted(splash)) != null);
        MainActivity main = launch(next[0]);
        // The screen is ready once the nested JOURNEYS fragment exists with a view and at least
        // one drawn row. Until then the tab or its child can be null.
        waitUntil(() -> journeys(main) != null && journeys(main).getView() != null
                && ((RecyclerView) journeys(main).getView().findViewById(R.id.recyclerJourneys)).getChildCount() > 0);
        return main;
    }

    /** The screen is used by touch, as on a phone: rows take no focus. */
    static void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /**
     * The tests use page 0 for journeys and contents, 1 for Incomplete and 2 for notifications.
     */
    static Fragment tab(MainActivity main, int page) {
        return ((TabsPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter()).getRegisteredFragment(page);
    }

    /** Shows the Incomplete tab and returns its list once the first page is drawn. */
    static RecyclerView openIncompleteTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.action_incomplete);
        // Lets the tab switch settle before the tab's view is read.
        waitUntil(() -> true);
        RecyclerView list = tab(main, 1).getView().findViewById(R.id.recyclerUnreadContents);
        waitUntil(() -> list.getChildCount() == 10);
        return list;
    }

    static List<ContentModel> incompleteRows(MainActivity main) {
        // Reads the Incomplete tab's adapter field by reflection; getItems is the list the rows
        // are drawn from.
        return ReflectionHelpers.<ContentsRecyclerAdapter>getField(tab(main, 1), "adapter").getItems();
    }

    static Fragment journeys(MainActivity main) {
        Fragment nav = tab(main, 0);
        // Returns null while tab 0 is not yet created, so waitUntil conditions can poll it.
        return nav == null ? null : nav.getChildFragmentManager().findFragmentByTag("JOURNEYS");
    }

    /** Taps a journey row and returns the contents screen it opens. */
    static View openJourney(MainActivity main, int row) {
        RecyclerView[] list = {null};
        // The list fills after the data arrives, so the tap waits until the row at that index
        // exists.
        waitUntil(() -> journeys(main).getView() != null
                && (list[0] = journeys(main).getView().findViewById(R.id.recyclerJourneys)).getChildCount() > row);
        list[0].getChildAt(row).performClick();
        Fragment[] f = {null};
        waitUntil(() -> (f[0] = tab(main, 0).getChildFragmentManager().findFragmentByTag("CONTENTS")) != null && f[0].getView() != null);
        return f[0].getView();
    }

    static Dialog openAddJourney(MainActivity main) {
        journeys(main).getView().findViewById(R.id.btnAddJourney1).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static ContentModel journeyContent(MainActivity main, int journeyItemId) {
        // Searches all journeys MainActivity holds for the item; the tests read a null result as
        // not loaded yet.
        return GeneralUtil.findContent(journeyItemId, main.getJourneys());
    }

    /** Scrolls a list screen's scroll view to its end, as a user's fling would. */
    static void scrollToEnd(View screen) {
        View scroll = screen.findViewById(R.id.scrollView);
        // Scrolls by the height of the scroll view's only child, so the position is past the last
        // row.
        scroll.scrollTo(0, ((ViewGroup) scroll).getChildAt(0).getHeight());
        // The tree observer's scroll-changed dispatch is called by reflection, so listeners
        // registered there see the scroll without a real fling.
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        waitUntil(() -> true);
    }

    /** A copy of an intent as it crosses to another activity on a device (extras parceled). */
    static Intent parceled(Intent intent) {
        // A write to a Parcel and a read back from its start serializes every extra. The copy
        // shares no extra objects with the given intent, and the parcel is recycled once read.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * Calls the listener stored in the layout's mListener field, as a swipe gesture would.
     */
    static void refresh(SwipeRefreshLayout swipe) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String texts(View view) {
        List<String> out = new ArrayList<>();
        // Visible texts are gathered in view order by StartApp.visibleTexts and joined with "|",
        // the form the assertions compare against.
        StartApp.visibleTexts(view, out);
        return String.join("|", out);
    }

    /** Posts JSON to the stand-in backend as the given user, to set up server-side state. */
    void post(String email, String path, String json) throws Exception {
        // Goes straight to Constants.BASE_URL with the user's bearer token from the backend,
        // without the app. Any status but 200 fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.BASE_URL + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", "Bearer " + backend.tokenOf(email));
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }
}
