/*
 * Serializable request envelope that pairs an action name, empty by default, with a SaveCustomReq
 * created up front, so getParameters returns an object until a caller replaces it.
 */
package com.welvatra.hx.crms.customer.bean.req;

import java.io.Serializable;

public class SavaCustomReqJson implements Serializable{

    private static final long serialVersionUID = 1L;	
	private String actionName = "";
	private SaveCustomReq parameters = new SaveCustomReq();

	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public SaveCustomReq getParameters() {
		return parameters;
	}
	public void setParameters(SaveCustomReq parameters) {
		this.parameters = parameters;
	}	
}
