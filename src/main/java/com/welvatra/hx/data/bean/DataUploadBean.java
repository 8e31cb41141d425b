/*
 * Serializable data-report record with its attachment list. Title, address, content, user, send
 * time and send state have getters and setters, while the ids, process type, suggestion, operation
 * type and attachments can only be set.
 */
package com.welvatra.hx.data.bean;

import com.welvatra.hx.attachment.bean.AttachmentBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 数据上报(tb_dataupload)
 */
public class DataUploadBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String primaryId;
	private String dataReportId;
	private String title;
	private String address;
	private String content;
	private String userId;
	private String sendTime;
	private String sendState;
	private String processType;
	private String suggestion;
	private String operationType;
	/**
	 * Serializing the bean also serializes this list, so every AttachmentBean in it must be
	 * Serializable or writing the object throws NotSerializableException. A null list is written
	 * as null.
	 */
	private ArrayList<AttachmentBean> attachmentBeans;

	public void setPrimaryId(String primaryId) {
		this.primaryId = primaryId;
	}

	public void setDataReportId(String dataReportId) {
		this.dataReportId = dataReportId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getSendState() {
		return sendState;
	}

	public void setSendState(String sendState) {
		this.sendState = sendState;
	}

	public void setProcessType(String processType) {
		this.processType = processType;
	}

	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	/**
	 * Stores the given list by reference, so later edits the caller makes to it are seen here.
	 */
	public void setAttachmentBeans(ArrayList<AttachmentBean> attachmentBeans) {
		this.attachmentBeans = attachmentBeans;
	}
}
