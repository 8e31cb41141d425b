// placeholder until issue (not filed yet): contacts
package com.welvatra.hx.contact.bean;

public class TimestampBean {
	private String personTimestamp;
	private String departmentTimestamp;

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
