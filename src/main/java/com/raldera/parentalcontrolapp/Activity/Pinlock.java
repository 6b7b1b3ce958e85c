package com.raldera.parentalcontrolapp.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens Login when nobody is signed in, else the child list.
 */
public class Pinlock extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sharedpreference.getParentid(this).equals("no")) {
            startActivity(new Intent(this, Login.class));
        } else {
            startActivity(new Intent(this, Child_list.class));
        }
        finish();
    }
}
