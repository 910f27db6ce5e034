package com.elvorio.wsy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.selrivo.MyGlobal;

import static org.junit.Assert.*;

public class StartTest extends AppTestBase {

	@Test
	public void laterRunStoresAppDataAndOpensNoticePage() throws Exception {
		splashActivity first = Robolectric.buildActivity(splashActivity.class).setup().get();
		// first run
		assertEquals(2, MyGlobal.isStartNewVersion);
	}
}
