// placeholder until issue (not filed yet): contacts
package com.welvatra.hx.filecabinet.pojo;

public class FileBean {
	private String fileId;
	private String parentId;

	public String getFileId() {
		return fileId;
	}

	public String getParentId() {
		return parentId;
	}
}
