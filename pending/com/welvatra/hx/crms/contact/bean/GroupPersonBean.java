// placeholder until issue (not filed yet): contacts
package com.welvatra.hx.crms.contact.bean;

public class GroupPersonBean {
	private String groupId;
	private String personId;

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}
}
