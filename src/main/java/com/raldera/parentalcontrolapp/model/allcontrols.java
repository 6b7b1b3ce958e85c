/*
 * Static helpers that turn EditText fields into pickers and compute a hashed device id. Each
 * picker helper makes its field non-focusable and installs a click listener. The listener opens a
 * dialog, preselects the field's current value where it can, and writes the chosen value back as
 * text. The date and time helpers show fragment dialogs and need a context that is a
 * FragmentActivity. md5 hex-encodes an MD5 digest, and getdeviceid applies it to the device's
 * ANDROID_ID.
 */
package com.raldera.parentalcontrolapp.model;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.raldera.parentalcontrolapp.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class allcontrols {
public static void setdatepicker( final EditText edt1, final Context context)
{
    // Making the field non-focusable keeps the keyboard from opening, so a tap reaches the click
    // listener.
    edt1.setFocusable(false);

    edt1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            CalendarDatePickerDialogFragment cdp=new CalendarDatePickerDialogFragment().setOnDateSetListener(new CalendarDatePickerDialogFragment.OnDateSetListener() {
                @Override
                public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {

                    // Calendar months start at 0, hence the +1. dayOfMonth 7 with monthOfYear 0
                    // writes 7/1/ followed by the year, with no zero padding.
                    edt1.setText(dayOfMonth+"/"+(monthOfYear+1)+"/"+year);

                }
            }).setThemeCustom(R.style.MyCustomBetterPickersDialogs).setFirstDayOfWeek(Calendar.SUNDAY).setDateRange(null, null).setDoneText("Yes").setCancelText("No");

            // An empty field preselects today; otherwise the text is parsed back in the same day,
            // month, year order.
            if(edt1.getText().toString().equals(""))
            {
                cdp.setPreselectedDate(Calendar.getInstance().get(Calendar.YEAR),Calendar.getInstance().get(Calendar.MONTH),Calendar.getInstance().get(Calendar.DATE));
            }
            else
            {
                String myString = edt1.getText().toString();
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

                try {
                    // SimpleDateFormat accepts a single-digit day and month, so text written above
                    // parses back. On failure the stack trace is printed and the dialog opens with
                    // no preselected date.
                    Date myDate = formatter.parse(myString);
                    Calendar c = Calendar.getInstance();
                    c.setTime(myDate);
                    cdp.setPreselectedDate(c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DATE));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The cast throws ClassCastException unless the context is a FragmentActivity.
            cdp.show (((FragmentActivity) context).getSupportFragmentManager(),"date");

        }
    });
}

    public static void settimepicker( final EditText edt2, final Context context)
    {
        // The start time defaults to now and is read when this method runs, not on each click, so
        // later edits to the field do not move where the picker starts.
        int hour=Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int min=Calendar.getInstance().get(Calendar.MINUTE);
        // Non-empty text must be two integers joined by a colon; otherwise parseInt or the array
        // index throws here.
        if(!edt2.getText().toString().equals(""))
        {
            String dtStart = edt2.getText().toString();
            String[] parts = dtStart.split(":");
            hour=Integer.parseInt(parts[0]);
            min=Integer.parseInt(parts[1]);

        }

        edt2.setFocusable(false);

        final int finalHour = hour;
        final int finalMin = min;
        edt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RadialTimePickerDialogFragment tdp=new RadialTimePickerDialogFragment().setOnTimeSetListener(new RadialTimePickerDialogFragment.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {

                        // Minutes are not padded, so 9 hours 5 minutes is written as 9:5, which
                        // the split above still parses.
                        edt2.setText(hourOfDay+":"+minute);

                    }
                }).setThemeCustom(R.style.MyCustomBetterPickersDialogs).setStartTime(finalHour,finalMin).setDoneText("Yes").setCancelText("No");
                tdp.show(((FragmentActivity) context).getSupportFragmentManager(),"date");



            }
        });

    }



    public static void setyearspinner(final EditText et,final  Context context)
    {
        et.setFocusable(false);

        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                final AlertDialog.Builder alert=new AlertDialog.Builder(context);
                final ArrayList<String> arrayList=new ArrayList<>();

                arrayList.add("2000-01");
                arrayList.add("2001-02");
                arrayList.add("2002-03");
                arrayList.add("2003-04");
                arrayList.add("2004-05");
                arrayList.add("2005-06");
                arrayList.add("2006-07");
                arrayList.add("2007-08");
                arrayList.add("2008-09");
                arrayList.add("2009-10");
                arrayList.add("2010-11");
                arrayList.add("2011-12");
                arrayList.add("2012-13");
                arrayList.add("2013-14");
                arrayList.add("2014-15");


                // indexOf the current text gives the checked row. Text that is not one of the
                // fifteen ranges gives -1, leaving no row checked. Picking a row writes it and
                // closes the dialog.
                alert.setSingleChoiceItems(arrayList.toArray(new String[arrayList.size()]), arrayList.indexOf(et.getText().toString()), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        et.setText(arrayList.get(which));
                        dialog.dismiss();
                    }
                });
                alert.setTitle("Select Year");

                AlertDialog dialog=alert.create();
                // Sets the window to 600 by 400 pixels before it is shown.
                dialog.getWindow().setLayout(600, 400);
                dialog.show();

            }
        });

    }

    public static void setquarterspinner(final EditText et,final  Context context)
    {
        et.setFocusable(false);
        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder alert=new AlertDialog.Builder(context);
                final ArrayList<String> arrayList=new ArrayList<>();

                arrayList.add("March");
                arrayList.add("June");
                arrayList.add("September");
                arrayList.add("December");


                // Same pattern as the year list, with four month names; unmatched text leaves no
                // row checked.
                alert.setSingleChoiceItems(arrayList.toArray(new String[arrayList.size()]), arrayList.indexOf(et.getText().toString()), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        et.setText(arrayList.get(which));
                        dialog.dismiss();
                    }
                });
                alert.setTitle("Select Quarter");

                AlertDialog dialog=alert.create();
                dialog.getWindow().setLayout(600, 400);
                dialog.show();

            }
        });

    }

    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII input depends
            // on it.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF stops negative bytes from sign-extending, and padding keeps
                // two digits per byte. So 0x0A gives 0a and -1 gives ff, for 32 lowercase hex
                // characters in all.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            Log.d("error",e.toString());

        }
        // Reached only when MD5 is unavailable, in which case an empty string is returned.
        return "";
    }

    public static String getdeviceid(ContentResolver cr) {
        // Returns the 32-character MD5 hex of ANDROID_ID in upper case.
        return md5(Settings.Secure.getString(cr,Settings.Secure.ANDROID_ID)).toUpperCase();
    }

}
