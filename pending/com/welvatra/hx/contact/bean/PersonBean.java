// placeholder until issue (not filed yet): contacts
package com.welvatra.hx.contact.bean;

import java.io.Serializable;

public class PersonBean implements Serializable {
	private String primaryId;
	private String userId;
	private String name;
	private String mobile;
	private String workPhone;
	private String email;
	private String qq;
	private String skype;
	private String avatar;
	private String parentId;
	private String groupId;
	private String sortIndex;
	private String post;
	private String text;
	private String personType;

	public String getPrimaryId() {
		return primaryId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getWorkPhone() {
		return workPhone;
	}

	public void setWorkPhone(String workPhone) {
		this.workPhone = workPhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQq() {
		return qq;
	}

	public String getSkype() {
		return skype;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getParentId() {
		return parentId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getSortIndex() {
		return sortIndex;
	}

	public String getPost() {
		return post;
	}

	public String getText() {
		return text;
	}

	public String getPersonType() {
		return personType;
	}

	public void setPersonType(String personType) {
		this.personType = personType;
	}
}
