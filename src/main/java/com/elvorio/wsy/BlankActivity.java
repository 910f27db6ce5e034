/*
 * Base for pages that show only a title bar. Subclasses supply the title string resource through
 * titleRes(). onCreate inflates activity_blank, hides the option area and wires the back button to
 * finish().
 */
package com.elvorio.wsy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 只有标题栏的页面：标题和返回
 */
public abstract class BlankActivity extends MyBaseActivity {

	/**
	 * Must return a string resource id, because it is passed to TextView.setText(int).
	 */
	protected abstract int titleRes();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blank);

		((TextView)findViewById(R.id.tvTitle)).setText(titleRes());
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
