// placeholder until issue (not filed yet): contacts
package com.welvatra.hx.contact.service;

import android.content.Context;

import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.crms.contact.bean.GroupBean;

import java.util.List;

public class ContactPersonService {

	public ContactPersonService(Context context) {
	}

	public List<PersonBean> queryAttentionPersonList() {
		return null;
	}

	public PersonBean queryPersonById(String primaryId) {
		return null;
	}

	public PersonBean queryPersonByUserId(String userId) {
		return null;
	}

	public void updatePersonInfo(PersonBean bean) {
	}

	public List<GroupBean> queryAllGroup(String filter) {
		return null;
	}

	public boolean saveGroupByPerson(String groupId, String personId) {
		return false;
	}

	public void setAttentionPerson(String flag, String primaryId) {
	}

	public void personDataOperate(List<PersonBean> list) {
	}

	public void insert(List<PersonBean> list) {
	}

	public void deleteDataPerson() {
	}

	public List<PersonBean> queryPerson(String groupId) {
		return null;
	}

	public String getLoginUserGroupId() {
		return null;
	}

	public List<PersonBean> queryPersonByNum(String filter, int limit, int offset) {
		return null;
	}

	public List<PersonBean> queryPersonInfo(String text) {
		return null;
	}

	public List<PersonBean> queryAllPerson(String filter) {
		return null;
	}

	public List<PersonBean> queryPersonByGroup(String groupId) {
		return null;
	}

	public List<PersonBean> queryContactTreeList(String id, int flag) {
		return null;
	}

	public List<PersonBean> queryDepartmentInfo(String text, int mode) {
		return null;
	}

	public List<PersonBean> queryAllPersonListByAvatar() {
		return null;
	}
}
