/*
 * Serializable holder for one pushed message as stored in tb_haoxin_msg: an id, a title, an app
 * type, a target object with its display name, and a creation time, all as strings. HaoXinGroupDb
 * copies each field to a column of the same name and back, and the message list shows the title,
 * object name, time and a type icon.
 */
package com.welvatra.hx.haoxin.bean;

import java.io.Serializable;

/**
 * 推送到本机的一条消息
 */
public class HaoXinMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String messageId;
	private String messageTitle;
	private String messageAppType;
	private String messageObj;
	private String messageObjName;
	private String messageCreateTime;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageAppType() {
		return messageAppType;
	}

	public void setMessageAppType(String messageAppType) {
		this.messageAppType = messageAppType;
	}

	public String getMessageObj() {
		return messageObj;
	}

	public void setMessageObj(String messageObj) {
		this.messageObj = messageObj;
	}

	public String getMessageObjName() {
		return messageObjName;
	}

	public void setMessageObjName(String messageObjName) {
		this.messageObjName = messageObjName;
	}

	public String getMessageCreateTime() {
		return messageCreateTime;
	}

	public void setMessageCreateTime(String messageCreateTime) {
		this.messageCreateTime = messageCreateTime;
	}
}
