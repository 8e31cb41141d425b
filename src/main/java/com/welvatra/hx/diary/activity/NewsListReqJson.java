/*
 * A Serializable request envelope that pairs an action name, empty by default, with a NewsListReq
 * parameters object that starts as a fresh instance, so neither getter returns null unless a
 * setter stores null.
 */
package com.welvatra.hx.diary.activity;

import java.io.Serializable;

public class NewsListReqJson implements Serializable{

	private static final long serialVersionUID = 1L;

	private String actionName = "";
	
	private NewsListReq parameters = new NewsListReq();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public NewsListReq getParameters() {
		return parameters;
	}

	public void setParameters(NewsListReq parameters) {
		this.parameters = parameters;
	}
	
}
