/*
 * Drives PasswordLoginActivity against the test server. It covers field checks, good and refused
 * logins, the saved-account list, offline login from the local table, the retry after a failed
 * startup fetch, the show and clear buttons, the links to other screens, and failing answers.
 * login() fills both fields and clicks. opensMain() checks that the main screen starts only after
 * a short delay and that the login screen finishes. saveAccount() seeds the local user table with
 * a hashed password.
 */
package com.elvorio.wsy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvorio.wsy.items.UserItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.selrivo.MyGlobal;
import org.selrivo.MyUtil;
import org.selrivo.db.DBUtil;
import org.selrivo.server.AppServer;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PasswordLoginTest extends AppTestBase {

	PasswordLoginActivity launch() {
		return Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
	}

	void login(PasswordLoginActivity a, String phone, String pass) {
		a.etUser.setText(phone);
		a.etPass.setText(pass);
		shadowOf(a).setCurrentFocus(a.etPass);
		a.findViewById(R.id.btnLogin).performClick();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	MainActivity opensMain(PasswordLoginActivity a) {
		// Nothing has started at the moment of login, and the main screen appears only after the
		// looper runs 200 ms, so its start is posted with a delay.
		assertNull(started(a));
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		MainActivity main = open(a, MainActivity.class);
		assertTrue(a.isFinishing());
		return main;
	}

	void saveAccount(long idx, String phone, String pass) {
		UserItem u = new UserItem();
		u.setUserIdx(idx);
		u.setUserPhone(phone);
		// Stores the same md5 form that goodLoginSavesUserAndOpensMain finds in the table after a
		// real login.
		u.setUserPassword(AppServer.md5(pass));
		DBUtil.updateUser(RuntimeEnvironment.getApplication(), u, true);
	}

	void pick(PasswordLoginActivity a, int i) {
		// The row view comes from the adapter and is handed to performItemClick, so the list's
		// item listener runs as if the row were tapped.
		a.lvList.performItemClick(a.adapter.getView(i, null, a.lvList), i, i);
	}

	@Test
	public void inputChecksShowToasts() {
		PasswordLoginActivity a = launch();
		// Each check (empty phone, a ten-digit phone, empty password) fails before any request, so
		// afterwards the button is still enabled and the progress section stays hidden.
		login(a, "", "secret");
		assertEquals("请输入手机号码", toast());
		login(a, "1380000000", "secret");
		assertEquals("手机号码不正确", toast());
		login(a, "13800000001", "");
		assertEquals("请输入密码", toast());
		assertTrue(a.findViewById(R.id.btnLogin).isEnabled());
		assertEquals(View.GONE, a.findViewById(R.id.section_progress).getVisibility());
	}

	@Test
	public void goodLoginSavesUserAndOpensMain() throws Exception {
		long idx = server.addUser("13800000001", "secret", "张三");
		PasswordLoginActivity a = launch();
		login(a, "13800000001", "secret");
		waitUntil(() -> UtilsMe.isLogin(a));
		MainActivity main = opensMain(a);
		assertEquals("张三", ((TextView) main.findViewById(R.id.tvName)).getText().toString());
		MyGlobal g = (MyGlobal) a.getApplication();
		// Replacing the in-memory user makes loadLoginInfo refill it from saved preferences, which
		// shows that the index and hashed password were stored.
		g.user = new UserItem();
		MyUtil.loadLoginInfo(a);
		assertEquals(idx, g.user.getUserIdx());
		assertEquals(AppServer.md5("secret"), g.user.getUserPassword());
		List<UserItem> db = DBUtil.readUserList(a);
		assertEquals(1, db.size());
		assertEquals("13800000001", db.get(0).getUserPhone());
		assertEquals(AppServer.md5("secret"), db.get(0).getUserPassword());
	}

	@Test
	public void refusedLoginShowsServerMsgAndStays() throws Exception {
		server.addUser("13800000001", "secret", "张三");
		server.addUser("13800000002", "secret", "李四");
		server.freeze("13800000002");
		PasswordLoginActivity a = launch();
		// Each row is a phone, a password and the refusal text the server sends back; after every
		// refusal the button is enabled again.
		String[][] cases = {{"13800000001", "wrong", "密码错误"}, {"13800000009", "secret", "该手机号未注册"},
				{"13800000002", "secret", "账号已被冻结"}};
		for (String[] c : cases) {
			login(a, c[0], c[1]);
			waitUntil(() -> c[2].equals(toast()));
			assertTrue(a.findViewById(R.id.btnLogin).isEnabled());
		}
		assertFalse(UtilsMe.isLogin(a));
		assertNull(started(a));
		assertFalse(a.isFinishing());
	}

	@Test
	public void savedAccountsToggleDeleteAndPick() throws Exception {
		long idx = server.addUser("13800000001", "secret", "张三");
		saveAccount(idx, "13800000001", "secret");
		// idx + 1 has no server account; this row is only deleted below, so nothing logs in with
		// it.
		saveAccount(idx + 1, "13800000002", "other");
		PasswordLoginActivity a = launch();
		assertEquals(2, a.lvList.getAdapter().getCount());
		// The icon toggles the saved-account list between shown and hidden.
		a.ivAccountLog.performClick();
		assertEquals(View.VISIBLE, a.lvList.getVisibility());
		a.ivAccountLog.performClick();
		assertEquals(View.GONE, a.lvList.getVisibility());

		// The delete icon asks for confirmation, and the positive button removes the row from both
		// adapter and table, leaving the first account.
		a.adapter.getView(1, null, a.lvList).findViewById(R.id.ivItemDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(1, a.adapter.getCount());
		List<UserItem> db = DBUtil.readUserList(a);
		assertEquals(1, db.size());
		assertEquals("13800000001", db.get(0).getUserPhone());

		// Picking a row logs in with that row's saved account without any typing.
		pick(a, 0);
		waitUntil(() -> UtilsMe.isLogin(a));
		assertEquals(idx, ((MyGlobal) a.getApplication()).user.getUserIdx());
		opensMain(a);
	}

	@Test
	public void offlinePickLogsInFromDbWithMatchingPassword() {
		saveAccount(7, "13800000001", "secret");
		// With no active network, the pick must decide from the local table instead of the server.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		PasswordLoginActivity a = launch();
		// Offline, a typed password that differs from the saved one gives the network-failure
		// toast and no login; the matching one logs in as index 7 and opens main.
		a.etPass.setText("wrong");
		pick(a, 0);
		assertFalse(UtilsMe.isLogin(a));
		assertEquals("网络连接失败", toast());
		assertTrue(a.findViewById(R.id.btnLogin).isEnabled());
		a.etPass.setText("secret");
		pick(a, 0);
		assertTrue(UtilsMe.isLogin(a));
		assertEquals(7, ((MyGlobal) a.getApplication()).user.getUserIdx());
		opensMain(a);
	}

	@Test
	public void refreshFetchesAppDataWhenStartFailed() throws Exception {
		// A failed startup fetch leaves the no-network layout showing and hides the options and
		// the other logins.
		MyGlobal.IF_SUSSCEE_INIT = false;
		PasswordLoginActivity a = launch();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_no_network).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_success).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.loOption).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_other_login).getVisibility());
		// Refresh fetches the app data again, and once IF_SUSSCEE_INIT is set the normal layout
		// returns and the stored data holds splashInfo.
		a.findViewById(R.id.btnRefresh).performClick();
		waitUntil(() -> MyGlobal.IF_SUSSCEE_INIT);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_success).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_no_network).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.loOption).getVisibility());
		assertEquals("注册", ((TextView) a.findViewById(R.id.tvRight)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_other_login).getVisibility());
		assertTrue(UtilsMe.getAppData(a).contains("splashInfo"));
	}

	@Test
	public void passwordShowHideAndClearButtons() {
		PasswordLoginActivity a = launch();
		ImageView eye = a.findViewById(R.id.passwrod_ifhide);
		a.etPass.setText("secret");
		// Each click swaps between visible-password and password input types and changes the eye
		// drawable, keeping the text.
		eye.performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, a.etPass.getInputType());
		assertEquals(R.drawable.eye_show_password, shadowOf(eye.getDrawable()).getCreatedFromResId());
		eye.performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, a.etPass.getInputType());
		assertEquals(R.drawable.eye_hide_password, shadowOf(eye.getDrawable()).getCreatedFromResId());
		assertEquals("secret", a.etPass.getText().toString());

		View clearPass = a.findViewById(R.id.passwrod_ivItemDelete);
		// A clear icon shows only while its field has text; clicking it empties the field and
		// hides the icon.
		assertEquals(View.VISIBLE, clearPass.getVisibility());
		clearPass.performClick();
		assertEquals("", a.etPass.getText().toString());
		assertEquals(View.GONE, clearPass.getVisibility());
		a.etUser.setText("138");
		View clearPhone = a.findViewById(R.id.phone_ivItemDelete);
		assertEquals(View.VISIBLE, clearPhone.getVisibility());
		clearPhone.performClick();
		assertEquals("", a.etUser.getText().toString());
		assertEquals(View.GONE, clearPhone.getVisibility());
	}

	/**
	 * Every linked screen must show the given title and finish on its back button.
	 */
	void goesBack(Activity screen, String title) {
		assertEquals(title, ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
		screen.findViewById(R.id.btnBack).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void linksOpenTheirScreens() {
		// With HAVE_REGISTER set, loOption opens the registration screen.
		MyGlobal.HAVE_REGISTER = true;
		PasswordLoginActivity a = launch();
		a.findViewById(R.id.tvForgetPass).performClick();
		goesBack(open(a, findPassActivity.class), "找回密码");
		a.findViewById(R.id.tv_msg_login).performClick();
		goesBack(open(a, MsgLgoinActivity.class), "登录");
		a.findViewById(R.id.loOption).performClick();
		goesBack(open(a, registerActivity1.class), "注册");
		a.findViewById(R.id.tv_user_privacy_protocol).performClick();
		// started() only peeks, so the URL extra can be read here and open() can still take the
		// same intent.
		assertEquals("http://app.example:80/YAChatManage/clientAPI/privacyHtml5?&platformId=41",
				started(a).getStringExtra(GlobalConst.WEB_LOAD_URL));
		goesBack(open(a, webviewActivity.class), "微商云");
	}

	@Test
	public void networkFailureAndNonJsonAnswerShowTheirToasts() throws Exception {
		PasswordLoginActivity a = launch();
		// With the server stopped, the login request fails and the network-failure toast shows.
		server.stop();
		login(a, "13800000001", "secret");
		waitUntil(() -> "网络连接失败".equals(toast()));
		// A message of type 18 whose content is not JSON is dispatched straight to the handler; it
		// shows the data-error toast and neither logs in nor starts a screen.
		Message m = a.handler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("type", 18);
		b.putString("content", "<html>not json</html>");
		m.setData(b);
		a.handler.dispatchMessage(m);
		assertEquals("服务器数据错误", toast());
		assertFalse(UtilsMe.isLogin(a));
		assertNull(started(a));
	}
}
