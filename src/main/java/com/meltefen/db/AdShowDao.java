/*
 * Keeps a per-day count of how often each ad source has been shown, stored in the single table
 * created by ZtyDBHelper. A row is keyed by sourceid plus sameday: insertNew creates it with a
 * count of 0, getTime reads it, updateAdTime overwrites the count and deleteData removes rows for
 * earlier days. Every DAO shares the one helper instance, and so the same open database.
 */
package com.meltefen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltefen.model.AdShowList;

/**
 * 广告表操作类 NEO
 */

public class AdShowDao {

    private ZtyDBHelper dbHelper;

    public AdShowDao(Context context) {
        this.dbHelper = ZtyDBHelper.getInstance(context);
    }

    /**
     * 获取某天当前广告展示次数
     *
     * @param sid 广告源id
     * @param day 日期
     * @return 展示次数，无记录时为0
     */
    public int getTime(String sid, String day) {
        int time = 0;
        // A writable handle is used here even though this method only reads.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "select * from "
                                + ZtyDBHelper.DB_TABLE_NAME
                                + " where sourceid=? and sameday=?",
                        new String[]{sid, day});
        // Only the first matching row is read; with no match the count stays 0.
        if (cursor.moveToNext()) {
            time = cursor.getInt(cursor.getColumnIndex("time"));
        }
        cursor.close();
        return time;
    }

    /**
     * 判断数据库是否存在该广告数据
     *
     * @param sid 广告源id
     * @param day 日期
     * @return 是否存在
     */
    public boolean isExist(String sid, String day) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(
                "select * from " + ZtyDBHelper.DB_TABLE_NAME + " where sourceid=? and sameday=? ",
                new String[]{sid, day});
        boolean isExist = true;
        // Returns on the first row, so the loop body runs at most once.
        while (cursor.moveToNext()) {
            cursor.close();
            return isExist;
        }
        cursor.close();
        return false;
    }

    /**
     * 更新某天广告展示次数
     *
     * @param sourceid 广告源id
     * @param day 日期
     * @param time 展示次数
     */
    public void updateAdTime(String sourceid, String day, int time) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("sourceid", sourceid);
        values.put("sameday", day);
        values.put("time", time);
        // update changes nothing when no row matches, so the row must already exist, made by
        // insertNew.
        long i = db.update(ZtyDBHelper.DB_TABLE_NAME, values,
                "sourceid=? and sameday=?", new String[]{sourceid, day});
        while (i < 0) {
            i = db.update(ZtyDBHelper.DB_TABLE_NAME, values,
                    "sourceid=? and sameday=?", new String[]{sourceid, day});
        }
    }

    /**
     * 插入
     *
     * @param adShowList 广告展示记录
     */
    public void insertNew(AdShowList
                                  adShowList) {
        // Only this method closes the database; the other methods leave it open.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("coreid", adShowList.getCoreId());
        values.put("sourceid", adShowList.getSourceId());
        values.put("sameday", adShowList.getSameDay());
        values.put("time", 0);
        long result = db.insert(ZtyDBHelper.DB_TABLE_NAME, null, values);
        // Retries once when insert returns -1; a second failure leaves the row out.
        if (result == -1) {
            result = db.insert(ZtyDBHelper.DB_TABLE_NAME, null, values);
        }
        db.close();
    }

    /**
     * 删除指定日期之前的所有数据
     *
     * @param day 日期
     */
    public void deleteData(String day) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Strictly earlier days only; rows for day itself are kept.
        db.delete(ZtyDBHelper.DB_TABLE_NAME, "sameday< ?", new String[]{day});
    }
}
