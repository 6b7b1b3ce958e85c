/*
 * Stores and reads the app's login and child-setup values as strings in one private
 * SharedPreferences file named by MyPREFERENCES. Each value has a getter that returns "no" when
 * its key has never been written, and a setter that queues the write with apply(). clearAll and
 * clearValue remove entries from the same file. Every method opens the file afresh from the
 * Context it is passed, so callers share state only through that file, and any Context of the app
 * sees the same values.
 */
package com.raldera.parentalcontrolapp.Activity;

import android.content.Context;
import android.content.SharedPreferences;

public class sharedpreference {
    /**
     * The public constants are the key names under which values are stored, not the values
     * themselves; for example setChildadd writes under the key "no", and an unset entry still
     * reads back as the default "no".
     */
    public static final String childadd ="no";
    public static final String childid = "xyz11";
    /**
     * Every getter, setter and clear method uses this one file name, so changing it leaves earlier
     * stored values unreachable through this class.
     */
    private static final String MyPREFERENCES = "ParentalControl";
    public static final String email = "xyz";
    public static final String parentid = "zyx";
    /**
     * childname and childyes hold the same key string, so both name the single entry that
     * getChildList and setChildList use.
     */
    public static final String childname = "y";
    public static final String childyes = "y";
    /**
     * These three keys are private, so outside code cannot pass them to clearValue by constant and
     * must go through the setters.
     */
    private static String devid = "devId";
    private static String firstinstall = "firstInstall";
    private static String loginas = "person";


    public static String getParentid(final Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        // Returns "no" when nothing is stored, so a caller cannot tell an unset id from one that
        // was set to the text "no".
        return settings.getString(parentid, "no");
    }

    public static void setParentid(final Context context, final String id) {
        final SharedPreferences settings = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = settings.edit();
        editor.putString(parentid, id);
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getter called right after sees the new value, but no result reports whether the disk
        // write succeeded.
        editor.apply();

    }

    public static String getEmail(final Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        return settings.getString(email, "no");
    }

    public static void setEmail(final Context context, final String id) {
        final SharedPreferences settings = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = settings.edit();
        editor.putString(email, id);
        editor.apply();

    }

    public static String getChildid(final Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        return settings.getString(childid, "no");
    }

    public static void setChildid(final Context context, final String id) {
        final SharedPreferences settings = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = settings.edit();
        editor.putString(childid, id);
        editor.apply();

    }

    public static String getChildadd(final Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        return settings.getString(childadd, "no");
    }

    public static void setChildadd(final Context context, final String id) {
        final SharedPreferences settings = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = settings.edit();
        editor.putString(childadd, id);
        editor.apply();

    }
    public static String getDevid(final Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        return settings.getString(devid, "no");
    }

    public static void setDevid(final Context context, final String id) {
        final SharedPreferences settings = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = settings.edit();
        editor.putString(devid, id);
        editor.apply();

    }
    public static String getChildList(final Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        return settings.getString(childyes, "no");
    }

    public static void setChildList(final Context context, final String id) {
        final SharedPreferences settings = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = settings.edit();
        editor.putString(childyes, id);
        editor.apply();

    }

    public static String getFirstinstall(final Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        return settings.getString(firstinstall, "no");
    }

    public static void setFirstinstall(final Context context, final String id) {
        final SharedPreferences settings = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = settings.edit();
        editor.putString(firstinstall, id);
        editor.apply();

    }
    /**
     * Childadapter compares this value with "child" to decide whether a long press opens its edit
     * menu; an unset value reads "no" and does not match.
     */
    public static String getLoginas(final Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        return settings.getString(loginas, "no");
    }

    public static void setLoginas(final Context context, final String id) {
        final SharedPreferences settings = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = settings.edit();
        editor.putString(loginas, id);
        editor.apply();

    }
    /**
     * Removes every key in the file, so each getter afterwards returns "no".
     */
    public static void clearAll(Context c) {
        SharedPreferences settings = c.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.apply();
    }
    /**
     * Removes one entry by its key string; a key with no entry leaves the file unchanged, and the
     * matching getter then returns "no".
     */
    public static void clearValue(Context c, String key) {
        SharedPreferences settings = c.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        editor.apply();
    }

}
