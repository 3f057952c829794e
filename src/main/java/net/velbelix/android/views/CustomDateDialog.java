package net.velbelix.android.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker dialog; the listener hears every picked date as "yyyy-MM-dd", not only on confirm.
 */
public class CustomDateDialog extends AlertDialog {

    public interface OnClickListener extends DialogInterface.OnClickListener {
        void onInputChanged(String date);
    }

    private DatePicker mDatePicker;
    private OnClickListener mListener = null;

    private DatePicker.OnDateChangedListener mDateChangedListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            if (mListener != null) {
                // monthOfYear is 0-based, so index 0 prints as 01, and Locale.US keeps ASCII
                // digits.
                mListener.onInputChanged(String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
            }
        }
    };

    public CustomDateDialog(Context context) {
        super(context);
        mDatePicker = new DatePicker(context);
        Calendar today = Calendar.getInstance();
        // Starts on the device's current date, and this preset is not reported.
        initDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        setView(mDatePicker);
    }

    /**
     * Presets the picker without reporting; month is 0-based as in Calendar.
     */
    public void initDate(int year, int month, int dayOfMonth) {
        // Also attaches the change listener, so later picks by the user are reported.
        mDatePicker.init(year, month, dayOfMonth, mDateChangedListener);
    }

    /**
     * The last listener given also receives the date changes.
     */
    public void setButton(int whichButton, String text, OnClickListener listener) {
        // A null listener stops date reports, and the same object also serves as the button's
        // click listener.
        mListener = listener;
        super.setButton(whichButton, text, listener);
    }
}
