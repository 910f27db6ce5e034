// Plain stand-in for the Getui push SDK's PushManager (com.igexin.sdk.PushManager), which is not served here.
// Once the push service is initialized and an intent service is registered (in either order), it hands
// that intent service a client id (random 32 hex digits, made once per process), as the push service does
// after it connects.
package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

public class PushManager {

	private static PushManager instance;
	private static String clientId;

	private Context context;
	private boolean initialized = false;
	private Class intentServiceClass;

	public static synchronized PushManager getInstance() {
		if (instance == null)
			instance = new PushManager();
		return instance;
	}

	private static synchronized String getClientId() {
		if (clientId == null)
			clientId = UUID.randomUUID().toString().replace("-", "");
		return clientId;
	}

	public void initialize(Context context, Class userServiceClass) {
		this.context = context;
		initialized = true;
		deliverClientId();
	}

	public void registerPushIntentService(Context context, Class userIntentServiceClass) {
		this.context = context;
		intentServiceClass = userIntentServiceClass;
		deliverClientId();
	}

	private void deliverClientId() {
		if (!initialized || intentServiceClass == null)
			return;
		try {
			GTIntentService service = (GTIntentService) intentServiceClass.newInstance();
			service.onReceiveClientId(context, getClientId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
