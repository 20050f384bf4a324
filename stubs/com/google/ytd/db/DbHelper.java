/*
 * Stand-in for the YouTube Direct sample's database helper, which no registry serves: the members
 * VideoPlayer calls. No table is read or written yet, so it creates none.
 */
package com.google.ytd.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "ytd.db";
	private static final int DATABASE_VERSION = 1;

	public DbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/** Opens the database for writing and returns this helper. */
	public DbHelper open() {
		getWritableDatabase();
		return this;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
