/*
 * Exercises the recipient tree screen against a local stub server. Before each test, contacts are
 * imported by launching the main activity and waiting on `Constants.isFirst`. The tests then open
 * tree levels by clicking rows found by name and tick people or whole levels. They confirm the
 * choice and read the comma-terminated ids in the `sendPerson` result. `Constants` is static, so
 * every test rewrites the fields it depends on.
 */
package com.welvatra.hx.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.welvatra.hx.HaoXinProjectActivity;
import com.welvatra.hx.Waits;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.information.activity.ContactPersonTreeActicity;
import com.welvatra.hx.information.service.ContactPersonTreeService;
import com.welvatra.hx.information.view.InfoInternalPersonListView;
import com.welvatra.xhzwt.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecipientTreeTest {

	@Before
	public void importContacts() throws Exception {
		// The value returned by `StubServer.start(0)` is used as the port after the loopback host,
		// so all requests in the test go to the stub.
		Constants.IP = "127.0.0.1:" + StubServer.start(0);
		Constants.userId = "u1";
		// `isFirst` is reset to "0" so the wait below ends only after launching
		// `HaoXinProjectActivity` has turned it to "1". This means the contact tables are filled
		// before any test body runs.
		Constants.isFirst = "0";
		Robolectric.setupActivity(HaoXinProjectActivity.class);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(Constants.isFirst);
			}
		});
	}

	@After
	public void stop() {
		StubServer.stop();
	}

	/**
	 * Builds a fresh row through the adapter with no recycled view. Clicks on that row's views
	 * then reach the adapter's listeners without any layout pass.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Scans adapter items in order and returns the first whose `PersonBean` name matches. If no
	 * item matches, it throws `AssertionError` so the test fails naming the missing entry.
	 */
	private static int indexOf(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((PersonBean) list.getAdapter().getItem(i)).getName())) {
				return i;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	private static void open(ListView list, String name) {
		int position = indexOf(list, name);
		// Passes the row's own view and position, as a real tap would, so the tree's item listener
		// opens that node.
		list.performItemClick(row(list, position), position, 0);
	}

	@Test
	public void departmentsOpenAndTheTickedPeopleGoBack() {
		ContactPersonTreeActicity tree = Robolectric.setupActivity(ContactPersonTreeActicity.class);
		ListView list = (ListView) tree.findViewById(R.id.contactTreeListView);
		assertEquals("总公司", ((PersonBean) list.getAdapter().getItem(0)).getName());

		open(list, "总公司");
		// Opening the root is expected to replace the list with its two child nodes.
		assertEquals(2, list.getAdapter().getCount());
		open(list, "研发部");
		row(list, indexOf(list, "张三")).findViewById(R.id.cb_selected_person).performClick();

		// The right title button confirms. The activity must finish with result code 1, and
		// `sendPerson` must carry only the ticked person's id and mobile, each followed by a
		// comma.
		tree.findViewById(R.id.title_rightBtn).performClick();
		assertTrue(tree.isFinishing());
		assertEquals(1, shadowOf(tree).getResultCode());
		PersonBean chosen = (PersonBean) shadowOf(tree).getResultIntent().getSerializableExtra("sendPerson");
		assertEquals("u1,", chosen.getUserId());
		assertEquals("13800000001,", chosen.getMobile());
	}

	@Test
	public void selectAllTouchesOnlyTheShownLevel() {
		ContactPersonTreeActicity tree = Robolectric.setupActivity(ContactPersonTreeActicity.class);
		ListView list = (ListView) tree.findViewById(R.id.contactTreeListView);
		Button selectAll = (Button) tree.findViewById(R.id.title_rightBtn1);
		open(list, "总公司");
		// Select-all is pressed while the root's children are shown, then the next level is
		// opened.
		selectAll.performClick();
		open(list, "研发部");
		// Idling the main looper lets posted updates run, so the button text reflects the newly
		// shown level before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("全不选", selectAll.getText().toString());
		selectAll.performClick();

		tree.findViewById(R.id.title_rightBtn).performClick();
		PersonBean chosen = (PersonBean) shadowOf(tree).getResultIntent().getSerializableExtra("sendPerson");
		// Only the group id ticked at the upper level is expected, and no user ids remain. This
		// shows that the second press cleared just the people of the shown level.
		assertEquals("12,", chosen.getGroupId());
		assertEquals("", chosen.getUserId());
	}

	@Test
	public void ticksWithoutAHandlerOrWithNoContactsDoNotCrash() {
		ContactPersonTreeService service = new ContactPersonTreeService(RuntimeEnvironment.getApplication());
		// The list view is built straight from the service with no activity handler. Ticking its
		// first row must still record one entry in `querySendNode(1)`.
		ListView people = new InfoInternalPersonListView(RuntimeEnvironment.getApplication(), service.selectNodeByEnable("11", 0));
		row(people, 0).findViewById(R.id.cb_selected_person).performClick();
		assertEquals(1, service.querySendNode(1).size());

		// Every `tb_person` row is deleted, so select-all then runs on an empty tree and the list
		// must stay at zero items.
		DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("tb_person", null, null);
		ContactPersonTreeActicity tree = Robolectric.setupActivity(ContactPersonTreeActicity.class);
		tree.findViewById(R.id.title_rightBtn1).performClick();
		assertEquals(0, ((ListView) tree.findViewById(R.id.contactTreeListView)).getAdapter().getCount());
	}
}
