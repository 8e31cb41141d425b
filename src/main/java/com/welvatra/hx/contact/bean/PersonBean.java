/*
 * Holds one tb_person row, either a person or a department. ContactPersonService fills every field
 * from a cursor and writes all of them back except skype, storing nulls as "". Code that tells
 * persons from departments tests groupId, not any type field.
 */
package com.welvatra.hx.contact.bean;

import java.io.Serializable;

/**
 * 通讯录人员或部门(groupId 非空为部门)，字段名与服务端 getOrganization 的 records 一致
 */
public class PersonBean implements Serializable {
	/**
	 * Fixed at 1L. Changing it stops previously serialized instances from being read back.
	 */
	private static final long serialVersionUID = 1L;
	/** 本地主键，服务端给出 */
	private String primaryId;
	/**
	 * Compared with Constants.userId to find the logged-in person's row, and with the argument of
	 * queryPersonByUserId.
	 */
	private String userId;
	/**
	 * Shown in lists and matched with like in searches. For a department row it is the department
	 * name that queryPersonParentN returns.
	 */
	private String name;
	/** 多个号码以逗号分隔 */
	private String mobile;
	/**
	 * Searched together with mobile by the number queries.
	 */
	private String workPhone;
	private String email;
	private String qq;
	/** 关注标记 "1" 已关注 */
	private String skype;
	/** 头像地址，最后一段为本地文件名 */
	private String avatar;
	/** 上级部门的 groupId，"0" 为顶级 */
	private String parentId;
	/** 部门id，人员为空 */
	private String groupId;
	/** 排序字母(小写首字母) */
	private String sortIndex;
	private String post;
	private String text;
	/** 选择状态 "1" 已选 */
	private String personType;

	public String getPrimaryId() {
		return primaryId;
	}

	public void setPrimaryId(String primaryId) {
		this.primaryId = primaryId;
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

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getSkype() {
		return skype;
	}

	public void setSkype(String skype) {
		this.skype = skype;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * A non-empty value marks a department. Queries test this with ifnull(group_id,'') = '', so
	 * null and "" both mean a person.
	 */
	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(String sortIndex) {
		this.sortIndex = sortIndex;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPersonType() {
		return personType;
	}

	public void setPersonType(String personType) {
		this.personType = personType;
	}
}
