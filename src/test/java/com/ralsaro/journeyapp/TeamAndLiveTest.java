/*
 * Signs in as the manager or the new hire, starts the app from SplashActivity to the screen it
 * opens, and drives the tabs, dialogs and activities of live events, profile, linked employees,
 * push, deep links and uploads. Each test checks both what the lists and dialogs show and the
 * requests the backend recorded. The helpers at the end find a tab page's list by a marker view
 * inside it, lay a RecyclerView out before reading its rows, and filter recorded requests by
 * method and path. The live test also joins the event's chat through a socket.io client, and the
 * share tests resolve a file through the SharedFiles provider.
 */
package com.ralsaro.journeyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.ralsaro.journeyapp.Firebase.FirebaseNotificationService;
import com.ralsaro.journeyapp.UI.Activity.EmployeeActivity;
import com.ralsaro.journeyapp.UI.Activity.LinkEmployeeCameraActivity;
import com.ralsaro.journeyapp.UI.Activity.LiveStreamActivity;
import com.ralsaro.journeyapp.UI.Activity.UploadImagesActivity;
import com.ralsaro.journeyapp.UI.Activity.UploadVideoActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.QuizActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.SplashActivity;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/** Live events, profile and coworkers, the manager's employee screens, push, and uploads. */
public class TeamAndLiveTest extends AppTestBase {

    // ---- B10-B13

    @Test
    public void liveEventsTabListsEventsForStreamer() throws Exception {
        Activity main = start("manager@example.com", null);
        RecyclerView rv = list(main, R.id.action_live_events);
        waitUntil(() -> count(rv) > 0);
        assertTrue(texts(rv).contains("Welcome live session"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnCreateLiveEvent).getVisibility());
        // The group dropdown is requested with length 100, as posted in its body.
        assertTrue(posted("POST /usergroup/fordropdown").contains("\"length\":100"));
        // The manager sees the create button and the event list, which comes from a GET on
        // /journey/live_event.
        assertFalse(posted("GET /journey/live_event").isEmpty());
    }

    @Test
    public void createEditAndDeleteLiveEvent() throws Exception {
        Activity main = start("manager@example.com", null);
        RecyclerView rv = list(main, R.id.action_live_events);
        // One event exists before the new one is created.
        waitUntil(() -> count(rv) == 1);
        main.findViewById(R.id.btnCreateLiveEvent).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        day.set(Calendar.HOUR_OF_DAY, 10);
        day.set(Calendar.MINUTE, 30);
        ((SingleDateAndTimePicker) create.findViewById(R.id.single_day_picker)).setDefaultDate(day.getTime());
        click(create, R.id.btnSave);
        waitUntil(() -> count(rv) == 2);
        // The expected start is the same day as yyyy-MM-dd followed by 10:30:00; the seconds come
        // from the literal, not from the Calendar.
        String when = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()) + " 10:30:00";
        assertTrue(posted("POST /journey/live_event").contains("{\"starting_date\":\"" + when + "\",\"user_group_id\":1}"));
        assertTrue(texts(rv).contains("All employees live"));
        // Tomorrow's event can't be joined yet: Go live only says so.
        row(rv, 1).findViewById(R.id.btnGoLive).performClick();
        assertTrue(dialog().contains(context.getString(R.string.CanJoinLastFiveMin)));
        click(ShadowDialog.getLatestDialog(), R.id.btnAccept);
        waitUntil(() -> true);
        // Accepting the notice starts no activity.
        assertNull(nextStarted(main));

        row(rv, 1).findViewById(R.id.btnEdit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        RecyclerView groups = edit.findViewById(R.id.recyclerParticipants);
        // Choosing the second group row in the edit dialog makes the update carry user_group_id 2,
        // with the event and item ids beside it.
        row(groups, 1).performClick();
        click(edit, R.id.btnSave);
        waitUntil(() -> !backend.find("/live_event/update").isEmpty());
        String update = posted("POST /journey/live_event/update");
        assertTrue(update, update.contains("\"user_group_id\":2") && update.contains("\"live_event_id\":") && update.contains("\"journey_item_id\":"));

        row(rv, 1).findViewById(R.id.btnEdit).performClick();
        // Delete is reached from the edit dialog; the list then drops back to one row.
        click(ShadowDialog.getLatestDialog(), R.id.btnDelete);
        waitUntil(() -> count(rv) == 1);
        assertTrue(posted("DELETE /journey/live_event/delete").contains("journey_item_id"));
        assertFalse(texts(rv).contains("All employees live"));
    }

    @Test
    public void profileListsCoworkers() throws Exception {
        Activity main = start("manager@example.com", null);
        RecyclerView rv = coworkers(main);
        assertTrue(texts(main).contains("Maria Manager"));
        assertTrue(texts(rv).contains("Nick Newhire"));
        assertFalse(posted("GET /manager/co-employee/list").isEmpty());
    }

    @Test
    public void profileQrHoldsTheLinkTheManagerScans() throws Exception {
        Activity main = start("newhire@example.com", null);
        coworkers(main);
        main.findViewById(R.id.btnLinkManager).performClick();
        // The QR view is looked up until it has been added to the activity's window.
        waitUntil(() -> main.findViewById(R.id.imgQr) != null);
        assertTrue(texts(main).contains(context.getString(R.string.linkManager)));
        ImageView qr = main.findViewById(R.id.imgQr);
        // The QR is read back from the image's bitmap; its path must be linkEmployee and then 2,
        // the same id the unlink test posts as employee_id.
        String link = decodeQr(((BitmapDrawable) qr.getDrawable()).getBitmap());
        assertEquals("2", Uri.parse(link).getPathSegments().get(1));
        assertEquals("linkEmployee", Uri.parse(link).getPathSegments().get(0));
    }

    // ---- C1-C4

    @Test
    public void linkEmployeeByScanningTheirQr() throws Exception {
        Activity main = start("manager@example.com", null);
        RecyclerView rv = coworkers(main);
        main.findViewById(R.id.btnLinkEmployee).performClick();
        Intent scan = next(main);
        LinkEmployeeCameraActivity camera = launch(scan);
        // The camera activity's private CaptureManager is reached by reflection, and its
        // returnResult is called with a built QR result as if the camera had read the code.
        CaptureManager capture = ReflectionHelpers.getField(camera, "capture");
        Result result = new Result("journeyapp://app/linkEmployee/3", null, null, BarcodeFormat.QR_CODE);
        ReflectionHelpers.callInstanceMethod(capture, "returnResult",
                ReflectionHelpers.ClassParameter.from(BarcodeResult.class, new BarcodeResult(result, null)));
        assertTrue(camera.isFinishing());
        // The camera's result code and intent are handed to MainActivity as the result of the scan
        // intent it started.
        shadowOf(main).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        waitUntil(() -> count(rv) == 2);
        // The link body pairs employee 3 with manager 1.
        assertTrue(posted("POST /manager/employee/link").contains("{\"employee_id\":3,\"manager_id\":1}"));
        assertTrue(texts(rv).contains("Paula Plain"));
    }

    @Test
    public void linkEmployeeByDeepLink() throws Exception {
        Activity main = start("manager@example.com", "linkEmployee/3");
        waitUntil(() -> !backend.find("/manager/employee/link").isEmpty());
        assertTrue(posted("POST /manager/employee/link").contains("\"employee_id\":3"));
        // The deep link switches the pager to page 3, the profile page, before the link is posted.
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView rv = page(main, R.id.btnLinkEmployee);
        waitUntil(() -> texts(rv).contains("Paula Plain"));
        // The backend now holds manager 1 for the linked user.
        assertEquals(1, backend.user("user@example.com").get("manager_id").getAsInt());
    }

    @Test
    public void linkUnknownEmployeeShowsWhy() throws Exception {
        // Id 999 is unknown, so the reason appears in a dialog.
        start("manager@example.com", "linkEmployee/999");
        waitUntil(() -> dialog().contains("User not found"));
    }

    @Test
    public void unlinkCoworkerBySwipe() throws Exception {
        Activity main = start("manager@example.com", null);
        RecyclerView rv = coworkers(main);
        ItemTouchHelper.Callback swipe = null;
        for (int i = 0; i < rv.getItemDecorationCount(); i++)
            if (rv.getItemDecorationAt(i) instanceof ItemTouchHelper) swipe = ReflectionHelpers.getField(rv.getItemDecorationAt(i), "mCallback");
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(0);
        // Cancel keeps the link; Unlink removes it.
        swipe.onSwiped(holder, ItemTouchHelper.LEFT);
        click(ShadowDialog.getLatestDialog(), R.id.btnClose);
        waitUntil(() -> true);
        assertEquals(1, count(rv));
        // Cancel sends no unlink request and keeps the row.
        assertTrue(backend.find("/unlink").isEmpty());
        // Cancel redraws the list: its row has a position again once the list is laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        swipe.onSwiped(rv.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        assertTrue(dialog().contains("Nick Newhire"));
        click(ShadowDialog.getLatestDialog(), R.id.btnAccept);
        waitUntil(() -> count(rv) == 0);
        // Unlink posts both ids in its DELETE body, and the backend user no longer has a
        // manager_id.
        assertTrue(posted("DELETE /manager/employee/unlink").contains("{\"manager_id\":1,\"employee_id\":2}"));
        assertFalse(backend.user("newhire@example.com").has("manager_id"));
    }

    @Test
    public void employeeJourneysReport() throws Exception {
        EmployeeActivity employee = openEmployee();
        RecyclerView rv = employee.findViewById(R.id.recyclerView);
        waitUntil(() -> count(rv) > 0);
        assertTrue(texts(employee).contains("Nick Newhire"));
        assertTrue(texts(rv).contains("Welcome to the team"));
        // The journeys report is asked for employee 2.
        assertTrue(posted("POST /reports/user/journeys").contains("\"employee_id\":2"));
    }

    @Test
    public void employeeContentsInAJourney() throws Exception {
        EmployeeActivity employee = openEmployee();
        RecyclerView journeys = employee.findViewById(R.id.recyclerView);
        waitUntil(() -> count(journeys) > 0);
        rowWith(journeys, "Welcome to the team").performClick();
        waitUntil(() -> texts(employee).contains("Getting started"));
        // The header joins the employee's name and the journey's name with " - ".
        assertTrue(texts(employee).contains("Nick Newhire - Welcome to the team"));
        assertTrue(posted("POST /reports/user/journey/contents").contains("\"journey_id\":1"));
    }

    // ---- F1-F4

    @Test
    public void broadcastLiveEventWithChat() throws Exception {
        // Microphone and camera are granted beforehand, so the stream screen needs no permission
        // prompt.
        shadowOf((Application) context).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        Activity main = start("manager@example.com", null);
        RecyclerView rv = list(main, R.id.action_live_events);
        waitUntil(() -> count(rv) > 0);
        // Go live on the first event, which can be joined now, starts LiveStreamActivity.
        row(rv, 0).findViewById(R.id.btnGoLive).performClick();
        LiveStreamActivity live = launch(next(main));

        // A viewer (the new hire) joins the event's chat and writes.
        Socket viewer = chatClient(backend.tokenOf("newhire@example.com"));
        AtomicBoolean finished = new AtomicBoolean();
        // is_finished tells the viewer the stream ended; the test waits for it together with the
        // closing screen.
        viewer.on("is_finished", a -> finished.set(true));
        viewer.connect();
        RecyclerView chatList = live.findViewById(R.id.recyclerView);
        sayUntilShown(viewer, "Hello Maria", chatList);
        assertTrue(texts(chatList).contains("Nick Newhire"));

        SurfaceView surface = live.findViewById(R.id.surfaceView);
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
            cb.surfaceChanged(surface.getHolder(), 0, 720, 1280);
        live.findViewById(R.id.btnStartStopStream).performClick();
        waitUntil(() -> true);
        assertTrue(texts(live).contains(context.getString(R.string.Live)));
        // Two seconds pass on the main looper while live, before the stop press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        live.findViewById(R.id.btnStartStopStream).performClick();
        // Stopping asks for confirmation; Accept ends the event and closes the screen.
        click(ShadowDialog.getLatestDialog(), R.id.btnAccept);
        waitUntil(() -> live.isFinishing() && finished.get());
        viewer.disconnect();
        // The finish request carries event id 1.
        assertTrue(posted("POST /journey/live_event/finish").contains("\"live_event_id\":1"));
    }

    @Test
    public void pushOpensTheContentItNames() throws Exception {
        signIn("newhire@example.com");
        // setupService creates the service and runs its onCreate.
        FirebaseNotificationService service = Robolectric.setupService(FirebaseNotificationService.class);
        RemoteMessage message = new RemoteMessage.Builder("app").addData("title", "Quiz for {NAME}").addData("body", "Try it")
                .addData("journey_item_id", "1202").addData("thumbnail_image", Constants.BASE_URL + "media/quiz-thumb.png").build();
        ShadowNotificationManager notifications = shadowOf(context.getSystemService(NotificationManager.class));
        // Hidden notifications (admin setting) post nothing.
        SaveLoadUtil.saveBoolean(context, "KEY_IS_HIDE_NOTIFICATIONS", true);
        service.onMessageReceived(message);
        // With the setting on, not one notification is posted.
        assertEquals(0, notifications.size());
        SaveLoadUtil.saveBoolean(context, "KEY_IS_HIDE_NOTIFICATIONS", false);
        service.onMessageReceived(message);
        Notification n = notifications.getAllNotifications().get(0);
        // {NAME} in the title is replaced with the new hire's first name.
        assertEquals("Quiz for Nick", n.extras.getString(Notification.EXTRA_TITLE));
        // The notification's PendingIntent is launched with the intent saved in it; that screen
        // starts QuizActivity and item 1202 is fetched.
        Activity main = launch(shadowOf(n.contentIntent).getSavedIntent());
        assertEquals(QuizActivity.class.getName(), next(main).getComponent().getClassName());
        assertFalse(backend.find("/user/item/1202").isEmpty());
    }

    @Test
    public void journeyDeepLinkOpensItsContents() throws Exception {
        Activity main = start("newhire@example.com", "journey/2");
        waitUntil(() -> texts(main).contains("Tools quiz"));
        // The journey id 2 from the link is sent as the journey_id query of the items request.
        assertTrue(backend.find("journey_items").toString().contains("journey_id=2"));
    }

    @Test
    public void uploadCachedImagesTheServerLacks() throws Exception {
        // No cache folder yet: nothing to upload, and the screen closes.
        assertTrue(launch(new Intent(context, UploadImagesActivity.class)).isFinishing());
        File dir = new File(context.getFilesDir(), "ContentFiles");
        dir.mkdirs();
        for (String name : new String[]{"have.jpg", "lack.jpg"})
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(new byte[]{1, 2, 3, 4, 5});
            }
        // Both files are 5 bytes; the backend already holds have.jpg at size 5, so only lack.jpg
        // needs sending.
        backend.uploads.put("contents/have.jpg", 5L);
        // With get_local_files set for the user, MainActivity starts the upload screen after
        // sign-in.
        backend.user("newhire@example.com").addProperty("get_local_files", 1);
        Activity main = start("newhire@example.com", null);
        UploadImagesActivity upload = launch(next(main));
        waitUntil(upload::isFinishing);
        // The summary counts one sent, none failed, one already there, two in all.
        assertTrue(upload.txtFileInfo.getText().toString().contains("Success: 1\nFailed: 0\nalreadyExist:1\nTotal: 2"));
        assertEquals(1, backend.find("/upload_missing_file/contents/lack.jpg").size());
        assertTrue(backend.find("/upload_missing_file/contents/have.jpg").isEmpty());
        // The uploaded size equals the 5 bytes written.
        assertEquals(5L, (long) backend.uploads.get("contents/lack.jpg"));
    }

    private UploadVideoActivity shareVideo(String email) throws Exception {
        // Writes a 20000-byte mp4, registers SharedFiles under the authority shared.files with a
        // stream for its Uri, then launches the activity of this package that takes ACTION_SEND of
        // video/mp4, returning once /user/me has been requested.
        signIn(email);
        // The provider reads this static field when queried, so it must be set before the share is
        // launched.
        SharedFiles.file = new File(context.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(SharedFiles.file)) {
            out.write(new byte[20000]);
        }
        Robolectric.setupContentProvider(SharedFiles.class, "shared.files");
        Uri uri = Uri.parse("content://shared.files/clip.mp4");
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(SharedFiles.file);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        Intent share = new Intent(Intent.ACTION_SEND).setType("video/mp4").setPackage(context.getPackageName()).putExtra(Intent.EXTRA_STREAM, uri);
        // The target is found as the system would pick it for the share, not named directly.
        String target = context.getPackageManager().resolveActivity(share, 0).activityInfo.name;
        UploadVideoActivity activity = launch(share.setClassName(context, target));
        waitUntil(() -> !backend.find("/user/me").isEmpty());
        return activity;
    }

    @Test
    public void shareVideoUploadsIt() throws Exception {
        UploadVideoActivity activity = shareVideo("newhire@example.com");
        ((EditText) activity.findViewById(R.id.etxtTitle)).setText("My first week");
        activity.findViewById(R.id.btnUploadVideo).performClick();
        ProgressBar progress = ShadowDialog.getLatestDialog().findViewById(R.id.progressView);
        waitUntil(() -> dialog().contains(context.getString(R.string.VideoUploadSuccess)));
        // The progress bar of the upload dialog must reach 100 before the success text counts.
        assertEquals(100, progress.getProgress());
        assertEquals("My first week", backend.videos.get(0).get("name").getAsString());
        // The backend keeps the title as name and the full 20000 bytes as size.
        assertEquals(20000, backend.videos.get(0).get("size").getAsInt());
    }

    @Test
    public void shareVideoRefusals() throws Exception {
        // No title: nothing is sent.
        UploadVideoActivity activity = shareVideo("newhire@example.com");
        waitUntil(() -> true);
        activity.findViewById(R.id.btnUploadVideo).performClick();
        // Without a title only the warning shows and no /content/video request is made.
        assertTrue(dialog().contains(context.getString(R.string.TitleEmpty)));
        assertTrue(backend.find("/content/video").isEmpty());
        // No share permission: the screen closes.
        UploadVideoActivity refused = shareVideo("user@example.com");
        // The second user lacks the share permission: a dialog says so, and once it is dismissed
        // the screen closes.
        waitUntil(() -> dialog().contains(context.getString(R.string.NeedAdminPermission)));
        ShadowDialog.getLatestDialog().dismiss();
        waitUntil(refused::isFinishing);
    }

    // ---- helpers

    /** Signs in and starts the app from SplashActivity (with an optional deep link) to the screen it opens. */
    private Activity start(String email, String link) throws Exception {
        signIn(email);
        Intent intent = new Intent(context, SplashActivity.class);
        if (link != null) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse("journeyapp://app/" + link));
        // Splash is launched, and the intent it starts is launched in turn and returned.
        return launch(next(launch(intent)));
    }

    private static Intent next(Activity from) {
        Intent[] i = {null};
        // A one-element array carries the intent out of the lambda; nextStarted is polled until it
        // gives one.
        waitUntil(() -> (i[0] = nextStarted(from)) != null);
        return i[0];
    }

    /** Lays a list out (as a frame would) and gives its visible texts joined by '|'. */
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof RecyclerView) {
            // Each RecyclerView is laid out at 1080 by 5000 pixels, so its rows are bound and
            // attached before their texts are read.
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 5000);
        }
        // A "|" follows every TextView's text, even an empty one, so the result always separates
        // labels.
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static View row(RecyclerView rv, int position) {
        // texts is called for its layout, so the holder exists; a position past the laid-out rows
        // gives a null holder and a NullPointerException.
        texts(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static View rowWith(RecyclerView rv, String text) {
        for (int i = 0; i < count(rv); i++) if (texts(row(rv, i)).contains(text)) return row(rv, i);
        throw new AssertionError("no row " + text + " in " + texts(rv));
    }

    static int count(RecyclerView rv) {
        // Counts the adapter's items, not the attached rows; a list without an adapter yet counts
        // as 0, so waits on it don't throw.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Taps a tab and gives the list of its page. */
    static RecyclerView list(Activity a, int tab) {
        a.findViewById(tab).performClick();
        // The tab page needs one pass of pending work before its list can be found.
        waitUntil(() -> true);
        // The profile page is found by btnLinkEmployee; every other tab is looked for by
        // btnCreateLiveEvent.
        return page(a, tab == R.id.action_profile ? R.id.btnLinkEmployee : R.id.btnCreateLiveEvent);
    }

    /** The list of the tab page holding the given view. */
    static RecyclerView page(Activity a, int marker) {
        ViewGroup pager = a.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).findViewById(marker) != null) return pager.getChildAt(i).findViewById(R.id.recyclerView);
        throw new AssertionError("no page");
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    /** The texts of the dialog or bottom sheet on top, "" when none. */
    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    /** A client of the chat stand-in that joins the live event's channel (1701) as the token's user once connected. */
    static Socket chatClient(String token) throws Exception {
        IO.Options own = new IO.Options();
        // forceNew gives this client its own connection instead of sharing one with other clients
        // to the same address.
        own.forceNew = true;
        Socket client = IO.socket(Constants.BASE_URL_CHAT, own);
        // The join is sent once the server's welcome arrives; the JSON uses unquoted keys and
        // single quotes, which JSONObject accepts.
        client.on("welcome", a -> client.emit("join_channel", json("{journey_item_id: 1701, token: '" + token + "'}")));
        return client;
    }

    /** Sends the message every half second until the list shows it, that is until both sides have joined. */
    static void sayUntilShown(Socket client, String message, RecyclerView list) {
        long[] sent = {0};
        waitUntil(() -> {
            // Resends at most every 500 ms, until the message shows in the list.
            if (System.currentTimeMillis() - sent[0] > 500) {
                sent[0] = System.currentTimeMillis();
                client.emit("send_message", json("{message: '" + message + "'}"));
            }
            return texts(list).contains(message);
        });
    }

    static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            // Wraps JSONException so the lambdas and helpers need not declare it.
            throw new RuntimeException(e);
        }
    }

    /** The bodies the stand-in received on "METHOD /path" (query left out), one a line. */
    private String posted(String call) {
        StringBuilder sb = new StringBuilder();
        // find gets only the path after the first space; each record's method and query-free path
        // must then equal the whole call, so POST /journey/live_event does not match POST
        // /journey/live_event/update.
        for (stubs.BackendServer.Recorded r : backend.find(call.substring(call.indexOf(' ') + 1)))
            if ((r.method + " " + r.path.split("\\?")[0]).equals(call)) sb.append(r.body).append('\n');
        return sb.toString();
    }

    private RecyclerView coworkers(Activity main) {
        RecyclerView rv = list(main, R.id.action_profile);
        waitUntil(() -> count(rv) > 0);
        return rv;
    }

    private EmployeeActivity openEmployee() throws Exception {
        Activity main = start("manager@example.com", null);
        // Tapping the new hire's row starts EmployeeActivity, which is launched and returned.
        rowWith(coworkers(main), "Nick Newhire").performClick();
        return launch(next(main));
    }

    static String decodeQr(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // The pixels are read as ARGB ints; QRCodeReader throws NotFoundException when no code is
        // found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** A shared file as a gallery app hands it on: a content Uri with its path and name columns. */
    public static class SharedFiles extends ContentProvider {
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            // One row whatever the Uri or selection: the _data column gets the file's path and
            // every other requested column its name.
            for (int i = 0; i < row.length; i++) row[i] = projection[i].equals("_data") ? file.getPath() : file.getName();
            c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Always reports mp4, whatever the Uri.
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            // Writes are not supported: insert gives null and delete and update change no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
