/*
 * Shows one info page with an image, title and text, all taken from the fragment's arguments under
 * the keys IMAGE_ID, TITLE and INFO.
 */
package com.ralsaro.journeyapp.UI.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralsaro.journeyapp.R;

public class RepetitiveInfoPagerFragment extends Fragment {

    private ImageView imageView;
    private TextView txtTitle, txtInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repetitive_info_pager, container, false);
        imageView= view.findViewById(R.id.imageView);
        txtTitle=view.findViewById(R.id.txtTitle);
        txtInfo=view.findViewById(R.id.txtInfo);

        // Arguments must be set before the view is created, because the bundle is read without a
        // null check.
        Bundle bundle=getArguments();
        // With no IMAGE_ID entry the image resource id defaults to 0.
        int imageResId=bundle.getInt("IMAGE_ID",0);
        String title=bundle.getString("TITLE");
        String info=bundle.getString("INFO");

        imageView.setImageResource(imageResId);
        txtTitle.setText(title);
        txtInfo.setText(info);

        return view;
    }

}
