/*
 * A Serializable holder for one queued record; every field defaults to "" rather than null.
 */
package com.welvatra.hx.application.bean;

import java.io.Serializable;

/**
 * 待发送的数据：发送失败(网络不通)后记下的一条记录，msgId 为该记录在 tableName 表中的主键
 */
public class UnSendBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The photo file that resend opens again and uploads with the record.
	 */
	private String imagePath = "";
	/**
	 * Together with tableName, this is the key that UnSendDb.deleteUnSendData matches when
	 * removing the row after a successful send.
	 */
	private String msgId = "";
	/**
	 * Kept as text; UnSendDb sorts the queue on it as a string.
	 */
	private String msgSendTime = "";
	private String msgTitle = "";
	private String tableName = "";

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgSendTime() {
		return msgSendTime;
	}

	public void setMsgSendTime(String msgSendTime) {
		this.msgSendTime = msgSendTime;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
