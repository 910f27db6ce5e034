/*
 * Title-only page from BlankActivity, showing R.string.label_wangji_mima as its title.
 */
package com.elvorio.wsy;

public class ForgetPasswordActivity extends BlankActivity {

	@Override
	protected int titleRes() {
		return R.string.label_wangji_mima;
	}
}
