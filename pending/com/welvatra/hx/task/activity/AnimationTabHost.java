// placeholder until issue (not filed yet): task-gps-meeting
package com.welvatra.hx.task.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

public class AnimationTabHost extends TabHost {

	public AnimationTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOpenAnimation(boolean isOpenAnimation) {
	}

	public int getTabCount() {
		return 0;
	}
}
