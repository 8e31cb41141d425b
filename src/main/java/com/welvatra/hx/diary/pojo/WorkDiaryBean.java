/*
 * Holds one diary or shared-diary record as string fields plus its attachment list;
 * WorkDiaryBeanJsonUtil fills it and DiaryListAdapter reads it to draw a row. Each field starts
 * non-null, strings as "" and the list empty, so readers can call equals or size on values that
 * were never set.
 */
package com.welvatra.hx.diary.pojo;

import com.welvatra.hx.attachment.bean.AttachmentBean;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkDiaryBean implements Serializable {
	
	/**
	 * Fixed version id for the serialized form; changing it makes earlier serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * WorkDiaryBeanJsonUtil does not fill this field, nor journalReview, isCancel, attachmentIds
	 * or msgSendState; they keep "" unless a setter is called.
	 */
	private String primaryId = "";
	private String id = "";
	private String title = "";
	/**
	 * DiaryListAdapter compares this with "1" when deciding whether the review button shows.
	 */
	private String type = "";
	/**
	 * Raw text taken from createTime; an empty value makes the adapter show no date.
	 */
	private String time = "";
	private String content = "";
	private String journalReview = "";
	private String journalId = "";
	private String auth = "";// 日志或分享的发送人
	
	/**
	 * The adapter shows the review button only when this equals "0" and type equals "1".
	 */
	private String isCancel = "";
	private String journalState = "";
	private String operateType = "";
	
	/**
	 * Checked together with attachBeans; the adapter hides the attachment icon only when both are
	 * empty.
	 */
	private String attachmentIds = "";
	private String addr = "";
	private String msgSendState = "";
	private String userId = "";
	private ArrayList<AttachmentBean> attachBeans = new ArrayList<AttachmentBean>(); //附件列表
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getJournalState() {
		return journalState;
	}

	public void setJournalState(String journalState) {
		this.journalState = journalState;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPrimaryId() {
		return primaryId;
	}

	public void setPrimaryId(String primaryId) {
		this.primaryId = primaryId;
	}

	public String getJournalReview() {
		return journalReview;
	}

	public void setJournalReview(String journalReview) {
		this.journalReview = journalReview;
	}

	public String getJournalId() {
		return journalId;
	}

	public void setJournalId(String journalId) {
		this.journalId = journalId;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getIsCancel() {
		return isCancel;
	}

	public void setIsCancel(String isCancel) {
		this.isCancel = isCancel;
	}

	public String getAttachmentIds() {
		return attachmentIds;
	}

	public void setAttachmentIds(String attachmentIds) {
		this.attachmentIds = attachmentIds;
	}

	public String getMsgSendState() {
		return msgSendState;
	}

	public void setMsgSendState(String msgSendState) {
		this.msgSendState = msgSendState;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public ArrayList<AttachmentBean> getAttachBeans() {
		return attachBeans;
	}

	/**
	 * Replaces the list reference; the adapter later calls size() on whatever list is set here.
	 */
	public void setAttachBeans(ArrayList<AttachmentBean> attachBeans) {
		this.attachBeans = attachBeans;
	}

}
