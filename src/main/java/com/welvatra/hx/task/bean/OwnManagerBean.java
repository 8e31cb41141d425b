/*
 * A read-only holder of a manager's user name and mobile number, with getters only.
 */
package com.welvatra.hx.task.bean;

import java.io.Serializable;

/**
 * 我的客户经理(服务端 getManagerInfo 返回)
 */
public class OwnManagerBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userName;
	private String mobile;

	public String getUserName() {
		return userName;
	}

	public String getMobile() {
		return mobile;
	}
}
