package com.raldera.parentalcontrolapp.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.raldera.parentalcontrolapp.Adapter.ShowappAdapter;
import com.raldera.parentalcontrolapp.R;
import com.raldera.parentalcontrolapp.model.AppIten;
import com.raldera.parentalcontrolapp.model.ConnectionDetector;
import com.raldera.parentalcontrolapp.model.allcontrols;
import com.raldera.parentalcontrolapp.model.geturl;
import com.raldera.parentalcontrolapp.model.param;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that lists a child's apps fetched with status "2". A long press on a row opens a sheet
 * for setting a new date and time range for that app. The options menu adds hide/unhide icon,
 * share, rate, contact and logout.
 */
public class ParmanantLock extends NewFragment {
    public static final String MyBROADCAST="MyBroadcast";
    public ListView Applist;
    List<AppIten> applist=new ArrayList<>();
    ShowappAdapter appAdapter;
    Bundle extras;
    public ProgressDialog progressDialog;
    public ConnectionDetector cd;
    Boolean isInternetPresent=false;
    ComponentName componentName;
    String ch_id,childid;
    public TextView notext;
    String getappname,getpackagename,status,getstartdate,getenddate,getstarttime,getendtime,getch_id,getappid;
    int j=0;
    InterstitialAd iad;
    String app_name1,result_time;
    String ans,ans1;
    String application_id1,result_update;
    String getstartdate1,getenddate1,getstarttime1,getendtime1,app_name,u_startdate,u_enddate,u_starttime,u_endtime,u_chid,u_status,u_appid,u_updatestatus;
    String u_startdate1,u_enddate1,u_starttime1,u_endtime1,u_chid1,u_appid1;
    private static final String TAG="PermanantLock";
    int adcount;
    AdView adView;
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.allapp,container,false);
        Applist=view.findViewById(R.id.listview);
        notext=view.findViewById(R.id.notext);
        adView=view.findViewById(R.id.ad_view);
        clickevents();
        setad(adView);
        InterstitialAd_config();
        // Disabling this Pinlock component removes the launcher entry. hideLauncherIcon and
        // showLaunchIcon both toggle this one component, not the whole package.
        componentName = new ComponentName("com.raldera.parentalcontrolapp","com.raldera.parentalcontrolapp.Activity.Pinlock");
        extras=getActivity().getIntent().getExtras();
        // Without extras, ch_id stays null and Selectapp sends it as the ch_id parameter
        // unchanged.
        if (extras==null)
        {
            ch_id=null;
            Log.i("null","null");
        }
        else
        {
            ch_id=extras.getString("ch_id");
            Log.i("getpateid",ch_id);
        }
        cd = new ConnectionDetector(getActivity());
        isInternetPresent=cd.isConnectingToInternet();
        // The list is fetched only when a connection is reported. Otherwise a blocking dialog lets
        // the user do nothing except close the activity.
        if(isInternetPresent)
        {
            new Selectapp().execute();
        }
        else
        {
            showAlertDialog(getActivity(),"No Internet Connection","You don't have internet connection.",false);
        }
        return view;
    }
    public void clickevents()
    {
        Applist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // These fields carry the pressed row into Updatedate_time, which reads them rather
                // than task parameters. ch_id is overwritten with the row's own value, so later
                // Selectapp calls use it too.
                application_id1=applist.get(i).getApp_id();
                ch_id=applist.get(i).getCh_id();
                app_name1=applist.get(i).getAppname();
                Log.i("position",""+i);
                openAndroidBottomMenu(view);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }
    public void openAndroidBottomMenu(View anchor){
        new BottomSheet.Builder(getActivity()).title("Select Your Action").sheet(R.menu.bottom_parmanantlylock).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface,int which) {
                switch (which)
                {
                    // Only this sheet action is handled; any other item id does nothing.
                    case R.id.action_updatemember:
                        final Dialog dialog1 = new Dialog(getActivity());
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog1.setContentView(R.layout.dialog);
                        TextView from_title = dialog1.findViewById(R.id.from_text);
                        TextView to_title = dialog1.findViewById(R.id.To_text);
                        TextView fromtime_title = dialog1.findViewById(R.id.fromtime_text);
                        TextView totime_title = dialog1.findViewById(R.id.totime);
                        final EditText E_startdate = dialog1.findViewById(R.id.form_edit);
                        final EditText E_todate = dialog1.findViewById(R.id.to_edit);
                        final EditText E_starttime = dialog1.findViewById(R.id.formtime_edit);
                        final EditText E_totime = dialog1.findViewById(R.id.totime);
                        Button updatebtn = dialog1.findViewById(R.id.ubtn_time);
                        allcontrols.setdatepicker(E_startdate, getActivity());
                        allcontrols.setdatepicker(E_todate, getActivity());
                        allcontrols.settimepicker(E_starttime, getActivity());
                        allcontrols.settimepicker(E_totime, getActivity());
                        // Both date fields default to today as day/month/year, with two-digit day
                        // and month and a four-digit year.
                        Date d1 = new Date();
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                        E_startdate.setText(formatter.format(d1));
                        E_todate.setText(formatter.format(d1));
                        // A 24-hour clock, so 2:07 pm is shown as 14:07. Start and end both
                        // default to the same current minute.
                        SimpleDateFormat timeformatter = new SimpleDateFormat("HH:mm");
                        Calendar cal = Calendar.getInstance();
                        E_starttime.setText(timeformatter.format(cal.getTime()));
                        Log.i("starttime", E_starttime.getText().toString());
                        E_totime.setText(timeformatter.format(cal.getTime()));
                        Log.i("totime",E_totime.getText().toString());
                        updatebtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The values are copied into fields before the task starts,
                                // because doInBackground reads these fields on its worker thread.
                                getstartdate = E_startdate.getText().toString();
                                getenddate = E_todate.getText().toString();
                                getstarttime = E_starttime.getText().toString();
                                getendtime = E_totime.getText().toString();
                                Log.i("i11u-getch_id", ch_id);
                                Log.i("i11u-getstartdate", getstartdate);
                                Log.i("i11u-getenddate", getenddate);
                                Log.i("i11u-getstarttime", getstarttime);
                                Log.i("i11u-getendtime", getendtime);
                                Log.i("i11u-getappname1", app_name1);
                                Log.i("i11u-app_id", application_id1);
                                Log.i("enterupdate",""+1);
                                new Updatedate_time().execute();
                                // Closing the dialog here is fine, since the values were already
                                // captured above.
                                dialog1.dismiss();
                            }
                        });
                        dialog1.show();
                        break;
                }
            }
        }).show();
    }

    public void hideLauncherIcon()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Important!");
        alertDialogBuilder
                .setMessage("To launch the app again, dial phone number 1111.")
                .setPositiveButton("Proceed",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // DONT_KILL_APP changes the component state without stopping the running
                        // process. The change, and the stored flag, happen only when Proceed is
                        // pressed.
                        getActivity().getSharedPreferences(MyBROADCAST, Context.MODE_PRIVATE).edit().putString("BroadCast_Recv","1").commit();
                        getActivity().getPackageManager().setComponentEnabledSetting(componentName,
                                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    }
                });
        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialogBuilder.show();
    }
    public void showLaunchIcon()
    {
        getActivity().getPackageManager().setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menu_id=item.getItemId();
        if (menu_id==R.id.action_aboutus)
        {
            Intent intent=new Intent(getActivity(),AboutUs.class);
            startActivity(intent);
        }
        else if (menu_id==R.id.action_rateus)
        {
            // The store app's market: scheme is tried first. If nothing handles it, the web store
            // page is opened instead.
            Uri uri = Uri.parse("market://details?id="+ "com.raldera.parentalcontrolapp" + "&hl=en");
            Intent rateApp= new Intent(Intent.ACTION_VIEW, uri);
            try
            {
                startActivity(rateApp);
            } catch (ActivityNotFoundException e)
            {
                startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.raldera.parentalcontrolapp" + "&hl=en" + "&hl=en")));
            }
        }
        else if (menu_id==R.id.action_Share)
        {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, "Share app");

            // Add data to the intent, the receiving app will decide
            // what to do with it.
            share.putExtra(Intent.EXTRA_TEXT,"Hey, I found new app to track your child's mobile apps.\n $ ParentalControl Applock:share.example/app");

            startActivity(Intent.createChooser(share, "Share via"));
        }
        else if (menu_id==R.id.hideApp)
        {
            Log.i("enteroption","1");
            // In the MyBROADCAST preferences, "BroadCast_Recv" holds "0" when the icon is shown
            // and "1" when hidden. It is read as "0" when absent, so the first tap hides.
            String BroadCast_Recv = getActivity().getSharedPreferences(MyBROADCAST, Context.MODE_PRIVATE).getString("BroadCast_Recv", "0");
            if (BroadCast_Recv.equals("0")) {
                Log.e("editor","1");
                // "1" is stored by the dialog's Proceed, with a synchronous commit, so
                // onPrepareOptionsMenu sees the new value the next time the menu is built.
                hideLauncherIcon();
            }
            else
            {
                SharedPreferences.Editor edit = getActivity().getSharedPreferences(MyBROADCAST, Context.MODE_PRIVATE).edit();
                edit.putString("BroadCast_Recv","0");
                Log.e("editor","0");
                showLaunchIcon();
                edit.commit();
            }
        }

        else if (menu_id==R.id.action_contactus)
        {

            String ver=System.getProperty("os.version");
            String dev=Build.VERSION.SDK;
            String divicename=Build.DEVICE;
            String model=Build.MODEL;
            String product=Build.PRODUCT;
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setData(Uri.parse("support@mail.example"));
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL,new String[]{"support@mail.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT,"Contact Enquiry From  Parental Control Applock ");
            emailIntent.putExtra(Intent.EXTRA_TEXT,"Device Information:\n"+"Os:"+ver+"\n"+"Version:"+dev+"\n"+"Device Model:"+model+ "\n"+"Message:");
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        }
        else if (menu_id==R.id.action_moreapps)
        {
            Intent moreapps=new Intent(getActivity(),Moreapps.class);
            startActivity(moreapps);
        }
        else if (menu_id==R.id.logout) {

            // Stored preferences are cleared before Login opens in a new task that replaces the old
            // one, so Back returns to no earlier screen.
            sharedpreference.clearAll(getContext());
            Intent intent=new Intent(getContext(),Login.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Log.i("prepare","2");

        MenuItem itemHideApp = menu.findItem(R.id.hideApp);

        // The title reflects the same flag that the hideApp branch toggles, so it names what the
        // next tap will do.
        String BroadCast_Recv = getActivity().getSharedPreferences(MyBROADCAST, Context.MODE_PRIVATE).getString("BroadCast_Recv", "0");
        Log.i("borad",BroadCast_Recv);
        Log.i("borad1",BroadCast_Recv);
        if (BroadCast_Recv.equals("0"))
        {
            Log.i("borad2",BroadCast_Recv);
            itemHideApp.setTitle("Hide icon");
        }
        else
        {
            Log.i("borad3",BroadCast_Recv);
            itemHideApp.setTitle("Unhide icon");
        }



        super.onPrepareOptionsMenu(menu);
    }

    public void showAlertDialog(Context context, String title, String message, Boolean status)
    {
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(context);
        alertDialog.setTitle("No Internet Connection");
        // The dialog cannot be cancelled. The only button finishes the activity.
        alertDialog.setMessage("Click yes to exit!").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getActivity().finish();
                    }
                });
        AlertDialog alert=alertDialog.create();
        alert.show();
    }
    @Override
    public void onPause() {
        Log.i("resume1_b","qwe1_b");
        super.onPause();
    }

    @Override
    public void onResume() {
                Log.i("resume2_b","qwe2_b");
                if (ad != null)
                {
                    ad.resume();
                }
        // The adapter is rebuilt over the same applist on each resume, so it shows whatever the
        // last fetch left there.
        appAdapter=new ShowappAdapter(getActivity(),applist);
        Applist.setAdapter(appAdapter);
        appAdapter.notifyDataSetChanged();
        super.onResume();

    }

    /**
     * The ad is loaded once here and reloaded after every close, so one is ready for the next
     * display.
     */
    private void InterstitialAd_config() {
        iad= new InterstitialAd(getContext());
        iad.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        requestNewInterstitial();
        iad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();


            }
        });
    }

    private void requestNewInterstitial() {
        String deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Test devices are registered by the upper-case MD5 hex of the Android ID, so the ID is
        // hashed and upper-cased first.
        String MD5deviceId=md5(deviceId).toUpperCase();
        // adtype "TEST" requests test ads, "ON" requests live ads, and any other value loads
        // nothing.
        if(getString(R.string.adtype).equals("TEST"))
        {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(MD5deviceId)
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();
            iad.loadAd(adRequest);
        }
        else if (getString(R.string.adtype).equals("ON"))
        {
            AdRequest adRequest= new AdRequest.Builder().build();
            iad.loadAd(adRequest);
        }

    }
    /**
     * Sends the schedule captured from the update dialog for the pressed row. On success it
     * refetches the list.
     */
    class Updatedate_time extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String url=getString(R.string.url);
            ArrayList<param> update_param=new ArrayList<param>();
            // "update_apps" with status "1" targets the row by its "id". The start and end values
            // go as typed, in the dialog's date and time formats.
            update_param.add(new param("action","update_apps"));
            update_param.add(new param("ch_id",ch_id));
            update_param.add(new param("app_nm",app_name1));
            update_param.add(new param("status","1"));
            update_param.add(new param("from_date",getstartdate));
            update_param.add(new param("to_date",getenddate));
            update_param.add(new param("from_time",getstarttime));
            update_param.add(new param("to_time",getendtime));
            update_param.add(new param("id",application_id1));
            Log.i("i1u-urlupdate",ch_id);
            Log.i("i1u-app_nm111",app_name1);
            Log.i("i1u-statusaddweb",""+1);
            Log.i("i1u-from_date1",getstartdate);
            Log.i("i1u-to_date1",getenddate);
            Log.i("i1u-from_time1",getstarttime);
            Log.i("i1u-to_time1",getendtime);
            Log.i("i1u-id1",application_id1);

            try {
                JSONObject obj = new geturl().makeHttpRequestpost(url, update_param);
                JSONArray array = obj.getJSONArray("data");
                Log.i("arrayupdate",""+array);
                Log.i("objupdate",""+obj);
                // result_time keeps only the last element's "value", which is returned. An empty
                // "data" array leaves result_time unchanged.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject row = array.getJSONObject(i);
                    Log.i("obj1update", "" + row);
                    result_time=row.getString("value");
                    Log.i("resultvalue",result_time);
                }
                return result_time;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return "error";        }

        protected void onPostExecute(String S) {
            super.onPostExecute(S);
            // A successful update triggers Selectapp so the list reflects the server state. Any
            // other result shows the "Something went wrong" toast.
            if ("valid".equals(S)) {
                Log.i("result", "" + result_time);
                new Selectapp().execute();
            }
            else{
                Log.i("result", "" + result_time);
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Fetches the child's apps with status "2" and replaces applist, then shows either the list or
     * the empty text.
     */
    public class Selectapp extends AsyncTask<String, Void, String> {
        // Filled on the worker thread; it becomes applist on the main thread.
        List<AppIten> fetched=new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }
        @Override
        protected String doInBackground(String... strings) {
            String url = getString(R.string.url);

            ArrayList<param> select_param = new ArrayList<param>();
            select_param.add(new param("action", "status_apps"));
            select_param.add(new param("ch_id", ch_id));
            // ch_id is read from the field when the task runs, so it uses the value from the last
            // long press if one happened.
            select_param.add(new param("status", "2"));
            try {
                Log.i("enter","enter");
                JSONObject obj = new geturl().makeHttpRequestpost(url, select_param);
                Log.i("obj",""+obj.toString());
                JSONArray array = obj.getJSONArray("data");
                Log.i("array",""+array);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject row = array.getJSONObject(i);
                    // Every key is required. A missing one throws, ends the loop, and the fetch
                    // fails.
                    getappname = row.getString("app_nm");
                    Log.i("app_name", getappname);
                    getpackagename = row.getString("pkg_nm");
                    status = row.getString("status");
                    getch_id=row.getString("ch_id");
                    getstartdate = row.getString("from_date");
                    getenddate=row.getString("to_date");
                    getstarttime=row.getString("from_time");
                    getendtime=row.getString("to_time");
                    getappid=row.getString("id");
                    Log.i("status",status);
                    Log.i("pac_name",getpackagename);
                    AppIten appIten = new AppIten();
                    appIten.setAppname(getappname);
                    appIten.setPackname(getpackagename);
                    appIten.setStatus(status);
                    appIten.setCh_id(getch_id);
                    appIten.setStartdate(getstartdate);
                    appIten.setEnddate(getenddate);
                    appIten.setStarttime(getstarttime);
                    appIten.setEndtime(getendtime);
                    appIten.setApp_id(getappid);
                    fetched.add(appIten);
                }
                return "valid";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "error";

        }

        protected void onPostExecute(String S) {
            super.onPostExecute(S);

            // Only a whole fetch replaces applist; a failed one keeps the previous entries and says
            // so. An empty list hides the ListView and shows notext instead.
            if (S.equals("valid")) {
                applist=fetched;
            } else {
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
            if (applist.size() == 0) {
                Applist.setVisibility(View.GONE);
                notext.setVisibility(View.VISIBLE);

            } else {
                Applist.setVisibility(View.VISIBLE);
                notext.setVisibility(View.GONE);
                appAdapter = new ShowappAdapter(getActivity(), applist);
                Applist.setAdapter(appAdapter);
                appAdapter.notifyDataSetChanged();

            }
        }
    }
}
