/*
 * Holds the chosen message recipients and departments as static id-to-name maps shared by the
 * whole process, so every screen that reads or edits them sees the same selection. Each accessor
 * except getUserIds recreates its map if the public field was set to null, and nothing is
 * synchronized.
 */
package com.welvatra.hx.information.adapter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 记录收信人和部门id
 *
 */
public class InfoSelectedUserID {
	/**选择的收件人id**/
	public static Map<String, String> infoSelectMap  = new HashMap<String, String>();
	/**选择的收件部门id**/
	public static Map<String, String> deptSelectMap  = new HashMap<String, String>();
	
	/**
	 * 选择收人人
	 * @param user_id
	 * @param user_name
	 */
	public static void selectedUser(String user_id,String user_name){
		if(infoSelectMap == null){
			infoSelectMap = new HashMap<String, String>();
		}
		// Selecting an id again replaces its name, so each id appears once.
		infoSelectMap.put(user_id, user_name);
	}
	
	/**
	 * 取消选择收件人
	 * @param user_id
	 */
	public static void unSelectedUser(String user_id){
		if(infoSelectMap == null){
			infoSelectMap = new HashMap<String, String>();
		}
		// Removing an id that was never selected leaves the map unchanged.
		infoSelectMap.remove(user_id);
	}
	/**
	 * 获取收人人id
	 * @param id
	 * @return
	 */
	public static String getUserId(String id){
		if(infoSelectMap == null){
			infoSelectMap = new HashMap<String, String>();
		}
		// Returns the stored name, or null when the id is not selected, so a non-null result means
		// selected.
		return infoSelectMap.get(id);
	}
	
	/**
	 * 选择收件部门
	 * @param dept_id
	 * @param dept_name
	 */
	public static void selectedDept(String dept_id,String dept_name){
		if(deptSelectMap == null){
			deptSelectMap = new HashMap<String, String>();
		}
		deptSelectMap.put(dept_id, dept_name);
	}
	
	/**
	 * 取消选择收件部门
	 * @param dept_id
	 */
	public static void unSelectedDept(String dept_id){
		if(deptSelectMap == null){
			deptSelectMap = new HashMap<String, String>();
		}
		deptSelectMap.remove(dept_id);
	}
	/**
	 * 获得收件部门
	 * @param id
	 * @return
	 */
	public static String getDeptId(String id){
		if(deptSelectMap == null){
			deptSelectMap = new HashMap<String, String>();
		}
		return deptSelectMap.get(id);
	}
	/**
	 * 获取收取人id
	 * @return
	 */
	public static Collection<String> getUserIds(){
		// Returns the map's values, which are the second arguments given to selectedUser, as a
		// live view that follows later changes rather than a copy.
		return infoSelectMap.values();
	}
}
