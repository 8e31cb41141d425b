// placeholder until issue (not filed yet): task-gps-meeting
package com.welvatra.hx.task.bean;

import java.io.Serializable;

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
