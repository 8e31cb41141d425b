// placeholder until issue 5
package com.welvatra.hx.login.update;

import android.content.Context;
import android.os.Handler;

public class UpdateManager {

	public UpdateManager(Context context, String serverVersion, String clientPath, Handler handler, boolean b) {
	}

	public UpdateManager(Context context, String serverVersion, String clientPath, boolean b) {
	}

	public void checkUpdateInfo(int flag) {
	}
}
