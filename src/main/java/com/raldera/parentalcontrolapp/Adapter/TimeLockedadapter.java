/*
 * Shows time-locked apps from a caller-supplied list. Each row has the app's icon, name and lock
 * icon, plus the item's start and end date and time in edit fields, and tapping the lock icon
 * sends a lock change to the server. The tap handler copies the row's values into adapter fields,
 * and Updateapp snapshots them at construction and posts them in the background. On a "valid"
 * reply Updateapp removes the item from the shared list; on any other reply it restores the item's
 * old status, and it redraws the list in both cases. Updatedate_time instead posts status "1" with
 * the adapter's get* date and time fields.
 */
package com.raldera.parentalcontrolapp.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldera.parentalcontrolapp.R;
import com.raldera.parentalcontrolapp.model.AppIten;
import com.raldera.parentalcontrolapp.model.geturl;
import com.raldera.parentalcontrolapp.model.param;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter that lists time-locked apps with their date and time range
 * and toggles their lock status on the server when the lock icon is tapped.
 */

public class TimeLockedadapter extends BaseAdapter {
    FragmentActivity context;
    LayoutInflater layoutInflater;
    PackageManager packageManager;
    /**
     * The constructor replaces this empty list with the caller's list itself, so removing an item
     * after a successful update also removes it from the caller's list.
     */
    public List<AppIten> applist = new ArrayList<AppIten>();
    /**
     * Pre-tap status of the last tapped row, copied into each new Updateapp.
     */
    public int status;
    /**
     * Written by the background run of both task types, so tasks running at the same time
     * overwrite each other's value; the failure branches log it.
     */
    public String result;
    /**
     * The get* fields feed Updatedate_time. The plain ones are filled by the tap handler and
     * copied into Updateapp.
     */
    public String packagename, status1, ch_id, startdate, enddate, starttime, endtime, appid, getstartdate, getstarttime, getendtime, getenddate, packname_1, appname1;
    public Dialog dialog;
    /**
     * Static, so every adapter instance shares it, and each constructor call replaces it with an
     * empty set. A position stored here as true tints that row in getView.
     */
    public static SparseBooleanArray mSelectedItemsIds;
    public TextView from_date,To_date,from_time,To_time;
    public EditText E_startdate,E_todate,E_starttime,E_totime;
    public  Button Update_time;
    /**
     * Sized to the list and replaced by an all-false array on every getView call.
     */
    public boolean[] checkBoxState;
    /**
     * Static, so every instance shares the last tapped id. Updatedate_time reads it when it runs
     * rather than from a snapshot.
     */
    public static String application_id;
    /**
     * The list must be non-null, because its size is read here for checkBoxState.
     */
    public TimeLockedadapter(FragmentActivity context, List<AppIten> applist) {
        this.context = context;
        this.applist = applist;
        packageManager = context.getPackageManager();
        mSelectedItemsIds = new SparseBooleanArray();
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        checkBoxState = new boolean[applist.size()];
    }

    @Override
    public int getCount() {
        return applist.size();
    }

    @Override
    public AppIten getItem(int position) {
        return applist.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift once a row is removed after a successful
        // update.
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        // A new row view is inflated on every call and the recycled view passed in is not reused,
        // so each call builds new listeners bound to position i.
        view = layoutInflater.inflate(R.layout.update_time_fragment, parent, false);
        checkBoxState = new boolean[applist.size()];
        final ViewHolder viewHolder = new ViewHolder();

        viewHolder.txtappname = view.findViewById(R.id.appname);
        viewHolder.appicon = view.findViewById(R.id.img_icon);
        viewHolder.lockapp = view.findViewById(R.id.lock_icon);
        viewHolder.from_date = view.findViewById(R.id.from_text);
        viewHolder.To_date = view.findViewById(R.id.To_text);
        viewHolder.from_time = view.findViewById(R.id.fromtime_text);
        viewHolder.To_time = view.findViewById(R.id.totime);
        viewHolder.E_startdate = view.findViewById(R.id.form_edit);
        viewHolder.E_todate = view.findViewById(R.id.to_edit);
        viewHolder.E_starttime = view.findViewById(R.id.formtime_edit);
        // Same id as To_time above, so both holder fields refer to the same view.
        viewHolder.E_totime = view.findViewById(R.id.totime);
        // The edit fields are filled from the item on every draw. Text typed into them disappears
        // on the next redraw, and the tap handler does not read it, because it takes dates and
        // times from the item.
        viewHolder.E_startdate.setText(applist.get(i).getStartdate());
        viewHolder.E_starttime.setText(applist.get(i).getStarttime());
        viewHolder.E_todate.setText(applist.get(i).getEnddate());
        viewHolder.E_totime.setText(applist.get(i).getEndtime());
        viewHolder.lockapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("started", "1");
                // These row values are copied into adapter fields, and Updateapp copies them again
                // when it is made, so a later tap does not change them.
                application_id = applist.get(i).getApp_id();
                ch_id = applist.get(i).getCh_id();
                startdate = applist.get(i).getStartdate();
                enddate = applist.get(i).getEnddate();
                starttime = applist.get(i).getStarttime();
                endtime = applist.get(i).getEndtime();
                appname1 = applist.get(i).getAppname();
                // The status must parse as an int; a non-numeric status throws here, before any
                // branch runs or any request is sent.
                status = Integer.parseInt(applist.get(i).getStatus());
                packagename = applist.get(i).getPackname();
                // Status "0" is unlocked, "1" timed, "2" locked: unlocked or timed apps get locked, others unlocked
                if (applist.get(i).getStatus().equals("0") || applist.get(i).getStatus().equals("1")) {
                    Log.i("status1", "" + status);
                    Log.i("entere", "1");
                    // The tap itself sets no icon here; the icon changes only when
                    // notifyDataSetChanged redraws the row.
                    status1 = "2";
                    // Only this branch writes the new status back to the item. The item leaves the
                    // list on success in every case, so the server request carries the change.
                    applist.get(i).setStatus("2");

                } else if (applist.get(i).getStatus().equals("2") || applist.get(i).getStatus().equals("1")) {
                    // Status "2" reaches this branch: status1 becomes "0" but the item keeps "2",
                    // so the row shows the lock until it is removed on success.
                    Log.i("status2", "" + status);
                    Log.i("entere", "2");
                    status1 = "0";
                    Log.i("entere", "3");

                } else {
                    // Any other status, for example "3", is sent as "0" while the item keeps its
                    // value.
                    status1 = "0";
                }
                Log.i("i11-getch_id", ch_id);
                Log.i("i11-app_id", application_id);
                Log.i("i11-getstartdate", startdate);
                Log.i("i11-getenddate", enddate);
                Log.i("i11-getstarttime", starttime);
                Log.i("i11-getendtime", endtime);
                Log.i("i11-getappname1", appname1);
                Log.i("i11-getstatus", String.valueOf(status));
                Log.i("i1123-getstatus", status1);
                // The row leaves the local list, and the list view is refreshed, only on success.
                new Updateapp(applist.get(i)).execute();
            }
        });
        try {
            // A package not installed on this device throws NameNotFoundException; the stack trace
            // is printed and the row keeps the icon from the layout.
            viewHolder.appicon.setImageDrawable(packageManager.getApplicationIcon(applist.get(i).getPackname()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        viewHolder.txtappname.setText(applist.get(i).getAppname());
        // The icon follows the item's current status, so a row tapped with status "1" shows the
        // lock if it is redrawn while its request is pending.
        if (applist.get(i).getStatus().equals("1")) {
            viewHolder.lockapp.setImageResource(R.mipmap.timer);
        } else if (applist.get(i).getStatus().equals("2")) {
            viewHolder.lockapp.setImageResource(R.mipmap.lock);
        } else {
            viewHolder.lockapp.setImageResource(R.mipmap.unlock);
        }
        Log.i("adapterappname", viewHolder.txtappname.getText().toString());
        // Overwritten for each drawn row, so it holds the package of whichever row was drawn last.
        packname_1 = applist.get(i).getPackname();
        Log.i("packname", packname_1);

        // The top byte 0x40 is the alpha, so the tint is partly see-through; positions missing
        // from mSelectedItemsIds read as false and stay transparent.
        view.setBackgroundColor(mSelectedItemsIds.get(i) ? 0x40A5C959
                : Color.TRANSPARENT);

        return view;
    }





    public class ViewHolder {
        TextView txtappname,from_date,To_date,from_time,To_time;
        ImageView appicon, lockapp;
        EditText E_startdate,E_todate,E_starttime,E_totime;
    }
    /**
     * Posts an "update_apps" request with status fixed to "1", the get* date and time fields,
     * ch_id, appname1 and the static application_id. It returns "valid" whenever the request and
     * parsing throw nothing, whatever each "value" says, and "error" otherwise.
     */
    class Updatedate_time extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String url = context.getString(R.string.url);
            ArrayList<param> pset = new ArrayList<param>();
            pset.add(new param("action", "update_apps"));
            // Unlike Updateapp, this task reads these values from the adapter while it runs, so it
            // sends whatever the fields hold when the background thread reaches this line.
            pset.add(new param("ch_id", ch_id));
            pset.add(new param("app_nm", appname1));
            pset.add(new param("status", "1"));
            pset.add(new param("from_date", getstartdate));
            pset.add(new param("to_date", getenddate));
            pset.add(new param("from_time", getstarttime));
            pset.add(new param("to_time", getendtime));
            pset.add(new param("id", application_id));
            Log.i("i1u-urlupdate", ch_id);
            Log.i("i1u-app_nm111", appname1);
            Log.i("i1u-statusaddweb", "1");
            Log.i("i1u-from_date1", getstartdate);
            Log.i("i1u-to_date1", getenddate);
            Log.i("i1u-from_time1", getstarttime);
            Log.i("i1u-to_time1", getendtime);
            Log.i("i1u-id1", application_id);
            JSONObject obj;
            try {
                obj = new geturl().makeHttpRequestpost(url, pset);
                JSONArray array = obj.getJSONArray("data");
                Log.i("arrayupdate", "" + array);
                Log.i("objupdate", "" + obj);
                for (int h = 0; h < array.length(); h++) {
                    JSONObject obj1 = array.getJSONObject(h);
                    Log.i("obj1update", "" + obj1);
                    // Stored in the adapter's result only for logging; the return below does not
                    // depend on it.
                    result = obj1.getString("value");
                    Log.i("resultvalue", result);
                }
                // Returned even when "data" is empty, as long as nothing threw.
                return "valid";
            } catch (Exception e1) {
                e1.printStackTrace();
                return "error";
            }
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // result is always one of the two literals returned above, so equals is never called
            // on null. Only the success branch redraws the list; the failure branch just logs and
            // shows a toast.
            if (result.equals("valid")) {
                Log.i("result", String.valueOf(TimeLockedadapter.this.result));
                notifyDataSetChanged();
                Toast.makeText(context, "App locked", Toast.LENGTH_SHORT).show();
            } else {
                Log.i("result", String.valueOf(TimeLockedadapter.this.result));
                Toast.makeText(context, "App unlocked", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Sends the fields copied at tap time. It reports the last "value" of the response's "data"
     * array, and "error" on any exception.
     */
    class Updateapp extends AsyncTask<String, Void, String> {
        // The tapped row and the adapter's values at tap time, kept for this request alone.
        AppIten item;
        /**
         * These initializers run in the constructor, on the main thread inside onClick, before
         * execute hands work to the background thread.
         */
        String ch_id = TimeLockedadapter.this.ch_id, appname1 = TimeLockedadapter.this.appname1, status1 = TimeLockedadapter.this.status1,
                startdate = TimeLockedadapter.this.startdate, enddate = TimeLockedadapter.this.enddate, starttime = TimeLockedadapter.this.starttime,
                endtime = TimeLockedadapter.this.endtime, application_id = TimeLockedadapter.application_id;
        /**
         * The pre-tap status: onPostExecute shows "App unlocked" for 2 and " App locked"
         * otherwise, and writes it back to the item when the reply is not "valid".
         */
        int status = TimeLockedadapter.this.status;

        Updateapp(AppIten item) {
            this.item = item;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread. Every param comes from this task's own copies, so later
            // taps do not change what this request sends.
            String url = context.getString(R.string.url);
            ArrayList<param> pset = new ArrayList<param>();
            pset.add(new param("action", "update_apps"));
            pset.add(new param("ch_id", ch_id));
            pset.add(new param("app_nm", appname1));
            pset.add(new param("status", status1));
            pset.add(new param("from_date", startdate));
            pset.add(new param("to_date", enddate));
            pset.add(new param("from_time", starttime));
            pset.add(new param("to_time", endtime));
            pset.add(new param("id", application_id));
            Log.i("i1-urlupdate", ch_id);
            Log.i("i1-app_nm111", appname1);
            Log.i("i1-statusaddweb", status1);
            Log.i("i1-from_date1", startdate);
            Log.i("i1-to_date1", enddate);
            Log.i("i1-from_time1", starttime);
            Log.i("i1-to_time1", endtime);
            Log.i("i1-id1", application_id);

            JSONObject obj;
            try {
                // Any failure in the request or in parsing, such as a missing "data" array or an
                // element without "value", lands in the catch and yields "error".
                obj = new geturl().makeHttpRequestpost(url, pset);
                JSONArray array = obj.getJSONArray("data");
                Log.i("arrayupdate", "" + array);
                Log.i("objupdate", "" + obj);
                for (int h = 0; h < array.length(); h++) {
                    JSONObject obj1 = array.getJSONObject(h);
                    Log.i("obj1update", "" + obj1);

                    // Only the last element's "value" stays in the field and is returned; an
                    // empty array leaves the previous value.
                    result = obj1.getString("value");
                    Log.i("resultvalue", result);

                }
                return result;

            } catch (Exception e1) {
                e1.printStackTrace();
                return "error";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Putting the constant first keeps a null result in the failure branch. Example: a row
            // with status "2" sends "0", and on "valid" the row is removed and, because status is
            // 2, "App unlocked" is shown.
            if ("valid".equals(result)) {

                // List.remove(Object) changes nothing when item is no longer in the list, but the
                // list is still redrawn.
                applist.remove(item);
                notifyDataSetChanged();
                if (status == 2) {
                    Toast.makeText(context, "App unlocked", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, " App locked", Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.i("result", String.valueOf(TimeLockedadapter.this.result));
                // The row keeps its status from before the tap.
                item.setStatus(String.valueOf(status));
                // For a row tapped with status "1", the tap set the item to "2" and this restores
                // "1", so the redraw shows the timer again; a status "2" row was never changed.
                notifyDataSetChanged();
                Toast.makeText(context, "wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
