package com.raldera.parentalcontrolapp.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.raldera.parentalcontrolapp.R;

public class Moreapps extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreapps);
    }
}
