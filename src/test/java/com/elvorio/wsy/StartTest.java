package com.elvorio.wsy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.selrivo.MyGlobal;
import org.selrivo.MyUtil;

import static org.junit.Assert.*;

public class StartTest extends AppTestBase {

	@Test
	public void laterRunStoresAppDataAndOpensNoticePage() throws Exception {
		MyUtil.saveCurrentVersion(RuntimeEnvironment.getApplication());
		server.linkPath = "http://127.0.0.1/link";
		splashActivity splash = Robolectric.buildActivity(splashActivity.class).setup().get();
		assertEquals(0, MyGlobal.isStartNewVersion);
		waitUntil(() -> started(splash) != null);
		assertTrue(UtilsMe.getAppData(splash).contains("splashInfo"));
		assertEquals("http://127.0.0.1/link", MyGlobal.appDataInfo.getString("linkPath"));
		assertTrue(MyGlobal.IF_SUSSCEE_INIT);
		GonggaoActivity notice = open(splash, GonggaoActivity.class);
		assertTrue(splash.isFinishing());
	}
}
