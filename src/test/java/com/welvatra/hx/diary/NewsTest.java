/*
 * Robolectric tests for the diary news screens. They run against a local stub server whose port is
 * written into the static Constants.IP before every test. Each screen is reached the way a user
 * reaches it: a grid cell is clicked, and the activity is then built from the intent that the grid
 * recorded. Because lists fill asynchronously, the helpers wait for a freshly set adapter with the
 * expected row count. A row click leads into AnnounceNewsDetail, and the tests poll that screen's
 * WebView for the HTML it has loaded. Constants.IP and Constants.userId are static state, so they
 * must be set before any screen is built.
 */
package com.welvatra.hx.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatra.hx.Waits;
import com.welvatra.hx.application.activity.ApplicationGroupActivity;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.diary.activity.AnnounceNews;
import com.welvatra.hx.diary.activity.AnnounceNewsDetail;
import com.welvatra.hx.diary.activity.NewsListAdaptor;
import com.welvatra.hx.diary.activity.TestActivity;
import com.welvatra.xhzwt.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Before
	public void startServer() throws Exception {
		Constants.IP = "127.0.0.1:" + StubServer.start(0);
		Constants.userId = "u1";
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/** Starts the screen that a tap on the app grid's cell starts, with the grid's extras. */
	static Activity fromGrid(int cell) throws Exception {
		// The grid is used only as a launcher. Its item click is recorded on the shadow instead of
		// starting anything, so the target screen is built by hand from that recorded intent.
		ApplicationGroupActivity apps = Robolectric.setupActivity(ApplicationGroupActivity.class);
		((GridView) apps.findViewById(R.id.ydGridView)).performItemClick(null, cell, 0);
		Intent intent = shadowOf(apps).getNextStartedActivity();
		// The class is resolved from the intent's component name, so any grid cell can be opened
		// without the test naming its screen. asSubclass throws if the target is not an Activity.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// Building with the recorded intent lets the screen's onCreate see the extras the grid
		// attached, such as the url extra checked by the web tile test.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.titleTextView)).getText().toString();
	}

	/** Pulls the list down past its refresh header and lets go. */
	static void pull(ListView list) {
		// All events share the same downTime t, and their event times rise, so the list treats
		// them as one continuous drag.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		// The moves go to y = 60, 110, …, 960, which is 19 steps 50 px apart, dragging far past
		// the header before the release at y 1000.
		for (int y = 60; y <= 1000; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 50, 1000, 0));
	}

	/** Waits until the list has been given a new adapter with this many rows (besides header and footer). */
	static void awaitRows(final ListView list, final ListAdapter old, final int rows) throws Exception {
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				// Two is added for the header and footer rows. The identity check against old
				// means the wait passes only once a new adapter has been set, so an unchanged list
				// showing the same count does not satisfy it. When old is null, any non-null
				// adapter counts as new.
				return list.getAdapter() != null && list.getAdapter() != old && list.getCount() == rows + 2;
			}
		});
	}

	private static TestActivity newsList(int cell, int rows) throws Exception {
		TestActivity news = (TestActivity) fromGrid(cell);
		awaitRows((ListView) news.findViewById(android.R.id.list), null, rows);
		return news;
	}

	private static AnnounceNewsDetail openRow(TestActivity news, int position) {
		ListView list = (ListView) news.findViewById(android.R.id.list);
		// Positions include the header, so position 1 is the first news row.
		list.performItemClick(null, position, 0);
		Intent intent = shadowOf(news).getNextStartedActivity();
		return Robolectric.buildActivity(AnnounceNewsDetail.class, intent).setup().get();
	}

	private static Callable<Boolean> webShows(final AnnounceNewsDetail detail, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				WebView web = (WebView) detail.findViewById(R.id.contentWeb);
				// This is null until the detail screen has called loadDataWithBaseURL, which is
				// why it is tested before its data is read.
				return shadowOf(web).getLastLoadDataWithBaseURL() != null
						&& shadowOf(web).getLastLoadDataWithBaseURL().data.contains(text);
			}
		};
	}

	@Test
	public void newsOfTheTappedTypeShowNewestFirstOpenWithTheirTextAndRefreshOnPull() throws Exception {
		// Grid cell 1 opens a news type whose synced list holds two rows.
		TestActivity news = newsList(1, 2);
		assertEquals("乡镇动态", title(news));
		ListView list = (ListView) news.findViewById(android.R.id.list);
		assertEquals("研发部完成版本发布", ((AnnounceNews) list.getItemAtPosition(1)).getTitle());
		// Index 2 of the header-wrapped adapter is the second news row, built here with no
		// recycled view.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("市场部签约新客户", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("2015-06-02", ((TextView) row.findViewById(R.id.info)).getText().toString());
		// a list that first asks for its second row (say, scrolled back to it) gets it too
		row = new NewsListAdaptor(news, Arrays.asList(news(list, 1), news(list, 2))).getView(1, null, list);
		assertEquals("市场部签约新客户", ((TextView) row.findViewById(R.id.title)).getText().toString());

		AnnounceNewsDetail detail = openRow(news, 1);
		assertEquals("乡镇动态", title(detail));
		assertEquals("研发部完成版本发布", ((TextView) detail.findViewById(R.id.titleText)).getText().toString());
		assertEquals("2015-06-04", ((TextView) detail.findViewById(R.id.publishTimeText)).getText().toString());
		Waits.until(webShows(detail, "研发部完成新版本发布。"));

		// pulling down syncs again: rows removed here come back from the server
		SQLiteDatabase db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// Emptying the announce table means the two rows expected after the pull can only arrive
		// through a new sync.
		db.delete("announce", null, null);
		db.close();
		ListAdapter before = list.getAdapter();
		pull(list);
		awaitRows(list, before, 2);

		// after 加载更多, a pull that fails still lists the first rows
		news.findViewById(R.id.load_more_view).performClick();
		// With the server stopped after load more was clicked, this pull cannot sync. The wait
		// still requires a new adapter with two rows.
		StubServer.stop();
		before = list.getAdapter();
		pull(list);
		awaitRows(list, before, 2);
	}

	private static AnnounceNews news(ListView list, int position) {
		return (AnnounceNews) list.getItemAtPosition(position);
	}

	@Test
	public void storedNewsStayWhenTheServerIsAwayAndReadDetailsComeFromTheStore() throws Exception {
		// Cell 0's second row is opened while the server is up, so its detail content is fetched
		// once.
		AnnounceNewsDetail read = openRow(newsList(0, 2), 2);
		Waits.until(webShows(read, "总结上半年工作"));
		// another type's sync keeps this type's rows
		newsList(1, 2);

		StubServer.stop();
		// With no server, cell 0's list and the opened detail text must both come from the local
		// store.
		TestActivity offline = (TestActivity) fromGrid(0);
		awaitRows((ListView) offline.findViewById(android.R.id.list), null, 2);
		Waits.until(webShows(openRow(offline, 2), "总结上半年工作"));
	}

	@Test
	public void webTilesLoadTheirAddressesAndWeixinShowsItsPicture() throws Exception {
		// Each entry holds a grid cell, the title that cell's screen should show, and the id of
		// its WebView.
		Object[][] tiles = { { 3, "官方微博", R.id.weibo_webview }, { 4, "微门户", R.id.wmh_webview },
				{ 5, "市民论坛", R.id.bbs_webview } };
		for (Object[] tile : tiles) {
			Activity page = fromGrid((Integer) tile[0]);
			assertEquals(tile[1], title(page));
			WebView web = (WebView) page.findViewById((Integer) tile[2]);
			// The page must load exactly the url extra that the grid put into its intent.
			assertEquals(page.getIntent().getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
			assertTrue(web.getSettings().getJavaScriptEnabled());
			page.findViewById(R.id.title_leftBtnBack).performClick();
			// The back button must finish the page.
			assertTrue(page.isFinishing());
		}
		// Cell 11 shows a static picture instead of a WebView.
		Activity weixin = fromGrid(11);
		assertEquals("官方微信", title(weixin));
		assertNotNull(((ImageView) weixin.findViewById(R.id.weixin_pic)).getDrawable());
	}
}
