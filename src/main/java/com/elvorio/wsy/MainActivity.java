/*
 * Home page that shows the logged-in user's name from MyGlobal and opens the QR page or the
 * change-password page. While it is alive it registers itself as myglobal.mainActivity, so logout
 * code elsewhere can finish it.
 */
package com.elvorio.wsy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class MainActivity extends MyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Lets MyUtil.processLogout finish this page after it starts the login page.
		myglobal.mainActivity = this;

		((TextView)findViewById(R.id.tvTitle)).setText(R.string.label_shouye);
		findViewById(R.id.btnBack).setVisibility(View.GONE);
		findViewById(R.id.loOption).setVisibility(View.GONE);

		((TextView)findViewById(R.id.tvName)).setText(myglobal.user.getUserName());
		findViewById(R.id.btnMyQR).setOnClickListener(this);
		findViewById(R.id.btnChangePass).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Clears the slot only if it still points here, so a newer MainActivity registered in the
		// meantime stays registered.
		if (myglobal.mainActivity == this)
			myglobal.mainActivity = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btnMyQR:
				startActivity(new Intent(mContext, myQRActivity.class));
				break;
			case R.id.btnChangePass:
				startActivity(new Intent(mContext, ChangeLoginPassActivity.class));
				break;
		}
	}
}
