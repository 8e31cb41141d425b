// placeholder until issue (not filed yet): contacts
package com.welvatra.hx.contact.service;

import android.content.Context;

import com.welvatra.hx.contact.bean.TimestampBean;

public class TimestampDb {

	public TimestampDb(Context context) {
	}

	public TimestampBean selectTimestamp() {
		return null;
	}

	public void updateTimestamp(TimestampBean bean) {
	}
}
