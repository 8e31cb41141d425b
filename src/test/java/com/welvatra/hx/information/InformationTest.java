/*
 * Robolectric tests for internal messages. A message is either seeded straight into the
 * tb_information table and opened with its list, or opened by id so that the detail screen fetches
 * it from the stub server. Around the detail screen, the tests cover attachment download and
 * refusal, forwarding, replying, moving to the next message, marking, deleting, the
 * attachment-source chooser and the two list adapters. Constants.SAVE_IMAGE_PATH is pointed at a
 * new directory for each test and restored afterwards, because it is static. send and lastSent are
 * public and static so that other tests can reuse them.
 */
package com.welvatra.hx.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.welvatra.hx.Waits;
import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.information.activity.ContactDetailOperateActivity;
import com.welvatra.hx.information.activity.ContactPersonTreeActicity;
import com.welvatra.hx.information.activity.InfoDetailActivity;
import com.welvatra.hx.information.activity.InfoReplyActivity;
import com.welvatra.hx.information.activity.InfoTransformActivity;
import com.welvatra.hx.information.adapter.InfoListAdapter;
import com.welvatra.hx.information.adapter.ReplyInfoListAdapter;
import com.welvatra.hx.information.pojo.AttachmentBean;
import com.welvatra.hx.information.pojo.InfoAttachmentBean;
import com.welvatra.hx.information.pojo.InformationBean;
import com.welvatra.hx.information.service.InfoAttachmentDb;
import com.welvatra.hx.information.service.InformationService;
import com.welvatra.xhzwt.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InformationTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private String savePath;

	@Before
	public void setUp() throws Exception {
		Constants.IP = "127.0.0.1:" + StubServer.start(0);
		Constants.loginName = "zhangsan";
		Constants.userId = "u1";
		savePath = Constants.SAVE_IMAGE_PATH;
		// createTempFile reserves a unique name, and adding "d" plus a separator yields a sibling
		// directory that does not exist yet. For example, /tmp/att123 becomes /tmp/att123d/.
		Constants.SAVE_IMAGE_PATH = File.createTempFile("att", "").getPath() + "d" + File.separator;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		StubServer.stop();
		// The static path is restored so that later test classes see the value they started with.
		Constants.SAVE_IMAGE_PATH = savePath;
	}

	/** A message in the local store, as the message list leaves it. */
	private InformationBean store(String id, String title, String isRead, String content, String attachmentIds) {
		ContentValues cv = new ContentValues();
		cv.put("primaryId", "p" + id);
		cv.put("id", id);
		cv.put("title", title);
		cv.put("content", content);
		cv.put("userName", "李四");
		cv.put("receivedUser", "张三");
		cv.put("receivedTime", "2015-06-01 08:30:00");
		cv.put("isRead", isRead);
		cv.put("isMark", "0");
		cv.put("attachmentIds", attachmentIds);
		cv.put("avatar", "files/avatar/u2.png");
		// After the direct insert, the bean is read back through InformationService so it matches
		// how the app maps a stored row.
		DatabaseHelper.getInstance(app).getWritableDatabase().insert("tb_information", null, cv);
		return new InformationService(app).queryInfoById(id);
	}

	private String column(String name, String id) {
		Cursor c = DatabaseHelper.getInstance(app).getReadableDatabase()
				.rawQuery("select " + name + " from tb_information where id = ?", new String[] { id });
		// Null when no row matches, which the tests use to assert that a message was not stored or
		// was deleted.
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return value;
	}

	private InfoDetailActivity open(int infoType, InformationBean shown, InformationBean... list) {
		Intent intent = new Intent(app, InfoDetailActivity.class).putExtra("infoType", infoType)
				.putExtra("infoDetail", shown).putExtra("infoList", new ArrayList<InformationBean>(Arrays.asList(list)));
		return Robolectric.buildActivity(InfoDetailActivity.class, intent).setup().get();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Callable<Boolean> shows(final android.app.Activity a, final int id, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(a, id));
			}
		};
	}

	@Test
	public void storedMessageShowsAndItsAttachmentDownloadsThenOpens() throws Exception {
		List<InfoAttachmentBean> files = new Gson().fromJson("[{fileName:'agenda.txt',fileExt:'txt',"
				+ "fileUrl:'files/attach/agenda.txt',intentType:'text/plain'}]",
				new TypeToken<List<InfoAttachmentBean>>() {}.getType());
		// saveInfoAttachment returns the ids string that goes into the message's attachmentIds
		// column.
		InformationBean m1 = store("m1", "周一例会", "2", "请准时参加来自李四", new InfoAttachmentDb(app).saveInfoAttachment(files));
		final InfoDetailActivity detail = open(0, m1, m1);

		assertEquals("发件人：", text(detail, R.id.personTypeTv));
		assertEquals("李四", text(detail, R.id.personNameTv));
		assertEquals("周一例会", text(detail, R.id.infoTitleTv));
		assertEquals("2015-06-01 08:30:00", text(detail, R.id.infoDateTv));
		ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.attachmentListView);
		// The last adapter position holds the message body.
		TextView body = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// The stored content "请准时参加来自李四" is shown with a blank line before "来自李四".
		assertEquals("请准时参加\n\n来自李四", body.getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.isMarkIv).getVisibility());

		// the child row: not in the save folder yet, so it is downloaded and then opened
		list.performItemClick(null, 1, 0);
		final File saved = new File(Constants.SAVE_IMAGE_PATH + "agenda.txt");
		// The first wait requires the download to have written bytes; the second requires the view
		// intent that follows it.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return saved.length() > 0;
			}
		});
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(detail).peekNextStartedActivity() != null;
			}
		});
		Intent view = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The view intent's MIME type comes from the attachment's intentType.
		assertEquals("text/plain", view.getType());
		assertEquals(saved.getPath(), view.getData().getPath());

		// now it is there: opened at once
		list.performItemClick(null, 1, 0);
		// Once the file exists, the click opens it without waiting for a download.
		assertEquals(saved.getPath(), shadowOf(detail).getNextStartedActivity().getData().getPath());
	}

	@Test
	public void attachmentIsRefusedOutsideTheFolderOrWithoutSdCard() {
		// The name "../x.txt" points outside the save folder, and the first child row is refused
		// with a dialog.
		List<InfoAttachmentBean> files = new Gson().fromJson("[{fileName:'../x.txt',fileUrl:'files/attach/agenda.txt'},"
				+ "{fileName:'duty.txt',fileUrl:'files/attach/duty.txt'}]", new TypeToken<List<InfoAttachmentBean>>() {}.getType());
		InformationBean m1 = store("m1", "周一例会", "2", "", new InfoAttachmentDb(app).saveInfoAttachment(files));
		InfoDetailActivity detail = open(0, m1, m1);
		ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.attachmentListView);

		list.performItemClick(null, 1, 0);
		assertEquals("不支持的文件名", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		list.performItemClick(null, 2, 0);
		assertEquals("请检查SD卡", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// With no SD card, no download starts, so duty.txt is never written.
		assertTrue(!new File(Constants.SAVE_IMAGE_PATH + "duty.txt").exists());
	}

	private InfoDetailActivity byId(String id, int infoType, String title) throws Exception {
		// The id travels in the NOTIFICATION_URI extra; the screen loads the message from the
		// server, and the title wait marks the end of that load.
		Intent intent = new Intent(app, InfoDetailActivity.class).putExtra("NOTIFICATION_URI", id).putExtra("infoType", infoType);
		InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, intent).setup().get();
		Waits.until(shows(detail, R.id.infoTitleTv, title));
		return detail;
	}

	private static String attachment(InfoDetailActivity detail) {
		ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.attachmentListView);
		// Group 0, child 0 is the first attachment.
		return ((InfoAttachmentBean) list.getExpandableListAdapter().getChild(0, 0)).getFileName();
	}

	/** Sends the compose screen's message and waits until it closes with result 1. */
	public static void send(final android.app.Activity compose) throws Exception {
		compose.findViewById(R.id.title_rightBtn).performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return compose.isFinishing();
			}
		});
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(compose).getResultCode());
	}

	/** The last message the server keeps. */
	public static JsonObject lastSent() {
		JsonArray messages = JsonParser.parseString(StubServer.kept("messages")).getAsJsonArray();
		// The newest entry is the last element of the server's kept messages.
		return messages.get(messages.size() - 1).getAsJsonObject();
	}

	@Test
	public void messageOpenedByIdListsItsAttachmentAndIsForwardedWithIt() throws Exception {
		InfoDetailActivity detail = byId("m1", 0, "周一例会");
		assertEquals("李四", text(detail, R.id.personNameTv));
		assertEquals("会议议程.txt", attachment(detail));
		// A message opened by id is shown without being written to the local store.
		assertNull(column("id", "m1"));

		detail.findViewById(R.id.operateBtn2).performClick();
		// In this menu, item 1 is forward and item 0 is reply.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		InfoTransformActivity forward = Robolectric.buildActivity(InfoTransformActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("转发：周一例会", text(forward, R.id.infoTitleEt));
		forward.findViewById(R.id.title_rightBtn).performClick();
		// Sending with no recipient sets an error on the receiver field and keeps the screen open.
		assertEquals("请选择收件人", ((TextView) forward.findViewById(R.id.receiverNameEt)).getError().toString());
		assertTrue(!forward.isFinishing());

		forward.findViewById(R.id.choosePersonImage).performClick();
		Intent choose = shadowOf(forward).getNextStartedActivityForResult().intent;
		assertEquals(ContactPersonTreeActicity.class.getName(), choose.getComponent().getClassName());
		PersonBean chosen = new PersonBean();
		// The trailing space and comma must be dropped: the server receives ["u3","u4"] and the
		// sender's view shows "王五 赵六".
		chosen.setName("王五 赵六 ");
		chosen.setUserId("u3,u4,");
		// The contact tree answers with result code 1 and the chosen person in the sendPerson
		// extra.
		shadowOf(forward).receiveResult(choose, 1, new Intent().putExtra("sendPerson", chosen));
		send(forward);
		JsonObject sent = lastSent();
		assertEquals("[\"u3\",\"u4\"]", sent.get("to").toString());
		assertEquals("0", sent.get("type").getAsString());

		// the sender sees it as sent (infoType 1): its recipients and the forwarded attachment
		detail = byId(sent.get("id").getAsString(), 1, "转发：周一例会");
		assertEquals("王五 赵六", text(detail, R.id.personNameTv));
		assertEquals("会议议程.txt", attachment(detail));
	}

	@Test
	public void replyReachesTheSendersReceivedList() throws Exception {
		InfoDetailActivity detail = byId("m2", 0, "季度总结会");
		detail.findViewById(R.id.operateBtn2).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent replyIntent = shadowOf(detail).getNextStartedActivity();
		assertEquals(InfoReplyActivity.class.getName(), replyIntent.getComponent().getClassName());
		InfoReplyActivity reply = Robolectric.buildActivity(InfoReplyActivity.class, replyIntent).setup().get();
		assertEquals("李四", text(reply, R.id.receiverNameEt));
		assertEquals("zhangsan", text(reply, R.id.sendNameEt));
		assertEquals("回复：季度总结会", text(reply, R.id.infoTitleEt));
		((TextView) reply.findViewById(R.id.infoContentEt)).setText(" ");
		// Content that is only a space counts as empty.
		reply.findViewById(R.id.title_rightBtn).performClick();
		assertEquals("内容不能为空", ((TextView) reply.findViewById(R.id.infoContentEt)).getError().toString());
		((TextView) reply.findViewById(R.id.infoContentEt)).setText("准时参加");
		send(reply);

		// 李四's received messages (type 0) list it, unread
		final ActionResponse[] got = new ActionResponse[1];
		// The query asks for the received messages (type 0) of user u2, the original sender.
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("userId", "u2");
		p.put("type", "0");
		// The reply arrives on a callback, so a one-slot array, which the anonymous class can
		// write to, carries it out to the wait.
		ServerAdaptor.getInstance(app).doAction("InnerMsgAction$getReceivedMsg", p, new ServiceSyncListener() {
			public void onSuccess(ActionResponse r) {
				got[0] = r;
			}
		});
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return got[0] != null;
			}
		});
		JSONObject received = ((JSONArray) got[0].getData()).getJSONObject(0);
		assertEquals("回复：季度总结会", received.getString("title"));
		assertEquals("准时参加", received.getString("content"));
		assertEquals("张三", received.getString("sendUser"));
		// Here "3" marks a message as unread and "2" as read, matching the isRead values seeded by
		// store.
		assertEquals("3", received.getString("isRead"));
	}

	@Test
	public void nextFetchesAnUnreadMessageAndStopsAtTheEnd() throws Exception {
		InformationBean first = store("m4", "整理客户名单", "2", "整理名单", "");
		InformationBean unread = store("m2", "季度总结会", "3", "", "");
		InfoDetailActivity detail = open(0, first, first, unread);

		// The next message, m2, has empty stored content. Moving to it fetches the text from the
		// server, stores it, and sets isRead to "2".
		detail.getNextImgBtn().performClick();
		Waits.until(shows(detail, R.id.infoTitleTv, "季度总结会"));
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return "2".equals(column("isRead", "m2"));
			}
		});
		assertEquals("周五下午两点召开季度总结会。", column("content", "m2"));

		detail.getNextImgBtn().performClick();
		// At the last message, next only shows a toast and the screen stays on the current
		// message.
		assertEquals("没有下一条了", ShadowToast.getTextOfLatestToast());
		assertEquals("季度总结会", text(detail, R.id.infoTitleTv));
	}

	@Test
	public void flagReadStateAndDeleteAreStored() {
		InformationBean m1 = store("m1", "周一例会", "2", "正文", "");
		InfoDetailActivity detail = open(0, m1, m1);

		detail.findViewById(R.id.operateBtn3).performClick();
		// Menu item 0 flags the message (isMark 1) and item 1 marks it unread (isRead 3).
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Idling runs the posted updates before the stored columns and icons are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", column("isMark", "m1"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.isMarkIv).getVisibility());

		detail.findViewById(R.id.operateBtn3).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3", column("isRead", "m1"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.isReadIv).getVisibility());

		detail.findViewById(R.id.operateBtn1).performClick();
		// The positive button confirms the delete, which removes the row and closes the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(column("id", "m1"));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void attachmentSourceChooserAnswersWithItsCode() {
		ContactDetailOperateActivity chooser = Robolectric.setupActivity(ContactDetailOperateActivity.class);
		chooser.findViewById(R.id.img_add).performClick();
		// The add button answers result code 3 and finishes.
		assertEquals(3, shadowOf(chooser).getResultCode());
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void listRowsShowSenderTitleDateAndAttachmentName() {
		InformationBean m1 = store("m1", "周一例会", "2", "", "");
		FrameLayout parent = new FrameLayout(app);
		// With type 0 the row shows the sender, 李四.
		View row = new InfoListAdapter(app, Arrays.asList(m1), 0).getView(0, null, parent);
		assertEquals("李四", ((TextView) row.findViewById(R.id.userNameTv)).getText().toString());
		assertEquals("周一例会", ((TextView) row.findViewById(R.id.infoDetailTv)).getText().toString());
		// The stored "2015-06-01 08:30:00" is shown as "2015年06月01日".
		assertEquals("2015年06月01日", ((TextView) row.findViewById(R.id.infoReceivedTimeTv)).getText().toString());

		// The drawable id is placed into the JSON as a number, so Gson fills fileIcon with it.
		List<AttachmentBean> files = new Gson().fromJson("[{fileName:'a.txt',fileIcon:" + R.drawable.info_icon_attach + "}]",
				new TypeToken<List<AttachmentBean>>() {}.getType());
		row = new ReplyInfoListAdapter(app, files).getView(0, null, parent);
		assertEquals("a.txt", ((TextView) row.findViewById(R.id.replylist_tv)).getText().toString());
	}
}
