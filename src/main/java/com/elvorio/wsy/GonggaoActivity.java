/*
 * Shows a full-screen advertisement image with a countdown skip label, then moves on to the main
 * screen or to login. onCreate reads the link, image URL and countdown length from
 * MyGlobal.appDataInfo, shows the image and label, and starts a one-second runnable that counts
 * nCount down and leaves at zero. Tapping the label or pressing back leaves at once; tapping the
 * image leaves and then opens the link in a web view.
 */
package com.elvorio.wsy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.selrivo.MyGlobal;

public class GonggaoActivity extends MyBaseActivity2 {

	
	private TextView tvTiaoguo;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = null;
	private String m_strImgUrl = "";
	private String m_strLinkUrl = "";
	private int nCount = 5;
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.activity_gonggao);
        
        // Memory and disc caching are both off, so the image is loaded afresh on each display.
        options = new DisplayImageOptions.Builder()
		.cacheInMemory(false) // 是否緩存都內存中
		.cacheOnDisc(false) // 是否緩存到sd卡上
		.considerExifParams(true)
		.build();
        
        initView();
        // Must run before setTimer and setImg, which read nCount and m_strImgUrl.
        setLinkUrl();
        setTimer();
        setImg();
        
        // The first tick comes one second after creation.
        handler.postDelayed(runnable, 1000);
	}
	
	@Override
	protected void onDestroy() {
		try {
			handler.removeCallbacks(runnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	private void initView() {
		tvTiaoguo = findViewById(R.id.tvTiaoguo);
		tvTiaoguo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goMainActivity();
			}
		});
		
		findViewById(R.id.ivImg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goWebActivity();
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}
	
	private void setLinkUrl() {
		// A failure on any key skips the reads after it, leaving those fields at their defaults,
		// such as a five-second countdown.
		try {
			m_strLinkUrl = MyGlobal.appDataInfo.getString("linkPath");			
			m_strImgUrl = UtilsMe.getImgUrl(MyGlobal.appDataInfo.getString("filePath"));
			nCount = MyGlobal.appDataInfo.getInt("advertisementTime");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onBackPressed() {
		goMainActivity();
	}
	
	private void goMainActivity() {
		// The next screen is launched only when no main activity exists; otherwise this activity
		// just finishes.
		if (myglobal.mainActivity == null) {
			if (MyGlobal.isFirstShowPageMall) {
				Intent it = new Intent(this, MainActivity.class);
				startActivity(it);
			} else {
				if (UtilsMe.isLogin(mContext)) {
					Intent it = new Intent(this, MainActivity.class);
					startActivity(it);
				} else {
					Intent it = new Intent(mContext, PasswordLoginActivity.class);
					it.putExtra("call_type", 0);
					startActivity(it);
				}
			}
		}
		finish();
	}
	
	private void goWebActivity() {
		// The web activity is started after this call, so it opens above whichever screen
		// goMainActivity launched.
		goMainActivity();
		
		Intent it = new Intent(this, webviewActivity.class);
		it.putExtra(GlobalConst.WEB_LOAD_URL, m_strLinkUrl);
		it.putExtra(GlobalConst.WEB_IF_HIDE_TOPRIGHT_ALL, true);
		startActivity(it);
	}
	
	private void setTimer() {
		// With a label of "X" and nCount 5, this shows "X5s".
		tvTiaoguo.setText(String.format("%s%ds", getString(R.string.label_tiaoguo), nCount));
	}
	
	private void setImg() {
		ImageView ivImg = findViewById(R.id.ivImg);
		imageLoader.displayImage(m_strImgUrl, ivImg, options, null);
	}
	
	@SuppressLint("NewApi")
	private void countTimer() {
		// Starting from 5, the ticks show 4, 3, 2 and 1, and the fifth tick reaches 0 and leaves;
		// a value of 0 or less leaves on the first tick.
		nCount--;
		if (nCount <= 0) {
			// Guards against calling goMainActivity again once it has finished this activity, since
			// the runnable keeps firing until onDestroy.
			if (!isFinishing()) {
				goMainActivity();
			}
		} else {
			setTimer();
		}
	}
	
	private Runnable runnable = new Runnable(){
        @Override
        public void run() {
            countTimer();
            // Reposts every second even after the countdown hits zero; only removeCallbacks in
            // onDestroy stops the loop, so countTimer may run again after finish() and does nothing.
            handler.postDelayed(this, 1000);
        }
     };
	
}
