/*
 * Keeps the authorization grant in the private preferences file "authorize_info"; the app counts
 * as authorized when a non-empty grant is stored.
 */
package com.welvatra.hx.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 产品授权：只有授权服务下发并保存的授权才算已授权
 */
public class AuthorizeManager {
	private final SharedPreferences sp;

	public AuthorizeManager(Context context) {
		sp = context.getSharedPreferences("authorize_info", Context.MODE_PRIVATE);
	}

	public boolean isAuth() {
		return sp.getString("grant", "").length() > 0;
	}

	/** 保存授权服务下发的授权 */
	void saveGrant(String grant) {
		// commit writes synchronously, so the grant is stored before AsyncAuthorizeTask sends 150.
		// The method is package-private, so code outside this package can't set a grant.
		sp.edit().putString("grant", grant).commit();
	}
}
