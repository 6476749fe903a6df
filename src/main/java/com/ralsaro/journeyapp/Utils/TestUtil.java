/*
 * Detects Firebase Test Lab devices from a system setting equal to "true"; a null context or a
 * missing setting gives false.
 */
package com.ralsaro.journeyapp.Utils;

import android.content.Context;
import android.provider.Settings;

public class TestUtil {

    /**
     * True on Firebase Test Lab devices.
     */
    public static boolean isTestDevice(Context context) {
        if (context == null)
            return false;
        return "true".equals(Settings.System.getString(context.getContentResolver(), "firebase.test.lab"));
    }
}
