/*
 * Checks BaseActivity's title bar and its guide overlay through screens built by Robolectric.
 * SuggestionFeedbackActivity is used to check the title text, which title buttons are shown or
 * hidden, and a submit that fails. GuideScreen, set up the way the contact list is, is used to
 * check the one-time guide image. The guide flag lives in the activity's sp preferences, so a
 * guide shown in one screen is absent from the next screen built in the same test.
 */
package com.welvatra.hx.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatra.hx.Waits;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.feedback.SuggestionFeedbackActivity;
import com.welvatra.xhzwt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	@Test
	public void screenShowsItsTitleAndOnlyTheButtonsItSets() throws Exception {
		SuggestionFeedbackActivity activity = Robolectric.setupActivity(SuggestionFeedbackActivity.class);

		assertEquals("意见反馈", ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString());
		TextView right = (TextView) activity.findViewById(R.id.title_rightBtn);
		assertEquals(View.VISIBLE, right.getVisibility());
		assertEquals("提交", right.getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.title_leftBtn).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.title_rightBtn1).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.bottom_radio_group).getVisibility());
		assertNotNull(activity.findViewById(R.id.suggestion_edit));

		// Nothing listens on port 1 of the loopback address, so the submit fails; the toast
		// arrives asynchronously, hence the Waits.until.
		Constants.IP = "127.0.0.1:1";
		right.performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return "数据提交失败!".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// The back button is a separate view from title_leftBtn, which this screen keeps hidden.
		View back = activity.findViewById(R.id.title_leftBtnBack);
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		assertTrue(activity.isFinishing());
	}

	/** A screen that shows its guide the way the contact list does. */
	public static class GuideScreen extends BaseActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setTitleLeftButton("返回", R.drawable.title_leftbutton_selector, null);
			// The default of true means the guide shows until its key has been stored as false.
			if (sp.getBoolean("function_guide_contact", true)) {
				functionGuide("function_guide_contact", R.drawable.image_guide_contacts_view);
			}
		}
	}

	/**
	 * Assumes the guide is added as the last child of mainRLayout; returns null once that child is
	 * not an ImageView, for example after a tap has removed the guide.
	 */
	private static ImageView guideOf(BaseActivity activity) {
		ViewGroup root = (ViewGroup) activity.findViewById(R.id.mainRLayout);
		View last = root.getChildAt(root.getChildCount() - 1);
		return last instanceof ImageView ? (ImageView) last : null;
	}

	@Test
	public void guideShowsOnFirstUseOnlyAndClosesOnTap() {
		GuideScreen first = Robolectric.setupActivity(GuideScreen.class);
		ImageView guide = guideOf(first);
		assertNotNull(guide);
		// The image must come from the drawable passed to functionGuide.
		assertEquals(R.drawable.image_guide_contacts_view, Shadows.shadowOf(guide.getDrawable()).getCreatedFromResId());
		guide.performClick();
		assertNull(guideOf(first));

		// A second screen in the same test reads the stored flag and so shows no guide.
		assertNull(guideOf(Robolectric.setupActivity(GuideScreen.class)));
	}

	@Test
	public void titleButtonWithoutListenerClosesTheScreen() {
		GuideScreen activity = Robolectric.setupActivity(GuideScreen.class);
		// The left button was given a null listener, and clicking it still finishes the screen;
		// afterwards the guide flag reads false.
		activity.findViewById(R.id.title_leftBtn).performClick();
		assertTrue(activity.isFinishing());
		assertFalse(activity.sp.getBoolean("function_guide_contact", true));
	}
}
