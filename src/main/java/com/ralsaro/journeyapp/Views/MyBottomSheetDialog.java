package com.ralsaro.journeyapp.Views;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * BottomSheetDialog whose own ways of closing (back key, touch outside, dragging the sheet down)
 * can be switched off, e.g. until the user picks a button.
 */
public class MyBottomSheetDialog extends BottomSheetDialog {

    private boolean closable = true;

    public MyBottomSheetDialog(Context context) {
        super(context);
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
        setCanceledOnTouchOutside(closable);
        getBehavior().setHideable(closable);
    }

    @Override
    public void onBackPressed() {
        if (closable) {
            super.onBackPressed();
        }
    }
}
