/*
 * Application object that holds process-wide state: the current user, the registered main page,
 * the screen size read at startup, and static flags and JSON objects shared across pages. onCreate
 * also initializes the Universal Image Loader singleton, which every page's image display depends
 * on.
 */
package org.selrivo;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import com.elvorio.wsy.items.UserItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;

public class MyGlobal extends Application {

	public UserItem user = new UserItem();
	/**
	 * Set and cleared by MainActivity; MyUtil.processLogout finishes it if it is present.
	 */
	public Activity mainActivity = null;
	public int pingtaiNewCount = 0;
	public int SCR_WIDTH, SCR_HEIGHT;

	public static int isStartNewVersion = 0;
	public static boolean IF_SUSSCEE_INIT = false;
	public static boolean HAVE_REGISTER = false;
	public static boolean HAVE_SMSVERIFICATE = false;
	public static boolean isShowOpenTutor = false;
	public static boolean isShowWXLogin = false;
	public static boolean isFirstShowPageMall = false;
	public static JSONObject appDataInfo = null;
	public static JSONObject mainLinkInfo = null;
	public static JSONObject SMS_SEND_TIME = new JSONObject();

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		SCR_WIDTH = dm.widthPixels;
		SCR_HEIGHT = dm.heightPixels;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
