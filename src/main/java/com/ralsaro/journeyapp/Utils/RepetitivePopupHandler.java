/*
 * Binds the popup panel inside the given root: its pager is filled by RepetitiveInfoPagerAdapter
 * for the given language, the info button shows the panel and the close button hides it. The
 * owning screen has to pass Back to handleBackPressed first, so that Back closes an open popup
 * instead of leaving the screen.
 */
package com.ralsaro.journeyapp.Utils;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ralsaro.journeyapp.Adapters.RepetitiveInfoPagerAdapter;
import com.ralsaro.journeyapp.R;

/**
 * The info popup of repetitive quizzes: three pages explaining them, opened from the info button
 * and closed by its close button or Back.
 */
public class RepetitivePopupHandler {

    private final View pnlRepetitivePopup;
    private final ViewPager viewPager;

    public RepetitivePopupHandler(Context context, String lang, FragmentManager fragmentManager, View root) {
        pnlRepetitivePopup = root.findViewById(R.id.pnlRepetitivePopup);
        viewPager = root.findViewById(R.id.viewPagerRepetitive);
        viewPager.setAdapter(new RepetitiveInfoPagerAdapter(context, lang, fragmentManager));

        root.findViewById(R.id.btnRepetitiveInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each opening starts again at the first page, even if the popup was last closed
                // on a later one.
                viewPager.setCurrentItem(0);
                pnlRepetitivePopup.setVisibility(View.VISIBLE);
            }
        });
        root.findViewById(R.id.btnRepetitivePopupClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pnlRepetitivePopup.setVisibility(View.GONE);
            }
        });
    }

    /**
     * True when Back closed the open popup.
     */
    public boolean handleBackPressed() {
        // False while hidden, so the caller goes on with its normal Back handling.
        if (pnlRepetitivePopup.getVisibility() != View.VISIBLE)
            return false;
        pnlRepetitivePopup.setVisibility(View.GONE);
        return true;
    }
}
