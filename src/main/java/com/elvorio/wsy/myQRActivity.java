/*
 * Shows the logged-in user's name, portrait and up to two QR images, all read from myglobal.user.
 * onCreate inflates the layout, initView binds the views and sizes both QR images, and initData
 * then loads the images through showImageByLoader; initData depends on fields that initView
 * assigns, so that order is required. The llWeixin row and its QR image appear only when the
 * user's getWeixin value passes MyUtil.isValid.
 */
package com.elvorio.wsy;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.selrivo.MyUtil;
import org.selrivo.imageview.round.RoundedImageView;
import org.selrivo.net.NetConfiguration;

public class myQRActivity extends MyBaseActivity {
	RoundedImageView  iv_photo;
	TextView	tvName;
	ImageView	ivQR1;
	ImageView	ivQR2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_qr);
		
		initView();
		initData();
	}

	void initView(){
		((TextView)findViewById(R.id.tvTitle)).setText("\u6211\u7684\u4e8c\u7ef4\u7801");
		findViewById(R.id.btnBack).setOnClickListener(this);
		
		iv_photo = findViewById(R.id.iv_photo);
		tvName = findViewById(R.id.tvName);
		ivQR1	=	findViewById(R.id.ivQR1);
		ivQR2	=	findViewById(R.id.ivQR2);
		
		// Each QR image becomes a square half as wide as the screen minus 40 dp. For a 1080 px
		// screen where 40 dp is 120 px, each side is (1080-120)/2 = 480 px.
		int nW	=	(myglobal.SCR_WIDTH - MyUtil.convertDipToPixels(mContext, 40)) / 2;
		LinearLayout.LayoutParams lp1	=	(LinearLayout.LayoutParams)ivQR1.getLayoutParams();
		if(lp1 != null){
			lp1.width	=	nW;
			lp1.height	=	nW;
			ivQR1.setLayoutParams(lp1);
		}
		LinearLayout.LayoutParams lp2	=	(LinearLayout.LayoutParams)ivQR2.getLayoutParams();
		if(lp2 != null){
			lp2.width	=	nW;
			lp2.height	=	nW;
			ivQR2.setLayoutParams(lp2);
		}		
		
		if(MyUtil.isValid(myglobal.user.getWeixin())){
			findViewById(R.id.llWeixin).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.llWeixin).setVisibility(View.GONE);
		}
	}
	
	void initData(){
		tvName.setText(myglobal.user.getUserName());
		// The portrait request asks for potraitSize in both dimensions.
		showImageByLoader(
				NetConfiguration.getPortraitURL(myglobal.user.getUserIdx(), 0, true, (int)getResources().getDimension(R.dimen.potraitSize), (int)getResources().getDimension(R.dimen.potraitSize)), 
				iv_photo, 
				optionsPortrait,
				0);
		if(MyUtil.isValid(myglobal.user.getWeixin()))
			showImageByLoader(myglobal.user.getWeixinQR(), ivQR1, optionsBanner, 1);
		// Uses the same query form as UtilsMe.getQrcodeUrl with kind 0 and the user's index.
		showImageByLoader("http://app.wsy.example:80/YAChatManage/clientAPI/checkQRCodeUrl?platformId=41&kind=0&idx=" + myglobal.user.getUserIdx(), ivQR2, optionsBanner, 1);
				
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){	
			case R.id.btnBack:
				finish();
				break;
		}
	}

}
