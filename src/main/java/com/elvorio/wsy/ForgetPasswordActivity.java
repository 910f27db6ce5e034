package com.elvorio.wsy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class ForgetPasswordActivity extends MyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blank);

		((TextView)findViewById(R.id.tvTitle)).setText(R.string.label_wangji_mima);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.loOption).setVisibility(View.GONE);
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
