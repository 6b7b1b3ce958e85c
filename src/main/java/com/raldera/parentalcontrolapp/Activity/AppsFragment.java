package com.raldera.parentalcontrolapp.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.raldera.parentalcontrolapp.Adapter.Allappadapter;
import com.raldera.parentalcontrolapp.Adapter.TimeLockedadapter;
import com.raldera.parentalcontrolapp.R;
import com.raldera.parentalcontrolapp.model.AppIten;
import com.raldera.parentalcontrolapp.model.geturl;
import com.raldera.parentalcontrolapp.model.param;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of Pager: the child's apps with status "0" (unlocked) or "1" (time-locked), fetched like
 * ParmanantLock's Selectapp.
 */
public class AppsFragment extends NewFragment {
    ListView Applist;
    TextView notext;
    String status, ch_id;
    List<AppIten> applist = new ArrayList<>();

    public static AppsFragment newInstance(String status) {
        AppsFragment fragment = new AppsFragment();
        Bundle args = new Bundle();
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.allapp, container, false);
        Applist = view.findViewById(R.id.listview);
        notext = view.findViewById(R.id.notext);
        setad(view.findViewById(R.id.ad_view));
        status = getArguments().getString("status");
        ch_id = getActivity().getIntent().getStringExtra("ch_id");
        new Selectapp().execute();
        return view;
    }

    class Selectapp extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            ArrayList<param> select_param = new ArrayList<param>();
            select_param.add(new param("action", "status_apps"));
            select_param.add(new param("ch_id", ch_id));
            select_param.add(new param("status", status));
            try {
                JSONArray array = new geturl().makeHttpRequestpost(getString(R.string.url), select_param).getJSONArray("data");
                applist.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    AppIten appIten = new AppIten();
                    appIten.setAppname(obj.getString("app_nm"));
                    appIten.setPackname(obj.getString("pkg_nm"));
                    appIten.setStatus(obj.getString("status"));
                    appIten.setCh_id(obj.getString("ch_id"));
                    appIten.setStartdate(obj.getString("from_date"));
                    appIten.setEnddate(obj.getString("to_date"));
                    appIten.setStarttime(obj.getString("from_time"));
                    appIten.setEndtime(obj.getString("to_time"));
                    appIten.setApp_id(obj.getString("id"));
                    applist.add(appIten);
                }
                return "valid";
            } catch (Exception e) {
                e.printStackTrace();
                return "error";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            boolean none = applist.isEmpty();
            Applist.setVisibility(none ? View.GONE : View.VISIBLE);
            notext.setVisibility(none ? View.VISIBLE : View.GONE);
            Applist.setAdapter(status.equals("0") ? new Allappadapter(getActivity(), applist) : new TimeLockedadapter(getActivity(), applist));
        }
    }
}
