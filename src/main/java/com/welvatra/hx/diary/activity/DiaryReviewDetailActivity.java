/*
 * Lists the reviews of one diary entry, received in the intent extras as the serializable
 * "reviewList", in a ListView that fills mainView; the title's back button closes the screen.
 */
package com.welvatra.hx.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.diary.adapter.DiaryReviewDetailListAdapter;
import com.welvatra.hx.diary.pojo.ReviewBean;
import com.welvatra.xhzwt.R;

import java.util.List;

/**
 * 日志点评详情页面
 * 
 */
public class DiaryReviewDetailActivity extends BaseActivity {
	private static final String TAG = "DiaryReviewDetailActivity";
	private ListView diaryReviewLv;
	private List<ReviewBean> list;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "in onCreate method");
		View.inflate(this, R.layout.diaryreviewdetail, null);
		//首先从前一个页面获得点评详情的信息
		intent = getIntent();
		// The intent must have extras, and "reviewList" must hold a List of ReviewBean; the cast
		// is unchecked, so any other element type fails only later, when the adapter reads it.
		list = (List<ReviewBean>) intent.getExtras()
				.getSerializable("reviewList");
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		//初始化ListView的样式
		diaryReviewLv = new ListView(this);
		// A cache colour hint of 0 is transparent, so the background stays visible while the list
		// scrolls.
		diaryReviewLv.setCacheColorHint(0);
		mainView.addView(diaryReviewLv, params);
		//为ListView设置adapter(DiaryReviewDetailListAdapter)，使加载的ListView显示在页面上
		diaryReviewLv.setAdapter(new DiaryReviewDetailListAdapter(this, list));
		setTitleText("日志评论详情");
		setTitleLeftButtonBack("", R.drawable.back_selector, new View.OnClickListener() {
			public void onClick(View v) {
				DiaryReviewDetailActivity.this.finish();
			}
		});

	}
}
