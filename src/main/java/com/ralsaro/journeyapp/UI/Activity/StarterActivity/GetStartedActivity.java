/*
 * Shows a three-image walkthrough in a ViewPager with tab dots and switches the bottom button's
 * label from skip to continue on the last page. Two intent extras, read under the keys "10" and
 * "13", are passed unchanged to ImagesPagerAdapter. The layout-wired goNotificationPermission
 * opens EnableNotificationActivity and leaves this screen in the back stack.
 */
package com.ralsaro.journeyapp.UI.Activity.StarterActivity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralsaro.journeyapp.Adapters.ImagesPagerAdapter;
import com.ralsaro.journeyapp.R;

import java.util.ArrayList;
import java.util.List;

public class GetStartedActivity extends AppCompatActivity {

    GetStartedActivity activity = this;
    Button btnSkipContinue;

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);
        btnSkipContinue = findViewById(R.id.btnSkipContinue);


        // Absent extras yield false and null, and both reach the pager adapter as they are.
        boolean isQuiz = getIntent().getBooleanExtra("10", false);
        String skip = getIntent().getStringExtra("13");

        ViewPager photos_viewpager = findViewById(R.id.photos_viewpager);
        final List<Drawable> images = new ArrayList<>();

        Drawable firstPhoto = ContextCompat.getDrawable(activity, R.drawable.walkthrough_1);
        Drawable secondPhoto = ContextCompat.getDrawable(activity, R.drawable.walkthrough_2);
        Drawable thirdPhoto = ContextCompat.getDrawable(activity, R.drawable.walkthrough_3);

        images.add(firstPhoto);
        images.add(secondPhoto);
        images.add(thirdPhoto);

        // The adapter gets the three images in order together with both extras.
        ImagesPagerAdapter adapter = new ImagesPagerAdapter(activity, images, isQuiz, skip);
        photos_viewpager.setAdapter(adapter);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // The second argument makes the tabs refresh when the adapter's data changes.
        tabLayout.setupWithViewPager(photos_viewpager, true);
        photos_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int i) {
                // With three images, pages 0 and 1 show skip and page 2 shows continue; the label
                // changes only once a page is selected, so the text before any swipe comes from
                // the layout.
                if (i < images.size() - 1){
                    btnSkipContinue.setText(R.string.skip_uppercase);
                }else {
                    btnSkipContinue.setText(R.string.continue_uppercase);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });

        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Called from the layout's onClick; this activity is not finished, so back returns to the
     * walkthrough.
     */
    public void goNotificationPermission(View view){
        Intent i = new Intent(activity, EnableNotificationActivity.class);
        startActivity(i);
    }

}
