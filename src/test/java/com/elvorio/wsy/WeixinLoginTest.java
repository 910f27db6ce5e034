package com.elvorio.wsy;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvorio.wsy.items.Macro;
import com.elvorio.wsy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

public class WeixinLoginTest extends AppTestBase {

	/** WeChat answers the SDK's request: the app's WXEntryActivity gets the code. */
	private void weixinAnswers(String unionid) {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = 0;
		resp.code = server.issueWxCode(unionid);
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
		entry.onResp(resp);
		assertTrue(entry.isFinishing());
	}

	/** Another app broadcasts the login action with a code of its own: the screen must not take it. */
	private void otherAppSendsCode(Activity login) throws InterruptedException {
		server.addWeixinUser("union-other", "别人");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Macro.WX_LOGIN).putExtra("code", server.issueWxCode("union-other")));
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertFalse(UtilsMe.isLogin(login));
		assertNull(started(login));
	}

	/** The WeChat button shows its word beside it, and a tap on the button reaches the screen's listener. */
	private void assertWeixinButton(Activity login) {
		ViewGroup otherLogin = login.findViewById(R.id.ll_other_login);
		assertEquals("微信登录", ((TextView) otherLogin.getChildAt(1)).getText().toString());
		assertTrue(login.findViewById(R.id.iv_wxlogin).performClick());
	}

	@Test
	public void boundWeixinLogsInFromPasswordScreen() throws Exception {
		server.addWeixinUser("union-1", "微信用户");
		PasswordLoginActivity login = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
		assertWeixinButton(login);
		otherAppSendsCode(login);
		weixinAnswers("union-1");
		waitUntil(() -> UtilsMe.isLogin(login));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		MainActivity main = open(login, MainActivity.class);
		assertEquals("微信用户", ((TextView) main.findViewById(R.id.tvName)).getText().toString());
		assertTrue(login.isFinishing());
	}

	@Test
	public void unboundWeixinOpensBindPhoneFromSmsScreen() throws Exception {
		MsgLgoinActivity login = Robolectric.buildActivity(MsgLgoinActivity.class).setup().get();
		assertWeixinButton(login);
		otherAppSendsCode(login);
		weixinAnswers("union-2");
		waitUntil(() -> started(login) != null);
		assertEquals("该微信未绑定手机号", ShadowToast.getTextOfLatestToast());
		assertEquals("union-2", started(login).getStringExtra("unionid"));
		BindPhoneActivity bind = open(login, BindPhoneActivity.class);
		assertEquals("绑定手机号", ((TextView) bind.findViewById(R.id.tvTitle)).getText().toString());
		assertFalse(UtilsMe.isLogin(login));
	}
}
