/*
 * Title-only page from BlankActivity that shows the same R.string.label_zhuce title as
 * registerActivity1.
 */
package com.elvorio.wsy;

public class registerActivity2 extends BlankActivity {

	@Override
	protected int titleRes() {
		return R.string.label_zhuce;
	}
}
