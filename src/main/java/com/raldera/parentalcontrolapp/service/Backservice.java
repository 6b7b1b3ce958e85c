package com.raldera.parentalcontrolapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that runs on the child's device; deleting the child stops it.
 */
public class Backservice extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
