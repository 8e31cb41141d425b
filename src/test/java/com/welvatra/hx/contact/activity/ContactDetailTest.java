/*
 * Drives the contact detail screen and its operate popup, using the contacts the stub server
 * supplies through ContactScreens.updated. detail passes a PersonBean in the "personDetailInfo"
 * extra; operate taps the title's right button and builds the popup from the intent that next()
 * takes from Robolectric's started-activity queue. Every screen a tap opens is read the same way,
 * one next() per start. Tests cover dialing, texting and mailing, following and unfollowing as
 * seen on the attention page, sharing by SMS, and creating a group and filling it from the detail
 * screen.
 */
package com.welvatra.hx.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest extends ContactScreens {

	private static ContactDetailActivity detail(PersonBean bean) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class);
		intent.putExtra("personDetailInfo", bean);
		// setup runs the activity through create, start and resume, so the views are filled before
		// the test reads them.
		return Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
	}

	/**
	 * Each call builds a fresh popup activity; the class check confirms that the queued intent is
	 * the popup's, not one left over from an earlier tap.
	 */
	private static ContactDetailOperateActivity operate(ContactDetailActivity detail) {
		detail.findViewById(R.id.title_rightBtn).performClick();
		Intent intent = next();
		assertEquals(ContactDetailOperateActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ContactDetailOperateActivity.class, intent).setup().get();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsTheContactWithThreeNumbersAndDialsTextsAndMails() throws Exception {
		updated();
		PersonBean bean = new ContactPersonService(RuntimeEnvironment.getApplication()).queryPersonById("u2");
		// Three comma-separated mobiles make the third row, mobileLayout2, visible and show the
		// last number in it.
		bean.setMobile("13800000002,13900000002,13700000002");
		ContactDetailActivity detail = detail(bean);
		assertEquals("李四", text(detail, R.id.nameTv));
		assertEquals("研发部", text(detail, R.id.postTv));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.mobileLayout2).getVisibility());
		assertEquals("13700000002", text(detail, R.id.mobilePhoneTv2));

		detail.findViewById(R.id.mobilePhoneIv2).performClick();
		Intent dial = next();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13700000002", dial.getDataString());
		detail.findViewById(R.id.messageIv).performClick();
		// The text message goes to the first mobile, not the one dialed above.
		assertEquals("smsto:13800000002", next().getDataString());
		detail.findViewById(R.id.iv_workPhoneIv).performClick();
		assertEquals("tel:025-84000002", next().getDataString());

		detail.findViewById(R.id.mailTv).performClick();
		// The started intent carries the mail intent inside EXTRA_INTENT, and the address is read
		// from there.
		Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Arrays.asList("lisi@example.com"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));

		detail.findViewById(R.id.title_leftBtn).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void operatePopupFollowsSharesAndClosesOnAnOutsideTouch() throws Exception {
		ContactListActivity contacts = updated();
		ContactPersonService store = new ContactPersonService(contacts);
		ContactDetailActivity detail = detail(store.queryPersonById("u1"));
		ContactDetailOperateActivity popup = operate(detail);
		Button follow = (Button) popup.findViewById(R.id.contact_attention_btn);
		assertEquals("加关注", follow.getText().toString());
		follow.performClick();
		assertEquals("添加关注成功", ShadowToast.getTextOfLatestToast());
		// Following shows a toast and closes the popup.
		assertTrue(popup.isFinishing());

		contacts.findViewById(R.id.radio_attention).performClick();
		// The attention page is embedded in the contacts host, and there its own left title button
		// stays hidden.
		ContactAttentionActivity attention = (ContactAttentionActivity) page(contacts, "contact_attention");
		ListView followed = (ListView) attention.findViewById(R.id.contact_attention_list);
		assertEquals("张三", names(followed));
		assertEquals(View.GONE, attention.findViewById(R.id.title_leftBtn).getVisibility());

		contacts.findViewById(R.id.contact_title_rightBtn).performClick();
		// After the host's update, answered waits for the progress dialog to close; the stored u1
		// then has skype "1".
		answered();
		assertEquals("1", store.queryPersonById("u1").getSkype());

		popup = operate(detail);
		// The popup reads the current follow state, so the button now offers to unfollow.
		assertEquals("取消关注", ((Button) popup.findViewById(R.id.contact_attention_btn)).getText().toString());
		popup.findViewById(R.id.contact_share_btn).performClick();
		Intent sms = next();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS body is the name followed by one line each for mobile, work phone and email.
		assertEquals("张三\n移动电话:13800000001\n办公电话:025-84000001\n邮箱:zhangsan@example.com",
				sms.getStringExtra("sms_body"));
		// An ACTION_DOWN at (5, 5) is handled as a touch outside the popup content and finishes
		// the popup.
		popup.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(popup.isFinishing());

		popup = operate(detail);
		popup.findViewById(R.id.contact_attention_btn).performClick();
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
		// onResume is called by hand so the embedded attention page reloads and drops the
		// unfollowed person.
		attention.onResume();
		assertEquals("", names(followed));

		// Started on its own rather than embedded, the attention screen shows its left button, and
		// clicking it finishes the screen.
		ContactAttentionActivity alone = Robolectric.setupActivity(ContactAttentionActivity.class);
		alone.findViewById(R.id.title_leftBtn).performClick();
		assertTrue(alone.isFinishing());
	}

	@Test
	public void groupsAreCreatedFilledFromTheDetailAndListTheirMembers() throws Exception {
		updated();
		ContactDetailActivity detail = detail(new ContactPersonService(RuntimeEnvironment.getApplication()).queryPersonById("u3"));
		operate(detail).findViewById(R.id.add_group_btn).performClick();
		// With no groups yet, adding a person to a group only shows this toast.
		assertEquals("您还未建立分组，请先创建分组", ShadowToast.getTextOfLatestToast());

		GroupActivity groups = Robolectric.setupActivity(GroupActivity.class);
		groups.findViewById(R.id.btnGroupAdd).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		assertTrue(add.isShowing());
		// The first dialog is cancelled; rl_addnew opens a fresh one, so the latest dialog is read
		// again.
		add.findViewById(R.id.btnAddGroupCancel).performClick();
		groups.findViewById(R.id.rl_addnew).performClick();
		add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.edtAddGroupName)).setText("销售组");
		add.findViewById(R.id.btnAddGroupSure).performClick();
		// The list refresh after saving is posted to the main looper, so the looper is idled
		// before the count is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) groups.findViewById(R.id.listViewGroup);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("销售组", ((GroupBean) list.getAdapter().getItem(0)).getGroupName());

		// The same person is added twice through the only group, item 0: the first time succeeds,
		// the second reports that the person is already in it.
		for (String toast : new String[] { "成功加入该分组", "该联系人已在该分组中" }) {
			operate(detail).findViewById(R.id.add_group_btn).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
		}

		list.performItemClick(null, 0, 0);
		// The item click stores the group in Constants.CurrentGroup, which ContactScreens.start
		// resets to null, and opens the member list.
		assertEquals("销售组", Constants.CurrentGroup.getGroupName());
		Intent open = next();
		assertEquals(ContactPersonActivity.class.getName(), open.getComponent().getClassName());
		ContactPersonActivity members = Robolectric.buildActivity(ContactPersonActivity.class, open).setup().get();
		assertEquals("王五", names((ListView) members.findViewById(R.id.listViewContacts)));
	}
}
