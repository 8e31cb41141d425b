// placeholder until issue (not filed yet): contacts
package com.welvatra.hx.attachment.service;

import android.content.Context;

import com.welvatra.hx.attachment.bean.AttachmentBean;

import java.util.ArrayList;
import java.util.List;

public class AttachmentBeanService {

	public AttachmentBeanService(Context context) {
	}

	public ArrayList<AttachmentBean> queryAttachmentBean(String ids) {
		return null;
	}

	public String saveAttachmentList(List<AttachmentBean> list) {
		return null;
	}
}
