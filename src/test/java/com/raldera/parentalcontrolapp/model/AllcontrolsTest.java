/*
 * Robolectric tests for the allcontrols helpers that turn an EditText into a picker. List fields
 * open an alert dialog with the current value preselected and write the chosen row back; date and
 * time fields open a picker fragment tagged "date" whose done button writes the result. md5 and
 * getdeviceid are checked against fixed hex strings.
 */
package com.raldera.parentalcontrolapp.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AllcontrolsTest {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    EditText field(String text) {
        EditText field = new EditText(activity);
        field.setText(text);
        return field;
    }

    /** Taps the field, checks the preselected row and picks another. */
    static void pick(EditText field, int preselected, int pick) {
        field.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(preselected, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(pick);
    }

    @Test
    public void yearAndQuarterFieldsPickFromAList() {
        EditText year = field("2003-04");
        allcontrols.setyearspinner(year, activity);
        // 2003-04 is at row 3, and picking row 5 writes 2005-06.
        pick(year, 3, 5);
        assertEquals("2005-06", year.getText().toString());
        EditText quarter = field("June");
        allcontrols.setquarterspinner(quarter, activity);
        // June is at row 1 of the quarter list, and picking row 3 writes December.
        pick(quarter, 1, 3);
        assertEquals("December", quarter.getText().toString());
    }

    void done() {
        // Idles first so the picker fragment's transaction is committed and can be found by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("date");
        picker.getDialog().findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
        // Idles again so the picker's result reaches the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void datePickerAndTimePickerWriteTheirResultIntoTheField() {
        EditText date = field("05/03/2026");
        allcontrols.setdatepicker(date, activity);
        date.performClick();
        done();
        // The picker opens on the field's date and writes it back without zero padding, so 05/03
        // becomes 5/3.
        assertEquals("5/3/2026", date.getText().toString());
        EditText time = field("09:05");
        allcontrols.settimepicker(time, activity);
        time.performClick();
        done();
        // Time is written the same way, so 09:05 becomes 9:5.
        assertEquals("9:5", time.getText().toString());
    }

    @Test
    public void md5AndTheDeviceId() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", allcontrols.md5(""));
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        // The device id is expected in uppercase hex, unlike md5's lowercase result.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", allcontrols.getdeviceid(activity.getContentResolver()));
    }
}
