/*
 * Exercises static helpers of UtilsMe, NetConfiguration and DBUtil with no screen. It covers URL
 * builders, preference-backed flags, the stored notice JSON, and a UserItem that goes from JSON
 * into the local user table and back. Both tests use the application context from
 * RuntimeEnvironment.
 */
package com.elvorio.wsy;

import android.content.Context;

import com.elvorio.wsy.items.UserItem;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.selrivo.MyUtil;
import org.selrivo.db.DBUtil;
import org.selrivo.net.NetConfiguration;

import java.util.List;

import static org.junit.Assert.*;

public class HelpersTest extends AppTestBase {
	Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void urlBuildersAndPreferences() {
		String res = NetConfiguration.server_resource_url;
		assertTrue(NetConfiguration.server_api_url.startsWith("https://"));
		assertTrue(GlobalConst.SERVER_API.startsWith("https://"));
		// Absolute http and https addresses pass through unchanged, while a relative path gets the
		// resource prefix.
		assertEquals("https://x.example/a.png", UtilsMe.getImgUrl("https://x.example/a.png"));
		assertEquals("http://x.example/a.png", UtilsMe.getImgUrl("http://x.example/a.png"));
		assertTrue(UtilsMe.getImgUrl("up/a.png").matches("http://[^/]+/YAChatManage/resources/up/a\\.png"));
		// _raw goes before the last dot, so up/a.b.png becomes up/a.b_raw.png. A name with nothing
		// before the dot, or with no dot, gives an empty string.
		assertEquals("up/a.b_raw.png", NetConfiguration.getRawImagePath("up/a.b.png"));
		assertEquals("", NetConfiguration.getRawImagePath(".png"));
		assertEquals("", NetConfiguration.getRawImagePath("noext"));
		// Kind 0 with the flag false gives the user photo path with an empty ts. Kind 1 with true
		// gives, for index 12345, the folder group345 and today's timestamp.
		assertEquals(res + "uploads/user/5/photo.png?ts=", NetConfiguration.getPortraitURL(5, 0, false, 0, 0));
		assertEquals(res + "uploads/group345/group12345.png?ts=" + MyUtil.getTodayTimestamp(), NetConfiguration.getPortraitURL(12345, 1, true, 0, 0));
		// Only some widths are cropped: 80 and 50 go through getCropImage with equal w and h,
		// while 60 and (750, 0) return the URL unchanged.
		assertTrue(UtilsMe.getImgCrop("u", 80).endsWith("/YAChatManage/clientAPI/getCropImage?url=u&w=80&h=80"));
		assertTrue(UtilsMe.getImgCrop("u", 50).endsWith("?url=u&w=50&h=50"));
		assertEquals("u", UtilsMe.getImgCrop("u", 60));
		assertEquals("u", UtilsMe.getImgCrop("u", 750, 0));

		// Adding 7 twice and clearing it once still leaves 7 unset, while 8 stays set.
		UtilsMe.setMiantimoshiYonghu(ctx, 7, true);
		UtilsMe.setMiantimoshiYonghu(ctx, 7, true);
		UtilsMe.setMiantimoshiYonghu(ctx, 8, true);
		UtilsMe.setMiantimoshiYonghu(ctx, 7, false);
		assertFalse(UtilsMe.isSetMiantiFalseByUserIdx(ctx, 7));
		assertTrue(UtilsMe.isSetMiantiFalseByUserIdx(ctx, 8));

		// The stored page URL is matched against the semicolon-separated menu: "news;mall" blocks
		// .../mall/index, and "news;;chat" does not, even with its empty entry.
		assertFalse(UtilsMe.isBlockUrl(ctx));
		UtilsMe.setSouyePageUrl(ctx, "http://127.0.0.1/mall/index");
		UtilsMe.setBlockMenu(ctx, "news;mall");
		assertTrue(UtilsMe.isBlockUrl(ctx));
		UtilsMe.setBlockMenu(ctx, "news;;chat");
		assertFalse(UtilsMe.isBlockUrl(ctx));

		// An empty string, an object without filePath and an array all give an empty image URL;
		// only filePath is turned into a full URL by getImgUrl.
		assertEquals("", UtilsMe.getGonggaoImgUrl(ctx));
		for (String empty : new String[] {"", "{\"x\":1}", "[1]"}) {
			UtilsMe.setGonggaoInfoJArr(ctx, empty);
			assertEquals(empty, "", UtilsMe.getGonggaoImgUrl(ctx));
		}
		UtilsMe.setGonggaoInfoJArr(ctx, "{\"filePath\":\"g.png\"}");
		assertEquals(UtilsMe.getImgUrl("g.png"), UtilsMe.getGonggaoImgUrl(ctx));
	}

	@Test
	public void userItemFromJsonAndDatabase() throws Exception {
		UserItem u = new UserItem();
		// A userIdx given as a string parses to 42, and a blank userName falls back to the phone
		// number.
		u.setPropertys(new JSONObject("{\"userIdx\":\"42\",\"userName\":\" \",\"userPhone\":\"13800000042\","
				+ "\"third_weixin_unionid\":\"un42\",\"weixinQR\":\"q.png\",\"security\":2,\"parentPhone\":\"13900000000\"}"));
		assertEquals(42, u.getUserIdx());
		assertEquals("13800000042", u.getUserName());
		assertEquals("un42", u.getUnionId());
		u.setUserPassword("md5pw");
		// Every field, the password included, must come back from the table unchanged.
		DBUtil.updateUser(ctx, u, true);
		List<UserItem> list = DBUtil.readUserList(ctx);
		assertEquals(1, list.size());
		UserItem d = list.get(0);
		assertEquals(42, d.getUserIdx());
		assertEquals("13800000042", d.getUserName());
		assertEquals("md5pw", d.getUserPassword());
		assertEquals("13900000000", d.getParentPhone());
		assertEquals("un42", d.getUnionId());
		assertEquals("q.png", d.getWeixinQR());
		assertEquals(2, d.getSecurity());
	}
}
