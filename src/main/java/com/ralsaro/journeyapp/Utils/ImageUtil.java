/*
 * Downloads remote images into the app's ContentFiles directory one at a time, shows images in
 * ImageViews from a memory cache, a saved file or the network, and offers bitmap scaling helpers.
 * downloadImages starts a sequential chain: downloadNextImage fetches one entry through
 * downloadImage, and each listener callback starts the next index. Batches that arrive during a
 * run are queued in nextDownloadUrls and started when the chain ends. Picasso loads go into Target
 * objects held in protectedFromGarbageCollectorTargets until their load or save completes, and
 * every saved file is named by URLUtil.guessFileName, so each method that looks for a saved image
 * derives the same path from the URL.
 */
package com.ralsaro.journeyapp.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ralsaro.journeyapp.BitmapCache;
import com.ralsaro.journeyapp.Interfaces.ImageDownloadListener;
import com.ralsaro.journeyapp.Interfaces.UiTaskListener;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.UI.SaveImageToFileTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ImageUtil {
    /**
     * Screen width and height in pixels, assigned only when downloadImages starts a run, so they
     * stay 0 until then; widthScreen is also the crop width used by TargetLoadImageFromInternet.
     */
    public static int widthScreen;
    public static int heightScreen;
    /**
     * Crop height for network images loaded with callHeight set, derived as widthScreen / 0.85;
     * e.g. a 1080-pixel-wide screen gives (int) 1270.58 = 1270.
     */
    public static int heightContentThumb;
    public static int widthAndHeightJourneyThumb;

    /**
     * Batches requested while a run is active. The first queued batch is kept by reference and
     * later ones are appended into that same list object; downloadNextImage copies it and starts
     * it when the current run ends.
     */
    public static ArrayList<SaveImageHelperModel> nextDownloadUrls;
    // Picasso only holds weak references to its targets, so strong references are
    // kept here until a load finishes.
    static final Set<Target> protectedFromGarbageCollectorTargets = new HashSet<Target>();
    /**
     * Checked before each item of a run; when set, the run stops before that item and the flag
     * resets itself to false along with isDownloading. Entries already in nextDownloadUrls are
     * left in place.
     */
    public static boolean forceStop = false;
    /**
     * True from the start of a run until its last item finishes or forceStop halts it; while true,
     * new batches are only queued.
     */
    static boolean isDownloading = false;

    public static void downloadImages(final Context context, final ArrayList<SaveImageHelperModel> downloadURLs) {
        downloadImages(context, downloadURLs, false);
    }

    /**
     * Starts a sequential download run, or queues the batch if one is already running.
     * downloadNextImage passes addToTheLastIndex as true when it drains the queue, which clears
     * nextDownloadUrls (already copied by that caller) so the drained batch is not queued a second
     * time.
     */
    public static void downloadImages(final Context context, final ArrayList<SaveImageHelperModel> downloadURLs, boolean addToTheLastIndex) {
        if (addToTheLastIndex) nextDownloadUrls = null;
        if (isDownloading) {
            if (nextDownloadUrls == null) {
                nextDownloadUrls = downloadURLs;
            } else {
                nextDownloadUrls.addAll(downloadURLs);
            }
            return;
        }
        String root = context.getFilesDir().getPath();
        File myDir = new File(root + "/ContentFiles");
        GeneralUtil.JRNPrint("IMAGES COUNT: " + downloadURLs.size());
        // The run starts only if ContentFiles exists or can be created; otherwise the batch is
        // dropped and isDownloading stays false.
        if (myDir.exists() || myDir.mkdir()) {
            isDownloading = true;
            widthScreen = DimensionUtil.getScreenWidth(context);
            heightScreen = DimensionUtil.getScreenHeight(context);
            heightContentThumb = (int) ((float) widthScreen / 0.85);
            widthAndHeightJourneyThumb = (int) DimensionUtil.DptoPx(context, 80);
            downloadNextImage(context, downloadURLs, 0);
        }
    }

    /**
     * Handles the entry at index and moves to index + 1 from whichever listener callback fires, so
     * items are processed strictly one after another and an error does not end the run. Past the
     * last index it clears isDownloading and starts any queued batch.
     */
    public static void downloadNextImage(final Context context, final List<SaveImageHelperModel> downloadURLs, final int index) {
        if (index < downloadURLs.size()) {
            if (forceStop) {
                forceStop = false;
                isDownloading = false;
                return;
            }
            final SaveImageHelperModel saveImageHelper = downloadURLs.get(index);
            GeneralUtil.JRNPrint("--------------------------------------------------------");
            GeneralUtil.JRNPrint(String.valueOf(index) + ".Download Start:" + saveImageHelper.getUrl());

            // onDownloaded does not advance; the next item waits for onSavedToFile so the file is
            // written first. onImageAlreadyExist is called synchronously by downloadImage, so a
            // run of already-saved files advances through nested calls.
            downloadImage(context, saveImageHelper, new ImageDownloadListener() {
                @Override
                public void onDownloaded() {
                }

                @Override
                public void onSavedToFile() {
                    downloadNextImage(context, downloadURLs, index + 1);
                    GeneralUtil.JRNPrint("Saved To File: " + saveImageHelper.getUrl());
                }

                @Override
                public void onImageAlreadyExist() {
                    downloadNextImage(context, downloadURLs, index + 1);
                    GeneralUtil.JRNPrint("Already Exist: " + saveImageHelper.getUrl());
                }

                @Override
                public void onError(String result) {
                    downloadNextImage(context, downloadURLs, index + 1);
                    GeneralUtil.JRNPrint("Error: " + result);
                }
            });
        } else {
            // Cleared before draining the queue so the downloadImages call below starts a new run
            // instead of queueing the batch again.
            isDownloading = false;
            if (nextDownloadUrls != null) {
                // A copy is passed because downloadImages sets nextDownloadUrls to null when
                // addToTheLastIndex is true.
                downloadImages(context, new ArrayList<SaveImageHelperModel>(nextDownloadUrls), true);
            }
        }
    }

    /**
     * Saves one image as ContentFiles/<guessed file name> unless that file already exists. It
     * reports through listener: onImageAlreadyExist immediately, or, after a Picasso load,
     * onDownloaded followed by onSavedToFile, or onError on failure. Picasso's memory and disk
     * caches are bypassed because the saved file serves as the cache.
     */
    public static void downloadImage(final Context context, final SaveImageHelperModel saveImageHelper, final ImageDownloadListener listener) {
        String root = context.getFilesDir().getPath();
        File myDir = new File(root + "/ContentFiles");
        String fileName = URLUtil.guessFileName(saveImageHelper.getUrl(), null, null);
        final File file = new File(myDir, fileName);
        // This one fixed URL always has its saved file deleted first, so it is fetched again on
        // every run; isDeleteNeeded does the same per entry.
        if (saveImageHelper.getUrl().equals("https://cdn.vendor.example/thumbnails/p67Lf7dDN9M5nfURkpcP9j91IknDTZhDDb8yzMuLkfW4Iu3sZi7pQpugjNaQKqDM_1530023679.png")) {
            deleteFile(file);
        }
        if (saveImageHelper.isDeleteNeeded()) {
            deleteFile(file);
        }
        if (!file.exists()) {
            //Check if not saved to file
            Target target = new TargetImageDownload(context, saveImageHelper, listener);
            //Used to avoid GC
            protectedFromGarbageCollectorTargets.add(target);
            Picasso.get().load(saveImageHelper.getUrl())
                    .priority(Picasso.Priority.LOW)
                    .networkPolicy(NetworkPolicy.NO_STORE, NetworkPolicy.NO_CACHE)
                    .into(target);
        } else
            listener.onImageAlreadyExist();
    }

    /**
     * Writes the bitmap through SaveImageToFileTask, passing the context as a WeakReference. On
     * completion the matching download target is released and onSavedToFile fires, which is what
     * advances downloadNextImage.
     */
    public static void saveImageToFile(Context context, SaveImageHelperModel saveImageHelper, Bitmap bitmap, final ImageDownloadListener listener) {
        SaveImageToFileTask saveImageToFileTask = new SaveImageToFileTask(new WeakReference<>(context), bitmap, saveImageHelper, new UiTaskListener() {
            @Override
            public void onFinish(Object result) {
                removeDownloadTarget(saveImageHelper);
                if (listener != null)
                    listener.onSavedToFile();
            }
        });
        saveImageToFileTask.execute();
    }

    /**
     * Releases the first TargetImageDownload whose saveImageHelper is the same object (identity,
     * not equals) as the one just saved; other target types are skipped.
     */
    private static void removeDownloadTarget(SaveImageHelperModel saveImageHelper) {
        Iterator<Target> iterator = protectedFromGarbageCollectorTargets.iterator();
        while (iterator.hasNext()) {
            Target target = iterator.next();
            if (target instanceof TargetImageDownload && ((TargetImageDownload) target).saveImageHelper == saveImageHelper) {
                iterator.remove();
                return;
            }
        }
    }

    /**
     * Returns only the name URLUtil.guessFileName derives from url, the same name downloadImage
     * saves under.
     */
    public static String getFileName(Context context, String url) {
        String root = context.getFilesDir().getPath();
        File myDir = new File(root + "/ContentFiles");
        String fileName = URLUtil.guessFileName(url, null, null);
        return fileName;
    }

    /**
     * Returns the saved file for url under ContentFiles, or null when it has not been saved.
     */
    public static File getImageFile(Context context, String url) {
        String root = context.getFilesDir().getPath();
        File myDir = new File(root + "/ContentFiles");
        String fileName = URLUtil.guessFileName(url, null, null);
        File file = new File(myDir, fileName);
        if (file.exists())
            return file;
        return null;
    }

    public static void loadImage(Context context, ImageView imageView, int id, String url) {
        loadImage(context, imageView, id, url, false);
    }

    /**
     * Tries three sources in order: the BitmapCache entry for id, the saved file in ContentFiles,
     * then the network; an empty url with no saved file shows the placeholder. The cache is keyed
     * by id, not url, so a cached id shows its bitmap whatever url is passed. File and network
     * loads store the bitmap under id so later calls skip both. callHeight makes network bitmaps
     * get cropped to widthScreen by heightContentThumb. Runtime exceptions are printed and the
     * view is left as it was.
     */
    public static void loadImage(Context context, ImageView imageView, int id, String url, boolean callHeight) {
        try {
            Bitmap bitmap = BitmapCache.getBitmapFromMemCache(id);

            if (bitmap == null) {
                String root = context.getFilesDir().getPath();
                File myDir = new File(root + "/ContentFiles");
                String fileName = URLUtil.guessFileName(url, null, null);
                final File file = new File(myDir, fileName);

                if (file.exists()) {
                    TargetLoadImageFromFile target = new TargetLoadImageFromFile(imageView, id);
                    protectedFromGarbageCollectorTargets.add(target);
                    Picasso.get().load(file).networkPolicy(NetworkPolicy.NO_STORE, NetworkPolicy.NO_CACHE).priority(Picasso.Priority.HIGH)
                            .error(R.drawable.image_error).placeholder(R.drawable.image_placeholder)
                            .into(target);
                } else {
                    if (TextUtils.isEmpty(url)) {
                        imageView.setImageResource(R.drawable.image_placeholder);
                    } else {
                        TargetLoadImageFromInternet target = new TargetLoadImageFromInternet(context, id, imageView, url, callHeight);
                        protectedFromGarbageCollectorTargets.add(target);
                        Picasso.get().load(url).networkPolicy(NetworkPolicy.NO_STORE, NetworkPolicy.NO_CACHE).priority(Picasso.Priority.HIGH)
                                .error(R.drawable.image_error).placeholder(R.drawable.image_placeholder)
                                .into(target);
                    }
                }
            } else {
                imageView.setImageBitmap(bitmap);
                Log.i("Item ", " Loaded from cache");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts a non-null bitmap of at most 100 MiB (104,857,600 bytes); e.g. a 4000 x 3000
     * ARGB_8888 bitmap takes 48,000,000 bytes and passes.
     */
    static boolean isBitmapValid(Bitmap bitmap) {
        if (bitmap == null)
            return false;

        int maxCapacity = 100 * 1024 * 1024;
        return bitmap.getByteCount() <= maxCapacity;
    }

    /**
     * Scales to width keeping the aspect ratio, then keeps the top height rows. If the scaled
     * image is shorter than height, createBitmap throws and the width-scaled bitmap is returned
     * uncropped; if scaling itself fails, the input is returned.
     */
    public static Bitmap resizeBitmapCropHeight(Bitmap bitmap, int width, int height) {
        Bitmap scaledBitmap = bitmap;
        try {
            scaledBitmap = resizeBitmapViaWidth(bitmap, width);
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        }
        return scaledBitmap;
    }

    /**
     * Output width is width capped at the source width; output height is the source width divided
     * by the width/height ratio, capped at the source height. E.g. target 400x300 on a 1000x800
     * source: ratio 1.333, height 1000 / 1.333 = 750, result 400x750. If either value is not
     * positive, or scaling fails, the input bitmap is returned.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        Bitmap scaledBitmap = bitmap;
        try {
            //Scale via width
            int bmpWidth = bitmap.getWidth();
            int bmpHeight = bitmap.getHeight();

            double ratio = (double) width / height;

            height = (int) (bmpWidth / ratio);

            if (height > bmpHeight) {
                height = bmpHeight;
            }

            if (width > bmpWidth) {
                width = bmpWidth;
            }

            if (height > 0 && width > 0)
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        }
        return scaledBitmap;
    }

    /**
     * Scales to width keeping the aspect ratio; e.g. 1000x800 to width 500 gives ratio 0.5 and
     * height 400. On failure the input is returned.
     */
    public static Bitmap resizeBitmapViaWidth(Bitmap bitmap, int width) {
        Bitmap scaledBitmap = bitmap;
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();

        double ratio = (double) width / bmpWidth;
        int height = (int) (bmpHeight * ratio);
        try {
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        }
        return scaledBitmap;
    }

    /**
     * Scales to exactly height keeping the aspect ratio, but never narrower than width; e.g. for
     * 1080x1920 an 800x600 source gives ratio 3.2 and 2560x1920, while a 300x600 source gives 960,
     * raised to 1080.
     */
    public static Bitmap resizeBitmapForBackground(Bitmap bitmap, int width, int height) {
        Bitmap scaledBitmap = bitmap;
        double ratio = (double) height / bitmap.getHeight();
        int newWidth = (int) (bitmap.getWidth() * ratio);

        if (newWidth < width)
            newWidth = width;
        try {
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, height, true);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        }
        return scaledBitmap;
    }

    /**
     * Uses the same path rule as downloadImage, creating ContentFiles if it is missing; false
     * means the directory could not be created or the file is absent.
     */
    public static boolean isImageSavedToFile(Context context, String url) {
        String root = context.getFilesDir().getPath();
        File myDir = new File(root + "/ContentFiles");
        if (myDir.exists() || myDir.mkdir()) {
            String fileName = URLUtil.guessFileName(url, null, null);
            File file = new File(myDir, fileName);
            return file.exists();
        }
        return false;
    }

    /**
     * True only when the file existed and was deleted.
     */
    public static boolean deleteFile(File file) {
        if (file.exists() && file.delete()) {
            GeneralUtil.JRNPrint("File Deleted:" + file.getAbsolutePath());
            return true;
        }
        return false;
    }

    /**
     * Picasso target for background downloads. It hands the bitmap to saveImageToFile, which
     * releases this target after the file is written; on failure it releases itself and reports
     * onError.
     */
    static class TargetImageDownload implements Target {
        private final Context context;
        private final SaveImageHelperModel saveImageHelper;
        private final ImageDownloadListener listener;

        public TargetImageDownload(Context context, SaveImageHelperModel saveImageHelper, ImageDownloadListener listener) {
            this.context = context;
            this.saveImageHelper = saveImageHelper;
            this.listener = listener;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            listener.onDownloaded();
            saveImageToFile(context, saveImageHelper, bitmap, listener);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            GeneralUtil.JRNPrint("Download ERROR: " + saveImageHelper.getUrl());
            protectedFromGarbageCollectorTargets.remove(this);
            listener.onError("Bitmap Failed");
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            GeneralUtil.JRNPrint("Download Start: " + saveImageHelper.getUrl());
        }
    }

    /**
     * Shows a bitmap decoded from a saved file and stores it in BitmapCache under itemId.
     * Placeholder and error drawables go to the view's background, which is why the background is
     * cleared once the bitmap is set.
     */
    static class TargetLoadImageFromFile implements Target {
        ImageView imageView;
        int itemId;

        public TargetLoadImageFromFile(ImageView imageView, int itemId) {
            this.imageView = imageView;
            this.itemId = itemId;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            imageView.setBackground(null);
            imageView.setImageBitmap(bitmap);
            BitmapCache.addBitmapToMemoryCache(itemId, bitmap);

            protectedFromGarbageCollectorTargets.remove(this);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            imageView.setBackground(errorDrawable);

            protectedFromGarbageCollectorTargets.remove(this);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            imageView.setBackground(placeHolderDrawable);
        }
    }

    /**
     * Shows a network bitmap without saving it to a file. With isFlipBookOrInfographic it is
     * cropped first, and a bitmap failing isBitmapValid shows the placeholder and is not cached.
     */
    static class TargetLoadImageFromInternet implements Target {
        private final Context context;
        private final int itemId;
        private final ImageView imageView;
        private final String url;
        private final boolean isFlipBookOrInfographic;

        public TargetLoadImageFromInternet(Context context, int itemId, ImageView imageView, String url, boolean isFlipBookOrInfographic) {
            this.context = context;
            this.itemId = itemId;
            this.imageView = imageView;
            this.url = url;
            this.isFlipBookOrInfographic = isFlipBookOrInfographic;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Released first so the target is freed even on the early return below.
            protectedFromGarbageCollectorTargets.remove(this);
            if (isFlipBookOrInfographic) {
                bitmap = resizeBitmapCropHeight(bitmap, widthScreen, heightContentThumb);
            }
            if (!isBitmapValid(bitmap)) {
                imageView.setImageResource(R.drawable.image_placeholder);
                return;
            }
            imageView.setImageBitmap(bitmap);
            BitmapCache.addBitmapToMemoryCache(itemId, bitmap);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            protectedFromGarbageCollectorTargets.remove(this);
            imageView.setBackground(errorDrawable);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            imageView.setBackground(placeHolderDrawable);
        }
    }

}
