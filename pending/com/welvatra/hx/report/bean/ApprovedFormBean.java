// placeholder until issue 6
package com.welvatra.hx.report.bean;

import java.io.Serializable;

public class ApprovedFormBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String dataState;
	private String createDate;

	public String getTitle() {
		return title;
	}

	public String getDataState() {
		return dataState;
	}

	public String getCreateDate() {
		return createDate;
	}
}
