// placeholder until issue (not filed yet): contacts
package com.welvatra.hx.data.json;

import com.welvatra.hx.attachment.bean.AttachmentBean;

import java.util.ArrayList;

import org.json.JSONArray;

public class AttachBeanJsonUtil {

	public static ArrayList<AttachmentBean> getAttachList(JSONArray array) {
		return null;
	}
}
