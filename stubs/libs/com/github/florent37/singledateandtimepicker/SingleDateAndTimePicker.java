// Stand-in for the unpublished-here library com.github.florent37 SingleDateAndTimePicker: only the members the app calls, built on the framework DatePicker and TimePicker.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SingleDateAndTimePicker extends LinearLayout {

    public interface OnDateChangedListener {
        void onDateChanged(String displayed, Date date);
    }

    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private final List<OnDateChangedListener> listeners = new ArrayList<>();
    private Date minDate = new Date();
    private boolean updating;

    /**
     * Only LinearLayout reads attrs in this stub, so the picker's own XML attributes have no
     * effect, unlike the library, which reads them to style its wheels.
     */
    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        datePicker = new DatePicker(context);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(context));
        addView(datePicker);
        addView(timePicker);

        Calendar now = Calendar.getInstance();
        datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                onPickerChanged();
            }
        });
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                onPickerChanged();
            }
        });
        datePicker.setMinDate(minDate.getTime());
    }

    public Date getMinDate() {
        return minDate;
    }

    /** Moves the selection up to the minimum when it is earlier. */
    public void setMinDate(Date minDate) {
        this.minDate = minDate;
        datePicker.setMinDate(minDate.getTime());
        if (isBeforeMin(getDate())) {
            setDefaultDate(minDate);
        }
    }

    public void addOnDateChangedListener(OnDateChangedListener listener) {
        listeners.add(listener);
    }

    /** Shows the date without notifying the listeners; null keeps the current selection. */
    public void setDefaultDate(Date date) {
        if (date == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        updating = true;
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        updating = false;
    }

    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        return calendar.getTime();
    }

    private void onPickerChanged() {
        if (updating) {
            return;
        }
        if (isBeforeMin(getDate())) {
            setDefaultDate(minDate);
        }
        Date date = getDate();
        String displayed = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
        for (OnDateChangedListener listener : listeners) {
            listener.onDateChanged(displayed, date);
        }
    }

    private boolean isBeforeMin(Date date) {
        return date.getTime() / 60000 < minDate.getTime() / 60000;
    }
}
