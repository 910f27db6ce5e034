/*
 * Collects app-wide constants: the preference file name, the server base address and API endpoint
 * URLs, intent extra keys, broadcast action strings, numeric type and image size codes, web page
 * extra keys, server result codes and JSON field names, and local storage paths. Endpoint URLs are
 * built by joining SERVER_ADDR, YACHATMANAGE_VERSION and a path segment, so changing the base
 * address moves every endpoint at once. Callers such as ChangeLoginPassActivity compare the
 * server's "result" field against RESULT_OK using the _STATUS and _MSG keys.
 */
package com.elvorio.wsy;

import android.os.Environment;

/**
 * Holds only static final fields; nothing here needs an instance.
 */
public class GlobalConst {
    
	// SharedPrefence存储名称
	public static final String PREFERENCE_NAME = "preference_wsy";

	/****************************** カメラ ************************************/
	public static final int MEDIA_TYPE_IMAGE = 0;
	/**
	 * Media types 0 and 1 must stay distinct, since each picks one of two kinds.
	 */
	public static final int MEDIA_TYPE_VIDEO = 1;

	/**
	 * Every server, resource and download URL below starts with this value. It ends with a
	 * separator, so the joined segments need no extra one.
	 */
	public final static String SERVER_ADDR = "https://app.example/";

	public final static String YACHATMANAGE_VERSION = "YAChatManage/";

	/**
	 * The API base is the address, then "YAChatManage/", then "clientAPI/". For example,
	 * API_TAB_INFO resolves to that base followed by "getTabMenuInfo".
	 */
	public final static String SERVER_API = SERVER_ADDR + YACHATMANAGE_VERSION + "clientAPI/";
	/**
	 * Resource paths share the version segment with the API but end in "resources/".
	 */
	public final static String SERVER_RESOURCE = SERVER_ADDR + YACHATMANAGE_VERSION + "resources/";

	/**
	 * Unlike the two bases above, this URL has no trailing separator.
	 */
	public final static String URL_APP_DOWNLOAD = SERVER_ADDR + YACHATMANAGE_VERSION + "App/download";

	/**
	 * Each API_ constant adds a method name to SERVER_API. They are compile-time constants, so the
	 * string is built once.
	 */
	public final static String API_TAB_INFO = SERVER_API + "getTabMenuInfo";
	public final static String API_TAB_LIST_INFO = SERVER_API + "getTabMenuList";
	public final static String API_GET_MEMBER_BY_PHONE = SERVER_API + "getMemberByPhone";
	public final static String API_SPLASH_GONGGAO = SERVER_API + "getSplashInfo";

		// 展示图
	public static final int SLIDE_CYCLE_S = 5000;

	/****************************** 用户信息 ************************************/
	public final static String API_USER_INFO = SERVER_API + "setUserInfo";
	/**
	 * User profile and upload endpoints, all under SERVER_API.
	 */
	public final static String API_UPDATE_USERINFO_ONE = SERVER_API + "updateUserInfo";
	public final static String API_USER_PORTRAIT = SERVER_API + "uploadUserPortrait";
	public final static String API_USER_TOUXIANG = SERVER_API + "uploadUserImage";
	public final static String API_IMG_CROP = SERVER_API + "getCropImage";
	public final static String API_YINCANG_SHOUJIHAO_4 = SERVER_API + "setPhoneHidden";
	public final static String API_YONGHU_ZILIAO = SERVER_API + "getUserInfo";
	public final static String API_PICTURE_UPLOAD = SERVER_API + "saveFeedBack";

	/**
	 * Stands alone and shares only the SERVER_API prefix with the groups around it.
	 */
	public final static String API_PINGTAI_ZAIXIAN_STATE = SERVER_API + "checkAdminKehuTime";


	/**
	 * Each IT_KEY_ value equals its own field name, which keeps sender and receiver keys matched
	 * as long as both use the constant.
	 */
	public static final String IT_KEY_SUCAIKU_NOTIFY = "IT_KEY_SUCAIKU_NOTIFY";

	public static final String IT_KEY_TYPE = "IT_KEY_TYPE";

	public static final String IT_KEY_RETURN_RESULT_TYPE = "IT_KEY_RETURN_RESULT_TYPE";

	public static final String IT_KEY_SEARCH_TYPE = "IT_KEY_SEARCH_TYPE";

	public static final String IT_KEY_NAME = "IT_KEY_NAME";

	public static final String IT_KEY_PAGE_TYPE = "IT_KEY_PAGE_TYPE";
	/**
	 * This key differs from IT_KEY_PAGE_TYPE only in suffix, so the two must not be swapped.
	 */
	public static final String IT_KEY_FROME_TYPE = "IT_KEY_FROME_TYPE";

	public final static String API_BUKAN_PENGYOUQUAN = SERVER_API + "getMyActionBlackList";
	public final static String API_BURANGKAN_PENGYOUQUAN = SERVER_API + "setShowMeAction";

	/****************************** 官方二维码 ************************************/
	public static final int QRCORD_ANZHUO = 0;
	/**
	 * QR code kinds run from 0 to 4 without gaps.
	 */
	public static final int QRCORD_PINGGUO = 1;
	public static final int QRCORD_WODE = 2;
	public static final int QRCORD_TUANDAI = 3;
	public static final int QRCORD_LIAOTIANSHI = 4;

	/****************************** 朋友圈 ************************************/
	public static final String BROADCAST_PENGYOUQUAN_LIEBIAO_REFRESH = "com.elvorio.wsy.broadcast.pengyouquan_liebiao_refresh";
	/**
	 * Broadcast actions share the app package prefix plus ".broadcast.", which keeps them apart
	 * from other apps' actions.
	 */
	public static final String BROADCAST_MSG_RECEIVE_ZAN = "com.elvorio.wsy.broadcast.receive_zan";
	public static final String BROADCAST_MSG_RECEIVE_PINGLUN = "com.elvorio.wsy.broadcast.receive_pinglun";
	public static final String BROADCAST_PENGYOUQUAN_GEREN_LIEBIAO_REFRESH = "com.elvorio.wsy.broadcast.pengyouquan_geren_liebiao_refresh";

	/**
	 * Generic extra keys; their meaning depends on the screens that use them.
	 */
	public static final String IT_KEY_ITEM = "IT_KEY_ITEM";
	public static final String IT_KEY_ARRAY = "IT_KEY_ARRAY";
	public static final String IT_KEY_IDX = "IT_KEY_IDX";
	public static final String IT_KEY_1 = "IT_KEY_1";
	public static final String IT_KEY_2 = "IT_KEY_2";
	public static final String IT_KEY_3 = "IT_KEY_3";
	public static final String IT_KEY_4 = "IT_KEY_4";
	public static final String IT_KEY_5 = "IT_KEY_5";

	/**
	 * Two group kinds, 0 and 1.
	 */
	public final static int GROUP_TUANDUI = 0;
	public final static int GROUP_HAOYOU = 1;

	public final static String API_PENGYOUQUN_LIEBIAO = SERVER_API + "getActionList";
	public final static String API_PENGYOUQUN_GEREN = SERVER_API + "getMyActionList";
	public final static String API_PENGYOUQUN_ZAN = SERVER_API + "setActionLike";
	public final static String API_PENGYOUQUN_SHANCHU = SERVER_API + "removeAction";

	public final static String API_PENGYOUQUN_XINGQING = SERVER_API + "getActionInfo";
	public final static String API_PENGYOUQUN_PINGLUN = SERVER_API + "setActionComment";

	public final static String API_PENGYOUQUN_TUPIAN_SINGLE = SERVER_API + "uploadSingleImage";
	public final static String API_PENGYOUQUN_TUPIAN_MULTI = SERVER_API + "uploadMultiImage";
	public final static String API_PENGYOUQUN_FABU = SERVER_API + "createAction";
	public final static String API_PENGYOUQUN_ACTION_DELETE = SERVER_API + "deleteActionTemp";
	public final static String API_PENGYOUQUN_ACTION_COUNT= SERVER_API + "getCommentCount";
	public final static String API_PENGYOUQUN_ACTION= SERVER_API + "getCommentList";

	/**
	 * Image size codes. IMG_RAW is 0 and IMG_USER_BANNER is 10; the others equal the number in
	 * their names.
	 */
	public static final int IMG_RAW = 0;
	public static final int IMG_150 = 150;
	public static final int IMG_USER_BANNER = 10;

	public static final int IMG_80 = 80;
	public static final int IMG_100 = 100;
	public static final int IMG_200 = 200;
	public static final int IMG_50 = 50;

	/****************************** 聊天室 ************************************/
	public final static String API_LIAOTIAN_QINGKONG_FRIEND = SERVER_API + "setFriendChatNoAll";
	/**
	 * Two endpoints, one for friend chats and one for group chats.
	 */
	public final static String API_LIAOTIAN_QINGKONG_GROUP = SERVER_API + "setGroupChatNoAll";

    /****************************** 好友屏蔽 ************************************/
	public final static String API_YIPINGBI_HAOYOU = SERVER_API + "getMsgFriendBlackList";
	/**
	 * Separate from the team block endpoints further down, which use different method names.
	 */
	public final static String API_YONGHU_PINGBI = SERVER_API + "setMsgFriendBlack";

	public final static String API_JIA_HAOYOU = SERVER_API + "requestAddMsgFriend";

	/****************************** 团队好友 ************************************/
	public final static String API_TUANDUI_LIEBIAO = SERVER_API + "getFriendList";
	/**
	 * Team contact and group endpoints.
	 */
	public final static String API_TUANDUI_QUN_LIEBIAO = SERVER_API + "getGroupContactList";
	public final static String API_TUANDUI_QUN_SHANCHU = SERVER_API + "deleteGroupContact";
	public final static String API_TUANDUI_YONGHU_ZILIAO = SERVER_API + "getFriendInfo";
	public final static String API_TUANDUI_CHUANGJIAN = SERVER_API + "makeGroup";

	/**
	 * Listing and setting team blocks use a pair of endpoints.
	 */
	public final static String API_YIPINGBI_TUANDAI_HAOYOU = SERVER_API + "getFriendBlockList";
	public final static String API_TUANDUI_YONGHU_PINGBI = SERVER_API + "setBlockFriend";

	/****************************** 名片 ************************************/
	public final static String API_BEIZHU_SHEZHI = SERVER_API + "setMsgFriendComment";
	/**
	 * Name card endpoints.
	 */
	public final static String API_SHANCHU_PENGYOU = SERVER_API + "removeMyMsgFriend";

	/****************************** 哈哈好友 ************************************/
	public final static String API_HAOYOU_LIEBIAO = SERVER_API + "getMsgFriendList";
	public final static String API_TOUSU_YONGHU = SERVER_API + "setUserReport";
	public final static String API_TONGXUNLU = SERVER_API + "getMemberFromPhoneNums";
    /**
     * Indented differently but built the same way as its neighbours.
     */
    public final static String API_PINGTAI_PINGJIA = SERVER_API + "setPlatformZan";
	/****************************** 好友申请 ************************************/
	public final static String API_HAOYOU_SHENQING_LIEBIAO = SERVER_API + "requestMsgFriendList";
	/**
	 * Listing requests and approving them use separate endpoints.
	 */
	public final static String API_HAOYOU_SHENQING_TONGYI = SERVER_API + "permitAddMsgFriend";

	/**
	 * Broadcasts used to refresh lists or close user pages.
	 */
	public final static String BROADCAST_HAOYOU_LIEBIAO_REFRESH = "com.elvorio.wsy.broadcast.haoyou_liebiao_refresh";
	public final static String BROADCAST_XINPENGYOU_SHENQING = "com.elvorio.wsy.broadcast.xinpengyou_shenqing";
	public final static String BROADCAST_SUCAI_REFRESH = "com.elvorio.wsy.broadcast.sucai_refresh";
	public final static String BROADCAST_YONGHU_HAOYOU_PAGE_CLOSE = "com.elvorio.wsy.broadcast.yonghu_haoyou_page_close";
	public final static String BROADCAST_YONGHU_TUANDUI_PAGE_CLOSE = "com.elvorio.wsy.broadcast.yonghu_tuandui_page_close";

	/****************************** 哈哈群 ************************************/
	public final static String API_QUN_LIEBIAO = SERVER_API + "getGroupList";
	public final static String API_QUN_TOUXIANG = SERVER_API + "uploadGroupIcon";
	public final static String API_HAOYOUQUN_CHUANGJIAN = SERVER_API + "makeMsgGroup";
	/**
	 * Team groups and friend groups add or remove members through separate endpoints.
	 */
	public final static String API_QUN_TUANDUI_CHENGYUAN_TIANJIA = SERVER_API + "addDelGroupUser";
	public final static String API_QUN_HAOYOU_CHENGYUAN_TIANJIA = SERVER_API + "addDelMsgGroupUser";

	public final static String API_TOUSU_QUN = SERVER_API + "setGroupReport";

	/**
	 * Group detail, naming, member list and notice endpoints.
	 */
	public final static String API_QUN_ZILIAO = SERVER_API + "getGroupInfo";
	public final static String API_QUN_MINGCHENG = SERVER_API + "setGroupName";
	public final static String API_QUN_CHENGYUAN_LIEBIAO = SERVER_API + "getGroupMember";
	public final static String API_QUN_GONGGAO = SERVER_API + "setGroupNews";

	/**
	 * Leaving a group and dissolving it are separate calls.
	 */
	public final static String API_QUN_TUICHU = SERVER_API + "outGroup";
	public final static String API_QUN_JIESAN = SERVER_API + "dissolveGroup";

	/****************************** 团贷 ************************************/
	public final static String API_APPDATA_INFO = SERVER_API + "getAppDataInfo";
	/**
	 * These two use a different host and are not built from SERVER_ADDR. redirect_url ends with
	 * its query parameter name, so a target is appended directly as the value.
	 */
	public final static String redirect_url = "http://shop.example/weixinpl/common_shop/jiushop/forward.php?redirect_url=";
	public final static String link_url = "http://shop.example/weixinpl/mshop/";
	/**
	 * Kept as a String rather than an int, so it can be joined into URLs or parameters without
	 * conversion.
	 */
	public final static String platformId = "206";

	/****************************** web ************************************/
	public final static String WEB_LOAD_URL = "web_load_url";
	/**
	 * Web screen extra keys are lowercase strings, unlike the IT_KEY_ values.
	 */
	public final static String WEB_IF_NOHOME = "web_if_nohome";
	public final static String WEB_IF_SHOW_BUTTOM_ALL = "web_if_show_buttom_all";

	/**
	 * Sharing keys for content and picture.
	 */
	public final static String WEB_SHARE_PT_CONTENT = "web_share_pt_content";
	public final static String WEB_SHARE_PT_PICTURE = "web_share_pt_picture";
	public final static String WEB_FROM_PT = "web_from_pt";
	public final static String WEB_TITLE = "web_title";
	/**
	 * Three flags for the top-right area: all of it, text only or picture only.
	 */
	public final static String WEB_IF_HIDE_TOPRIGHT_ALL = "web_if_hide_topright_all";
	public final static String WEB_IF_HIDE_TOPRIGHT_TEXT = "web_if_hide_topright_text";
	public final static String WEB_IF_HIDE_TOPRIGHT_PICTURE = "web_if_hide_topright_picture";

	/**
	 * Keys for data and URL returned after login from a web page.
	 */
	public final static String WEB_LOGINRETURN_DATA = "login_return_data";
	public final static String WEB_LOGINRETURN_URL= "login_return_url";
	/**
	 * Broadcast action sent when the web user changes.
	 */
	public final static String BROADCAST_WEB_CHANGEUSER = "com.elvorio.wsy.broadcast.web_changeuser";
	    /****************************** 平台返回值 ************************************/
	public final static String RESULT_OK = "1";
	/**
	 * Result codes are strings, compared with equals against the "result" field. Only "1" counts
	 * as success; the negative values mark different failures.
	 */
	public final static String RESULT_ERROR_PARAM = "-1";
	public final static String RESULT_ERROR_DONGJIE = "-102";
	public final static String RESULT_ERROR_BUCUNZAI = "-103";
	public final static String RESULT_ERROR_OTHER = "-104";

	/**
	 * The JSON keys for the status code and the message; ChangeLoginPassActivity reads both
	 * through these names.
	 */
	public static final String _STATUS = "result";
	public static final String _MSG = "msg";

	/**
	 * Read once, when the class is first initialized, from the platform's external storage
	 * directory.
	 */
	public static final String ROOT_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
	/**
	 * The leading dot in the cache folder name hides it from file listings.
	 */
	public static final String CACHE_DIR = ROOT_DIR + "/.wsy";
    /**
     * Ends with a separator so a file name can be added directly.
     */
    public static final String DIR_TEMP = CACHE_DIR + "/temp/";
}
