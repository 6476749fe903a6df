/*
 * Hosts the journey screens in its own child container: on creation with an empty container it
 * puts a JourneysFragment there, and JourneysFragment later replaces itself with ContentsFragment
 * in that same container through this fragment's child manager. replaceFragment swaps whatever the
 * container holds, tagging the new fragment with its type name.
 */
package com.ralsaro.journeyapp.UI.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralsaro.journeyapp.Enums.FragmentType;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;

public class JourneysNavigationFragment extends Fragment {
    MainActivity activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (MainActivity)getActivity();

        View view = inflater.inflate(R.layout.fragment_navigation_journeys, container, false);

        // Only adds the list when the child container is empty, so a restored child survives
        // when this host's view is rebuilt.
        if (getChildFragmentManager().findFragmentById(R.id.fragmentJourneysNavigationContainer) == null) {
            replaceFragment(new JourneysFragment(), FragmentType.JOURNEYS);
        }

        return view;
    }

    /**
     * Not added to the back stack, so Back does not undo this swap; the new fragment also becomes
     * the child manager's primary navigation fragment.
     */
    public void replaceFragment(Fragment fragment, FragmentType fragmentType){
        FragmentManager fragManager = getChildFragmentManager();
        FragmentTransaction fragTransaction = fragManager.beginTransaction();
        fragTransaction.setPrimaryNavigationFragment(fragment);
        fragTransaction.replace(R.id.fragmentJourneysNavigationContainer, fragment, fragmentType.toString());
        fragTransaction.commit();
    }

}
