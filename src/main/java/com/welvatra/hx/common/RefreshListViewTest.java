/*
 * Adds paging guards to RefreshListView. loadMore runs only when no load is pending and more data
 * may exist, and it swaps the footer text for a loading view. onLoadMoreComplete clears the
 * pending flag and sets the footer text. A finished refresh resets noMore.
 */
package com.welvatra.hx.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分页加载的 RefreshListView：加载更多时显示“正在加载...”，等 onLoadMoreComplete 后才能再加载；
 * onLoadMoreComplete(true) 表示没有更多了，此后不再加载，直到下一次刷新完成。
 */
public class RefreshListViewTest extends RefreshListView {
	private boolean loading;
	private boolean noMore;

	public RefreshListViewTest(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void loadMore() {
		// Drops repeated triggers from clicks and scrolling while a page is still loading or after
		// the last page.
		if (loading || noMore || loadMoreView.getVisibility() != View.VISIBLE) {
			return;
		}
		loading = true;
		loadMoreTextView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		// The parent checks the listener and the footer visibility again before calling
		// OnLoadMore.
		super.loadMore();
	}

	/** 加载结束；noMore 为 true 时不再加载 */
	public void onLoadMoreComplete(boolean noMore) {
		loading = false;
		this.noMore = noMore;
		loadingLayout.setVisibility(View.GONE);
		loadMoreTextView.setVisibility(View.VISIBLE);
		loadMoreTextView.setText(noMore ? "没有更多了" : "加载更多");
	}

	@Override
	public void onRefreshComplete() {
		super.onRefreshComplete();
		// After a refresh the data starts over, so paging is turned back on.
		if (noMore) {
			onLoadMoreComplete(false);
		}
	}
}
