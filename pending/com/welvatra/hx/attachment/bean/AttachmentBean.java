// placeholder until issue (not filed yet): contacts
package com.welvatra.hx.attachment.bean;

import java.io.Serializable;

public class AttachmentBean implements Serializable {
	private String fileName;
	private String fileType;
	private String intentType;
	private String serverPath;
	private String appPath;

	public String getFileName() {
		return fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public String getIntentType() {
		return intentType;
	}

	public String getServerPath() {
		return serverPath;
	}

	public String getAppPath() {
		return appPath;
	}
}
