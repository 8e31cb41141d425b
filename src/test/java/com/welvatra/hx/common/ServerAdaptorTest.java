/*
 * Exercises ServerAdaptor against a local StubServer: the server starts before each test with
 * Constants.IP pointed at the returned port, and stops after. Each request goes through doAction
 * or gpsUploadFile with a Reply listener. await then pumps the Robolectric main looper until that
 * one callback arrives, and fails if it takes over ten seconds or runs off the main thread. The
 * stub server keeps its state across calls within a test, so an earlier call, such as a password
 * change or a read mark, changes what later calls return.
 */
package com.welvatra.hx.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.SpannableStringBuilder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServerAdaptorTest {
	/**
	 * Action names such as "UserAction$modifyPwd" are appended to this prefix; the login helper
	 * and the news call in actionFormsReachTheirActionsAndUnknownOnesFail use other forms of the
	 * name instead.
	 */
	private static final String ACTION = Constants.UrlHead + "client.action.";

	/** Records the one callback and whether it ran on the main thread. */
	private static class Reply extends ServiceSyncListener {
		ActionResponse response;
		/**
		 * A Boolean rather than a boolean, so null means no callback yet; await polls it and done
		 * uses it to catch a second callback.
		 */
		Boolean success;
		boolean onMain;

		@Override
		public void onSuccess(ActionResponse r) {
			done(r, true);
		}

		@Override
		public void onError(ActionResponse r) {
			done(r, false);
		}

		private void done(ActionResponse r, boolean ok) {
			assertNull("called back twice", success);
			response = r;
			success = ok;
			// Checked when the callback runs, not when the request is made; a thread without a
			// looper gives null here, which never equals the main looper.
			onMain = Looper.myLooper() == Looper.getMainLooper();
		}

		/**
		 * Only valid when the response data is a JSONObject; tests whose data is a JSONArray cast
		 * getData themselves instead.
		 */
		JSONObject data() {
			return (JSONObject) response.getData();
		}

		/**
		 * The full reply, which carries totalCount, records and the received-time fields alongside
		 * the data.
		 */
		JSONObject whole() {
			return (JSONObject) response.getReturnData();
		}
	}

	@Before
	public void startServer() throws Exception {
		// Constants.IP is static, so it is reset here for every test;
		// refusedConnectionIsErrorWithCodeOne overrides it afterwards to point at a closed port.
		Constants.IP = "127.0.0.1:" + StubServer.start(0);
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/**
	 * Arguments alternate key and value, e.g. params("a", 1, "b", null) gives {a=1, b=null}; null
	 * values are kept as entries, and an odd count throws ArrayIndexOutOfBoundsException on
	 * keyValues[i + 1].
	 */
	private static HashMap<String, Object> params(Object... keyValues) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	private static Reply await(Reply reply) throws InterruptedException {
		// A ten-second deadline bounds the wait, so a lost callback fails with "no callback"
		// instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		while (reply.success == null && System.currentTimeMillis() < end) {
			// Idling the main looper runs anything posted to it, which is where a callback
			// delivered to the main thread executes; the short sleep gives the request's
			// background work time to progress between passes.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		assertNotNull("no callback", reply.success);
		assertTrue("callback off the main thread", reply.onMain);
		return reply;
	}

	private static Reply call(String action, HashMap<String, Object> params) throws Exception {
		Reply reply = new Reply();
		// The leading 1 is passed the same way in every call made through this helper.
		ServerAdaptor.getInstance(RuntimeEnvironment.getApplication()).doAction(1, action, params, reply);
		return await(reply);
	}

	private static Reply login(String name, String password) throws Exception {
		// The password is sent as its MD5 string, and the action name is given without the ACTION
		// prefix.
		return call("LoginAction$login", params("loginName", name, "password", new MD5().getMD5ofStr(password)));
	}

	@Test
	public void loginChecksPasswordAndAsksFirstTimersToChangeIt() throws Exception {
		Reply ok = login("zhangsan", "123456");
		assertTrue(ok.success);
		assertEquals(0, ok.response.getCode());
		assertEquals("u1", ok.data().getString("userId"));
		// For zhangsan, firstlogin is present; attendanceStandard arrives as a JSON string nested
		// inside data, so it is parsed a second time.
		assertFalse(ok.data().isNull("firstlogin"));
		assertEquals("09:00", new JSONObject(ok.data().getString("attendanceStandard")).getString("onWorkTime"));

		Reply wrong = login("zhangsan", "bad");
		assertFalse(wrong.success);
		assertEquals("密码错误", wrong.response.getMessage());
		assertEquals("该用户不存在", login("nobody", "123456").response.getMessage());

		// wangwu's firstlogin is null until the modifyPwd call below succeeds; after that, logging
		// in with the new password returns it non-null.
		assertTrue(login("wangwu", "111111").data().isNull("firstlogin"));
		assertTrue(call(ACTION + "UserAction$modifyPwd", params("loginName", "wangwu",
				"oldpwd", new MD5().getMD5ofStr("111111"), "newpwd", new MD5().getMD5ofStr("222222"))).success);
		assertFalse(login("wangwu", "222222").data().isNull("firstlogin"));
	}

	@Test
	public void contactsComeByTimestampsPagesAndDepartments() throws Exception {
		// An empty partyId counts the whole organization, and the count is read from the full
		// reply rather than from data.
		assertEquals(7, call(ACTION + "ContactsAction$getOrganizationSize", params("partyId", "")).whole().getLong("totalCount"));

		Reply all = call(ACTION + "ContactsAction$getOrganization",
				params("deptLastReceivedTime", 0, "userLastReceivedTime", 0, "userId", "u1"));
		JSONArray records = (JSONArray) all.response.getData();
		assertEquals(7, records.length());
		// data and the records array of the full reply hold the same rows.
		assertEquals(records.toString(), all.whole().getJSONArray("records").toString());
		long deptTime = all.whole().getLong("deptLastReceivedTime");
		long userTime = all.whole().getLong("userLastReceivedTime");

		// Sending back the times from the previous reply yields an empty JSON object, not an empty
		// array, when nothing is newer.
		Reply none = call(ACTION + "ContactsAction$getOrganization",
				params("deptLastReceivedTime", deptTime, "userLastReceivedTime", userTime, "userId", "u1"));
		assertEquals("{}", none.response.getData().toString());

		// an Editable arrives as its text, and the changed person comes back as the only newer row
		assertTrue(call(ACTION + "UserAction$updatePersonalInformation",
				params("workPhone", new SpannableStringBuilder("025-5555"), "email", null, "userId", "u1")).success);
		JSONArray changed = (JSONArray) call(ACTION + "ContactsAction$getOrganization",
				params("deptLastReceivedTime", deptTime, "userLastReceivedTime", userTime, "userId", "u1")).response.getData();
		assertEquals(1, changed.length());
		assertEquals("025-5555", changed.getJSONObject(0).getString("workPhone"));
		// The null email in the update left the stored email unchanged.
		assertEquals("zhangsan@example.com", changed.getJSONObject(0).getString("email"));

		// With offset and startNo both 3 and isDept 0, the stub returns a single record, u4.
		Reply page = call(ACTION + "ContactsAction$getOrganization", params("deptLastReceivedTime", 0,
				"userLastReceivedTime", 0, "offset", 3, "startNo", 3, "userId", "u1", "isDept", 0));
		assertEquals(1, page.whole().getJSONArray("records").length());
		assertEquals("u4", page.whole().getJSONArray("records").getJSONObject(0).getString("userId"));

		Reply depts = call(ACTION + "ContactsAction$getOrganization",
				params("deptLastReceivedTime", 0, "userLastReceivedTime", 0, "userId", "u1", "isDept", 1));
		assertEquals(3, ((JSONArray) depts.response.getData()).length());
		// A department-only request returns the three departments and leaves userLastReceivedTime
		// at 0.
		assertEquals(0, depts.whole().getLong("userLastReceivedTime"));
	}

	@Test
	public void refusedConnectionIsErrorWithCodeOne() throws Exception {
		// The socket binds a free port and is closed again, so nothing listens there and the
		// connection is refused; the adaptor must report this as an error with code 1 and a
		// non-empty message.
		ServerSocket socket = new ServerSocket(0);
		Constants.IP = "127.0.0.1:" + socket.getLocalPort();
		socket.close();
		Reply reply = call(ACTION + "TaskAction$getTaskList", params("userId", "u1"));
		assertFalse(reply.success);
		assertEquals(1, reply.response.getCode());
		assertFalse(reply.response.getMessage().isEmpty());
	}

	@Test
	public void callFromWorkerThreadCallsBackOnMainThread() throws Exception {
		final Reply reply = new Reply();
		// The request is issued from a thread without a looper; the onMain check in await then
		// shows the callback was still delivered on the main looper.
		Thread worker = new Thread(new Runnable() {
			public void run() {
				try {
					ServerAdaptor.getInstance(RuntimeEnvironment.getApplication()).doAction(1,
							ACTION + "TaskAction$getTaskList", params("userId", "u1", "condition", null, "timeStamp", ""), reply);
				} catch (MAdaptorException e) {
					throw new RuntimeException(e);
				}
			}
		});
		worker.start();
		// join ensures doAction has been called before await starts pumping the main looper.
		worker.join();
		assertEquals(2, ((JSONArray) await(reply).response.getData()).length());
	}

	@Test
	public void actionFormsReachTheirActionsAndUnknownOnesFail() throws Exception {
		Reply news = new Reply();
		// This overload omits the leading int and takes the fully qualified action name instead of
		// the ACTION prefix.
		ServerAdaptor.getInstance(RuntimeEnvironment.getApplication()).doAction(
				"com.welvatra.client.action.XhGovNewsAction$getXhGovNewsList",
				params("lastAnnounceTime", "2099-01-01 00:00:00", "type", "xzdt"), news);
		// the whole list of the type whatever lastAnnounceTime is, newest first
		JSONArray list = await(news).data().getJSONArray("newsList");
		assertEquals(2, list.length());
		assertEquals("n4", list.getJSONObject(0).getString("id"));

		Reply unknown = call(ACTION + "NoSuchAction$run", params());
		assertFalse(unknown.success);
		// The failure message names the unknown action.
		assertTrue(unknown.response.getMessage().contains("NoSuchAction$run"));
	}

	@Test
	public void updateCheckAnswersByVersionSent() throws Exception {
		// Each pair is the version sent and the isUpdate value expected, e.g. "0.9" expects "1";
		// the version is also the assertion message, so a failure names its case.
		String[][] cases = {{"1.0", "0"}, {"0.9", "1"}, {"0.7", "2"}};
		for (String[] c : cases) {
			Reply reply = call(ACTION + "UpdateAction$update", params("productId", "hx", "appVersion", c[0]));
			assertEquals(c[0], c[1], reply.data().getString("isUpdate"));
		}
		// Without productId and with a non-numeric version, the check fails.
		assertFalse(call(ACTION + "UpdateAction$update", params("appVersion", "x")).success);
	}

	@Test
	public void journalsNewerOnlyAndReviewsKept() throws Exception {
		JSONArray own = (JSONArray) call(ACTION + "JournalAction$journalList",
				params("lastReceivedTime", "", "userId", "u1")).response.getData();
		assertEquals(2, own.length());
		assertEquals("u1", own.getJSONObject(1).getString("userId"));
		// Index 0 holds the newest journal; its createTime serves as the cutoff for the next
		// request.
		String newest = own.getJSONObject(0).getString("createTime");
		// Passing the newest createTime returns an empty array, so only strictly newer journals
		// come back.
		assertEquals("[]", call(ACTION + "JournalAction$journalList",
				params("lastReceivedTime", newest, "userId", "u1")).response.getData().toString());

		assertTrue(call(ACTION + "JournalAction$journalReview", params("journalId", "j3",
				"reviewTime", "2015-06-04 09:00:00", "reviewContent", "收到", "userId", "u1")).success);
		JSONArray reviews = (JSONArray) call(ACTION + "JournalAction$getJournalReviewList",
				params("journalId", "j3")).response.getData();
		assertEquals("收到", reviews.getJSONObject(0).getString("reviewContent"));
		// The stub fills in the author from the reviewing userId u1.
		assertEquals("张三", reviews.getJSONObject(0).getString("author"));
		assertFalse(call(ACTION + "JournalAction$journalReview", params("journalId", "j9", "userId", "u1")).success);
	}

	@Test
	public void readFlagIsKeptPerUser() throws Exception {
		// This map is reused for all three queries; the put below switches only the user.
		HashMap<String, Object> meetings = params("userId", "u1", "lastReceivedTime", "", "type", "1");
		JSONArray before = (JSONArray) call(ACTION + "InnerMsgAction$getReceivedMsg", meetings).response.getData();
		assertEquals("m2", before.getJSONObject(0).getString("id"));
		assertEquals("3", before.getJSONObject(1).getString("isRead"));

		assertTrue(call(ACTION + "InnerMsgAction$setMsgIsRead", params("msgId", "m1", "userId", "u1", "content", "")).success);
		JSONArray after = (JSONArray) call(ACTION + "InnerMsgAction$getReceivedMsg", meetings).response.getData();
		// After u1 marks m1 read, the row at index 1 changes from "3" to "2" for u1, while u3
		// still sees "3".
		assertEquals("2", after.getJSONObject(1).getString("isRead"));
		meetings.put("userId", "u3");
		JSONArray other = (JSONArray) call(ACTION + "InnerMsgAction$getReceivedMsg", meetings).response.getData();
		assertEquals("3", other.getJSONObject(1).getString("isRead"));
	}

	/**
	 * The download task writes into target and reports through the same Reply, so await applies
	 * its main-thread check to it as well.
	 */
	private static Reply download(String url, File target) throws Exception {
		Reply reply = new Reply();
		AsyncDownloadFile1 task = new AsyncDownloadFile1(RuntimeEnvironment.getApplication());
		task.setFileUrl(url);
		task.setFilePath(target.getPath());
		task.setListener(reply);
		task.execute("");
		return await(reply);
	}

	@Test
	public void uploadedPhotoIsStoredAndDownloadsAsFile() throws Exception {
		// The bytes include \r, \n and "--", which also appear in multipart boundaries; the
		// byte-for-byte comparison below requires them to survive the upload and download
		// unchanged.
		byte[] photo = {(byte) 0xFF, (byte) 0xD8, 0, 1, 2, '\r', '\n', '-', '-', 3};
		// actionName travels inside the parameter map and selects the attendance action that
		// receives the upload.
		HashMap<String, Object> map = params("latitude", 32.07, "longitude", 118.78, "userId", "u1", "flag", "1",
				"partyId", "", "actionName", ACTION + "LbsAction$saveAttendance");
		Reply upload = new Reply();
		ServerAdaptor.getInstance(RuntimeEnvironment.getApplication()).gpsUploadFile("jpg", "gps_path", map,
				new ByteArrayInputStream(photo), upload);
		assertEquals("签到成功", await(upload).response.getMessage());

		File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "moa/HeadAvatar/photo.jpg");
		// The upload's data carries the photo path, which is fed straight back into the download;
		// on success the response data is the written target File.
		Reply fetched = download(upload.data().getString("photo"), target);
		assertTrue(fetched.success);
		assertEquals(target, fetched.response.getData());
		assertArrayEquals(photo, Files.readAllBytes(target.toPath()));

		// A missing file fails with null data and a non-empty message, and leaves no file behind
		// at the target path.
		Reply missing = download("files/avatar/nobody.png", new File(target.getParentFile(), "nobody.png"));
		assertFalse(missing.success);
		assertNull(missing.response.getData());
		assertFalse(missing.response.getMessage().isEmpty());
		assertFalse(new File(target.getParentFile(), "nobody.png").exists());
	}
}
