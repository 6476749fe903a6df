/*
 * Builds, on a background thread, the list of images to fetch for a set of contents, then passes
 * it to a UiTaskListener on the main thread. Each content adds its thumbnail, marked as a content
 * thumb. A flip book also adds each flipboard item, marked full screen, and an infographic adds
 * its content URL, marked to wrap its height. URLs that are empty or contain ".html" are left out.
 * SaveImageToFileTask reads these flags to choose how it resizes each image.
 */
package com.ralsaro.journeyapp.Tasks.UI;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralsaro.journeyapp.Enums.Subtype;
import com.ralsaro.journeyapp.Interfaces.UiTaskListener;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentModel;
import com.ralsaro.journeyapp.Models.ResultModels.ContentFlipboardItemModel;
import com.ralsaro.journeyapp.Models.ResultModels.UserModel;
import com.ralsaro.journeyapp.Utils.SaveImageHelperModel;

import java.util.ArrayList;

public class GenerateSaveContentImagesHelpersTask extends AsyncTask<Void, Void, ArrayList<SaveImageHelperModel>> {

    private final ArrayList<ContentModel> contents;
    private final UserModel user;
    private final UiTaskListener listener;
    private final boolean isDeleted;

    public GenerateSaveContentImagesHelpersTask(ArrayList<ContentModel> contents, UserModel user, boolean isDeleted,
                                                UiTaskListener listener) {
        this.contents = contents;
        this.user = user;
        this.isDeleted = isDeleted;
        this.listener = listener;
    }

    /**
     * Example: a flip book with an image thumbnail and two image flipboard items yields three
     * entries, all with the flip book subtype id: one content thumb, then two full screen, in that
     * order.
     */
    protected ArrayList<SaveImageHelperModel> doInBackground(Void... voids) {
        ArrayList<SaveImageHelperModel> SaveImageHelperModels = new ArrayList<>();

        // user must not be null, since getCustomization is called on it directly.
        if (user.getCustomization() != null) { // background image of the customization (not added to the list)
            String url = user.getCustomization().getMobile_background();
            SaveImageHelperModel SaveImageHelperModel = new SaveImageHelperModel(0, url);
            SaveImageHelperModel.setBackground(true);
        }

        // contents must not be null; an empty list gives an empty result.
        for (ContentModel content : contents) {
            int subTypeId = content.getSub_type_id();

            String url_content_thumb = content.getThumbnail_image();
            if (!TextUtils.isEmpty(url_content_thumb)) {

                // contains matches ".html" anywhere in the URL, not only at its end.
                if (!url_content_thumb.contains(".html")) { // skip html content
                    SaveImageHelperModel SaveImageHelperModel = new SaveImageHelperModel(subTypeId, url_content_thumb);
                    SaveImageHelperModel.setContentThumb(true);
                    SaveImageHelperModels.add(SaveImageHelperModel);
                }
            }

            if (subTypeId == Subtype.FLIP_BOOK.fromId()) {
                // The item list is iterated directly, so every flip book needs a non-null list.
                for (ContentFlipboardItemModel item : content.getFlipboard_items()) {
                    String url_flip_item = item.getContent_url();

                    if (!TextUtils.isEmpty(url_flip_item)) {
                        if (!url_flip_item.contains(".html")) { // skip html content
                            SaveImageHelperModel SaveImageHelperModel = new SaveImageHelperModel(subTypeId, url_flip_item);
                            SaveImageHelperModel.setFullScreen(true);
                            SaveImageHelperModels.add(SaveImageHelperModel);
                        }
                    }
                }

            } else if (subTypeId == Subtype.INFOGRAPHIC.fromId()) {

                String url_infographic = content.getContent_url();

                if (!TextUtils.isEmpty(url_infographic)) {
                    if (!url_infographic.contains(".html")) { // skip html content
                        SaveImageHelperModel SaveImageHelperModel = new SaveImageHelperModel(subTypeId, url_infographic);
                        SaveImageHelperModel.setHeightWrapContent(true);
                        SaveImageHelperModels.add(SaveImageHelperModel);
                    }
                }
            }
        }
        return SaveImageHelperModels;
    }

    /**
     * listener is called without a null check.
     */
    protected void onPostExecute(final ArrayList<SaveImageHelperModel> SaveImageHelperModels) {
        listener.onFinish(SaveImageHelperModels);
    }
}
