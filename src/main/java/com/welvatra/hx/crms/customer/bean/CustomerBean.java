/*
 * Serializable holder of one customer's fields, all kept as strings. CustomLabelActivity reads
 * userName and address for markers and parses latitude and longitude as decimal degrees.
 */
package com.welvatra.hx.crms.customer.bean;

import java.io.Serializable;

/**
 * 客户
 */
public class CustomerBean implements Serializable {

	/**
	 * Fixed at 1L, so instances passed through a Bundle read back with this class.
	 */
	private static final long serialVersionUID = 1L;

	private String primaryId;
	private String id;
	/**
	 * Used by CustomLabelActivity as the marker title and as the screen title for the first
	 * customer.
	 */
	private String userName;
	private String type;
	private String mobile;
	private String telophone;
	private String createUserId;
	private String createTime;
	private String updateTime;
	private String operateType;
	private String belongUserId;
	/**
	 * Decimal degrees as text. CustomLabelActivity parses it with Double.parseDouble and
	 * multiplies by 1E6.
	 */
	private String longitude;
	private String latitude;
	private String attachment;
	private String attachmentId;
	/**
	 * Shown as the marker snippet on the map.
	 */
	private String address;

	public String getPrimaryId() {
		return primaryId;
	}

	public void setPrimaryId(String primaryId) {
		this.primaryId = primaryId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTelophone() {
		return telophone;
	}

	public void setTelophone(String telophone) {
		this.telophone = telophone;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getBelongUserId() {
		return belongUserId;
	}

	public void setBelongUserId(String belongUserId) {
		this.belongUserId = belongUserId;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public String getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(String attachmentId) {
		this.attachmentId = attachmentId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
