/*
 * Pages through walkthrough images in a ViewPager. Each page is an inflated layout with one image
 * and an info text. The page count is the number of images, but only positions 0 to 2 get text,
 * from three walkthrough strings. When registering via code, alternate strings are used and the
 * new hire's name goes into the first one. instantiateItem adds the page layout to the container
 * and returns it as the page key, which isViewFromObject compares by identity and destroyItem
 * removes.
 */
package com.ralsaro.journeyapp.Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.ralsaro.journeyapp.R;

import java.util.List;

public class ImagesPagerAdapter extends PagerAdapter {

    private Context context;
    private List<Drawable> images;
    private boolean isRegisteringViaCode;
    private String newHireName;

    public ImagesPagerAdapter(Context context, List<Drawable> images, boolean isRegisteringViaCode, String newHireName) {
        this.context = context;
        this.images = images;
        this.isRegisteringViaCode = isRegisteringViaCode;
        this.newHireName = newHireName;
    }

    @Override
    public int getCount() {
        return this.images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup myImageLayout1 = (ViewGroup) inflater.inflate(
                R.layout.object_details_image, view, false);
        ImageView myImage = myImageLayout1
                .findViewById(R.id.pagerImage);
        TextView txtInfo = myImageLayout1.findViewById(R.id.lblWalkthroughInfo);

        String walkTrought1 = this.context.getString(R.string.walkthrough_text_1);
        String walkTrought2 = this.context.getString(R.string.walkthrough_text_2);
        String walkTrought3 = this.context.getString(R.string.walkthrough_text_3);

        // The strings are looked up again for every page, so a change of context resources shows
        // on the next page built.
        if (isRegisteringViaCode) {
            walkTrought1 = this.context.getString(R.string.walkthrough_text_1_code);
            walkTrought2 = this.context.getString(R.string.walkthrough_text_2_code);
            walkTrought3 = this.context.getString(R.string.walkthrough_text_3_code);

            // Only the first text gets "{newHireName}" replaced; the other two are used as
            // fetched.
            walkTrought1 = walkTrought1.replace("{newHireName}", newHireName);
        }

        // Positions above 2 leave the text view as inflated.
        switch (position) {
            case 0:
                txtInfo.setText(walkTrought1);
                break;
            case 1:
                txtInfo.setText(walkTrought2);
                break;
            case 2:
                txtInfo.setText(walkTrought3);
                break;
        }

        myImage.setImageDrawable(this.images.get(position));
        myImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The page has to be added to the container here. Returning the same layout lets
        // isViewFromObject match it and destroyItem remove it.
        view.addView(myImageLayout1);
        return myImageLayout1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
