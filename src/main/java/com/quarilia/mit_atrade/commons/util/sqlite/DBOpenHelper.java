/*
 * Opens the preorder.db SQLite database and creates its entypreorder table the first time the
 * database is created.
 */
package com.quarilia.mit_atrade.commons.util.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 预埋单数据库 (EntyPreOrderService): table entypreorder, one row per saved pre-order.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "preorder.db";
	/**
	 * Raising this version makes SQLiteOpenHelper call onUpgrade on existing databases.
	 */
	private static final int DB_VERSION = 1;

	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column except id is TEXT, so prices and quantities come back as strings. IF NOT
		// EXISTS lets the statement run against a database that already has the table.
		db.execSQL("CREATE TABLE IF NOT EXISTS entypreorder (id INTEGER PRIMARY KEY AUTOINCREMENT, wareId TEXT, wareName TEXT, price TEXT, num TEXT, buyOrSale TEXT, state TEXT, addTime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
