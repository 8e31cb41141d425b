/*
 * Builds the application menu screen: a grid of twelve entries above a list of clickable rows,
 * each entry opening another activity. initData fixes the grid order, and the grid's item listener
 * maps the clicked position 0–11 to a target class and extras, so the two must be kept in the same
 * order. The rows share one onClick that picks the target class from the view id. The back key
 * needs two presses within two seconds, and the second press sends the user to TeLoginActivity
 * with an exit marker.
 */
package com.welvatra.hx.application.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvatra.hx.application.adapter.YdGridViewAdapter;
import com.welvatra.hx.application.bean.YdGridBean;
import com.welvatra.hx.common.NestListView;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.crms.visit.activity.AddRecord;
import com.welvatra.hx.crms.visit.activity.HistoryVisitActivity;
import com.welvatra.hx.crms.visit.activity.VisitExecuteActivity;
import com.welvatra.hx.diary.activity.ReviewDiaryListActivity;
import com.welvatra.hx.diary.activity.ShareDiaryListActivity;
import com.welvatra.hx.diary.activity.TestActivity;
import com.welvatra.hx.diary.activity.WebViewBBSActivity;
import com.welvatra.hx.diary.activity.WeiXinViewActivity;
import com.welvatra.hx.diary.activity.WeiboWebViewActivity;
import com.welvatra.hx.diary.activity.WmhWebViewActivity;
import com.welvatra.hx.diary.activity.WorkDiaryListActivity;
import com.welvatra.hx.filecabinet.activity.FileListActivity;
import com.welvatra.hx.gpswork.activity.GpsWorkAttendanceActivity;
import com.welvatra.hx.login.activity.TeLoginActivity;
import com.welvatra.hx.matter.activity.MatterListActivity;
import com.welvatra.hx.meeting.activity.MeetingListActivity;
import com.welvatra.hx.notice.NoticeActivity;
import com.welvatra.hx.task.activity.ScheduleTabHostActivity;
import com.welvatra.hx.task.activity.TabHostActivity;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

public class ApplicationGroupActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "ApplicationGroupActivity";
	/**
	 * Shared by both click handlers, each of which replaces it with a new Intent before filling
	 * it, so extras from one launch never carry into the next.
	 */
	private Intent intent;
	private RelativeLayout groupAnnouncementLayout;// 通知公告
	private RelativeLayout fileLayout;// 文书传送
	private RelativeLayout dailyLayout;// 工作日志
	private RelativeLayout dailyDpLayout;// 日志点评
	private RelativeLayout shareDiaryLayout;// 分享日志
	private RelativeLayout groupMeetingLayout;// 会议
	private RelativeLayout groupMatterLayout;// 事项
	private RelativeLayout groupScheduleLayout;// 日程
	private RelativeLayout groupMicroLayout;// 共享知识
	private RelativeLayout bfjlLayout;// 外勤拜访记录
	private RelativeLayout lsjlLayout;// 外勤轨迹记录
	private RelativeLayout bfjhLayout;// 拜访计划
	private RelativeLayout zzspReLayout; // 组织审批
	private RelativeLayout bfzxLayout;// 拜访执行
	private RelativeLayout dataHistoryLayout;// 数据历史
	private RelativeLayout dataLayout;// 客户
	private RelativeLayout signLayout; // 电子签到
	private RelativeLayout groupInformationLayout;// 通知公告的id
	private RelativeLayout groupJudgmentLayout; // 投票
	private RelativeLayout taskLayout; // 任务
	private RelativeLayout newDrReLayout; // 今日悦动
	private RelativeLayout newDrRecordsReLayout; // 悦动档案
	private RelativeLayout crmLayout;// 客户关系
	private ProgressDialog pd;
	private View view;
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * is always more than 2000 ms after it.
	 */
	private long exitTime = 0;
	private GridView ydGridView;
	private YdGridViewAdapter gridAdapter;
	private View contentView;
	private NestListView lv_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "in onCreate method");
		initViews();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		// Fills the parent in both directions when the inflated screen is added to the base
		// activity's container.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		setTitleText("应用");
		contentView = getLayoutInflater().inflate(R.layout.yd_gridview, null);
		// 宫格在上，列表菜单在下，各占一半，各自滚动
		view = getLayoutInflater().inflate(R.layout.application_group, null);
		((LinearLayout) view).addView(contentView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
		// The combined view, with the grid at index 0 given height 0 and weight 1, goes into
		// mainView inherited from BaseActivity.
		mainView.addView(view, param);
		// The grid is looked up in its own inflated layout, and the rows below are looked up in
		// the application_group layout.
		ydGridView = (GridView) contentView.findViewById(R.id.ydGridView);
		groupAnnouncementLayout = (RelativeLayout) view.findViewById(R.id.application_group_announcement_layout);
		shareDiaryLayout = (RelativeLayout) view.findViewById(R.id.application_group_sharedaily_layout);
		dailyDpLayout = (RelativeLayout) view.findViewById(R.id.application_group_dailydp_layout);
		signLayout = (RelativeLayout) view.findViewById(R.id.application_group_sign_layout);
		taskLayout = (RelativeLayout) view.findViewById(R.id.application_group_task_layout);
		bfjhLayout = (RelativeLayout) view.findViewById(R.id.application_group_bfjh_layout);
		bfzxLayout = (RelativeLayout) view.findViewById(R.id.application_group_bfzx_layout);
		bfjlLayout = (RelativeLayout) view.findViewById(R.id.application_group_bfjl_layout);
		// Only these eight rows are looked up and given the listener. A null from findViewById
		// would throw in the loop below.
		RelativeLayout[] rows = { groupAnnouncementLayout, shareDiaryLayout, dailyDpLayout, signLayout, taskLayout,
				bfjhLayout, bfzxLayout, bfjlLayout };
		for (RelativeLayout row : rows) {
			row.setOnClickListener(this);
		}

		// The position matches the index in the list built by initData. For example, position 3 is
		// "官方微博" and opens WeiboWebViewActivity with a "url" extra.
		ydGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				intent = new Intent();
				// Positions outside 0–11 match no case, so the tap starts nothing.
				switch (position) {
				case 0:
					// 弹出今日兴化菜单
					intent.setClass(ApplicationGroupActivity.this, TestActivity.class);
					// Entries 0–2 all open TestActivity and differ only in the "type" and
					// "titleName" extras the target reads.
					intent.putExtra("type", "jrxh");
					intent.putExtra("titleName", "今日兴化");
					startActivity(intent);
					break;
				case 1:
					// 弹出乡镇动态菜单
					intent.setClass(ApplicationGroupActivity.this, TestActivity.class);
					intent.putExtra("type", "xzdt");
					intent.putExtra("titleName", "乡镇动态");
					startActivity(intent);
					break;
				case 2:
					// 弹出公示公告菜单
					intent.setClass(ApplicationGroupActivity.this, TestActivity.class);
					intent.putExtra("type", "gsgg");
					intent.putExtra("titleName", "公告公示");
					startActivity(intent);
					break;
				case 3:
					// 弹出官方微博菜单
					try {

						// The web entries are wrapped in try, so a failing startActivity, such as
						// ActivityNotFoundException, is only printed and the tap has no effect.
						intent.setClass(ApplicationGroupActivity.this, WeiboWebViewActivity.class);
						intent.putExtra("url", "http://weibo.com/example-account");
						intent.putExtra("titleName", "官方微博");
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 4:
					// 弹出微门户菜单
					try {

						intent.setClass(ApplicationGroupActivity.this, WmhWebViewActivity.class);
						intent.putExtra("url", "http://wap.city-portal.example/w2m/?type=index&cid=20");
						intent.putExtra("titleName", "微门户");
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 5:
					// 弹出市民论坛菜单
					try {

						intent.setClass(ApplicationGroupActivity.this, WebViewBBSActivity.class);
						intent.putExtra("url", "http://bbs.city-portal.example/forum.php");
						intent.putExtra("titleName", "市民论坛");
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 6:
					// 弹出会议菜单
					intent.setClass(ApplicationGroupActivity.this, MeetingListActivity.class);
					// The grid passes "type" and "titleName" extras to these list screens, while
					// the row clicks in onClick start the same classes without extras.
					intent.putExtra("type", "hy");
					intent.putExtra("titleName", "会议");
					startActivity(intent);
					break;
				case 7:
					// 弹出事项菜单
					intent.setClass(ApplicationGroupActivity.this, MatterListActivity.class);
					intent.putExtra("type", "sx");
					intent.putExtra("titleName", "事项");
					startActivity(intent);

					break;
				case 8:
					// 弹出日程菜单
					intent.setClass(ApplicationGroupActivity.this, ScheduleTabHostActivity.class);
					intent.putExtra("type", "rc");
					intent.putExtra("titleName", "日程");
					startActivity(intent);
					break;
				case 9:
					// 弹出知识共享菜单
					intent.setClass(ApplicationGroupActivity.this, FileListActivity.class);
					intent.putExtra("type", "zsgx");
					intent.putExtra("titleName", "知识共享");
					startActivity(intent);
					break;
				case 10:
					// 弹出日志菜单
					intent.setClass(ApplicationGroupActivity.this, WorkDiaryListActivity.class);
					intent.putExtra("type", "gzrz");
					intent.putExtra("titleName", "工作日志");
					startActivity(intent);
					break;
				case 11:
					// 弹出官方微信菜单
					intent.setClass(ApplicationGroupActivity.this, WeiXinViewActivity.class);
					intent.putExtra("type", "gfwx");
					intent.putExtra("titleName", "官方微信");
					startActivity(intent);
					break;
				}
			}
		});
		// The adapter gets this activity as its context and is bound before its data is supplied.
		gridAdapter = new YdGridViewAdapter(this);
		try {
			ydGridView.setAdapter(gridAdapter);// 绑定adapter
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The menu list is handed over after binding; its order sets which position each click
		// case serves.
		gridAdapter.setDataChanged(initData());
	}

	/**
	 * 给gridView设置数据源 方法(init datasource)
	 * 
	 * @return List<YdGridBean> 菜单数据
	 */
	private List<YdGridBean> initData() {
		// Twelve entries are added in a fixed order; each index here is the position handled by
		// the grid click switch.
		List<YdGridBean> menuList = new ArrayList<YdGridBean>();
		YdGridBean gridBean = new YdGridBean("今日兴化", R.drawable.app_jrxh);
		menuList.add(gridBean);
		gridBean = new YdGridBean("乡镇动态", R.drawable.announce_xzdt);
		menuList.add(gridBean);
		gridBean = new YdGridBean("公示公告", R.drawable.announce_gsgg);
		menuList.add(gridBean);
		gridBean = new YdGridBean("官方微博", R.drawable.app_weibo);
		menuList.add(gridBean);
		gridBean = new YdGridBean("微门户", R.drawable.microportal);
		menuList.add(gridBean);
		gridBean = new YdGridBean("市民论坛", R.drawable.peoplebbs);
		menuList.add(gridBean);
		gridBean = new YdGridBean("会议", R.drawable.meeting);
		menuList.add(gridBean);
		gridBean = new YdGridBean("事项", R.drawable.matters);
		menuList.add(gridBean);
		gridBean = new YdGridBean("日程", R.drawable.schedule);
		menuList.add(gridBean);
		gridBean = new YdGridBean("知识共享", R.drawable.knowledge);
		menuList.add(gridBean);
		gridBean = new YdGridBean("工作日志", R.drawable.work_log);
		menuList.add(gridBean);
		// The last entry, index 11, pairs with case 11 (WeiXinViewActivity).
		gridBean = new YdGridBean("官方微信", R.drawable.gzwxh);
		menuList.add(gridBean);
		return menuList;
	}

	@Override
	public void onClick(View v) {

		intent = new Intent();

		// The clicked view's id selects the target class; these row launches add no extras.
		switch (v.getId()) {
		case R.id.application_group_announcement_layout:
			// 弹出通知公告菜单
			intent.setClass(this, NoticeActivity.class);
			break;
		case R.id.application_group_file_layout:
			// 弹出文书传输菜单
			intent.setClass(this, FileListActivity.class);
			break;
		case R.id.application_group_daily_layout:
			// 弹出工作日志菜单
			intent.setClass(this, WorkDiaryListActivity.class);
			break;
		case R.id.application_group_sharedaily_layout:
			// 弹出分享日志菜单
			intent.setClass(this, ShareDiaryListActivity.class);
			break;
		case R.id.application_group_dailydp_layout:
			// 弹出日志点评菜单
			intent.setClass(this, ReviewDiaryListActivity.class);
			break;
		case R.id.application_group_meeting_layout:
			// 弹出会议菜单
			intent.setClass(this, MeetingListActivity.class);

			break;
		case R.id.application_group_matter_layout:
			// 弹出事项菜单
			intent.setClass(this, MatterListActivity.class);

			break;
		case R.id.application_group_schedule_layout:
			// 弹出日程菜单
			intent.setClass(this, ScheduleTabHostActivity.class);
			break;
		case R.id.application_group_micro_layout:
			// 弹出微周谈菜单
			intent.setClass(this, ShareDiaryListActivity.class);
			break;
		case R.id.application_group_sign_layout:
			// 弹出电子签到菜单
			intent.setClass(this, GpsWorkAttendanceActivity.class);
			break;
		case R.id.application_group_task_layout:
			// 弹出任务菜单
			intent.setClass(this, TabHostActivity.class);
			break;
		case R.id.application_group_bfjh_layout:
			// 弹出拜访计划菜单：新增一条拜访计划
			intent.setClass(this, AddRecord.class);
			break;
		case R.id.application_group_bfzx_layout:
			// 弹出拜访执行菜单
			intent.setClass(this, VisitExecuteActivity.class);
			break;
		case R.id.application_group_bfjl_layout:
			// 弹出外勤拜访记录菜单
			intent.setClass(this, HistoryVisitActivity.class);
			break;
		// Ids with no case return before startActivity, so an empty Intent is never started.
		default:
			// 没有对应界面的id不启动
			return;
		}

		// Reached only after one of the cases above has set the class.
		startActivity(intent);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i(TAG, "触发onKeyDown方法。。。。。。。。。。。。。");

		// Double-press rule: if the last recorded press was more than 2000 ms ago, the toast is
		// shown and the time is recorded. A press at t=1000 ms after one at t=0 takes the else
		// branch instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if ((System.currentTimeMillis() - exitTime) > 2000) // System.currentTimeMillis()无论何时调用，肯定大于2000
			{
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				// Starts the two-second window that a second press must fall into.
				exitTime = System.currentTimeMillis();
				// Returning true consumes the press, so the activity stays open.
				return true;
			} else {
				Intent intent = new Intent(this, TeLoginActivity.class);
				// CLEAR_TOP: if TeLoginActivity is already in the task, the activities above it
				// are removed and it receives this intent instead of a new copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				// The "AppExit" extra marks this launch as an exit request for the receiving
				// activity.
				bundle.putString("AppExit", "app_exit");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
		// A second press within the window, and every other key, falls through to the default
		// handling; for back this finishes the activity.
		return super.onKeyDown(keyCode, event);
	}
}
