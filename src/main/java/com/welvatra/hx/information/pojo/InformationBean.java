/*
 * Serializable internal message as stored in tb_information, filled by Gson from a row whose
 * column names match the field names. The status fields are string codes, not booleans, and
 * attachmentIds holds comma-separated keys into tb_info_attachment.
 */
package com.welvatra.hx.information.pojo;

import java.io.Serializable;

/**
 * 内部信息。isRead: "2" 已读, "3" 未读；isMark: "1" 已标旗, "0" 未标旗
 */
public class InformationBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is the local row key, which deleteInfoById matches on. Updates and queryInfoById match
	 * on id, the server's message id, instead.
	 */
	private String primaryId;
	private String id;
	private String userName;
	private String receivedUser;
	private String title;
	private String receivedTime;
	private String content;
	private String isRead;
	private String isMark;
	private String attachmentIds;
	private String avatar;
	private String hasAttachment;
	/** 发件人的 userId，回复时为收件人 */
	private String sendUserId;

	public String getPrimaryId() {
		return primaryId;
	}

	public String getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getSendUserId() {
		return sendUserId;
	}

	public String getReceivedUser() {
		return receivedUser;
	}

	public String getTitle() {
		return title;
	}

	public String getReceivedTime() {
		return receivedTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getIsMark() {
		return isMark;
	}

	public void setIsMark(String isMark) {
		this.isMark = isMark;
	}

	public String getAttachmentIds() {
		return attachmentIds;
	}

	public void setAttachmentIds(String attachmentIds) {
		this.attachmentIds = attachmentIds;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getHasAttachment() {
		return hasAttachment;
	}
}
