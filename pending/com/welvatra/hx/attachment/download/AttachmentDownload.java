// placeholder until issue (not filed yet): contacts
package com.welvatra.hx.attachment.download;

import android.content.Context;
import android.os.AsyncTask;

import com.welvatra.hx.common.ServiceSyncListener;

public class AttachmentDownload extends AsyncTask<String, Integer, String> {

	public AttachmentDownload(Context context) {
	}

	public void setFileUrl(String fileUrl) {
	}

	public void setFilePath(String filePath) {
	}

	public void setListener(ServiceSyncListener listener) {
	}

	@Override
	protected String doInBackground(String... params) {
		return null;
	}
}
