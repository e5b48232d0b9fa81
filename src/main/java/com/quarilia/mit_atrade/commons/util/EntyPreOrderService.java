/*
 * Stores pre-order records in the SQLite table entypreorder through a DBOpenHelper built from the
 * given context. Insert and update write the same seven columns. addTime serves as the key for
 * update and delete, so every row sharing an addTime is affected together. getScrollData reads
 * pages newest first, optionally filtered by an addTime prefix. getCount gives the row total for
 * working out how many pages exist.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quarilia.mit_atrade.commons.util.sqlite.DBOpenHelper;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyPreOrder;

import java.util.ArrayList;
import java.util.List;

public class EntyPreOrderService {
	private DBOpenHelper dbOpenHelper;
	private static EntyPreOrderService instance;

	public EntyPreOrderService(Context context) {
		this.dbOpenHelper = new DBOpenHelper(context);
	}

	/**
	 * Synchronized so that only one shared instance is built. The context passed on the first call
	 * is the one its helper keeps, and later contexts are ignored.
	 */
	public synchronized static EntyPreOrderService getInstance(Context context) {
		if (instance == null) {
			instance = new EntyPreOrderService(context);
		}
		return instance;
	}

	public void save(EntyPreOrder entyPreOrder) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("wareId", entyPreOrder.getWareId());
		values.put("wareName", entyPreOrder.getWareName());
		values.put("price", entyPreOrder.getPrice());
		values.put("num", entyPreOrder.getNum());
		values.put("buyOrSale", entyPreOrder.getBuyOrSale());
		values.put("state", entyPreOrder.getState());
		values.put("addTime", entyPreOrder.getAddTime());
		db.insert("entypreorder", null, values);
	}

	/**
	 * @param addTime 按 addTime 删除记录
	 */
	public void delete(String addTime) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.delete("entypreorder", "addTime=?",new String[]{addTime});
	}

	/**
	 * 删除所有记录
	 */
	public void deleteAll() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// An empty where clause means no WHERE is added, so every row in the table is deleted.
		db.delete("entypreorder", "", null);
	}

	public void update(EntyPreOrder entyPreOrder) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("wareId", entyPreOrder.getWareId());
		values.put("wareName", entyPreOrder.getWareName());
		values.put("price", entyPreOrder.getPrice());
		values.put("num", entyPreOrder.getNum());
		values.put("buyOrSale", entyPreOrder.getBuyOrSale());
		values.put("state", entyPreOrder.getState());
		values.put("addTime", entyPreOrder.getAddTime());
		// The row is matched on the entity's own addTime, which is also among the values written.
		// An entity whose addTime was changed before this call matches no existing row.
		db.update("entypreorder", values, "addTime=?",
				new String[] { entyPreOrder.getAddTime().toString() });
	}

	/**
	 * start is a 1-based page number. With start 3 and count 10 the offset is 20 and the limit
	 * string is "20,10", which returns rows 21 to 30 of the addTime-descending order.
	 */
	public List<EntyPreOrder> getScrollData(int start, int count,
			String selectDate) {
		// 分页起始偏移量，页码从1开始
		String orderSql = (start - 1) * count + "";
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			// A null or empty selectDate lists all rows. Otherwise LIKE with a trailing % keeps
			// only rows whose addTime text begins with selectDate.
			if (selectDate != null && !"".equals(selectDate)) {
				cursor = db
						.query("entypreorder",
								new String[] { "id,wareId,wareName,price,num,buyOrSale,state,addTime" },
								"addTime like ?", new String[] { selectDate+"%" },
								null, null, "addTime DESC", orderSql + "," + count);
			} else {
				cursor = db
						.query("entypreorder",
								new String[] { "id,wareId,wareName,price,num,buyOrSale,state,addTime" },
								null, null, null, null, "addTime DESC", orderSql+ "," + count);
			}
			List<EntyPreOrder> entypreorders = new ArrayList<EntyPreOrder>();
			while (cursor.moveToNext()) {
				entypreorders.add(new EntyPreOrder(cursor.getInt(cursor
						.getColumnIndex("id")), cursor.getString(cursor
						.getColumnIndex("wareId")), cursor.getString(cursor
						.getColumnIndex("wareName")), cursor.getString(cursor
						.getColumnIndex("price")), cursor.getString(cursor
						.getColumnIndex("num")), cursor.getString(cursor
						.getColumnIndex("buyOrSale")), cursor.getString(cursor
						.getColumnIndex("state")), cursor.getString(cursor
						.getColumnIndex("addTime"))));
			}
			return entypreorders;
		} finally {
			cursor.close();
		}
	}

	public int getCount() {
		String sql = "select count(*) from entypreorder";
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			// count(*) always yields exactly one row, so reading column 0 of the first row is
			// enough.
			cursor.moveToFirst();
			return cursor.getInt(0);
		} finally {
			cursor.close();
		}
	}
}
