// placeholder until issue 3
package com.welvatra.hx.common;

public class Tools {
	public static String getShowTime(String time) {
		return null;
	}
}
