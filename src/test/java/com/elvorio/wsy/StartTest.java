/*
 * Tests splashActivity, the start screen. It covers the welcome pages on a first run, fetching and
 * storing app data on later runs, the countdown and stored data when the server is silent or
 * stopped, and automatic login with the saved password. It also covers the area table script and
 * the push client id. Some steps run inside synchronized (server) so the screen is checked before
 * any answer comes. Helpers seed the saved version and user, and area() counts tb_area rows.
 */
package com.elvorio.wsy;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.elvorio.wsy.items.UserItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.selrivo.MD5Util;
import org.selrivo.MyGlobal;
import org.selrivo.MyUtil;
import org.selrivo.db.DBAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

public class StartTest extends AppTestBase {
	Context ctx = RuntimeEnvironment.getApplication();

	splashActivity start() {
		return Robolectric.buildActivity(splashActivity.class).setup().get();
	}

	/** A later start that waits until it has moved on (so no answer is left in flight). */
	splashActivity startAndWait() throws InterruptedException {
		// Saving the current version marks the run as not the first, so the splash skips the
		// welcome pages.
		MyUtil.saveCurrentVersion(ctx);
		splashActivity s = start();
		waitUntil(() -> started(s) != null);
		return s;
	}

	/** Whether the splash image has loaded (nothing on screen shows it). */
	boolean imageLoaded(splashActivity s) {
		try {
			Field f = splashActivity.class.getDeclaredField("ifSucGetData");
			f.setAccessible(true);
			return f.getBoolean(s);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	void saveUser(String phone, String plain) {
		UserItem u = new UserItem();
		u.setUserPhone(phone);
		// The password is saved as MD5Util.MD5LC of the plain text, and the user goes into
		// MyGlobal before saveUserInfo writes it out.
		u.setUserPassword(MD5Util.MD5LC(plain));
		((MyGlobal) ctx).user = u;
		MyUtil.saveUserInfo(ctx);
	}

	long area() {
		DBAdapter db = new DBAdapter(ctx).open();
		Cursor c = db.mDb.rawQuery("SELECT COUNT(*) FROM tb_area", null);
		c.moveToFirst();
		long n = c.getLong(0);
		c.close();
		db.close();
		return n;
	}

	@Test
	public void firstRunShowsWelcomePagesThenStartGoesOn() throws Exception {
		splashActivity splash = start();
		// A fresh install gives isStartNewVersion 2 and shows the three-page welcome pager instead
		// of the splash image.
		assertEquals(2, MyGlobal.isStartNewVersion);
		ViewPager pager = splash.findViewById(R.id.pagerWelcome);
		PagerAdapter adp = pager.getAdapter();
		assertEquals(3, adp.getCount());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.navi).getVisibility());
		assertEquals(View.GONE, splash.findViewById(R.id.llSplash).getVisibility());
		// Pages are built into throwaway parents to reach their views; page 1 has its secStart
		// hidden, and the last page has the start button.
		View last = (View) adp.instantiateItem(new FrameLayout(ctx), 2);
		assertEquals(View.GONE, ((View) adp.instantiateItem(new FrameLayout(ctx), 1)).findViewById(R.id.secStart).getVisibility());
		waitUntil(() -> imageLoaded(splash));
		// Even after the image loads, a first run waits for the start tap.
		assertNull(started(splash));
		last.findViewById(R.id.tvWelcomeStart).performClick();
		// The start tap resets the stored flag to 0 and opens the notice screen.
		assertEquals(0, MyUtil.isStartNewVersion(ctx));
		open(splash, GonggaoActivity.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void laterRunStoresAppDataAndOpensNoticePage() throws Exception {
		MyUtil.saveCurrentVersion(ctx);
		// The server's linkPath must end up in MyGlobal.appDataInfo.
		server.linkPath = "http://127.0.0.1/link";
		splashActivity splash = Robolectric.buildActivity(splashActivity.class).setup().get();
		assertEquals(0, MyGlobal.isStartNewVersion);
		waitUntil(() -> started(splash) != null);
		assertTrue(UtilsMe.getAppData(splash).contains("splashInfo"));
		assertEquals("http://127.0.0.1/link", MyGlobal.appDataInfo.getString("linkPath"));
		assertTrue(MyGlobal.IF_SUSSCEE_INIT);
		GonggaoActivity notice = open(splash, GonggaoActivity.class);
		assertTrue(splash.isFinishing());

		ActivityController<splashActivity> left;
		synchronized (server) {	// back before the answers arrive
			left = Robolectric.buildActivity(splashActivity.class).setup();
			// Going back while the answers are held means that, once they arrive, the closed
			// screen starts nothing.
			left.get().onBackPressed();
			left.pause().stop().destroy();
		}
		waitUntil(() -> imageLoaded(left.get()));
		assertNull(started(left.get()));
	}

	@Test
	public void laterRunWithoutAnswerCountsDownAndUsesStoredDataOffline() throws Exception {
		MyUtil.saveCurrentVersion(ctx);
		splashActivity splash;
		synchronized (server) {	// the server answers nothing while its lock is held
			splash = start();
			// With no answer, nothing has started after four seconds, and after five the splash
			// falls back to the password screen.
			ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
			assertNull(started(splash));
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			open(splash, PasswordLoginActivity.class);
		}
		splashActivity late = splash;
		waitUntil(() -> imageLoaded(late));	// the late answer no longer moves on
		assertNull(started(splash));

		// Stored app data in the saved form; with the server stopped it is loaded into MyGlobal:
		// registration off, picture code on, a 90-second SMS wait and WeChat login off.
		UtilsMe.setAppData(ctx, "{\"splashInfo\":{\"filePath\":\"" + server.splashUrl() + "\",\"linkPath\":\"http://127.0.0.1/old\","
				+ "\"openRegistration\":false},\"menuInfo\":{},\"isShowOpenTutor\":false,\"smsConfig\":{\"isOpenImgValidation\":true,"
				+ "\"secondsSmsNum\":90},\"isOpenWeixinLogin\":false,\"isFirstShowPageMall\":false}");
		server.stop();
		splash = startAndWait();
		assertFalse(MyGlobal.IF_SUSSCEE_INIT);
		assertEquals("http://127.0.0.1/old", MyGlobal.appDataInfo.getString("linkPath"));
		assertFalse(MyGlobal.HAVE_REGISTER);
		assertTrue(MyGlobal.HAVE_SMSVERIFICATE);
		assertEquals(90, MyGlobal.SMS_SEND_TIME.getInt("secondsSmsNum"));
		assertFalse(MyGlobal.isShowWXLogin);
		open(splash, PasswordLoginActivity.class);
	}

	@Test
	public void autoLoginWithSavedPasswordOpensMainAndRefusalClearsIt() throws Exception {
		server.addUser("13800000001", "secret1", "张三");
		MyUtil.saveCurrentVersion(ctx);
		// A saved user with the right password logs in during the splash, and the name comes from
		// the server.
		saveUser("13800000001", "secret1");
		splashActivity splash = start();
		waitUntil(() -> UtilsMe.isLogin(ctx) && started(splash) != null);
		assertEquals("张三", ((MyGlobal) ctx).user.getUserName());
		GonggaoActivity notice = open(splash, GonggaoActivity.class);
		notice.findViewById(R.id.tvTiaoguo).performClick();
		open(notice, MainActivity.class);

		// With a wrong saved password, the server's refusal shows its toast, clears the login flag
		// and blanks the stored password.
		saveUser("13800000001", "wrong");
		splashActivity again = start();
		waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()) && started(again) != null);
		assertFalse(UtilsMe.isLogin(ctx));
		MyUtil.loadLoginInfo(ctx);
		assertEquals("", ((MyGlobal) ctx).user.getUserPassword());
	}

	@Test
	public void everyStartRunsTheAreaScript() throws Exception {
		// The asset's line count is taken as the expected row count, one row per line of
		// tb_area.sql.
		long lines = new BufferedReader(new InputStreamReader(ctx.getAssets().open("tb_area.sql"))).lines().count();
		startAndWait();
		waitUntil(() -> area() == lines);
		DBAdapter db = new DBAdapter(ctx).open();
		// Deleting the highest row and starting again restores the count, so the script runs on
		// every start and not only into an empty table.
		db.mDb.execSQL("DELETE FROM tb_area WHERE areaIdx=(SELECT MAX(areaIdx) FROM tb_area)");
		db.close();
		startAndWait();
		waitUntil(() -> area() == lines);
	}

	@Test
	public void pushClientIdIsStoredAndSentWithLogin() throws Exception {
		startAndWait();
		// The push client id is kept in secure preferences at start and sent to the server with
		// the next login.
		String cid = MyUtil.readSecurePrefer(ctx, "wsy_getui_cid");
		assertFalse(cid.isEmpty());
		server.addUser("13800000002", "secret2", "李四");
		saveUser("13800000002", "secret2");
		splashActivity splash = start();
		waitUntil(() -> UtilsMe.isLogin(ctx) && started(splash) != null);
		assertEquals(cid, server.lastClientId());
	}
}
