/*
 * Opens one SQLite database at version 1, shared through a lazily created helper. The database has
 * a single ad_show_status table.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdStatusDbHelper extends SQLiteOpenHelper {

	public static AdStatusDbHelper instance;
	
	public static AdStatusDbHelper getInstance(Context context){
		if(instance == null){
			synchronized (AdStatusDbHelper.class) {
				// The second null check inside the lock stops two threads that both passed the
				// first check from each building a helper.
				if(instance == null){
					instance = new AdStatusDbHelper(context);
				}
			}
		}
		return instance;
	}
	
	public AdStatusDbHelper(Context context) {
		super(context, "neomobi.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created. The id column is assigned by SQLite,
		// and callers supply the other four columns.
		db.execSQL("create table ad_show_status(id integer primary key autoincrement,coreid text, sourceid text, sameday Integer, time Integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

}
