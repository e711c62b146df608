package europe.de.ftdevelop.toolbox;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Shows a time picker dialog at the current time and hands the confirmed time to its listener.
 */
public class MTimePicker {

    public interface OnMTimePickerListener {
        void MTimePickerEingabe(int hour, int minute);
    }

    public MTimePicker(Context context, boolean is24HourView, final OnMTimePickerListener listener) {
        Calendar c = Calendar.getInstance();
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                listener.MTimePickerEingabe(hour, minute);
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), is24HourView).show();
    }

}
