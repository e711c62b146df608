/*
 * Splits a rest period between a start and an end clock time into equal shares for 2, 3 or 4 crew
 * members, then lists when each share ends. onCreate wires up the buttons and the count spinner
 * and sets both times to the current time. The start and end buttons open a time picker, and its
 * callback stores the chosen hour and minute in the fields of whichever button opened it.
 * Calculate reads those fields, works out one share, writes it into the mDiff fields, and then
 * Tabelle_schreiben reads those fields to build the list of end times.
 */
package europe.de.ftdevelop.aviation.CrewrestCalc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import europe.de.ftdevelop.toolbox.MTimePicker;
import europe.de.ftdevelop.toolbox.Tools;

import java.util.ArrayList;
import java.util.Calendar;

public class CrewrestCalc extends Activity implements View.OnClickListener {
    private ListView mTabelle = null;
    private Button mStartButton = null;
    private Button mEndButton = null;
    private Button mOKButton = null;
    private Button mCalculateButton = null;
    private Spinner mAnzahlSpinner = null;
    private TextView mResultView = null;
    /**
     * Number of shares; the default of 2 matches the spinner's first entry.
     */
    private int mAnzahl = 2;
    private int mStartHour = 0;
    private int mStartMinute = 0;
    private int mEndHour = 0;
    private int mEndMinute = 0;
    /**
     * One share broken into whole hours, minutes and seconds; Calculate sets these three fields
     * right before Tabelle_schreiben reads them.
     */
    private long mDiffStunde = 0;
    private long mDiffMinute = 0;
    private long mDiffSekunde = 0;
    /**
     * Remembers which button opened the picker so the picker callback knows whether to update the
     * start fields or the end fields.
     */
    private View mView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logbook_dutyrest);
        setTitle(this.getResources().getString(R.string.app_name) + " " + Tools.GetVersion(this, this.getPackageName()));
        // Einstellungen

        mTabelle = findViewById(R.id.LoghBook_DutyRest_Result_ListView);

        mStartButton = findViewById(R.id.LogBook_DutyRest_Start_Button);
        mStartButton.setOnClickListener(this);

        mEndButton = findViewById(R.id.LogBook_DutyRest_End_Button);
        mEndButton.setOnClickListener(this);

        mOKButton = findViewById(R.id.LogBook_DutyRest_OK_Button);
        mOKButton.setOnClickListener(this);

        mCalculateButton = findViewById(R.id.LogBook_DutyRest_Calculate_Button);
        mCalculateButton.setOnClickListener(this);

        // Anzahl
        Integer[] anzahl = {2, 3, 4};
        mAnzahlSpinner = findViewById(R.id.LogBook_DutyRest_Count_Spinner);
        ArrayAdapter<Integer> anzahl_adapter = new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_item, anzahl);
        anzahl_adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mAnzahlSpinner.setAdapter(anzahl_adapter);
        mAnzahlSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView,
                                       int position, long rowId) {
                if (position > -1) {
                    // The spinner entries are {2, 3, 4}, so position 0 gives 2 and position 2
                    // gives 4.
                    mAnzahl = position + 2;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mResultView = findViewById(R.id.LogBook_DutyRest_View_TextView);
        mResultView.setText("");

        // Standardwerte
        Calendar c = Calendar.getInstance();

        // Start and end both begin at the current time, so calculating without changing them gives
        // a zero share.
        mStartHour = c.get(Calendar.HOUR_OF_DAY);
        mEndHour = c.get(Calendar.HOUR_OF_DAY);

        mStartMinute = c.get(Calendar.MINUTE);
        mEndMinute = c.get(Calendar.MINUTE);

        Zeit_setzen(mStartButton, c.getTimeInMillis());
        Zeit_setzen(mEndButton, c.getTimeInMillis());

    }

    @Override
    public void onClick(View view) {
        if (view == mOKButton)
            finish();

        if (view == mCalculateButton) {
            Calculate();
        }

        if (view == mStartButton) {
            TimerPicker_starten(view, mStartHour, mStartMinute);
        }

        if (view == mEndButton) {
            TimerPicker_starten(view, mEndHour, mEndMinute);
        }

    }

    private void Zeit_setzen(Button button, long time) {

        button.setText(Tools.getDateAsString(this, time, "HH:mm"));

    }

    // Algorithmus
    private void Calculate() {

        // Both calendars keep today's date and only replace hour and minute, so they fall on the
        // same day until the wrap check below.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, mStartHour);
        start.set(Calendar.MINUTE, mStartMinute);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);

        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, mEndHour);
        end.set(Calendar.MINUTE, mEndMinute);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        // An end before the start lies on the next day
        if (end.getTimeInMillis() < start.getTimeInMillis()) {
            // For example, start 22:00 and end 06:00 make the end earlier, so one day is added and
            // the span becomes 8 hours.
            end.setTimeInMillis(end.getTimeInMillis()
                    + (24 * 60 * 60 * 1000));

        }

        // Durch die Zielanzahl teilen
        long diff = (end.getTimeInMillis() - start.getTimeInMillis())
                / mAnzahl;
        diff = Math.abs(diff);
        // Integer division drops leftovers at each step; 8 h split 3 ways is 9,600,000 ms, which
        // gives 2 h, then the remaining 2,400,000 ms gives 40 min and 0 s.
        mDiffStunde = diff
                / (60 * 60 * 1000);
        diff -= (mDiffStunde
                * (60 * 60 * 1000));
        mDiffMinute = diff / (60 * 1000);
        diff -= (mDiffMinute * (60 * 1000));
        mDiffSekunde = diff / 1000;

        // In die TextView schreiben
        mResultView.setText(String.valueOf(mDiffStunde) + " hour(s) "
                + String.valueOf(mDiffMinute) + " min(s) "
                + String.valueOf(mDiffSekunde) + " sec(s) rest for each");
        // Tabelle schreiben
        Tabelle_schreiben(start);

    }

    /**
     * Moves the caller's start calendar forward in place by one share per member, so entry n is
     * start plus n shares; 22:00 with 2 h 40 min shares gives 00:40, 03:20 and 06:00.
     */
    private void Tabelle_schreiben(Calendar start) {

        ArrayList<String> tabelle_str_array = new ArrayList<String>();

        if (mAnzahl == -1)
            return;

        for (int a = 0; a < mAnzahl; a++) {
            // Calendar.add carries over into the next day, so end times after midnight still
            // format correctly as HH:mm.
            start.add(Calendar.HOUR_OF_DAY, (int) mDiffStunde);
            start.add(Calendar.MINUTE, (int) mDiffMinute);
            start.add(Calendar.SECOND, (int) mDiffSekunde);
            tabelle_str_array.add("Rest of Pilot " + String.valueOf(a + 1)
                    + " ends: "
                    + Tools.getDateAsString(this, start.getTimeInMillis(),
                    "HH:mm"));

        }

        // A new adapter replaces whatever list a previous calculation showed.
        mTabelle.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, tabelle_str_array));

    }

    // Ereignisse
    private void TimerPicker_starten(View view, int hour, int minute) {
        mView = view;
        new MTimePicker(this, true,
                new MTimePicker.OnMTimePickerListener() {

            @Override
            public void MTimePickerEingabe(int hour, int minute) {
                // This calendar is only used to format the button label, so the date it carries
                // does not matter.
                Calendar c = Calendar.getInstance();
                if (mView == mStartButton) {
                    mStartHour = hour;
                    mStartMinute = minute;
                }
                if (mView == mEndButton) {
                    mEndHour = hour;
                    mEndMinute = minute;
                }

                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minute);
                Zeit_setzen((Button) mView, c.getTimeInMillis());
            }
        });

    }

}
