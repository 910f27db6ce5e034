/*
 * Lets a logged-in user change the login password and then forces a fresh login. onClick checks
 * the three input fields, hashes the passwords with MD5Util.MD5LC and sends request type 20
 * through RetrofitUtils.Request with the handler as the callback. The handler parses the reply as
 * JSON. On success it stores the new hash in the global user, the database and the preferences,
 * removes web cookies, logs out and closes the screen. Accounts whose stored password equals the
 * hash of their union id get no old-password row, and their stored hash is sent as the old
 * password.
 */
package com.elvorio.wsy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvorio.wsy.items.Macro;
import com.tencent.smtt.sdk.CookieSyncManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.selrivo.MD5Util;
import org.selrivo.MyUtil;
import org.selrivo.db.DBUtil;
import org.selrivo.net.CallUtils;
import org.selrivo.net.NetConfiguration;
import org.selrivo.net.RetrofitUtils;

public class ChangeLoginPassActivity extends UIBaseActivity {

	private Button confirmButton;

	private EditText oldPasswordEditText;

	private EditText newPasswordEditText;
	
	private EditText confirmPasswordEditText;

	private TextView forgetPasswordTextView;
	
	private LinearLayout oldPasswordLL;

	/**
	 * Receives the reply for each request started in onClick, reading "type", "state" and
	 * "content" from the message bundle; only type 20 is handled.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// When mContext is null the message is dropped before any view or toast is touched, so
			// the waiting view is not hidden.
			if (mContext == null) {
				return;
			} else {
				hideWaitingView();
			}
			int type = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");
			String response = msg.getData().getString("content");

			JSONObject jsContentObj = null;
			// 判断返回的内容是否正常
			if (state != NetConfiguration.NET_RESULT_ERROR_SERVER) {
				try {
					jsContentObj = new JSONObject(response);
					if (jsContentObj != null)
						state = NetConfiguration.NET_RESULT_OK;
					else
						state = NetConfiguration.NET_RESULT_ERROR_CONTENT;
				} catch (Exception e) {
					state = NetConfiguration.NET_RESULT_ERROR_CONTENT;
				}
			}

			// 判断是网络错误还是内容错误
			if (state == NetConfiguration.NET_RESULT_ERROR_SERVER) {
				Toast.makeText(mContext, R.string.error_msg_network,
						Toast.LENGTH_SHORT).show();
				return;
			} else if (state == NetConfiguration.NET_RESULT_ERROR_CONTENT) {
				Toast.makeText(mContext, R.string.error_msg_content,
						Toast.LENGTH_SHORT).show();
				return;
			}

			String message;

			switch(type){
			// Matches the request code 20 passed to RetrofitUtils.Request in onClick.
			case 20:
				try {
					String result = jsContentObj.getString(GlobalConst._STATUS);
					// Success means the "result" field equals RESULT_OK; the server's "msg" is
					// shown with a re-login prompt added.
					if (result != null && result.equals(GlobalConst.RESULT_OK)){

						message = jsContentObj.getString(GlobalConst._MSG);
						Toast.makeText(mContext, message + "，请重新登录",
								Toast.LENGTH_SHORT).show();
						
						// The same MD5LC hash that was sent to the server is stored in the user
						// object, the database and the saved password info, so the local copies
						// match the server before logout.
						myglobal.user.setUserPassword(MD5Util.MD5LC(newPasswordEditText.getText().toString()));
						DBUtil.updateUserPass(mContext, myglobal.user.getUserIdx(), myglobal.user.getUserPassword());
						MyUtil.saveUserPasswordInfo(mContext);
						
						// The sync manager instance is created before all cookies are removed from
						// the platform CookieManager; the saved password is then cleared and
						// processLogout runs before the screen closes.
						CookieSyncManager.createInstance(mContext);
						CookieManager.getInstance().removeAllCookie();
						
						MyUtil.clearUserPassword(mContext);
						MyUtil.processLogout(mContext);
						
						finish();
					}
					else{
						// On any other result the server's message is shown and the screen stays
						// open for another attempt.
						message = jsContentObj.getString(GlobalConst._MSG);
						Toast.makeText(mContext, message,
								Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					// A missing "result" or "msg" key lands here.
					Toast.makeText(mContext, R.string.error_msg_content,
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
					return;
				}
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changelogin_pass);

		findViewById(R.id.btnBack).setOnClickListener(this);
		((TextView) findViewById(R.id.tvTitle))
				.setText(R.string.label_xiugai_denglu_miam);

		oldPasswordEditText = findViewById(R.id.activity_old_password_et);
		newPasswordEditText = findViewById(R.id.activity_new_password_et);
		confirmPasswordEditText = findViewById(R.id.activity_new_password_confirm_et);

		confirmButton = findViewById(R.id.activity__confirm_bt);
		confirmButton.setOnClickListener(this);

		forgetPasswordTextView = findViewById(R.id.activity_forget_password_tv);
		forgetPasswordTextView.setOnClickListener(this);

		// The progress section is kept hidden until a request is sent and brought to the front so
		// it covers the form when shown.
		waitingBox = findViewById(R.id.section_progress);
		waitingBox.bringToFront();
		waitingBox.setVisibility(View.GONE);

	    oldPasswordLL = findViewById(R.id.ll_old_password);
		// For accounts whose stored password equals MD5LC of the union id, the old-password row
		// and forgot link are hidden, and the field is filled with the stored hash so the empty
		// check in onClick passes.
		if (MD5Util.MD5LC(myglobal.user.getUnionId()).equals(myglobal.user.getUserPassword())){
			oldPasswordLL.setVisibility(View.GONE);
			forgetPasswordTextView.setVisibility(View.GONE);
			oldPasswordEditText.setText(myglobal.user.getUserPassword());
		}

	}

	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {

		// The confirm checks run in order and only the first failure shows a toast. For example, a
		// new password "abc12" with a matching confirmation passes the match check but fails the
		// length check, since 5 < 6.
		switch (v.getId()) {
		case R.id.activity__confirm_bt:
			
			if (oldPasswordEditText.getText().toString().length() == 0){
				shortToast(mContext, getString(R.string.label_input_oldpassword));
			}
			else if (newPasswordEditText.getText().toString().length() == 0) 
				shortToast(mContext, getString(R.string.label_input_newpassword));
			else if (confirmPasswordEditText.getText().toString().length() == 0) 
				shortToast(mContext, getString(R.string.label_input_confirmpassword));
			else if (newPasswordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString()) == false) 
				shortToast(mContext, getString(R.string.label_errorinput_passowrd));
			else if (newPasswordEditText.getText().toString().length()<6)
				shortToast(mContext, getString(R.string.msg_min_password));
			else {
				// The soft keyboard is closed before the request is sent.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);

				// In the union-id case the stored hash is sent unchanged as the old password;
				// otherwise the typed old password is hashed. Both branches send the token, the
				// new hash and the secure preference stored under KEY_WSY_GETUI_CID.
				if (MD5Util.MD5LC(myglobal.user.getUnionId()).equals(myglobal.user.getUserPassword())){
					CallUtils.changeUserPass changeUserPassApi = RetrofitUtils.createApi(this, CallUtils.changeUserPass.class);
					RetrofitUtils.Request(mContext, 20, 
							changeUserPassApi.getCall(myglobal.user.getUserToken(), myglobal.user.getUserPassword(), MD5Util.MD5LC(newPasswordEditText.getText().toString()), 
									MyUtil.readSecurePrefer(mContext, Macro.KEY_WSY_GETUI_CID)), handler);
				}
				else{
					CallUtils.changeUserPass changeUserPassApi = RetrofitUtils.createApi(this, CallUtils.changeUserPass.class);
					RetrofitUtils.Request(mContext, 20, 
							changeUserPassApi.getCall(myglobal.user.getUserToken(),MD5Util.MD5LC(oldPasswordEditText.getText().toString()), MD5Util.MD5LC(newPasswordEditText.getText().toString()), 
									MyUtil.readSecurePrefer(mContext, Macro.KEY_WSY_GETUI_CID)), handler);
				}
				// The waiting view is shown after the request is queued; the handler hides it when
				// a reply arrives.
				showWaitingView();
			}
			break;

		case R.id.activity_forget_password_tv:
			// 忘记密码
			Intent it = new Intent(this, ForgetPasswordActivity.class);
			// Request code 1 is what onActivityResult checks.
			startActivityForResult(it, 1);
			break;

		case R.id.btnBack:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
			finish();
			break;

		default:
			break;

		}
	}

	/**
	 * Only request 1 returning result code 1 closes this screen; any other result leaves it open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case 1:
					finish();
				break;
			}
			break;

		default:
			break;
		}
	}
}
