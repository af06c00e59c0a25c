// Stand-in for TimeSelector: a date dialog between start and end ("yyyy-MM-dd HH:mm") that hands the choice to ResultHandler.
package org.feezu.liuli.timeselector;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeSelector {
    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * Only YMD exists here; the library's MODE also has YMDHM for hour and minute.
     */
    public enum MODE {
        YMD
    }

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Context context;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();

    public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        try {
            start.setTime(format.parse(startDate));
            end.setTime(format.parse(endDate));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The dialog has no wheels to loop. */
    public void setIsLoop(boolean isLoop) {
    }

    /** YMD is the only mode: the dialog picks a date. */
    public void setMode(MODE mode) {
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar picked = (Calendar) end.clone();
                picked.set(year, month, day);
                picked = picked.after(end) ? end : picked.before(start) ? start : picked;
                handler.handle(format.format(picked.getTime()));
            }
        }, end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        dialog.show();
    }
}
