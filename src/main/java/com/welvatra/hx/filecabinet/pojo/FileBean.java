/*
 * Serializable holder for one file-cabinet entry. It keeps an id, the id of its parent folder, a
 * name, and the size and creation date as strings. Entries with an empty parentId sit at the top
 * level, so a tree is built by matching each parentId to a fileId.
 */
package com.welvatra.hx.filecabinet.pojo;

import java.io.Serializable;

/**
 * 文件柜中的文件或文件夹，parentId 为 "" 的在顶级
 */
public class FileBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String fileId;
	private String parentId;
	private String fileName;
	private String fileSize;
	private String createDate;

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
