// A stand-in for the app's server, which can't be had: answers the app's actions from data.json beside it.
package server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * POST / with {"actionName": "...XxxAction$method", "parameters": {...}} (or multipart/form-data with that JSON
 * in the field "request" and a file) answers {"success", "code", "message", "data", ...}; GET /files/... serves
 * the files beside the data. Requests are handled one at a time on the server's dispatcher thread.
 */
public class StubServer {
	private static final String[] PERSON_FIELDS = {"primaryId", "userId", "name", "mobile", "workPhone", "email",
			"qq", "skype", "avatar", "parentId", "groupId", "sortIndex", "post", "text", "personType"};
	private static StubServer running;

	private final File dir;
	private final boolean persist;
	private final JsonObject db;
	private final HttpServer http;
	/** uploaded files by their server path; written under files/ too when persisting */
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Map<String, String> verifyCodes = new HashMap<String, String>();
	private final Set<String> verified = new HashSet<String>();
	private int nextId = 1;

	private StubServer(File dir, boolean persist, InetSocketAddress address) throws IOException {
		this.dir = dir;
		this.persist = persist;
		db = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "data.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		http = HttpServer.create(address, 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					if ("GET".equals(exchange.getRequestMethod())) {
						serveFile(exchange);
					} else {
						answer(exchange);
					}
				} finally {
					exchange.close();
				}
			}
		});
		// the product's authorization service (the licence check after login) can't be had either: its stand-in
		// at /authorize refuses every request
		http.createContext("/authorize", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				read(exchange.getRequestBody());
				byte[] out = reply(false, 3, "本设备未获授权，请联系管理员", null).toString().getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, out.length);
				exchange.getResponseBody().write(out);
				exchange.close();
			}
		});
		http.start();
	}

	/**
	 * Starts the server on 127.0.0.1 (port 0 = a free one) with the data of stubs/server (or the folder named
	 * by the system property stub.server.dir); what the app sends is kept in memory only. Returns the port.
	 */
	public static synchronized int start(int port) throws IOException {
		stop();
		running = new StubServer(dataDir(), false, new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		return running.http.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running = null;
		}
	}

	/** Standalone: [port] (default 8080), on all interfaces; what the app sends is saved back to data.json. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		new StubServer(dataDir(), true, new InetSocketAddress(port));
		System.out.println("stand-in server on port " + port + ", data in " + dataDir().getAbsolutePath());
	}

	/** The last verification code "sent by SMS" to a mobile number (there is no SMS: this is its outbox). */
	public static synchronized String sentCode(String mobile) {
		if (running == null) {
			return null;
		}
		synchronized (running.db) {
			return running.verifyCodes.get(mobile);
		}
	}

	/** What the server keeps under a top-level key of its data (e.g. "attendance"), as JSON text. */
	public static synchronized String kept(String key) {
		if (running == null) {
			return null;
		}
		synchronized (running.db) {
			return String.valueOf(running.db.get(key));
		}
	}

	private static File dataDir() {
		return new File(System.getProperty("stub.server.dir", "stubs/server"));
	}

	// ---------------------------------------------------------------- HTTP

	private void serveFile(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		byte[] content = uploads.get(path);
		File files = new File(dir, "files").getCanonicalFile();
		File file = new File(dir, path).getCanonicalFile();
		if (content == null && file.isFile() && file.getPath().startsWith(files.getPath() + File.separator)) {
			content = Files.readAllBytes(file.toPath());
		}
		if (content == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		exchange.sendResponseHeaders(200, content.length);
		exchange.getResponseBody().write(content);
	}

	private void answer(HttpExchange exchange) throws IOException {
		byte[] body = read(exchange.getRequestBody());
		String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		JsonObject reply;
		try {
			byte[] request = body;
			byte[] upload = null;
			if (contentType.startsWith("multipart/form-data")) {
				Map<String, byte[]> parts = parts(body, contentType.substring(contentType.indexOf("boundary=") + 9));
				request = parts.remove("request");
				upload = parts.isEmpty() ? null : parts.values().iterator().next();
			}
			JsonObject envelope = JsonParser.parseString(new String(request, StandardCharsets.UTF_8)).getAsJsonObject();
			JsonObject params = envelope.has("parameters") && envelope.get("parameters").isJsonObject()
					? envelope.getAsJsonObject("parameters") : new JsonObject();
			String action = str(envelope, "actionName");
			synchronized (db) { // kept() and sentCode() read the data from the test's thread
				reply = dispatch(action == null ? "" : action.substring(action.lastIndexOf('.') + 1), params, upload);
			}
		} catch (Fail f) {
			reply = reply(false, 2, f.getMessage(), null);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = reply(false, 2, "请求格式错误", null);
		}
		byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, out.length);
		exchange.getResponseBody().write(out);
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** The parts of a multipart/form-data body by field name. */
	private static Map<String, byte[]> parts(byte[] body, String boundary) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		byte[] data = new byte[body.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(body, 0, data, 2, body.length);
		byte[] delimiter = ("\r\n--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(data, delimiter, 0);
		while (at >= 0 && at + delimiter.length + 1 < data.length && data[at + delimiter.length] != '-') {
			int headStart = at + delimiter.length + 2;
			int headEnd = indexOf(data, blank, headStart);
			int next = indexOf(data, delimiter, headEnd);
			if (headEnd < 0 || next < 0) {
				throw new Fail("上传数据格式错误");
			}
			String head = new String(data, headStart, headEnd - headStart, StandardCharsets.UTF_8);
			int name = head.indexOf("; name=\"") + 8;
			parts.put(head.substring(name, head.indexOf('"', name)), Arrays.copyOfRange(data, headEnd + 4, next));
			at = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private void save() {
		if (!persist) {
			return;
		}
		try {
			Files.write(new File(dir, "data.json").toPath(),
					new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(db).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			System.err.println("data.json not saved: " + e.getMessage());
		}
	}

	private void store(String path, byte[] content) {
		uploads.put(path, content);
		if (persist) {
			File file = new File(dir, path);
			file.getParentFile().mkdirs();
			try {
				OutputStream out = new FileOutputStream(file);
				out.write(content);
				out.close();
			} catch (IOException e) {
				System.err.println(path + " not saved: " + e.getMessage());
			}
		}
	}

	// ---------------------------------------------------------------- actions

	private JsonObject dispatch(String action, JsonObject p, byte[] upload) {
		switch (action) {
		case "LoginAction$login": return login(p);
		case "UpdateAction$update": return update(p);
		case "UserAction$sendVerify": return sendVerify(p);
		case "UserAction$verifyMessage": return verifyMessage(p);
		case "UserAction$forgetPassword": return forgetPassword(p);
		case "UserAction$modifyPwd": return modifyPwd(p);
		case "UserAction$updatePersonalInformation": return updatePersonalInformation(p);
		case "ContactsAction$getOrganizationSize": return getOrganizationSize();
		case "ContactsAction$getOrganization": return getOrganization(p);
		case "AnnounceAction$getManagerInfo": return getManagerInfo(p);
		case "AnnounceAction$getAnnounceList": return getAnnounceList(p);
		case "AnnounceAction$getAnnounceContent": return getAnnounceContent(p);
		case "InnerMsgAction$getReceivedMsg": return getReceivedMsg(p);
		case "InnerMsgAction$getMsgContent": return getMsgContent(p);
		case "InnerMsgAction$setMsgIsRead": return setMsgIsRead(p);
		case "InnerMsgAction$sendMsg": return sendMsg(p);
		case "TaskAction$getTaskList": return getTaskList(p);
		case "JournalAction$journalList": return journals(p, "own");
		case "JournalAction$getJournalShare": return journals(p, "shared");
		case "JournalAction$getJournalListReviewed": return journals(p, "reviewed");
		case "JournalAction$journalReview": return journalReview(p);
		case "JournalAction$getJournalReviewList": return getJournalReviewList(p);
		case "JournalAction$sendJournal": return sendJournal(p);
		case "XhGovNewsAction$getXhGovNewsList": return getXhGovNewsList(p);
		case "XhGovNewsAction$newsInfo": return newsInfo(p);
		case "FeedBackAction$save": return feedback(p);
		case "FileAction$getFileList": return getFileList(p);
		case "LbsAction$saveAttendance": return saveAttendance(p, upload);
		default: throw new Fail("未知的请求: " + action);
		}
	}

	private JsonObject login(JsonObject p) {
		JsonObject user = find("users", "loginName", need(p, "loginName"));
		if (user == null) {
			throw new Fail("该用户不存在");
		}
		if (!need(p, "password").equals(str(user, "password"))) {
			throw new Fail("密码错误");
		}
		JsonObject data = db.getAsJsonObject("login").deepCopy();
		data.addProperty("attendanceStandard", data.get("attendanceStandard").toString());
		data.addProperty("userId", str(user, "userId"));
		data.addProperty("loginName", str(user, "loginName"));
		data.addProperty("sendAuth", str(user, "sendAuth"));
		// 未改过初始密码时不带 firstlogin，客户端据此要求修改密码
		if (user.get("pwdChanged").getAsBoolean()) {
			data.addProperty("firstlogin", "0");
		}
		return ok("登录成功", data);
	}

	private JsonObject update(JsonObject p) {
		JsonObject version = db.getAsJsonObject("version");
		int[] sent = version(need(p, "appVersion"));
		String isUpdate = compare(sent, version(str(version, "latest"))) >= 0 ? "0"
				: compare(sent, version(str(version, "minimum"))) < 0 ? "2" : "1";
		JsonObject data = new JsonObject();
		data.addProperty("isUpdate", isUpdate);
		data.addProperty("clientPath", str(version, "clientPath"));
		data.addProperty("version", str(version, "latest"));
		return ok("", data);
	}

	private static int[] version(String text) {
		String[] parts = text.trim().split("\\.");
		int[] numbers = new int[parts.length];
		try {
			for (int i = 0; i < parts.length; i++) {
				numbers[i] = Integer.parseInt(parts[i]);
			}
		} catch (NumberFormatException e) {
			throw new Fail("版本号有误: " + text);
		}
		return numbers;
	}

	private static int compare(int[] a, int[] b) {
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? a[i] : 0;
			int y = i < b.length ? b[i] : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	private JsonObject sendVerify(JsonObject p) {
		String mobile = need(p, "accountName");
		userByMobile(mobile);
		String code = String.format("%04d", new Random().nextInt(10000));
		verifyCodes.put(mobile, code);
		// there is no SMS: the code is printed on the console
		System.out.println("verify code for " + mobile + ": " + code);
		return ok("验证码已发送", null);
	}

	private JsonObject verifyMessage(JsonObject p) {
		String mobile = need(p, "accountName");
		if (!need(p, "verifyInfo").equals(verifyCodes.get(mobile))) {
			throw new Fail("验证码错误");
		}
		verifyCodes.remove(mobile);
		verified.add(mobile);
		return ok("验证成功", null);
	}

	private JsonObject forgetPassword(JsonObject p) {
		String mobile = need(p, "accountName");
		JsonObject user = userByMobile(mobile);
		if (!verified.remove(mobile)) {
			throw new Fail("请先获取并验证验证码");
		}
		setPassword(user, need(p, "newpwd"));
		return ok("密码重置成功", null);
	}

	private JsonObject modifyPwd(JsonObject p) {
		JsonObject user = find("users", "loginName", need(p, "loginName"));
		if (user == null) {
			throw new Fail("该用户不存在");
		}
		if (!need(p, "oldpwd").equals(str(user, "password"))) {
			throw new Fail("原密码错误");
		}
		setPassword(user, need(p, "newpwd"));
		return ok("密码修改成功", null);
	}

	private void setPassword(JsonObject user, String md5) {
		user.addProperty("password", md5);
		user.addProperty("pwdChanged", true);
		save();
	}

	private JsonObject updatePersonalInformation(JsonObject p) {
		JsonObject person = person(need(p, "userId"));
		for (String key : new String[] {"workPhone", "email"}) {
			if (str(p, key) != null) {
				person.addProperty(key, str(p, key));
			}
		}
		person.addProperty("updateTime", System.currentTimeMillis());
		save();
		return ok("修改成功", null);
	}

	/** The number of records a full contact import brings. */
	private JsonObject getOrganizationSize() {
		JsonObject reply = ok("", null);
		reply.addProperty("totalCount", rows("departments").size() + rows("people").size());
		return reply;
	}

	/**
	 * Departments changed after deptLastReceivedTime and people changed after userLastReceivedTime (isDept 1:
	 * departments only, 0: people only); people paged by startNo/offset. Each timestamp answered is the newest of
	 * the rows of that kind the request covers, else the one sent.
	 */
	private JsonObject getOrganization(JsonObject p) {
		long deptSince = number(p, "deptLastReceivedTime", 0);
		long userSince = number(p, "userLastReceivedTime", 0);
		long deptTime = deptSince;
		long userTime = userSince;
		String isDept = str(p, "isDept");
		if (str(p, "userId") != null && !str(p, "userId").isEmpty()) {
			user(str(p, "userId"));
		}
		JsonArray records = new JsonArray();
		if (!"0".equals(isDept)) {
			for (JsonObject dept : rows("departments")) {
				long time = dept.get("updateTime").getAsLong();
				if (time > deptSince) {
					records.add(record(dept));
					deptTime = Math.max(deptTime, time);
				}
			}
		}
		if (!"1".equals(isDept)) {
			List<JsonObject> people = new ArrayList<JsonObject>();
			for (JsonObject person : rows("people")) {
				long time = person.get("updateTime").getAsLong();
				if (time > userSince) {
					people.add(person);
					userTime = Math.max(userTime, time);
				}
			}
			int start = (int) number(p, "startNo", 0);
			int end = str(p, "offset") == null ? people.size() : start + (int) number(p, "offset", 0);
			for (int i = Math.max(start, 0); i < Math.min(end, people.size()); i++) {
				records.add(record(people.get(i)));
			}
		}
		JsonObject reply = ok("", records.size() == 0 ? new JsonObject() : records);
		reply.add("records", records);
		reply.addProperty("deptLastReceivedTime", deptTime);
		reply.addProperty("userLastReceivedTime", userTime);
		return reply;
	}

	/** A department or person as the app's PersonBean: every field present, a department carrying its groupId. */
	private static JsonObject record(JsonObject row) {
		JsonObject record = row.deepCopy();
		record.remove("updateTime");
		for (String field : PERSON_FIELDS) {
			if (!record.has(field)) {
				record.addProperty(field, "");
			}
		}
		record.addProperty("primaryId", str(row, row.has("groupId") ? "groupId" : "userId"));
		return record;
	}

	private JsonObject getManagerInfo(JsonObject p) {
		String managerId = str(user(need(p, "userId")), "managerId");
		if (managerId == null || managerId.isEmpty()) {
			throw new Fail("暂无上级主管");
		}
		JsonObject manager = person(managerId);
		JsonObject data = new JsonObject();
		data.addProperty("userName", str(manager, "name"));
		data.addProperty("mobile", str(manager, "mobile"));
		return ok("", data);
	}

	private JsonObject getAnnounceList(JsonObject p) {
		user(need(p, "userId"));
		String last = str(p, "lastAnnounceTime");
		JsonArray list = new JsonArray();
		for (JsonObject announce : newestFirst(rows("announces"), "startTime")) {
			if (newer(str(announce, "startTime"), last)) {
				JsonObject item = announce.deepCopy();
				item.remove("details");
				item.remove("attachments");
				list.add(item);
			}
		}
		return ok("", list);
	}

	private JsonObject getAnnounceContent(JsonObject p) {
		user(need(p, "userId"));
		String id = str(p, "announceId");
		List<JsonObject> announces = newestFirst(rows("announces"), "startTime");
		JsonObject announce = id == null || id.isEmpty() ? (announces.isEmpty() ? null : announces.get(0))
				: find("announces", "id", id);
		if (announce == null) {
			throw new Fail("公告不存在");
		}
		JsonObject data = new JsonObject();
		data.addProperty("id", str(announce, "id"));
		data.addProperty("title", str(announce, "title"));
		data.addProperty("startDate", str(announce, "startTime"));
		data.addProperty("releaseName", str(announce, "releaseName"));
		data.addProperty("details", announce.get("details").toString());
		data.add("attachments", announce.get("attachments"));
		return ok("", data);
	}

	/**
	 * Messages (type 0), meetings (1) or matters (2) sent to the user after lastReceivedTime; isRead 2 read, 3
	 * unread.
	 */
	private JsonObject getReceivedMsg(JsonObject p) {
		String userId = need(p, "userId");
		user(userId);
		String type = type(p);
		JsonArray list = new JsonArray();
		for (JsonObject message : newestFirst(rows("messages"), "receivedTime")) {
			if (type.equals(str(message, "type")) && contains(message, "to", userId)
					&& newer(str(message, "receivedTime"), str(p, "lastReceivedTime"))) {
				JsonObject item = new JsonObject();
				for (String key : new String[] {"id", "sendUserId", "type", "sendUser", "title", "hasAttachment",
						"receivedTime", "content"}) {
					item.add(key, message.get(key));
				}
				item.addProperty("isRead", contains(message, "readBy", userId) ? "2" : "3");
				list.add(item);
			}
		}
		return ok("", list);
	}

	/**
	 * One message as the user sees it: its recipients by name, read ("2") or not ("3") by the user, and the
	 * server paths of its attachments as their ids. Flags are kept on the device only, so isMark is "0".
	 */
	private JsonObject getMsgContent(JsonObject p) {
		JsonObject message = message(need(p, "isReadId"));
		String userId = need(p, "userId");
		user(userId);
		JsonObject item = new JsonObject();
		for (String key : new String[] {"id", "sendUserId", "title", "receivedTime", "content", "hasAttachment",
				"attachments"}) {
			item.add(key, message.get(key));
		}
		JsonObject sender = person(str(message, "sendUserId"));
		item.addProperty("userName", str(sender, "name"));
		item.addProperty("avatar", str(sender, "avatar"));
		List<String> names = new ArrayList<String>();
		for (JsonElement to : message.getAsJsonArray("to")) {
			names.add(str(person(to.getAsString()), "name"));
		}
		item.addProperty("receivedUser", String.join(" ", names));
		item.addProperty("isRead", contains(message, "readBy", userId) ? "2" : "3");
		item.addProperty("isMark", "0");
		List<String> paths = new ArrayList<String>();
		for (JsonElement attachment : message.getAsJsonArray("attachments")) {
			paths.add(str(attachment.getAsJsonObject(), "fileUrl"));
		}
		item.addProperty("attachmentIds", String.join(",", paths));
		JsonArray data = new JsonArray();
		data.add(item);
		return ok("", data);
	}

	/**
	 * Sends a message (type 0), meeting (1) or matter (2) from userId to the people of the comma list "to",
	 * with the attachments given as a JSON array (a forward's); meetings and matters need the send right.
	 */
	private JsonObject sendMsg(JsonObject p) {
		String userId = need(p, "userId");
		JsonObject sender = user(userId);
		String type = type(p);
		if (!type.equals("0") && !"true".equals(str(sender, "sendAuth"))) {
			throw new Fail("没有发送权限");
		}
		JsonArray to = new JsonArray();
		for (String id : need(p, "to").split(",")) {
			if (!id.trim().isEmpty()) {
				person(id.trim());
				to.add(id.trim());
			}
		}
		if (to.size() == 0) {
			throw new Fail("缺少参数: to");
		}
		String attachments = str(p, "attachments");
		JsonArray files = attachments == null || attachments.trim().isEmpty() ? new JsonArray()
				: JsonParser.parseString(attachments).getAsJsonArray();
		JsonObject message = new JsonObject();
		message.addProperty("id", "m" + System.currentTimeMillis() + (nextId++));
		message.addProperty("type", type);
		message.add("to", to);
		message.addProperty("sendUserId", userId);
		message.addProperty("sendUser", str(person(userId), "name"));
		message.addProperty("title", need(p, "title"));
		message.addProperty("content", need(p, "content"));
		message.addProperty("receivedTime", now());
		message.addProperty("hasAttachment", files.size() > 0 ? "1" : "0");
		message.add("attachments", files);
		message.add("readBy", new JsonArray());
		message.add("feedback", new JsonArray());
		db.getAsJsonArray("messages").add(message);
		save();
		return ok("发送成功", null);
	}

	private static String type(JsonObject p) {
		String type = need(p, "type");
		if (!type.equals("0") && !type.equals("1") && !type.equals("2")) {
			throw new Fail("消息类型错误: " + type);
		}
		return type;
	}

	private JsonObject setMsgIsRead(JsonObject p) {
		// 日程详情的提交也送到这里，msgId 是任务的 id
		String id = need(p, "msgId");
		JsonObject message = find("tasks", "id", id);
		if (message == null) {
			message = message(id);
		} else if (!message.has("readBy")) {
			message.add("readBy", new JsonArray());
			message.add("feedback", new JsonArray());
		}
		String userId = need(p, "userId");
		user(userId);
		if (!contains(message, "readBy", userId)) {
			message.getAsJsonArray("readBy").add(userId);
		}
		String content = str(p, "content");
		if (content != null && !content.isEmpty()) {
			JsonObject feedback = new JsonObject();
			feedback.addProperty("userId", userId);
			feedback.addProperty("content", content);
			feedback.addProperty("time", now());
			message.getAsJsonArray("feedback").add(feedback);
		}
		save();
		return ok("提交成功", null);
	}

	private JsonObject getTaskList(JsonObject p) {
		String userId = need(p, "userId");
		user(userId);
		JsonArray list = new JsonArray();
		for (JsonObject task : newestFirst(rows("tasks"), "createTime")) {
			if (contains(task, "to", userId) && newer(str(task, "createTime"), str(p, "timeStamp"))) {
				JsonObject item = task.deepCopy();
				item.remove("to");
				list.add(item);
			}
		}
		return ok("", list);
	}

	/**
	 * Journals created after lastReceivedTime, newest first: the user's own ("own"), shared with the user
	 * ("shared"), or those of the people the user manages that the user has not reviewed yet ("reviewed", the
	 * list waiting for the user's review). Empty: [] for own, {} for the others, as their screens test.
	 */
	private JsonObject journals(JsonObject p, String which) {
		String userId = need(p, "userId");
		user(userId);
		JsonArray list = new JsonArray();
		for (JsonObject journal : newestFirst(rows("journals"), "createTime")) {
			boolean wanted = which.equals("own") ? userId.equals(str(journal, "userId"))
					: which.equals("shared") ? contains(journal, "shareTo", userId)
					: userId.equals(str(user(str(journal, "userId")), "managerId")) && !reviewed(str(journal, "id"), userId);
			if (wanted && newer(str(journal, "createTime"), str(p, "lastReceivedTime"))) {
				JsonObject item = journal.deepCopy();
				item.remove("shareTo");
				item.addProperty("journalId", str(journal, "id"));
				item.addProperty("type", "1");
				item.addProperty("operateType", "0");
				item.addProperty("journalState", "0");
				list.add(item);
			}
		}
		return ok("", list.size() == 0 && !which.equals("own") ? new JsonObject() : list);
	}

	private boolean reviewed(String journalId, String userId) {
		for (JsonObject review : rows("reviews")) {
			if (journalId.equals(str(review, "journalId")) && userId.equals(str(review, "userId"))) {
				return true;
			}
		}
		return false;
	}

	private JsonObject journalReview(JsonObject p) {
		String journalId = need(p, "journalId");
		if (find("journals", "id", journalId) == null) {
			throw new Fail("日志不存在");
		}
		String userId = need(p, "userId");
		JsonObject review = new JsonObject();
		review.addProperty("id", "r" + System.currentTimeMillis() + (nextId++));
		review.addProperty("journalId", journalId);
		review.addProperty("userId", userId);
		review.addProperty("author", str(person(userId), "name"));
		review.addProperty("reviewTime", str(p, "reviewTime") == null ? now() : str(p, "reviewTime"));
		review.addProperty("reviewContent", str(p, "reviewContent") == null ? "" : str(p, "reviewContent"));
		db.getAsJsonArray("reviews").add(review);
		save();
		return ok("点评成功", null);
	}

	private JsonObject getJournalReviewList(JsonObject p) {
		String journalId = need(p, "journalId");
		if (find("journals", "id", journalId) == null) {
			throw new Fail("日志不存在");
		}
		JsonArray list = new JsonArray();
		for (JsonObject review : newestFirst(rows("reviews"), "reviewTime")) {
			if (journalId.equals(str(review, "journalId"))) {
				JsonObject item = new JsonObject();
				for (String key : new String[] {"id", "author", "reviewTime", "reviewContent"}) {
					item.add(key, review.get(key));
				}
				list.add(item);
			}
		}
		return ok("", list);
	}

	/** A journal the user sends, shared with the user's manager (who reviews it); answers its id and createTime. */
	private JsonObject sendJournal(JsonObject p) {
		String userId = need(p, "userId");
		String managerId = str(user(userId), "managerId");
		JsonObject journal = new JsonObject();
		journal.addProperty("id", "j" + System.currentTimeMillis() + (nextId++));
		journal.addProperty("userId", userId);
		journal.addProperty("userName", str(person(userId), "name"));
		journal.addProperty("title", need(p, "title"));
		journal.addProperty("content", need(p, "content"));
		journal.addProperty("address", str(p, "address") == null ? "" : str(p, "address"));
		journal.addProperty("createTime", now());
		JsonArray shareTo = new JsonArray();
		if (managerId != null && !managerId.isEmpty()) {
			shareTo.add(managerId);
		}
		journal.add("shareTo", shareTo);
		journal.add("attachments", new JsonArray());
		db.getAsJsonArray("journals").add(journal);
		save();
		JsonObject data = new JsonObject();
		data.add("id", journal.get("id"));
		data.add("createTime", journal.get("createTime"));
		return ok("日志发送成功", data);
	}

	/** The whole list of a news type, newest first (the app replaces its stored list with it). */
	private JsonObject getXhGovNewsList(JsonObject p) {
		String type = need(p, "type");
		JsonArray list = new JsonArray();
		for (JsonObject news : newestFirst(rows("news"), "updateTime")) {
			if (type.equals(str(news, "type"))) {
				JsonObject item = news.deepCopy();
				item.remove("details");
				list.add(item);
			}
		}
		if (list.size() == 0) {
			throw new Fail("新闻类型错误: " + type);
		}
		JsonObject data = new JsonObject();
		data.add("newsList", list);
		return ok("", data);
	}

	private JsonObject newsInfo(JsonObject p) {
		JsonObject news = find("news", "id", need(p, "id"));
		if (news == null) {
			throw new Fail("新闻不存在");
		}
		news.addProperty("clickCount", String.valueOf(Integer.parseInt(str(news, "clickCount")) + 1));
		save();
		return ok("", news.deepCopy());
	}

	private JsonObject feedback(JsonObject p) {
		user(need(p, "userId"));
		need(p, "content");
		JsonObject feedback = p.deepCopy();
		feedback.addProperty("time", now());
		db.getAsJsonArray("feedback").add(feedback);
		save();
		return ok("感谢您的反馈", null);
	}

	/**
	 * The file cabinet of a tab (tabIndex 0 the user's own, 1 public, 2 shared with the user): its folders and files,
	 * each with the fileId of its folder as parentId ("" at the top).
	 */
	private JsonObject getFileList(JsonObject p) {
		String userId = need(p, "userId");
		user(userId);
		String tab = need(p, "tabIndex");
		if (!Arrays.asList("0", "1", "2").contains(tab)) {
			throw new Fail("参数错误: tabIndex=" + tab);
		}
		JsonArray list = new JsonArray();
		for (JsonObject file : rows("cabinet")) {
			if (tab.equals(str(file, "tabIndex")) && (tab.equals("1") || userId.equals(str(file, "userId")))) {
				list.add(file);
			}
		}
		return ok("", list);
	}

	private JsonObject saveAttendance(JsonObject p, byte[] photo) {
		String userId = need(p, "userId");
		user(userId);
		String flag = need(p, "flag");
		if (!flag.equals("1") && !flag.equals("2")) {
			throw new Fail("签到类型错误: " + flag);
		}
		if (photo == null || photo.length == 0) {
			throw new Fail("缺少考勤照片");
		}
		String path = "files/upload/" + userId + "_" + System.currentTimeMillis() + "_" + (nextId++) + ".jpg";
		store(path, photo);
		JsonObject record = new JsonObject();
		record.addProperty("userId", userId);
		record.addProperty("flag", flag);
		record.addProperty("latitude", str(p, "latitude"));
		record.addProperty("longitude", str(p, "longitude"));
		record.addProperty("partyId", str(p, "partyId"));
		record.addProperty("time", now());
		record.addProperty("photo", path);
		db.getAsJsonArray("attendance").add(record);
		save();
		JsonObject data = new JsonObject();
		data.addProperty("photo", path);
		return ok(flag.equals("1") ? "签到成功" : "签退成功", data);
	}

	// ---------------------------------------------------------------- helpers

	private static JsonObject reply(boolean success, int code, String message, JsonElement data) {
		JsonObject reply = new JsonObject();
		reply.addProperty("success", success);
		reply.addProperty("code", code);
		reply.addProperty("message", message);
		if (data != null) {
			reply.add("data", data);
		}
		return reply;
	}

	private static JsonObject ok(String message, JsonElement data) {
		return reply(true, 0, message, data);
	}

	private List<JsonObject> rows(String name) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement row : db.getAsJsonArray(name)) {
			rows.add(row.getAsJsonObject());
		}
		return rows;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> rows, final String timeKey) {
		Collections.sort(rows, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return str(b, timeKey).compareTo(str(a, timeKey));
			}
		});
		return rows;
	}

	private JsonObject find(String table, String key, String value) {
		for (JsonObject row : rows(table)) {
			if (value.equals(str(row, key))) {
				return row;
			}
		}
		return null;
	}

	private JsonObject user(String userId) {
		JsonObject user = find("users", "userId", userId);
		if (user == null) {
			throw new Fail("用户不存在: " + userId);
		}
		return user;
	}

	private JsonObject person(String userId) {
		JsonObject person = find("people", "userId", userId);
		if (person == null) {
			throw new Fail("用户不存在: " + userId);
		}
		return person;
	}

	private JsonObject userByMobile(String mobile) {
		for (JsonObject person : rows("people")) {
			if (Arrays.asList(str(person, "mobile").split(",")).contains(mobile)) {
				JsonObject user = find("users", "userId", str(person, "userId"));
				if (user != null) {
					return user;
				}
			}
		}
		throw new Fail("该手机号未注册");
	}

	private JsonObject message(String id) {
		JsonObject message = find("messages", "id", id);
		if (message == null) {
			throw new Fail("消息不存在: " + id);
		}
		return message;
	}

	private static boolean contains(JsonObject row, String key, String value) {
		return row.getAsJsonArray(key).contains(new JsonPrimitive(value));
	}

	/** Times are "yyyy-MM-dd HH:mm:ss", so text order is time order; no limit sent means every row. */
	private static boolean newer(String time, String last) {
		return last == null || last.trim().isEmpty() || time.compareTo(last.trim()) > 0;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A member as text: null when absent or JSON null. */
	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		if (e == null || e.isJsonNull()) {
			return null;
		}
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static String need(JsonObject p, String key) {
		String value = str(p, key);
		if (value == null || value.trim().isEmpty()) {
			throw new Fail("缺少参数: " + key);
		}
		return value;
	}

	private static long number(JsonObject p, String key, long empty) {
		String value = str(p, key);
		if (value == null || value.trim().isEmpty()) {
			return empty;
		}
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			throw new Fail("参数错误: " + key + "=" + value);
		}
	}

	/** A failure reply with the message the app shows. */
	private static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Fail(String message) {
			super(message);
		}
	}
}
