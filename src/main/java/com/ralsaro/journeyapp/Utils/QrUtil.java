package com.ralsaro.journeyapp.Utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.ralsaro.journeyapp.Models.ResultModels.UserModel;
import com.ralsaro.journeyapp.R;

/**
 * Shows the stored user's QR code for a manager to scan. It holds the app's linkEmployee link,
 * whose second path segment is the user id, as the scanning side reads it.
 */
public class QrUtil {

    public QrUtil(Activity activity, View root) {
        ImageView imgQr = root.findViewById(R.id.imgQr);
        UserModel user = SaveLoadUtil.getUser(activity);
        String link = "journeyapp://app/linkEmployee/" + user.getUser_id();
        int size = DimensionUtil.getScreenWidth(activity) * 2 / 3;
        try {
            Bitmap bitmap = new BarcodeEncoder().encodeBitmap(link, BarcodeFormat.QR_CODE, size, size);
            imgQr.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
