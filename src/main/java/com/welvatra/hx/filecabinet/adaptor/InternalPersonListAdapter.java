/*
 * Adds no behaviour of its own. The constructor forwards context and list to
 * InfoInternalPersonListAdapter, which draws the rows.
 */
package com.welvatra.hx.filecabinet.adaptor;

import android.content.Context;

import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.information.adapter.InfoInternalPersonListAdapter;

import java.util.List;

/**
 * 内部人员列表，与信息模块的人员选择列表相同
 */
public class InternalPersonListAdapter extends InfoInternalPersonListAdapter {

	public InternalPersonListAdapter(Context context, List<PersonBean> list) {
		super(context, list);
	}
}
