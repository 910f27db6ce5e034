/*
 * Static UI helpers that hide the soft keyboard and read the default display's width and height in
 * pixels.
 */
package com.elvorio.wsy;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Utils {

	//收起软键盘
	public static void hideKeyboard(Context ctx, View v) {
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Does nothing if the service or the view is null; the view only supplies its window
		// token.
		if (imm != null && v != null)
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
}
