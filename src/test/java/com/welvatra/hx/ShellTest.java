/*
 * Runs whole screens against a local stub server. Covered are push notifications and their stored
 * messages, the main tab screen, the apps and settings menus, the first-start contact import, the
 * manager screen and feedback. Before each test, StubServer starts on a free port, Constants.IP
 * points at it, and user u1 is logged in with the first-start import marked as done; stopServer
 * shuts the server down afterwards. Network results are awaited with Waits.until before the
 * asserts.
 */
package com.welvatra.hx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.welvatra.hx.application.activity.ApplicationGroupActivity;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.contact.service.ContactPersonService;
import com.welvatra.hx.contact.service.TimestampDb;
import com.welvatra.hx.crms.visit.activity.AddRecord;
import com.welvatra.hx.crms.visit.activity.HistoryVisitActivity;
import com.welvatra.hx.crms.visit.activity.VisitExecuteActivity;
import com.welvatra.hx.diary.activity.ReviewDiaryListActivity;
import com.welvatra.hx.diary.activity.ShareDiaryListActivity;
import com.welvatra.hx.feedback.SuggestionFeedbackActivity;
import com.welvatra.hx.gpswork.activity.GpsWorkAttendanceActivity;
import com.welvatra.hx.haoxin.activity.HaoXinGroupActivity;
import com.welvatra.hx.haoxin.db.HaoXinGroupDb;
import com.welvatra.hx.information.activity.InfoDetailActivity;
import com.welvatra.hx.login.activity.StartupActivity;
import com.welvatra.hx.login.activity.TeLoginActivity;
import com.welvatra.hx.notice.NoticeActivity;
import com.welvatra.hx.set.MyManagerActivity;
import com.welvatra.hx.set.SetGroupActivity;
import com.welvatra.hx.set.SetOtherInfoActivity;
import com.welvatra.hx.setting.activity.AboutActivity;
import com.welvatra.hx.task.activity.TabHostActivity;
import com.welvatra.xhzwt.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
	private final android.app.Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		// start(0) returns the port the server actually bound, and the address is built from that
		// port.
		Constants.IP = "127.0.0.1:" + StubServer.start(0);
		Constants.userId = "u1";
		// "1" marks the contact import as already run; the import test sets "0" to trigger it.
		Constants.isFirst = "1";
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	private void push(String action, String messageAppType, String info) {
		Bundle extras = new Bundle();
		// A fixed notification id. The extra JSON carries messageAppType and the comma-separated
		// info string that the app parses.
		extras.putInt(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
		extras.putString(JPushInterface.EXTRA_EXTRA, "{\"messageAppType\":\"" + messageAppType + "\",\"info\":\"" + info + "\"}");
		JPushInterface.deliver(app, action, extras);
		// Idling the main looper runs the receiver work that deliver queued, before the test
		// asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void pushedNotificationsAreStoredListedAndCleared() {
		// An announcement arrives first, then a withdrawal for the same obj n1.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "announcement",
				"title:放假通知,appType:announcement,obj:n1,createTime:2015-06-01 09:00,objName:办公室,id:m1");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "announcement_del",
				"title:撤回,appType:announcement_del,obj:n1,createTime:2015-06-01 10:00,objName:办公室,id:m2");
		// Exactly one message stays stored after both pushes.
		assertEquals(1, new HaoXinGroupDb(app).queryAllMsg().size());

		HaoXinGroupActivity tab = Robolectric.setupActivity(HaoXinGroupActivity.class);
		ListView list = (ListView) tab.findViewById(R.id.haoxin_list);
		// The message tab shows that stored message, with its title and its objName as the sender
		// line.
		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("放假通知", ((TextView) row.findViewById(R.id.haoxin_messageTitle_text)).getText().toString());
		assertEquals("办公室", ((TextView) row.findViewById(R.id.haoxin_messageName_text)).getText().toString());

		// A push whose info appType is messageBomb empties the store, whatever its messageAppType
		// is.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "x", "title:t,appType:messageBomb,obj:,createTime:,objName:,id:m3");
		assertEquals(0, new HaoXinGroupDb(app).queryAllMsg().size());
	}

	@Test
	public void tappedPushOpensTheStartPageBeforeLoginAndAfterTheLicenceRefusal() throws Exception {
		// With no logged-in user, tapping a notification must open the startup screen.
		Constants.userId = "";
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "news", "title:t");
		assertEquals(StartupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		TeLoginActivity login = Robolectric.setupActivity(TeLoginActivity.class);
		((EditText) login.findViewById(R.id.userEdit)).setText("zhangsan");
		((EditText) login.findViewById(R.id.passwordEdit)).setText("123456");
		// Login goes to the stub server. The wait below ends when the refusal dialog is shown.
		login.findViewById(R.id.loginBtn).performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
				return refused != null && String.valueOf(shadowOf(refused).getMessage()).contains("本设备未获授权");
			}
		});
		// The user id is set from the login reply even though the licence was refused.
		assertEquals("u1", Constants.userId);
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "news", "title:t");
		// After the refusal, a tapped notification still opens the startup screen.
		assertEquals(StartupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mainScreenRegistersForPushUnderItsMac() {
		WifiManager wifi = (WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// The fake MAC uses upper case and colons so that the alias conversion can be seen.
		shadowOf(info).setMacAddress("AA:BB:CC:DD:EE:0F");
		shadowOf(wifi).setConnectionInfo(info);
		Robolectric.setupActivity(HaoXinProjectActivity.class);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The alias is the MAC in lower case, with colons replaced by underscores.
		assertEquals("aa_bb_cc_dd_ee_0f", JPushInterface.getAlias());
		boolean registered = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyReceiver")) {
			// Registration counts as done if any MyReceiver log line reports a hexadecimal
			// registration id.
			registered |= item.msg.matches("接收Registration Id : [0-9a-f]+");
		}
		assertTrue(registered);
	}

	@Test
	public void mainScreenOpensOnAppsAndSwitchesTabs() {
		HaoXinProjectActivity main = Robolectric.setupActivity(HaoXinProjectActivity.class);
		// The apps tab is the one shown first.
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof ApplicationGroupActivity);
		main.findViewById(R.id.radio_haoxin).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof HaoXinGroupActivity);
		main.findViewById(R.id.radio_contact).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof com.welvatra.hx.contact.activity.ContactListActivity);
		main.findViewById(R.id.radio_set).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof SetGroupActivity);
		android.view.ViewGroup content = (android.view.ViewGroup) main.findViewById(R.id.main_view);
		// Switching tabs replaces the view instead of stacking it: the content holds one child,
		// the decor view of the current tab activity.
		assertEquals(1, content.getChildCount());
		assertEquals(main.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(), content.getChildAt(0));
	}

	@Test
	public void messageTabRowsOpenTheMessageOrTheNotices() throws Exception {
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "announcement",
				"title:放假通知,appType:announcement,obj:n1,createTime:2015-06-01 09:00,objName:办公室,id:n1");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "information",
				"title:周一例会,appType:information,obj:m1,createTime:2015-06-01 08:30,objName:李四,id:m1");
		HaoXinProjectActivity main = Robolectric.setupActivity(HaoXinProjectActivity.class);
		main.findViewById(R.id.radio_haoxin).performClick();
		ListView list = (ListView) main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.haoxin_list);

		// Row 0 is the announcement, which opens the notice screen instead of a message detail.
		list.performItemClick(null, 0, 0);
		assertEquals(NoticeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(null, 1, 0);
		Intent open = shadowOf(app).getNextStartedActivity();
		// The information row passes its message id as NOTIFICATION_URI.
		assertEquals("m1", open.getStringExtra("NOTIFICATION_URI"));
		// Built with the received intent, the detail screen loads the message from the stub server
		// and shows its title.
		final InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, open).setup().get();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return "周一例会".equals(((TextView) detail.findViewById(R.id.infoTitleTv)).getText().toString());
			}
		});
	}

	@Test
	public void appsTabListMenuOpensItsScreens() {
		HaoXinProjectActivity main = Robolectric.setupActivity(HaoXinProjectActivity.class);
		ApplicationGroupActivity apps = (ApplicationGroupActivity) main.getLocalActivityManager().getCurrentActivity();
		// ids and targets are parallel arrays: entry i must start targets[i].
		int[] ids = { R.id.application_group_announcement_layout, R.id.application_group_sharedaily_layout,
				R.id.application_group_dailydp_layout, R.id.application_group_sign_layout, R.id.application_group_task_layout,
				R.id.application_group_bfjh_layout, R.id.application_group_bfzx_layout, R.id.application_group_bfjl_layout };
		Class<?>[] targets = { NoticeActivity.class, ShareDiaryListActivity.class, ReviewDiaryListActivity.class,
				GpsWorkAttendanceActivity.class, TabHostActivity.class, AddRecord.class, VisitExecuteActivity.class,
				HistoryVisitActivity.class };
		for (int i = 0; i < ids.length; i++) {
			apps.findViewById(ids[i]).performClick();
			assertEquals(targets[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
		// A click routed from the grid view starts nothing.
		apps.onClick(apps.findViewById(R.id.ydGridView));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void firstStartImportsContactsAndOwnInfoCanThenBeEdited() throws Exception {
		// "0" makes the main screen run the first-start import.
		Constants.isFirst = "0";
		HaoXinProjectActivity main = Robolectric.setupActivity(HaoXinProjectActivity.class);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				// The import sets isFirst back to "1" when it is done, which ends the wait.
				return "1".equals(Constants.isFirst);
			}
		});
		ContactPersonService people = new ContactPersonService(app);
		// User u2 comes from the stub server's contact data.
		assertEquals("李四", people.queryPersonByUserId("u2").getName());
		// After the import, the stored person timestamp is no longer "0".
		assertTrue(!"0".equals(new TimestampDb(app).selectTimestamp().getPersonTimestamp()));
		// The main screen hides its title bar.
		assertEquals(View.GONE, main.findViewById(R.id.titleLayout).getVisibility());

		final SetOtherInfoActivity info = Robolectric.setupActivity(SetOtherInfoActivity.class);
		// The own-info screen is filled from the imported record of u1.
		assertEquals("张三", ((EditText) info.findViewById(R.id.EditName)).getText().toString());
		((EditText) info.findViewById(R.id.EditPhone)).setText("025-84009999");
		((EditText) info.findViewById(R.id.EditEmail)).setText("");
		info.findViewById(R.id.title_rightBtn).performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return info.isFinishing();
			}
		});
		// The saved phone number is also written to the local record.
		assertEquals("025-84009999", people.queryPersonByUserId("u1").getWorkPhone());
		// an emptied field is not sent: the stored email stays, on the server and here
		assertTrue(StubServer.kept("people").contains("zhangsan@example.com"));
		assertEquals("zhangsan@example.com", people.queryPersonByUserId("u1").getEmail());
	}

	@Test
	public void settingsTabOpensEachEntryAndQuits() {
		SetGroupActivity set = Robolectric.setupActivity(SetGroupActivity.class);
		// Only three entries are checked here; personal info and unsent data are not.
		int[] ids = { R.id.my_manager_layout, R.id.feed_back, R.id.set_about_layout };
		Class<?>[] targets = { MyManagerActivity.class, SuggestionFeedbackActivity.class, AboutActivity.class };
		for (int i = 0; i < ids.length; i++) {
			set.findViewById(ids[i]).performClick();
			assertEquals(targets[i].getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		}
		set.findViewById(R.id.set_quit_layout).performClick();
		// Quit starts the login screen with AppExit; it does not finish this screen.
		Intent quit = shadowOf(set).getNextStartedActivity();
		assertEquals(TeLoginActivity.class.getName(), quit.getComponent().getClassName());
		assertEquals("app_exit", quit.getStringExtra("AppExit"));
	}

	@Test
	public void managerIsShownAndCalled() throws Exception {
		final MyManagerActivity manager = Robolectric.setupActivity(MyManagerActivity.class);
		final TextView name = (TextView) manager.findViewById(R.id.name_tv);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for the manager name loaded from the stub server.
				return name.getText().length() > 0;
			}
		});
		assertEquals("李四", name.getText().toString());
		manager.findViewById(R.id.call_manager).performClick();
		Intent dial = shadowOf(manager).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent carries the manager's mobile number as a tel: URI. ACTION_DIAL only
		// opens the dialer and does not place the call.
		assertEquals("tel:13800000002", dial.getDataString());
	}

	@Test
	public void feedbackIsSentUnderTheUsersCompanyAndClosesTheScreen() throws Exception {
		// The feedback request must carry this company id.
		Constants.COMPANY_ID = "c1";
		final SuggestionFeedbackActivity feedback = Robolectric.setupActivity(SuggestionFeedbackActivity.class);
		((EditText) feedback.findViewById(R.id.suggestion_edit)).setText("请增加夜间模式");
		feedback.findViewById(R.id.title_rightBtn).performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return feedback.isFinishing();
			}
		});
		// The thank-you toast is shown after the send completes.
		assertEquals("谢谢你的宝贵意见!", ShadowToast.getTextOfLatestToast());
		// The request body kept by the stub server is checked for the companyId field.
		assertTrue(StubServer.kept("feedback").contains("\"companyId\":\"c1\""));
	}
}
