// placeholder until issue (not filed yet): info-crm
package com.welvatra.hx.information.service;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import com.welvatra.hx.contact.bean.PersonBean;

public class ContactPersonTreeService {

	public ContactPersonTreeService(Context context) {
	}

	public List<PersonBean> selectNodeByEnable(String id, int mode) {
		return null;
	}

	public ArrayList<PersonBean> querySendNode(int mode) {
		return null;
	}

	public void changeNodeState(ArrayList<String> primaryIds, String state) {
	}

	public void changeParentNodeState(PersonBean bean) {
	}

	public void updateSelectDirectNode(PersonBean bean) {
	}

	public void iteratorList(List<PersonBean> list, int mode) {
	}

	public ArrayList<String> getUpdateNode() {
		return null;
	}

	public void setUpdateNode(ArrayList<String> updateNode) {
	}

	public List<PersonBean> selectNodeData(String parentId, int mode) {
		return null;
	}
}
