// placeholder until issue 4
package com.welvatra.hx.common;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ServerAdaptor {
	public static ServerAdaptor getInstance(Context context) {
		return null;
	}

	public void doAction(int flag, String action, Map<String, ?> params, ServiceSyncListener listener) throws MAdaptorException {
	}

	public void doAction(String action, Map<String, ?> params, ServiceSyncListener listener) throws MAdaptorException {
	}

	public void gpsUploadFile(String type, String fileFieldName, HashMap<String, Object> params, InputStream file, ServiceSyncListener listener) {
	}
}
