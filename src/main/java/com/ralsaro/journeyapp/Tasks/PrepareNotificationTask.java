/*
 * Downloads an image off the main thread and hands it to an ImageDownloadListener, together with
 * the notification details captured at construction. The constructor copies every field except
 * thumbUrl and messageId, which keep their empty defaults. doInBackground fetches the bitmap from
 * the url field through GeneralUtil, and onPostExecute forwards it with the stored values.
 */
package com.ralsaro.journeyapp.Tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ralsaro.journeyapp.Utils.GeneralUtil;

import java.net.URL;

public class PrepareNotificationTask extends AsyncTask<String, Bitmap, Bitmap> {
    private ImageDownloadListener listener;
    public String url;
    /**
     * These fields start as empty strings, but the constructor overwrites them with whatever is
     * passed, null included.
     */
    public String contentId = "";
    public String itemId = "";
    public String journeyItemId = "";
    public String thumbUrl = "";
    public String journeyId = "";
    public String messageId = "";
    public String actionType = "";
    public String messageBody = "";
    public String messageTitle = "";
    public String userFirstName = "";

    public PrepareNotificationTask(ImageDownloadListener listener, String url, String contentId, String itemId, String journeyItemId, String journeyId, String actionType, String messageBody, String messageTitle, String userFirstName){
        this.listener = listener;
        this.contentId = contentId;
        this.itemId = itemId;
        this.journeyItemId = journeyItemId;
        this.journeyId = journeyId;
        this.actionType = actionType;
        this.messageBody = messageBody;
        this.messageTitle = messageTitle;
        this.userFirstName = userFirstName;
        this.url = url;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // The null check lets the task run without a listener; the image is still downloaded, but
        // it is then dropped.
        if(listener != null) listener.onDownloadCompleted(result, url, contentId, itemId, journeyItemId, journeyId, actionType, messageBody, messageTitle, userFirstName);
    }


    @Override
    public Bitmap doInBackground(String... params) {
        // The URL comes from the field set in the constructor; the params passed to execute are
        // not read.
        Bitmap imageBitmap = GeneralUtil.getBitmapFromURL(url);

        onPostExecute(imageBitmap);
        return imageBitmap;
    }

    /**
     * Receives the downloaded bitmap and the notification data. The bitmap is forwarded from
     * getBitmapFromURL without a null check.
     */
    public interface ImageDownloadListener
    {
        public Bitmap onDownloadCompleted(Bitmap imageBitmap, String imageUrl, String contentId, String itemId, String journeyItemId, String journeyId, String actionType, String messageBody, String messageTitle, String userFirstName);
        public void onTaskFailure(URL imageUrl);
    }
}
