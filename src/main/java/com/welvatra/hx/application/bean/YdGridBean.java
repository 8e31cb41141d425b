/*
 * One grid cell, whose label and icon resource id are set through the MenuBean setters.
 */
package com.welvatra.hx.application.bean;

import com.welvatra.hx.menu.pojo.MenuBean;

/**
 * 应用表格的一格：名称和图标
 */
public class YdGridBean extends MenuBean {

	public YdGridBean(String label, int imgId) {
		setLable(label);
		setImgId(imgId);
	}
}
