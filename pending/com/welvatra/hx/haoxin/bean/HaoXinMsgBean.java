// placeholder until issue (not filed yet): shell
package com.welvatra.hx.haoxin.bean;

import java.io.Serializable;

public class HaoXinMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String messageTitle;
	private String messageAppType;
	private String messageObj;
	private String messageCreateTime;
	private String messageObjName;
	private String messageId;

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageAppType() {
		return messageAppType;
	}

	public void setMessageAppType(String messageAppType) {
		this.messageAppType = messageAppType;
	}

	public void setMessageObj(String messageObj) {
		this.messageObj = messageObj;
	}

	public void setMessageCreateTime(String messageCreateTime) {
		this.messageCreateTime = messageCreateTime;
	}

	public void setMessageObjName(String messageObjName) {
		this.messageObjName = messageObjName;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
}
