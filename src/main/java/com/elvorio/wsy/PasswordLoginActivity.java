/*
 * Drives a phone-and-password login screen with three more ways in: picking a saved account from a
 * drop-down list, an offline check against the local database, and a WX authorization. Clicks and
 * text edits start Retrofit requests, and each reply comes back to the one shared handler tagged
 * with a command code: 17 reloads app configuration, 18 is a password login, -1 exchanges a WX
 * code, and 90 is a WX account login. A successful login saves the user, sets the login flag and
 * posts a 200 ms delayed jump to MainActivity. Two local broadcast receivers are used: one
 * finishes the screen when any login succeeds, and the other picks up the WX authorization result.
 */
package com.elvorio.wsy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvorio.wsy.items.Macro;
import com.elvorio.wsy.items.UserItem;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.selrivo.MD5Util;
import org.selrivo.MyGlobal;
import org.selrivo.MyUtil;
import org.selrivo.db.DBUtil;
import org.selrivo.imageview.round.RoundedImageView;
import org.selrivo.net.CallUtils;
import org.selrivo.net.NetConfiguration;
import org.selrivo.net.RetrofitUtils;

/**
 * Serves as the click listener for every button and as the text watcher for both input fields.
 */
public class PasswordLoginActivity extends UIBaseActivity implements TextWatcher
{
	/**
	 * True while the password field shows plain text; the eye icon toggles it.
	 */
	private boolean ifShow = false;
	boolean save_flag = true;
	private LinearLayout successLL,netFaileLL;
	private Button refreshBT;
	private Button loginButton;
	EditText etUser,etPass;//用户名,密码
	private TextView msgLogin;//短信登陆
	RoundedImageView iv_photo;
	boolean isFinish = false;
	MyBroadcastReceiver myReceiver;
	/**
	 * Sent unchanged as the password when ifInput is false, so a saved account can log in without
	 * the user retyping.
	 */
	private String firstPassword;//上次存入的密码
	private ImageView ifHidePasswordImageView;
	private ImageView clearImageView;
	private ImageView clearUserNameImageView;
	MyListAdapter adapter = null;
	ListView lvList = null;
	TextView tvForgetPass;
	ArrayList<UserItem> arrUsers;
	/**
	 * Tracks whether the saved-account list is expanded, so the arrow icon and list visibility
	 * stay in step.
	 */
	boolean showAccountLog = false;
	/**
	 * False only while the saved-password placeholder fills etPass; the first edit in either field
	 * clears the placeholder and sets this back to true.
	 */
	private boolean ifInput = true;
	ImageView ivAccountLog;
	private TextView UserPrivacyProtocolTV;
	private LinearLayout otherLogin;
	private ImageView wxLoginIV;
	/**
	 * Kept from the code-exchange reply (cmd -1) so that a later 40005 reply to cmd 90 can pass it
	 * on to the bind-phone screen.
	 */
	private String unionid;
	private WXLoginBroadcastReceiver wxLoginReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_login);

		// init must run before initData, because initData uses lvList and ivAccountLog, which init
		// looks up.
		init();
		initReceiver();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The WX receiver lives only from onStart to onStop, so an authorization result is handled
		// only while this screen is visible.
		registerWXLoginReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unRegisterWXLoginReceiver();
	}

	private void registerWXLoginReceiver() {
		// The receiver instance is reused across start/stop cycles, so register and unregister
		// always act on the same object.
		if (wxLoginReceiver == null) {
			wxLoginReceiver = new WXLoginBroadcastReceiver();
		}

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Macro.WX_LOGIN);
		LocalBroadcastManager.getInstance(mContext).registerReceiver(wxLoginReceiver, myIntentFilter);
	}

	private void unRegisterWXLoginReceiver() {
		if (wxLoginReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(wxLoginReceiver);
		}
	}

	public class WXLoginBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || intent.getAction() == null || mContext == null) {
				return;
			}

			// Exchanges the authorization code from the intent's "code" extra for a token, using
			// the app ID, the secret and the "authorization_code" grant type; the reply reaches
			// the handler as cmd -1.
			if (intent.getAction().equals(Macro.WX_LOGIN)) {
				CallUtils.wxLogin wxLogin = RetrofitUtils.createWXApi(CallUtils.wxLogin.class);
				RetrofitUtils.Request(mContext, -1, wxLogin.getCall(MyUtil.getWXAppID(PasswordLoginActivity.this),
						MyUtil.getWXSECRET(PasswordLoginActivity.this),intent.getStringExtra("code"), "authorization_code"), handler);
			}
		}
	}

	@Override
	protected void onDestroy() {
		if(myReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// call_type 1 with no live main activity means leaving would strand the user, so
		// MainActivity is started before this screen finishes.
		if(getIntent().getIntExtra("call_type", 0) == 1 && myglobal.mainActivity == null) {
			Intent it = new Intent(this, MainActivity.class);
			startActivity(it);
		}
		finish();
	}

	/**
	 * Closes this screen whenever a LoginSuccess broadcast arrives, including one this class sends
	 * itself from gotoDBLogin.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if( intent == null || intent.getAction() == null){
				return;
			}
			if (intent.getAction().equals(Macro.LoginSuccess)) {
				PasswordLoginActivity.this.finish();
			}
		}
	}

	private void init()
	{
		successLL = findViewById(R.id.ll_success);
		netFaileLL = findViewById(R.id.ll_no_network);
		refreshBT = findViewById(R.id.btnRefresh);
		refreshBT.setOnClickListener(this);

		// Shows the form only if the app data loaded at startup; otherwise shows the no-network
		// panel, whose refresh button retries the load as cmd 17.
		if(MyGlobal.IF_SUSSCEE_INIT)
		{
			successLL.setVisibility(View.VISIBLE);
			netFaileLL.setVisibility(View.GONE);
		}
		else
		{
			successLL.setVisibility(View.GONE);
			netFaileLL.setVisibility(View.VISIBLE);
		}
		msgLogin = findViewById(R.id.tv_msg_login);
		msgLogin.setOnClickListener(this);
		ifHidePasswordImageView = findViewById(R.id.passwrod_ifhide);
		ifHidePasswordImageView.setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);

		// The register shortcut is set to INVISIBLE rather than GONE when registration is closed,
		// so it keeps its space in the title bar.
		if(MyGlobal.HAVE_REGISTER)
		{
			findViewById(R.id.loOption).setOnClickListener(this);
			findViewById(R.id.loOption).setVisibility(View.VISIBLE);
			findViewById(R.id.ivIconRight).setVisibility(View.GONE);
			findViewById(R.id.tvRight).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.tvRight)).setText(getString(R.string.label_zhuce));
		}
		else
		{
			findViewById(R.id.loOption).setVisibility(View.INVISIBLE);
		}

		((TextView)findViewById(R.id.tvTitle)).setText(getString(R.string.label_denglu));

		clearImageView = findViewById(R.id.passwrod_ivItemDelete);
		clearImageView.setOnClickListener(this);
		clearUserNameImageView = findViewById(R.id.phone_ivItemDelete);
		clearUserNameImageView.setOnClickListener(this);

		tvForgetPass = findViewById(R.id.tvForgetPass);
		tvForgetPass.setOnClickListener(this);

		loginButton = findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(this);

		iv_photo = findViewById(R.id.iv_photo);

		etUser = findViewById(R.id.etPhone);
		etUser.addTextChangedListener(this);
		etPass = findViewById(R.id.etPass);

		etUser.setText(myglobal.user.getUserPhone());

		// a saved password is shown as a placeholder text
		if(!MyUtil.isEmpty(myglobal.user.getUserPassword())){
			etPass.setText("';1,./");
			ifInput = false;
		}

		if(etPass.getText().toString().length()>0)
			clearImageView.setVisibility(View.VISIBLE);
		else
			clearImageView.setVisibility(View.GONE);

		firstPassword = myglobal.user.getUserPassword();

		// The watcher is attached only after the placeholder is set, so that setText does not fire
		// onTextChanged and clear it straight away.
		etPass.addTextChangedListener(this);

		// Brought to the front so the progress overlay covers the form while a request runs.
		waitingBox = findViewById(R.id.section_progress); waitingBox.bringToFront();
		waitingBox.setVisibility(View.GONE);

		ivAccountLog = findViewById(R.id.ivAccountLog);
		ivAccountLog.setOnClickListener(this);
		lvList = findViewById(R.id.lvList);

		findViewById(R.id.llMainArea).setOnClickListener(this);

		UserPrivacyProtocolTV = findViewById(R.id.tv_user_privacy_protocol);
		UserPrivacyProtocolTV.setOnClickListener(this);

		otherLogin = findViewById(R.id.ll_other_login);
		wxLoginIV = findViewById(R.id.iv_wxlogin);
		wxLoginIV.setOnClickListener(this);

		if (MyGlobal.isShowWXLogin) {
			otherLogin.setVisibility(View.VISIBLE);
		} else {
			otherLogin.setVisibility(View.GONE);
		}

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Both fields share this watcher, so the first edit to either one drops the placeholder
		// password. ifInput is set true before setText("") so that the nested onTextChanged call
		// does not recurse again.
		if(!ifInput){
			ifInput = true;
			etPass.setText("");
		}
		ifInput = true;

		if(etPass.length() == 0)
			clearImageView.setVisibility(View.GONE);
		else
			clearImageView.setVisibility(View.VISIBLE);

		if(etUser.length() == 0)
			clearUserNameImageView.setVisibility(View.GONE);
		else
			clearUserNameImageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Caches the row's child views on the row itself, so recycled rows skip findViewById.
	 */
	public class ViewHolder
	{
		RoundedImageView ivItemIcon;
		TextView tvItemName;
		ImageView ivItemDelete;
		public ViewHolder()
		{
			ivItemIcon = null;
			tvItemName = null;
			ivItemDelete = null;
		}
	}

	public class MyListAdapter extends BaseAdapter
	{
		public MyListAdapter(Context context){
		}

		/**
		 * Every count and lookup reads the activity's arrUsers directly, so edits to that list
		 * show up after notifyDataSetChanged.
		 */
		public int getCount()
		{
			return arrUsers.size();
		}

		public Object getItem(int position)
		{
			return arrUsers.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			// For a position past the end of the list, the convertView passed in is returned as it
			// was.
			if(position < arrUsers.size())
			{
				View v = convertView;
				ViewHolder vh;
				if (v == null)
				{
					LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.account_login_item, null);

					vh = new ViewHolder();
					vh.ivItemIcon = v.findViewById(R.id.ivItemIcon);
					vh.tvItemName = v.findViewById(R.id.tvItemName);
					vh.ivItemDelete = v.findViewById(R.id.ivItemDelete);
					v.setTag(vh);
				}
				else
				{
					vh = (ViewHolder) v.getTag();
				}

				final UserItem item = arrUsers.get(position);
				if(item != null)
				{
					vh.tvItemName.setText(item.getUserPhone());
					String url = UtilsMe.getUserImg(item.getUserIdx(), false);
					showImageByLoader(url, vh.ivItemIcon, optionsPortrait, 0);

					// The item travels on the delete icon's tag, so the listener reads the row's
					// current account even after the row view has been recycled for another
					// position.
					vh.ivItemDelete.setTag(item);
					vh.ivItemDelete.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							final UserItem item = (UserItem) v.getTag();
							MyUtil.showQuestionView(mContext, getString(R.string.label_shanchu_zhanghao),
									getString(R.string.msg_ni_queding_shangchu_zhanghao)+item.getUserPhone()+ "？",
									getString(R.string.label_shanchu), getString(R.string.label_quxiao),
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Removes the account from the database, then from the
									// in-memory list, then refreshes the view. When the last one
									// is removed, the list collapses and the arrow icon resets.
									DBUtil.deleteUser(mContext, item);
									arrUsers.remove(item);
									adapter.notifyDataSetChanged();
									if(arrUsers.size() == 0) {
										showAccountLog = false;
										ivAccountLog.setImageResource(R.drawable.icon_login_opt);
										lvList.setVisibility(View.GONE);
									}
								}
							}, null);
						}
					});
				}
				convertView = v;
			}
			return convertView;
		}
	}

	void initReceiver()
	{
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Macro.LoginSuccess);
		myReceiver = new MyBroadcastReceiver();
		LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver, myIntentFilter);
	}

	void initData()
	{
		// When isStartNewVersion is 2, saved accounts are not read, and the list starts empty.
		if(MyGlobal.isStartNewVersion != 2)
			arrUsers = DBUtil.readUserList(mContext);
		if(arrUsers == null)
			arrUsers = new ArrayList<UserItem>();

		adapter = new MyListAdapter(mContext);
		lvList.setAdapter(adapter);

		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if(position < arrUsers.size())
				{
					UserItem item = arrUsers.get(position);
					etUser.setText(item.getUserPhone());
					// A tap logs in at once with the stored credentials: online as cmd 18, or
					// offline through gotoDBLogin. The button stays disabled until the handler
					// replies.
					loginButton.setEnabled(false);
					if(MyUtil.canConnect(mContext, false))
					{
						CallUtils.loginUser loginUser = RetrofitUtils.createApi(PasswordLoginActivity.this, CallUtils.loginUser.class);
						RetrofitUtils.Request(mContext, 18, loginUser.getCall(item.getUserPhone(), item.getUserPassword(), MyUtil.readSecurePrefer(mContext, Macro.KEY_WSY_GETUI_CID),
								"41"),handler);
						showWaitingView();
					}
					else{
						gotoDBLogin();
					}

					showAccountLog = false;
					ivAccountLog.setImageResource(R.drawable.icon_arrow_down);
					lvList.setVisibility(View.GONE);
				}
			}
		});

		// The list is sized to fit its rows and capped at the screen height minus a fixed 107 dp
		// and 20 px. For example, at density 2 on a 1920 px screen, 3 accounts need 3×110=330 px,
		// which is used as is, while 40 accounts need 4400 px, which is capped to 1920−214−20=1686
		// px.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)lvList.getLayoutParams();
		if(lp != null)
		{
			lp.width = myglobal.SCR_WIDTH;
			int listHeight = arrUsers.size() * MyUtil.convertDipToPixels(mContext, 55);
			int maxHeight = (myglobal.SCR_HEIGHT - MyUtil.convertDipToPixels(mContext, 50+48+9)-20);
			if(listHeight > maxHeight) listHeight = maxHeight;
			lp.height = listHeight;
			lvList.setLayoutParams(lp);
		}
	}

	void gotoDBLogin()
	{
		// Checks the typed phone and password text against the local user table; no network is
		// used.
		UserItem userItem = DBUtil.getUserInfo(mContext, etUser.getText().toString(), etPass.getText().toString());
		if(userItem != null)
		{
			myglobal.user = userItem;
			MyUtil.saveUserInfo(mContext);

			if(!save_flag) { MyUtil.clearUserPassword(mContext); }
			// Other screens listening for LoginSuccess are told at once, and the jump to
			// MainActivity follows 200 ms later.
			Intent theIntent = new Intent(Macro.LoginSuccess);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(theIntent);

			UtilsMe.setIsLogin(mContext, true);
			new Handler().postDelayed(new Runnable() {@Override public void run() {goMainActivity();}}, 200);
		}
		else
		{
			loginButton.setEnabled(true);
			Toast.makeText(mContext, R.string.error_msg_network, Toast.LENGTH_SHORT).show();
		}
	}

	void goMainActivity()
	{
		Intent it = new Intent(mContext, MainActivity.class);
		// Passes on any return URL and data given to this screen, so MainActivity can resume where
		// login was requested.
		it.putExtra(GlobalConst.WEB_LOGINRETURN_URL, getIntent().getStringExtra(GlobalConst.WEB_LOGINRETURN_URL));
		it.putExtra(GlobalConst.WEB_LOGINRETURN_DATA, getIntent().getStringExtra(GlobalConst.WEB_LOGINRETURN_DATA));
		startActivity(it);
		// Result code 1 is the value that onActivityResult here treats as "login done, close".
		setResult(1);
		finish();
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.btnBack:
				if(getIntent().getIntExtra("call_type", 0) == 1) {
					if(myglobal.mainActivity == null){
						Intent it = new Intent(PasswordLoginActivity.this, MainActivity.class);
						startActivity(it);
					}
				}
				finish();
				break;
			case R.id.btnRefresh:
			{
				CallUtils.getAppDataInfo getAppDataInfo = RetrofitUtils.createApi(this, CallUtils.getAppDataInfo.class);
				RetrofitUtils.Request(mContext, 17, getAppDataInfo.getCall("41"),handler);
				showWaitingView();
				break;
			}
			case R.id.btnLogin:
				// Checks run in a fixed order: empty phone, then phone format, then empty
				// password. Only the first failure is reported.
				if(MyUtil.isEmpty(etUser.getText().toString())){
					Toast.makeText(mContext, getString(R.string.msg_qingshuru_shoujihaoma),Toast.LENGTH_SHORT).show();
				}else if(!MyUtil.isMobile(etUser.getText().toString())){
					Toast.makeText(mContext, getString(R.string.msg_shoujihaoma_buzhengque),Toast.LENGTH_SHORT).show();
				}else if(MyUtil.isEmpty(etPass.getText().toString())){
					Toast.makeText(mContext, getString(R.string.msg_qingshuru_mima),Toast.LENGTH_SHORT).show();
				}
				else
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),0);

					loginButton.setEnabled(false);
					// Typed text is sent as a lowercase MD5 hash; the saved value, used while the
					// placeholder is shown, is sent unchanged.
					String password = ifInput ? MD5Util.MD5LC(etPass.getText().toString()) : firstPassword;

					CallUtils.loginUser loginUser = RetrofitUtils.createApi(this, CallUtils.loginUser.class);
					RetrofitUtils.Request(mContext, 18, loginUser.getCall(etUser.getText().toString(), password, MyUtil.readSecurePrefer(mContext, Macro.KEY_WSY_GETUI_CID),
							"41"),handler);
					showWaitingView();
				}
				break;
			case R.id.tvForgetPass:
				Intent it = new Intent(mContext, findPassActivity.class);
				it.putExtra("pwd", 1);
				startActivity(it);
				break;
			case R.id.tv_msg_login://短信登陆
				Intent intent = new Intent(PasswordLoginActivity.this,MsgLgoinActivity.class);
				//forResult表示要求Activity2返回数据给Activity1，第二个参数是请求代码(唯一的整数数据)
				startActivityForResult(intent, 1);
				break;
			case R.id.passwrod_ifhide:
				// The placeholder is cleared before visibility is toggled, so it is never shown as
				// plain text; the clear also fires onTextChanged, which sets ifInput true.
				if(etPass.getText().toString().length()>0 & !ifInput){
					etPass.setText("");
				}
				if(ifShow)
				{
					ifShow = false;
					etPass.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD );
					ifHidePasswordImageView.setImageDrawable(getResources().getDrawable(R.drawable.eye_hide_password));
				}
				else
				{
					ifShow = true;
					etPass.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
					ifHidePasswordImageView.setImageDrawable(getResources().getDrawable(R.drawable.eye_show_password));
				}
				break;
			case R.id.passwrod_ivItemDelete:
				// Clearing fires onTextChanged, which sets ifInput true, so the next login hashes
				// whatever is typed.
				etPass.setText("");
				clearImageView.setVisibility(View.GONE);
				break;
			case R.id.phone_ivItemDelete:
				etUser.setText("");
				clearUserNameImageView.setVisibility(View.GONE);
				break;
			case R.id.loOption:
				Intent intent1 = new Intent(PasswordLoginActivity.this,registerActivity1.class);
				//forResult表示要求Activity2返回数据给Activity1，第二个参数是请求代码(唯一的整数数据)
				startActivityForResult(intent1, 2);
				break;
			case R.id.ivAccountLog:
				// With no saved accounts, the arrow does nothing and the list stays hidden.
				if(arrUsers.size() == 0)
					break;
				showAccountLog = !showAccountLog;
				if(showAccountLog)
				{
					ivAccountLog.setImageResource(R.drawable.icon_arrow_up);
					lvList.setVisibility(View.VISIBLE);
				}
				else
				{
					ivAccountLog.setImageResource(R.drawable.icon_arrow_down);
					lvList.setVisibility(View.GONE);
				}
				break;
			// A tap anywhere on the main area collapses the account list.
			case R.id.llMainArea:
				showAccountLog = false;
				ivAccountLog.setImageResource(R.drawable.icon_arrow_down);
				lvList.setVisibility(View.GONE);
				break;
			case R.id.tv_user_privacy_protocol:
				Intent toPrivacy = new Intent(mContext, webviewActivity.class);
				String privacyPath = "http://app.example:80/YAChatManage/clientAPI/privacyHtml5?&platformId=41";
				toPrivacy.putExtra(GlobalConst.WEB_LOAD_URL, privacyPath);
				toPrivacy.putExtra(GlobalConst.WEB_IF_HIDE_TOPRIGHT_ALL, true);
				startActivity(toPrivacy);
				break;
			case R.id.iv_wxlogin:
				// Sends the authorization request; the result comes back later through the
				// WX_LOGIN local broadcast, which WXLoginBroadcastReceiver handles.
				IWXAPI api = WXAPIFactory.createWXAPI(this, MyUtil.getWXAppID(this), true);
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				api.sendReq(req);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is SMS login and request 2 is registration; either one returning result 1
		// means the user is logged in, so this screen closes.
		switch (requestCode){
			case 1:
				switch (resultCode){
					case 1:
						finish();
						break;
				}
				break;
			case 2:
				switch (resultCode){
					case 1:
						finish();
						break;
				}
				break;
		}
	}

	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Runs on the main thread for every reply. It re-enables the login button and hides
			// the progress overlay before any checks.
			loginButton.setEnabled(true);

			if(mContext == null)   //可能activity已经销毁，messageQueue依然能够接收到刚刚没有回应的handler请求
				return;

			hideWaitingView();

			int cmd = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");
			int ret = state;//0表示获取数据，1表示网络请求不成功，2表示服务器数据不正确
			String content = msg.getData().getString("content");
			JSONObject jsContentObj = null;

			// A reply not marked as a server error counts as OK only if its content parses as
			// JSON; anything that fails to parse becomes a content error.
			if(state != NetConfiguration.NET_RESULT_ERROR_SERVER)
			{
				ret = NetConfiguration.NET_RESULT_ERROR_CONTENT;
				try {
					jsContentObj = new JSONObject(content);
					if(jsContentObj != null) ret = NetConfiguration.NET_RESULT_OK;
				}catch (Exception e) {}
			}

			// For cmd 17, an empty reply still counts as OK when app data was cached earlier, so
			// case 17 can fall back to that cache.
			if(cmd == 17 && MyUtil.isEmpty(content) && !MyUtil.isEmpty(UtilsMe.getAppData(mContext)))
				ret = NetConfiguration.NET_RESULT_OK;//没有取到应用数据时，case 17使用保存的应用数据

			if(ret == NetConfiguration.NET_RESULT_ERROR_SERVER)
			{
				Toast.makeText(mContext, R.string.error_msg_network, Toast.LENGTH_SHORT).show();
				return;
			}
			else if(ret == NetConfiguration.NET_RESULT_ERROR_CONTENT)
			{
				Toast.makeText(mContext, R.string.error_msg_content, Toast.LENGTH_SHORT).show();
				return;
			}

			switch(cmd)
			{
				case 18:
					try {
						String loginRet = jsContentObj.getString("result");
						// This reply carries result as a string; only "1" counts as success, and
						// any other value shows the server's msg text.
						if (loginRet != null && loginRet.equals("1"))
						{
							//清除mainTab和app启动数据的缓存
							MyUtil.clearUserPassword(mContext);
							MyUtil.processLogoutWithoutLogin(mContext);
							myglobal.user.setPropertys(jsContentObj.getJSONObject("userInfo"));
							myglobal.pingtaiNewCount = UtilsMe.getPinTaiMsgCount(mContext, myglobal.user.getUserIdx());
							myglobal.user.setUserPassword(MyUtil.getStringFromObj(jsContentObj.getJSONObject("userInfo").get("userPass")));
							MyUtil.saveUserInfo(mContext);
							if(!save_flag) MyUtil.clearUserPassword(mContext);
							DBUtil.updateUser(mContext, myglobal.user, save_flag);

							UtilsMe.setIsLogin(mContext, true);
							Utils.hideKeyboard(mContext, etUser);//收起软键盘
							Utils.hideKeyboard(mContext, etPass);

							// Do-not-disturb mode is stored as the inverse of the server's
							// isRemindMaterialMessage flag.
							MyUtil.putBooleanPreferences(mContext, "notDisturbMode", !jsContentObj.getJSONObject("userInfo").getBoolean("isRemindMaterialMessage"));

							// The 200 ms delay runs on this handler's own looper before switching
							// screens.
							postDelayed(new Runnable(){
								@Override
								public void run() {
									goMainActivity();   //跳转
								}
							}, 200);
						}
						else {
							String message = jsContentObj.getString("msg");
							Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
						}
					}catch (JSONException e) {
						Toast.makeText(mContext, R.string.error_msg_content, Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
					break;

				case 17:
					JSONObject jsonParam = null;
					try
					{
						successLL.setVisibility(View.VISIBLE);
						netFaileLL.setVisibility(View.GONE);

						// Falling back to the cached data marks initialization as failed
						// (IF_SUSSCEE_INIT=false), while fresh data is cached and marks it as
						// done.
						if(MyUtil.isEmpty(content))
						{
							content = UtilsMe.getAppData(mContext);
							MyGlobal.IF_SUSSCEE_INIT = false;
						}
						else
						{
							UtilsMe.setAppData(mContext, content);
							MyGlobal.IF_SUSSCEE_INIT = true;
						}

						// Any missing key throws and lands in the catch below. Globals read before
						// the failing key keep their new values, and the later ones keep their old
						// values.
						jsonParam = new JSONObject(content);
						MyGlobal.appDataInfo = jsonParam.getJSONObject("splashInfo");
						MyGlobal.mainLinkInfo = jsonParam.getJSONObject("menuInfo");
						MyGlobal.isShowOpenTutor = jsonParam.getBoolean("isShowOpenTutor");
						MyGlobal.HAVE_REGISTER = MyGlobal.appDataInfo.getBoolean("openRegistration");

						// Repeats the register-shortcut setup from init, since the fresh
						// configuration may open or close registration.
						if(MyGlobal.HAVE_REGISTER)
						{
							findViewById(R.id.loOption).setOnClickListener(PasswordLoginActivity.this);
							findViewById(R.id.loOption).setVisibility(View.VISIBLE);
							findViewById(R.id.ivIconRight).setVisibility(View.GONE);
							findViewById(R.id.tvRight).setVisibility(View.VISIBLE);
							((TextView)findViewById(R.id.tvRight)).setText(getString(R.string.label_zhuce));
						}
						else
						{
							findViewById(R.id.loOption).setVisibility(View.INVISIBLE);
						}
						MyGlobal.HAVE_SMSVERIFICATE=jsonParam.getJSONObject("smsConfig").getBoolean("isOpenImgValidation");
						MyGlobal.SMS_SEND_TIME=jsonParam.getJSONObject("smsConfig");

						MyGlobal.isShowWXLogin = jsonParam.getBoolean("isOpenWeixinLogin");
						if (MyGlobal.isShowWXLogin) {
							otherLogin.setVisibility(View.VISIBLE);
						} else {
							otherLogin.setVisibility(View.GONE);
						}
					}
					catch(Exception e){
						e.printStackTrace();
					}
					break;

				case -1:
					if (ret == NetConfiguration.NET_RESULT_OK) {
						try {
							// The unionid from the token exchange is the key for the app's own WX
							// login request, which returns as cmd 90.
							unionid = jsContentObj.getString("unionid");

							CallUtils.weixinLogin weixinLogin = RetrofitUtils.createApi(
									PasswordLoginActivity.this, CallUtils.weixinLogin.class);
							RetrofitUtils.Request(mContext, 90, weixinLogin.getCall(
									unionid, MyUtil.readSecurePrefer(mContext, Macro.KEY_WSY_GETUI_CID), "41"), handler);
							showWaitingView();
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(mContext, R.string.error_msg_content, Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mContext, R.string.error_msg_network, Toast.LENGTH_SHORT).show();
					}
					break;
				case 90:
					if (ret == NetConfiguration.NET_RESULT_OK) {
						try {
							// Unlike cmd 18, result is read here as an integer. Success follows
							// the same save-and-jump steps as a password login, and 40005 means
							// the WX account still has to be bound to a phone number.
							int result = jsContentObj.getInt("result");
							if (result == 1) {
								//清除mainTab和app启动数据的缓存
								MyUtil.clearUserPassword(mContext);
								MyUtil.processLogoutWithoutLogin(mContext);
								myglobal.user.setPropertys(jsContentObj.getJSONObject("userInfo"));
								myglobal.pingtaiNewCount = UtilsMe.getPinTaiMsgCount(mContext, myglobal.user.getUserIdx());
								myglobal.user.setUserPassword(MyUtil.getStringFromObj(jsContentObj.getJSONObject("userInfo").get("userPass")));
								MyUtil.saveUserInfo(mContext);
								if (!save_flag) MyUtil.clearUserPassword(mContext);
								DBUtil.updateUser(mContext, myglobal.user, save_flag);

								UtilsMe.setIsLogin(mContext, true);
								Utils.hideKeyboard(mContext, etUser);//收起软键盘
								Utils.hideKeyboard(mContext, etPass);

								MyUtil.putBooleanPreferences(mContext, "notDisturbMode", !jsContentObj.getJSONObject("userInfo").getBoolean("isRemindMaterialMessage"));

								postDelayed(new Runnable() {
									@Override
									public void run() {
										goMainActivity();   //跳转
									}
								}, 200);
							} else if (result == 40005) {
								shortToast(mContext,jsContentObj.getString("msg"));

								//跳转到绑定手机号界面
								Intent intent = new Intent(PasswordLoginActivity.this, BindPhoneActivity.class);
								intent.putExtra("unionid", unionid);
								startActivity(intent);
							} else {
								shortToast(mContext,jsContentObj.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(mContext, R.string.error_msg_network, Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mContext, R.string.error_msg_network, Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	};

	/**
	 * The two remaining TextWatcher callbacks are required by the interface; all the logic is in
	 * onTextChanged.
	 */
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	public void afterTextChanged(Editable s) {
	}
}
