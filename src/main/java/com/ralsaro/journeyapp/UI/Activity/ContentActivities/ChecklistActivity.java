/*
 * Shows a checklist content item over a user-chosen background and lets the user tick items and
 * save the result. onCreate binds the views, hides Save, and starts the background load and the
 * content fetch. initializeUI builds the list adapter from the content's items and any saved
 * result. Each tap flips one item's state. A delayed check then expands Save, and once every item
 * is done it plays the thumbs-up animation. Save sends every item's state with the elapsed time,
 * and Back reports the checked share as a progress percentage.
 */
package com.ralsaro.journeyapp.UI.Activity.ContentActivities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ralsaro.journeyapp.Adapters.ChecklistOptionsRecyclerAdapter;
import com.ralsaro.journeyapp.Animations.ThumsUpAnimation;
import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener;
import com.ralsaro.journeyapp.Models.RequestModels.Checklist.ChecklistResultItemRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.Checklist.ChecklistResultRequestModel;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.CheckListItemModel;
import com.ralsaro.journeyapp.Models.ResultModels.ResultItemModel;
import com.ralsaro.journeyapp.Models.ResultModels.ResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.UserModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.PostChecklistResultTask;
import com.ralsaro.journeyapp.Utils.AnimationUtil;
import com.ralsaro.journeyapp.Utils.BooleanUtil;
import com.ralsaro.journeyapp.Utils.DimensionUtil;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.ImageUtil;
import com.ralsaro.journeyapp.Utils.SaveImageHelperModel;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;
import com.ralsaro.journeyapp.Utils.StringUtil;

import java.io.File;
import java.util.ArrayList;

public class ChecklistActivity extends BaseContentActivity {
    private ImageView imgBackground;
    // Holds the background target, which the image loader keeps only weakly.
    private Target backgroundTarget;

    private TextView txtDescription;

    private RecyclerView recyclerView;

    /**
     * Starts hidden. It expands after a tap's delayed check and collapses again once a save
     * request finishes, whether it succeeded or failed.
     */
    private View btnSave;
    private View btnBug;
    private ChecklistOptionsRecyclerAdapter adapterChecklist;

    /**
     * Lets the anonymous listeners and targets below reach the activity, where a bare this would
     * mean the inner object.
     */
    private ChecklistActivity activity = this;

    private ThumsUpAnimation animation;

    /**
     * Shown while a save request is in flight and hidden again by either result callback.
     */
    private View pnlLoading;

    // The one completion check still waiting to run, if any.
    private Runnable pendingCompletionCheck;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_checklist);

        imgBackground = findViewById(R.id.imgBackground);
        txtDescription = findViewById(R.id.txtDescription);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        animation = new ThumsUpAnimation(this);

        pnlLoading = findViewById(R.id.pnlLoading);



        btnSave = findViewById(R.id.btnSave);
        btnBug = findViewById(R.id.btnBug);

        // There is nothing to save until the user changes an item, so Save stays out of the layout
        // until the first tap.
        btnSave.setVisibility(View.GONE);


        initializeBackground();
        getContentDetails();
    }

    /**
     * Reads the already-fetched content, so content must be set before this runs. It also creates
     * adapterChecklist, which the click handler, the completion check, postResults and
     * onBackPressed all read.
     */
    void initializeUI() {


        txtDescription.setText(content.getDescription());

        final ArrayList<CheckListItemModel> items = content.getChecklist().getItems();
        ArrayList<ResultItemModel> result = new ArrayList<>();

        // no saved result yet: start with an empty result for every item
        if (content.getResult() == null || content.getResult().size() == 0) {

            // Fresh results are built in item order with only the item id set, so result i matches
            // item i. For example, three items give three results.
            for (int i = 0; i < items.size(); i++) {

                ResultItemModel resultItemModel = new ResultItemModel();
                resultItemModel.setItem_id(items.get(i).getId());

                result.add(resultItemModel);
            }
        } else {

            // Only the first saved result is used; any later ones are ignored.
            result = content.getResult().get(0).getItems();
        }
        adapterChecklist = new ChecklistOptionsRecyclerAdapter(this, items, result, RecyclerItemClick());
        recyclerView.setAdapter(adapterChecklist);

        // Posted rather than run now, so the reset to the top happens after the adapter and layout
        // changes queued above.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.scrollView).scrollTo(0, 0);
            }
        });


        btnSave.setOnClickListener(onBtnSaveClicked());
        btnBug.setOnClickListener(onBtnBugClick());


    }


    /**
     * Each tap flips the tapped row's state and redraws just that row. The delayed completion
     * check follows.
     */
    private RecyclerItemClickListener RecyclerItemClick() {
        return new RecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // Get the item and its result by position
                adapterChecklist.getItem(position);
                ResultItemModel resultItem = adapterChecklist.getResultItem(position);

                // toInverse flips the stored state, so a checked item becomes unchecked and the
                // reverse.
                resultItem.setState(BooleanUtil.toInverse(resultItem.getState()));


                // Set before the redraw request below, so the rebinding of this row can read it.
                adapterChecklist.isClick = true;

                adapterChecklist.notifyItemChanged(position);

                // The 900 ms delay lets the row change show before Save expands and completion is
                // checked. A new tap replaces the run still waiting, so completion is acted on once.
                recyclerView.removeCallbacks(pendingCompletionCheck);
                pendingCompletionCheck = new Runnable() {
                    @Override
                    public void run() {

                        AnimationUtil.expand(btnSave);
                        if (isChecklistCompleted()) {
                            animation.startAnimation();
                            showQuizOrRateDialog();
                        }

                    }
                };
                recyclerView.postDelayed(pendingCompletionCheck, 900);
            }
        };



     }


    /**
     * Walks every result and stops at the first one that does not read as true. An empty list
     * counts as completed.
     */
    private boolean isChecklistCompleted(){

        ArrayList<ResultItemModel> results = adapterChecklist.getResults();

        for (int i = 0; i <   results.size(); i ++){
            if (!BooleanUtil.toBoolean( results.get(i).getState()) )
                return false;

        }

        return true;
    }


    /**
     * Shows the loading panel, records the result on the local content and sends it to the server.
     * The local record is replaced before the request goes out, so it holds the new states even if
     * the post later fails.
     */
    private void postResults(){

        pnlLoading.setVisibility(View.VISIBLE);


        ArrayList<ResultModel> results = new ArrayList<>();


        // A single result with score 0 wraps the adapter's item results. It becomes the content's
        // only saved result, which initializeUI reads back at index 0.
        ResultModel resultModel = new ResultModel();
        resultModel.setScore(0);

        results.add(resultModel);



        // create request model
        ChecklistResultRequestModel model = new ChecklistResultRequestModel();
        model.setContentId(content.getId());

        // create and add checklist result to request
        ArrayList<ChecklistResultItemRequestModel> checklistResultItems = new ArrayList<>();


        ArrayList<ResultItemModel> resultItems =  adapterChecklist.getResults();

        // Each request item copies the id and raw state of one result item, keeping the adapter's
        // order.
        for (ResultItemModel result : resultItems){
            ChecklistResultItemRequestModel checklistItem = new ChecklistResultItemRequestModel();
            checklistItem.setId(result.getItem_id());
            checklistItem.setIsChecked(result.getState());

            checklistResultItems.add(checklistItem);

        }

        resultModel.setItems(resultItems);
        content.setResult(results);

        model.setItems(checklistResultItems);
        // Elapsed time comes from the base class's timer as total seconds, formatted as a time
        // string by StringUtil.
        model.setDuration(StringUtil.secondsToTimeString( timerHandler.getTotalSeconds()));
        model.setJourneyItemId(content.getJourney_item_id());


        // Both outcomes end the same way: Save collapses and the loading panel hides. The next tap
        // expands Save again.
        PostChecklistResultTask postChecklistResultTask = new PostChecklistResultTask(this, new ApiCallListener() {
            @Override
            public void OnSuccess(Object result) {

                if (btnSave != null )

                {
                    AnimationUtil.collapse(btnSave);
                    pnlLoading.setVisibility(View.GONE);

                }

            }

            @Override
            public void OnError(BaseResultModel result) {
                if (btnSave != null) {
                    AnimationUtil.collapse(btnSave);
                    pnlLoading.setVisibility(View.GONE);

                }
            }
        }
        );

        postChecklistResultTask.setRequest(model);
        // The request is authorised with the stored user's token, read fresh for this call.
        postChecklistResultTask.setToken(SaveLoadUtil.getUser(this).getAuthToken());
        postChecklistResultTask.start();


    }


    /**
     * Picks the background in three steps. A copy saved earlier on the device comes first, then a
     * download of the user's custom image. With no customization, a fixed window drawable replaces
     * the image view.
     */
    private void initializeBackground() {

        final UserModel user = SaveLoadUtil.getUser(activity);

        if (user.getCustomization() != null) {

            final String url = user.getCustomization().getMobile_background();


            //  get the saved background from the folder
            String path = GeneralUtil.GetImageFolderPath(url, activity);

            File f = new File(path);
            if (f.exists()) {


                Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                // A file that exists but does not decode falls through to the download below.
                if (bitmap != null) {
                    imgBackground.setImageBitmap(bitmap);
                    return;
                }

            }


            // Keeping the target in a field holds it alive for the whole load. If loading fails,
            // nothing is set and the image view stays as the layout left it.
            Picasso.get().load(url).into(backgroundTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap analyticsLogo, Picasso.LoadedFrom from) {


                    // Scaled to the screen size before display, and that scaled bitmap is what
                    // gets saved to file.
                    Bitmap bitmap = ImageUtil.resizeBitmapForBackground(analyticsLogo, DimensionUtil.getScreenWidth(activity), DimensionUtil.getScreenHeight(activity));
                    imgBackground.setImageBitmap(bitmap);

                    SaveImageHelperModel imgModel = new SaveImageHelperModel(0, url);
                    ImageUtil.saveImageToFile(activity, imgModel, bitmap, null);


                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        } else {

            // Without customization the image view is removed and the window itself carries the
            // default background.
            imgBackground.setVisibility(View.GONE);
            getWindow().setBackgroundDrawableResource(R.drawable.background_manager_new_hire);


        }
    }


    @Override
    protected void onDestroy() {
        // A check still waiting would open its dialog on the closed screen.
        recyclerView.removeCallbacks(pendingCompletionCheck);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When the base class reports the screen is not ready, it closes without reporting
        // progress. The math below reads adapterChecklist, which only initializeUI creates.
        if (!isInitialized()) {
            super.onBackPressed();
            return;
        }


        ArrayList<ResultItemModel> resultItems = adapterChecklist.getResults();

        int countOfCompleted = 0;


        for (ResultItemModel item : resultItems){

            if (BooleanUtil.toBoolean(item.getState())){
                countOfCompleted ++ ;
            }

        }

        // Each checked item is worth 100 divided by the item count, truncated at the end: 2 of 3
        // checked gives 2 × 33.33 = 66. With no items the share is infinite, the product is NaN
        // and the int cast yields 0.
        float percentPerCompletedItem = 100f / resultItems.size();

        int completionPercentage = (int) (countOfCompleted * percentPerCompletedItem);

        setContentProgress(completionPercentage);


        super.onBackPressed();

    }

    /**
     * Save sends the current states without checking completion, so a partly ticked list can be
     * saved.
     */
    private View.OnClickListener onBtnSaveClicked() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                postResults();
            }
        };
    }



}
