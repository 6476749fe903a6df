/*
 * Runs the app's main screen: a view pager of tab pages driven by a bottom navigation bar, plus
 * the journey, progress and content data those pages read back through this activity's public
 * methods. onCreate restarts from SplashActivity after process death, loads the stored user, and
 * shows a privacy popup if one is needed. It also registers the push token, reacts to notification
 * extras and deep links, and, when journeys arrive in the launch intent, fetches completion rates,
 * content progress and each journey's contents. Paged responses are appended to the stored models
 * only when the new page number is one more than the stored one; otherwise they replace them. Tab
 * pages are reached through the adapter's registered fragments at positions 0 (journeys), 1
 * (incomplete), 2 (notification or live events) and 3 (profile), and their nested fragments
 * through child managers by FragmentType tag.
 */
package com.ralsaro.journeyapp.UI.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ralsaro.journeyapp.Adapters.TabsPagerAdapter;
import com.ralsaro.journeyapp.BitmapCache;
import com.ralsaro.journeyapp.Enums.FragmentType;
import com.ralsaro.journeyapp.Enums.NotificationNavigationType;
import com.ralsaro.journeyapp.Enums.NotificationType;
import com.ralsaro.journeyapp.Enums.Subtype;
import com.ralsaro.journeyapp.Firebase.FireBaseTraceUtil;
import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.PopupListener;
import com.ralsaro.journeyapp.Interfaces.UiTaskListener;
import com.ralsaro.journeyapp.Models.AutoNavigationModel;
import com.ralsaro.journeyapp.Models.DeeplinkLinkEmployee;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentMainResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentModel;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentsResultModelWithPaging;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ReplacementTextModel;
import com.ralsaro.journeyapp.Models.ResultModels.ContentsProgress.ContentProgressMainResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.ContentsProgress.ContentProgressModel;
import com.ralsaro.journeyapp.Models.ResultModels.Journey.JourneyCompletionRateMainResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.Journey.JourneyCompletionRateModel;
import com.ralsaro.journeyapp.Models.ResultModels.Journey.JourneyModel;
import com.ralsaro.journeyapp.Models.ResultModels.Journey.JourneysMainResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.PagingMetaModel;
import com.ralsaro.journeyapp.Models.ResultModels.UserModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.GetContentMainTask;
import com.ralsaro.journeyapp.Tasks.PostPrivacyPolicyApprovedTask;
import com.ralsaro.journeyapp.Tasks.UI.GenerateSaveContentImagesHelpersTask;
import com.ralsaro.journeyapp.Tasks.V3.GetContentsProgressV3Task;
import com.ralsaro.journeyapp.Tasks.V3.GetContentsV3Task;
import com.ralsaro.journeyapp.Tasks.V3.GetIncompleteContentsV3Task;
import com.ralsaro.journeyapp.Tasks.V3.GetJourneyCompletionRateV3Task;
import com.ralsaro.journeyapp.Tasks.V3.GetJourneysV3Task;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.SplashActivity;
import com.ralsaro.journeyapp.UI.Fragment.ContentsFragment;
import com.ralsaro.journeyapp.UI.Fragment.IncompleteFragment;
import com.ralsaro.journeyapp.UI.Fragment.JourneysFragment;
import com.ralsaro.journeyapp.UI.Fragment.JourneysNavigationFragment;
import com.ralsaro.journeyapp.UI.Fragment.Profile.ProfileFragment;
import com.ralsaro.journeyapp.UI.Fragment.Profile.ProfileNavigationFragment;
import com.ralsaro.journeyapp.Utils.BooleanUtil;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.ImageUtil;
import com.ralsaro.journeyapp.Utils.InternetUtil;
import com.ralsaro.journeyapp.Utils.NavigationUtil;
import com.ralsaro.journeyapp.Utils.PopupUtil;
import com.ralsaro.journeyapp.Utils.SaveImageHelperModel;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;
import com.ralsaro.journeyapp.Utils.TimeUtil;
import com.ralsaro.journeyapp.Views.LockableViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds this activity so the anonymous listeners below can use it as a Context, since inside
     * them `this` is the listener.
     */
    private MainActivity activity;
    private View pnlTabBar;
    private LockableViewPager viewPager;
    private BottomNavigationView bottomNavigationView;
    private TabsPagerAdapter adapterTabsViewPager;
    private GetContentsV3Task taskGetContent;
    /**
     * Intent extra key under which the launch intent carries the journeys response read in
     * onCreate.
     */
    private final String processIdKey = "1";
    /**
     * Set by onJourneysRecyclerLoaded and cleared by onJourneysAndIncompleteTabsLoaded; together
     * with the next flag it lets the combined handler run once both tabs report, in either order.
     */
    private boolean isJourneysRecyclerLoaded;
    private boolean isIncompleteRecyclerLoaded;
    /**
     * Only read and written through isInitialized and setInitialized in this class.
     */
    private boolean isInitialized = false;
    /**
     * Stops a second force-update popup from stacking on the first; it is never cleared here, so
     * the popup appears at most once per activity instance.
     */
    private boolean isForceUpdatePopupVisible;
    private UserModel user;
    /**
     * Journeys loaded so far; getJourneysData appends a following page to its list and meta, and
     * any other page replaces it.
     */
    private JourneysMainResultModel journeysData;
    private JourneyCompletionRateMainResultModel journeysCompletionData;
    /**
     * Content progress per journey, searched by getContentProgress; paged responses are appended
     * the same way as journeys.
     */
    private ContentProgressMainResultModel progressContents;
    private JourneyModel selectedJourney;
    private DeeplinkLinkEmployee deepLinkEmployee;
    /**
     * Target for automatic navigation built from notification extras or a journey deep link in
     * onCreate; other code reads it through the getter.
     */
    private AutoNavigationModel notificationNavigation;
    /**
     * True once a push token was fetched and sent; while false, each successful journeys fetch
     * registers the device with a null token instead.
     */
    private boolean isFirebaseTokenRegisterCalled;
    private boolean isDownloadImagesCalled;
    /**
     * Guard that keeps at most one contents request running; set before a GetContentsV3Task starts
     * and cleared in both of its callbacks.
     */
    private boolean isContentsTaskActive = false;

    /**
     * Badge text added to the second bottom-navigation item in initializeUI; decreaseUnreadCount
     * parses its text, so it has to hold a number.
     */
    public TextView txtCountNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before the restart check because isGarbageCollectedHandled builds its
        // SplashActivity intent from this field.
        activity = this;

        /*
            If the process was recreated after the activity had been destroyed, restart the app from SplashActivity.
         */
        if (isGarbageCollectedHandled(savedInstanceState)) {
            return;
        }

        // The layout must be set before checkPrivacyPolicy and the force-update popup look up the
        // pnlMain root view.
        setContentView(R.layout.activity_main);

        // The screen stays on for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        TimeUtil.logCurrentTime("Main Activity Started");
        // Most of the following steps read this user: privacy flag, auth token for every task,
        // menu entries and splash image.
        user = SaveLoadUtil.getUser(activity);

        checkPrivacyPolicy();

        registerFirebaseNotificationToken();

        BitmapCache.InitBitmapCache();

        // Its return value is ignored here; when it opens a content screen, onCreate still goes on
        // to build the tabs underneath.
        handleNotification();

        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(processIdKey)) {
                // The extra is read with the untyped get and cast, so it has to be a
                // JourneysMainResultModel put there as a Serializable or Parcelable.
                journeysData = (JourneysMainResultModel) getIntent().getExtras().get(processIdKey);
                // A get_local_files value of 1 in the response opens UploadImagesActivity on top
                // of this screen.
                if (journeysData.getData() != null && journeysData.getData().getData() != null && journeysData.getData().getData().getGet_local_files() == 1) {
                    Intent intentUploadImages = new Intent(activity, UploadImagesActivity.class);
                    startActivity(intentUploadImages);
                }

                // First page of 10 with isPaging false, so these responses replace any stored
                // rates and progress instead of appending to them.
                getJourneysCompletionRates(1, 10, false);
                getContentsProgressData(1, 10, false);
                // Starts the chain that loads the first page of contents for every journey, one
                // request after another, beginning at index 0.
                preloadContentsData(getJourneys(), 0);
            }
        }

        //Download user's splash image.
        downloadSplashImage();

        GeneralUtil.submitAnalytics(this);
        // Must run before openDeepLink, because a linkEmployee link calls updateProfileFragment,
        // which reads the adapter and the navigation bar built here.
        initializeUI();

        // Notification extras and deep links handed on by SplashActivity.
        updateNotificationNavigationModel();
        // A journey deep link that matched a loaded journey replaces any notification target with
        // a JOURNEY target for that journey; when no journey matched, selectedJourney stays null
        // and the notification target is kept.
        if (openDeepLink(activity) && selectedJourney != null) {
            notificationNavigation = new AutoNavigationModel(NotificationNavigationType.JOURNEY, selectedJourney.getId());
        }
        // Once the tab pages exist.
        viewPager.post(this::initNavigationData);
    }

    /**
     * Opens a content screen straight from a push that has a journey_item_id extra but no
     * action_type extra. The extra is removed before the request so a later pass over the same
     * intent does not open it again. Returns true only when a request was started.
     */
    private boolean handleNotification() {
        Intent intent = getIntent();
        if (!intent.hasExtra("action_type")) {
            if (intent.hasExtra("journey_item_id")) {
                String itemId = intent.getStringExtra("journey_item_id");
                if (itemId != null) {
                    int journeyItemId = Integer.parseInt(itemId);
                    intent.removeExtra("journey_item_id");

                    getContentAndStart(journeyItemId, NotificationType.Notification);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fetches one content by item id and, on success, starts the screen that NavigationUtil builds
     * for it; errors are dropped without feedback.
     */
    private void getContentAndStart(int journeyItemId, NotificationType type) {
        GetContentMainTask task = new GetContentMainTask(activity, journeyItemId, new ApiCallListener() {
            @Override
            public void OnSuccess(Object resultObject) {
                ContentMainResultModel resultModel = (ContentMainResultModel) resultObject;
                ContentModel content = resultModel.getData();
                Intent intentForContent = NavigationUtil.createIntentForContent(activity, content, type);
                startActivity(intentForContent);
            }

            @Override
            public void OnError(BaseResultModel resultModel) {
                // Nothing to do.
            }
        });
        // The auth token has to be set before start, as every task in this class does.
        task.setToken(user.getAuthToken());
        task.start();
    }

    /**
     * Rebuilds the navigation bar and attaches the tab adapter. The third menu entry decides the
     * bar: "live_events" inflates the live-events menu, anything else the notification menu.
     * Because the adapter is kept in a field, a second call reuses it and the pages it already
     * registered.
     */
    public void initializeUI(){
        pnlTabBar = findViewById(R.id.pnlTabBar);
        viewPager = (LockableViewPager) findViewById(R.id.viewPager);
        // Detaches any earlier adapter before one is set again below.
        viewPager.setAdapter(null);
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottomNavigationView);
        // Clearing first keeps a repeated call from inflating the menu items twice.
        bottomNavigationView.getMenu().clear();
        if (user.getMenu() != null && user.getMenu()[2].equals("live_events")) {
            bottomNavigationView.inflateMenu(R.menu.bottom_navigation_menu_live_events);
        } else {
            bottomNavigationView.inflateMenu(R.menu.bottom_navigation_menu_notification);
        }

        // The menu view is the first child of BottomNavigationView in the Material library's view
        // tree, and its children are the item views in menu order.
        BottomNavigationMenuView bottomNavMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        BottomNavigationItemView v = (BottomNavigationItemView) bottomNavMenuView.getChildAt(1);
        // The badge layout is added inside the item view at position 1, so updateIncompleteCount
        // draws over that tab.
        v.addView(LayoutInflater.from(this).inflate(R.layout.incomplete_badge, bottomNavigationView, false));
        txtCountNotification = v.findViewById(R.id.txtCountNotification);

        bottomNavigationView.setOnNavigationItemSelectedListener(OnTabClick());

        if(adapterTabsViewPager == null){
            viewPager.setSwipeable(false);
            // The adapter builds its pages from the same menu array that chose the bar above, so
            // pages and items line up.
            adapterTabsViewPager = new TabsPagerAdapter(getSupportFragmentManager(), user.getMenu());

            viewPager.setAdapter(adapterTabsViewPager);

            // Keep the other tab pages in memory.
            viewPager.setOffscreenPageLimit(4);
        }else{
            //Set the adapter from cache.
            viewPager.setAdapter(adapterTabsViewPager);
        }
    }

    /**
     * Asks Firebase Messaging for the current token and sends it to the backend through
     * GeneralUtil. On failure it returns silently and leaves isFirebaseTokenRegisterCalled false,
     * so the next successful getJourneysData registers the device with a null token.
     */
    private void registerFirebaseNotificationToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    return;
                }

                // Get new FCM registration token
                String token = task.getResult();

                isFirebaseTokenRegisterCalled = true;
                GeneralUtil.startRegisterDeviceTask(activity, token);
            }
        });
    }

    /*Opens the Profile tab when a linkEmployee deeplink was received.*/
    private void initNavigationData() {
        // deepLinkEmployee is set by openDeepLink when the link is /linkEmployee/{id}; selecting
        // the item runs OnTabClick, which moves the pager to page 3.
        if (deepLinkEmployee != null) {
            bottomNavigationView.setSelectedItemId(R.id.action_profile);
        }
    }

    /*Detect and handle deeplinks. Check for linkEmployee and journey type deeplinks. Returns true when a journey deeplink is handled,
     * and sets the found journey to selectedJourney */
    public boolean openDeepLink(Context context){
        boolean openedJourney = false;
        try {
            Intent intent = getIntent();
            Uri data = intent.getData();

            if (data == null) {
                return false;
            }

            List<String> urlSegments = data.getPathSegments();
            // A path such as /journey has one segment and is ignored, since the id is read from
            // the second segment.
            if (urlSegments == null || urlSegments.size() < 2) {
                // URLs must have at least 2 sections
                return false;
            }

            //If the link has journey type: /journey/{journeyId}
            if (urlSegments.get(0).equals("journey")) {
                String journeyIdText = urlSegments.get(1);

                // Reset data to prevent using the same deeplink multiple times.
                intent.setData(null);

                int journeyId = Integer.parseInt(journeyIdText);

                // An id of -1 is skipped, leaving openedJourney false.
                if (journeyId != -1) {
                    JourneyModel journey = GeneralUtil.FindJourney(getJourneys(), journeyId);
                    setSelectedJourney(journey);
                    openedJourney = true;
                }
            } else if (urlSegments.get(0).equals("linkEmployee")) {
                String employeeId = urlSegments.get(1);

                // Reset data to prevent using the same deeplink multiple times.
                intent.setData(null);

                deepLinkEmployee = new DeeplinkLinkEmployee(Integer.parseInt(employeeId));

                updateProfileFragment();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        return openedJourney;
    }

    /**
     * Loads one page of journeys, then fetches completion rates and content progress for the same
     * page. Without a connection it shows the no-internet popup and returns without calling the
     * listener. Status 426 shows the force-update popup, also without calling the listener. Any
     * other error re-enables window interaction and is passed to the listener.
     */
    public void getJourneysData(int countPage, int itemCountPerPage, ApiCallListener listener){
        if(!InternetUtil.isInternetAvailable(this)){
            InternetUtil.showNoInternetPopUp(this);
            return;
        }

        GetJourneysV3Task task = new GetJourneysV3Task(activity, countPage, itemCountPerPage, new ApiCallListener() {
            @Override
            public void OnSuccess(Object resultObject) {
                JourneysMainResultModel resultModel = (JourneysMainResultModel) resultObject;
                boolean isPaging = false;

                // Paging case: if the stored meta says page 1 and the response says page 2, the
                // new journeys are appended and meta advances to page 2. A response for page 1
                // again, as on a refresh, takes the else branch and replaces everything.
                if(journeysData != null && getMeta(journeysData) != null && getMeta(journeysData).getCurrent_page() + 1 == getMeta(resultModel).getCurrent_page()){
                    if(getMeta(journeysData).getCurrent_page() + 1 == getMeta(resultModel).getCurrent_page()){
                        journeysData.getData().setMeta(resultModel.getData().getMeta());
                        getJourneys().addAll(resultModel.getData().getData().getJourneys());
                        isPaging = true;

                        // Get contents of new added journeys.
                        preloadContentsData(resultModel.getData().getData().getJourneys(), 0);
                    }
                }else {
                    journeysData = resultModel;

                    // Get contents of journeys.
                    preloadContentsData(getJourneys(), 0);
                }

                // Both follow-up requests use the same page and size, and their isPaging decides
                // whether they append or replace.
                getJourneysCompletionRates(countPage, itemCountPerPage, isPaging);
                getContentsProgressData(countPage, itemCountPerPage, isPaging);

                // Registers the device with a null token when the token fetch has not succeeded
                // yet.
                if (activity.isFirebaseTokenRegisterCalled() == false) {
                    GeneralUtil.startRegisterDeviceTask(activity, null);
                }

                // Call COMPLETED LISTENER.
                if (listener != null) {
                    listener.OnSuccess(resultObject);
                }
            }

            @Override
            public void OnError(BaseResultModel resultModel) {
                // 426 is the HTTP status Upgrade Required; here it means the installed app is too
                // old to use.
                if (resultModel.getStatusCode() == 426) {
                    showForceUpdatePopup();
                } else {
                    GeneralUtil.enableInteraction(getWindow());
                    // Call COMPLETED LISTENER.
                    if (listener != null) {
                        listener.OnError(resultModel);
                    }
                }
            }
        });
        task.setToken(user.getAuthToken());
        task.start();
    }

    /**
     * Loads one page of completion rates and stores it, appending when isPaging is true and rates
     * were already stored. Only the page just received is handed to the JourneysFragment nested in
     * tab 0, together with isPaging so it can append or replace. That happens only while the tab
     * fragment is attached. Errors are ignored.
     */
    public void getJourneysCompletionRates(int countPage, int itemCountPerPage, boolean isPaging){
        GetJourneyCompletionRateV3Task task = new GetJourneyCompletionRateV3Task(activity, countPage, itemCountPerPage, new ApiCallListener() {
            @Override
            public void OnSuccess(Object resultObject) {
                JourneyCompletionRateMainResultModel resultModel = (JourneyCompletionRateMainResultModel) resultObject;

                if (isPaging && journeysCompletionData != null) {
                    // Appending needs an earlier non-paged response to have set
                    // journeysCompletionData; otherwise this page is stored as is.
                    journeysCompletionData.getData().getData().addAll(resultModel.getData().getData());
                    journeysCompletionData.getData().setMeta(resultModel.getData().getMeta());
                } else {
                    journeysCompletionData = resultModel;
                }

                // Update the journey progresses in the journeys tab.
                JourneysNavigationFragment journeysNavigationFragment = (JourneysNavigationFragment) adapterTabsViewPager.getRegisteredFragment(0);
                if (journeysNavigationFragment != null && journeysNavigationFragment.isAdded()) {
                    JourneysFragment journeysFragment = (JourneysFragment) journeysNavigationFragment.getChildFragmentManager().findFragmentByTag(FragmentType.JOURNEYS.toString());

                    if (journeysFragment != null) {
                        journeysFragment.updateJourneyProgresses(resultModel.getData().getData(), isPaging);
                    }
                }
            }

            @Override
            public void OnError(BaseResultModel resultModel) {

            }
        });
        task.setToken(user.getAuthToken());
        task.start();
    }

    /**
     * Loads one page of content progress for getContentProgress. A paged response is appended to
     * the stored one. A non-paged response replaces it only when its nested list is present, so an
     * empty reply keeps the earlier data. Errors are ignored and nothing is pushed to the tabs.
     */
    public void getContentsProgressData(int countPage, int itemCountPerPage, boolean isPaging){
        GetContentsProgressV3Task task = new GetContentsProgressV3Task(activity, countPage, itemCountPerPage, new ApiCallListener() {
            @Override
            public void OnSuccess(Object resultObject) {
                ContentProgressMainResultModel resultModel = (ContentProgressMainResultModel) resultObject;

                if(isPaging && progressContents != null){
                    progressContents.getData().getData().addAll(resultModel.getData().getData());
                    progressContents.getData().setMeta(resultModel.getData().getMeta());
                } else {
                    if (resultModel != null && resultModel.getData() != null && resultModel.getData().getData() != null) {
                        progressContents = resultModel;
                    }
                }
            }

            @Override
            public void OnError(BaseResultModel resultModel) {

            }
        });
        task.setToken(user.getAuthToken());
        task.start();
    }

    /**
     * Fetches the first page of contents of each journey from the given index on. One contents
     * request runs at a time, so each journey's call starts when the one before it ends.
     */
    private void preloadContentsData(final List<JourneyModel> journeys, final int index) {
        // An empty list ends at once. An error on one journey still moves on, so with three
        // journeys the calls run for indices 0, 1 and 2, and index 3 stops the chain.
        if (index >= journeys.size()) return;
        getContentsData(journeys.get(index), 1, 10, new ApiCallListener() {
            @Override
            public void OnSuccess(Object result) {
                preloadContentsData(journeys, index + 1);
            }

            @Override
            public void OnError(BaseResultModel result) {
                preloadContentsData(journeys, index + 1);
            }
        });
    }

    /**
     * Non-forced form: it returns at once when another contents request is still running.
     */
    public void getContentsData(JourneyModel journey, int countPage, int itemCountPerPage, ApiCallListener listener) {
        getContentsData(journey, countPage, itemCountPerPage, false, listener);
    }

    /**
     * Loads a page of a journey's contents into the journey model and prepares it for display. If
     * no request is active, a new one starts. If one is active and forceDownload is false, it
     * returns without calling the listener. If forceDownload is true, the running task is
     * cancelled and replaced; if no task object exists, it returns. On success the journey is
     * updated before the listener runs.
     */
    public void getContentsData(final JourneyModel journey, int countPage, int itemCountPerPage, boolean forceDownload, ApiCallListener listener){
        if (isContentsTaskActive == true) {
            if (forceDownload == false) {
                return;
            } else {
                if (taskGetContent != null) {
                    taskGetContent.cancel();
                } else {
                    return;
                }
            }
        }

        isContentsTaskActive = true;

        taskGetContent = new GetContentsV3Task(activity, journey.getId(), countPage, itemCountPerPage, new ApiCallListener() {
            @Override
            public void OnSuccess(Object resultObject) {
                isContentsTaskActive = false;

                ContentsResultModelWithPaging resultModel = (ContentsResultModelWithPaging) resultObject;

                ContentModel previousContentModel = null;
                // Paging case: the journey already has contents and the response page follows its
                // stored page. The last stored item becomes the item that gates the first new one
                // in a self-paced journey.
                if(journey.getContents() != null && journey.getMeta().getCurrent_page() + 1 == resultModel.getMeta().getCurrent_page()){
                    previousContentModel = journey.getContents().get(journey.getContents().size() - 1);

                    // Check if the content is a chapter, get the content before the chapter
                    if (previousContentModel.getSub_type_id() == Subtype.CHAPTER.fromId()) {
                        // If the last stored item, say at index 9 of 10, is a chapter, the item at
                        // index 8 gates the next page instead; with a single stored chapter the
                        // chapter itself is used.
                        int index = journey.getContents().size() - 2;
                        if (index >= 0) {
                            previousContentModel = journey.getContents().get(index);
                        }
                    }

                    // addAll copies the same item objects into the journey's list, so
                    // filterContentsData below changes both lists.
                    journey.getContents().addAll(resultModel.getData());
                } else {
                    journey.setContents(resultModel.getData());
                }

                // Only the newly received items are filtered; previousContentModel links them to
                // the last relevant item of the earlier pages.
                filterContentsData(resultModel.getData(), previousContentModel, journey, BooleanUtil.toBoolean(journey.getIs_self_paced()));

                // Meta is updated after the page comparison above, which has to see the previously
                // stored page number.
                journey.setMeta(resultModel.getMeta());

                // Image downloads are prepared only for the items of this page.
                downloadContentImages(resultModel.getData());

                // Call COMPLETED LISTENER.
                if (listener != null) {
                    listener.OnSuccess(resultObject);
                }
            }

            @Override
            public void OnError(BaseResultModel resultModel) {
                isContentsTaskActive = false;

                // Call COMPLETED LISTENER.
                if (listener != null) {
                    listener.OnError(resultModel);
                }
            }
        });
        taskGetContent.setToken(user.getAuthToken());
        taskGetContent.start();
    }

    /**
     * Prepares received items in list order. Each item gets whether its subtype is supported, the
     * journey's language when it has one, and the journey name. Its name and description get each
     * replacement key swapped for its value, in list order, so a later pair also sees text
     * produced by an earlier one. In a self-paced journey each item is gated by the item before
     * it, skipping back over a chapter; the first item is gated by previousContent when one is
     * given.
     */
    public void filterContentsData(ArrayList<ContentModel> contents, ContentModel previousContent, JourneyModel journey, boolean isJourneySelfPaced) {
        for (int i = 0; i < contents.size(); i++) {
            ContentModel content = contents.get(i);

            content.setSubtypeExistInApk(Subtype.isExist(content.getSub_type_id()));
            if(journey.getLang() != null){
                content.setLang(journey.getLang());
            }

            // Set journey name.
            content.setJourneyName(journey.getName());

            // Replace variable parts of the texts.
            if (content.getOptions() != null && content.getOptions().getReplacement_texts() != null) {
                for (ReplacementTextModel replacementText : content.getOptions().getReplacement_texts()) {
                    content.setName(content.getName().replace(replacementText.getKey(), replacementText.getValue()));
                    content.setDescription(content.getDescription().replace(replacementText.getKey(), replacementText.getValue()));
                }
            }

            // Self Paced Journey Handling.
            if (isJourneySelfPaced) {
                // Set self paced journey field.
                content.setSelfPacedJourneys(true);

                // Disable the content if the previous one is not completed.
                if (i != 0) {
                    ContentModel previousContentModel = contents.get(i - 1);
                    // Check if the content is a chapter, get the content before the chapter
                    if (previousContentModel.getSub_type_id() == Subtype.CHAPTER.fromId()) {
                        // At i = 1 with a chapter at 0 the index is -1, so the chapter itself
                        // gates the item.
                        int index = i - 2;
                        if (index >= 0) {
                            previousContentModel = contents.get(index);
                        }
                    }
                    updateContentForSelfPaced(content, previousContentModel);
                } else if (previousContent != null) {
                    updateContentForSelfPaced(content, previousContent);
                }
            }
        }
    }

    /**
     * Only ever sets disabled to true and never clears it, so an item that is already disabled
     * stays disabled whatever its predecessor is.
     */
    private void updateContentForSelfPaced(ContentModel currentContent, ContentModel previousContent) {
        // If the previous content is disabled, disable the current content.
        if (previousContent.isDisabled()) {
            currentContent.setDisabled(true);
        } else {
            // If the previous content is not completed, disable the current content.
            if (GeneralUtil.isContentCompleted(previousContent) == false) {
                currentContent.setDisabled(true);
            }
        }
    }

    /**
     * The caller's listener receives the task's result directly; no state in this activity is
     * updated.
     */
    public void getIncompleteData(int countPage, int itemCountPerPage, ApiCallListener listener){
        GetIncompleteContentsV3Task tasks = new GetIncompleteContentsV3Task(activity, countPage, itemCountPerPage, listener);
        tasks.setToken(user.getAuthToken());
        tasks.start();
    }

    /**
     * Sets both the badge through GeneralUtil and the in-app tab badge to the same count. A count
     * of 0 hides the tab badge; any other value, including a negative one, shows it.
     */
    public void updateIncompleteCount(int badgeCount) {
        GeneralUtil.setBadge(activity, badgeCount);

        txtCountNotification.setText(String.valueOf(badgeCount));
        if (badgeCount == 0) {
            txtCountNotification.setVisibility(View.GONE);
        } else {
            txtCountNotification.setVisibility(View.VISIBLE);
        }
    }

    /*Handles redirection when clicking on each of the bottom navigation tabs of the Main Activity*/
    BottomNavigationView.OnNavigationItemSelectedListener OnTabClick(){
       return item -> {
            if (item.getItemId() == R.id.action_journeys) {
                replaceTabFragment(FragmentType.JOURNEY_NAVIGATION);
                return true;
            } else if (item.getItemId() == R.id.action_incomplete) {
                replaceTabFragment(FragmentType.INCOMPLETE);
                return true;
            } else if (item.getItemId() == R.id.action_notification) {
                replaceTabFragment(FragmentType.NOTIFICATION);
                return true;
            } else if (item.getItemId() == R.id.action_live_events) {
                replaceTabFragment(FragmentType.LIVE_EVENTS);
                return true;
            } else if (item.getItemId() == R.id.action_profile) {
                replaceTabFragment(FragmentType.PROFILE_NAVIGATION);
                return true;
            }
            return false;
        };
    }

    /**
     * Builds image-save helpers for the given contents in a background task, then downloads the
     * images. The flip-book flag is read before the task starts and saved as true only in
     * onFinish, so only runs started after one has finished pass true to the task.
     */
    public void downloadContentImages(ArrayList<ContentModel> contents) {
        boolean isInfographicFlipBook = SaveLoadUtil.getBoolean(activity, "KEY_IS_INFOGRAPHIC_FLIP_BOOK");
        (new GenerateSaveContentImagesHelpersTask(contents, user, isInfographicFlipBook, new UiTaskListener() {
            @Override
            public void onFinish(Object resultObject) {
                ArrayList<SaveImageHelperModel> saveImageHelperModels = (ArrayList<SaveImageHelperModel>) resultObject;
                downloadImages(saveImageHelperModels);

                // Set this as we generated images here.
                SaveLoadUtil.saveBoolean(activity, "KEY_IS_INFOGRAPHIC_FLIP_BOOK", true);
            }
        })).execute();
    }

    public void downloadImages(ArrayList<SaveImageHelperModel> saveImageHelperModels) {
        // Log line marking the start of a content image batch.
        GeneralUtil.JRNPrint("IMAGE DOWNLOAD STARTED");

        ImageUtil.downloadImages(activity, saveImageHelperModels);
    }

    // Download the user's splash image as a full screen image.
    private void downloadSplashImage() {
        // Only a URL that is neither null nor empty is downloaded.
        String imageUrl = user.getSplash_image_url();

        if (imageUrl != null && TextUtils.isEmpty(imageUrl) == false) {
            // The helper gets id 0 and is flagged full screen, so ImageUtil treats it differently
            // from content images.
            SaveImageHelperModel model = new SaveImageHelperModel(0, imageUrl);
            model.setFullScreen(true);

            ArrayList<SaveImageHelperModel> models = new ArrayList<>();
            models.add(0, model);

            ImageUtil.downloadImages(activity, models);
        }
    }

    /**
     * Stops the launch trace when the journeys list has loaded, then runs the combined handler if
     * the incomplete list already reported.
     */
    public void onJourneysRecyclerLoaded() {
        FireBaseTraceUtil.stopTrace(activity, "app_launch_trace", user);

        // LOADING FOR RECYCLER ENDS HERE
        isJourneysRecyclerLoaded = true;
        if(isIncompleteRecyclerLoaded){
            onJourneysAndIncompleteTabsLoaded();
        }
    }

    /**
     * Mirror of onJourneysRecyclerLoaded for the incomplete tab; whichever of the two reports
     * second triggers the combined handler.
     */
    public void onIncompleteRecyclerLoaded() {
        // LOADING FOR RECYCLER ENDS HERE
        isIncompleteRecyclerLoaded = true;
        if(isJourneysRecyclerLoaded){
            onJourneysAndIncompleteTabsLoaded();
        }
    }

    /**
     * Resets both flags so a later pair of loads, for example after a refresh, triggers this
     * handler again.
     */
    public void onJourneysAndIncompleteTabsLoaded(){
        isJourneysRecyclerLoaded = false;
        isIncompleteRecyclerLoaded = false;

        // LOADING FOR TAB BAR ENDS HERE.
        hideJourneysLoading();

        if(isDownloadImagesCalled == false) {
            isDownloadImagesCalled = true;
        }
    }

    /**
     * Hides the loading state of the journeys list nested in tab 0, if both the container and the
     * list exist.
     */
    public void hideJourneysLoading(){
        // Hide the loading of the journeys fragment in the first tab.
        JourneysNavigationFragment journeysNavigationFragment = (JourneysNavigationFragment) adapterTabsViewPager.getRegisteredFragment(0);
        if (journeysNavigationFragment != null) {
            JourneysFragment journeysFragment = (JourneysFragment) journeysNavigationFragment.getChildFragmentManager().findFragmentByTag(FragmentType.JOURNEYS.toString());

            if (journeysFragment != null) {
                journeysFragment.hideLoading();
            }
        }
    }

    /**
     * Moves the pager to the page for a tab: 0 for journeys, 1 for incomplete, 2 for notifications
     * or live events, 3 for profile. Reselecting journeys while on page 0 pops one entry from its
     * nested back stacks and refreshes the list only if something was popped. Switching to
     * journeys from another page jumps without animation and always refreshes. Profile behaves the
     * same way, but switching to it reloads the coworkers.
     */
    public void replaceTabFragment(FragmentType fragmentType) {
        if (fragmentType == FragmentType.JOURNEY_NAVIGATION) {
            // Guards the early case where the tab bar fires before initializeUI has set the pager
            // and adapter.
            if (viewPager == null || adapterTabsViewPager == null) {
                return;
            }

            if (viewPager.getCurrentItem() == 0) {
                JourneysNavigationFragment journeysNavigationFragment = (JourneysNavigationFragment) adapterTabsViewPager.getRegisteredFragment(0);
                if (journeysNavigationFragment != null && onBackPressed(journeysNavigationFragment.getChildFragmentManager())) {
                    JourneysFragment journeysFragment = (JourneysFragment) journeysNavigationFragment.getChildFragmentManager().findFragmentByTag(FragmentType.JOURNEYS.toString());
                    if (journeysFragment != null) {
                        journeysFragment.refreshByNotification();
                    }
                }
            } else {
                viewPager.setCurrentItem(0, false);

                // When clicked to journeys tab, refresh the page.
                JourneysNavigationFragment journeysNavigationFragment = (JourneysNavigationFragment) adapterTabsViewPager.getRegisteredFragment(0);
                if (journeysNavigationFragment != null) {
                    JourneysFragment journeysFragment = (JourneysFragment) journeysNavigationFragment.getChildFragmentManager().findFragmentByTag(FragmentType.JOURNEYS.toString());
                    if (journeysFragment != null) {
                        journeysFragment.refreshByNotification();
                    }
                }
            }
        } else if (fragmentType == FragmentType.INCOMPLETE) {
            if (this.viewPager.getCurrentItem() != 1) {
                this.viewPager.setCurrentItem(1, false);
            }
        } else if (fragmentType == FragmentType.NOTIFICATION || fragmentType == FragmentType.LIVE_EVENTS) {
            this.viewPager.setCurrentItem(2, false);
        } else if (fragmentType == FragmentType.PROFILE_NAVIGATION) {
            if (this.viewPager.getCurrentItem() == 3) {
                ProfileNavigationFragment profileNavigationFragment = (ProfileNavigationFragment) (adapterTabsViewPager.getRegisteredFragment(3));
                if (profileNavigationFragment != null) {
                    onBackPressed(profileNavigationFragment.getChildFragmentManager());
                }
            } else {
                this.viewPager.setCurrentItem(3, false);

                // When clicked to Profile tab, refresh the coworkers.
                ProfileNavigationFragment profileNavigationFragment = (ProfileNavigationFragment) adapterTabsViewPager.getRegisteredFragment(3);
                ProfileFragment profileFragment = (ProfileFragment) profileNavigationFragment.getChildFragmentManager().findFragmentByTag(FragmentType.PROFILE.toString());
                if (profileFragment != null) {
                    profileFragment.getCoworkers();
                }
            }
        }
    }

    /**
     * Shows the force-update popup once, posted to the root view so it appears after the current
     * layout pass. Only its accept button acts, opening the Play Store; dismiss and close do
     * nothing.
     */
    void showForceUpdatePopup() {
        if (isForceUpdatePopupVisible)
            return;

        isForceUpdatePopupVisible = true;

        View rootView = findViewById(R.id.pnlMain);
        rootView.post(new Runnable() {
            @Override
            public void run() {
                PopupUtil.showPopUp(activity, getString(R.string.ForceUpdateTitle), getString(R.string.ForceUpdateDesc)
                        , getString(R.string.GoPlayStore), false, new PopupListener() {
                            @Override
                            public void Accept_Clicked() {
                                NavigationUtil.goPlayStore(MainActivity.this);
                            }

                            @Override
                            public void Dismiss() {
                            }

                            @Override
                            public void Close_Clicked() {
                            }
                        });
            }
        });
    }

    /**
     * A child screen returns RESULT_FIRST_USER with the changed content under extra "3". On the
     * incomplete tab the matching item is found in that tab's list, and if the tab fragment is
     * missing the returned content is used as is. On any other tab it is found among the loaded
     * journeys. The result then goes to both the incomplete and contents fragments. Analytics are
     * submitted on every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_FIRST_USER && data != null) {
            // Get updated content
            ContentModel updatedContent = (ContentModel) data.getSerializableExtra("3");
            if (updatedContent != null) {
                ContentModel content;
                if (bottomNavigationView.getSelectedItemId() == R.id.action_incomplete) {
                    IncompleteFragment incompleteFragment = (IncompleteFragment) adapterTabsViewPager.getRegisteredFragment(1);
                    content = incompleteFragment != null ? GeneralUtil.updateContent(updatedContent, incompleteFragment.getDataIncomplete().getData()) : updatedContent;
                } else {
                    // The raw List cast lets the journeys list go into the same updateContent
                    // helper used for the incomplete list.
                    content = GeneralUtil.updateContent(updatedContent, (List) getJourneys());
                }

                // Update the fragments with the updated content.
                if (content != null) {
                    updateIncompleteFragment(content);
                    updateContentsFragment(content);
                }
            }
        }

        GeneralUtil.submitAnalytics(MainActivity.this);
    }

    /*gets an updated content that have been completed by the user, then passes the data to incomplete fragment*/
    public void updateIncompleteFragment(ContentModel updatedContent) {
        if (adapterTabsViewPager == null || updatedContent == null)
            return;

        IncompleteFragment incompleteFragment = (IncompleteFragment) adapterTabsViewPager.getRegisteredFragment(1);
        if (incompleteFragment != null) {
            // If a journey is self paced journey, enable the next incomplete content.
            incompleteFragment.updateForPacedJourney(updatedContent);

            // Remove the updated content from the incomplete fragment
            incompleteFragment.removeContent(updatedContent);
        }
    }

    /*gets an updated content that have been completed by the user, then passes the data to content fragment*/
    public void updateContentsFragment(ContentModel updatedContent) {
        if (adapterTabsViewPager == null || updatedContent == null)
            return;

        JourneysNavigationFragment journeysNavigationFragment = (JourneysNavigationFragment) adapterTabsViewPager.getRegisteredFragment(0);
        if (journeysNavigationFragment != null) {
            ContentsFragment contentsFragment = (ContentsFragment) journeysNavigationFragment.getChildFragmentManager().findFragmentByTag(FragmentType.CONTENTS.toString());

            if (contentsFragment != null) {
                contentsFragment.updateMarkAsReadFromIncomplete(updatedContent);
                contentsFragment.updateForPacedJourney(updatedContent);

                if (updatedContent.isCompletedNow()) {
                    contentsFragment.increaseContentProgress();
                    // Reset so that the progress is increased only once.
                    updatedContent.setCompletedNow(false);
                }
            }
        }
    }

    /**
     * Hands the stored employee deep link to the profile page and selects the profile tab. When
     * the page or its nested profile fragment does not exist yet, nothing happens here and the
     * link stays in deepLinkEmployee for later readers.
     */
    public void updateProfileFragment() {
        ProfileNavigationFragment profileNavigationFragment = (ProfileNavigationFragment) adapterTabsViewPager.getRegisteredFragment(3);

        if (profileNavigationFragment != null) {
            ProfileFragment profileFragment = (ProfileFragment) profileNavigationFragment.getChildFragmentManager().findFragmentByTag(FragmentType.PROFILE.toString());
            if (profileFragment != null) {
                profileFragment.handleDeepLink();

                // Selecting the profile tab programmatically.
                bottomNavigationView.setSelectedItemId(R.id.action_profile);
            }
        }
    }

    /*Reduces the number shown on the incomplete badge by one.*/
    public void decreaseUnreadCount() {
        int currentCount = Integer.parseInt(txtCountNotification.getText().toString());
        updateIncompleteCount(currentCount - 1);
    }

    /**
     * Builds notificationNavigation from push extras when there is no action_type extra. With
     * item_id "12" and journey_id "3" it returns a CONTENT target for journey 3 with item 12. With
     * only journey_id "3" it returns a JOURNEY target for journey 3. item_id without journey_id,
     * or an id of -1, gives null. Because the extras are removed, a second call on the same intent
     * returns null.
     */
    public AutoNavigationModel updateNotificationNavigationModel() {
        Intent intent = getIntent();

        String journey_id = null;
        String item_id = null;
        int journeyId = -1;
        int journeyItemId = -1;

        if (intent.hasExtra("action_type") == false) {
            if (intent.hasExtra("item_id")) {
                journey_id = intent.getStringExtra("journey_id");
                intent.removeExtra("journey_id");

                item_id = intent.getStringExtra("item_id");
                intent.removeExtra("item_id");
                if (journey_id != null) {
                    journeyId = Integer.parseInt(journey_id);
                    if (item_id != null) {
                        journeyItemId = Integer.parseInt(item_id);
                    }
                } else {
                    return null;
                }

                if (journeyId != -1) {
                    notificationNavigation = new AutoNavigationModel(NotificationNavigationType.CONTENT, journeyId);

                    if (journeyItemId != -1) {
                        notificationNavigation.setContentItemId(journeyItemId);
                    }

                    return notificationNavigation;
                }
            } else if (intent.hasExtra("journey_id")) {
                journey_id = intent.getStringExtra("journey_id");

                if (journey_id != null) {
                    intent.removeExtra("journey_id");
                    journeyId = Integer.parseInt(journey_id);

                    if (journeyId != -1) {
                        notificationNavigation = new AutoNavigationModel(NotificationNavigationType.JOURNEY, journeyId);
                        return notificationNavigation;
                    }
                } else {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Searches only the activity's own fragment manager, not the child managers of the tab pages.
     */
    public Fragment findFragment(FragmentType fragmentType){
        return getSupportFragmentManager().findFragmentByTag(fragmentType.toString());
    }

    /**
     * Returns the journey with the earliest activation date, or null for an empty list. A journey
     * replaces the current pick only when it is strictly earlier, so on equal dates the first one
     * in the list wins; for dates 2, 1, 1 the second journey is returned.
     */
    public JourneyModel findOldestJourney(){
        // Getting the oldest activated journey.
        JourneyModel oldestJourney = null;

        for (JourneyModel journey : getJourneys()) {
            if (oldestJourney != null) {
                Date journeyDate = TimeUtil.textToDate(journey.getActivation_date());
                Date oldestJourneyDate = TimeUtil.textToDate(oldestJourney.getActivation_date());


                if (oldestJourneyDate.after(journeyDate) == false) {
                    continue;
                }
            }

            oldestJourney = journey;
        }

        return oldestJourney;
    }

    /**
     * Assumes journeysData and its data are non-null; getJourneysData checks journeysData before
     * calling this.
     */
    public PagingMetaModel getMeta(JourneysMainResultModel journeysData){
        return journeysData.getData().getMeta();
    }

    /**
     * Linear search that returns the first progress entry for the journey id, or null when
     * progress has not loaded or no entry matches.
     */
    public ContentProgressModel getContentProgress(int JourneyId) {
        if(progressContents == null){
            return null;
        }

        ArrayList<ContentProgressModel> contentProgresses = progressContents.getData().getData();
        for (int i = 0; i < contentProgresses.size(); i++) {
            ContentProgressModel contentProgress = contentProgresses.get(i);
            if(contentProgress.getJourney_id() == JourneyId){
                return contentProgress;
            }
        }

        return null;
    }

    /**
     * Returns the stored list itself, so callers that add to it change journeysData. Before
     * journeys load it returns a new empty list that is not stored, so additions to that one are
     * lost.
     */
    public ArrayList<JourneyModel> getJourneys(){
        if(journeysData != null && journeysData.getData() != null && journeysData.getData().getData() != null){
            return journeysData.getData().getData().getJourneys();
        }
        return new ArrayList<>();
    }

    /**
     * Null, not an empty list, until a completion-rate response has been stored.
     */
    public ArrayList<JourneyCompletionRateModel> getJourneyCompletionRates(){
        if(journeysCompletionData != null && journeysCompletionData.getData() != null){
            return journeysCompletionData.getData().getData();
        }
        return null;
    }

    /**
     * Same earliest-date rule as findOldestJourney, applied to a journey's contents; returns null
     * for a null journey or a journey without contents.
     */
    public ContentModel findOldestContent(JourneyModel journeyModel){
        ContentModel oldestContent = null;
        if (journeyModel == null || journeyModel.getContents() == null) {
            return oldestContent;
        }

        for (ContentModel content : journeyModel.getContents()) {
            if (oldestContent != null) {
                Date contentDate = TimeUtil.textToDate(content.getActivation_date());
                Date oldestContentDate = TimeUtil.textToDate(oldestContent.getActivation_date());

                if (oldestContentDate.after(contentDate) == false) {
                    continue;
                }
            }

            oldestContent = content;
        }

        return oldestContent;
    }

    /**
     * When the user's flag is 1, posts the privacy policy popup after layout. Accepting sends the
     * approval; on success the flag is cleared and the user is saved, so the popup is not shown at
     * the next start. An approval error shows the server message and closes the activity, as does
     * closing the popup.
     */
    private void checkPrivacyPolicy() {
        if (user.getIs_privacy_policy_needed() == 1) {
            View rootView = findViewById(R.id.pnlMain);
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    PopupUtil.showPrivacyPolicyPopup(activity, user.getPrivacy_policy_url(), new PopupListener() {
                        @Override
                        public void Accept_Clicked() {
                            PostPrivacyPolicyApprovedTask task = new PostPrivacyPolicyApprovedTask(activity, new ApiCallListener() {
                                @Override
                                public void OnSuccess(Object resultObject) {
                                    user.setIs_privacy_policy_needed(0);
                                    SaveLoadUtil.saveUser(activity, user, null);
                                }

                                @Override
                                public void OnError(BaseResultModel resultModel) {
                                    Toast.makeText(activity, resultModel.getStatusMessage(), Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                            task.setToken(user.getAuthToken());
                            task.start();
                        }

                        @Override
                        public void Dismiss() {

                        }

                        @Override
                        public void Close_Clicked() {
                            finish();
                        }
                    });
                }
            });
        }
    }

    /**
     * The saved state holds the process id from the last onSaveInstanceState. If it was saved as
     * 12345 and the process now has id 23456, the process has been recreated, so the app restarts
     * from SplashActivity in a cleared task and this activity finishes. A null bundle, or the same
     * id after a configuration change, continues normally.
     */
    private boolean isGarbageCollectedHandled(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            if (String.valueOf(android.os.Process.myPid()).equals(savedInstanceState.getString("1")) == false) {
                Intent intent = new Intent(activity, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written for isGarbageCollectedHandled, which compares it with the current process id on
        // the next onCreate.
        outState.putString("1", String.valueOf(android.os.Process.myPid()));
    }

    // Function to recursively handle backstack for nested fragments
    private boolean onBackPressed(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            // Check if the fragmentManager has a backstack
            if (fragmentManager.getBackStackEntryCount() > 0) {
                // Pop the last entry from the backstack
                fragmentManager.popBackStack();
                return true;
            } else {
                // Iterate through all fragments and check their backstack
                List<Fragment> fragments = fragmentManager.getFragments();
                if (fragments.size() > 0) {
                    for (Fragment fragment : fragments) {
                        // Fragments that are null or not visible are skipped, so their nested
                        // stacks are left alone.
                        if (fragment != null && fragment.isVisible()) {
                            // Recursively call onBackPressed for the fragment's child FragmentManager
                            if (onBackPressed(fragment.getChildFragmentManager())) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // Check if any fragment's back stack consumed the back press
        if (onBackPressed(getSupportFragmentManager()) == false) {
            // If no fragment handled the back press, call super.onBackPressed()
            super.onBackPressed();
        }
    }

    /**
     * When no journey is selected this starts a journeys request for page 0 and returns null at
     * once; that request does not itself set selectedJourney.
     */
    public JourneyModel getSelectedJourney() {
        if (selectedJourney == null) {
            getJourneysData(0, 10, null);
        }

        return selectedJourney;
    }

    public void setSelectedJourney(JourneyModel selectedJourney) {
        this.selectedJourney = selectedJourney;
    }

    public DeeplinkLinkEmployee getDeepLinkEmployee() {
        return deepLinkEmployee;
    }

    public void setDeepLinkEmployee(DeeplinkLinkEmployee deepLinkEmployee) {
        this.deepLinkEmployee = deepLinkEmployee;
    }

    public AutoNavigationModel getNotificationNavigation() {
        return notificationNavigation;
    }

    public void setNotificationNavigation(AutoNavigationModel notificationNavigation) {
        this.notificationNavigation = notificationNavigation;
    }

    /**
     * Returns the user loaded from storage in onCreate, or the one last given to setUser.
     */
    public UserModel getUser_2() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public boolean isFirebaseTokenRegisterCalled() {
        return isFirebaseTokenRegisterCalled;
    }

    public void setFirebaseTokenRegisterCalled(boolean firebaseTokenRegisterCalled) {
        isFirebaseTokenRegisterCalled = firebaseTokenRegisterCalled;
    }

    public JourneysMainResultModel getJourneysData() {
        return journeysData;
    }

    public void setJourneysData(JourneysMainResultModel journeysData) {
        this.journeysData = journeysData;
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    public void setInitialized(boolean initialized) {
        isInitialized = initialized;
    }
}
