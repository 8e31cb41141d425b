// placeholder until issue 5
package com.welvatra.hx.common;

import android.content.Context;

public class AuthorizeManager {
	public AuthorizeManager(Context context) {
	}

	public boolean isAuth() {
		return false;
	}
}
