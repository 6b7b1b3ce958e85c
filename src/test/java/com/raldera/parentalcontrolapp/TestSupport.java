package com.raldera.parentalcontrolapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.AdapterView;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.raldera.parentalcontrolapp.model.geturl;
import com.raldera.parentalcontrolapp.model.param;

import org.json.JSONArray;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import webservice.WebService;

/** Shared by the tests: the web service stand-in on R.string.url, waiting for AsyncTasks, sheets. */
public final class TestSupport {
    private TestSupport() {
    }

    public static WebService startService() throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.url)).getPort();
        return WebService.start(Paths.get("stubs/webservice/seed.txt"), port);
    }

    /** The names of the child's apps with this status, asked of the web service. */
    public static List<String> appsWithStatus(String childId, String status) throws Exception {
        List<param> params = Arrays.asList(new param("action", "status_apps"), new param("ch_id", childId), new param("status", status));
        JSONArray rows = new geturl().makeHttpRequestpost(RuntimeEnvironment.getApplication().getString(R.string.url), params).getJSONArray("data");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) names.add(rows.getJSONObject(i).getString("app_nm"));
        return names;
    }

    /** Idles the main looper until the condition holds (AsyncTasks run on real threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** Taps the item with this menu id in the bottom sheet that is showing. */
    public static void pickSheetItem(int menuId) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        AdapterView<?> grid = (AdapterView<?>) sheet.findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((MenuItem) grid.getAdapter().getItem(i)).getItemId() == menuId) {
                grid.performItemClick(null, i, menuId);
                return;
            }
        }
        throw new AssertionError("no sheet item " + menuId);
    }
}
