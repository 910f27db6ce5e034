/*
 * Runs the app's launch screen. It records the install time, clears web cookies, logs in again
 * with any saved phone and password, and fetches app configuration, then sends the user to a
 * notice screen, the main screen or password login. On a normal launch (call_type 0) it shows one
 * of two things: a welcome pager when MyUtil reports a new version start, or a plain splash with a
 * five-second countdown driven by timer_handler. Network replies come back through handler keyed
 * by request type, 17 for app data and 18 for login; app data fills global flags and starts a
 * splash-image load whose outcome picks the next screen. The countdown, the image callbacks and
 * onDestroy share the flags ifLessThan5 and isNotFirst, and none of those paths navigates while
 * the welcome pager is shown. Any other call_type skips the welcome, cookie and login steps and
 * shows register and agreement buttons instead.
 */
package com.elvorio.wsy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.elvorio.wsy.items.Macro;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.selrivo.DebugLog;
import org.selrivo.GalleryNavigator;
import org.selrivo.MyGlobal;
import org.selrivo.MyUtil;
import org.selrivo.boot.AlarmReceiver;
import org.selrivo.db.DBAdapter;
import org.selrivo.db.DBUtil;
import org.selrivo.getui.GetuiPushIntentService;
import org.selrivo.getui.GetuiPushService;
import org.selrivo.net.CallUtils;
import org.selrivo.net.NetConfiguration;
import org.selrivo.net.RetrofitUtils;

import retrofit2.Call;

/**
 * Extends MyBaseActivity, from which imageLoader, waitingBox and hideWaitingView come, since none
 * is declared here; it also serves as click listener for the welcome start button and the
 * agreement links.
 */
public class splashActivity extends MyBaseActivity implements View.OnClickListener {
    MyGlobal myglobal = null;
    Context mContext;
    ViewPager pagerWelcome;
    AdpWelcome adpWelcome;
    GalleryNavigator navi=null;
    MyBroadcastReceiver myReceiver;
    boolean flag=false;
    boolean isFinish=false;
    boolean isClickedStart=false;
    /**
     * The pager adapter and its navigator both use length minus one, giving three pages drawn from
     * the first three entries.
     */
    final int[] welcome_ids = { R.drawable.bg_welcome1, R.drawable.bg_welcome2, R.drawable.bg_welcome3, R.drawable.bg_welcome4};
    /**
     * Read from the launching intent; 0 runs the full launch flow, any other value makes gotoLogin
     * show the register and login buttons, and 1 also changes back-button handling.
     */
    int call_type=0;
    /**
     * Stays true until the countdown reaches zero, the app-data parse fails, or the activity is
     * destroyed; every automatic navigation from app data or the image load requires it.
     */
    private boolean ifLessThan5 = true;//5秒内是否完成
    /**
     * Set false only when the welcome pager is shown, which blocks the automatic navigations so
     * the user leaves through the start button instead.
     */
    private boolean isNotFirst = true;
    /**
     * Set when the splash image finishes loading; firstOpen reads it to choose the notice screen
     * over newGotoMain.
     */
    private boolean ifSucGetData = false;//是否获取到相应数据
    private static final int REQUEST_PERMISSION = 0;
    private Class userPushService = GetuiPushService.class;
    //定时器
    public final long TIMER_INTERVAL = 1000;
    /**
     * Used as the message what code for countdown ticks, not as a duration; the delay between
     * ticks is TIMER_INTERVAL.
     */
    private final int REFRESH_TIME = 1000;
    Call<ResponseBody> loginCall;
    /**
     * Ticks left in the countdown: with a 1000 ms interval the first tick at 1 s leaves 4, and the
     * fifth, at 5 s, reaches 0 and calls newGotoMain.
     */
    int remainTime=5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content view is set, which is why this
        // comes before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        StatService.start(this);//百度统计
        //微信终端注册
        registerWX();
        // The application object is cast to MyGlobal, so the manifest must declare MyGlobal as the
        // application class or this throws ClassCastException.
        myglobal = (MyGlobal) this.getApplicationContext();
        mContext = this;
        UtilsMe.initStorage();
        UtilsMe.setScreenW(mContext, Utils.getScreenWidth(this));
        UtilsMe.setScreenH(mContext, Utils.getScreenHeight(this));
        setLanguage(UtilsMe.getLanguage(this));
        MyUtil.loadLoginInfo(this);
        call_type=getIntent().getIntExtra("call_type",0);

        // The time is written only when no value exists yet, so later launches keep the first
        // run's time, formatted as yyyy-MM-dd HH:mm:ss in the default locale.
        String installTime = MyUtil.getStringPreferences(mContext, "installTime");
        if(MyUtil.isEmpty(installTime)){
            SimpleDateFormat   sdf   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            installTime = sdf.format(new Date(  ));
            MyUtil.putStringPreferences(mContext, "installTime", installTime);
        }

        if(call_type==0){
            // Zero selects the plain splash with its countdown; any other value shows the welcome
            // pager and hides the splash layout.
            MyGlobal.isStartNewVersion = MyUtil.isStartNewVersion(mContext);
            if(MyGlobal.isStartNewVersion == 0){
                findViewById(R.id.pagerWelcome).setVisibility(View.GONE);
                findViewById(R.id.navi).setVisibility(View.GONE);
                findViewById(R.id.llSplash).setVisibility(View.VISIBLE);
            }
            else{
                pagerWelcome = findViewById(R.id.pagerWelcome);
                navi=findViewById(R.id.navi);
                adpWelcome = new AdpWelcome(mContext);
                pagerWelcome.setAdapter(adpWelcome);
                pagerWelcome.setOnPageChangeListener(new pageListener());
                pagerWelcome.setVisibility(View.VISIBLE);
                navi.setVisibility(View.VISIBLE);
                // One indicator dot per pager page, matching AdpWelcome.getCount().
                navi.setSize(welcome_ids.length-1);
                navi.setSPACING(MyUtil.convertDipToPixels(mContext,10));
                navi.setRADIUS(MyUtil.convertDipToPixels(mContext,6));
                findViewById(R.id.llSplash).setVisibility(View.GONE);
                isNotFirst = false;
            }

            //拷贝数据库
            copyDB();
            // Marks the user logged out before any login attempt, so newGotoMain sends them to
            // password login unless the mall flag is set or the login reply below succeeds first.
            UtilsMe.setIsLogin(mContext, false);
            //清除web缓存cookie
            CookieSyncManager.createInstance(mContext);//同步cookie
            CookieManager.getInstance().removeSessionCookie();//移除
            CookieManager.getInstance().removeAllCookie();

            //登录应用
            if(!(MyUtil.isEmpty(myglobal.user.getUserPhone()) || MyUtil.isEmpty(myglobal.user.getUserPassword()))){
                // With no connection no request is sent, and the next screen is left to the
                // countdown or the app-data reply.
                if (!MyUtil.canConnect(mContext, false)) {
                } else {
                    //登录用户
                    CallUtils.loginUser loginUser = RetrofitUtils.createApi(splashActivity.this, CallUtils.loginUser.class);
                    // Sends the saved credentials with the push client id read from secure
                    // preferences and the app number "41"; request code 18 is what handler matches
                    // for this reply.
                    loginCall = loginUser.getCall(myglobal.user.getUserPhone(), myglobal.user.getUserPassword(), MyUtil.readSecurePrefer(mContext, Macro.KEY_WSY_GETUI_CID), "41");
                    RetrofitUtils.Request(mContext, 18, loginCall, handler);
                }
            }
            else {
                MyUtil.clearUserPassword(mContext);
                MyUtil.processFirstLogout(mContext);
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        gotoLogin();
                    }
                }, 2 * 1000);
            }
        }
        else {
            // A non-zero call_type goes straight to the register and login buttons, skipping the
            // welcome, cookie and login steps.
            gotoLogin();
        }

        // Registered for every call_type; a LoginSuccess broadcast finishes this screen, and
        // onDestroy unregisters the receiver.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Macro.LoginSuccess);
        myReceiver = new MyBroadcastReceiver();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver, myIntentFilter);

        PackageManager pkgManager = getPackageManager();
        boolean sdCardWritePermission = pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        boolean phoneSatePermission = pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        boolean phoneCameraPermission = pkgManager.checkPermission(Manifest.permission.CAMERA, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        // Because && binds tighter than ||, the dialog opens on API 23 or later when storage write
        // is denied, or on any API when both phone state and camera are denied; otherwise push
        // starts at once.
        if (Build.VERSION.SDK_INT >= 23 && !sdCardWritePermission || !phoneSatePermission && !phoneCameraPermission) {
            requestPermission();
        } else {
            PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
        }
        //个推
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GetuiPushIntentService.class);

        //获取应用配置数据，"41" 为应用编号
        CallUtils.getAppDataInfo getAppDataInfo = RetrofitUtils.createApi(splashActivity.this, CallUtils.getAppDataInfo.class);
        // Requested for every call_type; the reply reaches handler as type 17.
        RetrofitUtils.Request(mContext,17, getAppDataInfo.getCall("41"),handler);

        // Reads the static flag, which this method sets only in the call_type 0 branch; the
        // countdown runs only for the plain splash, so the welcome pager has no time limit.
        if(MyGlobal.isStartNewVersion == 0){
            //跳转计时器
            Message message=Message.obtain();
            message.what=REFRESH_TIME;
            timer_handler.sendMessageDelayed(message, TIMER_INTERVAL);
        }
    }

    /**
     * 微信终端注册
     */
    private void registerWX() {
        // Both the API instance and its registration use the WeChat app id returned by MyUtil.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, MyUtil.getWXAppID(this), true);
        msgApi.registerApp(MyUtil.getWXAppID(this));
    }

    private void requestPermission() {
        // Asks for four permissions, including audio recording, while onCreate checks only three.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO},
                REQUEST_PERMISSION);
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // Push is initialized in both branches, so the push service starts whatever the user
            // chooses.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
            } else {
                PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void setLanguage(String language) {
        Resources resources = getResources();// 获得res资源对象
        Configuration config = resources.getConfiguration();// 获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
        // Any value other than "zh" selects English; the language must not be null, as equals is
        // called on it.
        if (language.equals("zh")) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        }
        else {
            config.locale = Locale.ENGLISH;
        }
        // Updates the app's Resources configuration, so later string lookups and inflations use
        // the chosen locale.
        resources.updateConfiguration(config, dm);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int type = msg.getData().getInt("type");
            int state = msg.getData().getInt("state");
            String  response = msg.getData().getString("content");
            if(mContext!=null) {
                JSONObject jsContentObj = null;
                // Unless the server itself failed, the state is recomputed from the body:
                // parseable JSON becomes NET_RESULT_OK, and unparseable or null text becomes
                // NET_RESULT_ERROR_CONTENT.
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

                switch (type) {
                    case 17:
                        try {
                            // An empty reply falls back to the last cached app data and records
                            // that init did not succeed; a non-empty reply replaces the cache.
                            if(MyUtil.isEmpty(response)){
                                response = UtilsMe.getAppData(mContext);
                                MyGlobal.IF_SUSSCEE_INIT = false;
                            }
                            else {
                                UtilsMe.setAppData(mContext, response);
                                MyGlobal.IF_SUSSCEE_INIT = true;
                            }
                            // If both the reply and the cache are empty, parsing throws and the
                            // catch below goes straight to newGotoMain.
                            JSONObject jsonParam = new JSONObject(response);
                            if (jsonParam==null) {
                                if (ifLessThan5 & isNotFirst) {//5秒内完成，执行跳转
                                    if (timer_handler != null){
                                        timer_handler.removeCallbacksAndMessages(null);
                                    }
                                    newGotoMain();
                                    finish();
                                }
                                return;
                            }
                            // Any missing key here or below throws into the catch, which goes
                            // straight to main; the image load is started before the later keys
                            // are read, so the catch also stops the image callbacks navigating.
                            MyGlobal.appDataInfo = jsonParam.getJSONObject("splashInfo");
                            MyGlobal.mainLinkInfo = jsonParam.getJSONObject("menuInfo");
                            MyGlobal.isShowOpenTutor = jsonParam.getBoolean("isShowOpenTutor");

                            // UtilsMe builds the full image URL from filePath; each callback
                            // cancels the countdown, and only a completed load leads to the notice
                            // screen, while failure or cancellation goes to newGotoMain.
                            imageLoader.loadImage(UtilsMe.getImgUrl(MyGlobal.appDataInfo.getString("filePath")), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    if (timer_handler != null) {
                                        timer_handler.removeCallbacksAndMessages(null);
                                    }
                                    if (ifLessThan5 & isNotFirst) {//停留小于等于5秒，执行跳转
                                        newGotoMain();
                                        finish();
                                    }
                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    // Recorded even when navigation is blocked, so a later tap on
                                    // the welcome start button can still open the notice screen.
                                    ifSucGetData = true;
                                    if (timer_handler != null) {
                                        timer_handler.removeCallbacksAndMessages(null);
                                    }
                                    if (ifLessThan5 & isNotFirst){//停留小于等于5秒，执行跳转到公告页
                                        Intent it = new Intent(splashActivity.this, GonggaoActivity.class);
                                        startActivity(it);
                                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                        finish();
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {
                                    if (timer_handler != null) {
                                        timer_handler.removeCallbacksAndMessages(null);
                                    }
                                    if (ifLessThan5 & isNotFirst) {//停留小于等于5秒，执行跳转
                                        newGotoMain();
                                        finish();
                                    }
                                }
                            });

                            MyGlobal.HAVE_REGISTER = MyGlobal.appDataInfo.getBoolean("openRegistration");
                            // HAVE_SMSVERIFICATE and SMS_SEND_TIME both come from the same
                            // smsConfig object, one as a flag and one as the whole object.
                            MyGlobal.HAVE_SMSVERIFICATE = jsonParam.getJSONObject("smsConfig").getBoolean("isOpenImgValidation");
                            MyGlobal.SMS_SEND_TIME = jsonParam.getJSONObject("smsConfig");
                            MyGlobal.isShowWXLogin = jsonParam.getBoolean("isOpenWeixinLogin");
                            MyGlobal.isFirstShowPageMall = jsonParam.getBoolean("isFirstShowPageMall");
                        }
                        catch (Exception e){
                            if (ifLessThan5 & isNotFirst) {//5秒内完成，执行跳转
                                if (timer_handler != null)
                                    timer_handler.removeCallbacksAndMessages(null);
                                ifLessThan5 = false;
                                newGotoMain();
                                finish();
                            }
                            return;
                        }
                        break;
                    case 18:
                        // Server and content errors are handled alike apart from the toast text:
                        // the current user is saved unchanged to preferences and the database,
                        // then gotoLogin runs.
                        if (state == NetConfiguration.NET_RESULT_ERROR_SERVER) {
                            Toast.makeText(mContext,R.string.error_msg_network,Toast.LENGTH_SHORT).show();
                            MyUtil.saveUserInfo(mContext);
                            DBUtil.updateUser(mContext, myglobal.user, true);
                            gotoLogin();
                        }
                        else if (state == NetConfiguration.NET_RESULT_ERROR_CONTENT) {
                            Toast.makeText(mContext,R.string.error_msg_content,Toast.LENGTH_SHORT).show();
                            MyUtil.saveUserInfo(mContext);
                            DBUtil.updateUser(mContext, myglobal.user, true);
                            gotoLogin();
                        }
                        else if (state == NetConfiguration.NET_RESULT_OK) {
                            try {
                                String result = jsContentObj.getString("result");
                                // Only the string "1" counts as success; userInfo then overwrites
                                // the global user, the platform message count is refreshed, and
                                // the logged-in flag is set so newGotoMain picks MainActivity.
                                if(result!=null && result.equals("1")){
                                    myglobal.user.setPropertys(jsContentObj.getJSONObject("userInfo"));

                                    myglobal.pingtaiNewCount = UtilsMe.getPinTaiMsgCount(splashActivity.this,myglobal.user.getUserIdx());
                                    MyUtil.saveUserInfo(mContext);
                                    DBUtil.updateUser(mContext, myglobal.user, true);
                                    UtilsMe.setIsLogin(mContext, true);
                                    gotoLogin();
                                }
                                else{
                                    // A missing "msg" key throws into the catch below, which
                                    // clears the password in the same way.
                                    String message = jsContentObj.getString("msg");
                                    Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                                    MyUtil.clearUserPassword(mContext);
                                    MyUtil.processFirstLogout(mContext);
                                    gotoLogin();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                MyUtil.clearUserPassword(mContext);
                                MyUtil.processFirstLogout(mContext);
                                gotoLogin();
                            }
                        }
                        break;
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing when call_type is 0; otherwise it swaps the pager for the splash layout and
     * shows the button group.
     */
    void gotoLogin(){
        if(call_type!=0) {
            findViewById(R.id.pagerWelcome).setVisibility(View.GONE);
            findViewById(R.id.navi).setVisibility(View.GONE);
            findViewById(R.id.llSplash).setVisibility(View.VISIBLE);

            LinearLayout llButtonGroup = this.findViewById(R.id.llButtonGroup);
            llButtonGroup.setVisibility(View.VISIBLE);
            // Bottom margin is 16% of the screen width; for example, 1080 px wide gives (int)
            // 172.8, which is 172 px.
            int bottom = (int)(myglobal.SCR_WIDTH*0.16);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)llButtonGroup.getLayoutParams();
            params.bottomMargin = bottom;
            llButtonGroup.setLayoutParams(params);

            findViewById(R.id.txAgreement).setOnClickListener(this);//注册协议
            findViewById(R.id.btnRegister).setOnClickListener(this);//注册协议
            findViewById(R.id.btnLogin).setOnClickListener(this);//登录
        }
    }

    private void newGotoMain(){
        // The mall flag wins over login state: when set, MainActivity opens even for a logged-out
        // user; without it only a logged-in user reaches MainActivity, and others go to
        // PasswordLoginActivity with call_type 0.
        if (MyGlobal.isFirstShowPageMall) {//判断第一次是否进入商城页面
            Intent it = new Intent(this, MainActivity.class);
            startActivity(it);
        } else if (UtilsMe.isLogin(mContext)) {//判断是否登录，没有则跳转到登录页面
            Intent it = new Intent(this, MainActivity.class);
            startActivity(it);
        }else{
            Intent it = new Intent(mContext, PasswordLoginActivity.class);
            it.putExtra("call_type", 0);
            startActivity(it);
        }
    }

    @Override
    public void onBackPressed() {
        // When launched with call_type 1 and no main activity recorded in the global, back first
        // opens the next screen through newGotoMain; in every case this activity then finishes.
        if(call_type==1 && myglobal.mainActivity==null)
            newGotoMain();
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()) {
            case R.id.tvWelcomeStart://进入应用
                // Disabled at once so a second tap cannot start another activity before finish
                // takes effect.
                v.setClickable(false);
                MyUtil.saveCurrentVersion(mContext);
                firstOpen();
                break;
            case R.id.btnRegister:
                // Both links open the same agreement page in webviewActivity; only the register
                // button adds the "xieyi" flag.
                it = new Intent(mContext, webviewActivity.class);
                String linkPath = "http://app.agreement-host.example:80/YAChatManage/resources/app_agreement.html";//注册协议
                DebugLog.i(linkPath);
                it.putExtra(GlobalConst.WEB_LOAD_URL, linkPath);
                it.putExtra("xieyi", true);
                startActivity(it);
                break;
            case R.id.txAgreement://注册协议
                it = new Intent(mContext, webviewActivity.class);
                String agreement = "http://app.agreement-host.example:80/YAChatManage/resources/app_agreement.html";
                it.putExtra(GlobalConst.WEB_LOAD_URL, agreement);
                startActivity(it);
                break;
        }
    }

    public void copyDB() {
        // Opens and closes an adapter on the calling thread before the background import opens its
        // own adapter.
        DBAdapter dbAdapter = new DBAdapter(mContext);
        dbAdapter.open();
        dbAdapter.close();
        //更新Areadata
        insertAreaData();
    }

    private void insertAreaData() {
        // Runs on a new thread with its own adapter so the import does not hold up the splash;
        // nothing in this class waits for it to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBAdapter dbAdapter = new DBAdapter(mContext);
                dbAdapter.open();
                DebugLog.i("db:begin");
                long time1 = System.currentTimeMillis();
                InputStream in = null;
                BufferedReader bufferedReader = null;
                try {
                    in = getAssets().open("tb_area.sql");
                    bufferedReader = new BufferedReader(new InputStreamReader(in));
                    String s;
                    // All statements share one transaction: setTransactionSuccessful is reached
                    // only if every line ran, and endTransaction in finally commits or else rolls
                    // back the whole import.
                    dbAdapter.mDb.beginTransaction();
                    while ((s = bufferedReader.readLine()) != null) {
                        dbAdapter.mDb.execSQL(s);
                    }
                    dbAdapter.mDb.setTransactionSuccessful();
                    DebugLog.i("db:success1");
                } catch (Exception e) {
                    DebugLog.e(e.toString());
                } finally {
                    DebugLog.i("db:success2");
                    time1 = System.currentTimeMillis() - time1;
                    DebugLog.i("db:time2 " + time1);
                    try {
                        // Closing the reader also closes the asset stream it wraps.
                        if (bufferedReader != null)
                            bufferedReader.close();
                        if (null != dbAdapter.mDb) {
                            dbAdapter.mDb.endTransaction();
                        }
                    } catch (IOException e) {
                        DebugLog.e(e.toString());
                    }
                }
                dbAdapter.close();
            }
        }).start();
    }

    /**
     * Called from the welcome start button: an already loaded splash image leads to the notice
     * screen, otherwise newGotoMain decides, and the activity finishes either way.
     */
    private void firstOpen() {
        if(ifSucGetData){
            Intent it = new Intent(this, GonggaoActivity.class);
            startActivity(it);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
        else {
            newGotoMain();
            finish();
        }
    }

    private class pageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position == welcome_ids.length - 1) {
                //保存当前版本号
                MyUtil.saveCurrentVersion(mContext);
                gotoLogin();
            }
            else {
                // Moves the indicator to the selected page and redraws it.
                navi.setPosition(position);
                navi.invalidate();
            }
        }

    }

    /**
     * Builds each page from lyt_welcome with one drawable; the last page shows the start section
     * wired to this activity's onClick.
     */
    public class AdpWelcome extends PagerAdapter {
        Context ctx = null;

        public AdpWelcome(Context context) {
            ctx = context;
        }

        @Override
        public int getCount() {
            return welcome_ids.length - 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View welcomeView = LayoutInflater.from(ctx).inflate(R.layout.lyt_welcome, null);
            ((ImageView) welcomeView.findViewById(R.id.ivMain)).setImageResource(welcome_ids[position]);
            // With four drawables, length-2 is 2, the last of the three pages.
            if (position == welcome_ids.length-2) {
                welcomeView.findViewById(R.id.secStart).setVisibility(View.VISIBLE);
                welcomeView.findViewById(R.id.tvWelcomeStart).setOnClickListener(splashActivity.this);
            }
            else {
                welcomeView.findViewById(R.id.secStart).setVisibility(View.GONE);
            }
            container.addView(welcomeView);
            // Page 2 also hands its progress section to the inherited waitingBox, brings it to the
            // front centred, and hides it.
            if (position==2) {
                waitingBox = welcomeView.findViewById(R.id.section_progress);
                waitingBox.bringToFront();
                waitingBox.setGravity(Gravity.CENTER);
                hideWaitingView();
            }

            return welcomeView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Pages are keyed by the inflated views themselves, which is what instantiateItem returns.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }
    }

    //启动守护服务
    void startDaemonAlarmService(){
        Intent it = new Intent(mContext, AlarmReceiver.class);  //AlarmReceiver 继承BroadcastReceiver
        it.setAction("com.elvorio.wsy.alarm.action");
        PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, it, 0);
        long firstime = SystemClock.elapsedRealtime() + 10 * 1000;  //开机之后的运行时间(包括睡眠时间)再延后10秒
        AlarmManager am = (AlarmManager) mContext.getSystemService(ALARM_SERVICE);
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, 10 * 1000, sender);
    }

    /**
     * Ticks only while mContext is set; each tick re-posts itself, so a single
     * removeCallbacksAndMessages(null) anywhere stops the whole countdown.
     */
    private Handler timer_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) { //消息
                case REFRESH_TIME:
                    if (mContext != null) {
                        remainTime--;
                        if(remainTime>0){
                            Message message=Message.obtain();
                            message.what=REFRESH_TIME;
                            timer_handler.sendMessageDelayed(message,TIMER_INTERVAL);
                        }
                        else {
                            // Cleared before navigating so a later image or app-data reply cannot
                            // open a second screen.
                            ifLessThan5 = false;
                            newGotoMain();
                            finish();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters the LoginSuccess receiver registered in onCreate.
        if(myReceiver!=null)
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);//取消广播
        // Pending countdown messages would otherwise call finish() and start activities after this
        // activity is gone; late app-data and image callbacks no longer navigate either.
        if(timer_handler!=null)
            timer_handler.removeCallbacksAndMessages(null);
        ifLessThan5 = false;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 1 finishes this screen; other codes are ignored.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 1:
                        finish();
                        break;
                }
                break;
        }
    }

    /**
     * Finishes the splash when a LoginSuccess broadcast arrives through LocalBroadcastManager.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals(Macro.LoginSuccess)) {
                    finish();
                }
            }
        }
    }
}
