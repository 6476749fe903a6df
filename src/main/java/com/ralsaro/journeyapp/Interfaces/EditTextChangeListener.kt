/*
 * Single callback that passes the changed EditText to the implementer after its text changes.
 */
package com.ralsaro.journeyapp.Interfaces

import android.widget.EditText

interface EditTextChangeListener {
    fun afterTextChange(editText: EditText)
}
