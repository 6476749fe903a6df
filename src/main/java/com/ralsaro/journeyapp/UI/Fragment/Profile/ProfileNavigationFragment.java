/*
 * Hosts the profile section in its own child fragment container and places a ProfileFragment there
 * first. ProfileFragment's link-manager button later swaps ProfileQrFragment into the same
 * container through this host's child manager.
 */
package com.ralsaro.journeyapp.UI.Fragment.Profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralsaro.journeyapp.Enums.FragmentType;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;

public class ProfileNavigationFragment extends Fragment {
    MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        View v = inflater.inflate(R.layout.fragment_navigation_profile, container, false);

        // Only adds the profile when the child container is empty, so a restored child survives
        // when this host's view is rebuilt.
        if (getChildFragmentManager().findFragmentById(R.id.fragmentProfileNavigationContainer) == null) {
            replaceFragment(new ProfileFragment(), FragmentType.PROFILE);
        }

        return v;
    }

    /**
     * Swaps the container's content without a back stack entry and tags it with the fragment type.
     * It also makes the new fragment the child manager's primary navigation fragment.
     */
    public void replaceFragment(Fragment fragment, FragmentType fragmentType) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        transaction.setPrimaryNavigationFragment(fragment);
        transaction.replace(R.id.fragmentProfileNavigationContainer, fragment, fragmentType.toString());
        transaction.commit();
    }
}
