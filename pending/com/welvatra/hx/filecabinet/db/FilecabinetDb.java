// placeholder until issue (not filed yet): contacts
package com.welvatra.hx.filecabinet.db;

import com.welvatra.hx.filecabinet.pojo.FileBean;

import java.util.List;

public class FilecabinetDb {

	public void saveFileList(List<FileBean> list, String tabIndex) {
	}

	public List<FileBean> getFileList(String parentId, int flag, String tabIndex) {
		return null;
	}
}
