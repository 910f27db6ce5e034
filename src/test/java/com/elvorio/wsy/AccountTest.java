/*
 * Drives the account screens through Robolectric against the AppServer that AppTestBase starts.
 * Each test seeds a user on the server, logs in through login(), then walks from the main screen
 * to the QR code screen or the change-password screen. login() leaves the main screen's controller
 * in the main field so that a test can destroy it later. changePass() must run before fill() on
 * the screen it returns. Results are checked on screen and on the server, whose stored password is
 * compared with AppServer.md5 of the new one.
 */
package com.elvorio.wsy;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvorio.wsy.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.selrivo.MyGlobal;
import org.selrivo.MyUtil;
import org.selrivo.server.AppServer;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {
	static final String PHONE = "13800138000";
	ActivityController<MainActivity> main;

	/** Logs in on the password screen (phone null: by WeChat with unionid pass) and opens the main screen. */
	private MainActivity login(String phone, String pass) throws Exception {
		// The password screen is built even for a WeChat login, because the intent it starts is
		// the one that later opens the main screen.
		PasswordLoginActivity a = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
		if (phone == null) {
			SendAuth.Resp resp = new SendAuth.Resp();
			// issueWxCode ties a code to the unionid passed in pass, and onResp gets the same kind
			// of response the WeChat SDK delivers.
			resp.code = server.issueWxCode(pass);
			Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
		} else {
			((EditText) a.findViewById(R.id.etPhone)).setText(phone);
			((EditText) a.findViewById(R.id.etPass)).setText(pass);
			shadowOf(a).setCurrentFocus(a.findViewById(R.id.etPass));
			a.findViewById(R.id.btnLogin).performClick();
		}
		// The login answer arrives on another thread, so waitUntil keeps pumping the main looper
		// until the login flag is set.
		waitUntil(() -> UtilsMe.isLogin(a));
		// Moves the looper clock on by one second so that a main-screen start posted with a delay
		// after login has run.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Kept in the field so that a test can destroy the main screen through its controller and
		// then check the application's reference.
		main = Robolectric.buildActivity(MainActivity.class, shadowOf(a).getNextStartedActivity()).setup();
		return main.get();
	}

	private ChangeLoginPassActivity changePass(MainActivity m) {
		m.findViewById(R.id.btnChangePass).performClick();
		return open(m, ChangeLoginPassActivity.class);
	}

	private void fill(ChangeLoginPassActivity c, String old, String pass, String confirm) {
		// A null old password leaves that field as it is, for accounts whose old-password row is
		// hidden.
		if (old != null)
			((EditText) c.findViewById(R.id.activity_old_password_et)).setText(old);
		((EditText) c.findViewById(R.id.activity_new_password_et)).setText(pass);
		((EditText) c.findViewById(R.id.activity_new_password_confirm_et)).setText(confirm);
		shadowOf(c).setCurrentFocus(c.findViewById(R.id.activity_new_password_confirm_et));
		c.findViewById(R.id.activity__confirm_bt).performClick();
	}

	private String loading(View v) {
		// Reads the URI that Universal Image Loader is fetching for the view, so an address can be
		// checked without waiting for the download.
		return ImageLoader.getInstance().getLoadingUriForView((ImageView) v);
	}

	@Test
	public void mainScreenOpensQrCodeAndChangePassword() throws Exception {
		// The returned index reappears in the photo and QR check URLs asserted below.
		long idx = server.addUser(PHONE, "secret1", "小明");
		String qr = server.wxUrl() + "wxqr.png";
		server.setWeixin(idx, "xiaoming", qr);
		MainActivity m = login(PHONE, "secret1");
		MyGlobal g = (MyGlobal) m.getApplication();
		// The application holds the open main screen, and destroying the controller at the end
		// must clear that reference.
		assertSame(m, g.mainActivity);
		assertEquals("小明", ((TextView) m.findViewById(R.id.tvName)).getText().toString());
		m.findViewById(R.id.btnMyQR).performClick();
		myQRActivity q = open(m, myQRActivity.class);
		assertEquals("小明", ((TextView) q.findViewById(R.id.tvName)).getText().toString());
		assertTrue(loading(q.findViewById(R.id.iv_photo)).contains("uploads/user/" + idx + "/photo.png"));
		assertEquals(View.VISIBLE, q.findViewById(R.id.llWeixin).getVisibility());
		// The first QR image is the stored WeChat QR address, and the second is built from
		// platformId 41, kind 0 and the user index.
		assertTrue(loading(q.findViewById(R.id.ivQR1)).startsWith(qr));
		assertTrue(loading(q.findViewById(R.id.ivQR2)).contains("checkQRCodeUrl?platformId=41&kind=0&idx=" + idx));
		changePass(m);
		main.destroy();
		assertNull(g.mainActivity);
	}

	@Test
	public void changePasswordLogsOut() throws Exception {
		long idx = server.addUser(PHONE, "secret1", "小明");
		MainActivity m = login(PHONE, "secret1");
		ChangeLoginPassActivity c = changePass(m);
		fill(c, "secret1", "newpass1", "newpass1");
		waitUntil(c::isFinishing);
		assertEquals("修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(AppServer.md5("newpass1"), server.userPass(idx));
		// Blanking the saved password and clearing the login flag keep the next start from logging
		// in with the old value.
		assertEquals("", MyUtil.getStringPreferences(c, "login_user_password"));
		assertFalse(UtilsMe.isLogin(c));
		// After a successful change the app returns to the password screen and finishes the main
		// screen.
		assertEquals(PasswordLoginActivity.class.getName(), started(c).getComponent().getClassName());
		assertTrue(m.isFinishing());
	}

	@Test
	public void changePasswordChecksAndWrongOldPassword() throws Exception {
		long idx = server.addUser(PHONE, "secret1", "小明");
		ChangeLoginPassActivity c = changePass(login(PHONE, "secret1"));
		// Each row holds the old, new and confirm values and the expected toast. The first empty
		// field is reported, and "abc" has three characters, below the six that the last message
		// names.
		String[][] cases = {{"", "", "", "请输入旧密码"}, {"secret1", "", "", "请输入新密码"},
				{"secret1", "abc", "", "请确认新密码"}, {"secret1", "abc", "abd", "两次输入的密码不一致"},
				{"secret1", "abc", "abc", "密码不能少于6位"}};
		for (String[] t : cases) {
			fill(c, t[0], t[1], t[2]);
			// These checks never reach the server, so the toast is read straight after the click.
			assertEquals(t[3], ShadowToast.getTextOfLatestToast());
		}
		fill(c, "wrong1", "newpass1", "newpass1");
		// A wrong old password is refused by the server, so the toast arrives later; the stored
		// hash stays the old one and the screen stays open.
		waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(AppServer.md5("secret1"), server.userPass(idx));
		assertFalse(c.isFinishing());
	}

	@Test
	public void weixinAccountHasNoWeixinQrAndChangesWithoutOldPassword() throws Exception {
		long idx = server.addWeixinUser("union-1", "微信用户");
		MainActivity m = login(null, "union-1");
		m.findViewById(R.id.btnMyQR).performClick();
		assertEquals(View.GONE, open(m, myQRActivity.class).findViewById(R.id.llWeixin).getVisibility());
		ChangeLoginPassActivity c = changePass(m);
		// An account known only by unionid has no old-password row, so fill gets null for it.
		assertEquals(View.GONE, c.findViewById(R.id.ll_old_password).getVisibility());
		fill(c, null, "newpass1", "newpass1");
		waitUntil(c::isFinishing);
		assertEquals(AppServer.md5("newpass1"), server.userPass(idx));
	}
}
