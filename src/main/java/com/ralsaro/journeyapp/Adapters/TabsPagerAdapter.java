/*
 * Supplies the four tab fragments of a pager and keeps a map from each position to the fragment
 * attached there. instantiateItem records every fragment the base class hands out and destroyItem
 * drops it, so getRegisteredFragment returns the live tab or null. getItem reuses a registered
 * fragment when there is one and otherwise builds a new one for the position.
 */
package com.ralsaro.journeyapp.Adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralsaro.journeyapp.UI.Fragment.IncompleteFragment;
import com.ralsaro.journeyapp.UI.Fragment.JourneysNavigationFragment;
import com.ralsaro.journeyapp.UI.Fragment.LiveEventsFragment;
import com.ralsaro.journeyapp.UI.Fragment.NotificationsFragments;
import com.ralsaro.journeyapp.UI.Fragment.Profile.ProfileNavigationFragment;

public class TabsPagerAdapter extends FragmentPagerAdapter {
    FragmentManager fragmentManager;
    String[] tabIds;

    /**
     * Static and fixed at 4; getItem has cases only for 0 to 3, and any other position yields
     * null.
     */
    private static int tabCount = 4;
    private SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public TabsPagerAdapter(FragmentManager fm, String[] tabIds) {
        super(fm);

        this.fragmentManager = fm;
        this.tabIds = tabIds;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = getRegisteredFragment(position);

        if (fragment != null) {
            return fragment;
        } else {
            switch (position) {
                case 0:
                    return new JourneysNavigationFragment();
                case 1:
                    return new IncompleteFragment();
                case 2:
                    // A null tabIds selects notifications; a non-null array must have at least
                    // three entries, and only an exact "live_events" at index 2 selects the live
                    // events tab.
                    if (tabIds != null && tabIds[2].equals("live_events")) {
                        return new LiveEventsFragment();
                    } else {
                        return new NotificationsFragments();
                    }
                case 3:
                    return new ProfileNavigationFragment();
                default:
                    return null;
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Records whichever fragment the base class returns, new or restored from the
        // FragmentManager, so callers can reach it by position.
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments != null ? registeredFragments.get(position) : null;
    }

}
