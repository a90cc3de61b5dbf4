/*
 * Stores how many times each ad source has been shown on a given day, one row per sourceid and
 * sameday pair in ad_show_status, through the shared AdStatusDbHelper instance. getShowTime reads
 * the stored count, saveShowTime picks update or insert by first checking for an existing row with
 * hasShowRecord, and deleteBefore drops rows for earlier days.
 */
package com.fentalix.mobiadsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.AdStatusDbHelper;

public class AdShowDao {

	public AdStatusDbHelper dbHelper;
	public AdShowDao(Context context) {
		dbHelper = AdStatusDbHelper.getInstance(context);
	}
	
	/**
	 * Only the first matching row is read, and with no row for this source and day the count is 0,
	 * so a stored zero and "never shown" look the same here.
	 */
	public int getShowTime(String activityId, String  sameDay) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from ad_show_status where sourceid=? and sameday=?", new String[]{activityId,sameDay});
		int time = 0;
		if (cursor.moveToNext()) {
			time = cursor.getInt(cursor.getColumnIndex("time"));
		}
		cursor.close();
		return time;
	}
	
	public boolean hasShowRecord(String activityId, String  sameDay) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from ad_show_status where sourceid=? and sameday=? ", new String[]{activityId,sameDay});
		if (cursor.moveToNext()) {
			cursor.close();
			return true;	
		}
		cursor.close();
		return false;
	}
	
	public void saveShowTime(String activityId,String  sameDay,int time) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("sourceid", activityId);
		values.put("sameday", sameDay);
		values.put("time", time);
		
		if (hasShowRecord(activityId, sameDay)) {
			
			long c = -1;
			while (c<0) {
				c = db.update("ad_show_status", values, "sourceid=? and sameday=?", new String[]{ activityId, sameDay });	
			}
			
		} else {
			long c = -1;
			int tries = 0;
			// insert returns -1 on failure, so this retries once; a second failure leaves the row
			// out.
			while (c==-1 && tries++ < 2) {
				c = db.insert("ad_show_status", null, values);	
			}
			
			db.close();
		}
	}
	
	public void deleteBefore(String day) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Deletes every row whose sameday compares below day, so day must be written in the same
		// format as the stored sameday values for the cutoff to fall where intended.
		db.delete("ad_show_status", "sameday< ?", new String[]{day});
	}
}
