/*
 * Drives the CrewrestCalc activity through Robolectric the way a user would, and each test starts
 * from a freshly set-up activity. A run taps the start and end buttons, answers the time picker
 * that opens, picks a pilot count and calculates, then reads the result line and the per-pilot
 * list rows. The helpers build on each other: pick answers one dialog, and calculate runs two
 * picks, then the spinner and then the calculate button.
 */
package europe.de.ftdevelop.aviation.CrewrestCalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CrewrestCalcTest {
    private CrewrestCalc activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(CrewrestCalc.class).setup().get();
    }

    private Button button(int id) {
        return activity.findViewById(id);
    }

    private String resultText() {
        return ((TextView) activity.findViewById(R.id.LogBook_DutyRest_View_TextView)).getText().toString();
    }

    private String row(int position) {
        return (String) ((ListView) activity.findViewById(R.id.LoghBook_DutyRest_Result_ListView))
                .getAdapter().getItem(position);
    }

    private int rows() {
        return ((ListView) activity.findViewById(R.id.LoghBook_DutyRest_Result_ListView)).getAdapter().getCount();
    }

    /** Taps the button and answers the picker that opens with the time, or cancels it when hour is -1. */
    private void pick(int buttonId, int hour, int minute) {
        button(buttonId).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The picker must be in 24-hour mode, matching the HH:mm text the buttons show.
        assertTrue(shadowOf(dialog).getIs24HourView());
        if (hour < 0) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        } else {
            dialog.updateTime(hour, minute);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Running the queued main-looper tasks lets the dialog's callback update the button before
        // anything reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void calculate(int startHour, int startMinute, int endHour, int endMinute, int pilots) {
        pick(R.id.LogBook_DutyRest_Start_Button, startHour, startMinute);
        pick(R.id.LogBook_DutyRest_End_Button, endHour, endMinute);
        ((Spinner) activity.findViewById(R.id.LogBook_DutyRest_Count_Spinner)).setSelection(pilots - 2);
        shadowOf(Looper.getMainLooper()).idle();
        button(R.id.LogBook_DutyRest_Calculate_Button).performClick();
    }

    @Test
    public void opensWithVersionInTitleAndNowOnBothButtons() {
        // The clock is read before and after building, so a minute boundary crossed during setup
        // still matches one of the two.
        String before = new SimpleDateFormat("HH:mm").format(new Date());
        activity = Robolectric.buildActivity(CrewrestCalc.class).setup().get();
        String after = new SimpleDateFormat("HH:mm").format(new Date());

        assertEquals("CrewrestCalc 1.0", activity.getTitle().toString());
        for (int id : new int[]{R.id.LogBook_DutyRest_Start_Button, R.id.LogBook_DutyRest_End_Button}) {
            String shown = button(id).getText().toString();
            assertTrue(shown, shown.equals(before) || shown.equals(after));
        }
        assertEquals("", resultText());
        assertEquals(2, ((Spinner) activity.findViewById(R.id.LogBook_DutyRest_Count_Spinner)).getSelectedItem());
    }

    @Test
    public void picksTimesAndSplitsRestOverMidnightAmongThreePilots() {
        // 22:00 to 06:00 wraps past midnight: 8 hours, or 480 minutes, split three ways gives 160
        // minutes each, so the rests end at 00:40, 03:20 and 06:00.
        calculate(22, 0, 6, 0, 3);

        assertEquals("22:00", button(R.id.LogBook_DutyRest_Start_Button).getText().toString());
        assertEquals("06:00", button(R.id.LogBook_DutyRest_End_Button).getText().toString());
        assertEquals("2 hour(s) 40 min(s) 0 sec(s) rest for each", resultText());
        assertEquals(3, rows());
        assertEquals("Rest of Pilot 1 ends: 00:40", row(0));
        assertEquals("Rest of Pilot 2 ends: 03:20", row(1));
        assertEquals("Rest of Pilot 3 ends: 06:00", row(2));
    }

    @Test
    public void cancellingThePickerKeepsTheTime() {
        pick(R.id.LogBook_DutyRest_Start_Button, 22, 0);
        // An hour of -1 makes pick press Cancel, which must leave the 22:00 that was set just
        // before.
        pick(R.id.LogBook_DutyRest_Start_Button, -1, 0);

        assertEquals("22:00", button(R.id.LogBook_DutyRest_Start_Button).getText().toString());
    }

    @Test
    public void equalTimesGiveZeroRest() {
        // Equal start and end leave no time to share, so the second pilot's rest ends at the start
        // time, 10:00.
        calculate(10, 0, 10, 0, 2);
        assertEquals("0 hour(s) 0 min(s) 0 sec(s) rest for each", resultText());
        assertEquals("Rest of Pilot 2 ends: 10:00", row(1));
    }

    @Test
    public void okFinishes() {
        // OK closes the screen without any calculation.
        button(R.id.LogBook_DutyRest_OK_Button).performClick();

        assertTrue(activity.isFinishing());
    }
}
