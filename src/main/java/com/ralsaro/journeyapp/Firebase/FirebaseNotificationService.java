/*
 * Handles messaging token refreshes and incoming data messages. A new token is handed to the
 * device registration task. Unless the user has hidden notifications, a message sets the journey
 * refresh flag, reads the payload fields and replaces {NAME} with the first word of the stored
 * user name. It then passes the fields to PrepareNotificationTask, whose listener builds and posts
 * a system notification. Tapping the notification opens SplashActivity when no auth token is
 * stored, otherwise MainActivity, and the non-empty ids are passed as extras.
 */
package com.ralsaro.journeyapp.Firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralsaro.journeyapp.Models.NotificationIdModel;
import com.ralsaro.journeyapp.Models.ResultModels.UserModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.PrepareNotificationTask;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.SplashActivity;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;
import com.ralsaro.journeyapp.Utils.StaticVariables;

import java.net.URL;
import java.util.Map;

public class FirebaseNotificationService extends FirebaseMessagingService {



    @Override
    public void onNewToken(String token) {
        // Registration errors are caught and printed, so super.onNewToken still runs.
        try {
            GeneralUtil.startRegisterDeviceTask(getApplicationContext(), token);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Read on every message. When it is true, the whole message is dropped, including the
        // journey refresh flag.
        boolean isHideNotifications = SaveLoadUtil.getBoolean(getApplicationContext(), "KEY_IS_HIDE_NOTIFICATIONS");
        UserModel currentUser = SaveLoadUtil.getUser(getApplicationContext());
        if (!isHideNotifications) { // Only if notifications are allowed


            // Set before the payload check, so a message without data still marks journeys for
            // refresh.
            StaticVariables.isJourneysRefreshNeededByNotification = true;

            Map<String, String> payloadData = message.getData();

            String from = message.getFrom();
            GeneralUtil.JRNPrint("Message From: " + from);
            message.getMessageId();


            // Check if message contains a data payload.
            if (message.getData().size() > 0) {
                GeneralUtil.JRNPrint("Message data payload: " + message.getData());

                // A missing key gives null, which is passed on as is; sendNotification later
                // leaves null or empty ids out of the intent.
                String content_id = payloadData.get("content_id");
                String item_id = payloadData.get("item_id");
                String journey_item_id = payloadData.get("journey_item_id");
                String thumbnail_image = payloadData.get("thumbnail_image");
                String journey_id = payloadData.get("journey_id");
                String action_type = payloadData.get("action_type");
                String body = payloadData.get("body");
                String title = payloadData.get("title");
                String first_name = payloadData.get("first_name");

                // Only runs when the stored name is not empty. For example, the name "First Last"
                // gives "First", and every {NAME} in the title and body is replaced with it. If
                // splitting fails, the text is left as it was.
                if (currentUser.getName().equals("") == false) { // if name exists
                    String firstName = "";
                    try {
                        String[] names = currentUser.getName().split(" ");
                        firstName = names[0];
                        if (title != null) {
                            title = title.replace("{NAME}", firstName);
                        }
                        if (body != null) {
                            body = body.replace("{NAME}", firstName);
                        }
                    } catch (Exception ex) {
                        // Do nothing
                    }
                }

                // Calling doInBackground directly runs the download, and the listener's
                // notification, on the thread that is running onMessageReceived.
                PrepareNotificationTask pnt = new PrepareNotificationTask(imageDownloadListener, thumbnail_image,
                        content_id, item_id, journey_item_id, journey_id, action_type, body, title, first_name);
                pnt.doInBackground(thumbnail_image);
            }

            if (message.getData() != null) {
                GeneralUtil.JRNPrint("Message Notification Data: " + message.getData());
            }
        }
    }

    /**
     * On success, the title is passed both as the notification title and as the custom view title.
     * The failure path only logs the URL.
     */
    private PrepareNotificationTask.ImageDownloadListener imageDownloadListener = new PrepareNotificationTask.ImageDownloadListener() {
        @Override
        public Bitmap onDownloadCompleted(Bitmap bitmap, String imageUrl, String contentId, String itemId, String journeyItemId, String journeyId, String actionType, String body, String title, String firstName) {
            sendNotification(title, body, title, contentId, itemId, journeyItemId, journeyId, actionType, bitmap);
            return bitmap;
        }

        @Override
        public void onTaskFailure(URL url) {
            GeneralUtil.JRNPrint("Failed downloading Notification image: " + url);
        }
    };


    /**
     * The image is scaled by the screen width divided by 200 dp. For example, at density 2 and a
     * width of 1080 px, the ratio is 1080 / 400 = 2.7.
     */
    private RemoteViews createNotificationView(Context context, String title, String body, Bitmap image) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.notification_view);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float dp = metrics.density;
        float normalImageViewWidth = dp * 200;
        float ratio = metrics.widthPixels / normalImageViewWidth;
        Bitmap vTempBitmap = GeneralUtil.resizeBitmapForRatio(image, ratio);

        remoteViews.setImageViewBitmap(R.id.imgThumbnail, vTempBitmap);


        remoteViews.setTextViewText(R.id.lblTitle, title);
        remoteViews.setTextViewText(R.id.lblBody, body);

        return remoteViews;
    }


    private void sendNotification(String title, String messageBody, String contentTitle, String contentId, String item_id, String journey_item_id, String journey_id, String action_type, Bitmap image) {
        // This uses the same stored user as onMessageReceived; an empty or null token selects
        // SplashActivity below.
        String authToken = SaveLoadUtil.getUser(this).getAuthToken();
        createNotificationView(getApplicationContext(), contentTitle, messageBody, image);

        Intent intent;
        if (TextUtils.isEmpty(authToken)) {
            intent = new Intent(this, SplashActivity.class);

        } else {
            intent = new Intent(this, MainActivity.class);
        }
        // NEW_TASK is needed to start an activity from a service context. CLEAR_TASK, together
        // with CLEAR_TOP added below, replaces any existing task with the target activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (TextUtils.isEmpty(item_id) == false) {
            intent.putExtra("item_id", item_id);
        }
        if (TextUtils.isEmpty(journey_id) == false) {
            intent.putExtra("journey_id", journey_id);
        }
        if (TextUtils.isEmpty(action_type) == false) {
            intent.putExtra("action_type", action_type);
        }
        if (TextUtils.isEmpty(journey_item_id) == false) {
            intent.putExtra("journey_item_id", journey_item_id);
        }


        // This value is both the PendingIntent request code and the notification id. Distinct
        // values keep FLAG_UPDATE_CURRENT from overwriting the extras of an earlier notification
        // and keep notify from replacing it.
        int requestCode = NotificationIdModel.getID();

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent;

        // From Android 12 a PendingIntent must declare whether it is mutable, so FLAG_IMMUTABLE is
        // added there.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, requestCode,
                    intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(this, requestCode,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder = null;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            // Creating a channel that already exists is allowed; the system keeps the user's
            // settings for it, so calling this on every message is harmless.
            NotificationChannel mChannel = new NotificationChannel("ID", "Name", NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableVibration(true);
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(mChannel);

            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), mChannel.getId());
        } else {
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
        }


        // No content text is set, so the body appears only through BigTextStyle. The priority
        // applies below Android 8, where channel importance does not exist.
        notificationBuilder.setSmallIcon(R.drawable.app_notification_icon)
                .setLargeIcon(image)
                .setColor(Color.argb(255, 0, 0, 226))
                .setContentTitle(title)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(pendingIntent)
                .setVibrate(new long[0])
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setPriority(Notification.PRIORITY_MAX);

        // Posts the notification under requestCode, so each new id adds a separate notification.
        notificationManager.notify(requestCode, notificationBuilder.build());
    }

}
