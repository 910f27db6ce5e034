/*
 * Root activity base. In onCreate it caches this activity as mContext and the Application as
 * MyGlobal, so subclasses must call super.onCreate before they use either.
 */
package com.elvorio.wsy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.selrivo.MyGlobal;

public abstract class MyBaseActivity2 extends Activity implements View.OnClickListener {
	protected Context mContext;
	protected MyGlobal myglobal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		myglobal = (MyGlobal) getApplicationContext();
	}
}
