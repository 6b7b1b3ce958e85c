/*
 * Shows one row per app entry with its installed icon, its name and a lock-status icon, and lets a
 * tap on that icon toggle the entry's status and send it to the server. getView binds each row to
 * applist by position. The lock tap copies the entry's fields into adapter fields, sets the new
 * status in status1 and on the entry, then starts an Updateapp task that captures those fields and
 * posts them. On a "valid" reply the task removes the entry and redraws; otherwise it restores the
 * old status and redraws. mSelectedItemsIds and application_id are static, so every adapter
 * instance shares them.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

@SuppressWarnings("ALL")
public class Allappadapter extends BaseAdapter {
    /**
     * Static, and replaced by each constructor call, so a new adapter also resets the selection
     * tint read by rows of any older instance.
     */
    public static SparseBooleanArray mSelectedItemsIds;
    /**
     * Static, unlike the other tap-time fields, so taps in any adapter instance overwrite this one
     * value; Updateapp copies it when the task is created.
     */
    public static String application_id;
    public Dialog dialog;
    public boolean[] checkBoxState;
    public List<AppIten> applist = new ArrayList<>();
    PackageManager packageManager;
    /**
     * Shared by all Updateapp tasks of this adapter; each request writes the "value" strings of
     * its reply here.
     */
    public String result;
    public String ch_id, appname1;
    public String startdate, enddate, starttime, endtime, packagename;
    /**
     * The entry's status from before the latest tap, parsed as an int; Updateapp uses it to choose
     * the toast and to restore the row on failure.
     */
    public int status;
    /**
     * status1 holds the status sent to the server after a tap: "2" to lock or "0" to unlock.
     */
    public String getstartdate, getenddate, getstarttime, getendtime, appid, status1;
    FragmentActivity context;
    public String packname_1;
    LayoutInflater layoutInflater;

    /**
     * applist is held by reference, so the removals made in Updateapp change the caller's list
     * too.
     */
    public Allappadapter(FragmentActivity context, List<AppIten> applist) {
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
        return position;
    }


    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {

        final ViewHolder v;

        // Each call inflates a new row and ignores convertView, so the holder and listeners below
        // always belong to this position.
        View rowView = layoutInflater.inflate(R.layout.list_item, parent, false);

        checkBoxState = new boolean[applist.size()];

        v = new ViewHolder();

        v.txtappname = rowView.findViewById(R.id.appname);
        v.btnDelete = rowView.findViewById(R.id.delete);
        v.checkBox = rowView.findViewById(R.id.chk);
        v.appicon = rowView.findViewById(R.id.img_icon);
        v.lockapp = rowView.findViewById(R.id.lock_icon);
        v.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {

                // position is in range because checkBoxState was sized to applist earlier in this
                // same getView call.
                checkBoxState[position] = b;
                Log.i("chekif", "part");
                Log.e(position + "", checkBoxState[position] + "");
                Log.i("size", checkBoxState[position] + "");


            }
        });

        v.lockapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {

                Log.i("started", "1");
                // These values are copied into adapter fields, and Updateapp copies them again when
                // it is made, so a second tap before the request finishes does not change them.
                application_id = applist.get(position).getApp_id();
                ch_id = applist.get(position).getCh_id();
                startdate = applist.get(position).getStartdate();

                enddate = applist.get(position).getEnddate();
                starttime = applist.get(position).getStarttime();
                endtime = applist.get(position).getEndtime();
                appname1 = applist.get(position).getAppname();

                // Needs a numeric status; a non-numeric one throws here, before any branch below
                // runs.
                status = Integer.parseInt(applist.get(position).getStatus());
                packagename = applist.get(position).getPackname();

                // Toggle rule, worked through: "0" or "1" becomes "2" with the lock icon, "2"
                // becomes "0" with the unlock icon, and another number such as "3" becomes "0"
                // without an icon change until the next redraw.
                if (applist.get(position).getStatus().equals("0") || applist.get(position).getStatus().equals("1")) {
                    Log.i("status1", status + "");

                    Log.i("entere", "1");
                    status1 = "2";
                    applist.get(position).setStatus("2");
                    v.lockapp.setImageResource(R.mipmap.lock);

                } else if (applist.get(position).getStatus().equals("2") || applist.get(position).getStatus().equals("1")) {
                    Log.i("status2", status + "");

                    Log.i("entere", "2");
                    status1 = "0";

                    Log.i("entere", "3");
                    applist.get(position).setStatus("0");
                    v.lockapp.setImageResource(R.mipmap.unlock);

                } else {
                    status1 = "0";
                    applist.get(position).setStatus("0");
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

                // The row leaves the local list, and the list redraws, only when the request
                // succeeds.
                new Updateapp(applist.get(position)).execute();
            }
        });

        // An app that is no longer installed throws NameNotFoundException; the trace is printed
        // and the icon keeps the layout's default.
        try {
            v.appicon.setImageDrawable(packageManager.getApplicationIcon(applist.get(position).getPackname()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        v.txtappname.setText(applist.get(position).getAppname());

        // Status to icon: "1" shows the timer, "2" the lock, and any other value the unlock icon.
        if (applist.get(position).getStatus().equals("1")) {
            v.lockapp.setImageResource(R.mipmap.timer);

        } else if (applist.get(position).getStatus().equals("2")) {
            v.lockapp.setImageResource(R.mipmap.lock);

        } else {
            v.lockapp.setImageResource(R.mipmap.unlock);

        }
        Log.i("adapterappname", v.txtappname.getText().toString());
        packname_1 = applist.get(position).getPackname();
        Log.i("packname", packname_1);


        // Positions marked true in mSelectedItemsIds get a translucent tint; positions never put
        // there read false and stay transparent.
        rowView.setBackgroundColor(mSelectedItemsIds.get(position) ? 0x40a5c959 : Color.TRANSPARENT);
        rowView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                openAndroidBottomMenu(v);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        return rowView;
    }

    private void openAndroidBottomMenu(View view) {
    }

    /**
     * Built fresh for each row and never set as a tag, so it only groups the views that the
     * listeners of that row capture.
     */
    public class ViewHolder {
        TextView txtappname;
        View btnDelete;
        CheckBox checkBox;
        ImageView appicon, lockapp;

    }

    /**
     * Posts one status change on a background thread and applies the reply on the UI thread; its
     * fields are filled when the task object is built, before execute() runs.
     */
    class Updateapp extends AsyncTask<String, Void, String> {
        // The tapped row and the adapter's values at tap time, kept for this request alone.
        AppIten item;
        String ch_id = Allappadapter.this.ch_id, appname1 = Allappadapter.this.appname1, status1 = Allappadapter.this.status1,
                startdate = Allappadapter.this.startdate, enddate = Allappadapter.this.enddate, starttime = Allappadapter.this.starttime,
                endtime = Allappadapter.this.endtime, application_id = Allappadapter.application_id;
        int status = Allappadapter.this.status;

        Updateapp(AppIten item) {
            this.item = item;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The endpoint comes from the R.string.url resource, the same one Childadapter's tasks
            // post to.
            String urllocation = context.getString(R.string.url);

            ArrayList<param> urlParameters = new ArrayList<>();

            // The server tells operations apart by the "action" field; every other field is read
            // from the values captured at tap time.
            urlParameters.add(new param("action", "update_apps"));
            urlParameters.add(new param("ch_id", ch_id));
            urlParameters.add(new param("app_nm", appname1));
            urlParameters.add(new param("status", status1));
            urlParameters.add(new param("from_date", startdate));
            urlParameters.add(new param("to_date", enddate));
            urlParameters.add(new param("from_time", starttime));
            urlParameters.add(new param("to_time", endtime));
            urlParameters.add(new param("id", application_id));


            Log.i("i1-urlupdate", ch_id);

            Log.i("i1-app_nm111", appname1);
            Log.i("i1-statusaddweb", status1);
            Log.i("i1-from_date1", startdate);
            Log.i("i1-to_date1", enddate);
            Log.i("i1-from_time1", starttime);
            Log.i("i1-to_time1", endtime);

            Log.i("i1-id1", application_id);


            try {
                JSONObject json = new geturl().makeHttpRequestpost(urllocation, urlParameters);

                // If "data" holds no elements, the loop never runs and result keeps whatever an
                // earlier request left there, or null before the first one.
                JSONArray array = json.getJSONArray("data");
                Log.i("arrayupdate", array + "");
                Log.i("objupdate", json + "");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    Log.i("obj1update", obj + "");
                    result = obj.getString("value");
                    Log.i("resultvalue", result);

                }
                // The "value" strings go into result, where the last one wins, and that value is
                // returned. Any exception, including a missing "data" key, yields "error".
                return result;


            } catch (Exception e) {
                e.printStackTrace();
            }

            return "error";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only the exact string "valid" counts as success; "error", null and any other reply
            // take the else branch.
            if ("valid".equals(s)) {

                // Removes the entry by object rather than by position, so the right row goes even
                // if others moved while the request ran.
                applist.remove(item);
                notifyDataSetChanged();
                // status holds the value from before the toggle: 0 or 1 gives "App locked", while
                // 2 gives "App unlocked".
                if (status == 2) {
                    Toast.makeText(context, "App unlocked", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, " App locked", Toast.LENGTH_SHORT).show();

                }
            } else {
                Log.i("result", result + "");
                // The row keeps its status from before the tap.
                item.setStatus(String.valueOf(status));
                // Example: a row tapped at "1" showed the lock at once; status is restored to "1"
                // and this redraw brings the timer icon back.
                notifyDataSetChanged();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();


            }
        }


    }
}
