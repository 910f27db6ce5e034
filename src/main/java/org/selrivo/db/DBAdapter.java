/*
 * Opens the app's SQLite database through a private SQLiteOpenHelper, which creates tb_user and
 * tb_area when the database file is first made. Callers construct an adapter, call open(), use
 * mDb, then call close().
 */
package org.selrivo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvorio.wsy.items.Macro;

public class DBAdapter {

	/**
	 * onCreate runs only when no database file exists; an existing file at this version is opened
	 * as it is.
	 */
	private static final int DB_VERSION = 1;

	/**
	 * userIdx is INTEGER PRIMARY KEY, so each user id holds at most one row and
	 * SQLiteDatabase.replace overwrites it.
	 */
	private static final String CREATE_TB_USER = "CREATE TABLE IF NOT EXISTS tb_user ("
			+ "userIdx INTEGER PRIMARY KEY, "
			+ "userName TEXT, "
			+ "userPhone TEXT, "
			+ "userSign TEXT, "
			+ "userToken TEXT, "
			+ "noFriendIdx TEXT, "
			+ "userAddress TEXT, "
			+ "userPassword TEXT, "
			+ "userCode TEXT, "
			+ "security INTEGER, "
			+ "isShowAction INTEGER, "
			+ "isAddFriend INTEGER, "
			+ "weixin TEXT, "
			+ "weixinQR TEXT, "
			+ "third_userIdx INTEGER, "
			+ "third_weixin_openid TEXT, "
			+ "userSex INTEGER, "
			+ "userState INTEGER, "
			+ "userImages TEXT, "
			+ "userBirthday INTEGER, "
			+ "marryState INTEGER, "
			+ "sendSay TEXT, "
			+ "comefrom TEXT, "
			+ "industryIdx TEXT, "
			+ "industryName TEXT, "
			+ "constellationIdx TEXT, "
			+ "constellationName TEXT, "
			+ "lastLoginTime INTEGER, "
			+ "loginTime INTEGER, "
			+ "noGroupIdx TEXT, "
			+ "oldUserIdx INTEGER, "
			+ "parentIdx INTEGER, "
			+ "pinyin TEXT, "
			+ "platformIdx INTEGER, "
			+ "qrcode TEXT, "
			+ "unionId TEXT)";

	private static final String CREATE_TB_AREA = "CREATE TABLE IF NOT EXISTS tb_area ("
			+ "areaIdx INTEGER PRIMARY KEY, "
			+ "areaName TEXT, "
			+ "parentIdx INTEGER)";

	private DatabaseHelper mDbHelper;
	/**
	 * Null until open() succeeds; after close() this handle must not be used.
	 */
	public SQLiteDatabase mDb;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, Macro.DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TB_USER);
			db.execSQL(CREATE_TB_AREA);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public DBAdapter(Context ctx) {
		mDbHelper = new DatabaseHelper(ctx);
	}

	public DBAdapter open() {
		// getWritableDatabase creates or opens the file and can throw SQLiteException, which the
		// DBUtil callers catch.
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}
}
