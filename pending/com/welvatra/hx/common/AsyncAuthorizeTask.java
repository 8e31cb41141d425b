// placeholder until issue 5
package com.welvatra.hx.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import org.json.JSONObject;

public class AsyncAuthorizeTask extends AsyncTask<Void, Void, Integer> {
	public AsyncAuthorizeTask(Handler handler, JSONObject json, Context context) {
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return null;
	}
}
