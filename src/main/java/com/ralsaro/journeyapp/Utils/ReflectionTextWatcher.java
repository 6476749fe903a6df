/*
 * Clears a field's text watchers by reading TextView's private listener list through reflection,
 * as the public API only removes a watcher it is handed.
 */
package com.ralsaro.journeyapp.Utils;

import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ReflectionTextWatcher {

    /**
     * Removes every TextWatcher of the field, found through TextView's private mListeners list.
     */
    @SuppressWarnings("unchecked")
    public static void removeAll(EditText editText) {
        try {
            Field field = TextView.class.getDeclaredField("mListeners");
            field.setAccessible(true);
            ArrayList<TextWatcher> listeners = (ArrayList<TextWatcher>) field.get(editText);
            // Null when no watcher list has been created for the field yet.
            if (listeners == null)
                return;
            // Iterates a copy because each removal changes the list being read.
            for (TextWatcher watcher : new ArrayList<>(listeners))
                editText.removeTextChangedListener(watcher);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
