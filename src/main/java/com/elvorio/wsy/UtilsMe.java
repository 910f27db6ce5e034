/*
 * Keeps small pieces of app state in one private SharedPreferences file named by
 * GlobalConst.PREFERENCE_NAME, through set/get pairs that share a literal key, so a getter sees
 * only what its own setter wrote and otherwise returns its default. The state covers screen size,
 * the login flag, per-user message counters and text, admin indices, badge counts, language, the
 * home page URL and cached JSON strings. It also builds server resource URLs for images, crops and
 * QR codes from fixed path prefixes, optionally adding a timestamp query. Setters use commit, so
 * each write finishes synchronously before the call returns, and initStorage creates the folders
 * that getGonggaoFilePath points into.
 */
package com.elvorio.wsy;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

import org.selrivo.MyUtil;

public class UtilsMe {
	/**
	 * mkdir creates only the last folder of each path, so the parents of CACHE_DIR and DIR_TEMP
	 * must already exist.
	 */
	public static void initStorage(){
		File dir_cache = new File(GlobalConst.CACHE_DIR);
		if(!dir_cache.exists())
			dir_cache.mkdir();
		
		// getGonggaoFilePath appends file names directly to DIR_TEMP, so those files land in this
		// folder only if DIR_TEMP ends with a separator.
		File dir_temp = new File(GlobalConst.DIR_TEMP);
		if(!dir_temp.exists())
			dir_temp.mkdir();		
	}
	
	/**
	 * Width and height are stored under separate keys; a read before any write yields 0, so
	 * callers should treat 0 as unknown.
	 */
	public static void setScreenW(Context ctx, int nW){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = _pref.edit();
		editor.putInt("my_screen_w_", nW);	
		editor.commit();
	}
	
	public static int getScreenW(Context ctx){
		SharedPreferences sh = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return sh.getInt("my_screen_w_", 0);
	}
	
	public static void setScreenH(Context ctx, int nH){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = _pref.edit();
		editor.putInt("my_screen_h_", nH);	
		editor.commit();
	}
	
	public static int getScreenH(Context ctx){
		SharedPreferences sh = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return sh.getInt("my_screen_h_", 0);
	}
	
	/**
	 * Maps codes 0 and 1 to two string resources; any other code gives an empty string rather than
	 * a label.
	 */
	public static String getSex(Context ctx, int nType){
		if(nType == 0)
			return ctx.getResources().getString(R.string.label_nv);
		if(nType == 1)
			return ctx.getResources().getString(R.string.label_nan);
		return "";
	}
	
	/**
	 * Codes 1 and 2 pick their own labels, while 0 and every unknown code fall back to
	 * label_baomi, so for example 7 and 0 show the same text.
	 */
	public static String getMarryState(Context ctx, int nType){
		if(nType == 0)
			return ctx.getResources().getString(R.string.label_baomi);
		if(nType == 1)
			return ctx.getResources().getString(R.string.label_danshen);		
		if(nType == 2)
			return ctx.getResources().getString(R.string.label_yihun);
		return ctx.getResources().getString(R.string.label_baomi);
	}
	
	/**
	 * Keeps a JSON array of user indices under one key as a set. Adding an index that is already
	 * present returns early without writing, and removing deletes only the first match. Example:
	 * from [5,9], adding 9 leaves the stored list unchanged, and removing 5 stores [9]. A parse
	 * failure or any other exception is printed and nothing is saved.
	 */
	public static void setMiantimoshiYonghu(Context ctx, long m_lIdx, boolean bAdd){
		try{
			SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);		
			// A missing key reads as "[]", so the first add starts from an empty array.
			String strJsonUserList = _pref.getString("_miantiimoshi_user_list", "[]");
			JSONArray			jArrUser	= (JSONArray) JSONArray.parse(strJsonUserList);	
			
			if(bAdd){
				for(int i=0;i<jArrUser.size();i++){
					long e = jArrUser.getLongValue(i);
					if(m_lIdx == e){
						return;
					}
				}			
				jArrUser.add(m_lIdx);				
			}else{
				for(int i=0;i<jArrUser.size();i++){
					long e = jArrUser.getLongValue(i);
					if(m_lIdx == e){
						jArrUser.remove(i);
						break;
					}
				}			
			}
			
			SharedPreferences.Editor editor = _pref.edit();
			editor.putString("_miantiimoshi_user_list", jArrUser.toJSONString());	
			editor.commit();
		}catch(Exception ex){
			ex.printStackTrace();
		}				
	}
	
	/**
	 * Returns true only when the index is in the list kept by setMiantimoshiYonghu; an unparsable
	 * stored value also gives false.
	 */
	public static boolean isSetMiantiFalseByUserIdx(Context ctx, long m_lIdx){
		try{
			SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);		
			String strJsonUserList = _pref.getString("_miantiimoshi_user_list", "[]");
			JSONArray			jArrUser	= (JSONArray) JSONArray.parse(strJsonUserList);	
			
			for(int i=0;i<jArrUser.size();i++){
				long e = jArrUser.getLongValue(i);
				if(m_lIdx == e){
					return true;					
				}
			}					
						
		}catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
		return false;
	}
	
	public static String getImgUrl(String strFile){
		if(strFile.indexOf("http://") < 0 && strFile.indexOf("https://") < 0)
			return String.format("%s%s", "http://app.wsy.example:80/YAChatManage/resources/", strFile);
		return strFile;
	}
	
	/**
	 * Inserts the image URL into the url parameter as is. If either size is 0 the input is
	 * returned unchanged, so (url, 0, 300) returns url.
	 */
	public static String getImgCrop(String strImgUrl, int nW, int nH){
		if(nW != 0 && nH != 0){
			return String.format("%s?url=%s&w=%d&h=%d", "http://app.wsy.example:80/YAChatManage/clientAPI/getCropImage", strImgUrl, nW, nH);
		}
		return strImgUrl;
	}
	
	/**
	 * Each known size constant maps to a square crop of that many pixels, so IMG_150 gives
	 * w=150&h=150; any other value returns the input unchanged.
	 */
	public static String getImgCrop(String strImgUrl, int nType){
		if(nType == GlobalConst.IMG_100){
			strImgUrl	=	String.format("%s?url=%s&w=%d&h=%d", "http://app.wsy.example:80/YAChatManage/clientAPI/getCropImage", strImgUrl, 100, 100);
		}else if(nType == GlobalConst.IMG_150){
			strImgUrl	=	String.format("%s?url=%s&w=%d&h=%d", "http://app.wsy.example:80/YAChatManage/clientAPI/getCropImage", strImgUrl, 150, 150);
		}else if(nType == GlobalConst.IMG_200){
			strImgUrl	=	String.format("%s?url=%s&w=%d&h=%d", "http://app.wsy.example:80/YAChatManage/clientAPI/getCropImage", strImgUrl, 200, 200);
		}else if(nType == GlobalConst.IMG_50){
			strImgUrl	=	String.format("%s?url=%s&w=%d&h=%d", "http://app.wsy.example:80/YAChatManage/clientAPI/getCropImage", strImgUrl, 50, 50);
		}else if(nType == GlobalConst.IMG_80){
			strImgUrl	=	String.format("%s?url=%s&w=%d&h=%d", "http://app.wsy.example:80/YAChatManage/clientAPI/getCropImage", strImgUrl, 80, 80);
		}		
		return strImgUrl;
	}
	
	public static boolean isLogin(Context ctx){
		SharedPreferences sh = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return sh.getBoolean("user_is_login", false);
	}
	
	public static void setIsLogin(Context ctx, boolean bFlag){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = _pref.edit();
		editor.putBoolean("user_is_login", bFlag);	
		editor.commit();
	}
	
	/**
	 * Count and content keys append the user index to a fixed prefix, so user 42 uses
	 * pingtai_msg_count42, which gives each user separate values in the shared file.
	 */
	public static int getPinTaiMsgCount(Context ctx, long userId){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return _pref.getInt("pingtai_msg_count" + userId, 0);
	}
	
	public static void setPinTaiMsgCount(Context ctx, long userId, int count){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = _pref.edit();
		editor.putInt("pingtai_msg_count" + userId, count);	
		editor.commit();
	}
	
	public static String getPinTaiMsgContent(Context ctx, long userId){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return _pref.getString("pingtai_msg_content" + userId, "");
	}
	
	public static void setPinTaiMsgContent(Context ctx, long userId, String content){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = _pref.edit();
		editor.putString("pingtai_msg_content" + userId, content);	
		editor.commit();
	}
	
	/**
	 * Without refresh the URL stays the same, so image caches can reuse it. With refresh, a ts
	 * parameter from MyUtil.getTodayTimestamp is added, so the URL changes whenever that value
	 * does and a cache keyed by URL fetches the image again. The other image builders below follow
	 * the same pattern.
	 */
	public static String getUserImg(long lUserIdx, boolean bRefresh){
		String url;
		if(!bRefresh)
			url = String.format("%suploads/user/%s/photo.png", "http://app.wsy.example:80/YAChatManage/resources/", "" + lUserIdx);
		else{
			long l_now	=	MyUtil.getTodayTimestamp();
			url = String.format("%suploads/user/%s/photo.png?ts=%s", "http://app.wsy.example:80/YAChatManage/resources/", "" + lUserIdx, "" + l_now);
		}
		
		return url;
	}
	
	/**
	 * Same scheme as getUserImg, but it reads from the manager folder and names the file
	 * portrait.jpg.
	 */
	public static String getAdminImg(long lAdminIdx, boolean bRefresh){
		String url;
		if(!bRefresh)
			url = String.format("%suploads/manager/%s/portrait.jpg", "http://app.wsy.example:80/YAChatManage/resources/", "" + lAdminIdx);
		else{
			long l_now	=	MyUtil.getTodayTimestamp();
			url = String.format("%suploads/manager/%s/portrait.jpg?ts=%s", "http://app.wsy.example:80/YAChatManage/resources/", "" + lAdminIdx, "" + l_now);
		}		
		return url;		
	}
	
	public static String getUserImgRaw(long lUserIdx, boolean bRefresh){
		String url;
		if(!bRefresh)
			url = String.format("%suploads/user/%s/photo_raw.png", "http://app.wsy.example:80/YAChatManage/resources/", "" + lUserIdx);
		else{
			long l_now	=	MyUtil.getTodayTimestamp();
			url = String.format("%suploads/user/%s/photo_raw.png?ts=%s", "http://app.wsy.example:80/YAChatManage/resources/", "" + lUserIdx, "" + l_now);
		}
		
		return url;
	}
	
	/**
	 * Relative names go under the user's portrait folder, while absolute URLs pass through
	 * unchanged, as in getImgUrl.
	 */
	public static String getUserBannerURL(long lUserIdx, String	strFilename){
		if(strFilename.indexOf("http://") < 0 && strFilename.indexOf("https://") < 0){
			return String.format("%suploads/user/%s/portrait/%s", "http://app.wsy.example:80/YAChatManage/resources/", "" + lUserIdx, strFilename);	
		}
		return strFilename;
	}
	
	/**
	 * Both sizes are non-zero, so the result is always a 750 by 410 crop request wrapping the
	 * banner URL.
	 */
	public static String getUserBannerCrop(long lUserIdx, String	strFilename){
		return getImgCrop(getUserBannerURL(lUserIdx, strFilename), 750, 410);
	}
	
	public static String getUserPengyouquanBannerUrl(long lUserIdx, boolean bRefresh){
		String url;
		if(!bRefresh)
			url = String.format("%suploads/user/%s/photo_action.png", "http://app.wsy.example:80/YAChatManage/resources/", "" + lUserIdx);
		else{
			long l_now	=	MyUtil.getTodayTimestamp();
			url = String.format("%suploads/user/%s/photo_action.png?ts=%s", "http://app.wsy.example:80/YAChatManage/resources/", "" + lUserIdx, "" + l_now);
		}
		
		return url;
	}

	
	/**
	 * nType is written as a number into the folder name, so type 2 with group 7 gives
	 * uploads/group2/group7.png.
	 */
	public static String getGroupImg(long lGroupIdx, int nType, boolean bRefresh){
		String url;
		if(!bRefresh)
			url = String.format("%suploads/group%d/group%s.png", "http://app.wsy.example:80/YAChatManage/resources/", nType, "" + lGroupIdx);
		else{
			long l_now	=	MyUtil.getTodayTimestamp();
			url = String.format("%suploads/group%d/group%s.png?ts=%s", "http://app.wsy.example:80/YAChatManage/resources/", nType, "" + lGroupIdx, "" + l_now);
		}	
		return url;
	}
	
	/**
	 * platformId is fixed, while kind and idx come from the caller; myQRActivity builds the same
	 * form with kind 0.
	 */
	public static String getQrcodeUrl(int nKind, long lIdx){
		return String.format("%scheckQRCodeUrl?platformId=%s&kind=%d&idx=%s", "http://app.wsy.example:80/YAChatManage/clientAPI/", "41", nKind,  "" + lIdx);
	}
	
	/**
	 * The current and old admin indices use separate keys, and both read 0 when never set.
	 */
	public static void setPingtaiAdminIdx(Context ctx, long lIdx){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = _pref.edit();
		editor.putLong("pingtai_admin_idx", lIdx);	
		editor.commit();
	}
	
	public static long getPingtaiAdminIdx(Context ctx){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return _pref.getLong("pingtai_admin_idx", 0);
	}
	
	public static void setPingtaiOldAdminIdx(Context ctx, long lIdx){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = _pref.edit();
		editor.putLong("pingtai_old_admin_idx", lIdx);	
		editor.commit();
	}
	
	public static long getPingtaiOldAdminIdx(Context ctx){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return _pref.getLong("pingtai_old_admin_idx", 0);
	}
	
	
	/**
	 * A null string is skipped, so the previously stored tab info stays in place instead of being
	 * cleared.
	 */
	public static void setTabInfoJObj(Context ctx, String strInfo){
		if(strInfo != null){	
			SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = _pref.edit();
			editor.putString("tab_info_jsonobj_info", strInfo);	
			editor.commit();
		}
	}
	
	public static String getTabInfoJObj(Context ctx){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return _pref.getString("tab_info_jsonobj_info", "{}");
	}
	
	public static void setGonggaoInfoJArr(Context ctx, String strInfo){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = _pref.edit();
		editor.putString("gonggao_info_json_info", strInfo);	
		editor.commit();
	}
	
	/**
	 * Returns "{}" when nothing is stored, which is the value getGonggaoImgUrl treats as empty.
	 */
	public static String getGonggaoInfoJArr(Context ctx){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return _pref.getString("gonggao_info_json_info", "{}");
	}
	
	/**
	 * Reads the stored announcement JSON, takes its filePath field and resolves it with getImgUrl.
	 * Empty or "{}" data, a parse error, or a missing filePath that makes getImgUrl throw all end
	 * in an empty string.
	 */
	public static String getGonggaoImgUrl(Context ctx){
		String strJsonInfo;
		try{
			strJsonInfo	=	getGonggaoInfoJArr(ctx);
			if(strJsonInfo.equals("") || strJsonInfo.equals("{}"))
				return "";
			
			JSONObject infoObj = JSONObject.parseObject(strJsonInfo);
			return UtilsMe.getImgUrl(infoObj.getString("filePath"));
			
		}catch(Exception ex){
			
		}	
		return "";
	}
	
	/**
	 * Gives two fixed names in the temp folder, one used while loading and one for the final file.
	 */
	public static String getGonggaoFilePath(boolean bLoading){
		if(bLoading)
			return String.format("%s%s", GlobalConst.DIR_TEMP, "gonggao_loading.jpg");
		else
			return String.format("%s%s", GlobalConst.DIR_TEMP, "gonggao.jpg");
		
	}
	
	/**
	 * Stored as one string, which isBlockUrl splits on ";".
	 */
	public static void setBlockMenu(Context ctx, String strInfo){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = _pref.edit();
		editor.putString("block_menu_info_json_info", strInfo);	
		editor.commit();
	}
	
	public static String getBlockMenu(Context ctx){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return _pref.getString("block_menu_info_json_info", "{}");
	}

	public static void setAppData(Context ctx, String strInfo){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = _pref.edit();
		editor.putString("appdata_json_info", strInfo);	
		editor.commit();
	}
	
	/**
	 * Unlike the other JSON getters here, this one defaults to an empty string.
	 */
	public static String getAppData(Context ctx){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return _pref.getString("appdata_json_info", "");
	}
	
	
	/**
	 * Whether the saved home page URL contains one of the ";"-separated block menu entries.
	 */
	public static boolean isBlockUrl(Context ctx){		
		try{
			String strBlockMenu	=	UtilsMe.getBlockMenu(ctx);
			String[] lstBlockMenu = strBlockMenu.split(";");
			// If no home URL was saved this is empty, and no non-blank entry can be contained in
			// an empty string.
			String strUrl = UtilsMe.getSouyePageUrl(ctx);
			for(int i=0;i<lstBlockMenu.length;i++){
				// A blank entry is skipped, since contains("") is true for any URL.
				if(!lstBlockMenu[i].trim().isEmpty() && strUrl.contains(lstBlockMenu[i].trim())){
					return true;
				}
			}			
		}catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
		

		return false;
	}
	
	/**
	 * Each badge counter has its own key and reads 0 until set.
	 */
	public static void setXinpengyouBadge(Context ctx, int nCnt){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = _pref.edit();
		editor.putInt("xinpengyou_badge_cnt", nCnt);	
		editor.commit();
	}
	
	public static int getXinpengyouBadge(Context ctx){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return _pref.getInt("xinpengyou_badge_cnt", 0);	
	}

	public static void setPengyouquanBadge(Context ctx, int nCnt){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = _pref.edit();
		editor.putInt("pengyouquan_badge_cnt", nCnt);	
		editor.commit();
	}
	
	public static int getPengyouquanBadge(Context ctx){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return _pref.getInt("pengyouquan_badge_cnt", 0);	
	}
	
	public static void setFaxianBadge(Context ctx, int nCnt){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = _pref.edit();
		editor.putInt("faxian_badge_cnt", nCnt);	
		editor.commit();
	}
	
	public static int getFaxianBadge(Context ctx){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return _pref.getInt("faxian_badge_cnt", 0);	
	}
	
	/**
	 * Reads back as "zh" when no language was saved.
	 */
	public static void setLanguage(Context ctx, String strInfo){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = _pref.edit();
		editor.putString("_app_language", strInfo);	
		editor.commit();		
	}
	
	public static String getLanguage(Context ctx){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return _pref.getString("_app_language", "zh");
	}
	
	/**
	 * isBlockUrl reads this value; it is empty until set.
	 */
	public static void setSouyePageUrl(Context ctx, String strInfo){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = _pref.edit();
		editor.putString("souye_page_url", strInfo);	
		editor.commit();		
	}
	
	public static String getSouyePageUrl(Context ctx){
		SharedPreferences _pref = ctx.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return _pref.getString("souye_page_url", "");
	}
}
