package com.welvatra.hx.task.activity;

import android.app.Activity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test environment only: Robolectric's own TabHost stand-in keeps the tab specs but never shows their content, and
 * its Activity stand-in answers getParent() with null for an activity an ActivityGroup embeds. With these the
 * framework's TabHost and TabSpec run (each tab starts its activity through the LocalActivityManager) and an
 * embedded activity sees its group.
 */
public class TabShadows {

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(Activity.class)
	public static class Parent extends ShadowActivity {
		@RealObject
		private Activity activity;

		@Implementation
		protected Activity getParent() {
			return ReflectionHelpers.getField(activity, "mParent");
		}
	}
}
