// placeholder until issue (not filed yet): info-crm
package com.welvatra.hx.information.pojo;

import java.io.Serializable;

public class AttachmentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileName;
	private int fileIcon;

	public String getFileName() {
		return fileName;
	}

	public int getFileIcon() {
		return fileIcon;
	}
}
