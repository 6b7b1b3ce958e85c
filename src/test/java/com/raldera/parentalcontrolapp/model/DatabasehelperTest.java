/*
 * Robolectric tests for the two kinds of records Databasehelper keeps: app schedules looked up by
 * package name, which can be checked, read and updated, and a plain list of running packages. Each
 * test gets its own helper over the application context.
 */
package com.raldera.parentalcontrolapp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabasehelperTest {
    Databasehelper db = new Databasehelper(RuntimeEnvironment.getApplication());

    @Test
    public void keepsAndUpdatesAppSchedules() {
        AppIten app = new AppIten();
        app.setAppname("Game");
        app.setPackname("com.example.game");
        app.setStartdate("1/12/2026");
        app.setEnddate("31/12/2026");
        app.setStarttime("8:0");
        app.setEndtime("18:0");
        app.setStatus("1");
        app.setCh_id("11");
        db.addAppInfo(app);
        assertTrue(db.ExistsInfo("com.example.game"));
        assertFalse(db.ExistsInfo("com.example.chat"));
        // Dates and times come back as given, as day/month/year and hour:minute strings.
        AppIten kept = db.getDatarestrict("com.example.game").get(0);
        assertEquals("31/12/2026", kept.getEnddate());
        assertEquals("18:0", kept.getEndtime());
        assertEquals("1", kept.getStatus());
        // Updatereport rewrites the row in place: the next read still finds one row, now with the
        // new start date and status.
        db.Updatereport("Game", "com.example.game", "2/12/2026", "3/12/2026", "9:0", "10:0", "2", "com.example.game", "11");
        List<AppIten> updated = db.getDatarestrict("com.example.game");
        assertEquals(1, updated.size());
        assertEquals("2/12/2026", updated.get(0).getStartdate());
        assertEquals("2", updated.get(0).getStatus());
    }

    @Test
    public void keepsTheRunListAndDeletesOneRecord() {
        db.addRunApp("com.example.chat");
        db.addRunApp("com.example.video");
        assertEquals(2, db.dataRun().size());
        // Deleting with id 1 removes the first added entry and keeps the second.
        db.deleteAllRecord("1");
        List<AppIten> left = db.dataRun();
        assertEquals(1, left.size());
        assertEquals("com.example.video", left.get(0).getPackname());
    }
}
