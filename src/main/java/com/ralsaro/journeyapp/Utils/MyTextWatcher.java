/*
 * Adapts TextWatcher to EditTextChangeListener so one listener can serve several fields and tell
 * them apart by the EditText each call carries.
 */
package com.ralsaro.journeyapp.Utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ralsaro.journeyapp.Interfaces.EditTextChangeListener;

/**
 * Reports each finished change together with the field it happened in.
 */
public class MyTextWatcher implements TextWatcher {

    private final EditText editText;
    private final EditTextChangeListener listener;

    public MyTextWatcher(EditText editText, EditTextChangeListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the field is passed, not the Editable; the listener reads the text from the field
        // itself.
        listener.afterTextChange(editText);
    }
}
