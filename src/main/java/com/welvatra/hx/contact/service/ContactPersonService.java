/*
 * Reads and writes the local tb_person table through raw SQL. Reads are built from the PERSONS,
 * SEARCH and ORDER fragments and mapped row by row in query. Each method here that opens the
 * database closes it before returning, so no connection is held between calls. Sync writes go
 * through personDataOperate, which updates by primary_id and inserts only missing rows, so the
 * locally set follow flag survives a refresh. Group membership calls go through GroupDb and
 * GroupPersonDb.
 */
package com.welvatra.hx.contact.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.crms.contact.bean.GroupBean;
import com.welvatra.hx.crms.contact.bean.GroupPersonBean;
import com.welvatra.hx.crms.contact.db.GroupPersonDb;
import com.welvatra.hx.crms.contact.db.GroupDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本地通讯录(tb_person)：人员和部门同表，group_id 非空的是部门，parent_id 为上级部门的 group_id，"0" 为顶级。
 * 列表方法从不返回 null。
 */
public class ContactPersonService {
	/** 通讯录列表每页人数 */
	private static final int PAGE = 100;
	/**
	 * Selects persons only, since ifnull turns a null group_id into ''. It starts every where
	 * clause it is used in, so the fragments after it begin with "and".
	 */
	private static final String PERSONS = " ifnull(group_id,'') = '' ";
	/**
	 * Has four placeholders, all bound to the same like pattern. Matching sort_index lets a search
	 * by sort letters find a person as well as a search by name or number.
	 */
	private static final String SEARCH = "and (name like ? or sort_index like ? or mobile like ? or work_phone like ?)";
	/** 部门在前，再按排序字母和姓名 */
	private static final String ORDER = " order by ifnull(group_id,'') = '', sort_index, name";

	/**
	 * Protected so that PersonService can run its own where clauses through query.
	 */
	protected Context context;
	protected DatabaseHelper helper;

	public ContactPersonService(Context context) {
		this.context = context;
		helper = DatabaseHelper.getInstance(context);
	}

	/** 执行查询，每行一个 PersonBean */
	protected List<PersonBean> query(String where, String... args) {
		// The where text is appended as raw SQL while values go in as bound args, so user input
		// belongs only in args.
		List<PersonBean> list = new ArrayList<PersonBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from tb_person where " + where, args);
		try {
			while (c.moveToNext()) {
				PersonBean bean = new PersonBean();
				bean.setPrimaryId(c.getString(c.getColumnIndex("primary_id")));
				bean.setUserId(c.getString(c.getColumnIndex("user_id")));
				bean.setName(c.getString(c.getColumnIndex("name")));
				bean.setMobile(c.getString(c.getColumnIndex("mobile")));
				bean.setWorkPhone(c.getString(c.getColumnIndex("work_phone")));
				bean.setEmail(c.getString(c.getColumnIndex("email")));
				bean.setQq(c.getString(c.getColumnIndex("qq")));
				bean.setSkype(c.getString(c.getColumnIndex("skype")));
				bean.setAvatar(c.getString(c.getColumnIndex("avatar")));
				bean.setParentId(c.getString(c.getColumnIndex("parent_id")));
				bean.setGroupId(c.getString(c.getColumnIndex("group_id")));
				bean.setSortIndex(c.getString(c.getColumnIndex("sort_index")));
				bean.setPost(c.getString(c.getColumnIndex("post")));
				bean.setText(c.getString(c.getColumnIndex("text")));
				bean.setPersonType(c.getString(c.getColumnIndex("person_type")));
				list.add(bean);
			}
		} finally {
			// Runs in finally, so the cursor and database close even if mapping a row throws.
			c.close();
			db.close();
		}
		return list;
	}

	/** 空值存为 ""，界面代码按 "" 判断人员/部门 */
	private static String text(String value) {
		// Example: null becomes "". This keeps the person test ifnull(group_id,'') = '' true for
		// rows written from beans with no groupId.
		return value == null ? "" : value;
	}

	/** 不含关注标记(skype)，它只在本地设置 */
	private static ContentValues values(PersonBean bean) {
		// skype is left out, so an update never overwrites the follow flag; personDataOperate adds
		// it only when inserting.
		ContentValues values = new ContentValues();
		values.put("primary_id", bean.getPrimaryId());
		values.put("user_id", text(bean.getUserId()));
		values.put("name", text(bean.getName()));
		values.put("mobile", text(bean.getMobile()));
		values.put("work_phone", text(bean.getWorkPhone()));
		values.put("email", text(bean.getEmail()));
		values.put("qq", text(bean.getQq()));
		values.put("avatar", text(bean.getAvatar()));
		values.put("parent_id", text(bean.getParentId()));
		values.put("group_id", text(bean.getGroupId()));
		values.put("sort_index", text(bean.getSortIndex()));
		values.put("post", text(bean.getPost()));
		values.put("text", text(bean.getText()));
		values.put("person_type", text(bean.getPersonType()));
		return values;
	}

	private static PersonBean first(List<PersonBean> list) {
		// Returns null for an empty list, and each caller chooses its own fallback.
		return list.isEmpty() ? null : list.get(0);
	}

	/** 我的关注 */
	public List<PersonBean> queryAttentionPersonList() {
		// skype = '1' is the follow flag. The result holds persons only, sorted by ORDER.
		return query(PERSONS + "and skype = '1'" + ORDER);
	}

	/** 没有时返回 null */
	public PersonBean queryPersonById(String primaryId) {
		// text turns a null id into '', so the bound argument is never null.
		return first(query("primary_id = ?", text(primaryId)));
	}

	/** 没有时返回只带 userId 的空人员 */
	public PersonBean queryPersonByUserId(String userId) {
		PersonBean bean = first(query(PERSONS + "and user_id = ?", text(userId)));
		if (bean == null) {
			// The fallback lets callers read a bean without a null check. Only userId is set, so
			// every other getter returns null.
			bean = new PersonBean();
			bean.setUserId(userId);
		}
		return bean;
	}

	public void updatePersonInfo(PersonBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Writes every column except skype, so a flag set by setAttentionPerson is kept.
		db.update("tb_person", values(bean), "primary_id = ?", new String[] { text(bean.getPrimaryId()) });
		db.close();
	}

	/** 本地群组(tb_group) */
	public List<GroupBean> queryAllGroup(String filter) {
		// Reads every group through GroupDb.selectAllGroup.
		return new GroupDb(context).selectAllGroup();
	}

	/** 把人员加入群组，已在组中时返回 false */
	public boolean saveGroupByPerson(String groupId, String personId) {
		GroupPersonDb groupPersonDb = new GroupPersonDb(context);
		// Checks membership first so the return value can tell the caller whether the person was
		// added.
		for (GroupPersonBean member : groupPersonDb.getPersonByGroupId(groupId)) {
			if (member.getPersonId().equals(personId)) {
				return false;
			}
		}
		GroupPersonBean member = new GroupPersonBean();
		member.setGroupId(groupId);
		member.setPersonId(personId);
		// singletonList wraps the single link so the batch insert method can be reused.
		groupPersonDb.insertPerson(Collections.singletonList(member));
		return true;
	}

	/** flag "1" 关注，"0" 取消 */
	public void setAttentionPerson(String flag, String primaryId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Binding the values keeps flag and primaryId out of the SQL text. If primaryId matches no
		// row, nothing changes.
		db.execSQL("update tb_person set skype = ? where primary_id = ?", new Object[] { flag, primaryId });
		db.close();
	}

	/** 服务端记录：已有的更新(保留关注标记)，没有的新增 */
	public void personDataOperate(List<PersonBean> list) {
		// A null list does nothing. An empty list opens and ends an empty transaction.
		if (list == null) {
			return;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		// The whole batch commits together. If anything throws, endTransaction runs without
		// setTransactionSuccessful and every row rolls back.
		db.beginTransaction();
		try {
			for (PersonBean bean : list) {
				ContentValues values = values(bean);
				// update returns the number of rows changed, and 0 means no row has this
				// primary_id, so the row is inserted with the bean's skype. Example: in a batch of
				// 3 where 2 rows already exist, there are 2 updates and 1 insert.
				if (db.update("tb_person", values, "primary_id = ?", new String[] { text(bean.getPrimaryId()) }) == 0) {
					values.put("skype", text(bean.getSkype()));
					db.insert("tb_person", null, values);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/** 首次导入 */
	public void insert(List<PersonBean> list) {
		personDataOperate(list);
	}

	/** 删除全部记录，已关注的人员保留(随后的更新会刷新它们) */
	public void deleteDataPerson() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// ifnull lets rows with a null skype be deleted too. Only rows flagged '1' stay.
		db.execSQL("delete from tb_person where ifnull(skype,'') <> '1'");
		db.close();
	}

	/** 列表形式的第一页：全部人员按字母排序 */
	public List<PersonBean> queryPerson(String groupId) {
		// An empty filter gives the pattern %%, which matches every stored name, so the result is
		// the first PAGE (100) persons in ORDER.
		return queryPersonByNum("", PAGE, 0);
	}

	/** 当前用户所属部门的 groupId，没有时为 "" */
	public String getLoginUserGroupId() {
		// Finds the current user's person row by Constants.userId. Its parentId is the groupId of
		// the user's department.
		PersonBean bean = first(query(PERSONS + "and user_id = ?", text(Constants.userId)));
		return bean == null ? "" : bean.getParentId();
	}

	/** 姓名含 filter 的人员，从 offset 起 limit 个 */
	public List<PersonBean> queryPersonByNum(String filter, int limit, int offset) {
		// Example: limit 100 with offset 200 gives the 201st to 300th matching persons in ORDER.
		return query(PERSONS + "and name like ?" + ORDER + " limit ? offset ?", "%" + text(filter) + "%",
				String.valueOf(limit), String.valueOf(offset));
	}

	/** 按姓名、拼音首字母或号码查人员 */
	public List<PersonBean> queryPersonInfo(String text) {
		// The same pattern is bound to all four SEARCH placeholders. Example: "138" finds any
		// person whose name, sort index, mobile or work phone contains 138.
		String like = "%" + text(text) + "%";
		return query(PERSONS + SEARCH + ORDER, like, like, like, like);
	}

	/** 在本地群组的成员中按姓名、拼音首字母或号码查人员 */
	public List<PersonBean> queryGroupPersonInfo(String groupId, String text) {
		String like = "%" + text(text) + "%";
		// The subquery limits the result to members of the local group before SEARCH filters them.
		return query(PERSONS + "and primary_id in (select person_id from tb_group_person where group_id = ?) " + SEARCH
				+ ORDER, text(groupId), like, like, like, like);
	}

	public List<PersonBean> queryAllPerson(String filter) {
		// Same name filter as queryPersonByNum, but returns every match with no paging.
		return query(PERSONS + "and name like ?" + ORDER, "%" + text(filter) + "%");
	}

	/** 本地群组的成员 */
	public List<PersonBean> queryPersonByGroup(String groupId) {
		return query(PERSONS + "and primary_id in (select person_id from tb_group_person where group_id = ?)" + ORDER,
				text(groupId));
	}

	/** 不在该群组中的人员 */
	public List<PersonBean> queryPersonNotInGroup(String groupId) {
		// The subquery drops every person linked to groupId in tb_group_person.
		return query(PERSONS + "and primary_id not in (select person_id from tb_group_person where group_id = ?)" + ORDER,
				text(groupId));
	}

	/** flag 0：部门 id 的下级；flag 1：部门 id 所在的那一级 */
	public List<PersonBean> queryContactTreeList(String id, int flag) {
		// flag 0 lists the rows whose parent_id is id. Any other flag looks up id's own parent_id
		// and lists its siblings, id included. PERSONS is not applied, so departments and persons
		// both appear, departments first through ORDER.
		if (flag == 0) {
			return query("parent_id = ?" + ORDER, text(id));
		}
		// If no department has group_id id, the subquery yields null and the comparison matches
		// nothing, giving an empty list.
		return query("parent_id = (select parent_id from tb_person where group_id = ?)" + ORDER, text(id));
	}

	/** mode 0 按号码查人员，mode 1 按名称查部门和人员 */
	public List<PersonBean> queryDepartmentInfo(String text, int mode) {
		String like = "%" + text(text) + "%";
		// Mode 0 searches persons by number. Any other mode leaves out PERSONS and matches the
		// names of persons and departments alike.
		if (mode == 0) {
			return query(PERSONS + "and (mobile like ? or work_phone like ?)" + ORDER, like, like);
		}
		return query("name like ?" + ORDER, like);
	}

	/** 有头像地址的人员 */
	public List<PersonBean> queryAllPersonListByAvatar() {
		// ifnull makes a null avatar count as empty, so those rows are excluded.
		return query(PERSONS + "and ifnull(avatar,'') <> ''" + ORDER);
	}
}
