/*
 * The same download task as AsyncDownloadFile1 under the attachment package; it adds no behaviour.
 */
package com.welvatra.hx.attachment.download;

import android.content.Context;

import com.welvatra.hx.common.AsyncDownloadFile1;

/**
 * 附件下载，即 AsyncDownloadFile1：下载 setFileUrl 的文件到 setFilePath，execute 的参数不用
 */
public class AttachmentDownload extends AsyncDownloadFile1 {

	public AttachmentDownload(Context context) {
		super(context);
	}
}
