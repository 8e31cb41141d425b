// placeholder until issue 4
package com.welvatra.hx.common;

import android.content.Context;
import android.os.AsyncTask;

public class AsyncDownloadFile1 extends AsyncTask<String, Integer, ActionResponse> {
	public AsyncDownloadFile1(Context context) {
	}

	public void setFileUrl(String fileUrl) {
	}

	public void setFilePath(String filePath) {
	}

	public void setListener(ServiceSyncListener listener) {
	}

	@Override
	protected ActionResponse doInBackground(String... params) {
		return null;
	}
}
