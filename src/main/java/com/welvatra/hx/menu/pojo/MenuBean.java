/*
 * Plain data for one menu entry. GridMenuAdapter reads its label, icon id and badge count desc. It
 * also holds a menu name, an intent action and an activity class path.
 */
package com.welvatra.hx.menu.pojo;

public class MenuBean {
	private String lable = "";
	/**
	 * A -1 default means no icon has been set yet.
	 */
	private int imgId=-1;
	float	fontSize = -1;
	int fontStyle = -1;
	int	fontColor = -1;
	private String menuName = "";
	
	/**
	 * Starts as null, unlike the other strings here, so getIntentAction returns null until it is
	 * set.
	 */
	private String intentAction = null;
	
	private String activityClassPath = "";
	
	/**
	 * The badge count read by GridMenuAdapter. A value of 0 or below, including the default -1,
	 * hides the badge.
	 */
	private int desc = -1;

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public String getIntentAction() {
		return intentAction;
	}

	public void setIntentAction(String intentAction) {
		this.intentAction = intentAction;
	}

	public int getDesc() {
		return desc;
	}

	public void setDesc(int desc) {
		this.desc = desc;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getActivityClassPath() {
		return activityClassPath;
	}

	public void setActivityClassPath(String activityClassPath) {
		this.activityClassPath = activityClassPath;
	}
	
}
