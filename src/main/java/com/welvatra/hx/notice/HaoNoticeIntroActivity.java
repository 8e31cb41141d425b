/*
 * Shows the newest locally stored announcement and its content, fetching from the server whatever
 * is missing. onCreate reads the latest startTime for the current user via time(), and
 * getNoticeList asks the server for newer announcements and inserts them into tb_contact_notice.
 * getNoticeList then calls getNoticeIntro, which loads the header of the row with the greatest
 * startTime and its detail, either from tb_contact_notice_detail or from the server with caching.
 * Results reach the UI thread through a Handler; message 1 triggers updateUI, which renders the
 * detail's JSON array as text and image views and lists attachments. Pictures and attachments
 * download asynchronously through AsyncDownloadFile1, and attachment paths are checked to stay
 * inside the save folder.
 */
package com.welvatra.hx.notice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatra.hx.attachment.bean.AttachmentBean;
import com.welvatra.hx.attachment.json.AttachmentJsonUtil;
import com.welvatra.hx.attachment.service.AttachmentBeanService;
import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.AsyncDownloadFile1;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.common.MAMessage;
import com.welvatra.hx.common.MAdaptorException;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.xhzwt.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaoNoticeIntroActivity extends BaseActivity {
	private final String TAG = "NoticeIntroActivity";
	private String noticeId;
	private ProgressDialog pd;
	private NoticeDetail noticedetail;
	private TextView noticeIntroTitle, noticeIntroTime, noticeIntroreleasename;
	private LinearLayout detailsView;
	private Handler handler;
	/**
	 * Only read in the server branch of getNoticeIntro; when true, the fetched announcement is
	 * also written to tb_contact_notice with the current time as startTime.
	 */
	private boolean isFromPush = false;
	private Notice notice;
	private String errorMsg = "";
	// 保存下载的文件
	private File file = null;
	private List<AttachmentBean> attachmentList;
	/**
	 * Holds the picture view created last in updateUI; the handler looks views up by id instead,
	 * so each download fills its own view.
	 */
	private ImageView image = null;
	private AttrDetailExpandableListAdapter adapter;
	/**
	 * Several methods open a database from this helper and close it once their query or callback
	 * is done with it.
	 */
	DatabaseHelper dbHelper = null;
	private List<Notice> noticeList = new ArrayList<Notice>();
	Cursor cursor = null;
	String timeStamp = "";
	String title = "";
	String time = "";
	String name = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleText("公告详情");
		dbHelper = DatabaseHelper.getInstance(getApplicationContext());
		// 添加标题栏左侧返回按钮
		setTitleLeftButtonBack("", R.drawable.back_selector, new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		View news_mainView = this.getLayoutInflater().inflate(R.layout.notice_intro, null);

		mainView.addView(news_mainView);
		// 初始化界面控件
		noticedetail = new NoticeDetail();

		noticeIntroTitle = (TextView) this.findViewById(R.id.notice_intro_title);
		noticeIntroTime = (TextView) this.findViewById(R.id.notice_intro_time);
		noticeIntroreleasename = (TextView) this.findViewById(R.id.notice_intro_releasename);
		detailsView = (LinearLayout) this.findViewById(R.id.notice_text);

		// 初始化handler对下载附件信息
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == -1) {
					MAMessage.ShowMessage(HaoNoticeIntroActivity.this, R.string.download_file_faile,
									errorMsg);
				}
				// 获取数据成功
				if (msg.what == 1) {
					// 显示内容
					updateUI();
				}

				// 图片下载完成，what 为对应 ImageView 的 id
				if (msg.what > 99) {
					// Example: the third detail element gets id 102, so a message with what 102
					// and a File obj sets that view's drawable from the file path; a null file
					// from a failed download leaves the view empty.
					try {
						ImageView image = (ImageView) detailsView.findViewById(msg.what);
						// The message carries the file that this image's own download saved.
						File file = (File) msg.obj;
						if (image != null && file != null) {
							Drawable drawable = Drawable.createFromPath(file.getPath());
							image.setImageDrawable(drawable);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		// Starts the chain: the newest cached startTime bounds the server's list request, and on
		// success getNoticeList calls getNoticeIntro.
		getNoticeList(time());
		// Result code 5 is reported to the starting activity when this screen finishes.
		this.setResult(5, null);
	}

	/**
	 * Runs on the UI thread through the handler. The title is not set here, because getNoticeIntro
	 * already filled it from the notice row.
	 */
	private void updateUI() {

		if (noticedetail != null) {
			if (noticedetail.getStartDate() != null) {
				noticeIntroTime.setText(noticedetail.getStartDate());
			}
			if (noticedetail.getReleaseName() != null) {
				noticeIntroreleasename.setText(noticedetail.getReleaseName());
			}
			// Details must be a JSON array string, and each element becomes one child of
			// detailsView in array order. A malformed string only logs the JSONException and
			// leaves aryDetails null, so no content is shown but attachments still load.
			if (noticedetail.getDetails() != null
							&& !noticedetail.getDetails().trim().equals("")) {
				String[] aryDetails = null;
				try {
					JSONArray ary = new JSONArray(noticedetail.getDetails());

					int len = ary.length();
					aryDetails = new String[len];
					for (int i = 0; i < len; i++) {
						Object obj = ary.get(i);
						String str = String.valueOf(obj);
						aryDetails[i] = str;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				if (aryDetails != null) {
					for (int i = 0; i < aryDetails.length; i++) {
						String str = aryDetails[i];
						if (str != null) {
							// Any element containing ".jpg" or ".png" anywhere is treated as an
							// image URL; everything else is shown as text. Example: element 0
							// "pic.png" gets an ImageView with id 100 and starts a download, and
							// element 1 "Hello" gets a TextView with id 101.
							if (str.contains(".jpg") || str.contains(".png")) {
								image = new ImageView(this);
								int id = 100 + i;
								image.setId(id);
								image.setScaleType(ImageView.ScaleType.FIT_CENTER);
								// Width fills the parent, height wraps the loaded picture, weight
								// 17.
								LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
												LinearLayout.LayoutParams.WRAP_CONTENT, 17);
								detailsView.addView(image, linearParams);
								getImg(str, id);

							} else {

								TextView textview = new TextView(this);
								textview.setId(100 + i);
								textview.setText(str);
								textview.setTextColor(0xFF303030);
								textview.setTextSize(18);
								textview.setPadding(20, 5, 20, 5);
								textview.setLineSpacing(1, (float) 1.2);
								detailsView.addView(textview);
							}
						}
					}
				}

				// 加载附件信息
				if (attachmentList != null && !attachmentList.isEmpty()) {
					// The attachment list comes either from the local attachment service or from
					// the server response. Only group 0 is expanded, and child clicks go to
					// onChildClickListener.
					ExpandableListView attachmentListView = (ExpandableListView) findViewById(R.id.achmentListView);
					adapter = new AttrDetailExpandableListAdapter(this, attachmentList);
					attachmentListView.setAdapter(adapter);
					attachmentListView.expandGroup(0);
					attachmentListView
									.setOnChildClickListener(onChildClickListener);

				}

				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
			}
		}
		// This second dismiss also closes the dialog when the detail is null or its details are
		// empty, where the inner branch is skipped.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	/**
	 * The attachment is picked by childPosition from the adapter's data, and its local file is
	 * built from SAVE_IMAGE_PATH and the bean's file name. A name that resolves outside that
	 * folder, such as one containing "../", makes the click do nothing. An existing file opens
	 * directly with an ACTION_VIEW intent typed by getIntentType; otherwise downloadFile fetches
	 * the file and then opens it. Returning false reports the click as not handled.
	 */
	ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {

		public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {

			final AttachmentBean bean = adapter.getData().get(childPosition);
			final File file = new File(new File(Constants.SAVE_IMAGE_PATH), bean.getFileName());
			if (!isInsideFolder(Constants.SAVE_IMAGE_PATH, file)) {
				return false;
			}

			if (!file.exists()) {
				// 如果文件不存在，则先下载并打开文件，
				// 如果已存在，则直接打开文件
				downloadFile(bean);
			} else {
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file),
									bean.getIntentType());
					startActivity(intent);
				} catch (Exception ex) {
					// Starting the viewer throws when no installed app handles the intent type,
					// and the user is then asked to install an office app.
					android.util.Log.e(TAG, "查看信息详情异常：" + ex.getMessage());
					MAMessage
									.ShowMessage(
													HaoNoticeIntroActivity.this,
													"提示信息",
													"文件打开失败，缺少工具软件，请先安装指定办公软件");
				}
			}
			return false;

		}
	};

	/**
	 * Picks the announcement with the largest startTime across all rows of tb_contact_notice,
	 * without filtering by user, and fills the title, time and publisher views from it. Its detail
	 * is then looked up by id: a cached row is used directly, otherwise the detail is requested
	 * from the server and cached. In both branches handler message 1 triggers updateUI, and db
	 * stays open until the chosen branch finishes with it.
	 */
	private void getNoticeIntro() {

		pd = ProgressDialog.show(this, "", "数据获取中", true, true);
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		StringBuilder sql = new StringBuilder("select * from "
						+ "tb_contact_notice where startTime = "
						+ "(select max(startTime) from tb_contact_notice)");
		Cursor cursor = db.rawQuery(sql.toString(), null);

		// With an empty table nowId stays "", the detail lookup finds nothing, and the server is
		// asked with an empty announceId.
		String nowId = "";
		if (cursor.moveToFirst()) {
			nowId = cursor.getString(cursor.getColumnIndex("id"));
			noticeIntroTime.setText(cursor.getString(cursor.getColumnIndex("startTime")));
			noticeIntroreleasename.setText(cursor.getString(cursor.getColumnIndex("releaseName")));
			noticeIntroTitle.setText(cursor.getString(cursor.getColumnIndex("title")));
		}
		cursor.close();

		sql = new StringBuilder(
						"select * from tb_contact_notice_detail where id = ?");
		cursor = db.rawQuery(sql.toString(), new String[] { nowId });

		if (cursor.moveToFirst()) {
			noticedetail.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			noticedetail.setStartDate(cursor.getString(cursor.getColumnIndex("startDate")));
			noticedetail.setDetails(cursor.getString(cursor.getColumnIndex("details")));
			noticedetail.setReleaseName(cursor.getString(cursor.getColumnIndex("releaseName")));
			noticedetail.setAttachment(cursor.getString(cursor.getColumnIndex("attachment")));
			AttachmentBeanService dao = new AttachmentBeanService(this);
			String str = noticedetail.getAttachment();
			// The attachment column holds the ids string returned by saveAttachmentList, which
			// queryAttachmentBean resolves back to beans.
			if (str != null && str.trim().length() > 0) {
				attachmentList = dao.queryAttachmentBean(str);
			}
			cursor.close();
			db.close();
			handler.sendEmptyMessage(1);
		} else {
			cursor.close();
			final String announceId = nowId;
			// 请求参数
			HashMap<String, Object> requestMap = new HashMap<String, Object>();
			requestMap.put("userId", Constants.userId);
			requestMap.put("announceId", announceId);
			try {
				// 发送请求，并异步返回结果
				ServerAdaptor.getInstance(this).doAction(
								1,
								Constants.UrlHead
												+ "client.action.AnnounceAction$getAnnounceContent",
								requestMap, new ServiceSyncListener() {

									@Override
									public void onError(ActionResponse act) {
										// On failure the dialog closes and updateUI never runs, so
										// only the header views set above show anything.
										super.onError(act);
										db.close();
										if (pd != null && pd.isShowing()) {
											pd.dismiss();
										}
									}

									@Override
									public void onSuccess(ActionResponse act) {
										Object jsonData = act.getData();
										Log.i(TAG, "jsonData:"
														+ String.valueOf(jsonData));
										// Stays empty if the response has no "attachments" key or
										// saving fails. The cached detail then records no
										// attachments, and later loads from the cache show no
										// attachment list.
										String attachIds = "";
										if (jsonData != null && jsonData instanceof JSONObject) {
											noticedetail = new NoticeDetail(
															(JSONObject) jsonData);
											// 保存附件信息列表
											JSONObject json = (JSONObject) jsonData;
											try {
												List<AttachmentBean> list = null;
												if (json.has("attachments")) {
													JSONArray ary = json.getJSONArray("attachments");
													list = AttachmentJsonUtil.getAttachList(ary);
													attachmentList = list;
													// 保存附件信息，返回附件id
													AttachmentBeanService attachmentBeanService = new AttachmentBeanService(
																	HaoNoticeIntroActivity.this);
													attachIds = attachmentBeanService
																	.saveAttachmentList(list);
												}
											} catch (Exception e) {

												Log.e(TAG, e.getMessage(), e);
											}
											// 将数据插入公告详情表
											String primary_id = UUID
															.randomUUID()
															.toString()
															.replace("-", "");
											try {

												// A failed insert is only logged; the fetched detail
												// is still rendered from memory.
												db.execSQL(
																"insert into tb_contact_notice_detail (primary_id,"
																				+
																				"id, title , startDate, details, " +
																				"releaseName, attachment)" +
																				" values(?,?,?,?,?,?,?)",
																new Object[]{
																				primary_id,
																				announceId,
																				noticedetail
																								.getTitle(),
																				noticedetail
																								.getStartDate(),
																				noticedetail
																								.getDetails(),
																				noticedetail
																								.getReleaseName(),
																				attachIds});
											} catch (Exception ex) {
												Log.e(TAG,
																"公共详情存入数据库异常。。。。");
											}
											// 将数据插入公告表
											if (isFromPush) {
												primary_id = UUID.randomUUID()
																.toString()
																.replace("-", "");
												db.execSQL(
																"insert into tb_contact_notice(primary_id,"
																				+
																				"userId,id,top, "
																				+
																				"topDate, title, startTime, releaseName, details, "
																				+
																				"briefIntroduction,bool) values(?,?,?,?,"
																				+
																				"?,?,?,?,?,?,?)",
																new Object[]{
																				primary_id,
																				Constants.userId,
																				announceId,
																				"",
																				"",
																				noticedetail
																								.getTitle(),
																				getNowDate(),
																				noticedetail
																								.getReleaseName(),
																				noticedetail
																								.getDetails(),
																				noticedetail
																								.getDetails(),
																				"0"});
											}
											// db is closed before posting because this callback is
											// its last user; updateUI then runs through the
											// handler on the UI thread.
											db.close();
											handler.sendEmptyMessage(1);

										}
									}
								});
			} catch (MAdaptorException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Saves the picture named by the last "/" segment of the URL under the SD card's moa/news
	 * folder; for example "img/pic.png" is saved as moa/news/pic.png. Without an SD card it only
	 * shows a prompt. On success the listener posts a message whose what is the target view id and
	 * whose obj is the downloaded File, so the handler can fill the right ImageView.
	 */
	public void getImg(String httpimg, final int id) {
		// 如果SD卡不存在或无法使用，则无法把照片显示到ImageView上
		if (this.getSDcard() == null) {
			MAMessage.ShowMessage(this, R.string.prompt_message, R.string.please_check_sd);
			return;
		}
		if (null != httpimg && !"".equals(httpimg)) {
			String[] arrayimg = httpimg.split("/");
			String httpimgfile = arrayimg[arrayimg.length - 1];
			if (null != httpimgfile && !"".equals(httpimgfile)) {
				String filePath = this.getSDcard().toString() + "/moa/news/" + httpimgfile;
				AsyncDownloadFile1 download = new AsyncDownloadFile1(this);

				download.setFileUrl(httpimg);
				download.setFilePath(filePath);
				download.setListener(new ServiceSyncListener() {
					public void onError(ActionResponse act) {
						Log.i(TAG, "error" + act.getMessage());
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
					}

					public void onSuccess(ActionResponse act) {
						Log.i(TAG, "success" + act.getMessage());
						// 未下载成功则提示下载失败，然后通知handler刷新图片
						if (act.getData() == null) {
							errorMsg = act.getMessage() == null ? "" : act
											.getMessage();
							handler.sendEmptyMessage(-1);
						}
						// This field keeps only the latest image file, since every download
						// overwrites it; that is why each message carries its own file.
						file = (File) act.getData();
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						// The target view id and its file travel in the message so the handler
						// knows which ImageView to fill with which picture.
						handler.sendMessage(handler.obtainMessage(id, act.getData()));
					}
				});
				download.execute("");
			}
		}
	}

	/**
	 * 获取现在的时间
	 * 
	 * @return 系统时间
	 */
	private String getNowDate() {
		// Local time to the second in yyyy-MM-dd HH:mm:ss, the value stored as startTime for
		// announcements inserted from a push.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}

	/**
	 * 调用异步线程,下载附件
	 * 
	 */
	// 下载附件信息文件
	public void downloadFile(AttachmentBean fileBean) {

		// 如果SD卡不存在或无法使用，则无法下载附件
		if (this.getSDcard() == null) {
			MAMessage.ShowMessage(this, R.string.prompt_message,
							R.string.please_check_sd);
			return;
		}

		// The file name is appended to SAVE_IMAGE_PATH directly; without a trailing separator in
		// that constant, the joined path would lie beside the folder and be rejected below. The
		// check runs before any dialog or download starts.
		String filePath = Constants.SAVE_IMAGE_PATH + fileBean.getFileName();
		if (!isInsideFolder(Constants.SAVE_IMAGE_PATH, new File(filePath))) {
			MAMessage.ShowMessage(this, R.string.prompt_message,
							R.string.download_file_faile);
			return;
		}
		pd = ProgressDialog.show(this, "", "数据获取中", true, true);
		AsyncDownloadFile1 download = new AsyncDownloadFile1(
						HaoNoticeIntroActivity.this);
		download.setFileUrl(fileBean.getServerPath());
		download.setFilePath(filePath);
		download.setListener(new ServiceSyncListener() {

			public void onError(ActionResponse act) {
				Log.i(TAG, "error" + act.getMessage());
				MAMessage.ShowMessage(HaoNoticeIntroActivity.this,
								R.string.download_file_faile, act.getMessage());
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}

			}

			public void onSuccess(ActionResponse act) {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Log.i(TAG, "success" + act.getMessage());
				// 若未下载成功则提示下载失败，若下载成功则打开文件，若打开失败则提示没有打开文件的软件
				if (act.getData() == null && isTaskRoot()) {
					MAMessage.ShowMessage(HaoNoticeIntroActivity.this,
									R.string.download_file_faile,
									act.getMessage());
				}
				File file = (File) act.getData();
				try {
					// A missing file type stops here without opening, although the intent itself
					// is typed by the bean's getIntentType.
					String intentType = fileBean.getFileType();
					if (intentType == null || "".equals(intentType)) {
						if (isTaskRoot()) {
							MAMessage.ShowMessage(HaoNoticeIntroActivity.this,
											R.string.download_file_faile,
											"不支持的格式");
						}
						return;
					}
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file),
									fileBean.getIntentType());
					startActivity(intent);
				} catch (Exception ex) {
					MAMessage.ShowMessage(HaoNoticeIntroActivity.this, "提示信息",
									"文件打开失败，缺少工具软件，请先安装指定办公软件");
				}
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
			}
		});
		download.execute("");
	}

	/**
	 * Compares canonical paths, so ".." parts and symbolic links are resolved before the check.
	 * The separator is appended so that base "/a/b" does not match "/a/bc/file", and the base
	 * folder itself does not count as inside. Any IOException counts as outside.
	 */
	private static boolean isInsideFolder(String baseDir, File target) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String path = target.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return path.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns the newest startTime stored for the current user. SQL max over no rows yields NULL,
	 * so with no cached notices the result is null and is sent as lastAnnounceTime. Both branches
	 * close the cursor and the database.
	 */
	public String time() {
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select max(startTime) from "
						+ "tb_contact_notice where userId = ?", new String[] { Constants.userId });
		cursor.moveToFirst();

		if (cursor.getColumnCount() > -1) {
			timeStamp = cursor.getString(0);
			cursor.close();
			db.close();
		} else {
			timeStamp = "";
			cursor.close();
			db.close();
		}
		return timeStamp;
	}

	/**
	 * 获取公告列表
	 * 
	 */
	private void getNoticeList(String lastAnnounceTime) {
		// 请求参数
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("userId", Constants.userId);
		requestMap.put("lastAnnounceTime", lastAnnounceTime);
		// The writable database is opened before the request and closed in onSuccess after all
		// inserts. On error only the dialog is closed, and no detail load follows.
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// 发送请求，并异步返回结果
			ServerAdaptor.getInstance(this).doAction(
							1,
							Constants.UrlHead
											+ "client.action.AnnounceAction$getAnnounceList",
							requestMap, new ServiceSyncListener() {
								@Override
								public void onError(ActionResponse act) {
									super.onError(act);
									if (pd != null && pd.isShowing()) {
										pd.dismiss();
									}
									act.getCode();

								}

								@Override
								public void onSuccess(ActionResponse act) {
									Object jsonData = act.getData();
									Log.i("", "jsonData:" + String.valueOf(jsonData));
									if (jsonData != null) {
										if (jsonData instanceof JSONArray) {
											// Each returned notice becomes a new row with a fresh
											// primary_id and the last column set to "0"; existing
											// rows with the same id are not looked up first.
											noticeList = Notice
															.jsonToList((JSONArray) jsonData);
											for (int i = 0; i < noticeList
															.size(); i++) {
												String primary_id = UUID
																.randomUUID()
																.toString()
																.replace("-", "");
												// This random 32-character value with "a" appended
												// is bound to the details column of the new row, and
												// briefIntroduction takes the server's value.
												String bool = UUID.randomUUID().toString().replace("-", "");
												bool += "a";
												db.execSQL(
																"insert into tb_contact_notice(primary_id,"
																				+
																				"userId,id,top,topDate, title, "
																				+
																				"startTime, releaseName, details, "
																				+
																				"briefIntroduction,bool) "
																				+
																				"values(?,?,?,?,?,?,?,?,?,?,?)",
																new Object[]{
																				primary_id,
																				Constants.userId,
																				noticeList
																								.get(i)
																								.getId(),
																				noticeList
																								.get(i)
																								.getTop(),
																				noticeList
																								.get(i)
																								.getTopDate(),
																				noticeList
																								.get(i)
																								.getTitle(),
																				noticeList
																								.get(i)
																								.getStartTime(),
																				noticeList
																								.get(i)
																								.getReleaseName(),
																				bool,
																				noticeList
																								.get(i)
																								.getBriefIntroduction(),
																				"0"});
											}
										}
									}
									db.close();
									// Runs after the inserts, so the newest announcement can come
									// from the batch just received.
									getNoticeIntro();
								}

							});
		} catch (MAdaptorException e) {
			e.printStackTrace();
		}
	}
}
