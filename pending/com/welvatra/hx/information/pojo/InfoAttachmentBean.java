// placeholder until issue (not filed yet): info-crm
package com.welvatra.hx.information.pojo;

import java.io.Serializable;

public class InfoAttachmentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileName;
	private String fileExt;
	private String fileUrl;
	private String intentType;

	public String getFileName() {
		return fileName;
	}

	public String getFileExt() {
		return fileExt;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public String getIntentType() {
		return intentType;
	}
}
