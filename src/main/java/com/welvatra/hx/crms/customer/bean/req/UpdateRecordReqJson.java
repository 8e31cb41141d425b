/*
 * Serializable request envelope that pairs an action name, empty by default, with an
 * UpdateRecordReq created up front, so getParameters returns an object until a caller replaces it.
 */
package com.welvatra.hx.crms.customer.bean.req;

import java.io.Serializable;

public class UpdateRecordReqJson implements Serializable{
	
    private static final long serialVersionUID = 1L;
        	
	private String actionName = "";
	private UpdateRecordReq parameters = new UpdateRecordReq();

	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public UpdateRecordReq getParameters() {
		return parameters;
	}
	public void setParameters(UpdateRecordReq parameters) {
		this.parameters = parameters;
	}
}
