/*
 * Holds one local group's primary id and name. Membership rows and ContactPersonService's group
 * queries use that primary id as group_id.
 */
package com.welvatra.hx.crms.contact.bean;

import java.io.Serializable;

/**
 * 本地群组(tb_group)
 */
public class GroupBean implements Serializable {
	private static final long serialVersionUID = 1L;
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
