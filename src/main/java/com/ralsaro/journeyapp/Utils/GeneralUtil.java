/*
 * Static helpers for a journey-learning app that work on lists of JourneyModel and ContentModel
 * objects, load images from local files or the network, control the window, keyboard,
 * notifications and launcher badge, and push content analytics to a server. Journey lookups are
 * linear scans that return the first match. updateContent and setContentsJourneyName change the
 * ContentModel objects inside the caller's lists, so every holder of those lists sees the changes.
 * A progress of 85 is the completion threshold in updateContent, getAllIncompleteContents and
 * isContentCompleted. For analytics, a record is saved through SaveAnalyticsTask, pending requests
 * are read and posted, and the outcome is stored by a result or error task.
 */
package com.ralsaro.journeyapp.Utils;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.squareup.picasso.Picasso;
import com.ralsaro.journeyapp.Enums.Subtype;
import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.UiTaskListener;
import com.ralsaro.journeyapp.Models.RequestModels.PostContentAnalyticsRequestModel;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentModel;
import com.ralsaro.journeyapp.Models.ResultModels.ContentFlipboardItemModel;
import com.ralsaro.journeyapp.Models.ResultModels.Journey.JourneyModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.PostContentAnalyticsTask;
import com.ralsaro.journeyapp.Tasks.UI.GetSubmitAnalyticsRequestsTask;
import com.ralsaro.journeyapp.Tasks.UI.RegisterDeviceHelperTask;
import com.ralsaro.journeyapp.Tasks.UI.SaveAnalyticsErrorTask;
import com.ralsaro.journeyapp.Tasks.UI.SaveAnalyticsResultTask;
import com.ralsaro.journeyapp.Tasks.UI.SaveAnalyticsTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Here is a list of tasks that are being handled by this class:
 * 1. Setting flipbook contents with local path.
 * 2. Making a list of all content urls for the full inventory download request.
 * 3. Listing the files of a local inventory.
 * 4. Enabling or disabling user interaction on a window.
 * 5. Resizing a bitmap.
 * 6. Getting a bitmap from the given url.
 * 7. Turning an online image path to a local path.
 * 8. Updating a content model inside the journey list.
 * 9. Finding a content inside a journey.
 * 10. Extracting all incomplete contents from the journey list.
 * 11. Setting content journeys inside a journey model.
 * 12. Getting the content type for usage as a text.
 * 13. Hiding a soft keyboard.
 * 14. Finding a journey model inside a journey list using an id.
 * 15. Finds a content model inside a journey list using an id.
 * 16. Validating an e-mail address.
 * 17. Starting the device registration task.
 * 18. Checks if the notifications are enabled.
 * 19. Tries to submit content analytics to the server.
 * 20. Saves the relevant analytics data into the local database.
 * 21. md5 generator.
 * 22. Getting the version of the app.
 * 23. Getting the SDK version of the android system in use.
 * 24. Setting the badge count on the launcher icon.
 * Unless specified otherwise, all methods are public static.
 */

public class GeneralUtil extends Application {

    // Request code for the opening a specific journey item.
    public static final int REQUEST_CODE_OPEN_PATH_ITEM = 10;
    // Result code telling the caller that the content needs to be updated.
    public static final int RESULT_CODE_REFRESH_CONTENT = 1;
    // Result code telling the caller that the time spent is being passed.
    public static final int RESULT_CODE_TIME = 2;
    // Request code for the change password screen.
    public static final int REQUEST_CODE_CHANGE_PASSWORD = 23;
    // Result code to tell the settings screen that the password change is being done.
    public static final int RESULT_CODE_PASSWORD_CHANGED = 3;
    // Request code for signing up a new user.
    public static final int REQUEST_CODE_SIGN_UP_USER = 30;
    // Constants for the timeout and unauthorized request errors.
    public static final int API_ERROR_CODE_TIMEOUT = 123;
    public static final int API_ERROR_CODE_NOT_AUTHORIZED = 403;

    public static final int ID_JOURNEY_ONBOARD = 2060;
    public static final int ID_JOURNEY_STRAT_ORIENT = 1070;
    public static final int ID_JOURNEY_TEAM_BUILD = 1483;
    public static final int ID_JOURNEY_COMM_SKILLS = 1482;
    public static final int ID_JOURNEY_ONBOARD_TR = 1069;
    public static final int ID_JOURNEY_STRAT_ORIENT_TR = 1065;
    public static final int ID_JOURNEY_TEAM_BUILD_TR = 1068;
    public static final int ID_JOURNEY_COMM_SKILLS_TR = 439;

    // Extracting the content urls for the full inventory download request.
    public static List<String> GetAllDownloadItemURLs(List<JourneyModel> snapshotNewModels) {
        // Urls are gathered in traversal order with no de-duplication, so a thumbnail shared by
        // two contents is listed twice; empty values and any url containing ".html" are skipped
        // everywhere.
        List<String> list = new ArrayList<>();
        for (JourneyModel journeyModel : snapshotNewModels) {
            String journeyCoverUrl = journeyModel.getCover_url();
            // The journey cover goes in first, ahead of all of that journey's content urls.
            if (!TextUtils.isEmpty(journeyCoverUrl) && !journeyCoverUrl.contains(".html"))
                list.add(journeyCoverUrl);
            for (ContentModel contentModel : journeyModel.getContents()) {
                // Type must be non-null for every content, and subtype must be non-null whenever
                // type is neither FLIPBOARD nor IMAGE, because equals is called on them directly.
                String type = contentModel.getType(), subtype = contentModel.getSub_type(),
                        thumbnail = contentModel.getThumbnail_image(),
                        url = contentModel.getContent_url();
                if (!TextUtils.isEmpty(thumbnail) && !thumbnail.contains(".html"))
                    list.add(thumbnail);
                // For a flipboard, each page's url is collected and the content's own url is not;
                // a flipboard with three pages adds three urls plus its thumbnail.
                if (type.equals("FLIPBOARD")) {
                    List<ContentFlipboardItemModel> itemModelList = contentModel.getFlipboard_items();
                    for (ContentFlipboardItemModel itemModel : itemModelList) {
                        String imageUrl = itemModel.getContent_url();
                        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.contains(".html"))
                            list.add(imageUrl);
                    }
                } else if (type.equals("IMAGE")) {
                    if (!TextUtils.isEmpty(url) && !url.contains(".html"))
                        list.add(url);
                }
                else if (subtype.equals("INTERNAL_ARTICLE")){
                    if (!TextUtils.isEmpty(url) && !url.contains(".html"))
                        list.add(url);
                }
            }
        }
        return list;
    }

    /**
     * Prefers the local file; if the file is missing, or decodeFile returns null because it cannot
     * be decoded, Picasso loads the online path into the view instead.
     */
    public static void setFlipbookContent(ImageView imageView, String onlinePath, String localPath) {
        File image = new File(localPath);
        if (image.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
            if (myBitmap != null)
                imageView.setImageBitmap(myBitmap);
            else
                Picasso.get().load(onlinePath).into(imageView);

        } else {
            Picasso.get().load(onlinePath).into(imageView);
        }
    }

    // Getting a local inventory by address.
    public static List<String> GetLocalInventory(String localPath) {
        // Only bare file names are returned, not full paths; listFiles gives null when the path is
        // not a readable directory, and the result is then an empty list.
        ArrayList<String> list = new ArrayList<>();
        File directory = new File(localPath);
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                list.add(file.getName());
            }
        }
        return list;
    }

    public static void disableInteraction(Window window) {
        // The window ignores all touches until enableInteraction clears the same flag, so each
        // disable call needs a matching enable call on that window.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        );
    }

    public static void enableInteraction(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    // Crops the bitmap from the top to the height given by width / ratio, if that fits.
    public static Bitmap resizeBitmapForRatio(Bitmap bitmap, double ratio) {
        // A null bitmap is returned unchanged.
        if(bitmap != null) {
            int widthPoint = bitmap.getWidth();
            int heightPoint = bitmap.getHeight();

            // The target height is width divided by ratio, truncated: for width 1000 and ratio 1.5
            // it is 666, so an 800-high bitmap is cut to 1000x666 from the top-left. A 500-high
            // bitmap is copied whole. Ratio must be positive, since a negative height makes
            // createBitmap throw.
            int newHeight = (int) ((int) widthPoint/ratio);

            if(newHeight <= heightPoint) {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, widthPoint, newHeight);
            } else {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, widthPoint, heightPoint);
            }
        }

        return bitmap;
    }

    // Getting a bitmap by connecting to the url and decoding the response stream.
    public static Bitmap getBitmapFromURL(String strURL) {
        URLConnection connection = null;
        try {
            URL url = new URL(strURL);
            // The connection is wrapped for Firebase Performance network tracing; the
            // HttpURLConnection casts below mean strURL must use http or https.
            connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            ((HttpURLConnection)connection).setDoInput(true);
            ((HttpURLConnection)connection).connect();
            // Try-with-resources closes the stream; decodeStream returns null when the body is not
            // a decodable image. A malformed url or failed read is an IOException, so the method
            // returns null.
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block runs after both return paths, so the connection is always
            // disconnected once it has been opened.
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }

    }

    public static String GetImageFolderPath(String onlineSrc, Context context) {
        // guessFileName takes the file name from the url's last path segment, so a url ending in
        // /img/a.png maps to filesDir/ContentFiles/a.png. Two urls with the same last segment
        // share one local file.
        String imageSrc = URLUtil.guessFileName(onlineSrc, null, null);
        return context.getFilesDir().getPath() + "/ContentFiles/" + imageSrc;
    }

    // Finding a content inside an entire journey list.
    public static ContentModel updateContent(ContentModel model, List<JourneyModel> modelList) {
        // Searches each journey's contents through the list overload and returns the first stored
        // content updated; journeys whose contents are null yield null there and are passed over.
        if (modelList == null)
            return null;

        ContentModel retModel;
        JourneyModel journeyModel;

        for (int i = 0; i < modelList.size(); i++) {
            journeyModel = modelList.get(i);
            retModel = updateContent(model, journeyModel.getContents());

            if (retModel != null) {
                return retModel;
            }
        }

        return null;
    }

    // Finding the model with the same id.
    public static ContentModel updateContent(ContentModel model, ArrayList<ContentModel> contentModelList) {
        if (contentModelList == null)
            return null;
        ContentModel retModel;
        // Matching is by journey item id. The stored instance found in the list is changed in
        // place and returned, not the incoming model.
        int jourContentId = model.getJourney_item_id(), progress = model.getProgress();

        for (int i = 0; i < contentModelList.size(); i++) {
            retModel = contentModelList.get(i);
            if (retModel.getJourney_item_id() == jourContentId) {
                // Marks the content as completed now when it crosses the completion threshold.
                if (retModel.getProgress() < 85 && progress >= 85) {
                    retModel.setCompletedNow(true);
                }

                // Progress is copied only after the threshold check, because that check compares
                // the old stored progress with the new one: stored 80 and incoming 90 sets
                // completedNow, while stored 90 and incoming 95 leaves it as it was.
                retModel.setProgress(progress);
                retModel.setResult(model.getResult());
                retModel.setUser_rating(model.getUser_rating());
                retModel.setContacts(model.getContacts());
                retModel.setContacts(model.getContacts());
                retModel.setKnowledge_requirements(model.getKnowledge_requirements());
                retModel.setSkill_requirements(model.getSkill_requirements());
                retModel.setSkill_assessments(model.getSkill_assessments());
                retModel.setDev_plan(model.getDev_plan());
                retModel.setDetails(model.getDetails());
                retModel.setLastFragmentTag(model.getLastFragmentTag());
                retModel.setClarifyManager(model.getClarifyManager());
                retModel.setDevelopmentPlanningManager(model.getDevelopmentPlanningManager());
                retModel.setSurveyHolder(model.getSurveyHolder());
                retModel.setKnowledgeReqManagerHolder(model.getKnowledgeReqManagerHolder());
                retModel.setKeyContactsManagerHolder(model.getKeyContactsManagerHolder());
                retModel.setQuizHolder(model.getQuizHolder());
                retModel.setQuiz(model.getQuiz());
                retModel.setChecklist(model.getChecklist());
                retModel.setSurvey(model.getSurvey());
                retModel.setTarget_user(model.getTarget_user());
                retModel.setFeedback_samples(model.getFeedback_samples());
                retModel.setNudge_samples(model.getNudge_samples());
                retModel.setAbcOnBoardingHolder(model.getAbcOnBoardingHolder());
                retModel.setSelfPacedJourneys(model.isSelfPacedJourneys());

                return retModel;
            }
        }

        return null;
    }

    // Finding a content with a provided id.
    public static ContentModel findContent(int contentId, List<JourneyModel> modelList) {
        // Matches on journey item id, unlike FindJourneyItem, which uses item id; journeys with
        // null contents are skipped here.
        if (modelList == null)
            return null;

        JourneyModel journeyModel;
        ArrayList<ContentModel> contentModelList;
        ContentModel retModel;

        for (int i = 0; i < modelList.size(); i++) {
            journeyModel = modelList.get(i);
            contentModelList = journeyModel.getContents();

            if (contentModelList != null) {
                for (int j = 0; j < contentModelList.size(); j++) {
                    retModel = contentModelList.get(j);

                    if (retModel.getJourney_item_id() == contentId) {
                        return retModel;
                    }
                }
            }
        }

        return null;
    }

    // list of all incomplete contents, all of which belongs to an assigned journey.
    public static ArrayList<ContentModel> getAllIncompleteContents(List<JourneyModel> modelList) {
        // A null or empty list gives a new empty list, never null.
        if (modelList == null || modelList.size() == 0) {
            return new ArrayList<ContentModel>();
        }

        ArrayList<ContentModel> retList = new ArrayList<>();
        List<ContentModel> contentModelList;

        for (JourneyModel nextModel : modelList) {
            // As a side effect, this stamps the journey name onto every content of every journey
            // scanned, complete or not.
            contentModelList = setContentsJourneyName(nextModel);
            for (ContentModel contentModel : contentModelList) {
                // This check uses progress alone; isContentCompleted also needs a quiz result, so
                // a quiz content at 90 with no result is neither listed here nor counted as
                // completed there.
                if (contentModel.getProgress() < 85)
                    retList.add(contentModel);
            }

        }

        return retList;
    }

    // Setting the journey name to the item it belongs to.
    public static ArrayList<ContentModel> setContentsJourneyName(JourneyModel journeyModel) {
        // A null journey gives an empty list, but the journey's contents must be non-null. The
        // returned list is new, yet it holds the same content objects, which are changed in place.
        ArrayList<ContentModel> retContentModelList = new ArrayList<>();
        if (journeyModel == null)
            return retContentModelList;
        ArrayList<ContentModel> contentModelList = journeyModel.getContents();
        ContentModel contentModel;

        for (int i = 0; i < contentModelList.size(); i++) {
            contentModel = contentModelList.get(i);
            contentModel.setJourneyName(journeyModel.getName());
            retContentModelList.add(contentModel);
        }

        return retContentModelList;
    }

    public static String getContentTypeText(ContentModel contentModel, Context context, final String language) {

        // A non-empty subtype text from the content details takes priority over every mapping
        // below.
        if (contentModel.getDetails() != null && contentModel.getDetails().getSubtype_text() != null && !contentModel.getDetails().getSubtype_text().equals("")){
            return contentModel.getDetails().getSubtype_text();
        }
        // The subtype id is mapped to a string resource in the requested language. Several ids
        // share a label: external video, external article, book suggestion and link all give
        // item_link, and manager and new-hire variants share theirs. An unmatched id returns a
        // fixed, untranslated placeholder.
        int subTypeId = contentModel.getSub_type_id();

        if (subTypeId == Subtype.EXTERNAL_VIDEO.fromId()) {
            return (StringUtil.getStringForLanguage(context, language, R.string.item_link));
        }
        else if (subTypeId == Subtype.INTERNAL_VIDEO.fromId() || subTypeId == Subtype.EXTERNAL_CDN_VIDEO.fromId()) {
            return StringUtil.getStringForLanguage(context, language, R.string.item_video);
        }
        else if (subTypeId == Subtype.EXTERNAL_ARTICLE.fromId()) {
            return StringUtil.getStringForLanguage(context, language, R.string.item_link);
        }
        else if (subTypeId == Subtype.INTERNAL_ARTICLE.fromId()) {
            return StringUtil.getStringForLanguage(context, language, R.string.item_article);
        }
        else if (subTypeId == Subtype.BOOK_SUGGESTION.fromId()) {
            return StringUtil.getStringForLanguage(context, language, R.string.item_link);
        }
        else if (subTypeId == Subtype.INFOGRAPHIC.fromId()) {
            return StringUtil.getStringForLanguage(context, language, R.string.item_infographics);
        }
        else if (subTypeId == Subtype.FLIP_BOOK.fromId()) {
            return StringUtil.getStringForLanguage(context, language, R.string.item_flipbook);
        }
        else if (subTypeId == Subtype.QUOTES.fromId()) {
            return StringUtil.getStringForLanguage(context, language, R.string.item_quotes);
        }
        else if (subTypeId == Subtype.CHECKLIST.fromId()) {
            return StringUtil.getStringForLanguage(context, language, R.string.item_checklist);
        }
        else if (subTypeId == Subtype.QUIZ.fromId()) {
            return StringUtil.getStringForLanguage(context, language, R.string.item_quiz);
        }
        else if (subTypeId == Subtype.SURVEY.fromId()) {
            return StringUtil.getStringForLanguage(context, language, R.string.item_survey);
        }
        else if (subTypeId == Subtype.QR_CONNECT.fromId()) {
            return StringUtil.getStringForLanguage(context, language, R.string.item_qr);
        }
        else if (subTypeId == Subtype.LIVE_EVENT.fromId()) {
            return StringUtil.getStringForLanguage(context, language, R.string.item_live);
        }
        else if (subTypeId == Subtype.MEETING.fromId()) {
            return StringUtil.getStringForLanguage(context, language, R.string.item_meeting);
        }
        else if (subTypeId == Subtype.KEY_CONTACT_MANAGER.fromId()) {
            return StringUtil.getStringForLanguage(context, language, R.string.item_key_contact_manager);
        }
        else if (subTypeId == Subtype.KEY_CONTACT_NEW_HIRE.fromId()) {
            return StringUtil.getStringForLanguage(context, language, R.string.item_key_contact_new_hire);
        }
        else if (subTypeId == Subtype.KNOWLEDGE_REQUIREMENT_NEW_HIRE.fromId() || subTypeId == Subtype.KNOWLEDGE_REQUIREMENT_MANAGER.fromId()) {
            return StringUtil.getStringForLanguage(context, language, R.string.item_key_knowledge_requirement_new_hire);
        }
        else if (subTypeId == Subtype.SKILL_REQUIREMENT_MANAGER.fromId() || subTypeId == Subtype.SKILL_REQUIREMENT_NEW_HIRE.fromId()) {
            return StringUtil.getStringForLanguage(context, language, R.string.item_key_skill_requirement);
        }
        else if (subTypeId == Subtype.SKILL_ASSESSMENT_MANAGER.fromId() || subTypeId == Subtype.SKILL_ASSESSMENT_NEW_HIRE.fromId()) {
            return StringUtil.getStringForLanguage(context, language, R.string.item_key_skill_assessment);
        }
        else if (subTypeId == Subtype.BUDDY_NEW_HIRE.fromId() || subTypeId == Subtype.BUDDY_MANAGER.fromId()) {
            return StringUtil.getStringForLanguage(context, language, R.string.item_buddy);
        }
        else if (subTypeId == Subtype.DEV_PLANNING_MANAGER.fromId() || subTypeId == Subtype.DEV_PLANNING_NEW_HIRE.fromId()) {
            return StringUtil.getStringForLanguage(context, language, R.string.item_key_skill_development);
        }
        else if (subTypeId == Subtype.PODCAST.fromId()) {
            return StringUtil.getStringForLanguage(context, language, R.string.Podcast);
        }
        else if (subTypeId == Subtype.LINK.fromId()) {
            return StringUtil.getStringForLanguage(context, language, R.string.item_link);
        }
        else if (subTypeId == Subtype.MENTORING_ABC.fromId()) {
            return StringUtil.getStringForLanguage(context, language, R.string.item_mentoring_abc);
        }
        else if (subTypeId == Subtype.REQUEST_CONTENT.fromId()) {
            return StringUtil.getStringForLanguage(context, language, R.string.item_request);
        }
        else if (subTypeId == Subtype.FILE_DOWNLOAD.fromId()) {
            return StringUtil.getStringForLanguage(context, language, R.string.item_file_download);
        }

        else return "<UNDEFINED CONTENT TYPE>";
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        // Nothing happens when no view in the activity has focus, because the window token comes
        // from the focused view.
        View view = activity.getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    view.getWindowToken(), 0);
        }
    }

    /**
     * Linear scan by journey id that returns the first match or null; the list must be non-null.
     */
    public static JourneyModel FindJourney(ArrayList<JourneyModel> list, int id) {
        JourneyModel retModel;

        for (int i = 0; i < list.size(); i++) {
            retModel = list.get(i);
            if (id == (retModel.getId()))
                return retModel;
        }

        return null;
    }

    /**
     * Matches on item id, not journey item id as findContent does; every journey's contents must
     * be non-null here.
     */
    public static ContentModel FindJourneyItem(ArrayList<JourneyModel> list, int itemId) {

        for (int i = 0; i < list.size(); i++) {
            JourneyModel journeyModel = list.get(i);
            List<ContentModel> contentModels = journeyModel.getContents();

            for (int j = 0; j < contentModels.size(); j++) {
                ContentModel contentModel = contentModels.get(j);

                if (itemId == contentModel.getItem_id()) return contentModel;
            }
        }

        return null;
    }

    public static boolean isValidEmail(CharSequence target) {
        // isEmpty treats both null and "" as empty, and matches requires the whole input to fit
        // the platform e-mail pattern.
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static void startRegisterDeviceTask(Context context, String token) {
        // The task holds only a weak reference, so it does not keep the context from being
        // garbage-collected while it runs.
        new RegisterDeviceHelperTask(new WeakReference<>(context), token).execute();
    }

    public static String md5(final String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            md.update(s.getBytes());

            byte messageDigest[] = md.digest();
            StringBuilder hexString = new StringBuilder();

            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0 to 255, and toHexString gives one
                // or two digits: byte 10 gives "a", which is padded to "0a". The 16-byte digest
                // therefore yields 32 hex characters.
                String h = Integer.toHexString(0xFF & aMessageDigest);

                while (h.length() < 2) h = "0" + h;

                hexString.append(h);
            }

            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only if the MD5 algorithm is unavailable; callers then get an empty string
        // instead of a hash.
        return "";
    }

    public static String getAppVersion(Context context) {
        try {
            // Returns the versionName of this app's own package; null is returned only if the
            // lookup throws NameNotFoundException.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getOSSDKVersion() {
        // The API level as a decimal string.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    // Broadcasts the badge count for the app's launcher activity.
    public static void setBadge(Context context, int count) {
        // If no launcher activity belongs to this package, no broadcast is sent.
        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }
        // The count goes out as a broadcast with the package and launcher class as extras; only
        // receivers registered for this action act on it.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);
    }

    public static String getLauncherClassName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Returns the first launcher activity whose package matches this app's package, ignoring
        // case, or null if none does.
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
            if (resolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                return resolveInfo.activityInfo.name;
            }
        }
        return null;
    }

    public static boolean isContentCompleted(ContentModel contentModel) {
        // A content counts as complete at progress 85 or more if it has no quiz, or if its result
        // list is non-empty. At 90 with a quiz and an empty result list, it is not complete.
        if (contentModel.getProgress() >= 85) {
            if(contentModel.getQuiz() == null) {
                return true;
            }
            if(contentModel.getResult() != null && contentModel.getResult().size() > 0) {
                return true;
            }
        }

        return false;
    }

    public static void JRNPrint(String text) {

        // Each line is prefixed with the wall-clock time to the millisecond, as in
        // "<<<<<<14:03:07:125>>>>>>: text", and written to standard output.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss:SSS");
        String finalText = "<<<<<<" + format.format(new Date()) + ">>>>>>: " + text;
        System.out.println(finalText);
    }

    public static boolean isNotificationsEnabled(Context context) {
        // On Android O and above, notifications count as enabled only if the app-level switch is
        // on and no channel is set to IMPORTANCE_NONE; one blocked channel makes the result false,
        // and having no channels gives true.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (!notificationManager.areNotificationsEnabled()) {
                return false;
            }

            List<NotificationChannel> channels = notificationManager.getNotificationChannels();

            for (NotificationChannel channel : channels) {
                int importance = channel.getImportance();
                if (importance == NotificationManager.IMPORTANCE_NONE) {
                    return false;
                }
            }

            return true;
        }

        // Below Android O there are no channels, so only the app-level setting is checked.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }


    // Saves the analytics for the content and submits the pending requests.
    public static void submitAnalytics(Context context, ContentModel contentModel, int action, String sessionUuid) {
        // Starts the save task for this single action and then the task that reads and posts
        // pending requests, in that order.
        TimerHandlerModel timerModel = new TimerHandlerModel(1L, null);
        saveAnalytics(context, contentModel, action, timerModel, sessionUuid);
        submitAnalytics(context);
    }

    public static void submitAnalytics(Context context) {
        // The read task hands its result to onFinish, which is cast to a list of request models.
        new GetSubmitAnalyticsRequestsTask(new WeakReference<>(context), new UiTaskListener() {
            @Override
            public void onFinish(final Object result) {
                final ArrayList<PostContentAnalyticsRequestModel> requests = (ArrayList<PostContentAnalyticsRequestModel>) result;

                // A null or empty list ends the flow here, and nothing is posted.
                if (requests == null) {
                    return;
                }

                if (requests.size() == 0) {
                    return;
                }

                GeneralUtil.JRNPrint("Submit Content Analytics Start");

                // On success, the server response is stored by SaveAnalyticsResultTask. On an
                // error with status 500 nothing more is done; any other error hands the same
                // request list to SaveAnalyticsErrorTask.
                PostContentAnalyticsTask postContentAnalyticsTask = new PostContentAnalyticsTask(context, new ApiCallListener() {
                    @Override
                    public void OnSuccess(Object resultObject) {
                        new SaveAnalyticsResultTask(new WeakReference<>(context), resultObject).execute();
                    }

                    @Override
                    public void OnError(BaseResultModel resultModel) {
                        GeneralUtil.JRNPrint("Submit Content Analytics Finish - Fail");
                        if (resultModel.getStatusCode() == 500) {
                            return;
                        }

                        new SaveAnalyticsErrorTask(new WeakReference<>(context), requests).execute();
                    }
                });
                postContentAnalyticsTask.setRequest(requests);
                // The auth token is read from the saved user at posting time, and both setters
                // must run before start.
                postContentAnalyticsTask.setToken(SaveLoadUtil.getUser(context).getAuthToken());
                postContentAnalyticsTask.start();
            }
        }).execute();
    }

    // Submits the given analytics requests directly.
    public static void submitAnalyticsManuel(Context context, ArrayList<PostContentAnalyticsRequestModel> requests) {

        // Posts requests supplied by the caller, skipping the read task; success and error
        // handling match the callbacks in submitAnalytics.
        PostContentAnalyticsTask postContentAnalyticsTask = new PostContentAnalyticsTask(context, new ApiCallListener() {
            @Override
            public void OnSuccess(Object resultObject) {
                new SaveAnalyticsResultTask(new WeakReference<>(context), resultObject).execute();
            }

            @Override
            public void OnError(BaseResultModel resultModel) {
                GeneralUtil.JRNPrint("Submit Content Analytics Finish - Fail");
                if (resultModel.getStatusCode() == 500) {
                    return;
                }

                new SaveAnalyticsErrorTask(new WeakReference<>(context), requests).execute();
            }
        });
        postContentAnalyticsTask.setRequest(requests);
        postContentAnalyticsTask.setToken(SaveLoadUtil.getUser(context).getAuthToken());
        postContentAnalyticsTask.start();
    }

    public static void saveAnalytics(Context context, ContentModel contentModel, int action, TimerHandlerModel timerModel, String sessionUuid) {
        // Handle case "no assigned content (AKA no journey item id)"
        if (contentModel.getJourney_item_id() <= 0) {
            // The record is only logged and dropped; nothing is saved.
            JRNPrint("ERROR: Journey Item Id not provided");
            return;
        }
        // A content with no notification type is likewise logged and dropped.
        if (contentModel.getNotificationType() == null) {
            JRNPrint("ERROR: No Notification Type provided");
            return;
        }

        // Content opened in the browser is saved only after more than 120 seconds, capped at 1200.
        if (contentModel.getDetails() != null && contentModel.getDetails().getOpen_in_browser() == 1) {
            // For browser-opened content, 60 seconds is dropped, 300 is kept as 300, and 1500 is
            // capped to 1200. The cap is written into the caller's timer model, so the caller sees
            // the changed value.
            if (timerModel.getTotalSeconds() <= 120)
                return;
            else if (timerModel.getTotalSeconds() >= 1200)
                timerModel.setTotalSeconds(1200);
        }

        // The save task receives the timer model after any capping above.
        new SaveAnalyticsTask(new WeakReference<>(context), contentModel, action, timerModel, sessionUuid).execute();
    }

}
