/*
 * Title-only page from BlankActivity, showing R.string.label_bangding_shoujihao as its title.
 */
package com.elvorio.wsy;

public class BindPhoneActivity extends BlankActivity {

	@Override
	protected int titleRes() {
		return R.string.label_bangding_shoujihao;
	}
}
