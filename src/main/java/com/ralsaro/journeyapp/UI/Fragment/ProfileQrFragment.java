/*
 * Shows a screen titled with the link-manager string, whose content QrUtil builds from the
 * inflated view; the toolbar back panel defers to the activity's back handling.
 */
package com.ralsaro.journeyapp.UI.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;
import com.ralsaro.journeyapp.Utils.QrUtil;

public class ProfileQrFragment extends Fragment {

    private MainActivity activity;

    private LinearLayout pnlToolbarBack;
    private TextView txtToolbarTitle;
    private QrUtil qrUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile_qr, container, false);

        activity = (MainActivity) getActivity();
        pnlToolbarBack = view.findViewById(R.id.pnlToolbarBack);
        txtToolbarTitle = view.findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(getString(R.string.linkManager));
        pnlToolbarBack.setOnClickListener(PnlBack_Click());

        // QrUtil receives both the activity and this fragment's root view.
        qrUtil = new QrUtil(activity, view);

        return view;
    }

    /**
     * Delegates to MainActivity.onBackPressed so the back panel behaves like the system back
     * button.
     */
    View.OnClickListener PnlBack_Click() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        };
    }

}
