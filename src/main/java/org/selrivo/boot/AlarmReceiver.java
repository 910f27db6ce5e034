/*
 * Acts only on the action com.elvorio.wsy.alarm.action, where it initializes the Getui push
 * manager with GetuiPushService. Other actions and null intents are ignored.
 */
package org.selrivo.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;

import org.selrivo.getui.GetuiPushService;

/**
 * 守护闹钟：保持个推运行
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && "com.elvorio.wsy.alarm.action".equals(intent.getAction())) {
			PushManager.getInstance().initialize(context.getApplicationContext(), GetuiPushService.class);
		}
	}
}
