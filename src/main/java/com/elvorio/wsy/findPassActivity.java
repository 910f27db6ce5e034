/*
 * Title-only page from BlankActivity, showing R.string.label_zhaohui_mima as its title.
 */
package com.elvorio.wsy;

public class findPassActivity extends BlankActivity {

	@Override
	protected int titleRes() {
		return R.string.label_zhaohui_mima;
	}
}
