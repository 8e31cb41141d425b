// placeholder until issue (not filed yet): contacts
package com.welvatra.hx.crms.contact.bean;

import java.io.Serializable;

public class GroupBean implements Serializable {
	private String primaryId;
	private String groupName;

	public String getPrimaryId() {
		return primaryId;
	}

	public void setPrimaryId(String primaryId) {
		this.primaryId = primaryId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
