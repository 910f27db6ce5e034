/*
 * Receives the Getui client id, logs it when debug logging is on and stores it in preferences
 * under Macro.KEY_WSY_GETUI_CID.
 */
package org.selrivo.getui;

import android.content.Context;

import com.elvorio.wsy.items.Macro;
import com.igexin.sdk.GTIntentService;

import org.selrivo.DebugLog;
import org.selrivo.MyUtil;

/**
 * 个推：接收clientId
 */
public class GetuiPushIntentService extends GTIntentService {

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		DebugLog.i("getui clientid: " + clientid);
		MyUtil.writeSecurePrefer(context, Macro.KEY_WSY_GETUI_CID, clientid);
	}
}
