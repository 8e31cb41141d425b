/*
 * Tests the contacts host ContactListActivity and its embedded pages against the stub server. The
 * first update stores the server's contacts and received times, and the organization tree is then
 * walked down by item clicks, back up with the title's left button, and filtered by search text.
 * Other tests cover a department with no members, the other contacts host's tabs, a failed update,
 * the list form in letter order, and the shortcut rows with the double back press that exits.
 * ContactScreens resets the server, the user and the static navigation stacks before each test.
 */
package com.welvatra.hx.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.welvatra.hx.Waits;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.FileCacheManager;
import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.contact.bean.TimestampBean;
import com.welvatra.hx.contact.service.TimestampDb;
import com.welvatra.hx.login.activity.TeLoginActivity;
import com.welvatra.xhzwt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ContactListTest extends ContactScreens {

	@Test
	public void updateStoresTheServersContactsAndTheOrganizationTreeBrowsesThem() throws Exception {
		TimestampBean fresh = new TimestampDb(RuntimeEnvironment.getApplication()).selectTimestamp();
		// Before any update, both stored times read "0".
		assertEquals("0", fresh.getDepartmentTimestamp());
		assertEquals("0", fresh.getPersonTimestamp());
		ContactListActivity activity = Robolectric.setupActivity(ContactListActivity.class);
		// Right after setup, the contact guide flag in "basic_info" already reads false.
		assertFalse(activity.getSharedPreferences("basic_info", 0).getBoolean("function_guide_contact", true));
		assertTrue(((RadioButton) activity.findViewById(R.id.radio_organize)).isChecked());
		ListView tree = tree(activity);
		// The tree stays empty until the title's right button fetches the contacts.
		assertEquals(0, tree.getAdapter().getCount());

		activity.findViewById(R.id.contact_title_rightBtn).performClick();
		// The update finishes asynchronously; a single top-level row shows it has been stored.
		Waits.until(rows(tree, 1));
		assertEquals("总公司", name(tree, 0));
		TimestampBean stamps = new TimestampDb(activity).selectTimestamp();
		// The stored times are taken from the server's reply, so a later update asks only for
		// newer rows.
		assertEquals("1433206800000", stamps.getDepartmentTimestamp());
		assertEquals("1433293200000", stamps.getPersonTimestamp());
		// Avatars arrive after the rows do, so the test waits separately for u4's cached image.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return FileCacheManager.getCacheAvatarExistsSdCard("u4.png");
			}
		});

		View up = activity.findViewById(R.id.contact_title_leftBtn);
		assertEquals(View.GONE, up.getVisibility());
		// Opening the top level lists its departments and shows the up button.
		tree.performItemClick(null, 0, 0);
		assertEquals("市场部,研发部", names(tree));
		assertEquals(View.VISIBLE, up.getVisibility());
		tree.performItemClick(null, 1, 0);
		assertEquals("李四,张三", names(tree));
		// Index 1 is now 张三, a person rather than a department, so the tap starts the detail
		// screen with that bean.
		tree.performItemClick(null, 1, 0);
		Intent detail = next();
		assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("u1", ((PersonBean) detail.getSerializableExtra("personDetailInfo")).getUserId());

		// Each up click climbs one level, and at the top level the up button hides again.
		up.performClick();
		assertEquals("市场部,研发部", names(tree));
		up.performClick();
		assertEquals("总公司", names(tree));
		assertEquals(View.GONE, up.getVisibility());

		EditText search = (EditText) page(activity, "contact_organize").findViewById(R.id.edtContactsSearch1);
		// The search matches department names and mobile numbers; clearing the text restores the
		// top level.
		search.setText("研发");
		assertEquals("研发部", names(tree));
		search.setText("13800000003");
		assertEquals("王五", names(tree));
		search.setText("");
		assertEquals("总公司", names(tree));
	}

	/** An empty department leaves the climb where it was; the tree's own update keeps the top level. */
	@Test
	public void organizeTreeClimbsFromTheShownLevelAndKeepsItsTopAfterItsOwnUpdate() throws Exception {
		ContactListActivity activity = updated();
		addEmptyDepartment();
		ListView tree = tree(activity);
		tree.performItemClick(null, 0, 0);
		// The second tap opens the member-less department at index 0, so only a toast appears and
		// the shown level stays where it was.
		tree.performItemClick(null, 0, 0);
		assertEquals("无权限或该部门下暂无联系人", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.contact_title_leftBtn).performClick();
		assertEquals("总公司", names(tree));

		ContactOrganizeActivity organize = (ContactOrganizeActivity) page(activity, "contact_organize");
		// The page's own listener is called directly with the host's button, rather than the
		// host's click handler.
		organize.buttonClickListener.onClick(activity.findViewById(R.id.contact_title_rightBtn));
		answered();
		EditText search = (EditText) organize.findViewById(R.id.edtContactsSearch1);
		search.setText("研发");
		search.setText("");
		assertEquals("总公司", names(tree));
	}

	@Test
	public void otherContactsHostKeepsItsTabsShown() {
		// The host's title keeps its tab radio group shown, and choosing the attention tab loads
		// that screen as the "contact_list" page.
		ContactGroupActivity host = Robolectric.setupActivity(ContactGroupActivity.class);
		ViewGroup title = (ViewGroup) host.findViewById(R.id.titleLayout);
		assertTrue(title.findViewById(R.id.contact_radio).isShown());
		title.findViewById(R.id.radio_attention).performClick();
		assertTrue(page(host, "contact_list") instanceof ContactAttentionActivity);
	}

	@Test
	public void updateFailureSaysSoAndClosesTheWaitDialog() throws Exception {
		ContactListActivity activity = Robolectric.setupActivity(ContactListActivity.class);
		// Port 1 refuses the connection, so the update fails after its wait dialog has opened.
		Constants.IP = "127.0.0.1:1";
		activity.findViewById(R.id.contact_title_rightBtn).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return "获取联系人失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void listFormShowsPersonsInLetterOrderAndOpensTheDetail() throws Exception {
		ContactListActivity activity = updated();
		activity.findViewById(R.id.radio_listForm).performClick();
		ListView list = (ListView) activity.findViewById(R.id.contact_list);
		assertTrue(list.isShown());
		// The list form orders persons by letter, not in the order the tree shows them.
		assertEquals("李四,王五,张三,赵六", names(list));

		list.performItemClick(null, 1, 0);
		assertEquals("王五", ((PersonBean) next().getSerializableExtra("personDetailInfo")).getName());
	}

	@Test
	public void shortcutsOpenTheirScreensAndBackTwiceLeavesThroughLogin() {
		ContactListActivity activity = Robolectric.setupActivity(ContactListActivity.class);
		activity.findViewById(R.id.radio_listForm).performClick();
		// The rows and screens arrays are parallel: clicking rows[i] must start screens[i].
		int[] rows = { R.id.relativeContactContact, R.id.relativeContactOrganize, R.id.relativeContactGroup,
				R.id.relativeContactAttention };
		Class<?>[] screens = { ContactsActivity.class, OrganizationActivity.class, GroupActivity.class,
				ContactAttentionActivity.class };
		for (int i = 0; i < rows.length; i++) {
			activity.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), next().getComponent().getClassName());
		}

		// The first back press only shows a toast and starts nothing; a second press opens the
		// login screen with the "AppExit" extra and FLAG_ACTIVITY_CLEAR_TOP.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertEquals(null, next());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent exit = next();
		assertEquals(TeLoginActivity.class.getName(), exit.getComponent().getClassName());
		assertEquals("app_exit", exit.getStringExtra("AppExit"));
		assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
