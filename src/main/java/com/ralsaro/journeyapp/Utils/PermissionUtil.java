/*
 * Reports whether every requested runtime permission is granted, stopping at the first one that is
 * not.
 */
package com.ralsaro.journeyapp.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class PermissionUtil {

    public static boolean hasPermissions(Context context, String... permissions) {
        // Below Android 6.0, with a null context or array, or with no permissions, no check runs
        // and true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
