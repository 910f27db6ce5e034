// Plain stand-in for the Baidu statistics SDK (com.baidu.mobstat.StatService), which is not served here.
// It only records that statistics were started and sends nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static boolean started = false;

	public static void start(Context context) {
		started = true;
	}
}
