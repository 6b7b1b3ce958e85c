package com.raldera.parentalcontrolapp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.raldera.parentalcontrolapp.R;
import com.raldera.parentalcontrolapp.TestSupport;
import com.raldera.parentalcontrolapp.model.AppIten;
import com.raldera.parentalcontrolapp.model.allcontrols;
import com.raldera.parentalcontrolapp.model.geturl;
import com.raldera.parentalcontrolapp.model.param;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {
    WebService service;
    Pager pager;
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        service = TestSupport.startService();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-anna");
    }

    @After
    public void tearDown() {
        service.stop();
    }

    void open(String childId) {
        pager = Robolectric.buildActivity(Pager.class, new Intent(app, Pager.class).putExtra("ch_id", childId)).setup().get();
    }

    Fragment page(int position) throws Exception {
        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(position);
        String tag = "android:switcher:" + R.id.pager + ":" + position;
        TestSupport.waitFor(() -> pager.getSupportFragmentManager().findFragmentByTag(tag) != null
                && pager.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return pager.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The page's list once its fetch has filled it with this many rows. */
    ListView list(int position, int rows) throws Exception {
        ListView list = (ListView) page(position).getView().findViewById(R.id.listview);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Deletes child 11 on the web service, which then refuses updates of its apps. */
    void deleteChild11OnTheServer() throws Exception {
        new geturl().makeHttpRequestpost(app.getString(R.string.url), Arrays.asList(new param("action", "delete_child"), new param("id", "11")));
    }

    /** AsyncTasks started from now on wait in the returned list until the test runs them. */
    static List<Runnable> holdTasks() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    @Test
    public void showsTheChildsAppsOnThreePagesByStatus() throws Exception {
        open("11");
        assertEquals("Unlocked", ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getPageTitle(0));
        assertEquals("Chat", ((TextView) row(list(0, 2), 0).findViewById(R.id.appname)).getText().toString());
        View timed = row(list(1, 1), 0);
        assertEquals("01/12/2026", ((EditText) timed.findViewById(R.id.form_edit)).getText().toString());
        assertEquals("18:00", ((EditText) timed.findViewById(R.id.totime)).getText().toString());
        assertEquals("Video", ((TextView) row(list(2, 2), 0).findViewById(R.id.appname)).getText().toString());
    }

    @Test
    public void anEmptyPageShowsNotext() throws Exception {
        open("12");
        list(0, 1);
        for (int p = 1; p < 3; p++) {
            View view = page(p).getView();
            TestSupport.waitFor(() -> view.findViewById(R.id.notext).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, view.findViewById(R.id.listview).getVisibility());
        }
    }

    @Test
    public void theLockIconMovesTheAppOffEachPage() throws Exception {
        open("11");
        ListView unlocked = list(0, 2), timed = list(1, 1), locked = list(2, 2);
        row(unlocked, 0).findViewById(R.id.lock_icon).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("App locked", ShadowToast.getTextOfLatestToast().trim());
        assertEquals(1, unlocked.getAdapter().getCount());
        assertEquals(Arrays.asList("Chat", "Video", "Shop"), TestSupport.appsWithStatus("11", "2"));

        ShadowToast.reset();
        row(timed, 0).findViewById(R.id.lock_icon).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("App locked", ShadowToast.getTextOfLatestToast().trim());
        assertEquals(0, timed.getAdapter().getCount());
        assertTrue(TestSupport.appsWithStatus("11", "2").contains("Game"));

        ShadowToast.reset();
        row(locked, 0).findViewById(R.id.lock_icon).performClick();
        TestSupport.waitFor(() -> "App unlocked".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, locked.getAdapter().getCount());
        assertEquals(Arrays.asList("Browser", "Video"), TestSupport.appsWithStatus("11", "0"));
    }

    @Test
    public void aRefusedOrFailedLockRequestKeepsTheRowAndShowsTheAdaptersError() throws Exception {
        open("11");
        ListView[] lists = {list(0, 2), list(1, 1), list(2, 2)};
        deleteChild11OnTheServer();
        String[] errors = {"Something went wrong", "wrong", "wrong"};
        for (int p = 0; p < 3; p++) {
            ShadowToast.reset();
            row(lists[p], 0).findViewById(R.id.lock_icon).performClick();
            TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(errors[p], ShadowToast.getTextOfLatestToast());
            assertEquals(p == 1 ? 1 : 2, lists[p].getAdapter().getCount());
            assertEquals(String.valueOf(p), ((AppIten) lists[p].getAdapter().getItem(0)).getStatus());
        }
        service.stop();
        ShadowToast.reset();
        row(lists[0], 0).findViewById(R.id.lock_icon).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(2, lists[0].getAdapter().getCount());
        service = TestSupport.startService();
    }

    @Test
    public void twoQuickTapsEachSendTheirOwnApp() throws Exception {
        open("11");
        ListView unlocked = list(0, 2), locked = list(2, 2);
        List<Runnable> held = holdTasks();
        for (ListView list : new ListView[] {unlocked, locked}) {
            View first = row(list, 0), second = row(list, 1);
            first.findViewById(R.id.lock_icon).performClick();
            second.findViewById(R.id.lock_icon).performClick();
        }
        for (Runnable task : held) task.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, unlocked.getAdapter().getCount());
        assertEquals(0, locked.getAdapter().getCount());
        assertEquals(Arrays.asList("Chat", "Browser"), TestSupport.appsWithStatus("11", "2"));
        assertEquals(Arrays.asList("Video", "Shop"), TestSupport.appsWithStatus("11", "0"));
    }

    @Test
    public void aScheduleFromTheLockedPageMovesTheAppToTheTimeLockedPage() throws Exception {
        open("11");
        ListView locked = list(2, 2);
        locked.measure(0, 0);
        locked.layout(0, 0, 480, 800);
        locked.getChildAt(0).performLongClick();
        TestSupport.pickSheetItem(R.id.action_updatemember);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        assertEquals(today, ((EditText) dialog.findViewById(R.id.form_edit)).getText().toString());
        assertEquals(today, ((EditText) dialog.findViewById(R.id.to_edit)).getText().toString());
        String now = ((EditText) dialog.findViewById(R.id.formtime_edit)).getText().toString();
        assertTrue(now.matches("\\d\\d:\\d\\d"));
        List<Runnable> held = holdTasks();
        dialog.findViewById(R.id.ubtn_time).performClick();
        held.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        held.remove(0).run();
        // The refetch has its rows, but the shown list changes only with its result.
        assertEquals(2, locked.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, locked.getAdapter().getCount());
        assertEquals(Arrays.asList("Game", "Video"), TestSupport.appsWithStatus("11", "1"));
    }

    @Test
    public void aRefusedScheduleSaysSomethingWentWrong() throws Exception {
        open("11");
        ListView locked = list(2, 2);
        deleteChild11OnTheServer();
        locked.measure(0, 0);
        locked.layout(0, 0, 480, 800);
        locked.getChildAt(0).performLongClick();
        TestSupport.pickSheetItem(R.id.action_updatemember);
        ShadowDialog.getLatestDialog().findViewById(R.id.ubtn_time).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(2, locked.getAdapter().getCount());
    }

    @Test
    public void withoutAConnectionTheDialogsButtonClosesTheActivity() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open("11");
        page(2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pager.isFinishing());
    }

    @Test
    public void rateShareAndContactStartTheirIntents() throws Exception {
        open("11");
        page(2);
        shadowOf(pager).clickMenuItem(R.id.action_rateus);
        assertEquals("market://details?id=com.raldera.parentalcontrolapp&hl=en", shadowOf(pager).getNextStartedActivity().getDataString());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.raldera.parentalcontrolapp&hl=en&hl=en"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(pager.getApplication()).checkActivities(true);
        shadowOf(pager).clickMenuItem(R.id.action_rateus);
        assertEquals(web.getData(), shadowOf(pager).getNextStartedActivity().getData());
        shadowOf(pager.getApplication()).checkActivities(false);

        shadowOf(pager).clickMenuItem(R.id.action_Share);
        Intent share = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("share.example/app"));

        shadowOf(pager).clickMenuItem(R.id.action_contactus);
        Intent mail = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(Collections.singletonList("support@mail.example"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
    }

    String hideTitle() {
        Menu menu = new PopupMenu(pager, null).getMenu();
        pager.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        pager.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu.findItem(R.id.hideApp).getTitle().toString();
    }

    @Test
    public void hideAndUnhideTheLauncherIcon() throws Exception {
        open("11");
        page(2);
        ComponentName launcher = new ComponentName(app, Pinlock.class);
        PackageManager pm = app.getPackageManager();
        assertEquals("Hide icon", hideTitle());
        shadowOf(pager).clickMenuItem(R.id.hideApp);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(launcher));
        assertEquals("1", app.getSharedPreferences("MyBroadcast", 0).getString("BroadCast_Recv", null));
        assertEquals("Unhide icon", hideTitle());

        shadowOf(pager).clickMenuItem(R.id.hideApp);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(launcher));
        assertEquals("Hide icon", hideTitle());
    }

    @Test
    public void theBannerAndTheInterstitialLoad() throws Exception {
        open("11");
        assertTrue(((NewFragment) page(0)).ad.isLoading());
        ParmanantLock locked = (ParmanantLock) page(2);
        assertTrue(locked.ad.isLoading());
        assertTrue(locked.iad.getRequest().getTestDevices().contains(allcontrols.md5("device-anna").toUpperCase()));
    }

    @Test
    public void logoutClearsThePreferencesAndOpensLogin() throws Exception {
        sharedpreference.setParentid(app, "1");
        open("11");
        page(2);
        shadowOf(pager).clickMenuItem(R.id.logout);
        assertEquals("no", sharedpreference.getParentid(app));
        Intent login = shadowOf(pager).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(pager.isFinishing());
    }

    @Test
    public void aboutUsAndMoreAppsOpenTheirScreens() throws Exception {
        open("11");
        page(2);
        shadowOf(pager).clickMenuItem(R.id.action_aboutus);
        Intent about = shadowOf(pager).getNextStartedActivity();
        assertEquals(AboutUs.class.getName(), about.getComponent().getClassName());
        shadowOf(pager).clickMenuItem(R.id.action_moreapps);
        Intent more = shadowOf(pager).getNextStartedActivity();
        assertEquals(Moreapps.class.getName(), more.getComponent().getClassName());
        assertEquals(app.getString(R.string.aboutus_text), screenText(Robolectric.buildActivity(AboutUs.class, about).setup().get()));
        assertEquals(app.getString(R.string.moreapps_text), screenText(Robolectric.buildActivity(Moreapps.class, more).setup().get()));
    }

    static String screenText(android.app.Activity screen) {
        return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }
}
