package com.ralsaro.journeyapp.Models.UploadVideo;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Sends a file and reports how much of it was written. The callbacks run on the main thread,
 * since the body is written on OkHttp's thread.
 */
public class ProgressRequestBody extends RequestBody {

    private static final int BUFFER_SIZE = 4096;

    private final File file;
    private final UploadCallbacks listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    public ProgressRequestBody(File file, UploadCallbacks listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("video/*");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = file.length();
        byte[] buffer = new byte[BUFFER_SIZE];
        long uploaded = 0;
        int lastPercentage = -1;

        try (FileInputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // Posted only when the whole percentage changes, e.g. 512 KB of 1 MB gives 50.
                final int percentage = (int) (100 * uploaded / fileLength);
                if (percentage != lastPercentage) {
                    lastPercentage = percentage;
                    handler.post(() -> listener.onProgressUpdate(percentage));
                }
            }
        } catch (IOException e) {
            handler.post(listener::onError);
            throw e;
        }
        handler.post(listener::onFinish);
    }
}
