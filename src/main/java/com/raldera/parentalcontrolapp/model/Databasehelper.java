/*
 * Stores app-lock data in a local SQLite database, Lock_App, with two tables. Applist holds
 * package names with generated ids. Appinfo holds rows with an app name, package, start and end
 * dates and times, a status and a ch_id. addRunApp, dataRun and deleteAllRecord work on Applist,
 * while addAppInfo, ExistsInfo, getDatarestrict and Updatereport work on Appinfo. The last three
 * find rows by PackageName, and every column except the ids is text.
 */
package com.raldera.parentalcontrolapp.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Databasehelper extends SQLiteOpenHelper {


    private static final int DATABASE_VERSION=1;
    private static final String DATABASE_NAME="Lock_App";

    private static final String TABLE_APP="Applist";
    private static final String TABLE_APP_INFO="Appinfo";
    private static final String TABLE_QUESTION="Ch_ID";

    private static final String KEY_ID="id";
    /**
     * Both name keys hold the same column name, and so do both package keys, so the methods mix
     * them across tables. Changing one constant without its pair would point inserts and queries
     * at a column that does not exist.
     */
    private static final String KEY_APP_NAME_INFO="AppnName";
    private static final String KEY_APP_NAME="AppnName";
    private static final String KEY_APP_PACKAGE_INFO="PackageName";
    private static final String KEY_APP_PACKAGE="PackageName";
    private static final String KEY_START_DATE="Startdate";
    private static final String KEY_END_DATE="Enddate";
    private static final String KEY_START_TIME="StartTime";
    private static final String KEY_END_TIME="EndTime";
    private static final String KEY_STATUS="Status1";
    private static final String KEY_CH_Id="ch_id";



    String CREATE_TABLE_APP="CREATE TABLE "+TABLE_APP+"("+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
            +KEY_APP_PACKAGE+" TEXT"+")";


    /**
     * Column order here fixes the cursor indexes read in getDatarestrict: 3 is Startdate through
     * 7, which is Status1.
     */
    String CREATE_TABLE_APP_INFO="CREATE TABLE "+TABLE_APP_INFO+"("+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
            +KEY_APP_NAME_INFO+" TEXT,"
            +KEY_APP_PACKAGE_INFO+" TEXT,"
            +KEY_START_DATE+" TEXT,"
            +KEY_END_DATE+" TEXT,"
            +KEY_START_TIME+" TEXT,"
            +KEY_END_TIME+" TEXT,"
            +KEY_STATUS+" TEXT,"
            +KEY_CH_Id+" TEXT"+")";

    public Databasehelper(Context context) {
        super(context, DATABASE_NAME,null,DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_APP);
        db.execSQL(CREATE_TABLE_APP_INFO);
    }

    /**
     * Does nothing, so raising DATABASE_VERSION leaves existing tables and data unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Each call inserts a new row with no uniqueness check, so one package can appear in several
     * rows. ExistsInfo reports whether a row is already there.
     */
    public void addAppInfo(AppIten appItens)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(KEY_APP_NAME,appItens.getAppname());
        values.put(KEY_APP_PACKAGE,appItens.getPackname());
        values.put(KEY_START_DATE,appItens.getStartdate());
        values.put(KEY_END_DATE,appItens.getEnddate());
        values.put(KEY_START_TIME,appItens.getStarttime());
        values.put(KEY_END_TIME,appItens.getEndtime());
        values.put(KEY_STATUS,appItens.getStatus());
        values.put(KEY_CH_Id,appItens.getCh_id());
        db.insert(TABLE_APP_INFO,null,values);
    }

    /**
     * Deletes from Applist only the row whose id equals ID, which is at most one row since id is
     * the primary key; Appinfo is not touched.
     */
    public void deleteAllRecord(String ID){
        SQLiteDatabase db=this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_APP + " where id=?", new Object[]{String.valueOf(ID)});
    }

    public void addRunApp(String appPack)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        // KEY_APP_PACKAGE_INFO holds the same PackageName column name that Applist has.
        values.put(KEY_APP_PACKAGE_INFO,appPack);
        db.insert(TABLE_APP,null,values);
    }


    public boolean ExistsInfo(String Pack_Name)
    {
        boolean result=false;
        // SQLite matches column names without regard to case, so Packagename finds PackageName.
        String qr="select id from "+TABLE_APP_INFO +" where Packagename=? ";
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor=db.rawQuery(qr,new String[]{String.valueOf(Pack_Name)});

        if (cursor.getCount()>0)
            result=true;

        cursor.close();

        return result;
    }

    public List<AppIten> dataRun()
    {
        List<AppIten> runList=new ArrayList<AppIten>();
        String selectQuery="SELECT * FROM "+TABLE_APP;
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor=db.rawQuery(selectQuery,null);

        while (cursor.moveToNext())
        {
            AppIten runApp=new AppIten();
            // Indexes follow CREATE_TABLE_APP: 0 is id and 1 is PackageName; every other field of
            // the item stays unset.
            runApp.setId(cursor.getInt(0));
            runApp.setPackname(cursor.getString(1));
            runList.add(runApp);
        }
        cursor.close();
        return runList;
    }




    public List<AppIten> getDatarestrict(String Pack_Name) {
        List<AppIten> scheduleList = new ArrayList<AppIten>();
        String selectQuery = "SELECT * FROM " + TABLE_APP_INFO+" where "
                +KEY_APP_PACKAGE+"=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(Pack_Name)});

        while (cursor.moveToNext()) {

            AppIten schedule=new AppIten();
            // Only the schedule and status columns are copied, leaving name, package and ch_id
            // unset. The list is empty when no row matches.
            schedule.setStartdate(cursor.getString(3));
            schedule.setEnddate(cursor.getString(4));
            schedule.setStarttime(cursor.getString(5));
            schedule.setEndtime(cursor.getString(6));
            schedule.setStatus(cursor.getString(7));

            Log.d("status",cursor.getString(7));

            scheduleList.add(schedule);
        }

        cursor.close();

        return scheduleList;
    }

    /**
     * Every Appinfo row whose PackageName equals Id is overwritten. The name, package and ch_id
     * columns change along with the schedule.
     */
    public void Updatereport(String app_name,String Package_name,String Start_date,String End_date,String Start_time,String End_time,String Status,String Id,String chid)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        db.execSQL("update "+TABLE_APP_INFO +" SET "+KEY_APP_NAME +"=?,"
                +KEY_APP_PACKAGE +"=?, "
                +KEY_START_DATE +"=?,"
                +KEY_END_DATE +"=?, "
                +KEY_START_TIME +"=?,"
                +KEY_END_TIME +"=?,"
                +KEY_STATUS +"=?,"
                +KEY_CH_Id +"=?"
                + " where "+ KEY_APP_PACKAGE +"=?",
                new Object[]{String.valueOf(app_name), String.valueOf(Package_name), String.valueOf(Start_date),
                        String.valueOf(End_date), String.valueOf(Start_time), String.valueOf(End_time),
                        String.valueOf(Status), String.valueOf(chid), String.valueOf(Id)});

        // Logs the statement with the values spliced in for reading only; the statement executed
        // above binds them as arguments.
        Log.i("query","update "+TABLE_APP_INFO +" SET "+KEY_APP_NAME +"='"+app_name +"',"
                +KEY_APP_PACKAGE +"='"+Package_name +"', "
                +KEY_START_DATE +"='"+Start_date +"',"
                +KEY_END_DATE +"='"+End_date +"', "
                +KEY_START_TIME +"='"+Start_time +"',"
                +KEY_END_TIME +"='"+End_time +"',"
                +KEY_STATUS +"='"+Status +"',"
                +KEY_CH_Id +"='"+chid +"'"
                + " where "+ KEY_APP_PACKAGE +"='"+Id +"'");

        // Only this method closes the database; a later getWritableDatabase or getReadableDatabase
        // call reopens it.
        db.close();
    }

}
