/*
 * Popup menu entry with no setters. icon is kept, but only name has a getter.
 */
package com.welvatra.hx.diary.pojo;

/**
 * 弹出菜单的一项
 */
public class InfoPopWindowBean {

	/** 图标，调用处给 "" 表示没有 */
	private String icon;
	private String name;

	public InfoPopWindowBean(String icon, String name) {
		this.icon = icon;
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
