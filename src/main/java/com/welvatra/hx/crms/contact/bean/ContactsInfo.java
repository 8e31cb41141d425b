/*
 * Plain holder of one customer contact's fields, all kept as strings with getters and setters.
 * Most names mirror snake_case column names, and no method validates, parses or converts a value.
 */
package com.welvatra.hx.crms.contact.bean;

/**
 * 客户联系人(tb_contacts)
 */
public class ContactsInfo {
	/**
	 * primaryId and id are separate fields, and nothing here links them.
	 */
	private String primaryId;
	private String id;
	private String address;
	/**
	 * Age is text, not a number, so a caller must parse it before doing arithmetic.
	 */
	private String age;
	private String birthday;
	private String content;
	/**
	 * The time fields are plain strings, and no format is enforced here.
	 */
	private String create_time;
	private String custom_id;
	private String create_user_id;
	private String email;
	private String fax;
	private String mobile;
	private String off_position;
	private String operate_type;
	private String qq;
	private String sex;
	private String telephone;
	private String update_time;
	private String update_user_id;
	private String user_name;

	public String getPrimaryId() {
		return primaryId;
	}

	public void setPrimaryId(String primaryId) {
		this.primaryId = primaryId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCustom_id() {
		return custom_id;
	}

	public void setCustom_id(String custom_id) {
		this.custom_id = custom_id;
	}

	public String getCreate_user_id() {
		return create_user_id;
	}

	public void setCreate_user_id(String create_user_id) {
		this.create_user_id = create_user_id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOff_position() {
		return off_position;
	}

	public void setOff_position(String off_position) {
		this.off_position = off_position;
	}

	public String getOperate_type() {
		return operate_type;
	}

	public void setOperate_type(String operate_type) {
		this.operate_type = operate_type;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getUpdate_user_id() {
		return update_user_id;
	}

	public void setUpdate_user_id(String update_user_id) {
		this.update_user_id = update_user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
}
