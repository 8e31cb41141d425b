// placeholder until issue (not filed yet): shell
package com.welvatra.hx.haoxin.db;

import android.content.Context;

import com.welvatra.hx.haoxin.bean.HaoXinMsgBean;

import java.util.List;

public class HaoXinGroupDb {

	public HaoXinGroupDb(Context context) {
	}

	public void insertNewMsg(List<HaoXinMsgBean> list) {
	}

	public void resetData() {
	}
}
