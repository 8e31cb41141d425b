/*
 * Serializable pair of a file name and an icon resource id for an attachment added while
 * composing.
 */
package com.welvatra.hx.information.pojo;

import java.io.Serializable;

/**
 * 写信息时添加的附件：文件名和图标
 */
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
