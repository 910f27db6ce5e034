/*
 * Checks GonggaoActivity with the image URL, link and time placed in MyGlobal.appDataInfo. The
 * screen counts down on the skip text and moves on when the count ends or skip is tapped. It opens
 * the link in webviewActivity when the image is tapped. Where it moves on depends on the login
 * flag: PasswordLoginActivity when logged out, MainActivity when logged in.
 */
package com.elvorio.wsy;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.selrivo.MyGlobal;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

public class NoticeTest extends AppTestBase {

	GonggaoActivity start() {
		return Robolectric.buildActivity(GonggaoActivity.class).setup().get();
	}

	@Test
	public void noticeCountsDownSkipsAndOpensLink() throws Exception {
		// An advertisementTime of 2 shows "2s" and then "1s", and the next screen starts after two
		// seconds.
		MyGlobal.appDataInfo = new JSONObject().put("filePath", server.splashUrl())
				.put("linkPath", "http://127.0.0.1/ad").put("advertisementTime", 2);
		GonggaoActivity notice = start();
		TextView skip = notice.findViewById(R.id.tvTiaoguo);
		ImageView img = notice.findViewById(R.id.ivImg);
		waitUntil(() -> img.getDrawable() instanceof BitmapDrawable);	// the server's image, not the placeholder
		assertEquals("跳过2s", skip.getText().toString());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("跳过1s", skip.getText().toString());
		assertNull(started(notice));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		open(notice, PasswordLoginActivity.class);
		assertTrue(notice.isFinishing());

		UtilsMe.setIsLogin(notice, true);
		notice = start();
		notice.findViewById(R.id.tvTiaoguo).performClick();
		open(notice, MainActivity.class);

		notice = start();
		notice.findViewById(R.id.ivImg).performClick();
		webviewActivity web = open(notice, webviewActivity.class);
		assertEquals("http://127.0.0.1/ad", web.getIntent().getStringExtra("web_load_url"));
		assertTrue(notice.isFinishing());
	}
}
