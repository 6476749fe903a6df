package com.ralsaro.journeyapp.UI.Activity.StarterActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsaro.journeyapp.Enums.NotificationType;
import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.UiTaskListener;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentMainResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentModel;
import com.ralsaro.journeyapp.Models.ResultModels.Journey.JourneysMainResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.UserModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.GetContentMainTask;
import com.ralsaro.journeyapp.Tasks.UI.SplashActivityTask;
import com.ralsaro.journeyapp.Tasks.V3.GetJourneysV3Task;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.CodeFlow.LoginEmailActivity;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.ImageUtil;
import com.ralsaro.journeyapp.Utils.NavigationUtil;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;
import com.ralsaro.journeyapp.Utils.TimeUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * An activity which looks like splash activity.
 * It is basically an activity which checks if user logged in or not and acts accordingly.
 * If user is logged in, it handles deep links and notifications, or loads the journeys and starts the main UI.
 * If it is not logged in, it redirects user to LoginEmailActivity.
 */
public class SplashActivity extends AppCompatActivity
{
    private final SplashActivity activity = this;
    private ImageView imgSplash;
    private TextView txtAppVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        imgSplash = findViewById(R.id.imgSplash);
        txtAppVersion = findViewById(R.id.txtAppVersion);

        TimeUtil.logCurrentTime("Splash On Create Start");

        // Load image
        String splashUrl = SaveLoadUtil.getString(activity, "KEY_SPLASH_URL");
        // A saved splash URL takes precedence. The bundled image is used when none is saved.
        if (TextUtils.isEmpty(splashUrl))
            imgSplash.setImageResource(R.drawable.image_splash);
        else
            ImageUtil.loadImage(activity, imgSplash, Integer.MAX_VALUE, splashUrl);

        TimeUtil.logCurrentTime("Splash Image Load Complete");

        // Show version code
        String version = "v" + GeneralUtil.getAppVersion(activity);
        txtAppVersion.setText(version);

        // Execute splash task.
        SplashActivityTask task = new SplashActivityTask(new WeakReference<>(activity), new UiTaskListener()
        {
            @Override
            public void onFinish(Object result)
            {
                TimeUtil.logCurrentTime("Splash Task Complete");
                UserModel user = (UserModel) result;
                // deepLinkPriority is false on this first pass. Only the content-detail error path
                // calls startApp with true.
                startApp(user, false);
            }
        });
        task.execute();
    }


    /**
     * Checks if the logged in user exists, if so goes to the main activity
     *
     * @param user is the user which is logged in
     */
    void startApp(UserModel user, boolean deepLinkPriority)
    {
        // First check if this is reset pass deep link, if so, just ignore it. Because, it's just to show login activity
        if (handleResetPassDeepLink())
        {
            return;
        }

        // A missing auth token counts as logged out, the same as no user.
        if (user == null || user.getAuthToken() == null)
        {
            // This user is not a valid logged in user.
            // So redirect it to login activity
            startLoginActivity();
        } else
        {
            // This is a valid user, so start the main activity
            if (!handleContentDeepLinkAndStartApp(user) || deepLinkPriority)
            {
                // The outer check skips this block when a content link was handled on the first
                // pass. Journeys load only when no notification was handled.
                if (!handleNotificationAndStartApp(user))
                {
                    getJourneysAndStartApp(user);
                }
            }
        }
    }


    /**
     * Fetches journeys with the stored token and hands the result to MainActivity in extra "1".
     * Any error sends the user to login instead.
     */
    private void getJourneysAndStartApp(final UserModel user)
    {
        GetJourneysV3Task task = new GetJourneysV3Task(activity, 1, 10, new ApiCallListener()
        {
            @Override
            public void OnSuccess(Object result)
            {
                TimeUtil.logCurrentTime("Get Journeys Complete");
                JourneysMainResultModel data = (JourneysMainResultModel) result;
                Intent intent = new Intent(activity, MainActivity.class);
                // Hands the link and notification extras this screen received on to MainActivity.
                intent.setData(getIntent().getData());
                intent.putExtras(getIntent());
                intent.putExtra("1", data);

                // Start main activity and finish this splash activity.
                activity.startActivity(intent);
                activity.finish();
            }

            @Override
            public void OnError(BaseResultModel model)
            {
                startLoginActivity();
            }
        });

        task.setToken(user.getAuthToken());
        task.start();
    }


    /**
     * starts the login activity and kills this one.
     */
    private void startLoginActivity()
    {
        Intent intent = new Intent(activity, LoginEmailActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Matches only paths of exactly four segments:
     * forgot_password/new_password/{token}/{timeStamp}. Token and time stamp are passed to
     * LoginEmailActivity, and this screen finishes.
     */
    public boolean handleResetPassDeepLink()
    {
        try
        {
            if (getIntent().getData() == null) return false;

            Uri data = getIntent().getData();
            if (data.getPathSegments() == null)
                return false;

            List<String> segments = data.getPathSegments();

            if (segments.size() == 4 && segments.get(0).equals("forgot_password") &&
                    segments.get(1).equals("new_password"))
            {

                Intent nextIntent = new Intent(activity, LoginEmailActivity.class);
                nextIntent.putExtra("token", segments.get(2));
                nextIntent.putExtra("timeStamp", segments.get(3));
                startActivityForResult(nextIntent, 23);
                activity.finish();
                return true;
            }
        } catch (Exception ex)
        {
            // Any error here falls through to false, so normal startup continues.
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * If we got here via content deep link (/content/{contentId}), we need to handle it.
     *
     * @param user is the logged in user instance
     * @return true if app is started from deep link. Otherwise returns false
     */
    public boolean handleContentDeepLinkAndStartApp(final UserModel user)
    {
        try
        {
            Intent i = getIntent();
            final Uri data = i.getData();
            if (data == null) return false;

            List<String> segments = data.getPathSegments();
            // Needs at least content/{contentId}. Extra segments are ignored.
            if (segments == null || segments.size() < 2) return false;

            if (segments.get(0).equals("content"))
            {
                String contentId = segments.get(1);
                // Cleared before fetching, so the retry through startApp after a failed fetch does
                // not handle the same link again. A non-numeric id throws below, is caught, and
                // returns false with the link already cleared.
                getIntent().setData(null);
                getContentMainAndStartApp(user, Integer.parseInt(contentId), NotificationType.DeepLink);
                return true;
            } else
                return false;
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return false;
    }


    /**
     * If we got here via notification, handle it here.
     *
     * @param user is the user instance
     * @return returns true if stared from notification, otherwise false.
     */
    private boolean handleNotificationAndStartApp(UserModel user)
    {
        Intent intent = getIntent();
        if (intent.hasExtra("action_type") ||
                !intent.hasExtra("journey_item_id"))
            return false;

        String contentIdStr = intent.getStringExtra("journey_item_id");
        if (contentIdStr == null) return false;
        int contentId = Integer.parseInt(contentIdStr);

        // Get details and create intents
        intent.removeExtra("journey_item_id");
        // The extra is removed first, so a retry after a failed fetch no longer sees this
        // notification.
        getContentMainAndStartApp(user, contentId, NotificationType.Notification);
        return true;
    }


    /**
     * Gets detail of the content and starts content detail activity.
     * Also puts main activity to history.
     *
     * @param user      is the user instance
     * @param contentId is the id of content which will be started
     */
    private void getContentMainAndStartApp(final UserModel user, int contentId, final NotificationType notificationType)
    {
        // On success MainActivity sits under the content screen, so back from the content lands in
        // the main UI.
        GetContentMainTask contentMainTask = new GetContentMainTask(activity, contentId, new ApiCallListener()
        {
            @Override
            public void OnSuccess(Object result)
            {
                ContentMainResultModel contentDetail = (ContentMainResultModel) result;
                Intent intent = new Intent(activity, MainActivity.class);

                ContentModel content = contentDetail.getData();
                Intent intent2 = NavigationUtil.createIntentForContent(activity, content, notificationType);

                Intent[] intents = {intent, intent2};
                activity.startActivities(intents);

                // Finish splash activity
                activity.finish();
            }

            @Override
            public void OnError(BaseResultModel model)
            {
                // Retries startup with deepLinkPriority true. The link or notification extra was
                // already cleared, so the same content is not requested again.
                startApp(user, true);
            }
        });
        contentMainTask.setToken(user.getAuthToken());
        contentMainTask.start();
    }
}
