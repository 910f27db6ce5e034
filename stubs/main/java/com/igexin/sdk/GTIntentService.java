// Plain stand-in for the Getui push SDK's intent service (com.igexin.sdk.GTIntentService), which is not served here.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class GTIntentService extends Service {

	public void onReceiveClientId(Context context, String clientid) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
