/*
 * Lets the user pick a daily time, either from three preset buttons (morning 08:00, midday 13:00,
 * evening 21:00) or from a 24-hour time picker. submit then passes that time with the journey id
 * to EnableNotificationActivity. The hour and minute text views hold the chosen time, and each
 * preset button's tag records whether it is the highlighted one. selectedTiming holds the
 * highlighted button's view id. setSelectedTiming keeps the tags, backgrounds and selectedTiming
 * in step, and both the preset handler and the picker callback go through it.
 */
package com.ralsaro.journeyapp.UI.Activity.StarterActivity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsaro.journeyapp.R;

import java.util.Locale;

public class TimingSelectionActivity extends AppCompatActivity
{
    TimingSelectionActivity activity = this;
    RelativeLayout btnMorning, btnMidday, btnEvening;
    TextView txtHour, txtMinute;
    Button btnSubmit;
    TimePickerDialog timePicker;
    /**
     * Holds the view id of the highlighted preset. It starts at 0 and onCreate sets it to the
     * morning id, a positive resource id, so submit's check passes from the start.
     */
    int selectedTiming = 0;
    private Handler mHandler;
    /**
     * Set to -1 when the JourneyId extra is missing, and forwarded unchanged to the next screen.
     */
    private int selectedJourneyId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_timing);
        mHandler = new Handler(Looper.getMainLooper());

        btnMorning = findViewById(R.id.btnMorning);
        btnMidday = findViewById(R.id.btnMidday);
        btnEvening = findViewById(R.id.btnEvening);
        txtHour = findViewById(R.id.txtHour);
        txtMinute = findViewById(R.id.txtMinute);
        btnSubmit = findViewById(R.id.btnSubmit);


        // Morning becomes the initial choice without calling setSelectedTiming, so no tag or
        // background is changed here.
        selectedTiming = R.id.btnMorning;


        // Get journey id of selected journey
        selectedJourneyId = getIntent().getIntExtra("JourneyId", -1);


    }

    public void submit(View view)
    {

        if (selectedTiming > 0)
        {
            // Builds an HH:mm:ss string from the displayed fields; for example, "08" and "00" give
            // "08:00:00".
            String time = txtHour.getText().toString() + ":" + txtMinute.getText().toString() + ":00";

            Intent intent = new Intent(activity, EnableNotificationActivity.class);
            intent.putExtra("JourneyId", selectedJourneyId);
            intent.putExtra("Time", time);
            startActivity(intent);
        }
    }

    /**
     * Reads the tapped button's tag to see whether it is already highlighted. If it is, the method
     * only records the button's id and returns, leaving the displayed time untouched, so a time
     * chosen in the picker is not reset to the preset. Otherwise it highlights the button and
     * writes that preset's time.
     */
    public void journeySelected(View view)
    {
        RelativeLayout btn = (RelativeLayout) view;

        boolean wasJourneySelected = false;
        if (btn.getTag() != null)
        {
            // A null tag, as on a button that setSelectedTiming has never touched, counts as not
            // selected.
            wasJourneySelected = (boolean) btn.getTag();
        }

        selectedTiming = btn.getId();

        if (wasJourneySelected)
        {
            return;
        }

        setSelectedTiming(selectedTiming);

        switch (selectedTiming)
        {
            case R.id.btnMorning:
            {
                txtHour.setText("08");
                txtMinute.setText("00");
            }
            break;
            case R.id.btnMidday:
            {
                txtHour.setText("13");
                txtMinute.setText("00");
            }
            break;
            case R.id.btnEvening:
            {
                txtHour.setText("21");
                txtMinute.setText("00");
            }
            break;
        }


    }

    public void showTimePicker(View view)
    {
        // The picker opens at the displayed time. Parsing relies on both fields holding only
        // digits, which the presets and the picker both write.
        final int hour = Integer.parseInt(txtHour.getText().toString());
        final int minute = Integer.parseInt(txtMinute.getText().toString());

        timePicker = new TimePickerDialog(TimingSelectionActivity.this,
                android.R.style.Theme_Holo_Dialog,
                new TimePickerDialog.OnTimeSetListener()
                {

                    @Override
                    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute)
                    {
                        txtHour.setText(String.format(Locale.US, "%02d", selectedHour));
                        txtMinute.setText(String.format(Locale.US, "%02d", selectedMinute));

                        // Maps the picked hour to a highlight without changing the time: hours 04
                        // to 13 highlight morning, 14 to 20 midday, and 21 to 23 or 00 to 03
                        // evening. For example, 15:30 highlights midday.
                        if (selectedHour >= 21 && selectedHour < 24)
                        {
                            // Set it to Evening
                            setSelectedTiming(R.id.btnEvening);
                        } else if (selectedHour >= 14 && selectedHour < 21)
                        {
                            // Set it to Midday
                            setSelectedTiming(R.id.btnMidday);
                        } else if (selectedHour >= 4 && selectedHour < 14)
                        {
                            // Set it to Morning
                            setSelectedTiming(R.id.btnMorning);
                        } else if (selectedHour >= 0 && selectedHour < 4)
                        {
                            // Set it to Evening
                            setSelectedTiming(R.id.btnEvening);
                        }

                    }
                },
                hour,
                minute,
                true);
        timePicker.show();
    }


    /**
     * Clears every preset's tag and resets it to the grey background, then tags and reddens the
     * one matching timingId. An id that matches none of the three leaves all of them cleared.
     */
    private void setSelectedTiming(int timingId)
    {
        // First reset all selections, and set the tag & background of not selected
        btnMorning.setTag(false);
        btnMidday.setTag(false);
        btnEvening.setTag(false);

        btnMorning.setBackgroundResource(R.drawable.rounded_border_gray);
        btnMidday.setBackgroundResource(R.drawable.rounded_border_gray);
        btnEvening.setBackgroundResource(R.drawable.rounded_border_gray);

        // Then select it
        selectedTiming = timingId;
        switch (selectedTiming)
        {
            case R.id.btnMorning:
            {
                btnMorning.setTag(true);
                btnMorning.setBackgroundResource(R.drawable.rounded_border_red);
            }
            break;
            case R.id.btnMidday:
            {
                btnMidday.setTag(true);
                btnMidday.setBackgroundResource(R.drawable.rounded_border_red);
            }
            break;
            case R.id.btnEvening:
            {
                btnEvening.setTag(true);
                btnEvening.setBackgroundResource(R.drawable.rounded_border_red);
            }
            break;
        }
    }
}
