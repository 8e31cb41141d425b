/*
 * One membership link. GroupPersonDb reads group_id and person_id into it and inserts from it, and
 * saveGroupByPerson compares personId with a person's primary id.
 */
package com.welvatra.hx.crms.contact.bean;

import java.io.Serializable;

/**
 * 群组成员关系(tb_group_person)：群组 primaryId 与人员 primaryId
 */
public class GroupPersonBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String groupId;
	private String personId;

	public String getGroupId() {
		return groupId;
	}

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
