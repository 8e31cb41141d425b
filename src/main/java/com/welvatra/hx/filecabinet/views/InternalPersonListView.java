/*
 * A ListView that shows PersonBean entries through an InternalPersonListAdapter and keeps the list
 * it currently shows. Only the two-argument constructor creates the adapter, line divider and
 * transparent cache hint. setPersonList then swaps the list in both the view and the adapter and
 * refreshes the rows.
 */
package com.welvatra.hx.filecabinet.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.ListView;

import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.filecabinet.adaptor.InternalPersonListAdapter;
import com.welvatra.xhzwt.R;

import java.util.List;

public class InternalPersonListView extends ListView
{
	private static final String TAG = "InternalPersonListView";
	
	private List<PersonBean> personList;
	
	private InternalPersonListAdapter adapter;
	
	
	
	public InternalPersonListView(Context context)
	{
		super(context);
	}
	
	/**
	 * The adapter is built from the list given here; setPersonList hands it a new list.
	 */
	public InternalPersonListView(Context context, List<PersonBean> list)
	{
		super(context);
		this.personList = list;
		setDivider(getResources().getDrawable(R.drawable.line));
		adapter = new InternalPersonListAdapter(context, list);
		this.setCacheColorHint(Color.alpha(0));
		this.setAdapter(adapter);
	}
	

	public List<PersonBean> getPersonList()
	{
		return personList;
	}

	public void setPersonList(List<PersonBean> personList)
	{
		this.personList = personList;
		// Views built with the one-argument constructor have no adapter, so here only the field
		// changes.
		if (adapter != null) {
			adapter.setPersonList(personList);
			adapter.notifyDataSetChanged();
		}
	}


	
}
