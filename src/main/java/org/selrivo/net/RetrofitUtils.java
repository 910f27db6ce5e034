/*
 * Builds Retrofit API instances on one shared OkHttp client and runs calls asynchronously. Each
 * result goes to a Handler as a Message whose data Bundle holds type, state and content.
 */
package org.selrivo.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RetrofitUtils {

	//应用服务端API
	public static <T> T createApi(Context ctx, Class<T> cls) {
		// The system property wsy.api_url overrides the configured server URL; Retrofit requires
		// the base URL to end with "/".
		return create(System.getProperty("wsy.api_url", NetConfiguration.server_api_url), cls);
	}

	//微信API
	public static <T> T createWXApi(Class<T> cls) {
		return create(System.getProperty("wsy.wx_api_url", "https://api.weixin.qq.com/"), cls);
	}

	//所有请求共用一个客户端(连接池和线程)
	private static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(NetConfiguration.TIMEOUT, TimeUnit.MILLISECONDS)
			.readTimeout(NetConfiguration.TIMEOUT, TimeUnit.MILLISECONDS)
			.writeTimeout(NetConfiguration.TIMEOUT, TimeUnit.MILLISECONDS)
			.build();

	private static <T> T create(String baseUrl, Class<T> cls) {
		// No converter factory is added, so only built-in return types such as ResponseBody work,
		// and that is what CallUtils declares.
		return new Retrofit.Builder().baseUrl(baseUrl).client(client).build().create(cls);
	}

	//异步请求，结果以Message(type, state, content)发给handler
	public static void Request(Context ctx, final int type, Call<ResponseBody> call, final Handler handler) {
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				String content = "";
				// A non-2xx status, a missing body or a failure to read it reports
				// NET_RESULT_ERROR_SERVER with empty content; only a readable successful body
				// reports NET_RESULT_OK.
				int state = NetConfiguration.NET_RESULT_ERROR_SERVER;
				if (response.isSuccessful() && response.body() != null) {
					try {
						content = response.body().string();
						state = NetConfiguration.NET_RESULT_OK;
					} catch (Exception e) {
						content = "";
					}
				}
				send(handler, type, state, content);
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				send(handler, type, NetConfiguration.NET_RESULT_ERROR_SERVER, "");
			}
		});
	}

	private static void send(Handler handler, int type, int state, String content) {
		// The handler must be non-null; the message is processed on the handler's looper thread.
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putInt("type", type);
		data.putInt("state", state);
		data.putString("content", content);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
