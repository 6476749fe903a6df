/*
 * Supplies a fixed set of three info pages for a pager, each a RepetitiveInfoPagerFragment holding
 * an image, a title and a text. All pages are built up front in the constructor, with their
 * strings looked up through StringUtil for the given language, and getItem returns the stored
 * instance.
 */
package com.ralsaro.journeyapp.Adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.UI.Fragment.RepetitiveInfoPagerFragment;
import com.ralsaro.journeyapp.Utils.StringUtil;

import java.util.ArrayList;

public class RepetitiveInfoPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    public RepetitiveInfoPagerAdapter(Context context, String language, FragmentManager fm) {
        super(fm);

        addFragment(R.drawable.image_repetitive_info_1,
                StringUtil.getStringForLanguage(context, language, R.string.popup_repetitive_title_1),
                StringUtil.getStringForLanguage(context, language, R.string.popup_repetitive_info_1));

        addFragment(R.drawable.image_repetitive_info_2,
                StringUtil.getStringForLanguage(context, language, R.string.popup_repetitive_title_2),
                StringUtil.getStringForLanguage(context, language, R.string.popup_repetitive_info_2));

        addFragment(R.drawable.image_repetitive_info_3,
                StringUtil.getStringForLanguage(context, language, R.string.popup_repetitive_title_3),
                StringUtil.getStringForLanguage(context, language, R.string.popup_repetitive_info_3));
    }

    /**
     * The image resource id and both strings go into the fragment arguments under the keys
     * IMAGE_ID, TITLE and INFO; pages keep call order, so the first call becomes page 0.
     */
    private void addFragment(int imageResId, String title, String info) {
        Fragment fragment = new RepetitiveInfoPagerFragment();

        Bundle args = new Bundle();
        args.putInt("IMAGE_ID", imageResId);
        args.putString("TITLE", title);
        args.putString("INFO", info);

        fragment.setArguments(args);

        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int i) {
        // No bounds check; i must be 0 to 2.
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
