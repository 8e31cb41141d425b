// placeholder until issue (not filed yet): info-crm
package com.welvatra.hx.information.service;

import java.util.List;

import android.content.Context;

import com.welvatra.hx.information.pojo.InfoAttachmentBean;

public class InfoAttachmentDb {

	public InfoAttachmentDb(Context context) {
	}

	public List<InfoAttachmentBean> selectRecordById(String ids) {
		return null;
	}

	public String saveInfoAttachment(List<InfoAttachmentBean> list) {
		return null;
	}
}
