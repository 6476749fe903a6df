/*
 * Small soft-keyboard and password-field helpers, each acting only on the view or field passed in.
 */
package com.ralsaro.journeyapp.Utils;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached to a window, since its window token tells the input manager
        // which keyboard to hide.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Switches the field between hidden (password dots) and plain text, keeping the cursor.
     */
    public static void showHideEditTextInput(EditText editText) {
        // The cursor position is saved and set again after the switch; a cursor at index 3 stays
        // at 3, and a range selection collapses to its start.
        int selection = editText.getSelectionStart();
        // A field with any other transformation, or none at all, is switched to masked.
        if (editText.getTransformationMethod() instanceof PasswordTransformationMethod)
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        else
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editText.setSelection(selection);
    }
}
