/*
 * Resizes a downloaded bitmap according to the role flags of its SaveImageHelperModel. It writes
 * the result as PNG into the app's "ContentFiles" directory, named from the URL. It skips
 * infographic images that are not thumbnails and are wider than the screen, and files that already
 * exist. The listener is called on the main thread once the work ends, always with a null result.
 */
package com.ralsaro.journeyapp.Tasks.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.webkit.URLUtil;

import com.ralsaro.journeyapp.Enums.Subtype;
import com.ralsaro.journeyapp.Interfaces.UiTaskListener;
import com.ralsaro.journeyapp.Utils.DimensionUtil;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.ImageUtil;
import com.ralsaro.journeyapp.Utils.SaveImageHelperModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class SaveImageToFileTask extends AsyncTask<Void, Void, Void> {

    private final WeakReference<Context> contextWeak;
    private final SaveImageHelperModel saveImageHelper;
    private final UiTaskListener listener;
    /**
     * Not final, because it is replaced by the resized copy before writing.
     */
    private Bitmap bitmap;

    public SaveImageToFileTask(WeakReference<Context> contextWeak, Bitmap bitmap, SaveImageHelperModel saveImageHelper, UiTaskListener listener) {
        this.contextWeak = contextWeak;
        this.bitmap = bitmap;
        this.saveImageHelper = saveImageHelper;
        this.listener = listener;
    }

    protected Void doInBackground(Void... voids) {

        Context context = contextWeak.get();

        // SKIP INFOGRAPHIC IMAGES WHICH ARE WIDER THAN SCREEN
        // EVEN THOUGH THEY ARE DOWNLOADED, THEY ARE NOT STORED
        if (saveImageHelper.getSubTypeId() == Subtype.INFOGRAPHIC.fromId() && !saveImageHelper.isContentThumb()) {
            // Example: on a screen 1080 pixels wide, a 1200 pixel wide infographic is dropped and
            // a 1000 pixel one is stored.
            int width = DimensionUtil.getScreenWidth(context);
            if (bitmap.getWidth() > width) {
                return null;
            }
        }

        //  GET THE TARGET FILE
        String path = context.getFilesDir().getPath();
        File dir = new File(path +"/ContentFiles");
        File file = null;
        // guessFileName takes the name from the end of the URL path, so two URLs ending in the
        // same name map to one file, and the later one is skipped below.
        String fileName = URLUtil.guessFileName(saveImageHelper.getUrl().toString(), null, null);
        file = new File(dir, fileName);

        // SKIP FILES THAT ARE ALREADY SAVED
        if (file.exists()) {
            // An existing file counts as saved, whatever it holds.
            return null;
        }

        // OPEN THE OUTPUT STREAM
        FileOutputStream fOut = null;
        try {
            // A failed open leaves fOut null; the resize still runs below, but nothing is written.
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            GeneralUtil.JRNPrint("Save File ERROR: " + file);
        }

        // RESIZE BITMAP ACCORDING TO ITS ROLE
        if (saveImageHelper.isJourneyThumb()) {
            // Only the first set flag in this chain decides the resize; a model with no flag set
            // is written at its original size.
            bitmap = ImageUtil.resizeBitmap(bitmap, ImageUtil.widthAndHeightJourneyThumb, ImageUtil.widthAndHeightJourneyThumb);

        } else if (saveImageHelper.isContentThumb()) {

            // Infographic and flip book thumbnails are cropped in height to the content thumb
            // height; other subtypes get the plain resize.
            if (saveImageHelper.getSubTypeId() == Subtype.INFOGRAPHIC.fromId() ||
                    saveImageHelper.getSubTypeId() == Subtype.FLIP_BOOK.fromId()) {
                bitmap = ImageUtil.resizeBitmapCropHeight(bitmap, ImageUtil.widthScreen, ImageUtil.heightContentThumb);

            } else {
                bitmap = ImageUtil.resizeBitmap(bitmap, ImageUtil.widthScreen, ImageUtil.heightContentThumb);
            }

        } else if (saveImageHelper.isFullScreen()) {
            bitmap = ImageUtil.resizeBitmap(bitmap, ImageUtil.widthScreen, ImageUtil.heightScreen);

        } else if (saveImageHelper.isHeightWrapContent()) {
            bitmap = ImageUtil.resizeBitmapViaWidth(bitmap, ImageUtil.widthScreen);

        } else if (saveImageHelper.isBackground()) {
            bitmap = ImageUtil.resizeBitmapForBackground(bitmap, ImageUtil.widthScreen, ImageUtil.heightScreen);
        }

        // WRITE BITMAP TO FILE
        boolean saved = false;
        if (bitmap != null && fOut != null) {
            // PNG is lossless, so the quality value 100 is ignored.
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        }
        if (fOut != null) {
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed close counts as not saved, so the file is removed below.
                saved = false;
            }
            // Remove an empty or partial file so the image can be stored on a later attempt.
            if (!saved) {
                file.delete();
            }
        }
        return null;
    }

    protected void onPostExecute(final Void output) {
        // listener is called without a null check; output is always null.
        listener.onFinish(output);
    }
}
