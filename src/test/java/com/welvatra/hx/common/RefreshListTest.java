/*
 * Shows two pull-to-refresh list views in a plain activity with a three-item adapter and drives
 * them with synthetic touch drags and footer clicks. The first test checks the header's hidden
 * padding, the drag length that starts a refresh, the tips text and padding around
 * onRefreshComplete, and that a footer click calls the load-more listener. The second checks that
 * the paged variant ignores clicks while a load runs, stops loading after onLoadMoreComplete(true)
 * and loads again after a refresh.
 */
package com.welvatra.hx.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatra.xhzwt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshListTest {

	private <T extends ListView> T show(T list) {
		// A fresh activity for each call gives the list a window, so it lays out and receives
		// touches.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		activity.setContentView(list);
		// Idling the main looper runs the pending layout before the test reads padding or views.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	private void drag(ListView list, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		// One down, two moves through the midpoint, then an up, all at x 50; the looper idle at
		// the end runs any header updates the list posted.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullPastHeaderRefreshesUntilCompleteAndFooterLoadsMore() {
		final int[] calls = new int[2];
		// The view is built with an unstarted activity as its context and no attributes, then
		// shown in another activity by show.
		RefreshListView list = show(new RefreshListView(Robolectric.buildActivity(Activity.class).get(), null));
		list.setOnRefreshListener(new RefreshListView.IOnRefreshListener() {
			public void OnRefresh() {
				calls[0]++;
			}
		});
		list.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {
			public void OnLoadMore() {
				calls[1]++;
			}
		});
		TextView tips = (TextView) list.findViewById(R.id.head_tipsTextView);
		View head = (View) list.findViewById(R.id.head_contentLayout).getParent();
		// The header starts hidden above the list by a negative top padding; any reset must
		// restore this value.
		int hidden = head.getPaddingTop();
		assertTrue(hidden < 0);
		// the items start at position 1, after the header row
		assertEquals("a", list.getItemAtPosition(1));

		drag(list, 20, 40); // too short: springs back
		assertEquals(0, calls[0]);
		assertEquals(hidden, head.getPaddingTop());

		// The drag spans three times the hidden height plus 60 pixels; for example, a padding of
		// -50 gives a drag from 20 to 230, which passes the point a 20-pixel drag did not reach.
		drag(list, 20, 20 + 3 * -hidden + 60);
		assertEquals(1, calls[0]);
		assertEquals("正在刷新...", tips.getText().toString());
		// While refreshing, the header sits fully shown at padding 0.
		assertEquals(0, head.getPaddingTop());

		list.onRefreshComplete();
		assertEquals("下拉刷新", tips.getText().toString());
		assertEquals(hidden, head.getPaddingTop());

		// Clicking the footer calls the load-more listener directly, without any drag.
		list.findViewById(R.id.load_more_view).performClick();
		assertEquals(1, calls[1]);
	}

	@Test
	public void pagedListLoadsOnceAtATimeAndStopsWhenNoMore() {
		final int[] loads = new int[1];
		final RefreshListViewTest list = show(new RefreshListViewTest(Robolectric.buildActivity(Activity.class).get(), null));
		list.setOnLoadMoreListener(new RefreshListViewTest.IOnLoadMoreListener() {
			public void OnLoadMore() {
				loads[0]++;
			}
		});
		View footer = list.findViewById(R.id.load_more_view);

		footer.performClick();
		// The second click comes while the first load is still running and must not call the
		// listener again.
		footer.performClick(); // still loading
		assertEquals(1, loads[0]);
		assertEquals(View.VISIBLE, list.findViewById(R.id.loading_layout).getVisibility());

		// false means more pages remain, so the next click loads again.
		list.onLoadMoreComplete(false);
		footer.performClick();
		assertEquals(2, loads[0]);

		// true means no more pages, so clicks are ignored and the loading layout is gone.
		list.onLoadMoreComplete(true);
		footer.performClick();
		assertEquals(2, loads[0]);
		assertEquals(View.GONE, list.findViewById(R.id.loading_layout).getVisibility());

		// a refresh starts the pages again
		list.onRefreshComplete();
		footer.performClick();
		assertEquals(3, loads[0]);
	}
}
