/*
 * Robolectric tests that drive the contact screens through their views and check what their lists
 * show, which screen a click starts and what the contact store holds afterwards. Each test starts
 * from data prepared by updated() and the other helpers inherited from ContactScreens. Lists are
 * read back with names(list), compared against a comma-joined string, so one assertion checks both
 * which rows appear and their order. A screen that a click starts is opened by passing the intent
 * from next() to Robolectric.buildActivity. Pausing and resuming a controller checks what a screen
 * shows when it comes back to the front.
 */
package com.welvatra.hx.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.welvatra.hx.common.Constants;
import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.contact.service.ContactPersonService;
import com.welvatra.hx.crms.contact.bean.GroupBean;
import com.welvatra.xhzwt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends ContactScreens {

	/**
	 * Typing into the search box filters the list immediately: 赵 leaves a single row, so clicking
	 * position 0 must open that person. The detail intent carries primary id u4, which ties 赵六 to
	 * u4. Clearing the text restores all four rows in their first order, and the left title button
	 * finishes the screen.
	 */
	@Test
	public void allContactsSearchOpensTheDetailAndGoesBack() throws Exception {
		updated();
		ContactsActivity contacts = Robolectric.setupActivity(ContactsActivity.class);
		ListView list = (ListView) contacts.findViewById(R.id.listViewContacts);
		// The expected string fixes the row order as well as the set of names, so a change to
		// sorting fails here too.
		assertEquals("李四,王五,张三,赵六", names(list));
		((EditText) contacts.findViewById(R.id.edtContactsSearch)).setText("赵");
		assertEquals("赵六", names(list));
		// Only the position matters to the click listener; the row view is passed as null.
		list.performItemClick(null, 0, 0);
		assertEquals("u4", ((PersonBean) next().getSerializableExtra("personDetailInfo")).getPrimaryId());
		((EditText) contacts.findViewById(R.id.edtContactsSearch)).setText("");
		assertEquals("李四,王五,张三,赵六", names(list));
		contacts.findViewById(R.id.title_leftBtn).performClick();
		assertTrue(contacts.isFinishing());
	}

	/**
	 * Only u3 is put into group g1, so the members screen must search the group's people and not
	 * everyone. 张 matches nothing here although 张三 exists among all contacts. The Latin letter w
	 * still finds 王五, so matching does not use the displayed characters alone.
	 */
	@Test
	public void groupSearchFindsMembersOnlyAndClearingListsThemAllAgain() throws Exception {
		updated();
		// The store is written before the screen is built, so the screen's first load already
		// includes this membership; the later assertions show u3 is 王五.
		new ContactPersonService(RuntimeEnvironment.getApplication()).saveGroupByPerson("g1", "u3");
		GroupBean group = new GroupBean();
		group.setPrimaryId("g1");
		// The group reaches the members screen only through the GroupData extra; nothing else in
		// this test points it at g1.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactPersonActivity.class);
		open.putExtra("GroupData", group);
		ContactPersonActivity members = Robolectric.buildActivity(ContactPersonActivity.class, open).setup().get();
		ListView list = (ListView) members.findViewById(R.id.listViewContacts);
		EditText search = (EditText) members.findViewById(R.id.edtContactsSearch);
		search.setText("张");
		assertEquals("", names(list));
		search.setText("");
		assertEquals("王五", names(list));
		search.setText("w");
		assertEquals("王五", names(list));
	}

	/**
	 * Checks the organization screen: position 0 (财务部) shows the toast "无权限或该部门下暂无联系人" and the
	 * list stays as it is, even after pause and resume. Opening a department replaces the rows
	 * with its people. Both the screen's own 返回 button and the hardware back key climb one level,
	 * and 返回 pressed at the top finishes the screen. Throughout, the tab's contact_title_leftBtn
	 * stays invisible.
	 */
	@Test
	public void organizationScreenClimbsWithItsOwnButtonsAndLeavesTheTabTitleAlone() throws Exception {
		ContactListActivity tab = updated();
		addEmptyDepartment();
		// The list-form radio button is clicked first, before the organization entry, which the
		// next click uses.
		tab.findViewById(R.id.radio_listForm).performClick();
		tab.findViewById(R.id.relativeContactOrganize).performClick();
		ActivityController<OrganizationActivity> controller = Robolectric.buildActivity(OrganizationActivity.class, next()).setup();
		OrganizationActivity organization = controller.get();
		ListView list = (ListView) organization.findViewById(R.id.contact_organize_list);
		assertEquals("财务部,市场部,研发部", names(list));
		list.performItemClick(null, 0, 0);
		assertEquals("无权限或该部门下暂无联系人", ShadowToast.getTextOfLatestToast());
		// After the failed open, pausing and resuming must not leave the screen in a different
		// state: it still shows the top-level departments.
		controller.pause().resume();
		assertEquals("财务部,市场部,研发部", names(list));

		// Position 2 (研发部) holds 李四 and 张三, and position 1 (市场部) holds 王五 and 赵六.
		list.performItemClick(null, 2, 0);
		assertEquals("李四,张三", names(list));
		assertEquals(View.INVISIBLE, tab.findViewById(R.id.contact_title_leftBtn).getVisibility());
		Button back = (Button) organization.findViewById(R.id.title_leftBtn);
		assertEquals("返回", back.getText().toString());
		back.performClick();
		assertEquals("财务部,市场部,研发部", names(list));
		list.performItemClick(null, 1, 0);
		assertEquals("王五,赵六", names(list));
		// Sending the back key to onKeyDown goes up one level while inside a department, as the 返回
		// button does; it does not close the screen.
		organization.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("财务部,市场部,研发部", names(list));
		back.performClick();
		assertTrue(organization.isFinishing());
	}

	/**
	 * With only u3 (王五) in g1, the members screen's right title button opens group management for
	 * g1. That screen lists everyone not yet in the group. Moving the first of them into the group
	 * removes them from that list and raises the stored membership to two. When the members screen
	 * resumes, it shows both members.
	 */
	@Test
	public void membersTitleButtonManagesTheGroupWithThoseNotYetInIt() throws Exception {
		updated();
		GroupBean group = new GroupBean();
		group.setPrimaryId("g1");
		ContactPersonService store = new ContactPersonService(RuntimeEnvironment.getApplication());
		store.saveGroupByPerson("g1", "u3");
		// Static state shared with the screens, set before any of them is built. The test does not
		// restore it afterwards.
		Constants.CurrentGroup = group;
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactPersonActivity.class).putExtra("GroupData", group);
		ActivityController<ContactPersonActivity> controller = Robolectric.buildActivity(ContactPersonActivity.class, open).setup();
		ContactPersonActivity members = controller.get();
		members.findViewById(R.id.title_rightBtn).performClick();
		Intent manage = next();
		assertEquals("g1", ((GroupBean) manage.getSerializableExtra("GroupData")).getPrimaryId());

		GroupManaActivity screen = Robolectric.buildActivity(GroupManaActivity.class, manage).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listViewGroupMana);
		assertEquals("李四,张三,赵六", names(list));
		// getView with a null convertView inflates a fresh row for position 0 (李四), so its move
		// button acts on that person.
		list.getAdapter().getView(0, null, list).findViewById(R.id.btnGroupManaMove).performClick();
		assertEquals("张三,赵六", names(list));
		assertEquals(2, store.queryPersonByGroup("g1").size());
		controller.pause().resume();
		assertEquals("李四,王五", names((ListView) members.findViewById(R.id.listViewContacts)));
	}

	/** 150 people: the lists page by 100, or show everyone at once. */
	@Test
	public void scrollingToTheEndNeitherSkipsNorRepeatsNorAddsStrangers() {
		// 150 people p0 to p149, named with a zero-padded index (i = 7 gives 员工007, i = 100 gives
		// 员工100), all under parent "1" with the same sort index.
		List<PersonBean> people = new ArrayList<PersonBean>();
		for (int i = 0; i < 150; i++) {
			PersonBean bean = new PersonBean();
			bean.setPrimaryId("p" + i);
			bean.setName(String.format("员工%03d", i));
			bean.setSortIndex("y");
			bean.setParentId("1");
			people.add(bean);
		}
		ContactPersonService store = new ContactPersonService(RuntimeEnvironment.getApplication());
		store.personDataOperate(people);

		ContactListActivity tab = Robolectric.setupActivity(ContactListActivity.class);
		tab.findViewById(R.id.radio_listForm).performClick();
		ListView list = (ListView) tab.findViewById(R.id.contact_list);
		// The tab's list shows only its first 100 rows. Scrolling to the end loads the other 50.
		// Row 100 must then be 员工100, so no one is skipped or repeated across the page boundary.
		assertEquals(100, list.getAdapter().getCount());
		scrollToEnd(tab, list);
		assertEquals(150, list.getAdapter().getCount());
		assertEquals("员工100", name(list, 100));

		ContactsActivity contacts = Robolectric.setupActivity(ContactsActivity.class);
		list = (ListView) contacts.findViewById(R.id.listViewContacts);
		// The all-contacts screen shows all 150 at once, and reaching its end adds nothing more.
		assertEquals(150, list.getAdapter().getCount());
		scrollToEnd(contacts, list);
		assertEquals(150, list.getAdapter().getCount());

		GroupBean group = new GroupBean();
		group.setPrimaryId("g1");
		// Only p7 is a member of g1, so reaching the end of the members list must not page in any
		// of the other 149 people.
		store.saveGroupByPerson("g1", "p7");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactPersonActivity.class);
		open.putExtra("GroupData", group);
		ContactPersonActivity members = Robolectric.buildActivity(ContactPersonActivity.class, open).setup().get();
		list = (ListView) members.findViewById(R.id.listViewContacts);
		scrollToEnd(members, list);
		assertEquals("员工007", names(list));
	}

	/** What the list reports when the user has scrolled to its last row and let go. */
	private static void scrollToEnd(AbsListView.OnScrollListener listener, ListView list) {
		int count = list.getAdapter().getCount();
		// Reports rows 0 to count-1 as visible out of count rows in total, so the last row is on
		// screen. For example, a list of 100 gives onScroll(list, 0, 100, 100). The idle state
		// that follows is the "let go" that triggers loading.
		listener.onScroll(list, 0, count, count);
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
