package com.elvorio.wsy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.selrivo.MyGlobal;
import org.selrivo.server.AppServer;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a new application and its own server, started before the test and stopped after
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected AppServer server;

	@Before
	public void startServer() throws Exception {
		server = new AppServer();
		server.start();
		server.pointAppAtMe();
		// These statics outlive the application of an earlier test. Setting them here gives every
		// test the same start state, which single tests then change on purpose, for example
		// IF_SUSSCEE_INIT false for a failed start.
		MyGlobal.isStartNewVersion = 0;
		MyGlobal.IF_SUSSCEE_INIT = true;
		MyGlobal.HAVE_REGISTER = false;
		MyGlobal.HAVE_SMSVERIFICATE = false;
		MyGlobal.isShowWXLogin = false;
		MyGlobal.isFirstShowPageMall = false;
		MyGlobal.appDataInfo = null;
		MyGlobal.SMS_SEND_TIME = new org.json.JSONObject();
		// each test has a new application: the local broadcasts of an earlier one would still reach its screens
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (server answers arrive on other threads). */
	protected void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Fails after ten seconds rather than hanging.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Sleeping lets the other threads progress, and idling then runs what they posted to
			// the main thread.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The activity that the given one started last, or null. */
	protected Intent started(Activity from) {
		// Only peeks, so a later open() still finds the same intent.
		return shadowOf(from).peekNextStartedActivity();
	}

	/** Opens the next screen from the intent the given activity started, as Android would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T open(Activity from, Class<T> cls) {
		// Consumes the intent, so a second open() for the same start fails.
		Intent it = shadowOf(from).getNextStartedActivity();
		assertTrue("expected " + cls.getSimpleName() + ", got " + it, it != null && cls.getName().equals(it.getComponent().getClassName()));
		// Built from the intent so its extras reach the new screen.
		return Robolectric.buildActivity(cls, it).setup().get();
	}
}
