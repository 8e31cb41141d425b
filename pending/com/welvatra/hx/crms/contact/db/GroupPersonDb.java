// placeholder until issue (not filed yet): contacts
package com.welvatra.hx.crms.contact.db;

import android.content.Context;

import com.welvatra.hx.crms.contact.bean.GroupPersonBean;

import java.util.List;

public class GroupPersonDb {

	public GroupPersonDb(Context context) {
	}

	public List<GroupPersonBean> getPersonByGroupId(String groupId) {
		return null;
	}

	public void insertPerson(List<GroupPersonBean> list) {
	}
}
