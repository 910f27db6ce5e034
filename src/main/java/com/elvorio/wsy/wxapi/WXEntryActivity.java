/*
 * Receives callbacks from the WeChat open SDK. Each incoming intent goes to handleIntent, which
 * calls onReq or onResp. A successful login authorization is passed to the login page as a local
 * broadcast, and onResp finishes the activity in every case.
 */
package com.elvorio.wsy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.elvorio.wsy.items.Macro;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.selrivo.MyUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, MyUtil.getWXAppID(this), false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent() calls see this callback rather than the
		// one that created the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only an OK SendAuth response is forwarded; cancels, denials and other response types
		// just finish.
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			// 微信登录授权码交给登录页
			Intent it = new Intent(Macro.WX_LOGIN);
			// Receivers registered for Macro.WX_LOGIN read the authorization code from the "code"
			// extra.
			it.putExtra("code", ((SendAuth.Resp) resp).code);
			LocalBroadcastManager.getInstance(this).sendBroadcast(it);
		}
		finish();
	}
}
