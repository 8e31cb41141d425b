// placeholder until issue (not filed yet): task-gps-meeting
package com.welvatra.hx.application.bean;

import java.io.Serializable;

public class UnSendBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String imagePath;
	private String msgId;
	private String msgSendTime;
	private String msgTitle;
	private String tableName;

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setMsgSendTime(String msgSendTime) {
		this.msgSendTime = msgSendTime;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
