/*
 * Shows a date picker dialog that opens on today's date and passes the chosen date to a
 * DatePickerListener. A listener given to showDatePicker is used first. Otherwise onAttach takes
 * the target fragment, then the parent fragment, then the host context, whichever implements the
 * interface.
 */
package com.ralsaro.journeyapp.UI.Fragment

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.DatePicker

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.ralsaro.journeyapp.Interfaces.DatePickerListener

import java.util.Calendar

class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {
    private var listener: DatePickerListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keeps a listener set by showDatePicker before show. A fragment recreated by the system
        // starts with null and uses the fallbacks.
        if (listener == null) {
            listener = targetFragment as? DatePickerListener ?: parentFragment as? DatePickerListener ?: context as? DatePickerListener
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the current date as the default date in the picker
        val c = Calendar.getInstance()
        val year = c[Calendar.YEAR]
        // Calendar months are zero-based (0 is January), as DatePickerDialog expects. The month
        // picked reaches the listener in the same zero-based form.
        val month = c[Calendar.MONTH]
        val day = c[Calendar.DAY_OF_MONTH]

        // Create a new instance of DatePickerDialog and return it
        return DatePickerDialog(activity!!, this, year, month, day)
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        if (this.listener != null) {
            // The arguments go out as day, month, year, the reverse of this callback's order.
            this.listener!!.onDateReceive(day, month, year)
        }
    }

    fun showDatePicker(manager: FragmentManager, tag: String?, listener: DatePickerListener) {
        // Set before show, so onAttach finds it non-null and does not replace it.
        this.listener = listener
        super.show(manager, tag)
    }
}
