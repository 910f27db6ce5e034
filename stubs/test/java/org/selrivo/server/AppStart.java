/*
 * The start (not a test): plays Android's part under Robolectric. It starts the server replacement on
 * 127.0.0.1, points the app at it, launches splashActivity as the launcher does on a device where the
 * app ran before (its version saved), opens each screen the app starts from the intent it started it
 * with, runs the main looper through the countdowns, and prints each screen it reaches.
 * Run: mvn test -Dtest=AppStart
 */
package org.selrivo.server;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvorio.wsy.splashActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.selrivo.MyUtil;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppServer server = new AppServer();
		server.start();
		server.pointAppAtMe();
		MyUtil.saveCurrentVersion(RuntimeEnvironment.getApplication());
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), splashActivity.class);
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(splashActivity.class, launcher).setup();
		print(screen.get());
		for (int idle = 0; idle < 10; idle++) {
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			Intent next = shadowOf(screen.get()).getNextStartedActivity();
			if (next == null)
				continue;
			if (screen.get().isFinishing())
				screen.pause().stop().destroy();
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(cls, next).setup();
			print(screen.get());
			idle = 0;
		}
		server.stop();
	}

	private static void print(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		TextView title = activity.findViewById(com.elvorio.wsy.R.id.tvTitle);
		System.out.println("screen: " + activity.getClass().getSimpleName() + " | title: " + (title == null ? "" : title.getText())
				+ " | texts: " + texts);
	}

	private static void collect(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			texts.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), texts);
	}
}
