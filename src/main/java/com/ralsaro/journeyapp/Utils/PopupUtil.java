/*
 * Builds and shows the app's popups, almost all as bottom-sheet dialogs inflated from layout
 * resources, and reports user choices back through the caller's listener interfaces. Each public
 * method works the same way: it inflates a layout, wraps it in a dialog and shows it, looks up the
 * child views, fills in text, then attaches click and dismiss listeners. State that must change
 * inside those listeners, such as the selected participant group or feedback option, is kept in
 * final one-element arrays that the anonymous classes capture. Several methods return the dialog,
 * or a holder with its progress bar, so the caller can dismiss or update it later. Some also force
 * the sheet into the expanded state, and one shows an anchored PopupWindow instead.
 */
package com.ralsaro.journeyapp.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.ralsaro.journeyapp.Adapters.ParticipantGroupsRecyclerAdapter;
import com.ralsaro.journeyapp.Enums.RateType;
import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.CreateLiveEventPopUpListener;
import com.ralsaro.journeyapp.Interfaces.PopUpAddContactListener;
import com.ralsaro.journeyapp.Interfaces.PopUpEnterJourneyCodeListener;
import com.ralsaro.journeyapp.Interfaces.PopUpImageListener;
import com.ralsaro.journeyapp.Interfaces.PopUpRateListener;
import com.ralsaro.journeyapp.Interfaces.PopupListener;
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener;
import com.ralsaro.journeyapp.Models.RequestModels.PostFeedbackRequestModel;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentModel;
import com.ralsaro.journeyapp.Models.ResultModels.CoworkerModel;
import com.ralsaro.journeyapp.Models.ResultModels.LiveEventModel;
import com.ralsaro.journeyapp.Models.ResultModels.ParticipantGroupModel;
import com.ralsaro.journeyapp.Models.UploadVideo.UploadVideoPopUpHolderModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.PostFeedbackTask;
import com.ralsaro.journeyapp.Views.MyBottomSheetDialog;
import com.ralsaro.journeyapp.Views.ObservableWebView;
import com.ralsaro.journeyapp.Views.ThreeDButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Has only static methods and no fields, so each popup's state lives in locals captured by that
 * popup's own listeners.
 */
public class PopupUtil {
    //region Show PopUp
    public static void showPopUp(Context context, String title, String desc, String confirmButtonText, PopupListener listener) {
        // Single-button form: passing null as the close text hides the close button, and the
        // dialog stays closeable.
        showPopUpDefault(context, title, desc, null, confirmButtonText, true, listener);
    }

    /**
     * Single-button form where the caller chooses closeable; false also turns off cancelable, so
     * back press and taps outside do not dismiss the sheet.
     */
    public static void showPopUp(Context context, String title, String desc, String confirmButtonText, boolean closeable, PopupListener listener) {
        showPopUpDefault(context, title, desc, null, confirmButtonText, closeable, listener);
    }

    /**
     * Two-button form that is always closeable; a null closeButtonText would still fall back to
     * the single-button layout.
     */
    public static void showPopUp(Context context, String title, String desc, String closeButtonText, String confirmButtonText, PopupListener listener) {
        showPopUpDefault(context, title, desc, closeButtonText, confirmButtonText, true, listener);
    }

    /**
     * Full form; every showPopUp overload funnels into showPopUpDefault with the same argument
     * order.
     */
    public static void showPopUp(Context context, String title, String desc, String closeButtonText, String confirmButtonText, boolean closeable, PopupListener listener) {
        showPopUpDefault(context, title, desc, closeButtonText, confirmButtonText, closeable, listener);
    }

    /**
     * Shared body of every showPopUp overload. The close and accept buttons both dismiss before
     * calling the listener, and the dismiss listener also fires for back press or outside taps
     * when closeable allows them.
     */
    private static void showPopUpDefault(final Context context, String title, String desc, String closeButtonText, String confirmButtonText, boolean closeable, final PopupListener listener) {
        // Returns without showing anything when the context is a finishing activity, so no dialog
        // window is attached to an activity that is going away.
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.pop_up_default, null);

        // The dialog is shown before its views are filled in; the texts and listeners below apply
        // to the already visible sheet.
        final MyBottomSheetDialog dialog = new MyBottomSheetDialog(context);
        dialog.setContentView(popupView);
        dialog.show();
        dialog.setClosable(closeable);
        dialog.setCancelable(closeable);

        TextView txtTitle = (TextView) popupView.findViewById(R.id.txtTitle);
        TextView txtDescription = (TextView) popupView.findViewById(R.id.txtDescription);
        TextView btnClose = (TextView) popupView.findViewById(R.id.btnClose);
        TextView btnAccept = (TextView) popupView.findViewById(R.id.btnAccept);

        //set texts
        txtTitle.setText(title);
        txtDescription.setText(desc);
        // A null closeButtonText is still passed to setText here, and the button is only hidden
        // afterwards, in the null check below.
        btnClose.setText(closeButtonText);
        btnAccept.setText(confirmButtonText);

        // With no close text the close button is removed from layout (GONE). The accept button's
        // margins are also zeroed, so it does not keep spacing that the layout gave it.
        if (closeButtonText == null) {
            btnClose.setVisibility(View.GONE);

            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) btnAccept.getLayoutParams();
            marginLayoutParams.setMargins(0, 0, 0, 0);
            btnAccept.requestLayout();
        }

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismissing first means the dismiss listener below also runs, so the caller
                // receives Dismiss as well as Close_Clicked.
                dialog.dismiss();
                listener.Close_Clicked();

            }
        });

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // As with close, the caller receives Accept_Clicked and also Dismiss through the
                // dismiss listener.
                dialog.dismiss();
                listener.Accept_Clicked();

            }
        });

        // Runs on every dismissal, whether from a button, back press or an outside tap. Callers
        // that only care about the button result must tolerate this extra Dismiss call.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                dialog.dismiss();
                listener.Dismiss();
            }
        });
    }
    //endregion

    public static BottomSheetDialog showPopUpCreateOrEditLiveEvent(Context context, String title, ArrayList<ParticipantGroupModel> participantGroups,
                                                                   boolean isCreate, LiveEventModel editLiveEvent,
                                                                   final CreateLiveEventPopUpListener listener) {
        // Shows the create/edit live event sheet. The caller must pass a non-null editLiveEvent
        // whenever isCreate is false, because its group id and starting date are read in that
        // case. Save reports the chosen group and the picker's date, and delete exists only in
        // edit mode.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.pop_up_create_live_event, null);

        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(popupView);
        dialog.show();

        TextView txtTitle = popupView.findViewById(R.id.txtTitle);
        View btnDate = popupView.findViewById(R.id.btnDate);
        final TextView txtDate = popupView.findViewById(R.id.txtDate);
        TextView btnSave = popupView.findViewById(R.id.btnSave);
        LinearLayout btnDelete = popupView.findViewById(R.id.btnDelete);
        final View pnlDateTime = popupView.findViewById(R.id.pnlDateTime);
        final SingleDateAndTimePicker dateAndTimePicker = popupView.findViewById(R.id.single_day_picker);
        final View pnlParticipants = popupView.findViewById(R.id.pnlParticipants);
        RecyclerView recyclerParticipants = popupView.findViewById(R.id.recyclerParticipants);
        final TextView txtSelectedParticipantGroup = popupView.findViewById(R.id.txtSelectedParticipantGroup);
        View btnParticipants = popupView.findViewById(R.id.btnParticipants);

        // One-element array so the adapter's click listener and the save button can both read and
        // replace the current group selection.
        final ParticipantGroupModel[] selectedParticipantGroup = {null};

        // Tapping a row makes that group the selection, shows its name and folds the list away.
        // The position is looked up in the same participantGroups list the adapter was built from.
        ParticipantGroupsRecyclerAdapter participantGroupsRecyclerAdapter = new ParticipantGroupsRecyclerAdapter(context, participantGroups, new RecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedParticipantGroup[0] = participantGroups.get(position);

                txtSelectedParticipantGroup.setText(selectedParticipantGroup[0].getName());

                AnimationUtil.collapse(pnlParticipants);
            }
        });
        recyclerParticipants.setAdapter(participantGroupsRecyclerAdapter);
        recyclerParticipants.setLayoutManager(new LinearLayoutManager(context));

        txtTitle.setText(title);

        // In create mode there is nothing to delete, and the first group is preselected when the
        // list is non-empty; an empty or null list leaves the selection null.
        if (isCreate) {
            btnDelete.setVisibility(View.GONE);

            if (participantGroups != null && participantGroups.size() > 0) {
                selectedParticipantGroup[0] = participantGroups.get(0);
            }
        } else {
            // In edit mode the group whose id equals the event's as_user_group_id is preselected,
            // and the first match wins. If no id matches, the selection stays null and the label
            // keeps its layout text.
            if (participantGroups != null && participantGroups.size() > 0) {
                int as_user_group_id = editLiveEvent.getAs_user_group_id();
                for (int i = 0; i < participantGroups.size(); i++) {
                    ParticipantGroupModel participantGroupModel = participantGroups.get(i);
                    if (participantGroupModel.getId() == as_user_group_id) {
                        selectedParticipantGroup[0] = participantGroupModel;
                        break;
                    }
                }
            }

            // The delete listener is only attached in edit mode; in create mode the button is
            // hidden instead.
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    listener.deleteClicked();

                }
            });
        }

        // The label is only overwritten when a group was preselected above.
        if (selectedParticipantGroup[0] != null) {
            txtSelectedParticipantGroup.setText(selectedParticipantGroup[0].getName());
        }

        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);

        // round up to the next quarter hour, then add another 15 mins
        int roundBy = 15;
        // An exact quarter leaves the time unchanged. Otherwise, for example, 10:07 has remainder
        // 7, so minutes become 7 + 8 + 15 = 30, giving 10:30; 10:52 gives 52 + 23 = 75, which
        // wraps to 11:15 through the hours++ branch.
        int remainder = minutes % roundBy;
        if (remainder != 0) {
            minutes += roundBy - remainder + roundBy;
            if (minutes >= 60) {
                minutes -= 60;
                hours++;
            }
        }

        // The picker's own min date is changed in place to the rounded time and written back, so
        // earlier times cannot be chosen in either mode.
        Date minDate = dateAndTimePicker.getMinDate();
        minDate.setHours(hours);
        minDate.setMinutes(minutes);
        dateAndTimePicker.setMinDate(minDate);
        // Keeps the summary label in step with the wheel, formatted by StringUtil.getDateAndTime.
        dateAndTimePicker.addOnDateChangedListener(new SingleDateAndTimePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(String displayed, Date date) {
                String selectedDate = StringUtil.getDateAndTime(date);

                txtDate.setText(selectedDate);
            }
        });

        // In edit mode the event's stored start time, in "yyyy-MM-dd HH:mm:ss" form, replaces the
        // rounded minimum as the value the picker opens on. The min date set above stays as it is.
        if (!isCreate) {
            try {
                Calendar defaultCalendar = Calendar.getInstance();

                String liveEventDate = editLiveEvent.getStarting_date();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                minDate = format.parse(liveEventDate);
                defaultCalendar.setTime(minDate);

            } catch (ParseException e) {
                e.printStackTrace();
                // On a parse failure minDate becomes null, and that null is what reaches
                // setDefaultDate and the label formatting below.
                minDate = null;
            }
        }
        // In create mode this is the rounded minimum computed above; in edit mode it is the parsed
        // start date, or null after a failed parse.
        dateAndTimePicker.setDefaultDate(minDate);
        txtDate.setText(StringUtil.getDateAndTime(minDate));

        //region Listeners
        btnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date panel and the participants panel are kept mutually exclusive: opening
                // one collapses the other if it is showing. The participants button below mirrors
                // this.
                if (pnlDateTime.isShown()) {
                    AnimationUtil.collapse(pnlDateTime);
                } else {
                    AnimationUtil.expand(pnlDateTime);

                    if (pnlParticipants.isShown()) {
                        AnimationUtil.collapse(pnlParticipants);
                    }
                }
            }
        });

        btnParticipants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pnlParticipants.isShown()) {
                    AnimationUtil.collapse(pnlParticipants);
                } else {
                    AnimationUtil.expand(pnlParticipants);

                    if (pnlDateTime.isShown()) {
                        AnimationUtil.collapse(pnlDateTime);
                    }
                }
            }
        });

        // Save reports the current selection, which may be null when there were no groups or no id
        // match, together with the picker's current date, which may differ from the label if the
        // wheel was never moved.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                listener.saveClicked(selectedParticipantGroup[0], dateAndTimePicker.getDate());

            }
        });

        // Also fires after save or delete, because both dismiss first, so the listener's dismiss
        // follows saveClicked or deleteClicked.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                dialog.dismiss();
                listener.dismiss();
            }
        });
        //endregion

        return dialog;
    }

    /**
     * Shortcut for the generic image popup, filled with the no-connection image and its localized
     * title and description.
     */
    public static void showNoInternetConnection(Context context, PopUpImageListener closeListener) {
        showPopupDefaultImage(context, R.drawable.image_no_internet_connection, context.getString(R.string.NoInternetTitle), context.getString(R.string.NoInternetDesc), closeListener);

    }

    /**
     * Single-button popup with an image. It is skipped for a finishing activity, like
     * showPopUpDefault, and reports both the close button and any dismissal to closeListener.
     */
    public static void showPopupDefaultImage(Context context, int imageResource, String title, String desc, PopUpImageListener closeListener) {
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.pop_up_default_image, null);

        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(popupView);
        dialog.show();

        // design_bottom_sheet is the Material container that holds the content. Setting it to
        // STATE_EXPANDED opens the full layout instead of the default partly collapsed peek
        // height.
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        final ImageView imageView = (ImageView) popupView.findViewById(R.id.imageView);
        TextView txtTitle = (TextView) popupView.findViewById(R.id.txtTitle);
        TextView txtDescription = (TextView) popupView.findViewById(R.id.txtDescription);
        TextView btnClose = (TextView) popupView.findViewById(R.id.btnClose);

        imageView.setImageResource(imageResource);
        txtTitle.setText(title);
        txtDescription.setText(desc);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                closeListener.ok_Clicked();
            }
        });

        // Any dismissal, including the close button's own dismiss, ends in
        // closeListener.dismiss(), so a close tap produces ok_Clicked followed by dismiss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                dialog.dismiss();
                closeListener.dismiss();
            }
        });
    }

    /**
     * Shows a coworker's statistics sheet and places the completion-rate bubble over the matching
     * point of the progress bar. The returned dialog is already shown and has no listeners, so
     * dismissing it is up to the caller or the user.
     */
    public static BottomSheetDialog showPopupEmployeeStatistics(Context context, CoworkerModel coworkerModel) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.pop_up_employee_statistics, null);

        BottomSheetDialog popupStatistics = new BottomSheetDialog(context);
        popupStatistics.setContentView(popupView);
        popupStatistics.show();

        FrameLayout bottomSheet = popupStatistics.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        TextView txtEmployeeName = popupView.findViewById(R.id.txtEmployeeName);
        ProgressBar progressCompletionRate = popupView.findViewById(R.id.progressCompletionRate);
        TextView txtTimeSpendLastWeek = popupView.findViewById(R.id.txtTimeSpendLastWeek);
        TextView txtAvgTestScore = popupView.findViewById(R.id.txtAvgTestScore);
        TextView txtAvgTimeSpend = popupView.findViewById(R.id.txtAvgTimeSpend);
        RelativeLayout pnlCompletionRate = popupView.findViewById(R.id.pnlCompletionRate);
        TextView txtCompletionRate = popupView.findViewById(R.id.txtCompletionRate);

        String rateText = "";
        int rate = 0;

        //Get Screen Width in Px first
        int screenWidth = DimensionUtil.getScreenWidth(context);

        // Width used for the progress: screen width minus 40dp
        float progressWidth = screenWidth - (int) DimensionUtil.DptoPx(context, 40);

        // Onboarding cases measure progress in days, with the bar's max set to the user's total
        // days. Every other case type, including null, uses a 0–100 completion percentage.
        if (coworkerModel.getCase_type() != null && coworkerModel.getCase_type().equals("onboarding")) {
            progressCompletionRate.setMax(coworkerModel.getTotal_days_of_the_user());

            rate = coworkerModel.getCompleted_days();

            rateText += rate + " " + context.getString(R.string.Day);

        } else {
            progressCompletionRate.setMax(100);

            rate = coworkerModel.getCompletion_rate();

            // Percent cases show the sign before the number, for example "%25", while onboarding
            // shows the day count followed by the localized Day string.
            rateText = "%" + rate;
        }

        progressCompletionRate.setProgress(rate);

        // ratePerPrecent is max/rate, so progressWidth / ratePerPrecent equals progressWidth ×
        // rate / max. Example: width 960 px, rate 25, max 100 gives a ratio of 4 and a distance of
        // 240 px. When rate is 0 the float division gives infinity and the distance becomes 0.
        float ratePerPrecent = (float) progressCompletionRate.getMax() / (float) rate;

        int rateDistanceToStart = (int) (progressWidth / ratePerPrecent);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pnlCompletionRate.getLayoutParams();
        int rateWidth = (int) DimensionUtil.DptoPx(context, 40);

        int rateLeft = (int) DimensionUtil.DptoPx(context, 20);

        // Centres the bubble on the computed point. Example at density 3: the bubble is 40dp = 120
        // px wide and the bar starts at 20dp = 60 px, so a 240 px distance gives 240 + 60 − 60 =
        // 240 px of left margin.
        int rateMargin = rateDistanceToStart + rateLeft - (rateWidth / 2);

        // Keeps the bubble on screen. If its right edge would reach the screen width, for example
        // 1080 px, it is pinned 5dp short: 1080 − 120 − 15 = 945 px. A margin of zero or less
        // becomes 5dp.
        if (rateMargin + rateWidth >= screenWidth) {
            rateMargin = screenWidth - rateWidth - (int) DimensionUtil.DptoPx(context, 5);
        } else if (rateMargin <= 0) {
            rateMargin = (int) DimensionUtil.DptoPx(context, 5);
        }

        // Changes the layout params object the panel already holds; the new margin takes effect
        // when the panel is next laid out.
        params.leftMargin = rateMargin;

        txtEmployeeName.setText(coworkerModel.getName() + " " + coworkerModel.getSurname());
        txtTimeSpendLastWeek.setText(coworkerModel.getTime_spend_last_week());
        // The quiz score is shown with a trailing percent sign, unlike the leading one used for
        // the completion rate.
        txtAvgTestScore.setText(coworkerModel.getAverage_quiz_score() + "%");
        txtAvgTimeSpend.setText(String.valueOf(coworkerModel.getAverage_time_spend()));
        txtCompletionRate.setText(rateText);
        return popupStatistics;
    }

    /**
     * Shows the feedback sheet for one content item. The user picks one of three options, and the
     * last one requires typed text. Sending posts the message for the item's journey_item_id and
     * closes the sheet.
     */
    public static void showFeedbackPopUp(final Activity activity, final ContentModel contentModel) {
        if (activity.isFinishing())
            return;

        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.pop_up_feedback, null);

        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(popupView);
        dialog.show();

        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // The last entry is the free-text option; several checks below compare against
        // buttons.length - 1 instead of a fixed index.
        final ThreeDButton[] buttons = {
                popupView.findViewById(R.id.btnOption1),
                popupView.findViewById(R.id.btnOption2),
                popupView.findViewById(R.id.btnOption3),
        };

        final LinearLayout pnlWriteFeedback = popupView.findViewById(R.id.pnlWriteFeedback);
        final TextView txtFeedbackEmptyWarning = popupView.findViewById(R.id.txtFeedbackEmptyWarning);
        final TextView btnSend = popupView.findViewById(R.id.btnSend);
        final EditText etxtUserFeedback = popupView.findViewById(R.id.etxtUserFeedback);

        final int drawableNormal = R.drawable.background_3d_button_default;
        final int drawableSelected = R.drawable.background_3d_button_blue;

        final int textColorNormal = ContextCompat.getColor(activity, R.color.title);
        final int textColorSelected = ContextCompat.getColor(activity, R.color.border_3d_button_blue);

        // -1 means nothing is selected yet; the send button does nothing until an option is
        // chosen.
        final Integer[] selectedIndex = {-1};
        for (int i = 0; i < buttons.length; i++) {
            final ThreeDButton button = buttons[i];

            // Each button's tag holds its index in the array, which is how the shared click
            // handler learns which option was pressed.
            button.setTag(i);
            button.setBackgroundResource(drawableNormal);
            button.setTextColor(textColorNormal);
            button.changeFont();

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ThreeDButton selectedButton = (ThreeDButton) v;
                    int selectedButtonIndex = (int) selectedButton.getTag();

                    // Tapping the option that is already selected changes nothing; the only way to
                    // change the selection is to tap another option.
                    if (selectedIndex[0] == selectedButtonIndex) {
                        return;
                    }

                    ThreeDButton previousSelectedButton = null;
                    // The previous option, if any, is reset to the normal look before the new one
                    // is highlighted, so at most one button appears selected.
                    if (selectedIndex[0] != -1)
                        previousSelectedButton = buttons[selectedIndex[0]];

                    if (previousSelectedButton != null) {
                        previousSelectedButton.setBackgroundResource(drawableNormal);
                        previousSelectedButton.setTextColor(textColorNormal);
                    }

                    selectedButton.setBackgroundResource(drawableSelected);
                    selectedButton.setTextColor(textColorSelected);

                    selectedIndex[0] = selectedButtonIndex;

                    // Choosing the last option opens the write-feedback panel, and choosing any
                    // other option folds it away; the isShown checks avoid replaying the
                    // animation.
                    if (selectedButtonIndex == buttons.length - 1) {
                        if (!pnlWriteFeedback.isShown()) {
                            AnimationUtil.expand(pnlWriteFeedback);
                        }
                    } else {
                        if (pnlWriteFeedback.isShown()) {
                            AnimationUtil.collapse(pnlWriteFeedback);
                        }
                    }
                }
            });
        }

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a selection the tap is ignored silently.
                if (selectedIndex[0] == -1)
                    return;

                String message;
                // For the free-text option the typed text is the message, and empty text only
                // reveals the warning and keeps the sheet open. For the other options the button's
                // own label text is sent.
                if (selectedIndex[0] == buttons.length - 1) {
                    message = etxtUserFeedback.getText().toString();

                    if (TextUtils.isEmpty(message)) {
                        // Show warning message
                        if (!txtFeedbackEmptyWarning.isShown()) {
                            AnimationUtil.expand(txtFeedbackEmptyWarning);
                        }
                        return;
                    }
                } else {
                    message = buttons[selectedIndex[0]].getText().toString();
                }

                // Both callbacks are empty, so the outcome of the request does not affect the UI;
                // the sheet has already closed by then.
                PostFeedbackTask task = new PostFeedbackTask(activity, new ApiCallListener() {
                    @Override
                    public void OnSuccess(Object o) {
                    }

                    @Override
                    public void OnError(BaseResultModel error) {
                    }
                });

                PostFeedbackRequestModel requestModel = new PostFeedbackRequestModel();
                requestModel.setJourney_item_id(contentModel.getJourney_item_id());
                requestModel.setMessage(message);

                // The auth token comes from the user saved by SaveLoadUtil for this activity.
                String token = SaveLoadUtil.getUser(activity).getAuthToken();

                task.setRequest(requestModel);
                task.setToken(token);
                task.start();

                // The sheet closes as soon as the task is started, without waiting for the request
                // to finish.
                dialog.dismiss();
            }
        });

        etxtUserFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The empty-text warning disappears as soon as any text is typed; it returns only
                // if a later send finds the field empty again.
                if (s.length() > 0 && txtFeedbackEmptyWarning.isShown()) {
                    txtFeedbackEmptyWarning.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the journey-code entry sheet and returns it. A valid code or a QR request is handed to
     * the listener; only a valid code also closes the sheet.
     */
    public static BottomSheetDialog showEnterJourneyCodePopup(final Activity activity, final PopUpEnterJourneyCodeListener listener) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.pop_up_journey_code, null);

        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(popupView);
        dialog.show();

        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // Resize mode shrinks the window when the keyboard opens, so the code field and confirm
        // button stay above the keyboard.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final EditText etxtCode = popupView.findViewById(R.id.etxtCode);
        final TextInputLayout input_layout = popupView.findViewById(R.id.input_layout);
        ImageView imgShowCode = popupView.findViewById(R.id.imgShowCode);
        TextView btnConfirm = popupView.findViewById(R.id.btnConfirm);
        TextView btnScanQr = popupView.findViewById(R.id.btnScanQr);

        SpannableString content = new SpannableString(activity.getString(R.string.OrScanQr));
        // The span covers the whole string, so the QR option reads as underlined, link-like text.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        btnScanQr.setText(content);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes shorter than 6 characters show an error on the TextInputLayout and keep
                // the sheet open; any code of 6 or more characters is accepted here.
                if (etxtCode.getText().toString().length() < 6) {
                    input_layout.setError(activity.getString(R.string.AddJourneyCodeError));
                } else {
                    // The listener receives the code before the sheet is dismissed.
                    listener.Accept_Clicked(etxtCode.getText().toString());
                    dialog.dismiss();
                }
            }
        });

        btnScanQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The scan button only notifies the listener; the sheet stays open.
                listener.ScanQR_Clicked();

            }
        });

        imgShowCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                KeyboardUtil.showHideEditTextInput(etxtCode);

            }
        });

        return dialog;
    }

    /**
     * Shows the three-way rating sheet for a content item, with texts in the item's language.
     * Every choice goes through RateBtn_Click, which stores the rating and closes the sheet once
     * the bounce animation ends.
     */
    public static BottomSheetDialog showPopupRate(final Context context, final ContentModel contentModel, final PopUpRateListener listener) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.pop_up_rate, null);

        final MyBottomSheetDialog dialog = new MyBottomSheetDialog(context);
        dialog.setContentView(popupView);
        dialog.show();

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        final LinearLayout pnlPositive = dialog.findViewById(R.id.pnlPositive);
        final LinearLayout pnlNeutral = dialog.findViewById(R.id.pnlNeutral);
        final LinearLayout pnlNegative = dialog.findViewById(R.id.pnlNegative);
        final ImageView imgNegative = dialog.findViewById(R.id.imgNegative);
        final ImageView imgNeutral = dialog.findViewById(R.id.imgNeutral);
        final ImageView imgPositive = dialog.findViewById(R.id.imgPositive);
        TextView btnClose = dialog.findViewById(R.id.btnClose);

        // Tags carry the RateType, so one shared handler can tell which panel was tapped.
        pnlPositive.setTag(RateType.POSITIVE);
        pnlNeutral.setTag(RateType.NEUTRAL);
        pnlNegative.setTag(RateType.NEGATIVE);

        // Title and close texts are resolved for the content's language rather than the device
        // locale.
        txtTitle.setText(StringUtil.getStringForLanguage(context, contentModel.getLang(), R.string.popupRateTitle));
        btnClose.setText(StringUtil.getStringForLanguage(context, contentModel.getLang(), R.string.NotNow));

        pnlPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three panels make the same call and differ only in the view passed in, which
                // RateBtn_Click reads the tag from.
                RateBtn_Click(context, dialog, contentModel, v, pnlPositive, pnlNeutral, pnlNegative, imgPositive, imgNeutral, imgNegative, R.drawable.ic_rate_positive_selected, R.drawable.ic_rate_neutral_selected, R.drawable.ic_rate_negative_selected, listener);
            }
        });

        pnlNeutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateBtn_Click(context, dialog, contentModel, v, pnlPositive, pnlNeutral, pnlNegative, imgPositive, imgNeutral, imgNegative, R.drawable.ic_rate_positive_selected, R.drawable.ic_rate_neutral_selected, R.drawable.ic_rate_negative_selected, listener);
            }
        });

        pnlNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateBtn_Click(context, dialog, contentModel, v, pnlPositive, pnlNeutral, pnlNegative, imgPositive, imgNeutral, imgNegative, R.drawable.ic_rate_positive_selected, R.drawable.ic_rate_neutral_selected, R.drawable.ic_rate_negative_selected, listener);
            }
        });

        // Closing here dismisses without touching the listener or the stored rating.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Handles a rating tap. The tapped panel bounces, and the images of the other two options are
     * replaced with the given resource ids. The choice is stored on the content model at once,
     * while the listener and the dismissal wait for the animation to end.
     */
    public static void RateBtn_Click(final Context context,
                                     final BottomSheetDialog dialog,
                                     final ContentModel contentModel,
                                     View selectedView,
                                     LinearLayout pnlPositive,
                                     LinearLayout pnlNeutral,
                                     LinearLayout pnlNegative,
                                     ImageView imgPositive,
                                     ImageView imgNeutral,
                                     ImageView imgNegative,
                                     int positiveSelectedResourceId,
                                     int neutralSelectedResourceId,
                                     int negativeSelectedResourceId,
                                     final PopUpRateListener listener) {

        // The view must carry a RateType tag, as set in showPopupRate; any tag other than POSITIVE
        // or NEUTRAL is treated as negative below.
        final RateType selectedRateType = (RateType) selectedView.getTag();
        final Animation animationBounce = AnimationUtils.loadAnimation(context, R.anim.bounce);


        // The tapped option's own image is left unchanged; only the two other images are swapped.
        if (selectedRateType == RateType.POSITIVE) {
            pnlPositive.startAnimation(animationBounce);
            imgNeutral.setImageResource(neutralSelectedResourceId);
            imgNegative.setImageResource(negativeSelectedResourceId);
        } else if (selectedRateType == RateType.NEUTRAL) {
            pnlNeutral.startAnimation(animationBounce);
            imgPositive.setImageResource(positiveSelectedResourceId);
            imgNegative.setImageResource(negativeSelectedResourceId);
        } else {
            pnlNegative.startAnimation(animationBounce);
            imgNeutral.setImageResource(neutralSelectedResourceId);
            imgPositive.setImageResource(positiveSelectedResourceId);
        }

        // The stored rating is the enum's ordinal, so it depends on the declaration order of
        // RateType's constants.
        contentModel.setUser_rating(selectedRateType.ordinal());

        // The listener is attached right after startAnimation; the bounce then plays on later
        // frames, and its end triggers the callback and the dismissal.
        animationBounce.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listener.RateButton_Clicked(selectedRateType);
                dialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Single-button sheet with texts resolved for the given language. Start dismisses and then
     * calls Accept_Clicked, and no dismiss listener is set, so back or outside taps report
     * nothing.
     */
    public static BottomSheetDialog showPopUpStartQuiz(final Context context, String language, final PopupListener listener) {

        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.pop_up_start_quiz, null);

        final MyBottomSheetDialog dialog = new MyBottomSheetDialog(context);
        dialog.setContentView(popupView);
        dialog.show();

        TextView txtDescription = (TextView) popupView.findViewById(R.id.txtDescription);
        TextView btnStart = (TextView) popupView.findViewById(R.id.btnStart);

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                listener.Accept_Clicked();

            }
        });

        txtDescription.setText(StringUtil.getStringForLanguage(context, language, R.string.StartQuizDesc));
        btnStart.setText(StringUtil.getStringForLanguage(context, language, R.string.StartQuiz));

        return dialog;
    }

    /**
     * Two-choice sheet; each choice dismisses first and then calls its own listener method. A
     * dismissal by other means reports nothing.
     */
    public static BottomSheetDialog showPopUpAddContact(final Context context, final PopUpAddContactListener listener) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.pop_up_add_contact, null);

        final MyBottomSheetDialog dialog = new MyBottomSheetDialog(context);
        dialog.setContentView(popupView);
        dialog.show();

        LinearLayout pnlWrite = popupView.findViewById(R.id.pnlWrite);
        LinearLayout pnlAddContact = popupView.findViewById(R.id.pnlAddContact);

        pnlWrite.setOnClickListener(view -> {
            dialog.dismiss();
            listener.Write_Click();
        });

        pnlAddContact.setOnClickListener(view -> {
            dialog.dismiss();
            listener.AddContact_Click();
        });

        return dialog;
    }

    /**
     * Generic error popup with a single OK button, closeable. A null desc falls back to the
     * general error text, and all callbacks are empty.
     */
    public static void showAnBaseErrorPopup(Context context, String desc) {
        PopupUtil.showPopUp(context, context.getString(R.string.GeneralErrorTitle), desc == null ? context.getString(R.string.GeneralErrorDesc) : desc, context.getString(R.string.OK), new PopupListener() {
            @Override
            public void Accept_Clicked() {

            }

            @Override
            public void Close_Clicked() {

            }

            @Override
            public void Dismiss() {

            }
        });
    }

    /**
     * Shows the address the user needs to verify, with close and accept buttons. No dismiss
     * listener is attached, so back or outside dismissal gives the listener no call.
     */
    public static void showVerifyMail(Context context, String mail, final PopupListener listener) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.pop_up_verify_your_email, null);

        final MyBottomSheetDialog dialog = new MyBottomSheetDialog(context);
        dialog.setContentView(popupView);
        dialog.show();

        TextView txtMail = popupView.findViewById(R.id.txtMail);
        View btnClose = popupView.findViewById(R.id.btnClose);
        View btnAccept = popupView.findViewById(R.id.btnAccept);

        txtMail.setText(mail);

        //region Listeners
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                listener.Close_Clicked();

            }
        });

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                listener.Accept_Clicked();

            }
        });
        //endregion
    }

    /**
     * Shows a countdown until disabledUntil and returns the dialog. When the countdown ends it
     * clears the saved code error and closes itself; the close button only dismisses.
     */
    public static BottomSheetDialog showCodeDisabledPopUp(Context context, Date disabledUntil) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.pop_up_code_disabled, null);

        final MyBottomSheetDialog dialog = new MyBottomSheetDialog(context);
        dialog.setContentView(popupView);
        dialog.show();

        final TextView txtRemainTime = popupView.findViewById(R.id.txtRemainTime);
        View btnClose = popupView.findViewById(R.id.btnClose);

        // The countdown length is the gap in milliseconds from the current date to disabledUntil,
        // as computed by TimeUtil.
        long millisecondsDifference = TimeUtil.getDifferenceMills(TimeUtil.getCurrentDate(), disabledUntil);
        // Ticks every 1000 ms, and each tick shows the remaining whole seconds through
        // StringUtil.secondsToLiveTimeString.
        CountDownTimer countDownTimer = new CountDownTimer(millisecondsDifference, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = StringUtil.secondsToLiveTimeString(millisUntilFinished / 1000);
                txtRemainTime.setText(time);
            }

            @Override
            public void onFinish() {
                // Passing null clears the stored code error model, and the sheet then closes
                // itself.
                SaveLoadUtil.saveCodeErrorModel(context, null);
                dialog.dismiss();
            }
        };
        countDownTimer.start();

        //region Listeners
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //endregion

        return dialog;
    }

    /**
     * Shows a policy page that cannot be dismissed until the user scrolls near its end and agrees,
     * or presses close; each button calls its own listener method.
     */
    public static void showPrivacyPolicyPopup(Context context, String url, PopupListener listener) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.pop_up_privacy_policy, null);

        final MyBottomSheetDialog dialog = new MyBottomSheetDialog(context);
        dialog.setContentView(popupView);
        dialog.show();
        // Closable and cancelable are both off, so back press and outside taps do not close the
        // sheet while the page is being read.
        dialog.setClosable(false);
        dialog.setCancelable(false);

        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        TextView btnAgree = popupView.findViewById(R.id.btnAgree);
        View btnClose = popupView.findViewById(R.id.btnClose);
        ObservableWebView webview = popupView.findViewById(R.id.webview);

        // The cache and history are cleared before loading, so the page is fetched again instead
        // of coming from an earlier cached copy.
        webview.clearCache(true);
        webview.clearHistory();

        // JavaScript is turned on before loadUrl, so the page's scripts can run.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);

        //region Listeners
        // Enable the agree button once the content is scrolled past 95%
        webview.setOnScrollChangeListener(new ObservableWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(WebView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // getContentHeight is in CSS pixels, so it is scaled and multiplied by density
                // before the view height is subtracted. Example: 1000 × 1 × 2 − 800 = 1200 px of
                // scroll range; scrollY 1150 gives 95, which is not enough, while 1152 gives 96
                // and enables the button.
                final float contentHeight = view.getContentHeight() * webview.getScaleY();
                // Nothing is computed until the page has a content height, which also keeps the
                // division away from a zero-height page.
                if (contentHeight > 0) {
                    final float density = context.getResources().getDisplayMetrics().density;
                    int currentPosition = (int) (scrollY * 100.0 / (contentHeight * density - view.getHeight()));

                    if (currentPosition > 95) {
                        btnAgree.setAlpha(1f);
                    }
                }
            }
        });

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Alpha doubles as the enabled flag: taps are ignored until the scroll listener
                // has set it to exactly 1.
                if (btnAgree.getAlpha() != 1f) {
                    return;
                }

                // Both flags are turned back on before dismissing; the close button below does the
                // same.
                dialog.setClosable(true);
                dialog.setCancelable(true);

                dialog.dismiss();
                listener.Accept_Clicked();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.setClosable(true);
                dialog.setCancelable(true);

                dialog.dismiss();
                listener.Close_Clicked();
            }
        });
        //endregion
    }

    /**
     * Shows an upload progress sheet and returns a holder with the dialog and its progress bar, so
     * the caller can update progress and dismiss it when done.
     */
    public static UploadVideoPopUpHolderModel showVideoUploadPopUp(Context context, String title, final PopupListener listener) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.pop_up_video_upload, null);

        final MyBottomSheetDialog popupVideo = new MyBottomSheetDialog(context);
        popupVideo.setContentView(popupView);
        popupVideo.show();
        // Outside taps cannot close the sheet, so it stays up during the upload unless the close
        // button or back press is used.
        popupVideo.setCanceledOnTouchOutside(false);

        TextView txtTitle = popupView.findViewById(R.id.txtTitle);
        ProgressBar progressVideoUpload = popupView.findViewById(R.id.progressView);
        TextView btnClose = popupView.findViewById(R.id.btnClose);

        txtTitle.setText(title);

        //region Listeners
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears Close_Clicked before the sheet is dismissed.
                listener.Close_Clicked();
                popupVideo.dismiss();
            }
        });
        //endregion

        UploadVideoPopUpHolderModel result = new UploadVideoPopUpHolderModel();
        // The caller gets references to both the dialog and the progress bar through this holder.
        result.setPopupVideo(popupVideo);
        result.setProgressVideoUpload(progressVideoUpload);

        return result;
    }

    /**
     * Shows a small text bubble next to anchor in a PopupWindow instead of a dialog. It does not
     * take focus, and it closes when the user taps outside it.
     */
    public static void showTextInfoPopUp(Context context, View anchor, String message) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup rlpopPopup = (ViewGroup) inflater.inflate(R.layout.pop_up_info_text, null);
        rlpopPopup.setVisibility(View.VISIBLE);

        // focusable is false, so the window does not take key focus from the screen behind it; the
        // size is wrap-content in both directions.
        PopupWindow infoPopupWindow = new PopupWindow(rlpopPopup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        infoPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        infoPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        infoPopupWindow.setOutsideTouchable(true);
        // The transparent background drawable, together with setOutsideTouchable, lets a tap
        // outside close the window without drawing any frame around the layout.
        infoPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtTitle = (TextView) rlpopPopup.findViewById(R.id.txtTitle);
        txtTitle.setText(message);

        // The content is measured before showing, because the vertical offset below needs its
        // height and the window has not been laid out yet.
        rlpopPopup.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // showAsDropDown places the window below the anchor's bottom edge, so this offset lifts it
        // by the anchor's height and lowers it by the bubble's height. Example: a 100 px anchor
        // and a 60 px bubble give −40, so the bubble's top sits 60 px below the anchor's top.
        int offsetY = -anchor.getHeight() + rlpopPopup.getMeasuredHeight();

        infoPopupWindow.showAsDropDown(anchor, 0, offsetY);
    }
}
