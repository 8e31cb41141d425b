/*
 * Drives the meeting list (app tile 6) and matter list (tile 7) through detail, feedback and the
 * add form, checking what the stub server keeps. The public static helpers `start`, `text`, `tile`
 * and `loaded` turn a captured intent into a running activity, read a text view and wait for a
 * list to load. Feedback is written through the editor screen. Its result is passed back to the
 * caller by hand with `receiveResult`. Recipient choice is passed back the same way. `message`
 * reads the stub's stored copy of a message so each test can check what reached the server.
 * `Constants.userId` and `sendAuth` are static and are switched mid-test to act as sender and
 * recipient.
 */
package com.welvatra.hx.meeting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvatra.hx.Waits;
import com.welvatra.hx.application.activity.ApplicationGroupActivity;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.information.InformationTest;
import com.welvatra.hx.matter.activity.MatterListActivity;
import com.welvatra.hx.matter.activity.MatterListDetailActivity;
import com.welvatra.hx.meeting.adapter.MeetingListAdapter;
import com.welvatra.hx.meeting.bean.MeetingBean;
import com.welvatra.hx.task.activity.MatterAddActivity;
import com.welvatra.xhzwt.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MeetingMatterTest {

	@Before
	public void startServer() throws Exception {
		Constants.IP = "127.0.0.1:" + StubServer.start(0);
		Constants.userId = "u1";
		// Each test starts as "u1" without the send right. Tests that send switch these fields
		// themselves.
		Constants.sendAuth = "false";
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws Exception {
		// Loads the class named in the intent's component and builds it with that very intent, so
		// its extras arrive. The unchecked cast means the caller's `T` must match that class.
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens the app grid's tile the way the user taps it. */
	public static <T extends Activity> T tile(int position) throws Exception {
		ApplicationGroupActivity apps = Robolectric.setupActivity(ApplicationGroupActivity.class);
		((GridView) apps.findViewById(R.id.ydGridView)).performItemClick(null, position, position);
		// The grid only records the started intent, so it is started here to get the real screen.
		return start(shadowOf(apps).getNextStartedActivity());
	}

	public static ListView loaded(Activity activity, final int rows) throws Exception {
		final ListView list = (ListView) activity.findViewById(R.id.meetingLv);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for an exact row count. A list that settles at a different count keeps the
				// wait going, so this cannot tell a failed load from a slow one.
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
		return list;
	}

	/** Writes feedback in the editor the screen opens and hands its result back, as the editor would. */
	private static void writeFeedback(Activity screen, int button, String content) throws Exception {
		screen.findViewById(button).performClick();
		// Captures the editor launch for result so the same request intent can be answered by
		// `receiveResult` below.
		ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
		MeetingContnetActivity editor = start(edit.intent);
		((EditText) editor.findViewById(R.id.editTextPopUp)).setText(content);
		editor.findViewById(R.id.buttonYes).performClick();
		// The editor's own result code and intent are delivered to the calling screen, as the
		// platform would on return.
		shadowOf(screen).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	private static void submitAndWait(final Activity screen) throws Exception {
		screen.findViewById(R.id.title_rightBtn).performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
		// The success toast is read only after the screen finishes, because the upload ends by
		// closing it.
		assertEquals("数据上传成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void matterRowsKeepTheirPlaceAndAnUnreadOneItsOwnColour() {
		Activity host = Robolectric.setupActivity(Activity.class);
		ListView parent = new ListView(host);
		List<MeetingBean> matters = Arrays.asList(matter("周报", "2"), matter("月报", "3"), matter("年报", "3"));
		MeetingListAdapter rows = new MeetingListAdapter(host, matters, 2);
		for (int i = 0; i < 3; i++) {
			// Every row is built once before the data changes, so the later reads test what the
			// adapter remembers per position.
			rows.getView(i, null, parent);
		}
		// Setting the first matter's `isRead` to "3" must turn its title grey when the row is
		// built again.
		matters.get(0).setIsRead("3");
		TextView title = (TextView) rows.getView(0, null, parent).findViewById(R.id.tasklist_title);
		assertEquals(host.getResources().getColor(R.color.grey), title.getCurrentTextColor());
		// a row further down asked for first
		View last = new MeetingListAdapter(host, matters, 2).getView(2, null, parent);
		assertEquals("年报", ((TextView) last.findViewById(R.id.tasklist_title)).getText().toString());
	}

	private static MeetingBean matter(String title, String isRead) {
		// The cast selects the `JSONObject` constructor overload; the fields are then set
		// directly.
		MeetingBean bean = new MeetingBean((JSONObject) null);
		bean.setTitle(title);
		bean.setIsRead(isRead);
		bean.setReceivedTime("2024-03-01 09:00");
		return bean;
	}

	/** The message as the server keeps it. */
	private static JsonObject message(String id) {
		// Parses the stub's kept "messages" array and returns the entry whose `id` matches, or
		// null when none does.
		for (JsonElement m : JsonParser.parseString(StubServer.kept("messages")).getAsJsonArray()) {
			if (id.equals(m.getAsJsonObject().get("id").getAsString())) {
				return m.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void meetingTileListsMeetingsShowsDetailAndSendsFeedback() throws Exception {
		MeetingListActivity meetings = tile(6);
		assertEquals("会议", text(meetings, R.id.titleTextView));
		// With `sendAuth` "false", the add button must be hidden.
		assertEquals(View.GONE, meetings.findViewById(R.id.title_rightBtn).getVisibility());
		ListView list = loaded(meetings, 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("季度总结会", ((TextView) row.findViewById(R.id.titleTv)).getText().toString());

		// A tap on the row opens the detail. The row's `responeBtn` opens the feedback screen.
		list.performItemClick(row, 0, 0);
		MeetingListDetailActivity detail = start(shadowOf(meetings).getNextStartedActivity());
		assertEquals("周五下午两点召开季度总结会。", text(detail, R.id.meetcontent));
		assertEquals("2015-06-03 10:00:00", text(detail, R.id.timeTv));

		row.findViewById(R.id.responeBtn).performClick();
		MeetingFeedbackActivity feedback = start(shadowOf(meetings).getNextStartedActivity());
		feedback.findViewById(R.id.relativeLayout2).performClick();
		assertEquals(View.VISIBLE, feedback.findViewById(R.id.checkImg2).getVisibility());
		feedback.findViewById(R.id.relativeLayout3).performClick();
		// Choosing the third option hides the second option's tick, so only one choice shows at a
		// time.
		assertEquals(View.GONE, feedback.findViewById(R.id.checkImg2).getVisibility());
		writeFeedback(feedback, R.id.contentBtn, "准时参加");
		submitAndWait(feedback);
		JsonObject m2 = message("m2");
		assertEquals("准时参加", m2.getAsJsonArray("feedback").get(0).getAsJsonObject().get("content").getAsString());
		// Submitting feedback must also add the sender to the message's `readBy` on the server.
		assertTrue(m2.getAsJsonArray("readBy").toString().contains("u1"));
	}

	@Test
	public void matterTileIsTitledMatterAndItsDetailSubmitsFeedback() throws Exception {
		MatterListActivity matters = tile(7);
		assertEquals("事项", text(matters, R.id.titleTextView));
		ListView list = loaded(matters, 2);
		// Position 1 is the second matter, whose title is checked on the detail screen.
		list.performItemClick(null, 1, 1);
		MatterListDetailActivity detail = start(shadowOf(matters).getNextStartedActivity());
		assertEquals("提交周报", text(detail, R.id.titleTv));
		writeFeedback(detail, R.id.contentBtn, "已提交");
		submitAndWait(detail);
		JsonObject m3 = message("m3");
		assertEquals("已提交", m3.getAsJsonArray("feedback").get(0).getAsJsonObject().get("content").getAsString());
		assertTrue(m3.getAsJsonArray("readBy").toString().contains("u1"));
	}

	@Test
	public void feedbackForAnUnknownMessageKeepsTheScreenOpen() throws Exception {
		Intent intent = new Intent().setClassName("com.welvatra.xhzwt", MeetingFeedbackActivity.class.getName());
		final MeetingFeedbackActivity feedback = start(intent.putExtra("id", "m9"));
		feedback.findViewById(R.id.title_rightBtn).performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				// The test waits until the latest dialog has been dismissed, which marks the end
				// of the refused submit.
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertFalse(feedback.isFinishing());
		// The feedback screen stays open, and the unrelated message "m2" still has an empty
		// `readBy`.
		assertEquals(0, message("m2").getAsJsonArray("readBy").size());
	}

	@Test
	public void editorReturnsOnlyNonEmptyText() throws Exception {
		Intent intent = new Intent().setClassName("com.welvatra.xhzwt", MeetingContnetActivity.class.getName());
		MeetingContnetActivity editor = start(intent.putExtra("content", "旧内容"));
		EditText edit = (EditText) editor.findViewById(R.id.editTextPopUp);
		assertEquals("旧内容", edit.getText().toString());
		edit.setText("");
		// Confirming with empty text neither closes the editor nor returns anything. Cancelling
		// finishes it with `RESULT_CANCELED`.
		editor.findViewById(R.id.buttonYes).performClick();
		assertFalse(editor.isFinishing());
		editor.findViewById(R.id.buttonNo).performClick();
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
	}

	/** Picks recipients in the tree the form opens, as the tree hands them back. */
	private static void choose(Activity form, String userIds, String names) {
		form.findViewById(R.id.choosePersonImage).performClick();
		PersonBean chosen = new PersonBean();
		chosen.setUserId(userIds);
		chosen.setName(names);
		// The chosen people are returned with result code 1 under `sendPerson`. Ids end in commas
		// and names are space-separated, the same shapes the recipient tree produces.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, 1,
				new Intent().putExtra("sendPerson", chosen));
	}

	private static void set(Activity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	@Test
	public void meetingWrittenBySenderReachesItsRecipientsWhoAnswer() throws Exception {
		Constants.userId = "u2";
		Constants.sendAuth = "true";
		MeetingListActivity meetings = tile(6);
		loaded(meetings, 1);
		meetings.findViewById(R.id.title_rightBtn).performClick();
		Intent add = shadowOf(meetings).getNextStartedActivityForResult().intent;
		// The add form is opened for result with type "1", marking a meeting.
		assertEquals("1", add.getStringExtra("type"));
		MeetingAddActivity form = start(add);
		assertEquals("新增会议", text(form, R.id.titleTextView));
		choose(form, "u1,u2,", "张三 李四 ");
		set(form, R.id.infoContentEt, "评审二期方案");
		form.findViewById(R.id.title_rightBtn).performClick();
		// With the title empty, sending is refused with a field error even though recipients and
		// content are set.
		assertEquals("主题不能为空", ((EditText) form.findViewById(R.id.infoTitleEt)).getError().toString());
		set(form, R.id.infoTitleEt, "项目评审会");
		set(form, R.id.meetarea, "三楼会议室");
		set(form, R.id.editTextMeetDate, "2015-06-10");
		set(form, R.id.meettime, "14:00");
		InformationTest.send(form);
		// Delivering result code 1 makes the list reload, so it grows from one row to two.
		shadowOf(meetings).receiveResult(add, 1, null);
		loaded(meetings, 2);

		// 张三 finds it in 会议 and answers it
		Constants.userId = "u1";
		Constants.sendAuth = "false";
		meetings = tile(6);
		// As recipient "u1", the list now holds three meetings, with the new one first.
		ListView list = loaded(meetings, 3);
		View row = list.getAdapter().getView(0, null, list);
		list.performItemClick(row, 0, 0);
		MeetingListDetailActivity detail = start(shadowOf(meetings).getNextStartedActivity());
		assertEquals("项目评审会", text(detail, R.id.titleTv));
		// The detail joins the meeting time, the place and the content into one text.
		assertEquals("会议时间：2015-06-10 14:00\n会议地点：三楼会议室\n评审二期方案", text(detail, R.id.meetcontent));
		row.findViewById(R.id.responeBtn).performClick();
		submitAndWait(start(shadowOf(meetings).getNextStartedActivity()));
		// The answer sent to the server must list only "u1" in `readBy`.
		assertEquals("[\"u1\"]", InformationTest.lastSent().get("readBy").toString());
	}

	@Test
	public void matterIsSentOnlyWithTheSendRightAndReachesTheMatterList() throws Exception {
		// The matter form is opened directly with type "2" and the display name used in its title.
		Intent intent = new Intent().setClassName("com.welvatra.xhzwt", MatterAddActivity.class.getName())
				.putExtra("typeName", "事项").putExtra("type", "2");
		MatterAddActivity form = start(intent);
		assertEquals("新增事项", text(form, R.id.titleTextView));
		choose(form, "u3,", "王五 ");
		set(form, R.id.infoTitleEt, "更新客户资料");
		set(form, R.id.infoContentEt, "本周内更新");
		// 张三 has no send right: refused, the form stays
		form.findViewById(R.id.title_rightBtn).performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return "发送失败：没有发送权限".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(form.isFinishing());

		// After the refusal, the same form is sent as "u2". The list for recipient "u3" then shows
		// the new matter first.
		Constants.userId = "u2";
		InformationTest.send(form);
		Constants.userId = "u3";
		ListView list = loaded(tile(7), 2);
		assertEquals("更新客户资料", ((MeetingBean) list.getAdapter().getItem(0)).getTitle());
	}
}
