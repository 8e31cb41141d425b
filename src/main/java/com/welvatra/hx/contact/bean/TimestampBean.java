/*
 * Carries the person and department sync timestamps as strings. TimestampDb returns a fresh
 * instance, keeping both defaults, when tb_timestamp has no row, and writes both values back
 * together.
 */
package com.welvatra.hx.contact.bean;

import java.io.Serializable;

/**
 * 通讯录最后更新时间戳，"0" 表示从未更新
 */
public class TimestampBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String personTimestamp = "0";
	private String departmentTimestamp = "0";

	public String getPersonTimestamp() {
		return personTimestamp;
	}

	public void setPersonTimestamp(String personTimestamp) {
		this.personTimestamp = personTimestamp;
	}

	public String getDepartmentTimestamp() {
		return departmentTimestamp;
	}

	public void setDepartmentTimestamp(String departmentTimestamp) {
		this.departmentTimestamp = departmentTimestamp;
	}
}
