package com.raldera.parentalcontrolapp.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.raldera.parentalcontrolapp.R;
import com.raldera.parentalcontrolapp.model.geturl;
import com.raldera.parentalcontrolapp.model.param;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Signs a parent in with the web service; the check box says this is the child's device.
 */
public class Login extends Activity {
    EditText email, password;
    CheckBox childdevice;
    String getemail, getpassword, parentid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        childdevice = findViewById(R.id.childdevice);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getemail = email.getText().toString();
                getpassword = password.getText().toString();
                // An empty field gets an error and nothing is sent.
                if (getemail.equals("")) {
                    email.setError(getString(R.string.required));
                } else if (getpassword.equals("")) {
                    password.setError(getString(R.string.required));
                } else {
                    new Loginservice().execute();
                }
            }
        });
    }

    class Loginservice extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            ArrayList<param> urlParameters = new ArrayList<param>();
            urlParameters.add(new param("action", "login"));
            urlParameters.add(new param("email", getemail));
            urlParameters.add(new param("password", getpassword));
            try {
                JSONObject obj = new geturl().makeHttpRequestpost(getString(R.string.url), urlParameters)
                        .getJSONArray("data").getJSONObject(0);
                parentid = obj.optString("id");
                return obj.getString("value");
            } catch (Exception e) {
                e.printStackTrace();
                return "error";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equals("valid")) {
                sharedpreference.setParentid(Login.this, parentid);
                sharedpreference.setEmail(Login.this, getemail);
                sharedpreference.setLoginas(Login.this, childdevice.isChecked() ? "child" : "parent");
                startActivity(new Intent(Login.this, Child_list.class));
                finish();
            } else if (s.equals("invalid")) {
                Toast.makeText(Login.this, R.string.wrong_login, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(Login.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
