/*
 * Same list screen as MyCabinetActivity, reading tab "2" under its own title.
 */
package com.welvatra.hx.filecabinet.activity;

/**
 * 共享文件柜
 */
public class MySharecabinetActivity extends MyCabinetActivity {

	@Override
	protected String tabIndex() {
		return "2";
	}

	@Override
	protected String title() {
		return "共享文件";
	}
}
