/*
 * Same list screen as MyCabinetActivity, reading tab "1" under its own title.
 */
package com.welvatra.hx.filecabinet.activity;

/**
 * 公共文件柜(知识共享)
 */
public class MyPubcabinetActivity extends MyCabinetActivity {

	@Override
	protected String tabIndex() {
		return "1";
	}

	@Override
	protected String title() {
		return "知识共享";
	}
}
