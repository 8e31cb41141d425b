/*
 * Robolectric tests for GPS attendance. A photo is taken through the camera intent, then check-in
 * or check-out uploads to the stub server and reports the outcome as a notification. The record is
 * also kept in the local tb_gps_location table along with its send state. Only a connection
 * failure puts the record into tb_unsend_data, from which the settings screen can resend it. setUp
 * seeds the work hours, the partyId preference, a fixed location and a temp save folder, and it
 * registers MediaProvider so the camera output resolves. The helpers takePhoto,
 * waitForNotification and query keep the tests short. Native graphics mode means the bitmap
 * compressed in takePhoto is encoded by real graphics code.
 */
package com.welvatra.hx.gpswork.activity;

import static com.welvatra.hx.meeting.activity.MeetingMatterTest.start;
import static com.welvatra.hx.meeting.activity.MeetingMatterTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.MKLocationManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvatra.hx.Waits;
import com.welvatra.hx.application.activity.UnSendDataActivity;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.gpswork.db.WorkNormDb;
import com.welvatra.hx.gpswork.pojo.WorkNormBean;
import com.welvatra.hx.set.SetGroupActivity;
import com.welvatra.xhzwt.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GpsWorkTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Application app;

	/**
	 * Test environment only: the media provider, which the framework asks to turn a camera's file:// output into a
	 * content Uri for apps that target below Android 11; it keeps the file Uri, as a device without the media
	 * scanner would.
	 */
	public static class MediaProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			// The reply maps the scanned path back to a plain file Uri under EXTRA_STREAM, so the
			// app keeps using the file path it chose.
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		// Registering under MediaStore.AUTHORITY makes the framework's media request reach
		// MediaProvider.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		Constants.IP = "127.0.0.1:" + StubServer.start(0);
		Constants.userId = "u1";
		Constants.loginName = "zhangsan";
		// The path ends with a separator, matching how file names are appended directly to it. The
		// TemporaryFolder rule deletes the folder after each test.
		Constants.SAVE_IMAGE_PATH = tmp.getRoot().getPath() + File.separator;
		// Storage starts as mounted; one test switches it off to check the camera guard.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		WorkNormBean norm = new WorkNormBean();
		norm.setOnWorkTime("09:00");
		norm.setOffWorkTime("18:00");
		// These work hours are shown on the screen, for example "上班时间：09:00".
		new WorkNormDb(app).saveWorkNorm(norm);
		// The partyId p9 set here must reappear in the uploaded JSON.
		app.getSharedPreferences("basic_info", Context.MODE_PRIVATE).edit().putString("partyId", "p9").commit();
		Location here = new Location("test");
		here.setLatitude(32.07);
		here.setLongitude(118.78);
		// The fixed latitude 32.07 is expected in the upload as the string "32.07", and in the
		// lifecycle test as the value kept after leaving.
		MKLocationManager.setLocation(here);
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/** Takes the photo: the camera writes the file the app asked for and answers RESULT_OK. */
	private static void takePhoto(GpsWorkAttendanceActivity screen) throws Exception {
		screen.findViewById(R.id.workImgView).performClick();
		// This pops the camera request that the photo view's click recorded.
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The JPEG is written to the EXTRA_OUTPUT path before the result is delivered, so the app
		// finds a real file when it handles RESULT_OK.
		FileOutputStream out = new FileOutputStream(output.getPath());
		// The image is a 400×300 bitmap compressed as a JPEG at quality 90.
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// Idling the main looper runs work the screen posted while handling the result; the
		// clickable check depends on it.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.findViewById(R.id.workImgView).isClickable());
	}

	private void waitForNotification(final String title) throws Exception {
		final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				for (Notification n : shadowOf(manager).getAllNotifications()) {
					// Every posted notification is scanned, because earlier ones stay around and
					// the wanted title may not be the newest.
					if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * Returns only the first row, joining its columns with "|", or null when the query matches no
	 * row. For example, flag 1 with send state 1 gives "1|1".
	 */
	private String query(String sql) {
		SQLiteDatabase db = DatabaseHelper.getInstance(app).getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		String row = null;
		if (cursor.moveToFirst()) {
			row = "";
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				// getString gives null for SQL NULL, which string concatenation writes as "null".
				row += (i > 0 ? "|" : "") + cursor.getString(i);
			}
		}
		cursor.close();
		db.close();
		return row;
	}

	@Test
	public void checkInUploadsPhotoWithPartyAndPlaceAndShowsInHistory() throws Exception {
		GpsWorkAttendanceActivity screen = Robolectric.setupActivity(GpsWorkAttendanceActivity.class);
		assertEquals("上班时间：09:00", text(screen, R.id.onWorkView));
		screen.findViewById(R.id.goWorkBtn).performClick();
		assertEquals("请先拍照再签到", ShadowToast.getTextOfLatestToast());

		takePhoto(screen);
		screen.findViewById(R.id.goWorkBtn).performClick();
		waitForNotification("签到成功");
		// StubServer.kept returns the stored uploads as a JSON array, and this test reads its
		// first entry.
		JsonObject kept = JsonParser.parseString(StubServer.kept("attendance")).getAsJsonArray().get(0).getAsJsonObject();
		assertEquals("p9", kept.get("partyId").getAsString());
		// Checking in sends flag 1, while checking out sends flag 2, as the next test shows.
		assertEquals("1", kept.get("flag").getAsString());
		assertEquals("32.07", kept.get("latitude").getAsString());
		assertEquals("1|1", query("select flag, loc_send_state from tb_gps_location"));

		screen.findViewById(R.id.title_rightBtn).performClick();
		GpsWorkHistoryActivity history = start(shadowOf(screen).getNextStartedActivity());
		ListView list = (ListView) history.findViewById(R.id.history_lv);
		assertEquals(2, list.getAdapter().getCount());
		TextView sent = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.history_item_state_tv);
		assertEquals("是", sent.getText().toString());
	}

	@Test
	public void onlyAnUnreachableServerQueuesTheRecordForLater() throws Exception {
		// With storage removed, the photo click is refused with a toast and no camera is started.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		GpsWorkAttendanceActivity screen = Robolectric.setupActivity(GpsWorkAttendanceActivity.class);
		screen.findViewById(R.id.workImgView).performClick();
		assertEquals("当前SD卡不可用", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		takePhoto(screen);

		// The server knows no user u9, so it answers with an error. The record stays unsent (state
		// 0) but, because the server was reached, it is not queued.
		Constants.userId = "u9";
		screen.findViewById(R.id.offWorkBtn).performClick();
		waitForNotification("用户不存在: u9");
		assertEquals("2|0", query("select flag, loc_send_state from tb_gps_location"));
		assertNull(query("select * from tb_unsend_data"));

		// Port 1 on localhost refuses the connection, and only this kind of failure queues the
		// record.
		Constants.IP = "127.0.0.1:1";
		screen.findViewById(R.id.offWorkBtn).performClick();
		waitForNotification("网络连接失败，请检查网络或服务器地址");
		// The join checks that the queue entry points at the location row through msg_id =
		// primary_id, and that the row is still unsent.
		assertEquals("zhangsan的下班签退记录|tb_gps_location|0", query("select u.msg_title, u.table_name, g.loc_send_state"
				+ " from tb_unsend_data u join tb_gps_location g on g.primary_id = u.msg_id"));
	}

	@Test
	public void leavingTheScreenStopsItsLocationUpdates() throws Exception {
		ActivityController<GpsWorkAttendanceActivity> screen = Robolectric.buildActivity(GpsWorkAttendanceActivity.class).setup();
		// Idling lets the screen finish the startup work it posted before it is torn down.
		shadowOf(Looper.getMainLooper()).idle();
		screen.pause().stop().destroy();
		// 离开后不再收到位置更新
		Location there = new Location("test");
		there.setLatitude(31.23);
		MKLocationManager.setLocation(there);
		shadowOf(Looper.getMainLooper()).idle();
		// The private field is read by reflection. It must keep 32.07 exactly (delta 0), proving
		// the later update at 31.23 was not received.
		assertEquals(32.07, ((Location) ReflectionHelpers.getField(screen.get(), "currentLocation")).getLatitude(), 0);
	}

	private static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	@Test
	public void queuedRecordIsResentFromTheSettingsTabAndLeavesTheQueue() throws Exception {
		GpsWorkAttendanceActivity screen = Robolectric.setupActivity(GpsWorkAttendanceActivity.class);
		takePhoto(screen);
		// The working address is saved so that it can be restored after the forced failure.
		String server = Constants.IP;
		Constants.IP = "127.0.0.1:1";
		screen.findViewById(R.id.goWorkBtn).performClick();
		waitForNotification("网络连接失败，请检查网络或服务器地址");

		SetGroupActivity set = Robolectric.setupActivity(SetGroupActivity.class);
		set.findViewById(R.id.application_group_unSendData_layout).performClick();
		UnSendDataActivity queue = start(shadowOf(set).getNextStartedActivity());
		ListView list = (ListView) queue.findViewById(R.id.unSendDataList);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("zhangsan的上班签到记录", ((TextView) row.findViewById(R.id.titleTextView)).getText().toString());
		row.findViewById(R.id.uploadBtn).performClick();
		// A resend that cannot connect shows the failure toast and leaves the row in the list.
		Waits.until(toast("网络连接失败，请检查网络或服务器地址"));
		assertEquals(1, list.getAdapter().getCount());

		Constants.IP = server;
		// The same row view is clicked again. On success, the adapter empties, the queue row is
		// deleted, and the location row becomes sent.
		row.findViewById(R.id.uploadBtn).performClick();
		Waits.until(toast("签到成功"));
		assertEquals(0, list.getAdapter().getCount());
		assertNull(query("select * from tb_unsend_data"));
		assertEquals("1|1", query("select flag, loc_send_state from tb_gps_location"));
		JsonObject kept = JsonParser.parseString(StubServer.kept("attendance")).getAsJsonArray().get(0).getAsJsonObject();
		assertEquals("p9", kept.get("partyId").getAsString());
		assertEquals("32.07", kept.get("latitude").getAsString());
	}
}
