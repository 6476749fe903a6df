/*
 * Lets the user pick one of four journey cards, then opens TimingSelectionActivity with a journey
 * id. selectedJourney holds the view id of the last tapped card, and each card's tag holds a
 * Boolean marking which one is highlighted with the red border. Submit maps that view id to a
 * numeric journey id whose value depends on whether the device language is Turkish.
 */
package com.ralsaro.journeyapp.UI.Activity.StarterActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsaro.journeyapp.R;

import java.util.Locale;

import okhttp3.OkHttpClient;

public class JourneySelectionActivity extends AppCompatActivity {

    JourneySelectionActivity activity = this;
    LinearLayout btnCommunicationSkills, btnOnBoarding, btnStrategicOrientation, btnTeamBuilding;
    Button btnSubmit;

    private Handler mHandler;
    OkHttpClient client = new OkHttpClient();
    /**
     * 0 means no card tapped yet, otherwise it is the tapped card's R.id value; submit does
     * nothing while it is 0.
     */
    int selectedJourney = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_journey);

        mHandler = new Handler(Looper.getMainLooper());
        btnCommunicationSkills = findViewById(R.id.btnCommunicationSkills);
        btnOnBoarding = findViewById(R.id.btnOnBoarding);
        btnStrategicOrientation = findViewById(R.id.btnStrategicOrientation);
        btnTeamBuilding = findViewById(R.id.btnTeamBuilding);
        btnSubmit = findViewById(R.id.btnSubmit);

        // All four cards start gray and untagged; journeySelected treats a null tag as not
        // selected.
        btnCommunicationSkills.setBackgroundResource(R.drawable.rounded_border_gray);
        btnOnBoarding.setBackgroundResource(R.drawable.rounded_border_gray);
        btnStrategicOrientation.setBackgroundResource(R.drawable.rounded_border_gray);
        btnTeamBuilding.setBackgroundResource(R.drawable.rounded_border_gray);

    }

    public void submit(View view){
        // Only acts after a card has been tapped.
        if (selectedJourney > 0){
            int newId = getSelectedJourneyId();
            Intent i = new Intent(activity, TimingSelectionActivity.class);
            // The mapped id goes to the next screen under the "JourneyId" extra.
            i.putExtra("JourneyId", newId);
            startActivity(i);
        }
    }

    private int getSelectedJourneyId(){
        // -1 is returned when selectedJourney matches none of the four cards.
        int id = -1;
        // The default locale's language code picks one id from each pair, e.g. the communication
        // skills card gives 439 when the code is "tr" and 1482 otherwise.
        boolean isTurkish = Locale.getDefault().getLanguage().equals("tr");
        switch (selectedJourney){
            case R.id.btnCommunicationSkills:
                id = isTurkish ? 439 : 1482;
                break;
            case R.id.btnOnBoarding:
                id = isTurkish ? 1069 : 2060;
                break;
            case R.id.btnStrategicOrientation:
                id = isTurkish ? 1065 : 1070;
                break;
            case R.id.btnTeamBuilding:
                id = isTurkish ? 1068 : 1483;
                break;
        }
        return id;
    }

    public void journeySelected(View view){
        // The cast assumes the handler is wired only to the four LinearLayout cards.
        LinearLayout linearLayout = (LinearLayout) view;

        boolean selected = false;
        if(linearLayout.getTag() != null)
            selected = (boolean) linearLayout.getTag();
        // Recorded before the early return, so tapping the already highlighted card still stores
        // its id.
        selectedJourney = linearLayout.getId();

        // A card that is already highlighted needs no visual change.
        if (selected)
            return;

        // Every tag and background is reset before the tapped card is marked, so at most one card
        // is highlighted at a time.
        btnCommunicationSkills.setTag(false);
        btnOnBoarding.setTag(false);
        btnStrategicOrientation.setTag(false);
        btnTeamBuilding.setTag(false);

        btnCommunicationSkills.setBackgroundResource(R.drawable.rounded_border_gray);
        btnOnBoarding.setBackgroundResource(R.drawable.rounded_border_gray);
        btnStrategicOrientation.setBackgroundResource(R.drawable.rounded_border_gray);
        btnTeamBuilding.setBackgroundResource(R.drawable.rounded_border_gray);

        linearLayout.setTag(true);
        linearLayout.setBackgroundResource(R.drawable.rounded_border_red);
    }
}
