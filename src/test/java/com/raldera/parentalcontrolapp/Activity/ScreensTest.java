/*
 * Robolectric tests that drive the app's screens against a local web service started before each
 * test and stopped after it. They cover the launcher's choice between Login and Child_list,
 * signing in, the child list with its long-press sheet for deleting and renaming, and the
 * outgoing-call receiver that brings the app back. Most flows finish on background tasks, so tests
 * click and then use TestSupport.waitFor to idle the main looper until the expected state appears.
 * Stored values go through sharedpreference, and started activities are read from the Robolectric
 * shadow.
 */
package com.raldera.parentalcontrolapp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldera.parentalcontrolapp.R;
import com.raldera.parentalcontrolapp.TestSupport;
import com.raldera.parentalcontrolapp.model.geturl;
import com.raldera.parentalcontrolapp.model.param;
import com.raldera.parentalcontrolapp.service.Backservice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    WebService service;
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, so every test starts from the same replies.
        service = TestSupport.startService();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    /**
     * Returns the class name of the activity the given one started next, or null when it started
     * none; the shadow hands out each started intent once, so a second call sees the following
     * one.
     */
    String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theLauncherOpensLoginOrTheChildList() {
        Pinlock start = Robolectric.buildActivity(Pinlock.class).setup().get();
        // With no parent id stored, the launcher goes to Login and finishes itself.
        assertEquals(Login.class.getName(), next(start));
        assertTrue(start.isFinishing());
        // Once a parent id is stored, a second launcher instance goes to Child_list instead.
        sharedpreference.setParentid(app, "1");
        assertEquals(Child_list.class.getName(), next(Robolectric.buildActivity(Pinlock.class).setup().get()));
    }

    /**
     * Fills the login form and taps login; the reply comes back asynchronously, so callers wait
     * for its effect themselves.
     */
    Login login(String email, String password, boolean child) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((CheckBox) login.findViewById(R.id.childdevice)).setChecked(child);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void signingInStoresTheParentAndOpensTheChildList() throws Exception {
        Login login = login("parent@example.com", "secret", true);
        // Finishing signals that the sign-in reply was handled, so the stored values below can be
        // read.
        TestSupport.waitFor(login::isFinishing);
        assertEquals(Child_list.class.getName(), next(login));
        assertEquals("1", sharedpreference.getParentid(app));
        assertEquals("parent@example.com", sharedpreference.getEmail(app));
        // The checked child-device box is stored as the "child" role.
        assertEquals("child", sharedpreference.getLoginas(app));
    }

    @Test
    public void anEmptyFieldGetsAnErrorAndNothingIsSent() throws Exception {
        Login login = login("parent@example.com", "", false);
        assertEquals("Required", ((EditText) login.findViewById(R.id.password)).getError().toString());
        // Gives any request time to return and then runs queued main-thread work, so the checks
        // below would catch a request that was sent anyway.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next(login));
        // The test expects "no" as the parent id when none has been stored.
        assertEquals("no", sharedpreference.getParentid(app));
    }

    @Test
    public void aWrongPasswordShowsAToast() throws Exception {
        Login login = login("parent@example.com", "guess", false);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertNull(next(login));
    }

    /**
     * Stores the parent id and the child role, opens Child_list and waits until its adapter is set
     * and holds exactly rows entries; with 0 it waits for an adapter that is set but empty.
     */
    Child_list children(String parentId, int rows) throws Exception {
        sharedpreference.setParentid(app, parentId);
        sharedpreference.setLoginas(app, "child");
        Child_list list = Robolectric.buildActivity(Child_list.class).setup().get();
        TestSupport.waitFor(() -> list.childlist.getAdapter() != null && list.childlist.getAdapter().getCount() == rows);
        return list;
    }

    /**
     * Builds the row view straight from the adapter to read its child name.
     */
    static String name(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.text_child)).getText().toString();
    }

    @Test
    public void theChildListShowsTheParentsChildrenOrThePrompt() throws Exception {
        Child_list list = children("1", 2);
        assertEquals(Arrays.asList("Anna", "Ben"), Arrays.asList(name(list.childlist, 0), name(list.childlist, 1)));
        // text and Addchildimg are static fields of Child_list, so they reflect whichever instance
        // set them last.
        assertEquals(View.GONE, Child_list.text.getVisibility());
        children("2", 0);
        assertEquals(View.VISIBLE, Child_list.Addchildimg.getVisibility());
        assertEquals(View.VISIBLE, Child_list.text.getVisibility());
    }

    @Test
    public void tappingAChildOpensItsAppsAndOnlyTheChildRoleGetsTheSheet() throws Exception {
        Child_list list = children("1", 2);
        // The role is switched after the list is built, yet the long press below shows no sheet,
        // so the role is read when the press happens.
        sharedpreference.setLoginas(app, "parent");
        list.childlist.getAdapter().getView(0, null, list.childlist).performLongClick();
        assertNull(ShadowDialog.getLatestDialog());
        list.childlist.getAdapter().getView(1, null, list.childlist).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Pager.class.getName(), intent.getComponent().getClassName());
        // Row 1 passes child id 12 to Pager as the ch_id extra.
        assertEquals("12", intent.getStringExtra("ch_id"));
    }

    /**
     * Long-presses row 0, picks delete from its sheet and confirms in the alert that follows; the
     * result arrives asynchronously.
     */
    void confirmDelete(ListView list) {
        list.getAdapter().getView(0, null, list).performLongClick();
        TestSupport.pickSheetItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void deletingAChildRemovesItsRowAndTheLastOneStopsTheService() throws Exception {
        Child_list list = children("1", 2);
        confirmDelete(list.childlist);
        TestSupport.waitFor(() -> list.childlist.getAdapter().getCount() == 1);
        assertEquals("Ben", name(list.childlist, 0));
        assertEquals(View.GONE, Child_list.Addchildimg.getVisibility());
        // Removing one of two children stops no service; only removing the last one stops
        // Backservice.
        assertNull(shadowOf(list.getApplication()).getNextStoppedService());
        confirmDelete(list.childlist);
        TestSupport.waitFor(() -> list.childlist.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, Child_list.Addchildimg.getVisibility());
        assertEquals(View.VISIBLE, Child_list.text.getVisibility());
        assertEquals(Backservice.class.getName(), shadowOf(list.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aRefusedDeleteSaysSomethingWentWrong() throws Exception {
        Child_list list = children("1", 2);
        // Deletes child 11 directly through geturl first, so the delete confirmed from the list is
        // refused by the server and both rows stay.
        new geturl().makeHttpRequestpost(app.getString(R.string.url), Arrays.asList(new param("action", "delete_child"), new param("id", "11")));
        confirmDelete(list.childlist);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.childlist.getAdapter().getCount());
    }

    @Test
    public void renamingAChildNeedsANameAndShowsTheNewOne() throws Exception {
        Child_list list = children("1", 2);
        list.childlist.getAdapter().getView(0, null, list.childlist).performLongClick();
        TestSupport.pickSheetItem(R.id.action_updatemember);
        name(list.childlist, 1);
        EditText field = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.child_name);
        Button update = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.add);
        // With an empty name, the error is set on the field and the dialog stays.
        update.performClick();
        assertEquals("Name required", field.getError().toString());
        field.setText("Annie");
        update.performClick();
        TestSupport.waitFor(() -> name(list.childlist, 0).equals("Annie"));
        // A fresh list for the same parent also shows Annie, so the server stored the new name and
        // not only the adapter.
        assertEquals("Annie", children("1", 2).childlist.getAdapter().getItem(0));
    }

    @Test
    public void dialling1111BringsTheAppBack() {
        ComponentName launcher = new ComponentName(app, Pinlock.class);
        app.getPackageManager().setComponentEnabledSetting(launcher, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        // Starts from a disabled launcher and BroadCast_Recv set to "1", both of which the 1111
        // call is expected to undo.
        app.getSharedPreferences(ParmanantLock.MyBROADCAST, 0).edit().putString("BroadCast_Recv", "1").commit();
        String[] results = new String[2];
        String[] numbers = {"5550100", "1111"};
        for (int i = 0; i < 2; i++) {
            // A final copy of the index, because the anonymous receiver cannot capture the
            // changing loop variable.
            final int n = i;
            // Sends each number as an ordered outgoing-call broadcast whose initial result data is
            // the number; the final receiver records the result data left after the app's
            // receivers ran.
            app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, numbers[i]), null,
                    new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            results[n] = getResultData();
                        }
                    }, null, Activity.RESULT_OK, numbers[i], null);
            // Runs the broadcast to completion before the next number is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("5550100", results[0]);
        // An ordinary number passes through unchanged, while 1111 has its result data cleared,
        // which cancels the call.
        assertNull(results[1]);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(launcher));
        assertEquals("0", app.getSharedPreferences(ParmanantLock.MyBROADCAST, 0).getString("BroadCast_Recv", null));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Pinlock.class.getName(), started.getComponent().getClassName());
        // The Pinlock start comes from a receiver rather than an activity, so it must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
