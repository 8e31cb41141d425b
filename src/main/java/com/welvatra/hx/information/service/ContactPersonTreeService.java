/*
 * Tracks which contact-tree nodes are chosen as recipients by keeping their primary keys in
 * tb_info_select and joining them with nodes read from ContactPersonService. Reads rebuild the
 * selected set on each call and stamp personType on fresh node objects. Writes go through
 * changeNodeState, and changeParentNodeState and updateSelectDirectNode keep department ticks in
 * step with their children. iteratorList only gathers keys into updateNode, which callers read and
 * reset through the getter and setter.
 */
package com.welvatra.hx.information.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.contact.service.ContactPersonService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 选收件人的通讯录树：节点取自本地通讯录(ContactPersonService)，勾选的节点记在 tb_info_select。
 * 读出的节点 personType 为 "1"(已选) 或 "0"；部门节点 groupId 非空，人员节点 groupId 为空。
 */
public class ContactPersonTreeService {

	private ContactPersonService personService;
	private DatabaseHelper dbHelper;
	/** 待更新勾选状态的节点主键 */
	private ArrayList<String> updateNode = new ArrayList<String>();

	public ContactPersonTreeService(Context context) {
		personService = new ContactPersonService(context);
		dbHelper = DatabaseHelper.getInstance(context);
	}

	/** mode 0：parentId 为 id 的节点；mode 1：groupId 为 id 的部门(上一级节点) */
	public List<PersonBean> selectNodeByEnable(String id, int mode) {
		List<PersonBean> list = new ArrayList<PersonBean>();
		if (mode == 0) {
			// Mode 0 lists the children of id. Any other mode yields at most the single department
			// whose groupId is id.
			list = personService.queryContactTreeList(id, 0);
		} else if (findDept(id) != null) {
			list.add(findDept(id));
		}
		Set<String> selected = selected();
		for (PersonBean bean : list) {
			bean.setPersonType(selected.contains(bean.getPrimaryId()) ? "1" : "0");
		}
		return list;
	}

	/** parentId 下的一级节点，未选的排在前面：第一个为 "1" 即这一级已全选 */
	public List<PersonBean> selectNodeData(String parentId, int mode) {
		List<PersonBean> list = selectNodeByEnable(parentId, 0);
		// "0" sorts before "1", so unchosen nodes come first. For example, children tagged 1,0,1
		// become 0,1,1.
		Collections.sort(list, new Comparator<PersonBean>() {
			public int compare(PersonBean a, PersonBean b) {
				return a.getPersonType().compareTo(b.getPersonType());
			}
		});
		return list;
	}

	/** mode 0：要发送的节点(已选且上级部门未选，选了部门即含其下所有人)；mode 1：所有已选节点 */
	public ArrayList<PersonBean> querySendNode(int mode) {
		Set<String> selected = selected();
		ArrayList<PersonBean> list = new ArrayList<PersonBean>();
		for (String primaryId : selected) {
			PersonBean bean = personService.queryPersonById(primaryId);
			if (bean == null) {
				continue;
			}
			bean.setPersonType("1");
			PersonBean parent = findDept(bean.getParentId());
			// In mode 0, a person under a chosen department is skipped because the department
			// already covers them. Only the immediate parent is checked.
			if (mode == 1 || parent == null || !selected.contains(parent.getPrimaryId())) {
				list.add(bean);
			}
		}
		return list;
	}

	/** state "1" 勾选，其他取消勾选 */
	public void changeNodeState(ArrayList<String> primaryIds, String state) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		for (String primaryId : primaryIds) {
			if ("1".equals(state)) {
				ContentValues cv = new ContentValues();
				cv.put("primary_id", primaryId);
				// Ignoring conflicts lets a repeated tick pass without an error when primary_id is
				// unique in the table.
				db.insertWithOnConflict("tb_info_select", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
			} else {
				db.delete("tb_info_select", "primary_id = ?", new String[] { primaryId });
			}
		}
		db.close();
	}

	/** 逐级向上：下级全选时上级部门选中，否则取消 */
	public void changeParentNodeState(PersonBean bean) {
		// Walks up one department at a time until findDept finds no parent, recomputing each level
		// from its direct children. Unticking one person therefore unticks every department above
		// it in turn.
		for (PersonBean parent = findDept(bean.getParentId()); parent != null; parent = findDept(parent.getParentId())) {
			String state = "1";
			// An empty department stays "1", since no child can turn it to "0".
			for (PersonBean child : selectNodeByEnable(parent.getGroupId(), 0)) {
				if (!"1".equals(child.getPersonType())) {
					state = "0";
				}
			}
			ArrayList<String> ids = new ArrayList<String>();
			ids.add(parent.getPrimaryId());
			changeNodeState(ids, state);
		}
	}

	/** 保存点开的部门的勾选状态；已选的部门，其直接下级也一并选中 */
	public void updateSelectDirectNode(PersonBean bean) {
		ArrayList<String> ids = new ArrayList<String>();
		ids.add(bean.getPrimaryId());
		if ("1".equals(bean.getPersonType())) {
			// Only direct children are ticked along with a chosen department. Unticking the
			// department leaves its children as they are.
			for (PersonBean child : personService.queryContactTreeList(bean.getGroupId(), 0)) {
				ids.add(child.getPrimaryId());
			}
		}
		changeNodeState(ids, bean.getPersonType());
	}

	/** 节点及其所有下级加入待更新列表；mode 1 再加各级上级部门(有下级未选，上级就不算全选) */
	public void iteratorList(List<PersonBean> list, int mode) {
		for (PersonBean bean : list) {
			updateNode.add(bean.getPrimaryId());
			// Recursion covers every department below, always with mode 0, so ancestors are added
			// only for the top-level list. Because updateNode is a list, keys can repeat.
			if (bean.getGroupId() != null && bean.getGroupId().length() > 0) {
				iteratorList(personService.queryContactTreeList(bean.getGroupId(), 0), 0);
			}
			if (mode == 1) {
				for (PersonBean p = findDept(bean.getParentId()); p != null; p = findDept(p.getParentId())) {
					updateNode.add(p.getPrimaryId());
				}
			}
		}
	}

	public ArrayList<String> getUpdateNode() {
		return updateNode;
	}

	public void setUpdateNode(ArrayList<String> updateNode) {
		this.updateNode = updateNode;
	}

	/** groupId 对应的部门节点，没有(如根节点的上级 "0")时为 null */
	private PersonBean findDept(String groupId) {
		if (groupId == null || groupId.length() == 0) {
			return null;
		}
		// The result is filtered to the node whose own groupId equals the argument.
		for (PersonBean bean : personService.queryContactTreeList(groupId, 1)) {
			if (groupId.equals(bean.getGroupId())) {
				return bean;
			}
		}
		return null;
	}

	private Set<String> selected() {
		Set<String> ids = new LinkedHashSet<String>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select primary_id from tb_info_select order by rowid", null);
		while (cursor.moveToNext()) {
			ids.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return ids;
	}
}
