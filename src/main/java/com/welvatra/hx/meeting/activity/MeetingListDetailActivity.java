/*
 * Shows the detail screen for one meeting. It takes the MeetingBean passed in the launching
 * Intent, inflates the detail layout into the inherited mainView, and fills the title,
 * received-time and content text views from the bean's getters. The title bar's left button closes
 * the screen with finish().
 */
package com.welvatra.hx.meeting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvatra.hx.common.MOAOnClickListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.meeting.bean.MeetingBean;
import com.welvatra.xhzwt.R;

public class MeetingListDetailActivity extends BaseActivity {

    private static final String TAG = "MeetingListDetailActivity";
    private Intent intent;
    private MeetingBean bean;

    private TextView titleTv, timeTv,meetcontent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "in onCreate method");
        initView();
    }

    private void initView() {
        intent = getIntent();
        // The launching Intent must carry a MeetingBean under "bean". The getters below are called
        // on it with no null check.
        bean = (MeetingBean) intent.getSerializableExtra("bean");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        View contentView = getLayoutInflater().inflate(R.layout.activity_meeting_detail, null);
        // The content view is added before the findViewById calls below, so those lookups can find
        // the inflated text views.
        mainView.addView(contentView, params);

        this.setTitleLeftButtonBack("", R.drawable.back_selector, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // The title bar text is set after the back button is configured. Both calls go through
        // BaseActivity helpers.
        this.setTitleText("详情");
        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText(bean.getTitle());
        timeTv = (TextView) findViewById(R.id.timeTv);
        // The received time is shown exactly as the bean holds it; no date formatting is done
        // here.
        timeTv.setText(bean.getReceivedTime());

        meetcontent = (TextView) findViewById(R.id.meetcontent);
        meetcontent.setText(bean.getContent());
        Log.d(TAG, bean.getContent());
    }

    MOAOnClickListener requestClickListener = new MOAOnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            default:
                break;
            }

        }
    };
}
