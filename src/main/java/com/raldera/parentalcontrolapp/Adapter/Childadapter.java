/*
 * Lists child names and lets the user open a child's pages, or delete or rename a child through
 * the server. child, deviceidlist and childid are parallel lists that must stay index-aligned. A
 * tap reads the id at the row's position and starts Pager with it. A long press stores the id in
 * childItem_id and, when the stored login role is "child", opens a bottom sheet. Its delete and
 * update choices start deletechild or updatenamewebservice, which post with that id and, on a
 * "valid" reply, edit the lists and redraw.
 */
package com.raldera.parentalcontrolapp.Adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cocosw.bottomsheet.BottomSheet;
import com.raldera.parentalcontrolapp.Activity.Child_list;
import com.raldera.parentalcontrolapp.Activity.Pager;
import com.raldera.parentalcontrolapp.Activity.sharedpreference;
import com.raldera.parentalcontrolapp.R;
import com.raldera.parentalcontrolapp.model.geturl;
import com.raldera.parentalcontrolapp.model.param;
import com.raldera.parentalcontrolapp.service.Backservice;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class Childadapter extends BaseAdapter {
    public ImageView image;
    public TextView childname;
    public String alertdialogname;
    Context context;
    /**
     * Position i in child, deviceidlist and childid describes the same child, and deletechild
     * removes the same index from all three.
     */
    ArrayList<String> child;
    ArrayList<String> childid;
    LayoutInflater layoutInflater;
    ArrayList<String> deviceidlist;
    /**
     * Set by each long press and read by the tasks when they run, not when they are started, so it
     * names the row long-pressed last.
     */
    String childItem_id;
    /**
     * result is shared by both task types and keeps the last "value" string received.
     */
    String getid, deviceid, result;
    Activity child_list;
    Button Add;

    public Childadapter(Context context, ArrayList<String> child, ArrayList<String> deviceidlist, ArrayList<String> childid, Activity child_list) {
        this.context = context;
        this.child = child;
        this.childid = childid;
        this.deviceidlist = deviceidlist;
        this.child_list = child_list;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Leaves childid and child_list null, while the row click, the long press and the bottom sheet
     * all read them, so those actions need the five-argument constructor.
     */
    public Childadapter(Context context, ArrayList<String> child, ArrayList<String> deviceidlist) {
        this.context = context;
        this.child = child;
        this.deviceidlist = deviceidlist;

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return child.size();
    }

    @Override
    public Object getItem(int position) {
        return child.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with a null parent drops the root layout's own layout params; a new view is
        // built on every call and convertView is not reused.
        View view = layoutInflater.inflate(R.layout.item_child, null);

        // childname is a field, so after a pass it holds the last row built; this row's text is
        // set through it below, before the next call replaces it.
        childname = view.findViewById(R.id.text_child);
        // The position travels in the tag so that both listeners read the row they belong to.
        view.setTag(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                String getchild_id = childid.get(pos);

                Log.i("getpateid", getchild_id);
                Intent intent = new Intent(context,
                        Pager.class);
                // The flag lets startActivity succeed when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ch_id", getchild_id);
                context.startActivity(intent);


            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {


                childItem_id = childid.get((int) v.getTag());
                Log.i("position", childItem_id);
                // The id must parse as a decimal int, or this throws before the role check.
                int pos = Integer.parseInt(childid.get((int) v.getTag()));
                Log.i("position", pos + "");
                // The menu opens only when the stored login role is exactly "child"; any other
                // value, including the default "no", just consumes the press.
                if (sharedpreference.getLoginas(context).equals("child")) {
                    openAndroidBottomMenu(v);
                }
                // Returning true consumes the long press, so the click listener does not also
                // start Pager.
                return true;

            }
        });


        childname.setText(child.get(position));

        return view;
    }

    private void openAndroidBottomMenu(View view) {


        // The bottom sheet is built on child_list, so that Activity must be set; which is the id
        // of the chosen menu item.
        new BottomSheet.Builder(child_list).title("Select your action").sheet(R.menu.bottommenu).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.action_delete:
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // Not cancelable, so the dialog closes only through Yes, which starts
                        // deletechild, or through No.
                        builder.setMessage("Are you sure you want to delete all records of child?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        new deletechild().execute();

                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();

                        break;
                    case R.id.action_updatemember:
                        final Dialog dialog1 = new Dialog(context);
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog1.setContentView(R.layout.add_child_dialog);

                        // The dialog's own EditText, held apart from the childname field that
                        // getView writes for each row, so the Add handler reads the typed name.
                        final EditText childname = dialog1.findViewById(R.id.child_name);
                        Add = dialog1.findViewById(R.id.add);
                        Add.setText("Update");
                        Add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only an empty name is rejected; a name made only of spaces
                                // passes and is sent.
                                if (childname.getText().toString().equals("")) {
                                    childname.setError("Name required");

                                } else {
                                    // Kept in a field because updatenamewebservice reads it when
                                    // it runs.
                                    alertdialogname = childname.getText().toString();

                                    new updatenamewebservice().execute();
                                    dialog1.dismiss();
                                }

                            }
                        });
                        dialog1.show();

                        break;
                }
            }
        }).show();
    }

    /**
     * Deletes the child named by childItem_id on the server and, on success, drops it from the
     * three lists.
     */
    class deletechild extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String url = context.getResources().getString(R.string.url);

            Log.i("urllogin", url);
            ArrayList<param> urlParameters = new ArrayList<param>();

            urlParameters.add(new param("action", "delete_child"));
            Log.i("passloginupdate1", childItem_id);

            urlParameters.add(new param("id", childItem_id));
            try {
                JSONObject json = new geturl().makeHttpRequestpost(url, urlParameters);
                // A missing "data" key or "value" field throws and lands in the catch; an empty
                // array leaves result holding an earlier reply, or null.
                JSONArray array = json.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    Log.i("obj1name", obj + "");
                    result = obj.getString("value");
                    Log.i("resulname", result);

                }
                Log.i("resultoutlogin", result);
                return result;
            } catch (Exception e) {
                Log.d("Error", e.toString());
                // onPostExecute treats the message like any reply other than "valid" and shows the
                // toast; "valid".equals(s) also copes with a null message.
                return e.getMessage();
            }

        }

        @Override
        protected void onPostExecute(String s) {

            super.onPostExecute(s);
            if ("valid".equals(s)) {
                // Looks the id up again rather than using the pressed position, since the lists
                // may have changed after the long press; removing the same index from all three
                // lists keeps them aligned.
                int index = childid.indexOf(childItem_id);
                child.remove(index);
                deviceidlist.remove(index);
                childid.remove(index);
                notifyDataSetChanged();
                // Addchildimg and text are static views on Child_list, reached directly. A
                // successful delete of the last child shows them again and stops Backservice.
                if (child.isEmpty()) {
                    Child_list.Addchildimg.setVisibility(View.VISIBLE);
                    Child_list.text.setVisibility(View.VISIBLE);
                    Intent myService1 = new Intent(context, Backservice.class);

                    context.stopService(myService1);
                }
            } else {
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Renames the child named by childItem_id to alertdialogname on the server.
     */
    public class updatenamewebservice extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String url = context.getResources().getString(R.string.url);

            Log.i("urllogin", url);
            ArrayList<param> urlParameters = new ArrayList<param>();

            urlParameters.add(new param("action", "update_child"));
            urlParameters.add(new param("name", alertdialogname));

            urlParameters.add(new param("id", childItem_id));
            try {
                JSONObject json = new geturl().makeHttpRequestpost(url, urlParameters);
                JSONArray array = json.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    Log.i("obj1name", obj + "");
                    result = obj.getString("value");
                    Log.i("resulname", result);

                }
                Log.i("resultoutlogin", result);
                return result;
            } catch (Exception e) {
                Log.d("Error", e.toString());
                return e.getMessage();
            }

        }

        @Override
        protected void onPostExecute(String s) {

            super.onPostExecute(s);
            if ("valid".equals(s)) {
                // Replaces only the display name at the child's index; deviceidlist and childid
                // stay as they are, and the redraw shows the new name.
                child.set(childid.indexOf(childItem_id), alertdialogname);
                notifyDataSetChanged();

            } else {
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }

    }


}
