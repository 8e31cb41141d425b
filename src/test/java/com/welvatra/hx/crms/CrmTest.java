/*
 * Robolectric tests for the customer relationship screens: planning and carrying out visits,
 * adding visit records, customer and customer-contact list rows, the customer table and the
 * add-group dialog. Tests prepare data through the app's own db classes or by filling in screens.
 * They check results on screen or by reading tb_visit directly through visit(). setUp signs every
 * test in as u1. tearDown clears the location given to MKLocationManager, so the fixed position
 * set by one test is not left for the next. Screens started by a click are built from the intent
 * recorded on the starting activity's shadow.
 */
package com.welvatra.hx.crms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.MapView;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.crms.contact.adaptor.ContactsListAdaptor;
import com.welvatra.hx.crms.contact.bean.ContactsInfo;
import com.welvatra.hx.crms.contact.db.GroupDb;
import com.welvatra.hx.crms.customer.activity.CustomLabelActivity;
import com.welvatra.hx.crms.customer.adaptor.CustomerListAdaptor;
import com.welvatra.hx.crms.customer.bean.CustomerBean;
import com.welvatra.hx.crms.customer.db.CustomerDb;
import com.welvatra.hx.crms.customer.view.AddGroupDialog;
import com.welvatra.hx.crms.visit.activity.AddRecord;
import com.welvatra.hx.crms.visit.activity.DetailActivity;
import com.welvatra.hx.crms.visit.activity.HistoryVisitActivity;
import com.welvatra.hx.crms.visit.activity.VisitExecuteActivity;
import com.welvatra.hx.crms.visit.activity.VisitExecuteDetailActivity;
import com.welvatra.hx.crms.visit.activity.VisitPlanDetailActivity;
import com.welvatra.hx.crms.visit.bean.VisitInfoBean;
import com.welvatra.hx.crms.visit.db.VisitDb;
import com.welvatra.xhzwt.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CrmTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Static login state read by the code under test; the AddRecord test expects
		// create_user_id to be this u1.
		Constants.userId = "u1";
		Constants.loginName = "zhangsan";
	}

	@After
	public void tearDown() {
		// The location set through MKLocationManager is static, so it is cleared after each test.
		MKLocationManager.setLocation(null);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Goes through the decor view, so one lookup serves both whole screens and list row views.
	 */
	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Only the value is bound as a query argument; the column and the where column are joined into
	 * the SQL text. For example, visit("visit_state", "visit_custom", "南京客户") runs "select
	 * visit_state from tb_visit where visit_custom = ?" with 南京客户 bound. The result is the first
	 * row's value, or null when no row matches.
	 */
	private String visit(String column, String where, String arg) {
		Cursor c = DatabaseHelper.getInstance(app).getReadableDatabase()
				.rawQuery("select " + column + " from tb_visit where " + where + " = ?", new String[] { arg });
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return value;
	}

	/** A planned visit, from and to in minutes from now. */
	private void plan(String custom, int from, int to) {
		// Times are kept only to the minute. Offsets are multiplied by 60000L, so the product is a
		// long before it is added to the clock. For example, plan(x, -60, 60) makes a window from
		// one hour ago to one hour ahead.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		VisitInfoBean bean = new VisitInfoBean();
		bean.visitCustom = custom;
		bean.visitTarget = "回访";
		bean.content = "介绍新产品";
		bean.startDate = format.format(new Date(System.currentTimeMillis() + from * 60000L));
		bean.endDate = format.format(new Date(System.currentTimeMillis() + to * 60000L));
		// State "0" is the planned state. The execution test below expects "1" after sign-out and
		// "2" after the summary is saved.
		bean.setVisitState("0");
		new VisitDb(app).insertCustomsInfo(Arrays.asList(bean));
	}

	@Test
	public void todaysVisitIsSignedInAndOutSummedUpAndThenInTheHistory() {
		// Only the first plan includes the present moment; the second ended an hour ago. The
		// execute list must show just one row, the current one.
		plan("南京客户", -60, 60);
		plan("过期客户", -120, -60);
		ActivityController<VisitExecuteActivity> controller = Robolectric.buildActivity(VisitExecuteActivity.class).setup();
		VisitExecuteActivity list = controller.get();
		ListView rows = (ListView) list.findViewById(R.id.listViewVisitExecute);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("南京客户", text(rows.getAdapter().getView(0, null, rows), R.id.textViewVisitExecuteCustom));
		rows.performItemClick(null, 0, 0);
		Intent go = shadowOf(list).getNextStartedActivity();

		Location here = new Location("gps");
		here.setLongitude(118.78);
		here.setLatitude(32.04);
		// A fixed GPS position is set before the detail screen is built. The screen stores it as
		// "longitude,latitude", here "118.78,32.04".
		MKLocationManager.setLocation(here);
		VisitExecuteDetailActivity exec = Robolectric.buildActivity(VisitExecuteDetailActivity.class, go).setup().get();
		// Runs the work queued on the main looper, so the screen has its location and data before
		// anything is read from it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("南京客户", text(exec, R.id.textViewVisitExecuteName));
		exec.findViewById(R.id.buttonVisitExecuteRegister).performClick();
		assertEquals("118.78,32.04", visit("sign_in_address", "visit_custom", "南京客户"));
		// The sign-in time shown on screen must be the same string that was stored.
		assertEquals(text(exec, R.id.textViewVisitExecuteSignInTime), visit("sign_in_time", "visit_custom", "南京客户"));

		exec.findViewById(R.id.buttonVisitExecuteSignOut).performClick();
		// Signing out sets state "1" and opens the summary screen, which already shows the
		// sign-out address.
		assertEquals("1", visit("visit_state", "visit_custom", "南京客户"));
		Intent sum = shadowOf(exec).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), sum.getComponent().getClassName());
		DetailActivity down = Robolectric.buildActivity(DetailActivity.class, sum).setup().get();
		assertEquals("118.78,32.04", text(down, R.id.textViewVisitDownSignOutAddress));
		((EditText) down.findViewById(R.id.editTextVisitDownSummary)).setText("客户有意向");
		down.findViewById(R.id.title_rightBtn).performClick();
		// Saving the summary shows 更新成功 and moves the visit to state "2".
		assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", visit("visit_state", "visit_custom", "南京客户"));

		controller.pause().resume();
		// After the summary, the visit no longer counts as one to carry out today; on resume the
		// execute list reloads to empty.
		assertEquals(0, rows.getAdapter().getCount());

		HistoryVisitActivity history = Robolectric.setupActivity(HistoryVisitActivity.class);
		rows = (ListView) history.findViewById(R.id.listViewVisitHistory);
		assertEquals(1, rows.getAdapter().getCount());
		// The history screen shows the finished visit as 已执行, and its detail screen shows the
		// saved summary and the sign-in address.
		assertEquals("已执行", text(rows.getAdapter().getView(0, null, rows), R.id.textViewVisitHistoryState));
		rows.performItemClick(null, 0, 0);
		Intent detail = shadowOf(history).getNextStartedActivity();
		VisitPlanDetailActivity shown = Robolectric.buildActivity(VisitPlanDetailActivity.class, detail).setup().get();
		assertEquals("客户有意向", text(shown, R.id.textViewVisitDetailSummary));
		assertEquals("118.78,32.04", text(shown, R.id.textViewVisitDetailSignInAddress));
	}

	@Test
	public void addRecordStoresAPlanForTheCustomer() {
		// The custom_id extra links the new record to customer c1. Every later check finds the row
		// through that column.
		Intent intent = new Intent(app, AddRecord.class).putExtra("custom_id", "c1");
		AddRecord add = Robolectric.buildActivity(AddRecord.class, intent).setup().get();
		((EditText) add.findViewById(R.id.editTheme)).setText("产品介绍");
		((EditText) add.findViewById(R.id.editpartakes_name)).setText("张三");
		((EditText) add.findViewById(R.id.editdetailContent)).setText("带样品");
		add.findViewById(R.id.title_rightBtn).performClick();

		// Saving closes the screen and writes the theme, participants and content into their
		// tb_visit columns. The row has state "0" and the signed-in user as creator.
		assertTrue(add.isFinishing());
		assertEquals("产品介绍", visit("theme", "custom_id", "c1"));
		assertEquals("张三", visit("partakes", "custom_id", "c1"));
		assertEquals("带样品", visit("detailContent", "custom_id", "c1"));
		assertEquals("0", visit("visit_state", "custom_id", "c1"));
		assertEquals("u1", visit("create_user_id", "custom_id", "c1"));
	}

	private static CustomerBean customer(String name, String longitude, String latitude) {
		CustomerBean bean = new CustomerBean();
		// The primary id is "k-" plus the name, so tests can look a customer up by name:
		// customer("南京客户", ...) has id k-南京客户.
		bean.setPrimaryId("k-" + name);
		bean.setUserName(name);
		bean.setTelophone("025-84000001");
		bean.setLongitude(longitude);
		bean.setLatitude(latitude);
		return bean;
	}

	@Test
	public void customerRowDialsAndShowsTheCustomerOnTheMap() {
		Activity host = Robolectric.setupActivity(Activity.class);
		CustomerListAdaptor adaptor = new CustomerListAdaptor(host);
		// The second customer has empty coordinates, to check the map button's refusal later in
		// the test.
		adaptor.dataChangeNodify(Arrays.asList(customer("南京客户", "118.78", "32.04"), customer("无坐标", "", "")));
		// A parent view is passed so the row can be inflated against it; no convertView is reused.
		View row = adaptor.getView(0, null, new FrameLayout(host));
		assertEquals("南京客户", text(row, R.id.customerNameText));

		row.findViewById(R.id.customerCallBtn).performClick();
		Intent dial = shadowOf(host).getNextStartedActivity();
		// The customer row opens the dialer (ACTION_DIAL) with a tel: URI of the stored phone. The
		// contact row below places the call directly instead.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:025-84000001", dial.getDataString());

		row.findViewById(R.id.buttonCustomerMap).performClick();
		Intent map = shadowOf(host).getNextStartedActivity();
		CustomLabelActivity label = Robolectric.buildActivity(CustomLabelActivity.class, map).setup().get();
		assertEquals("南京客户", text(label, R.id.titleTextView));
		MapView mapView = (MapView) label.findViewById(R.id.mapViewCustomer);
		// The map works in integer microdegrees: degrees times 1E6, cut down by the int cast, the
		// same conversion the expected value applies.
		assertEquals((int) (32.04 * 1E6), mapView.getMapCenter().getLatitudeE6());
		assertEquals((int) (118.78 * 1E6), mapView.getMapCenter().getLongitudeE6());
		// The first overlay's first item is labelled with the customer's name.
		assertEquals("南京客户", mapView.getOverlays().get(0).getItem(0).getTitle());

		adaptor.getView(1, null, new FrameLayout(host)).findViewById(R.id.buttonCustomerMap).performClick();
		// Without coordinates, only a toast appears and no screen is started, so the next started
		// activity is null.
		assertEquals("当前客户没有经纬度标注", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void customerContactRowShowsTheContactAndCalls() {
		Activity host = Robolectric.setupActivity(Activity.class);
		ContactsInfo contact = new ContactsInfo();
		contact.setUser_name("王经理");
		contact.setMobile("13900000001");
		ContactsInfo noMobile = new ContactsInfo();
		noMobile.setUser_name("李总");
		// The adaptor starts with the contact without a mobile first. Row 1 then shows the other
		// contact's number.
		ContactsListAdaptor adaptor = new ContactsListAdaptor(host, Arrays.asList(noMobile, contact));
		assertEquals("13900000001", text(adaptor.getView(1, null, new FrameLayout(host)), R.id.contact_phone));
		// setData replaces the list in the new order, so row 0 is now 王经理.
		adaptor.setData(Arrays.asList(contact, noMobile));
		View row = adaptor.getView(0, null, new FrameLayout(host));
		assertEquals("王经理", text(row, R.id.contact_name));
		row.findViewById(R.id.contact_call).performClick();
		Intent call = shadowOf(host).getNextStartedActivity();
		// The contact row's call button starts ACTION_CALL, placing the call at once, unlike the
		// customer row's dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());
		// The contact whose mobile was never set shows an empty phone field in the fresh row.
		assertEquals("", text(adaptor.getView(1, null, new FrameLayout(host)), R.id.contact_phone));
	}

	@Test
	public void customerStoreKeepsWhatItSaves() {
		CustomerDb db = new CustomerDb(app);
		// saveCustomer reports success as a boolean, and queryCustomerById returns a list, hence
		// get(0).
		assertTrue(db.saveCustomer(Arrays.asList(customer("南京客户", "118.78", "32.04"))));
		CustomerBean saved = db.queryCustomerById("k-南京客户").get(0);
		assertEquals("025-84000001", saved.getTelophone());
		assertEquals("32.04", saved.getLatitude());

		// 同一客户重复一次：整批回滚，调用方得知失败
		assertFalse(db.saveCustomer(Arrays.asList(customer("上海客户", "", ""), customer("上海客户", "", ""))));
		// Neither copy of the repeated customer is stored.
		assertEquals(0, db.queryCustomerById("k-上海客户").size());
	}

	@Test
	public void newGroupIsStoredAndAnnouncedButNotWithoutAName() {
		Activity host = Robolectric.setupActivity(Activity.class);
		AddGroupDialog dialog = new AddGroupDialog(host);
		dialog.show();
		// Confirming with an empty name stores no group.
		dialog.findViewById(R.id.btnAddGroupSure).performClick();
		assertEquals(0, new GroupDb(app).selectAllGroup().size());

		dialog = new AddGroupDialog(host);
		dialog.show();
		((EditText) dialog.findViewById(R.id.edtAddGroupName)).setText("重点客户");
		dialog.findViewById(R.id.btnAddGroupSure).performClick();
		// A named group is stored. The save is also sent as a broadcast with action RefreshGroup,
		// checked through the application shadow.
		assertEquals("重点客户", new GroupDb(app).selectAllGroup().get(0).getGroupName());
		assertEquals("RefreshGroup", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
	}
}
