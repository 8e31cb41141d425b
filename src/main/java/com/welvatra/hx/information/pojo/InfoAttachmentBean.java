/*
 * Serializable attachment record. Gson fills the four fields from a tb_info_attachment row by
 * matching column names, and InfoAttachmentDb writes them back under the same names.
 */
package com.welvatra.hx.information.pojo;

import java.io.Serializable;

/**
 * 信息附件
 */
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
