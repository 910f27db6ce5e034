/*
 * Runs a phone-number login screen with two sign-in routes: an SMS code or WX authorization. Taps
 * arrive in onClick, which checks the input and starts network requests tagged with numeric codes.
 * Every response comes back through handler, which switches on that code to chain the next step:
 * an optional picture captcha before the SMS, the SMS send that starts a countdown on the get-code
 * button, and the final login that stores the user and opens MainActivity. The WX route sends an
 * authorization request and receives its code through a local broadcast while the screen is
 * started. It swaps that code for a unionid, then either logs in or opens phone binding. A second
 * handler, timer_handler, advances the countdown once per second.
 */
package com.elvorio.wsy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvorio.wsy.dlg.VerificateCodeDialog;
import com.elvorio.wsy.items.Macro;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.selrivo.MyGlobal;
import org.selrivo.MyUtil;
import org.selrivo.db.DBUtil;
import org.selrivo.net.CallUtils;
import org.selrivo.net.NetConfiguration;
import org.selrivo.net.RetrofitUtils;

/**
 * Clicks from this screen's views and from the captcha dialog, which is given this as its
 * listener, all arrive in onClick. The TextWatcher side only shows or hides the clear button of
 * the phone field.
 */
public class MsgLgoinActivity extends UIBaseActivity implements TextWatcher {

    private ImageView clearUserName, wxLoginIV;
    private EditText phoneEditText, codeEditText;
    private EditText verificateEditText;
    private Button phoneButton, loginButton;
    private TextView UserPrivacyProtocolTV;
    private LinearLayout otherLogin;
    InputMethodManager imm;
    /**
     * Set from the "smsId" field of a successful SMS send response (request 23) and passed back
     * with the login request (38); it stays null until a send has succeeded on this screen.
     */
    private String smsId;
    // 等待图片验证
    private VerificateCodeDialog verificateCodeDialog;
    /**
     * Taken from the dialog on the first successful captcha response, when it also gets its click
     * listener; later responses only swap the bitmap.
     */
    private ImageView verificateImageView;
    /**
     * Delay in milliseconds between two countdown ticks.
     */
    public final long TIMER_INTERVAL = 1000;
    /**
     * Used as Message.what to mark countdown messages for timer_handler, not as a duration.
     */
    private final int REFRESH_TIME = 1000;
    /**
     * Seconds left before the get-code button can be used again; timer_handler lowers it by one
     * per tick.
     */
    int remainTime = 60;
    /**
     * Starting value of the countdown, read from the global config in init and replaced by the
     * server's "secondsSmsNum" after each send; values of zero or below fall back to 60.
     */
    private int initRemainTime = 60;
    private WXLoginBroadcastReceiver wxLoginReceiver;
    /**
     * Kept from the token response (request -1) so that a 40005 login result can hand it to
     * BindPhoneActivity.
     */
    private String unionid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_msg_lgoin);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means a WX_LOGIN broadcast is handled
        // only while the screen is started; a broadcast sent while it is stopped is not delivered.
        registerWXLoginReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unRegisterWXLoginReceiver();
    }

    /**
     * 广播的注册
     */
    private void registerWXLoginReceiver() {
        // The receiver object is created once and reused across start/stop cycles, so the
        // unregister call below always targets the same instance.
        if (wxLoginReceiver == null) {
            wxLoginReceiver = new WXLoginBroadcastReceiver();
        }
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Macro.WX_LOGIN);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(wxLoginReceiver, myIntentFilter);
    }

    /**
     * Turns the authorization code from a WX_LOGIN broadcast into an access-token request. Its
     * response comes back to handler under code -1.
     */
    public class WXLoginBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {// 参数判空
                return;
            } else if (mContext == null) {// 如果context是空的,直接return
                return;
            } else if (intent.getAction().equals(Macro.WX_LOGIN)) {// 获取AccessToken,到微信服务器
                // The token request carries the app id, the secret, the "code" extra of the
                // broadcast and the grant type "authorization_code".
                CallUtils.wxLogin wxLogin = RetrofitUtils.createWXApi(CallUtils.wxLogin.class);
                RetrofitUtils.Request(mContext, -1,
                        wxLogin.getCall(MyUtil.getWXAppID(MsgLgoinActivity.this),
                                MyUtil.getWXSECRET(MsgLgoinActivity.this),
                                intent.getStringExtra("code"), "authorization_code"), handler);
            }
        }
    }

    /**
     * 广播的注销
     */
    private void unRegisterWXLoginReceiver() {
        // Guards against onStop running before a receiver has ever been created.
        if (wxLoginReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(wxLoginReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting ifNew on every resume makes a successful SMS send (case 23) take the countdown
        // branch instead of opening registerActivity2.
        ifNew = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown message, so no tick touches the views after the screen is
        // destroyed.
        if (timer_handler != null) {
            timer_handler.removeCallbacksAndMessages(null);
        }
    }

    private void init() {
        try {
            // getInt throws JSONException if the key is absent or not numeric; the catch below
            // then uses 60.
            initRemainTime = MyGlobal.SMS_SEND_TIME.getInt("secondsSmsNum");

            if (initRemainTime <= 0) {
                initRemainTime = 60;
            }
        } catch (JSONException e) {
            e.printStackTrace();

            initRemainTime = 60;
        }

        remainTime = initRemainTime;

        // The register shortcut in the title bar is shown only when the global flag is set;
        // tapping it opens registerActivity1 for a result.
        if (MyGlobal.HAVE_REGISTER) {
            findViewById(R.id.loOption).setOnClickListener(this);
            findViewById(R.id.loOption).setVisibility(View.VISIBLE);
            findViewById(R.id.ivIconRight).setVisibility(View.GONE);
            findViewById(R.id.tvRight).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tvRight)).setText(getString(R.string.label_zhuce));
        } else {
            findViewById(R.id.loOption).setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.btnBack).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.label_denglu));
        clearUserName = findViewById(R.id.phone_ivItemDelete);
        clearUserName.setOnClickListener(this);

        phoneEditText = findViewById(R.id.etPhone);
        phoneEditText.addTextChangedListener(this);
        codeEditText = findViewById(R.id.etPass);

        phoneButton = findViewById(R.id.btnGet);
        phoneButton.setTextColor(getResources().getColor(R.color.white));
        phoneButton.setOnClickListener(this);

        loginButton = findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(this);

        waitingBox = findViewById(R.id.section_progress);
        // The waiting overlay is raised above the form and stays hidden until a request is
        // running.
        waitingBox.bringToFront();
        waitingBox.setVisibility(View.GONE);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // 初始化图片点击时获取验证码的弹框
        verificateCodeDialog = new VerificateCodeDialog(this, this);

        UserPrivacyProtocolTV = findViewById(R.id.tv_user_privacy_protocol);
        UserPrivacyProtocolTV.setOnClickListener(this);

        otherLogin = findViewById(R.id.ll_other_login);

        wxLoginIV = findViewById(R.id.iv_wxlogin);
        wxLoginIV.setOnClickListener(this);

        // The WX login entry is visible only when the global isShowWXLogin flag is set.
        if (MyGlobal.isShowWXLogin) otherLogin.setVisibility(View.VISIBLE);
        else otherLogin.setVisibility(View.GONE);
    }

    /**
     * With remainTime 45 the button reads "45" plus the seconds label. At 0 or below it gets its
     * normal text back. This is the only place that enables the button again after a send.
     */
    private void showRemainTime() {
        if (remainTime > 0) {
            phoneButton.setText(remainTime + getString(R.string.label_miao));
        } else {
            phoneButton.setText(getString(R.string.label_duanxin_yanzheng));
            phoneButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s; only phoneEditText has this watcher, so both refer
        // to the same text.
        if (phoneEditText.length() == 0) {
            clearUserName.setVisibility(View.GONE);
        } else {
            clearUserName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Result 1 tells the caller that login succeeded, the same value onActivityResult expects back
     * from the register screen.
     */
    void goMainActivity() {
        Intent it = new Intent(mContext, MainActivity.class);
        startActivity(it);
        setResult(1);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnGet:
                // The same two phone checks are repeated under btnLogin, so change both places
                // together.
                if (MyUtil.isEmpty(phoneEditText.getText().toString().trim())) {
                    Toast.makeText(mContext, getString(R.string.msg_qingshuru_shoujihaoma), Toast.LENGTH_SHORT).show();
                    break;
                }

                if (!MyUtil.isMobile(phoneEditText.getText().toString().trim())) {
                    Toast.makeText(mContext, getString(R.string.msg_shoujihaoma_buzhengque), Toast.LENGTH_SHORT)
                            .show();
                    break;
                }

                // The flag chooses the route. When it is set, the captcha comes first (87, then
                // the dialog, then 88, then 23). Otherwise the SMS is sent at once (23). Server
                // results -203 and -2 in handler switch the flag on and off.
                if (MyGlobal.HAVE_SMSVERIFICATE) {
                    // 弹出图片验证码框
                    showWaitingView();
                    getImageValidateCode();
                } else {
                    Map<String, String> map = new HashMap<>();
                    // These parameters and the "41" platform value are also used by the two other
                    // SMS send calls in handler (cases 87 and 88); keep all three in step.
                    map.put("type", "2");
                    map.put("sendType", "100");

                    CallUtils.sendSMS sendSMS = RetrofitUtils.createApi(this, CallUtils.sendSMS.class);
                    RetrofitUtils.Request(mContext, 23,
                            sendSMS.getCall(phoneEditText.getText().toString().trim(), "41", map), handler);
                    // The waiting view shown here is hidden by handler when any response arrives.
                    showWaitingView();
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                break;
            case R.id.loOption:
                Intent intent = new Intent(this, registerActivity1.class);
                // Request code 2 is matched in onActivityResult.
                startActivityForResult(intent, 2);
                break;
            case R.id.btnLogin:
                if (MyUtil.isEmpty(phoneEditText.getText().toString().trim())) {
                    Toast.makeText(mContext, getString(R.string.msg_qingshuru_shoujihaoma), Toast.LENGTH_SHORT).show();
                    break;
                }

                if (!MyUtil.isMobile(phoneEditText.getText().toString().trim())) {
                    Toast.makeText(mContext, getString(R.string.msg_shoujihaoma_buzhengque), Toast.LENGTH_SHORT)
                            .show();
                    break;
                }

                // Only checks that a code was typed. The smsId sent with it comes from the last
                // successful send and may still be null.
                if (MyUtil.isEmpty(codeEditText.getText().toString().trim())) {
                    Toast.makeText(mContext, getString(R.string.msg_qingshuru_yanzhengma), Toast.LENGTH_SHORT).show();
                    break;
                }

                CallUtils.smsLoginUser smsLoginUser = RetrofitUtils.createApi(this, CallUtils.smsLoginUser.class);
                // Request 38 also sends the push client id stored in secure preferences.
                RetrofitUtils.Request(mContext, 38,
                        smsLoginUser.getCall(
                                phoneEditText.getText().toString().trim(),
                                codeEditText.getText().toString().trim(),
                                smsId, MyUtil.readSecurePrefer(mContext, Macro.KEY_WSY_GETUI_CID),
                                "41"), handler);
                showWaitingView();
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                break;

            case R.id.dialog_confirm_verificatecode_tv:
                // 获取验证码框中输入框
                if (verificateEditText == null) {
                    verificateEditText = verificateCodeDialog.getInputEditText();
                }
                // 检查输入框中的文本
                if (verificateEditText.getText().toString().length() != 4) {
                    verificateCodeDialog.showError(getString(R.string.msg_input_four_bit_code));
                    break;
                }

                // 校验输入框中的验证码
                CallUtils.imageCodeValidate imageCodeValidate = RetrofitUtils.createApi(this,
                        CallUtils.imageCodeValidate.class);
                // Request 88 checks the typed captcha for this phone; the dialog's loading state
                // lasts until handler hides it.
                RetrofitUtils.Request(mContext, 88,
                        imageCodeValidate.getCall(phoneEditText.getText().toString().trim(),
                                verificateEditText.getText().toString(),
                                "41", "100"), handler);
                verificateCodeDialog.showLoading();
                break;

            case R.id.iv_wxlogin:
                // Starts WX authorization. The resulting code is expected on Macro.WX_LOGIN, where
                // the receiver above picks it up.
                IWXAPI api = WXAPIFactory.createWXAPI(this, MyUtil.getWXAppID(this), true);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
                break;

            case R.id.tv_user_privacy_protocol:
                // Opens the privacy page in webviewActivity with all top-right controls hidden.
                Intent toPrivacy = new Intent(mContext, webviewActivity.class);
                String privacyPath = "http://app.example:80/YAChatManage/clientAPI/privacyHtml5?&platformId=41";
                toPrivacy.putExtra(GlobalConst.WEB_LOAD_URL, privacyPath);
                toPrivacy.putExtra(GlobalConst.WEB_IF_HIDE_TOPRIGHT_ALL, true);
                startActivity(toPrivacy);
                break;
            case R.id.phone_ivItemDelete:
                // Clearing the text fires onTextChanged, which hides this clear button again.
                phoneEditText.setText("");
                break;
        }
    }

    /**
     * 获取图形验证码
     */
    private void getImageValidateCode() {
        // 产生图片验证码
        CallUtils.getImageValidateCode getImageValidateCode = RetrofitUtils.createApi(this,
                CallUtils.getImageValidateCode.class);
        // Request 87 asks for a captcha image for the current phone. It is called from btnGet,
        // from a -203 SMS result, from tapping the image, and from a failed check with result 2 or
        // 3.
        RetrofitUtils.Request(mContext, 87,
                getImageValidateCode.getCall(phoneEditText.getText().toString().trim(), "41",
                        "100"), handler);
        verificateCodeDialog.showLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the register screen started with code 2 returns result 1, this screen closes as
        // well.
        switch (requestCode) {
            case 2:
                switch (resultCode) {
                    case 1:
                        finish();
                        break;
                }
                break;
        }
    }

    /**
     * Receives every network response. It is created on the main thread, so the view updates below
     * run on the UI thread.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (mContext == null) {
                return;
            }

            // Every response first clears the waiting view and the dialog's loading state, so each
            // branch below starts with no spinner.
            hideWaitingView();
            if (verificateCodeDialog != null) {
                verificateCodeDialog.hideLoading();
            }

            int code = msg.getData().getInt("type");
            int returnState = msg.getData().getInt("state");
            String content = msg.getData().getString("content");

            JSONObject jsonObject = null;
            // Any state other than a server error is parsed as JSON. A parse failure becomes a
            // content error; otherwise the state becomes OK. Only OK responses reach the switch
            // below.
            if (returnState != NetConfiguration.NET_RESULT_ERROR_SERVER) {
                try {
                    jsonObject = new JSONObject(content);
                    if (jsonObject == null) {
                        returnState = NetConfiguration.NET_RESULT_ERROR_CONTENT;
                    } else {
                        returnState = NetConfiguration.NET_RESULT_OK;
                    }
                } catch (Exception e) {
                    returnState = NetConfiguration.NET_RESULT_ERROR_CONTENT;
                }
            }

            // Both kinds of failure also dismiss the captcha dialog, ending any captcha step in
            // progress.
            if (returnState == NetConfiguration.NET_RESULT_ERROR_SERVER) {
                Toast.makeText(mContext, R.string.error_msg_network, Toast.LENGTH_SHORT).show();
                if (verificateCodeDialog != null) {
                    verificateCodeDialog.dismiss();
                }
                return;
            } else if (returnState == NetConfiguration.NET_RESULT_ERROR_CONTENT) {
                Toast.makeText(mContext, R.string.error_msg_content, Toast.LENGTH_SHORT).show();
                if (verificateCodeDialog != null) {
                    verificateCodeDialog.dismiss();
                }
                return;
            }

            switch (code) {
                // SMS login response.
                case 38:
                    loginButton.setEnabled(true);
                    try {
                        String ret = jsonObject.getString("result");
                        if (ret != null && ret.equals("1")) {
                            // The previous session's stored password and login state are cleared
                            // before the new userInfo is applied.
                            MyUtil.clearUserPassword(mContext);
                            MyUtil.processLogoutWithoutLogin(mContext);

                            // 保存用户信息
                            myglobal.user.setPropertys(jsonObject.getJSONObject("userInfo"));
                            // The unread count is looked up with the user index just set from
                            // userInfo, so it must follow setPropertys.
                            myglobal.pingtaiNewCount = UtilsMe.getPinTaiMsgCount(mContext,
                                    myglobal.user.getUserIdx());
                            myglobal.user.setUserPassword(MyUtil.getStringFromObj(jsonObject
                                    .getJSONObject("userInfo").get("userPass")));
                            // The user is saved to preferences and then to the database, and only
                            // after that marked as logged in.
                            MyUtil.saveUserInfo(mContext);

                            DBUtil.updateUser(mContext, myglobal.user, true);
                            UtilsMe.setIsLogin(mContext, true);

                            Utils.hideKeyboard(mContext, phoneEditText);
                            Utils.hideKeyboard(mContext, codeEditText);
                            // The stored flag is the inverse of the server value:
                            // isRemindMaterialMessage false stores notDisturbMode true.
                            MyUtil.putBooleanPreferences(mContext, "notDisturbMode", !jsonObject.getJSONObject("userInfo").getBoolean("isRemindMaterialMessage"));
                            // goMainActivity runs 200 ms later through this handler, once the
                            // keyboards have been told to hide.
                            postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    goMainActivity();
                                }
                            }, 200);
                        } else {
                            // Any result other than "1" shows the server's "msg" text and leaves
                            // the form as it is.
                            String message = jsonObject.getString("msg");
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(mContext, R.string.error_msg_content, Toast.LENGTH_SHORT)
                                .show();
                        e.printStackTrace();
                    }
                    break;
                // SMS send response. The captcha paths (cases 87 and 88) also end here.
                case 23:
                    loginButton.setEnabled(true);
                    try {
                        String ret = jsonObject.getString("result");
                        if (ret != null && ret.equals("1")) {
                            if (!ifNew) {
                                String message = jsonObject.getString("msg");
                                shortToast(MsgLgoinActivity.this, message);
                                smsId = jsonObject.getString("smsId");
                                // The button stays disabled until the countdown reaches zero in
                                // showRemainTime.
                                phoneButton.setEnabled(false);
                                try {
                                    // The server's value replaces the configured one. For example
                                    // "secondsSmsNum" 90 gives a 90-second wait, while a missing
                                    // key or 0 gives 60.
                                    initRemainTime = jsonObject.getInt("secondsSmsNum");
                                    if (initRemainTime <= 0) {
                                        initRemainTime = 60;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();

                                    initRemainTime = 60;
                                }

                                remainTime = initRemainTime;
                                showRemainTime();
                                // The first tick is sent after TIMER_INTERVAL, so the starting
                                // number stays on screen for one second.
                                Message message2 = Message.obtain();
                                message2.what = REFRESH_TIME;
                                timer_handler.sendMessageDelayed(message2, TIMER_INTERVAL);
                            } else {
                                // In this branch the phone and smsId go to registerActivity2, and
                                // no countdown is started.
                                smsId = jsonObject.getString("smsId");
                                Toast.makeText(mContext, getString(R.string.msg_yangzhengma_yifasong),
                                        Toast.LENGTH_SHORT).show();
                                Intent it = new Intent(mContext, registerActivity2.class);
                                it.putExtra("phone", phoneEditText.getText().toString().trim());
                                it.putExtra("smsId", smsId);
                                startActivity(it);
                            }
                        } else if ("-203".equals(ret)) {
                            // 需要图形验证码
                            MyGlobal.HAVE_SMSVERIFICATE = true;
                            getImageValidateCode();
                        } else {
                            String message = jsonObject.getString("msg");
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(mContext, R.string.error_msg_content, Toast.LENGTH_SHORT)
                                .show();
                        e.printStackTrace();
                    }
                    break;
                // Captcha image response.
                case 87:
                    try {
                        String ret = jsonObject.getString("result");
                        if (ret != null && ret.equals("1")) {
                            // The dialog is shown first. The "content" field holds a Base64 image
                            // that is decoded into a bitmap.
                            verificateCodeDialog.show();
                            String data = jsonObject.getString("content");
                            byte[] b = Base64.decode(data, Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);

                            // The listener is attached only once; each tap on the image fetches a
                            // new captcha and clears the shown error.
                            if (verificateImageView == null) {
                                verificateImageView = verificateCodeDialog.getCodeImageView();
                                verificateImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 更换验证码
                                        getImageValidateCode();
                                        verificateCodeDialog.hideError();
                                    }
                                });
                            }
                            verificateImageView.setImageBitmap(bitmap);

                        } else {
                            // Any result other than "1" closes the dialog.
                            verificateCodeDialog.dismiss();

                            // Result -2 switches the captcha flag off and sends the SMS straight
                            // away, the same request the no-captcha route makes.
                            if ("-2".equals(ret)) {
                                MyGlobal.HAVE_SMSVERIFICATE = false;
                                Map<String, String> map = new HashMap<>();
                                map.put("type", "2");
                                map.put("sendType", "100");

                                CallUtils.sendSMS sendSMS = RetrofitUtils.createApi(MsgLgoinActivity.this, CallUtils.sendSMS.class);
                                RetrofitUtils.Request(mContext, 23,
                                        sendSMS.getCall(phoneEditText.getText().toString().trim(), "41",
                                                map), handler);
                                showWaitingView();
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                            } else {
                                String message = jsonObject.getString("msg");
                                shortToast(MsgLgoinActivity.this, message);
                            }
                        }
                    } catch (JSONException e) {
                        verificateCodeDialog.dismiss();
                        Toast.makeText(mContext, R.string.error_msg_content, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    break;
                // Captcha check response.
                case 88:
                    // 图形验证码
                    try {
                        String ret = jsonObject.getString("result");
                        // On success the dialog closes and the SMS send follows; its result
                        // arrives in case 23.
                        if (ret != null && ret.equals("1")) {
                            // 校验成功
                            verificateCodeDialog.dismiss();
                            Map<String, String> map = new HashMap<>();
                            map.put("type", "2");
                            map.put("sendType", "100");

                            CallUtils.sendSMS sendSMS = RetrofitUtils.createApi(MsgLgoinActivity.this, CallUtils.sendSMS.class);
                            RetrofitUtils.Request(mContext, 23,
                                    sendSMS.getCall(phoneEditText.getText().toString().trim(), "41",
                                            map), handler);
                            showWaitingView();
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                        } else {
                            String message = jsonObject.getString("msg");
                            verificateCodeDialog.showError(message);
                            // Results "2" and "3" also load a new image. For other failures the
                            // current image stays and only the message is shown.
                            if ("3".equals(ret) || "2".equals(ret)) {
                                // 获取新的验证码
                                getImageValidateCode();
                            }
                        }
                    } catch (JSONException e) {
                        Toast.makeText(mContext, R.string.error_msg_content, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    break;
                // Access-token response from the WX exchange. Its "unionid" is kept and sent in
                // the app's own WX login (request 90).
                case -1:
                    if (returnState == NetConfiguration.NET_RESULT_OK) {
                        try {
                            unionid = jsonObject.getString("unionid");
                            CallUtils.weixinLogin weixinLogin = RetrofitUtils.createApi(MsgLgoinActivity.this, CallUtils.weixinLogin.class);
                            RetrofitUtils.Request(mContext, 90,
                                    weixinLogin.getCall(unionid, MyUtil.readSecurePrefer(mContext, Macro.KEY_WSY_GETUI_CID), "41"), handler);
                            showWaitingView();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, R.string.error_msg_content, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, R.string.error_msg_network, Toast.LENGTH_SHORT).show();
                    }
                    break;

                // WX login response. Unlike the other cases, "result" is read here as an int.
                case 90:
                    if (returnState == NetConfiguration.NET_RESULT_OK) {
                        try {
                            int ret = jsonObject.getInt("result");
                            // Success follows the same steps as the SMS login in case 38.
                            if (ret == 1) {
                                MyUtil.clearUserPassword(mContext);
                                MyUtil.processLogoutWithoutLogin(mContext);

                                // 保存用户信息
                                myglobal.user.setPropertys(jsonObject.getJSONObject("userInfo"));

                                myglobal.pingtaiNewCount = UtilsMe.getPinTaiMsgCount(mContext,
                                        myglobal.user.getUserIdx());

                                myglobal.user.setUserPassword(MyUtil.getStringFromObj(jsonObject
                                        .getJSONObject("userInfo").get("userPass")));

                                MyUtil.saveUserInfo(mContext);

                                MyUtil.clearUserPassword(mContext);

                                DBUtil.updateUser(mContext, myglobal.user, true);

                                UtilsMe.setIsLogin(mContext, true);
                                Utils.hideKeyboard(mContext, phoneEditText);
                                Utils.hideKeyboard(mContext, codeEditText);

                                MyUtil.putBooleanPreferences(mContext, "notDisturbMode", !jsonObject.getJSONObject("userInfo").getBoolean("isRemindMaterialMessage"));
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        goMainActivity();
                                    }
                                }, 200);
                            } else if (ret == 40005) {
                                shortToast(mContext, jsonObject.getString("msg"));
                                Intent intent = new Intent(MsgLgoinActivity.this, BindPhoneActivity.class);
                                intent.putExtra("unionid", unionid);
                                MsgLgoinActivity.this.startActivity(intent);
                            } else {
                                shortToast(mContext, jsonObject.getString("msg"));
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
     * Chooses the case 23 branch; onResume sets it back to false.
     */
    private boolean ifNew = false;
    /**
     * Runs the countdown by sending itself one delayed message per second until remainTime reaches
     * zero.
     */
    private Handler timer_handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_TIME:
                    // Ticks are skipped once the context is gone, and no next tick is scheduled.
                    if (mContext != null) {
                        remainTime -= 1;
                        showRemainTime();
                        // Trace from 2: the tick shows 1 and schedules another, then the next tick
                        // reaches 0, restores the button through showRemainTime and schedules
                        // nothing.
                        if (remainTime > 0) {
                            Message message = Message.obtain();
                            message.what = REFRESH_TIME;
                            timer_handler.sendMessageDelayed(message, TIMER_INTERVAL);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
