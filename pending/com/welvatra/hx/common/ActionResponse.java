// placeholder until issue 4
package com.welvatra.hx.common;

public class ActionResponse {
	public int getCode() {
		return 0;
	}

	public String getMessage() {
		return null;
	}

	public Object getData() {
		return null;
	}

	public Object getReturnData() {
		return null;
	}
}
