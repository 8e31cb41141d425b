// placeholder until issue 3
package com.welvatra.hx.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private DatabaseHelper(Context context) {
		super(context, null, null, 1);
	}

	public static DatabaseHelper getInstance(Context context) {
		return null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
