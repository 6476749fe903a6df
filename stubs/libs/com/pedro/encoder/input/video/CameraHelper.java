// Stand-in for the unpublished-here RTMP streaming library (pedroSG94 encoder): only the members the app calls.
package com.pedro.encoder.input.video;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

public class CameraHelper {

    public enum Facing {
        BACK, FRONT
    }

    /** Rotation to apply to camera frames for the current display rotation. */
    public static int getCameraOrientation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 0;
            case Surface.ROTATION_180:
                return 270;
            case Surface.ROTATION_270:
                return 180;
            default:
                return 90;
        }
    }
}
