/*
 * Declares the Retrofit endpoints as one nested interface per call, each with a getCall method.
 * All but wxLogin post form-encoded fields to paths relative to the base URL of the Retrofit
 * instance that creates them. wxLogin issues a GET with query parameters. Every call returns the
 * raw ResponseBody, which RetrofitUtils.Request turns into text.
 */
package org.selrivo.net;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CallUtils {

	//获取应用配置数据
	public interface getAppDataInfo {
		@FormUrlEncoded
		@POST("getAppDataInfo")
		Call<ResponseBody> getCall(@Field("platformId") String platformId);
	}

	//密码登录
	public interface loginUser {
		@FormUrlEncoded
		@POST("loginUser")
		Call<ResponseBody> getCall(@Field("userPhone") String userPhone, @Field("userPass") String userPass,
				@Field("clientId") String clientId, @Field("platformId") String platformId);
	}

	//短信登录
	public interface smsLoginUser {
		@FormUrlEncoded
		@POST("smsLoginUser")
		Call<ResponseBody> getCall(@Field("userPhone") String userPhone, @Field("smsCode") String smsCode,
				@Field("smsId") String smsId, @Field("clientId") String clientId, @Field("platformId") String platformId);
	}

	//发送短信验证码
	public interface sendSMS {
		/**
		 * The map's entries are added as extra form fields; Retrofit rejects a null key or value
		 * with IllegalArgumentException.
		 */
		@FormUrlEncoded
		@POST("sendSMS")
		Call<ResponseBody> getCall(@Field("userPhone") String userPhone, @Field("platformId") String platformId,
				@FieldMap Map<String, String> map);
	}

	//获取图片验证码
	public interface getImageValidateCode {
		@FormUrlEncoded
		@POST("getImageValidateCode")
		Call<ResponseBody> getCall(@Field("userPhone") String userPhone, @Field("platformId") String platformId,
				@Field("sendType") String sendType);
	}

	//校验图片验证码
	public interface imageCodeValidate {
		@FormUrlEncoded
		@POST("imageCodeValidate")
		Call<ResponseBody> getCall(@Field("userPhone") String userPhone, @Field("code") String code,
				@Field("platformId") String platformId, @Field("sendType") String sendType);
	}

	//修改登录密码
	public interface changeUserPass {
		@FormUrlEncoded
		@POST("changeUserPass")
		Call<ResponseBody> getCall(@Field("userToken") String userToken, @Field("oldPass") String oldPass,
				@Field("newPass") String newPass, @Field("clientId") String clientId);
	}

	//微信登录
	public interface weixinLogin {
		@FormUrlEncoded
		@POST("weixinLogin")
		Call<ResponseBody> getCall(@Field("unionid") String unionid, @Field("clientId") String clientId,
				@Field("platformId") String platformId);
	}

	//微信授权码换取access_token
	public interface wxLogin {
		@GET("sns/oauth2/access_token")
		Call<ResponseBody> getCall(@Query("appid") String appid, @Query("secret") String secret,
				@Query("code") String code, @Query("grant_type") String grant_type);
	}
}
