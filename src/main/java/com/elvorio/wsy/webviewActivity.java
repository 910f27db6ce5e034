/*
 * Shows a web page in the Tencent SDK WebView. The intent supplies the URL, an optional title and
 * a flag that hides the option area. The WebView is built in code and added to flWeb, and
 * onDestroy detaches and destroys it.
 */
package com.elvorio.wsy;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;

public class webviewActivity extends MyBaseActivity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		findViewById(R.id.btnBack).setOnClickListener(this);
		String title = getIntent().getStringExtra(GlobalConst.WEB_TITLE);
		if (title != null)
			((TextView)findViewById(R.id.tvTitle)).setText(title);
		// The flag defaults to false, so the option area stays visible unless the caller asks
		// otherwise.
		if (getIntent().getBooleanExtra(GlobalConst.WEB_IF_HIDE_TOPRIGHT_ALL, false))
			findViewById(R.id.loOption).setVisibility(View.GONE);

		webView = new WebView(this);
		((FrameLayout)findViewById(R.id.flWeb)).addView(webView,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		webView.loadUrl(getIntent().getStringExtra(GlobalConst.WEB_LOAD_URL));
	}

	@Override
	protected void onDestroy() {
		// Detaches the WebView from the layout before destroy(), so the view tree no longer holds
		// it. Nulling the field means a later pass skips the block.
		if (webView != null) {
			((FrameLayout)findViewById(R.id.flWeb)).removeView(webView);
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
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
