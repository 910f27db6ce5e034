/*
 * Holds app-wide constants as static fields, read without creating an instance: page sizes for
 * paged lists, the database and assets file names, a key prefix with a key built from it, and the
 * action strings used as broadcast names.
 */
package com.elvorio.wsy.items;

public class Macro {
	
	// 分页参数
	public static final int PAGE_SIZE = 20;
	/**
	 * PAGE_FIRST_SIZE is kept apart from PAGE_SIZE (6 against 20), so changing one count leaves
	 * the other unaffected.
	 */
	public static final int PAGE_FIRST_SIZE = 6;

	// 数据库名称
	public static String DB_NAME = "wsy.db";

	// 默认assets数据文件
	public static String ASSETS_NAME = "wsy.db";

	// 更新广播
	public static final String ALIAS_PREFIX = "wsy_";
	/**
	 * Built from ALIAS_PREFIX as "wsy_getui_cid", so editing the prefix also renames this key.
	 */
	public static final String KEY_WSY_GETUI_CID = ALIAS_PREFIX + "getui_cid";

	/**
	 * Each action string must stay distinct from the others, because a broadcast is matched on the
	 * exact string; all but WX_LOGIN sit under the ".action." namespace.
	 */
	public static final String BROADCAST_SUCAI_REFRESH = "com.elvorio.wsy.action.sucai_refresh";
	public static final String BROADCAST_SUCAI_REFRESH_NOW= "com.elvorio.wsy.action.sucai_refresh_now";

	public static final String BROADCAST_XINPENGYOU_SHENQING = "com.elvorio.wsy.action.xinpengyou_shenqing";

	public static final String NewChatMessage = "com.elvorio.wsy.action.NewChatMessage";
	public static final String RedrawChatMessage = "com.elvorio.wsy.action.RedrawChatMessage";
	public static final String RedrawMessageCount = "com.elvorio.wsy.action.RedrawMessageCount";
    public static final String GroupListRefresh = "com.elvorio.wsy.action.GroupListRefresh";
	public static final String ReadMoreChatMessage = "com.elvorio.wsy.action.ReadMoreChatMessage";

    public static final String NewPingtaiMessage = "com.elvorio.wsy.action.NewPingtaiMessage";
    public static final String RedrawPingtaiMessageCount = "com.elvorio.wsy.action.RedrawPingtaiMessageCount";

    public static final String ReloadContacts = "com.elvorio.wsy.action.ReloadContacts";

    public static final String WX_LOGIN = "com.elvorio.wsy.wx.login";
	public static final String LoginSuccess = "com.elvorio.wsy.action.LoginSuccess";

	public static final String FinishActivity = "com.elvorio.wsy.action.FinishActivity";
	public static final String AccountLogout = "com.elvorio.wsy.action.account.logout";

	public static final String DONGJIELOGOUT = "com.elvorio.wsy.action.DongJieLogout";
	public static final String CHANGEPASSWORDLOGOUT = "com.elvorio.wsy.action.ChangePasswordLogout";
	public static final String CHANGEPHONELOGOUT = "com.elvorio.wsy.action.ChangePhoneLogout";

	public static final String ChangeGroupInfo = "com.elvorio.wsy.action.ChangeGroupInfo";

	public static final String ChatSettingClose = "com.elvorio.wsy.action.ChatSettingClose";

	public static final String ShowTabbar = "com.elvorio.wsy.action.ShowTabbar";
    public static final String ShowPingtai = "com.elvorio.wsy.action.ShowPingtai";

	public static final String ForceLogout = "com.elvorio.wsy.action.ForceLogout";

	/**
	 * Private, so these two messages can be reached only from inside this class.
	 */
	private static String NOTICE_WAIT = "正在加载";
	private static String NOTICE_DATABASE_ERROR = "数据库错误。";


}
