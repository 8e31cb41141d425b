// placeholder until issue (not filed yet): contacts
package com.welvatra.hx.attachment.json;

import com.welvatra.hx.attachment.bean.AttachmentBean;

import java.util.ArrayList;

import org.json.JSONArray;

public class AttachmentJsonUtil {

	public static ArrayList<AttachmentBean> getAttachList(JSONArray array) {
		return null;
	}
}
