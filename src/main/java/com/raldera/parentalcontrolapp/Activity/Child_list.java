package com.raldera.parentalcontrolapp.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldera.parentalcontrolapp.Adapter.Childadapter;
import com.raldera.parentalcontrolapp.R;
import com.raldera.parentalcontrolapp.model.geturl;
import com.raldera.parentalcontrolapp.model.param;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the signed-in parent's children. Addchildimg and text show instead of the list when there
 * is no child; Childadapter shows them after a delete.
 */
public class Child_list extends AppCompatActivity {
    public static ImageView Addchildimg;
    public static TextView text;
    ListView childlist;
    ArrayList<String> names = new ArrayList<>(), deviceids = new ArrayList<>(), ids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.child_list);
        Addchildimg = findViewById(R.id.Addchildimg);
        text = findViewById(R.id.text);
        childlist = findViewById(R.id.childlist);
        new Selectchild().execute();
    }

    class Selectchild extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            ArrayList<param> urlParameters = new ArrayList<param>();
            urlParameters.add(new param("action", "select_child"));
            urlParameters.add(new param("p_id", sharedpreference.getParentid(Child_list.this)));
            try {
                JSONArray array = new geturl().makeHttpRequestpost(getString(R.string.url), urlParameters).getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    names.add(obj.getString("name"));
                    deviceids.add(obj.getString("device_id"));
                    ids.add(obj.getString("id"));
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
            boolean none = names.isEmpty();
            Addchildimg.setVisibility(none ? View.VISIBLE : View.GONE);
            text.setVisibility(none ? View.VISIBLE : View.GONE);
            childlist.setVisibility(none ? View.GONE : View.VISIBLE);
            childlist.setAdapter(new Childadapter(Child_list.this, names, deviceids, ids, Child_list.this));
        }
    }
}
