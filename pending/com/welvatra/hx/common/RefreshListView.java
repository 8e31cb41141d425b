// placeholder until issue 3
package com.welvatra.hx.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class RefreshListView extends ListView {
	public interface IOnRefreshListener {
		void OnRefresh();
	}

	public interface IOnLoadMoreListener {
		void OnLoadMore();
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(IOnRefreshListener listener) {
	}

	public void setOnLoadMoreListener(IOnLoadMoreListener listener) {
	}

	public void onRefreshComplete() {
	}
}
