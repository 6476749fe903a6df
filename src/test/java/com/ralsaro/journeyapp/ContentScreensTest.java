/*
 * Robolectric tests that open each kind of content screen from MainActivity, drive it through
 * Robolectric shadows and check the progress it reaches. ContentTestBase, also here, holds the
 * state the tests share: the MainActivity, the intent of the last screen opened and that screen's
 * controller. A test must call open before close, because close ends the screen that open started
 * and returns its result with that intent. Progress is checked twice: on the screen's close bar,
 * and as the backend reports it once MainActivity has sent the saved analytics.
 */
package com.ralsaro.journeyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.nkzawa.socketio.client.Socket;
import com.google.gson.JsonObject;
import com.ralsaro.journeyapp.Enums.NotificationType;
import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.InfographicWebAppInterface;
import com.ralsaro.journeyapp.Interfaces.WebViewContentAppInterface;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentMainResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentModel;
import com.ralsaro.journeyapp.Tasks.GetContentMainTask;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.ExternalLinkActivity.FullScreenHTMLActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.InfographicContentActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.InternalVideoActivity.FullScreenVideoActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.InternalVideoActivity.InternalVideoActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.LiveEventContentActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.MeetingActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.MeetingWatchRecordActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.QuizActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.WebViewActivity;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.NavigationUtil;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;
import com.ralsaro.journeyapp.Utils.TimerHandlerModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The content screens (D1-D8, D12-D15), each opened from MainActivity as a tapped card opens it. */
public class ContentScreensTest extends ContentTestBase {

    @Test
    public void infographicCompletesWhenThePageFitsAndItsTimeHasPassed() throws Exception {
        // Item 1102 is an infographic, shown in a WebView that loads the content's URL.
        ContentModel content = fetch(1102);
        Activity a = open(content);
        WebView web = a.findViewById(R.id.webViewImage);
        ShadowWebView page = shadowOf(web);
        assertEquals(content.getContent_url(), page.getLastLoadedUrl());
        // A Robolectric WebView never finishes loading a page, so the client's onPageFinished is
        // called directly.
        page.getWebViewClient().onPageFinished(web, content.getContent_url());
        // The page's script bridge is registered under the name "Android", and calling getWidth
        // and getHeight reports a 300 by 200 page, as the page's script would.
        InfographicWebAppInterface js = (InfographicWebAppInterface) page.getJavascriptInterface("Android");
        js.getWidth(300);
        js.getHeight(200);
        idle(3100); // the popup check at the start finds the item incomplete
        // The page fits; the timer's tick after its time completes the item and asks for a rating.
        elapse(a, 30);
        // Completion happens on the timer's thread, so the test polls the close bar instead of
        // reading it once.
        waitUntil(() -> closeProgress(a) == 100);
        assertRatingAsked();
        assertEquals(100, close(1102));

        Activity byIntent = Robolectric.buildActivity(InfographicContentActivity.class,
                new Intent(main, InfographicContentActivity.class).putExtra("3", content)).setup().get();
        assertEquals("file:///" + GeneralUtil.GetImageFolderPath(content.getContent_url(), byIntent),
                shadowOf((WebView) byIntent.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void externalVideoPlaysFullScreenAndBookSuggestionCounts() throws Exception {
        // Item 1103 is an external video with a "Watch" button that opens a full-screen HTML
        // player.
        ContentModel content = fetch(1103);
        Activity a = open(content);
        assertEquals("A day at the office", text(a, R.id.txtTitle));
        assertEquals("Watch", text(a, R.id.btnViewContent));
        a.findViewById(R.id.btnViewContent).performClick();
        Intent full = nextStarted(a);
        ActivityController<FullScreenHTMLActivity> html = Robolectric.buildActivity(FullScreenHTMLActivity.class, full).setup();
        String url = shadowOf((WebView) html.get().findViewById(R.id.webview)).getLastLoadedUrl();
        // The player's URL is the item's external URL with a "?userId=" query, and it ends in
        // "-u2".
        assertTrue(url, url.startsWith(content.getExternal_url() + "?userId=") && url.endsWith("-u2"));
        elapse(html.get(), 60);
        // Constants.secondHolder is reset to 0 before each test, and it must reach the 60 elapsed
        // seconds before the player's result is handed back.
        waitUntil(() -> Constants.secondHolder >= 60);
        returnResult(html, a, full);
        assertEquals(100, closeProgress(a));
        assertEquals(100, close(1103));

        // Item 1108 is a book suggestion: opened and closed without anything else done, its
        // progress is 86.
        Activity book = open(fetch(1108));
        assertEquals("Get", text(book, R.id.btnViewContent));
        assertEquals(86, close(1108));
    }

    @Test
    public void internalVideoPlaysAndContinuesFullScreen() throws Exception {
        // Item 1104 plays a media file by its URI.
        InternalVideoActivity a = open(fetch(1104));
        VideoView video = a.findViewById(R.id.videoView);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/media/ceo-welcome.mp4"));
        // A null player is passed to onPrepared, and the loading panel is hidden all the same.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, a.findViewById(R.id.pnlLoading).getVisibility());
        a.findViewById(R.id.btnFullScreen).performClick();
        Intent full = nextStarted(a);
        // The full-screen player is built from the started intent and must play the same URI.
        ActivityController<FullScreenVideoActivity> player = Robolectric.buildActivity(FullScreenVideoActivity.class, full).setup();
        VideoView fullVideo = player.get().findViewById(R.id.videoView);
        assertEquals(shadowOf(video).getVideoURIString(), shadowOf(fullVideo).getVideoURIString());
        elapse(player.get(), 90);
        waitUntil(() -> Constants.secondHolder >= 90);
        // With 90 seconds elapsed, the completion in full screen carries over to the inline
        // screen, whose close bar reads 100.
        shadowOf(fullVideo).getOnCompletionListener().onCompletion(null);
        returnResult(player, a, full);
        assertEquals(100, closeProgress(a));
        assertEquals(100, close(1104));
    }

    @Test
    public void cdnVideoPlaysItsExternalUrl() throws Exception {
        // A CDN video (item 1118) plays its external URL as is.
        ContentModel content = fetch(1118);
        InternalVideoActivity a = open(content);
        assertEquals(content.getExternal_url(), shadowOf((VideoView) a.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void internalArticleReadToTheEndOffersItsQuiz() throws Exception {
        Activity a = open(fetch(1106));
        // The article screen fetches /user/journey_item/1106 itself, and the test waits for that
        // request and for the title before acting.
        waitUntil(() -> !backend.find("/user/journey_item/1106").isEmpty() && "Our values".equals(text(a, R.id.txtTitle)));
        WebView web = a.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/media/values.html"));
        // resize is private and is called through reflection with 3000, the same height the scroll
        // below reaches.
        ReflectionHelpers.callInstanceMethod(a, "resize", ReflectionHelpers.ClassParameter.from(float.class, 3000f));
        // The host's WebView takes no height, so the scroll to the page's end is reported as the framework would.
        ReflectionHelpers.callInstanceMethod(a.findViewById(R.id.scrollView), "onScrollChanged", ReflectionHelpers.ClassParameter.from(int.class, 0),
                ReflectionHelpers.ClassParameter.from(int.class, 3000), ReflectionHelpers.ClassParameter.from(int.class, 0), ReflectionHelpers.ClassParameter.from(int.class, 0));
        // 3.1 seconds pass the delay before the completion dialog, whose Start button offers the
        // article's quiz.
        idle(3100);
        assertEquals(100, closeProgress(a));
        TextView start = ShadowDialog.getLatestDialog().findViewById(R.id.btnStart);
        assertTrue(start.isShown());
        start.performClick();
        Intent quizIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        // The quiz gets its own copy of the item, as an intent crossing to another activity does.
        Parcel parcel = Parcel.obtain();
        quizIntent.writeToParcel(parcel, 0);
        // The parcel is rewound to its start before reading, or the intent would be read from the
        // end of what was written.
        parcel.setDataPosition(0);
        ActivityController<QuizActivity> quiz = Robolectric.buildActivity(QuizActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup();
        QuizSurveyTest.click(quiz.get(), R.id.btnContinue);
        // One question is answered with its first option before the quiz's result goes back to the
        // article.
        tap(QuizSurveyTest.list(quiz.get()), 0);
        QuizSurveyTest.click(quiz.get(), R.id.btnCheck);
        QuizSurveyTest.click(quiz.get(), R.id.btnCheck);
        returnResult(quiz, a, quizIntent);
        // Back from its quiz, the article asks for a rating.
        assertRatingAsked();
        assertEquals(100, close(1106));
    }

    @Test
    public void quoteCountsAsReadWhenShown() throws Exception {
        // Item 1107 is a quote: simply opening it and leaving counts as fully read.
        open(fetch(1107));
        assertEquals(100, close(1107));
    }

    @Test
    public void flipbookCompletesOnItsLastPage() throws Exception {
        Activity a = open(fetch(1109));
        View flip = a.findViewById(R.id.flipView);
        // On its first page the flipbook sits at 10, and a single fling reaches its last page and
        // 100.
        assertEquals(10, closeProgress(a));
        fling(flip);
        assertEquals(100, closeProgress(a));
        assertEquals(100, close(1109));
    }

    @Test
    public void podcastPlaysAndTracksItsPosition() throws Exception {
        Activity a = open(fetch(1116));
        // The media info set before each test makes every file 120,000 ms long, shown as "02:00".
        idle(0);
        assertEquals("02:00", text(a, R.id.txtDurationTotal));
        elapse(a, 120);
        a.findViewById(R.id.btnPlay).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgPause).getVisibility());
        // After 110 seconds of playback the position reads "01:50", and 110 of 120 seconds is
        // 91.7%, which shows as 91 on both the bar and the backend.
        idle(110_000);
        waitUntil(() -> ((ProgressBar) a.findViewById(R.id.progressView)).getProgress() == 91);
        assertEquals("01:50", text(a, R.id.txtDurationCurrent));
        assertEquals(91, close(1116));
    }

    @Test
    public void downloadFileEnqueuesTheTappedFile() throws Exception {
        // A link with a query string: the file is named by its path's extension.
        JsonObject file = ReflectionHelpers.<Map<Integer, JsonObject>>getField(backend, "items").get(1117)
                .getAsJsonObject("file_download").getAsJsonArray("files").get(0).getAsJsonObject();
        file.addProperty("URL", "{base}/media/handbook.pdf?v=2");
        Activity a = open(fetch(1117));
        waitUntil(() -> "Download what you need".equals(text(a, R.id.txtTitle)));
        // Tapped before the permission is granted; the request is cancelled and delivers no results.
        tap(a.findViewById(R.id.recyclerView), 0);
        // Request code 2 with empty permission and result arrays is what a cancelled permission
        // request delivers; since exactly one download is counted below, the first tap enqueued
        // nothing.
        a.onRequestPermissionsResult(2, new String[0], new int[0]);
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(a.findViewById(R.id.recyclerView), 0);
        DownloadManager dm = context.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(dm).getRequestCount());
        // The request is looked up by the screen's private downloadId, the id the DownloadManager
        // returned for it.
        DownloadManager.Request request = shadowOf(dm).getRequest(ReflectionHelpers.<Long>getField(a, "downloadId"));
        assertTrue(shadowOf(request).getUri().toString().endsWith("/media/handbook.pdf?v=2"));
        // The destination takes the file's display name and the extension from the URL's path, not
        // from its query.
        assertTrue(shadowOf(request).getDestination().toString().endsWith("Employee%20handbook.pdf"));
        // btnClose finishes the screen, so close does not press back.
        a.findViewById(R.id.btnClose).performClick();
        assertEquals(100, close(1117));
        // The completion receiver goes with the screen.
        assertTrue(shadowOf((Application) context).getRegisteredReceivers().stream()
                .noneMatch(r -> r.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
    }

    @Test
    public void qrConnectCompletesWithAScannedCode() throws Exception {
        Activity a = open(fetch(1113));
        a.findViewById(R.id.btnScanQr).performClick();
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.ralsaro.journeyapp.UI.Activity.ScanJourneyQrActivity", scan.getComponent().getClassName());
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "lobby"));
        assertEquals(100, closeProgress(a));
        assertEquals(100, close(1113));
    }

    @Test
    public void liveEventFetchesItsStreamUrlAndPlaysIt() throws Exception {
        // Item 1701 is a live event; its stream URL is saved and then cleared, so the screen has
        // to fetch the URL from /content/701.
        ContentModel content = fetch(1701);
        String stream = content.getLive_event().getUrl();
        content.getLive_event().setUrl("");
        // Opened by a push ten minutes before the start: only a card tap holds it back.
        content.getLive_event().setStarting_date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + 10 * 60_000)));
        LiveEventContentActivity a = open(content);
        waitUntil(() -> !backend.find("/content/701").isEmpty());
        VideoView video = a.findViewById(R.id.videoView);
        // The video gets the fetched URL asynchronously, so the test polls until it matches the
        // saved one.
        waitUntil(() -> stream.equals(shadowOf(video).getVideoURIString()));
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        idle(1000);
        assertEquals(100, close(1701));
    }

    @Test
    public void liveEventViewerChatsWithTheStreamer() throws Exception {
        LiveEventContentActivity a = open(fetch(1701));
        RecyclerView chat = a.findViewById(R.id.recyclerView);
        // The streamer (the manager) on the event's channel writes until the viewer has joined too.
        Socket streamer = TeamAndLiveTest.chatClient(backend.tokenOf("manager@example.com"));
        List<String> heard = new CopyOnWriteArrayList<>();
        streamer.on("new_message", x -> heard.add(x[0].toString()));
        streamer.connect();
        TeamAndLiveTest.sayUntilShown(streamer, "Welcome Nick", chat);
        // The stream, the list and the input with Send all fit on the screen.
        View send = a.findViewById(R.id.btnSendComment);
        int[] at = new int[2];
        send.getLocationOnScreen(at);
        // The bottom of Send must lie within the window's height, and the video must have a
        // nonzero height.
        assertTrue(at[1] + send.getHeight() <= a.getWindow().getDecorView().getHeight());
        assertTrue(a.findViewById(R.id.videoView).getHeight() > 0);
        EditText input = a.findViewById(R.id.editComment);
        input.setText("Hello Maria");
        send.performClick();
        // Sending clears the input and adds the message to the list under the sender's name.
        assertEquals("", input.getText().toString());
        assertTrue(TeamAndLiveTest.texts(chat).contains("Nick Newhire|Hello Maria"));
        waitUntil(() -> heard.toString().contains("\"message\":\"Hello Maria\""));
        // The streamer's socket is disconnected so it does not outlive the test.
        streamer.disconnect();
    }

    @Test
    public void endedMeetingPlaysItsRecordAndARunningOneIsJoined() throws Exception {
        // Item 1114 is a meeting: while it is finished it opens the recording screen, which plays
        // record-full.mp4.
        ContentModel content = fetch(1114);
        MeetingWatchRecordActivity record = open(content);
        assertTrue(shadowOf((VideoView) record.findViewById(R.id.videoView)).getVideoURIString().endsWith("/media/record-full.mp4"));
        close(1114);

        // With is_finished set to 0 the same item opens the meeting screen instead, showing the
        // code "team".
        content.getMeeting().setIs_finished(0);
        MeetingActivity a = open(content);
        assertEquals("team", text(a, R.id.txtCode));
        a.findViewById(R.id.btnJoin).performClick();
        Intent join = nextStarted(a);
        // Join starts an ACTION_VIEW intent for the meeting's external URL.
        assertEquals(Intent.ACTION_VIEW, join.getAction());
        assertEquals(content.getMeeting().getExternal_url(), join.getDataString());
        // Pausing and resuming the screen stands for leaving to that app and coming back.
        screen.pause().resume();
        assertEquals(100, close(1114));
    }

    @Test
    public void webViewContentCompletesWhenThePageSaysSo() throws Exception {
        ContentModel content = fetch(1201);
        // With open_webview set to 1, the item opens in WebViewActivity, which loads the content
        // URL.
        content.setOpen_webview(1);
        WebViewActivity a = open(content);
        WebView web = a.findViewById(R.id.webView);
        assertEquals(content.getContent_url(), shadowOf(web).getLastLoadedUrl());
        ((WebViewContentAppInterface) shadowOf(web).getJavascriptInterface("JSBridge")).contentCompleted("done");
        idle(0);
        assertEquals(100, closeProgress(a));
        assertEquals(100, close(1201));

        // A link has only an external address: that page loads, and the stand-in serves it.
        ContentModel link = fetch(1115);
        link.setOpen_webview(1);
        String url = shadowOf((WebView) open(link).findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(link.getExternal_url(), url);
        // The loaded address is fetched directly to show that it serves the intranet page.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Intranet</h1>"));
        }
    }

    /**
     * Sends a horizontal swipe from x 250 to x 50 over 40 ms, so it reads as a leftward fling;
     * idle then runs the page turn it starts.
     */
    static void fling(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 100, 0));
        idle(0);
    }
}

/** Opens contents as MainActivity does and reads back what the backend stored. */
abstract class ContentTestBase extends AppTestBase {
    /**
     * MainActivity is launched on the first open and reused, so every screen returns its result to
     * the same instance.
     */
    MainActivity main;
    /**
     * The intent of the last opened screen; close uses it to hand that screen's result to
     * MainActivity.
     */
    Intent started;
    /**
     * The controller of the last opened screen; close drives it through pause, stop and destroy.
     */
    ActivityController<? extends Activity> screen;

    @Before
    public void signInNewHire() throws Exception {
        // secondHolder is static, so resetting it keeps one test's seconds from carrying into the
        // next.
        Constants.secondHolder = 0;
        // The device plays any media it is given (two minutes long).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120_000, 0));
        signIn("newhire@example.com");
    }

    /** The content as the app fetches it (GET /user/item/{id}) for the signed-in new hire. */
    ContentModel fetch(int journeyItemId) {
        // A one-slot array lets the anonymous callback hand the result back to this method.
        ContentModel[] out = new ContentModel[1];
        new GetContentMainTask(context, journeyItemId, new ApiCallListener() {
            public void OnSuccess(Object result) {
                out[0] = ((ContentMainResultModel) result).getData();
            }

            // An error leaves the slot null, so the wait below never sees a result.
            public void OnError(BaseResultModel result) {
            }
        }).setToken(SaveLoadUtil.getUser(context).getAuthToken()).start();
        waitUntil(() -> out[0] != null);
        return out[0];
    }

    /** Starts the content's screen from MainActivity with the intent NavigationUtil builds for it. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T open(ContentModel content) throws Exception {
        if (main == null) main = launch(new Intent(context, MainActivity.class));
        // Request code 10 and NotificationType.Internal match a card tapped inside the app.
        main.startActivityForResult(NavigationUtil.createIntentForContent(main, content, NotificationType.Internal), 10);
        started = nextStarted(main);
        // The screen's class is resolved from the started intent's component, and setup runs it
        // through create, start and resume.
        screen = Robolectric.buildActivity((Class<T>) Class.forName(started.getComponent().getClassName()), started).setup();
        idle(0);
        return (T) screen.get();
    }

    /** Leaves the screen (back, unless it already finished); MainActivity takes its result and sends
     * the saved analytics. Returns the item's progress as the backend now reports it. */
    int close(int journeyItemId) {
        Activity a = screen.get();
        // Back is pressed only if the screen has not already finished itself, for example through
        // a close button.
        if (!a.isFinishing()) a.onBackPressed();
        screen.pause().stop().destroy();
        // The analytics count is taken before the result is handed over, so the wait below detects
        // the request that this close sends.
        int before = backend.find("/v2/analytics/content").size();
        shadowOf(main).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        waitUntil(() -> backend.find("/v2/analytics/content").size() > before);
        // The item is refetched, so the progress returned is the backend's, not the screen's.
        return fetch(journeyItemId).getProgress();
    }

    /** Finishes a screen started for result and hands its result to the screen that started it. */
    static void returnResult(ActivityController<? extends Activity> child, Activity parent, Intent childIntent) {
        child.get().finish();
        child.pause().stop().destroy();
        // The child's result code and intent are read after it is destroyed and then passed to the
        // parent's onActivityResult.
        shadowOf(parent).receiveResult(childIntent, shadowOf(child.get()).getResultCode(), shadowOf(child.get()).getResultIntent());
        idle(0);
    }

    /** Lets the given seconds pass on the screen's content timer, counted on the timer's own thread
     * between its ticks so that no tick overwrites them. */
    static void elapse(Activity a, int seconds) {
        // timerHandler is private and is read through reflection; it is a TimerHandlerModel whose
        // Timer ticks on its own thread.
        TimerHandlerModel timer = ReflectionHelpers.getField(a, "timerHandler");
        CountDownLatch done = new CountDownLatch(1);
        timer.getTimer().schedule(new TimerTask() {
            public void run() {
                timer.setTotalSeconds(timer.getTotalSeconds() + seconds);
                done.countDown();
            }
        }, 0);
        try {
            // The added seconds must land within 15 seconds, or the test fails.
            assertTrue(done.await(15, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void assertRatingAsked() {
        // The rating dialog appears after a delay that 3.1 seconds of looper time covers.
        idle(3100);
        assertEquals("How would you rate this?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtTitle)).getText().toString());
    }

    /** Runs the main looper for the given time (animations, delayed posts). */
    static void idle(long millis) {
        // idleFor advances the looper's clock and runs what falls due; the plain idle after it
        // runs whatever that work posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(RecyclerView list, int position) {
        // A short idle lets the list lay out; without it, the view holder for the position can be
        // null.
        idle(50);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // One second lets the click's animations and posted work finish.
        idle(1000);
    }

    static int closeProgress(Activity a) {
        return ((ProgressBar) a.findViewById(R.id.progressBarClose)).getProgress();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
