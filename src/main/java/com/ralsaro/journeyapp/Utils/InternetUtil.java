/*
 * Reports whether a Wi-Fi or mobile network is connected, and can show a no-internet popup when
 * neither is.
 */
package com.ralsaro.journeyapp.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralsaro.journeyapp.Interfaces.PopUpImageListener;

public class InternetUtil {
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as connected.
        if(conMgr==null)
            return true;
        NetworkInfo[] netInfo = conMgr.getAllNetworkInfo();
        boolean isWifiConnected = false;
        boolean isMobileConnected = false;

        // Only networks whose type name is WIFI or MOBILE, in any case, are counted; other types
        // never make the result true.
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    isWifiConnected = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    isMobileConnected = true;
        }
        return isWifiConnected||isMobileConnected;
    }

    /**
     * Returns the same result as isInternetAvailable and, when it is false, also shows PopupUtil's
     * no-connection popup, whose listener callbacks do nothing.
     */
    public static boolean showNoInternetPopUp(Context context) {
        boolean isInternetAvailable = isInternetAvailable(context);
        if (!isInternetAvailable) {
            PopupUtil.showNoInternetConnection(context, new PopUpImageListener() {
                @Override
                public void ok_Clicked() {
                }

                @Override
                public void dismiss() {

                }
            });
        }
        return isInternetAvailable;
    }
}
