/*
 * Supplies pages to a FlipViewController as a BaseAdapter. Each index becomes a new ImageView that
 * GeneralUtil.setFlipbookContent fills from the matching entries of urls and folderPaths,
 * stretched with FIT_XY. The page count comes from urls, so folderPaths must be at least as long.
 */
package com.ralsaro.journeyapp.Adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralsaro.journeyapp.Utils.DimensionUtil;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Views.Flipbook.flip.FlipViewController;

public class FlipbookAdapter extends BaseAdapter {
    int [] ids;
    Activity activity;
    FlipViewController controller;
    private int itemWidht = 0;
    private int itemHeight = 0;

    String[] urls;
    String[] folderPaths;

    public FlipbookAdapter(Activity activity, FlipViewController controller, int[] ids, String[] urls, String[] folderPaths)
    {
        super();
        this.activity = activity;
        this.controller = controller;
        this.ids = ids;
        this.urls = urls;
        this.folderPaths = folderPaths;

        itemWidht = DimensionUtil.getScreenWidth(activity);
        itemHeight = DimensionUtil.getScreenHeight(activity);
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public Object getItem(int index) {
        // The index itself serves as both the item and its id; no model objects are kept.
        return index;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup container) {
        // A new view is built on every call and the convert view argument is ignored, so no
        // earlier page content carries over.
        ImageView img = new ImageView(controller.getContext());

        GeneralUtil.setFlipbookContent(img, urls[index], folderPaths[index]);

        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setAdjustViewBounds(true);

        return img;
    }
}
