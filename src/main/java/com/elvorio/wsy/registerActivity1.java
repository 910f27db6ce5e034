/*
 * Title-only page from BlankActivity, showing R.string.label_zhuce as its title.
 */
package com.elvorio.wsy;

public class registerActivity1 extends BlankActivity {

	@Override
	protected int titleRes() {
		return R.string.label_zhuce;
	}
}
