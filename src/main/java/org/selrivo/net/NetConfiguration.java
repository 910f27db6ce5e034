/*
 * Holds the client's fixed network settings and builds server URLs from them. The numeric
 * constants are timeouts, request result codes and message codes passed to the main screen for
 * chat and video-upload events. Every resource helper joins server_resource_url with a path
 * relative to the server. The raw-image and video-thumbnail helpers rewrite the extension after
 * the last dot and return "" for blank or extensionless input. Nothing here holds state except the
 * mutable DEBUGLOG and VERSION_VALUE.
 */
package org.selrivo.net;

import org.selrivo.MyUtil;

public class NetConfiguration {

	public static final String VERSION_NAME = "version";
	/**
	 * Ten seconds in milliseconds; the L suffix makes the product a long.
	 */
	public static final long TIMEOUT = 1000 * 10L; 
	public static final int NET_RESULT_OK = 0;
	public static final int NET_RESULT_ERROR_SERVER = 1;
	public static final int NET_RESULT_ERROR_CONTENT = 2;
	
	/**
	 * Main-screen message codes use the 500 range for chat actions and the 600 range for
	 * video-upload notices.
	 */
	public static final int ShowActionMenu = 501;//打开聊天快捷菜单
	public static final int CloseChatWindow = 502;//关闭聊天窗口
	public static final int PasteRefresh = 500;//粘贴内容用户委托主界面刷新

	public static final int UploadChatVideoStart = 600;//视频上传通知主界面开始上传视频
	public static final int UploadChatVideoProgress = 601;//视频上传进度回调主界面刷新进度
	public static final int UploadChatVideoCancel = 602;//视频上传取消，主界面删除发送聊天队列消息记录
	public static final int UploadChatVideo = 14;//上传视频

	public static final String EMOJI_PATH = "images/large/";
	//服务端HTTP请求根地址
	public static final String server_base_url = "https://app.chatservice.example/YAChatManage/";
	public static final String server_url = "https://app.chatservice.example/";
	public static final String link_url = "https://admin.chatservice.example/weixinpl/mshop/";
	public static final String redirect_url = "https://admin.chatservice.example/weixinpl/common_shop/jiushop/forward.php?redirect_url=";
	//服务端HTTP请求APi根地址
	public static final String server_api_url = server_base_url+"clientAPI/";
	//服务端URL
	public static final String server_api_baseurl = server_base_url+"clientAPI/";
	public static final String YA_LOCK_KEY = "ya_lock_key";
	public static final String YA_SIGN = "ya_sign";
//服务端资源请求根地址
	public static final String server_resource_url = server_base_url+"resources/";
	public static final String server_resource = server_base_url+"resources/";
	//是否显示调试信息
	public static boolean DEBUGLOG = true;
	
	/**
	 * 获取小头像图像
	 * @param targetIdx
	 * @param isGroup
	 * @param refresh
	 * @return
	 */
	public static String getPortraitURL(long targetIdx, int isGroup, boolean refresh,int width,int height){
		// Appended only when refresh is true; otherwise the URL ends in "ts=" with no value.
		long ts = MyUtil.getTodayTimestamp();
		// Group images are bucketed by targetIdx % 1000, e.g. 12345 gives
		// "uploads/group345/group12345.png".
		return isGroup==0? server_resource_url + "uploads/user/" + targetIdx + "/photo.png?ts=" + (refresh? ts:"") :
			server_resource_url + "uploads/group" + targetIdx%1000+"/group"+ targetIdx + ".png?ts=" + (refresh? ts:"");
	}
	
	public static String getImageURL(String path){
		return server_resource_url + path;
	}
	/**
	 * 获取大头像图片
	 * @param targetIdx
	 * @param isGroup
	 * @param refresh
	 * @param width
	 * @param height
	 * @return
	 */
	public static String getLargePortraitURL(long targetIdx, int isGroup, boolean refresh,int width,int height){
		long ts = MyUtil.getTodayTimestamp();
		// Only the user branch differs from getPortraitURL, using photo_raw.png; the group branch
		// builds the same URL.
		return isGroup==0? server_resource_url + "uploads/user/" + targetIdx + "/photo_raw.png?ts=" + (refresh? ts:"") :
			server_resource_url + "uploads/group" + targetIdx%1000+"/group"+ targetIdx + ".png?ts=" + (refresh? ts:"");
	}	

	
	/**
	 * 获取图片地址，宽高均为0时返回原图地址
	 */
	public static String getPhotoURL(String url,int width,int height){
	// Both zero selects the raw copy, e.g. "a/b.png" becomes "a/b_raw.png"; if that path is "" the
	// result is the bare base URL.
	if(width==0&&height==0)
		return server_resource_url + getRawImagePath(url);
	return server_resource_url + url;
}
	/**
	 * 获取原图地址
	 * 返回当前图片的原图地址
	 * @param url
	 * @return
	 */
	public static String getRawImagePath(String url){
		if(url==null||url.trim().length()==0)
			return "";
		int posi = url.lastIndexOf(".");
		// Rejects -1 (no dot) and 0 (a name that starts with its dot, such as ".png").
		if(posi<1)
			return "";
		return url.substring(0, posi)+"_raw"+url.substring(posi);
	}
	
	/**
	 * 获取视频播放地址
	 * @param url
	 * @return
	 */
	public static String getMediaURL(String url){
		return server_resource_url + url;
	}
	
	/**
	 * 获取视频显示预览图
	 * @param url
	 * @param width
	 * @param height
	 * @return
	 */
	public static String getVideoThumbnailURL(String url, int width, int height){
		if(url==null||url.trim().length()==0)
			return "";
		int posi = url.lastIndexOf(".");
		if(posi<1)
			return "";		
		// Swaps the extension, e.g. "v/clip.mp4" becomes "v/clip.jpg".
		String thumb_path = url.substring(0, posi) + ".jpg";

		return server_resource_url + thumb_path;
	}
	
	/**
	 * 获取本地视频文件预览图
	 * @param url
	 * @return
	 */
	public  static String getLocalVideoThumbnail(String url){
		if(url==null||url.trim().length()==0)
				return "";		
				int posi = url.lastIndexOf(".");
				if(posi<1)
					return "";	
				// Same rule as getVideoThumbnailURL but leaves the path local, with no server
				// prefix.
				return  url.substring(0, posi)+".jpg";
	}
	
	/**
	 * 获取绝对路径列表API地址
	 * @param t
	 * @param url
	 * @return
	 */
	public static String getAbsoluteUrl(int t, String url){
		String full_url = "";
		// Only type 1 is handled; any other t returns "".
		switch(t){
		case 1:
			full_url = server_api_baseurl+url;
			break;
		}		
		return full_url;
	}
	
	/*
	 * 设置版本号
	 */
	public static int VERSION_VALUE ;
}
