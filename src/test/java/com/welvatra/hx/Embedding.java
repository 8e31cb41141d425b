package com.welvatra.hx;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.util.ReflectionHelpers;

/**
 * Lets an ActivityGroup embed its pages with LocalActivityManager under Robolectric: Android 15's
 * ActivityThread.startActivityNow asks the SDK sandbox (through a system context Robolectric lacks)
 * whether the intent is a sandbox activity; with that flag off it launches the page as a device does.
 */
public class Embedding {
	public static void enable() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}
}
