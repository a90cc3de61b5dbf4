/*
 * Creates and opens the SQLite database that AdShowDao uses, through one helper shared
 * process-wide. onCreate builds the single table of id, coreid, sourceid, sameday and time the
 * first time the file is opened.
 */
package com.meltefen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 建立数据库 NEO
 */

public class ZtyDBHelper extends SQLiteOpenHelper {

    private static ZtyDBHelper instance = null;
    //定义数据库名称
    public static final String DB_NAME = "neo_adshow.db";
    //定义数据库表
    public static final String DB_TABLE_NAME = "adshow_infor";
    //定义数据库版本号
    public static final int DB_VERSION = 1;

    /**
     * 创建数据表的sql
     */
    public static final String DB_CREATE_SQL = "create table " + DB_TABLE_NAME + "(id integer primary key autoincrement,"
            + "coreid text, sourceid text, sameday Integer, time Integer)";


    /**
     * 删除数据表的sql
     */
    public static final String DB_DROP_SQL = "drop table if exists " + DB_TABLE_NAME;

    // 构造函数
    private ZtyDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    // 单例模式
    public static ZtyDBHelper getInstance(Context context) {
        // Not synchronized, and the context passed on the first call is the one kept for all later
        // calls.
        if (instance == null) {
            instance = new ZtyDBHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DB_CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
