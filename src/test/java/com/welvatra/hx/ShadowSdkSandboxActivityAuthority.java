package com.welvatra.hx;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test environment only: Robolectric's package manager lacks getSdkSandboxPackageName, which Android 15 asks for
 * when an ActivityGroup (LocalActivityManager) starts a child activity. No app intent is an SDK-sandbox one.
 */
@Implements(SdkSandboxActivityAuthority.class)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
