/*
 * Lists the stored announcements of one type, newest publishDate first, from the local announce
 * table, and refreshes that table from the server. On start and on pull-to-refresh, time() reads
 * the latest stored updateTime for the type and getNews sends it to the server through
 * doAsyncJsonAction. The callbacks write any returned items into the table in one transaction,
 * then send message 1 to the handler, which rebuilds the list from block 0. The page field is
 * shared by the handler and OnLoadMore, and each read advances it so the next read starts one
 * block of count rows later. Tapping an item opens AnnounceNewsDetail for it.
 */
package com.welvatra.hx.diary.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.common.RefreshListViewTest;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.notice.Notice;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends BaseActivity implements
		AdapterView.OnItemLongClickListener, RefreshListViewTest.IOnRefreshListener,
		RefreshListViewTest.IOnLoadMoreListener, AdapterView.OnItemClickListener {
	private static final String TAG = "WorkDiaryListActivity";
	private long start = 0;
	private List<AnnounceNews> news = new ArrayList<AnnounceNews>();
	private NewsListAdaptor adapter;

	int j = 1;
	private RefreshListViewTest lv;
	private Handler handler;
	private SharedPreferences sf;
	private View bottomView;
	private ProgressBar ProgressBar;
	private ProgressDialog pd;
	private Button morerecord;

	private Notice thisNotice;
	/**
	 * Index of the next block of count rows to read, so the read offset is page * count; it is
	 * reset to 0 before each rebuild.
	 */
	private int page;
	private String titleName;
	private String ip;

	String title;
	String name;
	String titme;
	private String type;

	DatabaseHelper dbHelper = null;
	Cursor cursor = null;

  String timeStamp = "";

	/**
	 * Block size: with 20, block 0 covers rows 0 to 19 and block 1 covers rows 20 to 39.
	 */
	private int count = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().hasExtra("titleName")) {
			titleName = getIntent().getStringExtra("titleName");
			setTitleText(titleName);
		}
		// The type extra selects which rows of the announce table this screen reads, deletes and
		// inserts.
		if (getIntent().hasExtra("type")) {
			type = getIntent().getStringExtra("type");
		}

		sf = getSharedPreferences("client_preferences", MODE_PRIVATE);// 建立ip存储SharedPreferences
		ip = sf.getString("ip", Constants.IP);// 获取保存的ip,第二个为默认的ip
		setTitleLeftButtonBack("", R.drawable.back_selector,
				new View.OnClickListener() {
					public void onClick(View v) {
						TestActivity.this.finish();
					}
				});
		View news_mainView = getLayoutInflater().inflate(R.layout.notice, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		mainView.addView(news_mainView, layoutParams);

		dbHelper = DatabaseHelper.getInstance(getApplicationContext());
		lv = (RefreshListViewTest) findViewById(android.R.id.list);
		lv.setDivider(getResources().getDrawable(R.drawable.line));
		lv.setCacheColorHint(0);
		lv.setOnItemClickListener(this);
		lv.setOnItemLongClickListener(this);
		lv.setOnLoadMoreListener(this);
		lv.setOnRefreshListener(this);
		lv.setDivider(getResources().getDrawable(R.drawable.line));
		lv.setOnItemClickListener(this);
		// The handler is created on the main thread in onCreate, so messages sent from the request
		// callbacks are handled there, where the list and dialog may be touched.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// onSuccess and onError set page to 0 before sending 1, so the list is rebuilt from
				// the first block of the table.
				if (msg.what == 1) { // 更新了就调取本地数据库显示
					// With page 0 and count 20 this reads the 20 newest rows, which replace news
					// behind a new adapter.
					news = getAnnounceDb(type, page * count, count);
					adapter = new NewsListAdaptor(TestActivity.this, news);
					lv.setAdapter(adapter);
					lv.onRefreshComplete();
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					// Moves on to block 1, so the first OnLoadMore reads from offset 20.
					page++;
				}
				// Message 2 rebuilds the adapter from the current news without reading the
				// database.
				if (msg.what == 2) {
					adapter = new NewsListAdaptor(TestActivity.this, news);
					lv.setAdapter(adapter);

				}
			}
		};
		getNews(time());

	}
  //时间
  private String time(){
    //查询数据库announce表中当前type的最大更新时间，即最后一次更新的时间。
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor cursor = db
        .rawQuery(
            "select max(updateTime) from announce where type=?",
            new String[] { type});
    cursor.moveToFirst();//将指针指向第一行记录 
    
    if (cursor.getColumnCount() > -1) {
      // max() over no rows still yields one row holding NULL, so with nothing stored for this type
      // getString returns null and null is sent as lastAnnounceTime.
      timeStamp = cursor.getString(0);//取第一列的数据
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
	 * 向服务器请求lastAnnounceTime之后的新闻
	 * */
	void getNews(String lastAnnounceTime) {
		// The dialog is dismissed by the handler or onError, or in the catch block if the request
		// call throws.
		pd = ProgressDialog.show(TestActivity.this, "", "数据获取中", true, true);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("lastAnnounceTime", lastAnnounceTime);
		map.put("type", type);
		doAsyncJsonAction("淡定", "com.welvatra.client.action.XhGovNewsAction$getXhGovNewsList",
				map);
	}

	/** 更新完毕后从数据库里取出数据 */
	List<AnnounceNews> getAnnounceDb(String type, int begin, int count) {
		// rawQuery binds only strings, so the offset and the row count become text for the LIMIT
		// ?,? placeholders.
		String begins = String.valueOf(begin);
		String counts = String.valueOf(count);
		List<AnnounceNews> data = new ArrayList<AnnounceNews>();
		AnnounceNews bean;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		StringBuilder sql = new StringBuilder(
				"select * from announce where type=? order by publishDate desc limit ?,?");
		// LIMIT begin,count skips begin rows and takes at most count: begin 40 and count 20 give
		// the 41st to 60th newest rows.
		cursor = db.rawQuery(sql.toString(), new String[] { type, begins,
				counts });

		while (cursor.moveToNext()) {
			bean = new AnnounceNews();
			bean.setId(cursor.getString(cursor.getColumnIndex("id")));
			bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			bean.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
			bean.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
			bean.setPublishDate(cursor.getString(cursor.getColumnIndex("publishDate")));
			bean.setDetails(cursor.getString(cursor.getColumnIndex("details")));
			bean.setClickCount(cursor.getString(cursor.getColumnIndex("clickCount")));
			bean.setFormId(cursor.getString(cursor.getColumnIndex("formId")));
			Log.e(TAG, "---------------------"
					+ bean.getUpdateTime());
			data.add(bean);

		}
		cursor.close();
		db.close();
		return data;

	}

	int getCountDb() {
		int count = 0;

		return count;
	}

	private void doAsyncJsonAction(final String progressText, final String method,
			HashMap<String, Object> map) {

		// The writable database is opened before the request and captured by the callback, which
		// writes to it and closes it on success.
		final DatabaseHelper dbHelper = DatabaseHelper
				.getInstance(getApplicationContext());
		final SQLiteDatabase db = dbHelper.getWritableDatabase();

		try {

			ServerAdaptor.getInstance(this).doAction(1, method, map,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							// Only items newer than the stored ones come back; each replaces its
							// stored row (same id and type) and the other rows stay.
							page = 0;
							Log.e(TAG, "kkaissssssssssssssssssssss");

							JSONArray newsArray;
							JSONObject data = (JSONObject) returnObject
									.getData();

							newsArray = null;

							try {
								newsArray = data.getJSONArray("newsList");
							} catch (JSONException e2) {
								e2.printStackTrace();
							}
							List<AnnounceNews> announs = null;

							// False when getJSONArray threw and newsArray stayed null, so no insert
							// is attempted.
							if (newsArray instanceof JSONArray) {
								announs = AnnounceNews.jsonToList(newsArray);

								System.out.println("333333333333");
								Log.e(TAG,
										"----------------------"
												+ announs.size());
							}
							if (announs != null) {
								String key;
								AnnounceNews announ;
								// One transaction covers every delete and insert, so the whole
								// batch is committed together.
								db.beginTransaction();
								for (int i = 0; i < announs.size(); i++) {

									announ = announs.get(i);
									// A random 32-character hex key; the row stored before under the same
									// id and type is deleted first, so each item keeps one row.
									key = UUID.randomUUID().toString()
											.replace("-", "");
									System.out.println(announ.getTitle());
									db.delete("announce", "id=? and type=?", new String[] { announ.getId(), type });
									db.execSQL(
											"insert into announce(primaryKey,id,title,createTime,updateTime,publishDate,details,clickCount,formId,type) values(?,?,?,?,?,?,?,?,?,?)",
											new Object[] { key, announ.getId(),
													announ.getTitle(),
													announ.getCreateTime(),
													announ.getUpdateTime(),
													announ.getPublishDate(),
													announ.getDetails(),
													announ.getClickCount(),
													announ.getFormId(),type });

								}
								db.setTransactionSuccessful();
								db.endTransaction();
								db.close();
								// The handler then reads block 0 back from the table, so newly
								// stored items appear at their publishDate position.
								handler.sendEmptyMessage(1);
								
							} else {
								Log.e(TAG, "无-----------------------");
								// Still sends 1 so the dialog closes and the list is rebuilt from
								// the stored rows.
								handler.sendEmptyMessage(1);
							}

						}

						@Override
						public void onError(ActionResponse returnObject) {
							Log.i(TAG, "error" + returnObject.getMessage());
							// Writes the ip read in onCreate back to the preferences.
							SharedPreferences.Editor editor = sf.edit();
							editor.putString("ip", ip);
							editor.commit();
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							page = 0;
							// Rebuilds the list from the rows already stored, since page was just
							// reset to 0.
							handler.sendEmptyMessage(1);

						}
					});

		} catch (Exception e) {
			// Reached only when the call itself throws; no message is sent, so the list is left as
			// it was.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			e.printStackTrace();
		}

	}

	public void OnLoadMore() {
		Log.e(TAG, "onloadMore-----------------------");
		// Reads the block after those already shown; with page 2 and count 20 this starts at
		// offset 40.
		List<AnnounceNews> announces = getAnnounceDb(type, page * count, count);

		// Appends to the same list the adapter wraps, so notifyDataSetChanged shows the new rows.
		news.addAll(announces);
		adapter.notifyDataSetChanged();
		// True is passed when the block came back empty, false when it held rows.
		if (announces.size() > 0) {
			lv.onLoadMoreComplete(false);
		} else {
			lv.onLoadMoreComplete(true);
		}

		page++;

	}

	public void OnRefresh() {
		Log.e(TAG, "OnRefresh-----------------------");
		getNews(time());
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Returning false leaves the long click unconsumed.
		return false;

	}

	protected void onDestroy() {
		Log.e(TAG, "onDestroy");

		super.onDestroy();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of indexes in news, so position 1 opens news.get(0).
		AnnounceNews announce = news.get(position - 1);
		Intent intent = new Intent();
		intent.putExtra("formId", announce.getId());
		intent.putExtra("type", type);
		intent.putExtra("title", announce.getTitle());
		intent.putExtra("publishData", announce.getPublishDate());

		intent.putExtra("titleCentent", titleName);
		intent.setClass(this, AnnounceNewsDetail.class);
		startActivity(intent);
	}
}
