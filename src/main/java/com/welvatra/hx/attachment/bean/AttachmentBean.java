/*
 * A Serializable attachment record whose fields match the columns of tb_attachment; every field
 * defaults to "".
 */
package com.welvatra.hx.attachment.bean;

import java.io.Serializable;

/**
 * 附件：服务端路径、文件名、类型，以及下载后的本地路径(未下载时为 "")
 */
public class AttachmentBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String fileName = "";
	/**
	 * The file type as sent by the server, stored and returned as given.
	 */
	private String fileType = "";
	/** 打开文件时用的 MIME 类型 */
	private String intentType = "";
	/**
	 * The path on the server, relative to the server address, which is passed to the download as
	 * its file URL.
	 */
	private String serverPath = "";
	/**
	 * Left as "" by AttachmentJsonUtil; it is set once the file is saved locally.
	 */
	private String appPath = "";

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getIntentType() {
		return intentType;
	}

	public void setIntentType(String intentType) {
		this.intentType = intentType;
	}

	public String getServerPath() {
		return serverPath;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}

	public String getAppPath() {
		return appPath;
	}

	public void setAppPath(String appPath) {
		this.appPath = appPath;
	}
}
