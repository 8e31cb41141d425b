package com.welvatra.hx.contact.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.widget.ListView;

import com.welvatra.hx.Waits;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.contact.service.ContactPersonService;
import com.welvatra.xhzwt.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.Callable;

import server.StubServer;

/** Session set-up and helpers shared by the contact screen tests. */
public abstract class ContactScreens {

	/** A fresh session as login leaves it; the contact screens share static stacks. */
	@Before
	public void start() throws Exception {
		Constants.IP = "127.0.0.1:" + StubServer.start(0);
		Constants.userId = "u1";
		Constants.isChild = false;
		Constants.CurrentGroup = null;
		Constants.contactListStack.clear();
		Constants.contactOrgazineStack.clear();
		Constants.contactOrgazineTitleStack.clear();
	}

	@After
	public void stop() {
		StubServer.stop();
	}

	/** An embedded page: the host can't look into its window. */
	static Activity page(ActivityGroup host, String id) {
		return host.getLocalActivityManager().getActivity(id);
	}

	static Callable<Boolean> rows(final ListView list, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == count;
			}
		};
	}

	static String name(ListView list, int position) {
		return ((PersonBean) list.getAdapter().getItem(position)).getName();
	}

	static String names(ListView list) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			text.append(i == 0 ? "" : ",").append(name(list, i));
		}
		return text.toString();
	}

	static ListView tree(ContactListActivity activity) {
		return (ListView) page(activity, "contact_organize").findViewById(R.id.contact_organize_list);
	}

	/** 财务部, a department of 总公司 with nobody in it. */
	static void addEmptyDepartment() {
		PersonBean empty = new PersonBean();
		empty.setPrimaryId("13");
		empty.setGroupId("13");
		empty.setParentId("1");
		empty.setName("财务部");
		new ContactPersonService(RuntimeEnvironment.getApplication()).personDataOperate(Collections.singletonList(empty));
	}

	/** The contacts tab after "更新" has brought the server's contacts. */
	static ContactListActivity updated() throws Exception {
		ContactListActivity activity = Robolectric.setupActivity(ContactListActivity.class);
		activity.findViewById(R.id.contact_title_rightBtn).performClick();
		Waits.until(rows(tree(activity), 1));
		return activity;
	}

	/** Waits until the progress dialog of a server request has closed. */
	static void answered() throws Exception {
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
