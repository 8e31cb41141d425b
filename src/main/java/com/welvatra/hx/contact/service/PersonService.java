/*
 * Adds organization lookups on top of ContactPersonService, reusing its query and
 * personDataOperate against the same tb_person table.
 */
package com.welvatra.hx.contact.service;

import android.content.Context;

import com.welvatra.hx.contact.bean.PersonBean;

import java.util.List;

/**
 * 组织结构查询，与 ContactPersonService 共用 tb_person
 */
public class PersonService extends ContactPersonService {

	public PersonService(Context context) {
		super(context);
	}

	/** 部门 groupId 的名称，没有时为 "" */
	public String queryPersonParentN(String parentId) {
		// Matches the given id against group_id to find a department row, and the first match's
		// name wins.
		List<PersonBean> list = query("group_id = ?", parentId == null ? "" : parentId);
		return list.isEmpty() ? "" : list.get(0).getName();
	}

	/** 部门的直接下级(部门和人员) */
	public List<PersonBean> queryChildOrg(String groupId) {
		return queryContactTreeList(groupId, 0);
	}

	public void savePerson(List<PersonBean> list, int type, boolean flag) {
		// Delegates to the update-or-insert in personDataOperate.
		personDataOperate(list);
	}
}
