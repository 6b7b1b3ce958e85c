/*
 * Runs the app once from its launcher against the local web service and prints the screen it
 * reaches; it asserts nothing and fails only on an exception.
 */
package com.raldera.parentalcontrolapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldera.parentalcontrolapp.Activity.Pinlock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservice.WebService;

/**
 * The start (README: mvn -q test -Dtest=StartApp): the web service stand-in with its seed file, the
 * device's ANDROID_ID, then the launcher; prints the activity it leads to and the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        WebService service = TestSupport.startService();
        try {
            // A fixed ANDROID_ID keeps anything derived from it the same on every run.
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "start-device");
            Activity pinlock = Robolectric.buildActivity(Pinlock.class).setup().get();
            Intent next = shadowOf(pinlock).getNextStartedActivity();
            System.out.println("Pinlock led to " + next.getComponent().getShortClassName());
            // Builds the activity named by the intent and passes it the intent, so the screen sees
            // its extras.
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            print(screen.getWindow().getDecorView());
        } finally {
            // Stopped in finally so the port is freed even when the launch throws.
            service.stop();
        }
    }

    /**
     * Walks the view tree depth-first and prints each shown TextView, which includes buttons and
     * fields, or its hint in brackets when its text is empty.
     */
    static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + ": " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
