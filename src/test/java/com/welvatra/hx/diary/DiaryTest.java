/*
 * Robolectric tests for the work diary screens: the own-diary list, the writer, the detail and
 * review screens, the shared list and the review queue. A local StubServer is started on port 0
 * before each test, and the port it returns goes into Constants.IP, so every server call goes to
 * loopback. Results that arrive later (toasts, list rows, started activities, dialogs) are awaited
 * with Waits.until and small Callable conditions. The signed-in user comes from the basic_info
 * preference userID, written before a screen opens. Constants.userId is emptied before each test
 * and set by the tests that need it. Checks cover the screens, the stub's kept data and rows read
 * from tb_diary.
 */
package com.welvatra.hx.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvatra.hx.Waits;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.diary.activity.DiaryPopupMenu;
import com.welvatra.hx.diary.activity.DiaryReviewActivity;
import com.welvatra.hx.diary.activity.DiaryReviewDetailActivity;
import com.welvatra.hx.diary.activity.ReviewDiaryListActivity;
import com.welvatra.hx.diary.activity.ShareDiaryListActivity;
import com.welvatra.hx.diary.activity.WorkDiaryDetailActivity;
import com.welvatra.hx.diary.activity.WorkDiaryListActivity;
import com.welvatra.hx.diary.activity.WorkDiaryWriteActivity;
import com.welvatra.hx.diary.pojo.WorkDiaryBean;
import com.welvatra.hx.diary.service.DiaryService;
import com.welvatra.xhzwt.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.Callable;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the stub pick its port; the address is rebuilt from the port it returns.
		Constants.IP = "127.0.0.1:" + StubServer.start(0);
		// Static state from the previous test would otherwise carry over, so it is emptied first.
		Constants.userId = "";
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/** The diary list of the user that login stored, as the app grid opens it, once its first fetch is in. */
	private static WorkDiaryListActivity diaries(String userId) throws Exception {
		// The list reads the user from this preference, so it must be written before the screen is
		// created.
		RuntimeEnvironment.getApplication().getSharedPreferences("basic_info", 0).edit().putString("userID", userId).commit();
		WorkDiaryListActivity list = (WorkDiaryListActivity) NewsTest.fromGrid(10);
		NewsTest.awaitRows(list(list), null, 2);
		return list;
	}

	private static ListView list(WorkDiaryListActivity screen) {
		return (ListView) screen.findViewById(R.id.refreshListView);
	}

	private static WorkDiaryBean bean(ListView list, int position) {
		// Tests read diaries from position 1 up; position 0 is never read as a diary.
		return (WorkDiaryBean) list.getItemAtPosition(position);
	}

	private static Callable<Boolean> toastSays(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Comparing in this order gives false, not an exception, while no toast has been
				// shown yet.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void ownDiariesAreFetchedOncePulledForNewerOnlyAndDeletedLocally() throws Exception {
		WorkDiaryListActivity screen = diaries("u1");
		ListView list = list(screen);
		assertEquals("工作日志", NewsTest.title(screen));
		// The first fetch leaves rows 1 to 3 in the list, newest first: 6月2日 at row 1 and 6月1日 at
		// row 2.
		assertEquals("6月2日工作日志", bean(list, 1).getTitle());
		// only the diary that came with an attachment shows the attachment icon
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.attachmentImage).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.attachmentImage).getVisibility());

		// A pull asks only for diaries newer than those held. The stub has none, so the toast is
		// 暂无日志更新 and the count stays at 4.
		NewsTest.pull(list);
		Waits.until(toastSays("暂无日志更新"));
		assertEquals(4, list.getCount());

		// A long click on row 1 opens a menu whose first item deletes. The diary is removed
		// locally, so 6月1日 moves up to row 1.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("日志删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("6月1日工作日志", bean(list, 1).getTitle());
		assertEquals(1, new DiaryService(screen).queryDiaryByUserId("0,1").size());
	}

	@Test
	public void writtenDraftIsListedFirstAndEditedInPlace() throws Exception {
		WorkDiaryListActivity screen = diaries("u1");
		screen.findViewById(R.id.title_rightBtnSend1).performClick();
		IntentForResult write = shadowOf(screen).getNextStartedActivityForResult();
		// The writer opens for a result with request code 0. When it returns, the list reloads.
		assertEquals(0, write.requestCode);
		WorkDiaryWriteActivity editor = Robolectric.buildActivity(WorkDiaryWriteActivity.class, write.intent).setup().get();
		editor.findViewById(R.id.title_rightBtn).performClick();
		// An empty title is refused by setting an error on the title field, and the writer stays
		// open.
		assertEquals("日志标题不能为空", ((EditText) editor.findViewById(R.id.diaryTitleEt)).getError().toString());
		assertFalse(editor.isFinishing());

		((EditText) editor.findViewById(R.id.diaryTitleEt)).setText("6月5日工作日志");
		((EditText) editor.findViewById(R.id.diaryContentEt)).setText("整理需求。");
		editor.findViewById(R.id.title_rightBtn).performClick();
		assertTrue(editor.isFinishing());
		// Passes the writer's result code to the list, as if the writer had returned to it.
		shadowOf(screen).receiveResult(write.intent, shadowOf(editor).getResultCode(), null);
		ListView list = list(screen);
		// The saved draft becomes row 1, so the count goes from 4 to 5.
		assertEquals(5, list.getCount());
		assertEquals("整理需求。", bean(list, 1).getContent());

		// Opening a draft row starts the writer again with that diary loaded. Saving it keeps the
		// count at 5, so the edit replaces the draft instead of adding a second one, and the type
		// stays "0".
		list.performItemClick(null, 1, 0);
		IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
		editor = Robolectric.buildActivity(WorkDiaryWriteActivity.class, edit.intent).setup().get();
		assertEquals("6月5日工作日志", text(editor.getWindow().getDecorView(), R.id.diaryTitleEt));
		((EditText) editor.findViewById(R.id.diaryContentEt)).setText("整理并评审需求。");
		editor.findViewById(R.id.title_rightBtn).performClick();
		shadowOf(screen).receiveResult(edit.intent, shadowOf(editor).getResultCode(), null);
		assertEquals(5, list.getCount());
		assertEquals("整理并评审需求。", bean(list, 1).getContent());
		assertEquals("0", bean(list, 1).getType());
	}

	/** Opens the writer as the list does (its 写日志 button, or a row when given) and types a diary in. */
	private static WorkDiaryWriteActivity write(WorkDiaryListActivity screen, int row, String title) {
		// Row 0 stands for the new-diary button, so an existing diary can only be opened from row
		// 1 up.
		if (row > 0) {
			list(screen).performItemClick(null, row, 0);
		} else {
			screen.findViewById(R.id.title_rightBtnSend1).performClick();
		}
		WorkDiaryWriteActivity editor = Robolectric.buildActivity(WorkDiaryWriteActivity.class,
				shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
		((EditText) editor.findViewById(R.id.diaryTitleEt)).setText(title);
		((EditText) editor.findViewById(R.id.diaryContentEt)).setText("上线新版本。");
		((EditText) editor.findViewById(R.id.diary_addr_edit)).setText("南京");
		return editor;
	}

	private static void back(WorkDiaryListActivity screen, WorkDiaryWriteActivity editor) {
		// The editor's own intent is the one the list started. receiveResult finds the request
		// code from it.
		shadowOf(screen).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), null);
	}

	/** The type and send state of the stored diary with this title. */
	private static String stored(String title) {
		Cursor c = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.rawQuery("select type, di_send_state from tb_diary where title = ?", new String[] { title });
		// One type digit and one send-state digit per matching row. For example, type 1 with send
		// state 0 gives "10", and no row gives "". A two-character result therefore also shows
		// exactly one row.
		String rows = "";
		while (c.moveToNext()) {
			rows += c.getString(0) + c.getString(1);
		}
		c.close();
		return rows;
	}

	@Test
	public void sentDiaryListsAsSentAndWaitsInTheManagersQueue() throws Exception {
		WorkDiaryListActivity screen = diaries("u1");
		WorkDiaryWriteActivity editor = write(screen, 0, "6月6日工作日志");
		// title_rightBtn1 sends the diary. title_rightBtn, used elsewhere, only saves it.
		editor.findViewById(R.id.title_rightBtn1).performClick();
		Waits.until(toastSays("日志发送成功"));
		assertTrue(editor.isFinishing());
		back(screen, editor);
		ListView list = list(screen);
		assertEquals(5, list.getCount());
		assertEquals("6月6日工作日志", bean(list, 1).getTitle());
		// "10" records the diary as sent. A sent row also shows the review link, and the stub kept
		// the address typed in the writer.
		assertEquals("10", stored("6月6日工作日志"));
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.lookReviewTv).getVisibility());
		assertTrue(StubServer.kept("journals").contains("\"address\":\"南京\""));

		// Switching the preference to u2 and opening the review queue shows the sent diary waiting
		// there at row 1.
		RuntimeEnvironment.getApplication().getSharedPreferences("basic_info", 0).edit().putString("userID", "u2").commit();
		ListView queue = (ListView) Robolectric.setupActivity(ReviewDiaryListActivity.class).findViewById(R.id.refreshListView);
		NewsTest.awaitRows(queue, null, 2);
		assertEquals("6月6日工作日志", bean(queue, 1).getTitle());
	}

	@Test
	public void failedSendKeepsAnUnsentDraftThatIsSentLaterFromTheList() throws Exception {
		WorkDiaryListActivity screen = diaries("u1");
		WorkDiaryWriteActivity editor = write(screen, 0, "6月6日工作日志");
		// The server is stopped after the writer opens, so only the send fails.
		StubServer.stop();
		editor.findViewById(R.id.title_rightBtn1).performClick();
		Waits.until(toastSays("日志发送失败，已存为草稿"));
		assertFalse(editor.isFinishing());
		back(screen, editor);
		// The failed send keeps the diary with type 0 and send state 2, and the writer stays open.
		assertEquals("02", stored("6月6日工作日志"));

		// The stub is restarted and may get a new port, so the address is set again.
		Constants.IP = "127.0.0.1:" + StubServer.start(0);
		editor = write(screen, 1, "6月6日工作日志");
		editor.findViewById(R.id.title_rightBtn1).performClick();
		Waits.until(toastSays("日志发送成功"));
		back(screen, editor);
		// Sending the draft from its row keeps the count at 5: the draft itself becomes the sent
		// diary, with no second copy.
		assertEquals(5, list(screen).getCount());
		assertEquals("10", stored("6月6日工作日志"));
	}

	@Test
	public void pullAfterADraftStillBringsANewServerDiary() throws Exception {
		WorkDiaryListActivity screen = diaries("u1");
		// 张三 sends a diary from another device, then writes a draft here
		HashMap<String, Object> sent = new HashMap<String, Object>();
		sent.put("userId", "u1");
		sent.put("title", "6月7日工作日志");
		sent.put("content", "出差。");
		// Sends straight through ServerAdaptor instead of any screen. The list therefore has no
		// local copy of this diary until it pulls.
		ServerAdaptor.getInstance(screen).doAction("JournalAction$sendJournal", sent, new ServiceSyncListener());
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return StubServer.kept("journals").contains("6月7日工作日志");
			}
		});
		// A local draft is saved after the server diary exists; the pull must still fetch the
		// server diary.
		WorkDiaryWriteActivity editor = write(screen, 0, "6月8日工作日志");
		editor.findViewById(R.id.title_rightBtn).performClick();
		back(screen, editor);
		ListView list = list(screen);
		NewsTest.pull(list);
		NewsTest.awaitRows(list, list.getAdapter(), 4);
		// The pulled diary is stored as type 1, state 0, which shows the draft did not stop the
		// pull from fetching it.
		assertEquals("10", stored("6月7日工作日志"));
	}

	@Test
	public void addMenuOpensANewDiary() throws Exception {
		WorkDiaryListActivity screen = diaries("u1");
		new DiaryPopupMenu(screen).showAsDropDown(screen.findViewById(R.id.title_rightBtnSend1));
		// The popup is anchored to the new-diary button and read back through the application
		// shadow.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) menu.getContentView().findViewById(R.id.popWindowList);
		assertEquals("工作日志", text(items.getAdapter().getView(0, null, items), R.id.popListItemName));
		items.performItemClick(null, 0, 0);
		IntentForResult write = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(WorkDiaryWriteActivity.class.getName(), write.intent.getComponent().getClassName());
		// Choosing 工作日志 opens the writer for a result and closes the menu.
		assertFalse(menu.isShowing());

		// 小组日志 lists the diaries the team shares
		new DiaryPopupMenu(screen).showAsDropDown(screen.findViewById(R.id.title_rightBtnSend1));
		items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popWindowList);
		items.performItemClick(null, 1, 0);
		IntentForResult team = shadowOf(screen).getNextStartedActivityForResult();
		// The second item opens the shared list, also for a result.
		assertEquals(ShareDiaryListActivity.class.getName(), team.intent.getComponent().getClassName());
	}

	@Test
	public void reportedFridaysCountOnlyTheUsersOwnDiaries() throws Exception {
		Calendar friday = Calendar.getInstance();
		// Finds the first Friday of the current month: start at day 1 and step one day at a time.
		// A month that begins on a Wednesday gives day 3.
		friday.set(Calendar.DAY_OF_MONTH, 1);
		while (friday.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY) {
			friday.add(Calendar.DAY_OF_MONTH, 1);
		}
		WorkDiaryBean other = new WorkDiaryBean();
		other.setId("j8");
		other.setUserId("u2");
		// Digits and colons are not SimpleDateFormat pattern letters, so "12:00:00" is written as
		// it stands after the date.
		other.setTime(new SimpleDateFormat("yyyy-MM-dd 12:00:00").format(friday.getTime()));
		DiaryService diaries = new DiaryService(RuntimeEnvironment.getApplication());
		// The stored diary belongs to u2, while u1 is signed in, so it must not change the count
		// compared with weeks().
		diaries.saveDiaryListByUserId(Arrays.asList(other), "1");
		Constants.userId = "u1";
		assertEquals(diaries.weeks(), diaries.countReportedDiary());
	}

	@Test
	public void sentDiaryOpensReadOnlyDownloadsItsAttachmentAndShowsItsReviews() throws Exception {
		// The target file is deleted first, so the download is really made by this test.
		new File(Constants.SAVE_IMAGE_PATH + "report.txt").delete();
		WorkDiaryListActivity screen = diaries("u1");
		ListView list = list(screen);
		list.performItemClick(null, 2, 0);
		WorkDiaryDetailActivity detail = Robolectric.buildActivity(WorkDiaryDetailActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		EditText title = (EditText) detail.findViewById(R.id.diaryTitleEt);
		assertEquals("6月1日工作日志", title.getText().toString());
		// Row 2 is a sent diary, and its detail screen shows the title in a disabled field.
		assertFalse(title.isEnabled());
		GridView attachments = (GridView) detail.findViewById(R.id.imageChooseGrid);
		assertEquals("联调记录.txt", text(attachments.getAdapter().getView(0, null, attachments), R.id.fileNameView));

		attachments.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the dialog downloads the attachment and then opens it with ACTION_VIEW as
		// text/plain. The file is saved as report.txt under SAVE_IMAGE_PATH, not under the
		// displayed name 联调记录.txt.
		Intent view = awaitStarted(detail);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/plain", view.getType());
		assertEquals(Constants.SAVE_IMAGE_PATH + "report.txt", view.getData().getPath());
		assertTrue(new File(view.getData().getPath()).isFile());

		// The review link on the same row opens a screen whose list holds one review, by 李四.
		list.getAdapter().getView(2, null, list).findViewById(R.id.lookReviewTv).performClick();
		ListView reviews = content(Robolectric.buildActivity(DiaryReviewDetailActivity.class, awaitStarted(screen)).setup().get());
		assertEquals(1, reviews.getCount());
		View review = reviews.getAdapter().getView(0, null, reviews);
		assertEquals("李四", text(review, R.id.review_author));
		assertEquals("进展不错。", text(review, R.id.review_content));
	}

	@Test
	public void sharedDiariesComeOnceAndOpenReadOnly() throws Exception {
		Constants.userId = "u1";
		ShareDiaryListActivity screen = Robolectric.setupActivity(ShareDiaryListActivity.class);
		assertEquals("分享日志", NewsTest.title(screen));
		final ListView list = content(screen);
		// Two shared diaries come with the first fetch.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() == 2;
			}
		});
		ListAdapter first = list.getAdapter();
		screen.findViewById(R.id.title_rightBtn).performClick();
		// The refresh button is done when the adapter object has been replaced. The count stays at
		// 2, so refreshing replaces the rows rather than adding to them.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != first;
			}
		});
		assertEquals(2, list.getCount());

		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(WorkDiaryDetailActivity.class.getName(), open.getComponent().getClassName());
		// The row opens the detail screen and carries the diary in the diaryBean extra.
		assertEquals("6月3日销售日志", ((WorkDiaryBean) open.getSerializableExtra("diaryBean")).getTitle());
	}

	@Test
	public void reviewGoesToTheServerAndLeavesTheQueue() throws Exception {
		// Reviews are read as u2, whose queue the stub fills.
		RuntimeEnvironment.getApplication().getSharedPreferences("basic_info", 0).edit().putString("userID", "u2").commit();
		ReviewDiaryListActivity queue = Robolectric.setupActivity(ReviewDiaryListActivity.class);
		ListView list = (ListView) queue.findViewById(R.id.refreshListView);
		NewsTest.awaitRows(list, null, 1);
		list.performItemClick(null, 1, 0);
		IntentForResult open = shadowOf(queue).getNextStartedActivityForResult();
		// The review screen opens with request code 1, and on success it returns result code 1 to
		// the queue.
		assertEquals(1, open.requestCode);

		final DiaryReviewActivity review = Robolectric.buildActivity(DiaryReviewActivity.class, open.intent).setup().get();
		assertEquals("6月3日销售日志", text(review.getWindow().getDecorView(), R.id.diaryTitleTv));
		assertEquals("王五", text(review.getWindow().getDecorView(), R.id.diaryAuthTv));
		((EditText) review.findViewById(R.id.diaryReviewEt)).setText("客户跟进及时。");
		review.findViewById(R.id.title_rightBtn).performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return review.isFinishing();
			}
		});
		assertEquals(1, shadowOf(review).getResultCode());
		// The reviewed diary is no longer held locally under this query.
		assertEquals(0, new DiaryService(review).queryDiaryByUserId("3").size());

		// the server keeps the review: the queue, asked again, has nothing left
		Robolectric.setupActivity(ReviewDiaryListActivity.class);
		Waits.until(toastSays("暂无点评日志更新"));
	}

	@Test
	public void failuresShowTheirMessages() throws Exception {
		WorkDiaryBean unknown = new WorkDiaryBean();
		unknown.setId("j9");
		// j9 is an id the stub does not know, so the submit fails. A dialog shows the server's
		// error and the screen stays open.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryReviewActivity.class).putExtra("diaryBean", unknown);
		DiaryReviewActivity review = Robolectric.buildActivity(DiaryReviewActivity.class, intent).setup().get();
		review.findViewById(R.id.title_rightBtn).performClick();
		Waits.until(dialogSays("提交评论失败", "日志不存在"));
		assertFalse(review.isFinishing());

		// With the server stopped, just opening the diary list gives the network-failure dialog.
		StubServer.stop();
		RuntimeEnvironment.getApplication().getSharedPreferences("basic_info", 0).edit().putString("userID", "u1").commit();
		Robolectric.setupActivity(WorkDiaryListActivity.class);
		Waits.until(dialogSays("数据传送失败", "网络连接失败"));
	}

	private static Callable<Boolean> dialogSays(final String title, final String message) {
		return new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				// Passes while no dialog exists yet. String.valueOf turns a null title or message
				// into text instead of throwing, and contains lets the message carry extra words.
				return dialog != null && title.equals(String.valueOf(shadowOf(dialog).getTitle()))
						&& String.valueOf(shadowOf(dialog).getMessage()).contains(message);
			}
		};
	}

	/** The list a screen builds in code and puts in its content area. */
	private static ListView content(Activity screen) {
		// The screen adds its list as the first child of main_view.
		return (ListView) ((ViewGroup) screen.findViewById(R.id.main_view)).getChildAt(0);
	}

	private static Intent awaitStarted(final Activity screen) throws Exception {
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent in place so the poll can repeat; the get that follows
				// takes it, so a later call sees the next started screen.
				return shadowOf(screen).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(screen).getNextStartedActivity();
	}
}
