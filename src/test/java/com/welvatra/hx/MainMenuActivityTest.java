/*
 * Checks how MainMenuActivity starts up: it either opens the startup screen or asks to uninstall
 * an older package. Each test builds the activity with Robolectric and reads the intents it
 * started, in order, from the shadow. The "isCheck" flag in the basic_info preferences decides
 * whether the old-package check runs at all.
 */
package com.welvatra.hx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.welvatra.hx.login.activity.StartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	private Context context() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void firstStartWithoutOldAppStoresCheckAndOpensStartup() {
		MainMenuActivity activity = Robolectric.setupActivity(MainMenuActivity.class);
		ShadowActivity shadow = shadowOf(activity);

		// The default of true would come back if nothing had been written, so false shows that the
		// activity stored the flag.
		assertFalse(context().getSharedPreferences("basic_info", 0).getBoolean("isCheck", true));
		assertEquals(StartupActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void oldAppInstalledAsksToUninstallIt() {
		// Registers the old package with the shadow package manager so that the activity finds it
		// installed.
		PackageInfo old = new PackageInfo();
		old.packageName = "com.royasoft.bluejet";
		old.applicationInfo = new ApplicationInfo();
		old.applicationInfo.packageName = old.packageName;
		shadowOf(context().getPackageManager()).installPackage(old);

		ShadowActivity shadow = shadowOf(Robolectric.setupActivity(MainMenuActivity.class));

		// The uninstall request must be the first and only start; the startup screen is not opened
		// in this case.
		Intent uninstall = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.royasoft.bluejet", uninstall.getDataString());
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void laterStartGoesStraightToStartup() {
		// With isCheck already false, the installed old package is ignored.
		context().getSharedPreferences("basic_info", 0).edit().putBoolean("isCheck", false).commit();
		PackageInfo old = new PackageInfo();
		old.packageName = "com.royasoft.bluejet";
		old.applicationInfo = new ApplicationInfo();
		old.applicationInfo.packageName = old.packageName;
		shadowOf(context().getPackageManager()).installPackage(old);

		ShadowActivity shadow = shadowOf(Robolectric.setupActivity(MainMenuActivity.class));

		assertEquals(StartupActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertNull(shadow.getNextStartedActivity());
	}
}
