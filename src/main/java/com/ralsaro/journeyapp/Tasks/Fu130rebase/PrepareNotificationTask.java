/*
 * Downloads one bitmap on a background thread and passes it, with the notification fields given to
 * the constructor, to an ImageDownloadListener. doInBackground fetches the bitmap through
 * GeneralUtil from the url field and passes it to onPostExecute. onPostExecute forwards the bitmap
 * and the stored fields when a listener is set.
 */
package com.ralsaro.journeyapp.Tasks.Fu130rebase;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ralsaro.journeyapp.Utils.GeneralUtil;

import java.net.URL;

/*
 *  ********************************************************
 *  THIS TASK DOWNLOADS THE IMAGE AND SENDS IT TO THE LISTENER
 *  ********************************************************
 */

public class PrepareNotificationTask extends AsyncTask<String, Bitmap, Bitmap> {

    /**
     * May be null; onPostExecute then makes no callback.
     */
    private ImageDownloadListener listener;

    public String url;

    /**
     * The constructor overwrites these defaults with the passed values, so a null argument
     * replaces the empty string; thumbUrl and messageId keep their empty default because the
     * constructor never sets them.
     */
    public String contentId = "";
    public String itemId = "";
    public String thumbUrl = "";
    public String journeyId = "";
    public String messageId = "";
    public String actionType = "";
    public String messageBody = "";
    public String messageTitle = "";
    public String userFirstName = "";

    public PrepareNotificationTask(ImageDownloadListener listener, String url, String contentId,
                                   String itemId, String journeyId, String actionType, String messageBody,
                                   String messageTitle, String userFirstName) {
        this.listener = listener;
        this.contentId = contentId;
        this.itemId = itemId;
        this.journeyId = journeyId;
        this.actionType = actionType;
        this.messageBody = messageBody;
        this.messageTitle = messageTitle;
        this.userFirstName = userFirstName;
        this.url = url;
    }

    @Override
    protected void onPostExecute(Bitmap image) {
        if (listener != null) {
            listener.onDownloadCompleted(image, url, contentId, itemId, journeyId, actionType, messageBody, messageTitle, userFirstName);
        }
    }

    /**
     * The arguments given to execute are ignored; the URL comes from the field set in the
     * constructor.
     */
    @Override
    protected Bitmap doInBackground(String... arg0) {
        // this is on the background thread
        Bitmap image = GeneralUtil.getBitmapFromURL(url);
        // the listener is also notified directly from the background thread
        PrepareNotificationTask.this.onPostExecute(image);

        return image;
    }

    /**
     * This task calls only onDownloadCompleted and ignores the Bitmap it returns.
     */
    public interface ImageDownloadListener {
        void onTaskFailure(URL url);

        Bitmap onDownloadCompleted(Bitmap bitmap, String imageUrl, String contentId, String itemId,
                                   String journeyId, String actionType, String messageBody,
                                   String messageTitle, String userFirstName);
    }
}
