/*
 * Turns a server attachment JSON array into a list of AttachmentBean, leaving appPath at its
 * default "".
 */
package com.welvatra.hx.attachment.json;

import com.welvatra.hx.attachment.bean.AttachmentBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttachmentJsonUtil {

	/**
	 * 服务端附件数组 [{fileName,fileType,intentType,serverPath}] 转为附件列表，缺少的字段为 ""，不是对象的元素跳过
	 */
	public static ArrayList<AttachmentBean> getAttachList(JSONArray array) {
		ArrayList<AttachmentBean> list = new ArrayList<AttachmentBean>();
		for (int i = 0; i < array.length(); i++) {
			// optJSONObject gives null for elements that are not objects, and those elements are
			// skipped rather than failing the whole list.
			JSONObject json = array.optJSONObject(i);
			if (json == null) {
				continue;
			}
			AttachmentBean bean = new AttachmentBean();
			// optString gives "" for a missing key, so a partial object still yields a bean.
			bean.setFileName(json.optString("fileName"));
			bean.setFileType(json.optString("fileType"));
			bean.setIntentType(json.optString("intentType"));
			bean.setServerPath(json.optString("serverPath"));
			list.add(bean);
		}
		return list;
	}
}
