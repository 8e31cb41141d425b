/*
 * ListView with pull-to-refresh and load-more. The constructor builds a header that negative top
 * padding hides, and a footer row that stays hidden until a load-more listener is set.
 * onTouchEvent feeds trackPull, which turns a downward drag into a header offset and a state. Only
 * changeState updates the arrow, the text and the padding. Releasing in RELEASE_TO_REFRESH calls
 * OnRefresh and holds REFRESHING until onRefreshComplete. loadMore runs from a footer click or
 * when scrolling stops at the end of the list.
 */
package com.welvatra.hx.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatra.xhzwt.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、加载更多的 ListView。第 0 行是刷新头（列表项的位置因此从 1 开始），最后一行是“加载更多”。
 * 在顶部下拉超过刷新头的高度后松开，调用 IOnRefreshListener.OnRefresh()，直到 onRefreshComplete()；
 * 点击或滚动到“加载更多”时调用 IOnLoadMoreListener.OnLoadMore()。
 */
public class RefreshListView extends ListView {
	public interface IOnRefreshListener {
		void OnRefresh();
	}

	public interface IOnLoadMoreListener {
		void OnLoadMore();
	}

	/** 手指移动距离与刷新头露出距离之比 */
	private static final int RATIO = 3;

	/**
	 * Header states: DONE is hidden, PULL_TO_REFRESH is partly pulled, RELEASE_TO_REFRESH is
	 * pulled past full height, and REFRESHING is held open while the listener works.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private View headView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	/**
	 * Natural height of the header. It is used both to hide the header and as the pull distance
	 * that arms a refresh.
	 */
	private int headHeight;
	private RotateAnimation upAnimation;
	private RotateAnimation downAnimation;

	protected View loadMoreView;
	protected TextView loadMoreTextView;
	protected View loadingLayout;

	private IOnRefreshListener refreshListener;
	private IOnLoadMoreListener loadMoreListener;

	private int state = DONE;
	/** 是否正在记录一次下拉 */
	private boolean recording;
	/**
	 * Y of the touch where recording began; the pull is measured from here.
	 */
	private int startY;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		headView = inflater.inflate(R.layout.head, this, false);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// The header has no parent yet, so it is measured unconstrained to learn its natural
		// height.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		// A top padding of minus its height pushes the header fully out of view.
		headView.setPadding(0, -headHeight, 0, 0);
		stampLastUpdated();
		// Added as not selectable, so the header does not react as a list item.
		addHeaderView(headView, null, false);

		View footView = inflater.inflate(R.layout.loadmore, this, false);
		loadMoreView = footView.findViewById(R.id.load_more_view);
		loadMoreTextView = (TextView) footView.findViewById(R.id.load_more_tv);
		loadingLayout = footView.findViewById(R.id.loading_layout);
		// Hidden until setOnLoadMoreListener gives a listener; loadMore also checks this
		// visibility.
		loadMoreView.setVisibility(View.GONE);
		loadMoreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(footView, null, false);

		// Both animations rotate about the arrow's centre and keep their end angle, so the arrow
		// stays flipped after the animation ends.
		upAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		upAnimation.setDuration(250);
		upAnimation.setFillAfter(true);
		downAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		downAnimation.setDuration(250);
		downAnimation.setFillAfter(true);

		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 列表滚到末尾、停下时能看到“加载更多”就加载（一屏放得下的列表靠点击）
				if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() > 0
						&& getLastVisiblePosition() == getCount() - 1) {
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
	}

	public void setOnRefreshListener(IOnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreListener(IOnLoadMoreListener listener) {
		loadMoreListener = listener;
		loadMoreView.setVisibility(listener == null ? View.GONE : View.VISIBLE);
	}

	/** 刷新结束：收起刷新头，记下更新时间 */
	public void onRefreshComplete() {
		stampLastUpdated();
		changeState(DONE);
	}

	/** 调用加载更多（由“加载更多”行触发） */
	protected void loadMore() {
		if (loadMoreListener != null && loadMoreView.getVisibility() == View.VISIBLE) {
			loadMoreListener.OnLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a refresh listener no pull is tracked, and touches behave as in a plain
		// ListView.
		if (refreshListener != null) {
			trackPull(event);
		}
		return super.onTouchEvent(event);
	}

	private void trackPull(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull can start only when the header row is the first visible position.
			if (getFirstVisiblePosition() == 0) {
				recording = true;
				startY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Also starts recording when the list reaches the top during a drag that began lower
			// down.
			if (!recording && getFirstVisiblePosition() == 0) {
				recording = true;
				startY = y;
			}
			// While a refresh runs, further drags do not move the header.
			if (!recording || state == REFRESHING) {
				break;
			}
			// Example with headHeight 60: a 150 px drag gives 50, so PULL_TO_REFRESH with top
			// padding -10. A 180 px drag gives 60 and RELEASE_TO_REFRESH. An upward drag gives 0
			// or less, so DONE.
			int pulled = (y - startY) / RATIO;
			if (pulled >= headHeight) {
				changeState(RELEASE_TO_REFRESH);
			} else if (pulled > 0) {
				changeState(PULL_TO_REFRESH);
			} else {
				changeState(DONE);
			}
			if (state != DONE) {
				// The padding keeps growing past full height, so the header follows the finger.
				headView.setPadding(0, pulled - headHeight, 0, 0);
				// Keeping the selection at row 0 pins the header at the top while it is being
				// pulled.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			recording = false;
			// Only a release past full height starts a refresh; the state stays REFRESHING until
			// onRefreshComplete.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				refreshListener.OnRefresh();
			} else if (state == PULL_TO_REFRESH) {
				changeState(DONE);
			}
			break;
		}
	}

	private void changeState(int newState) {
		// Repeated MOVE events in the same state return here, so animations are not restarted on
		// every event.
		if (newState == state) {
			return;
		}
		int oldState = state;
		state = newState;
		switch (newState) {
		case RELEASE_TO_REFRESH:
			showArrow();
			arrowImageView.startAnimation(upAnimation);
			tipsTextView.setText("松开刷新");
			break;
		case PULL_TO_REFRESH:
			showArrow();
			// The flip-back animation plays only when coming down from RELEASE_TO_REFRESH, not on
			// the first pull.
			if (oldState == RELEASE_TO_REFRESH) {
				arrowImageView.startAnimation(downAnimation);
			}
			tipsTextView.setText("下拉刷新");
			break;
		case REFRESHING:
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText("正在刷新...");
			// Zero padding shows the whole header for the duration of the refresh.
			headView.setPadding(0, 0, 0, 0);
			break;
		// DONE hides the header again and resets the arrow and the text.
		default:
			showArrow();
			tipsTextView.setText("下拉刷新");
			headView.setPadding(0, -headHeight, 0, 0);
			break;
		}
	}

	private void showArrow() {
		arrowImageView.clearAnimation();
		arrowImageView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	private void stampLastUpdated() {
		// Stamped at construction and at each refresh completion, in year-month-day hour:minute
		// form.
		lastUpdatedTextView.setText("最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}
}
