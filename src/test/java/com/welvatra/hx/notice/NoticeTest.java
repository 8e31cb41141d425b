/*
 * Tests the notice board screen against a local StubServer. Each test starts the server on a free
 * port, points Constants.IP and the user id at it, and opens NoticeActivity through the board
 * helper, which returns only once the detail area is filled. The tests then check the newest
 * notice's fields, that its picture loads, and that its attachment downloads and opens in a view
 * intent. They also check that tb_contact_notice holds two rows for u1 after one or two visits,
 * and that a download with the server stopped shows a failure dialog.
 */
package com.welvatra.hx.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatra.hx.Waits;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.xhzwt.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
	private static final String ATTACHMENT = "疏散路线.txt";

	@Before
	public void startServer() throws Exception {
		// Port 0 lets StubServer choose a free port; the port it returns completes the host:port
		// the app reads from Constants.IP.
		Constants.IP = "127.0.0.1:" + StubServer.start(0);
		Constants.userId = "u1";
		// The download is saved under Constants.SAVE_IMAGE_PATH, which needs mounted storage;
		// deleting the file first means the isFile check later proves this run downloaded it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Constants.SAVE_IMAGE_PATH + ATTACHMENT).delete();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/** The notice board as the app grid's handler starts it: no extras. */
	private static NoticeActivity board() throws Exception {
		final NoticeActivity board = Robolectric.setupActivity(NoticeActivity.class);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				// The detail area gets two children, the body text view and the picture view;
				// until both are there the notice is still being shown.
				return ((ViewGroup) board.findViewById(R.id.notice_text)).getChildCount() == 2;
			}
		});
		return board;
	}

	private static String text(NoticeActivity board, int id) {
		return ((TextView) board.findViewById(id)).getText().toString();
	}

	private static int noticeRows() {
		SQLiteDatabase db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
		// Counts only u1's rows, matching the Constants.userId set in startServer.
		Cursor c = db.rawQuery("select count(*) from tb_contact_notice where userId = ?", new String[] { "u1" });
		c.moveToFirst();
		int rows = c.getInt(0);
		c.close();
		db.close();
		return rows;
	}

	@Test
	public void boardShowsTheNewestNoticeWithItsPictureAndOpensItsAttachment() throws Exception {
		final NoticeActivity board = board();
		assertEquals("办公区消防演练", text(board, R.id.notice_intro_title));
		assertEquals("行政部", text(board, R.id.notice_intro_releasename));
		assertEquals("2015-06-05 09:00:00", text(board, R.id.notice_intro_time));
		ViewGroup details = (ViewGroup) board.findViewById(R.id.notice_text);
		assertEquals("本周四下午三点进行消防演练，请全员参加。", ((TextView) details.getChildAt(0)).getText().toString());
		final ImageView picture = (ImageView) details.getChildAt(1);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return picture.getDrawable() != null;
			}
		});

		ExpandableListView attachments = (ExpandableListView) board.findViewById(R.id.achmentListView);
		// The attachment list reports two entries; the click below uses position 1, the second of
		// them.
		assertEquals(2, attachments.getCount());
		// The click starts the download in the background, so the wait below polls until the app
		// has started an activity rather than checking at once.
		attachments.performItemClick(null, 1, 0);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(board).peekNextStartedActivity() != null;
			}
		});
		Intent view = shadowOf(board).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The expected MIME type matches the .txt extension of ATTACHMENT.
		assertEquals("text/plain", view.getType());
		assertTrue(new File(Constants.SAVE_IMAGE_PATH + ATTACHMENT).isFile());
		// Two rows after a single visit; the second test checks that a repeat visit keeps this
		// count.
		assertEquals(2, noticeRows());
	}

	@Test
	public void secondVisitAddsNoRowsAndAFailedDownloadSaysSo() throws Exception {
		// The first visit stores the notices; the second must show the same newest notice while
		// the count stays at 2.
		board();
		// only newer notices are asked for, so nothing is stored twice
		NoticeActivity again = board();
		assertEquals("办公区消防演练", text(again, R.id.notice_intro_title));
		assertEquals(2, noticeRows());

		// With the server stopped the attachment download fails, so the wait ends only when an
		// alert dialog with the expected failure title appears.
		StubServer.stop();
		((ExpandableListView) again.findViewById(R.id.achmentListView)).performItemClick(null, 1, 0);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && "文件下载失败".equals(String.valueOf(shadowOf(dialog).getTitle()));
			}
		});
	}
}
