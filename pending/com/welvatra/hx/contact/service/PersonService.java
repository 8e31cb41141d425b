// placeholder until issue (not filed yet): contacts
package com.welvatra.hx.contact.service;

import android.content.Context;

import com.welvatra.hx.contact.bean.PersonBean;

import java.util.List;

public class PersonService {

	public PersonService(Context context) {
	}

	public String queryPersonParentN(String parentId) {
		return null;
	}

	public List<PersonBean> queryChildOrg(String groupId) {
		return null;
	}

	public void savePerson(List<PersonBean> list, int type, boolean flag) {
	}
}
