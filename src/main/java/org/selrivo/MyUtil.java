/*
 * Static helpers shared across the app: lenient conversion of parsed JSON values, string and phone
 * checks, time and unit math, a connectivity check, and reads and writes of one private
 * SharedPreferences file. Login state flows through that file. saveUserInfo stores the MyGlobal
 * user as fastjson text, with the password under its own key; loadLoginInfo rebuilds the user from
 * both keys; the logout helpers reset login data and return to the password login page. Version
 * tracking compares the stored version name with the installed one.
 */
package org.selrivo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.elvorio.wsy.GlobalConst;
import com.elvorio.wsy.PasswordLoginActivity;
import com.elvorio.wsy.R;
import com.elvorio.wsy.UtilsMe;
import com.elvorio.wsy.items.UserItem;

import java.util.Calendar;

import org.selrivo.net.NetConfiguration;

public class MyUtil {

	/**
	 * The user JSON and its password live under separate keys, so the password can be cleared
	 * without touching the rest of the user.
	 */
	private static final String KEY_LOGIN_USER = "login_user_info";
	private static final String KEY_LOGIN_PASSWORD = "login_user_password";

	/****************************** JSON取值 ************************************/
	public static String getStringFromObj(Object obj) {
		if (obj instanceof String)
			return (String) obj;
		// Numbers become their decimal text, e.g. 12 gives "12"; null, booleans and other types
		// give "".
		if (obj instanceof Number)
			return String.valueOf(obj);
		return "";
	}

	public static String getStrFromObj(Object obj) {
		return getStringFromObj(obj);
	}

	public static int getIntFromObj(Object obj) {
		// intValue() truncates, so 3.9 gives 3. Strings are trimmed before parsing, so " 42 "
		// gives 42, while "4.2" or null give 0.
		if (obj instanceof Number)
			return ((Number) obj).intValue();
		if (obj instanceof String) {
			try {
				return Integer.parseInt(((String) obj).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	public static long getLongFromObj(Object obj) {
		// Same rules as getIntFromObj but with long range, so a millisecond timestamp string
		// parses without overflow.
		if (obj instanceof Number)
			return ((Number) obj).longValue();
		if (obj instanceof String) {
			try {
				return Long.parseLong(((String) obj).trim());
			} catch (NumberFormatException e) {
				return 0L;
			}
		}
		return 0L;
	}

	public static boolean isValid(String s) {
		// Whitespace-only text counts as invalid here, while isEmpty treats "  " as not empty.
		return s != null && s.trim().length() > 0;
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * 今天零点的时间戳(毫秒)
	 */
	public static long getTodayTimestamp() {
		// Uses the default time zone, so the result is local midnight at the start of today, in
		// epoch milliseconds.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	public static boolean isMobile(String s) {
		// matches() tests the whole string: exactly 11 digits that start with 1, with no spaces,
		// plus sign or country code.
		return s != null && s.matches("1\\d{10}");
	}

	public static int convertDipToPixels(Context ctx, int dip) {
		float density = ctx.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: at density 2.75, 10 dip gives 27.5 + 0.5 = 28.
		return (int) (dip * density + 0.5f);
	}

	public static boolean canConnect(Context ctx, boolean showToast) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as offline; the toast is shown only
		// when showToast is true.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.isConnected())
			return true;
		if (showToast)
			Toast.makeText(ctx, R.string.error_msg_network, Toast.LENGTH_SHORT).show();
		return false;
	}

	/****************************** SharedPreferences ************************************/
	public static String getStringPreferences(Context ctx, String key) {
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return _pref.getString(key, "");
	}

	public static void putStringPreferences(Context ctx, String key, String value) {
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = _pref.edit();
		editor.putString(key, value);
		// commit() writes synchronously and returns only after the file is saved.
		editor.commit();
	}

	public static void putBooleanPreferences(Context ctx, String key, boolean value) {
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = _pref.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static String readSecurePrefer(Context ctx, String key) {
		return getStringPreferences(ctx, key);
	}

	public static void writeSecurePrefer(Context ctx, String key, String value) {
		putStringPreferences(ctx, key, value);
	}

	/****************************** 版本 ************************************/
	private static String getVersionName(Context ctx) {
		try {
			PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			// A missing package or version name yields an empty name, which isStartNewVersion then
			// compares and saveCurrentVersion stores.
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 0: 版本未变, 1: 新版本, 2: 首次安装
	 */
	public static int isStartNewVersion(Context ctx) {
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		String saved = _pref.getString(NetConfiguration.VERSION_NAME, null);
		// No stored version at all means first install. saveCurrentVersion must run afterwards, or
		// every start reports 2.
		if (saved == null)
			return 2;
		if (saved.equals(getVersionName(ctx)))
			return 0;
		return 1;
	}

	public static void saveCurrentVersion(Context ctx) {
		putStringPreferences(ctx, NetConfiguration.VERSION_NAME, getVersionName(ctx));
	}

	/****************************** 登录用户 ************************************/
	public static void saveUserInfo(Context ctx) {
		MyGlobal myglobal = (MyGlobal) ctx.getApplicationContext();
		// fastjson serializes the user through its getters. The password is also written under its
		// own key, which loadLoginInfo reads back.
		putStringPreferences(ctx, KEY_LOGIN_USER, JSON.toJSONString(myglobal.user));
		putStringPreferences(ctx, KEY_LOGIN_PASSWORD, myglobal.user.getUserPassword());
	}

	public static void loadLoginInfo(Context ctx) {
		MyGlobal myglobal = (MyGlobal) ctx.getApplicationContext();
		String s = getStringPreferences(ctx, KEY_LOGIN_USER);
		// Without a stored user, myglobal.user keeps what it held, by default a fresh UserItem.
		if (isEmpty(s))
			return;
		try {
			UserItem user = JSON.parseObject(s, UserItem.class);
			if (user != null) {
				// The separate password key overrides any password in the JSON, so
				// clearUserPassword takes effect even though the JSON is unchanged.
				user.setUserPassword(getStringPreferences(ctx, KEY_LOGIN_PASSWORD));
				myglobal.user = user;
			}
		} catch (Exception e) {
			// Malformed stored JSON leaves myglobal.user unchanged.
			e.printStackTrace();
		}
	}

	public static void saveUserPasswordInfo(Context ctx) {
		MyGlobal myglobal = (MyGlobal) ctx.getApplicationContext();
		putStringPreferences(ctx, KEY_LOGIN_PASSWORD, myglobal.user.getUserPassword());
	}

	/**
	 * 只清除保存的密码，下次启动不再自动登录
	 */
	public static void clearUserPassword(Context ctx) {
		putStringPreferences(ctx, KEY_LOGIN_PASSWORD, "");
	}

	/****************************** 退出登录 ************************************/
	public static void processLogoutWithoutLogin(Context ctx) {
		// Through UtilsMe, sets the login flag to false and replaces the two stored JSON values
		// with "{}", without leaving the current page.
		UtilsMe.setIsLogin(ctx, false);
		UtilsMe.setTabInfoJObj(ctx, "{}");
		UtilsMe.setGonggaoInfoJArr(ctx, "{}");
	}

	public static void processFirstLogout(Context ctx) {
		processLogoutWithoutLogin(ctx);
	}

	public static void processLogout(Context ctx) {
		MyGlobal myglobal = (MyGlobal) ctx.getApplicationContext();
		processLogoutWithoutLogin(ctx);
		Intent it = new Intent(ctx, PasswordLoginActivity.class);
		it.putExtra("call_type", 0);
		// FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the Application,
		// start the login page.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(it);
		if (myglobal.mainActivity != null)
			myglobal.mainActivity.finish();
	}

	public static void showQuestionView(Context ctx, String title, String message, String okText, String cancelText,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		new AlertDialog.Builder(ctx)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(okText, ok)
				.setNegativeButton(cancelText, cancel)
				.show();
	}

	/****************************** 微信 ************************************/
	public static String getWXAppID(Context ctx) {
		// Read from string resources; WXEntryActivity passes this id to WXAPIFactory.createWXAPI.
		return ctx.getString(R.string.wx_app_id);
	}

	public static String getWXSECRET(Context ctx) {
		return ctx.getString(R.string.wx_app_secret);
	}
}
