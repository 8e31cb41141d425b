// placeholder until issue (not filed yet): task-gps-meeting
package com.welvatra.hx.application.service;

import android.content.Context;

import com.welvatra.hx.application.bean.UnSendBean;

public class UnSendDb {

	public UnSendDb(Context context) {
	}

	public void saveUnSendData(UnSendBean bean) {
	}
}
