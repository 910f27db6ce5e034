/*
 * Reads and writes user rows in tb_user. Each call opens its own DBAdapter and closes it in
 * finally, so calls share no connection. Every database error is printed and swallowed: a write
 * then does nothing, and a read returns what it had collected, possibly an empty list.
 */
package org.selrivo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elvorio.wsy.items.UserItem;

import java.util.ArrayList;

import org.selrivo.MD5Util;

public class DBUtil {

	/**
	 * Turns null text into "", so text columns hold "" rather than NULL and equality lookups can
	 * match them.
	 */
	private static String str(String s) {
		return s == null ? "" : s;
	}

	/**
	 * 保存用户(每个userIdx一行)，savePassword为false时不保存密码
	 */
	public static void updateUser(Context ctx, UserItem user, boolean savePassword) {
		ContentValues cv = new ContentValues();
		// replace() inserts or overwrites the whole row keyed by userIdx, so every column is
		// rewritten from this UserItem.
		cv.put("userIdx", user.getUserIdx());
		cv.put("userName", str(user.getUserName()));
		cv.put("userPhone", str(user.getUserPhone()));
		cv.put("userSign", str(user.getUserSign()));
		cv.put("userToken", str(user.getUserToken()));
		cv.put("noFriendIdx", str(user.getNoFriendIdx()));
		cv.put("userAddress", str(user.getUserAddress()));
		// When savePassword is false the column holds "". The 32-character digest used by
		// getUserInfo never equals that, so offline login for the row fails.
		cv.put("userPassword", savePassword ? str(user.getUserPassword()) : "");
		// The userCode column is filled from getParentPhone().
		cv.put("userCode", str(user.getParentPhone()));
		cv.put("security", user.getSecurity());
		cv.put("isShowAction", user.getShowAction());
		cv.put("isAddFriend", user.getAddFriend());
		cv.put("weixin", str(user.getWeixin()));
		cv.put("weixinQR", str(user.getWeixinQR()));
		cv.put("third_userIdx", user.getThird_userIdx());
		cv.put("third_weixin_openid", str(user.getThird_weixin_openid()));
		cv.put("userSex", user.getUserSex());
		cv.put("userState", user.getUserState());
		cv.put("userImages", str(user.getUserImages()));
		cv.put("userBirthday", user.getUserBirthday());
		cv.put("marryState", user.getMarryState());
		cv.put("sendSay", str(user.getSendSay()));
		cv.put("comefrom", str(user.getComefrom()));
		cv.put("industryIdx", str(user.getIndustryIdx()));
		cv.put("industryName", str(user.getIndustryName()));
		cv.put("constellationIdx", str(user.getConstellationIdx()));
		cv.put("constellationName", str(user.getConstellationName()));
		cv.put("lastLoginTime", user.getLastLoginTime());
		cv.put("loginTime", user.getLoginTime());
		cv.put("noGroupIdx", str(user.getNoGroupIdx()));
		cv.put("oldUserIdx", user.getOldUserIdx());
		cv.put("parentIdx", user.getParentIdx());
		cv.put("pinyin", str(user.getPinyin()));
		cv.put("platformIdx", user.getPlatformIdx());
		cv.put("qrcode", str(user.getQrcode()));
		cv.put("unionId", str(user.getUnionId()));

		DBAdapter dbAdapter = new DBAdapter(ctx);
		try {
			dbAdapter.open();
			dbAdapter.mDb.replace("tb_user", null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbAdapter.close();
		}
	}

	public static ArrayList<UserItem> readUserList(Context ctx) {
		return readUsers(ctx, null, null);
	}

	/**
	 * A null selection reads every row; each row is mapped by UserItem.setPropertysDB.
	 */
	private static ArrayList<UserItem> readUsers(Context ctx, String selection, String[] args) {
		ArrayList<UserItem> arrUsers = new ArrayList<UserItem>();
		DBAdapter dbAdapter = new DBAdapter(ctx);
		Cursor cursor = null;
		try {
			dbAdapter.open();
			cursor = dbAdapter.mDb.query("tb_user", null, selection, args, null, null, null);
			while (cursor.moveToNext()) {
				UserItem item = new UserItem();
				item.setPropertysDB(cursor);
				arrUsers.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed before the database helper, also when the query failed partway.
			if (cursor != null)
				cursor.close();
			dbAdapter.close();
		}
		return arrUsers;
	}

	public static void deleteUser(Context ctx, UserItem user) {
		DBAdapter dbAdapter = new DBAdapter(ctx);
		try {
			dbAdapter.open();
			dbAdapter.mDb.delete("tb_user", "userIdx=?", new String[]{String.valueOf(user.getUserIdx())});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbAdapter.close();
		}
	}

	/**
	 * 离线登录：手机号和密码(MD5)都相同的用户，没有则返回null
	 */
	public static UserItem getUserInfo(Context ctx, String phone, String password) {
		// The stored password must equal the lowercase MD5 hex of the given one, and a null phone
		// is matched as "". With no orderBy, the first of several matches is whichever row SQLite
		// returns first.
		ArrayList<UserItem> arrUsers = readUsers(ctx, "userPhone=? AND userPassword=?",
				new String[]{phone == null ? "" : phone, MD5Util.MD5LC(password)});
		return arrUsers.isEmpty() ? null : arrUsers.get(0);
	}

	public static void updateUserPass(Context ctx, long userIdx, String password) {
		ContentValues cv = new ContentValues();
		// Stores the string exactly as given, with no hashing here, so getUserInfo can only match
		// it later if it is already the MD5 hex. Nothing changes if no row has this userIdx.
		cv.put("userPassword", str(password));
		DBAdapter dbAdapter = new DBAdapter(ctx);
		try {
			dbAdapter.open();
			dbAdapter.mDb.update("tb_user", cv, "userIdx=?", new String[]{String.valueOf(userIdx)});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbAdapter.close();
		}
	}
}
