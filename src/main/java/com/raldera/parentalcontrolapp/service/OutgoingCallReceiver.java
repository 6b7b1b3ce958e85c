package com.raldera.parentalcontrolapp.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.raldera.parentalcontrolapp.Activity.ParmanantLock;
import com.raldera.parentalcontrolapp.Activity.Pinlock;

/**
 * Dialling 1111 brings a hidden launcher icon back (see ParmanantLock.hideLauncherIcon), opens the
 * app and ends the call; other numbers pass untouched.
 */
public class OutgoingCallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String number = getResultData() != null ? getResultData() : intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        if (!"1111".equals(number)) {
            return;
        }
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, Pinlock.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        context.getSharedPreferences(ParmanantLock.MyBROADCAST, Context.MODE_PRIVATE).edit().putString("BroadCast_Recv", "0").commit();
        context.startActivity(new Intent(context, Pinlock.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        setResultData(null);
    }
}
