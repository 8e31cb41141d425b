/*
 * Binds a list of PersonBean rows to contact_list_item views, showing name, department name and
 * mobile. Each bind looks up the department name through PersonService by the row's parentId, so
 * every row shown runs one database query. A section letter shows only on a row whose letter
 * differs from the row above it, so the list must arrive sorted by sortIndex.
 */
package com.welvatra.hx.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.contact.service.PersonService;
import com.welvatra.xhzwt.R;

import java.util.List;

/**
 * 通讯录人员列表：姓名、部门、电话，每个首字母的第一行上方显示该字母
 */
public class ContactListAdapter extends BaseAdapter {
	private Context context;
	private List<PersonBean> personList;
	private PersonService personService;

	public ContactListAdapter(Context context, List<PersonBean> list) {
		this.context = context;
		this.personList = list;
		personService = new PersonService(context);
	}

	/** 更新列表 */
	public void setDataChanged(List<PersonBean> list) {
		this.personList = list;
		notifyDataSetChanged();
	}

	/**
	 * Alias of setDataChanged, with the same replacement and refresh.
	 */
	public void dataChangeNotify(List<PersonBean> list) {
		setDataChanged(list);
	}

	@Override
	public int getCount() {
		return personList.size();
	}

	@Override
	public Object getItem(int position) {
		return personList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Takes the first character of sortIndex, upper-cased; a null or empty index gives "#".
	 * Example: "zhang" gives "Z".
	 */
	private static String letter(PersonBean bean) {
		String index = bean.getSortIndex();
		return index == null || index.length() == 0 ? "#" : index.substring(0, 1).toUpperCase();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_list_item, null);
		}
		PersonBean bean = personList.get(position);
		TextView catalog = (TextView) convertView.findViewById(R.id.contactitem_catalog);
		String letter = letter(bean);
		catalog.setText(letter);
		// The header is visible on row 0 or wherever the letter changes. For rows with letters A,
		// A, B it shows on rows 0 and 2 only.
		catalog.setVisibility(position == 0 || !letter.equals(letter(personList.get(position - 1))) ? View.VISIBLE
				: View.GONE);
		((TextView) convertView.findViewById(R.id.contact_userName_text)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.contact_dept_text)).setText(personService
				.queryPersonParentN(bean.getParentId()));
		((TextView) convertView.findViewById(R.id.contact_phoneNum_text)).setText(bean.getMobile());
		return convertView;
	}
}
