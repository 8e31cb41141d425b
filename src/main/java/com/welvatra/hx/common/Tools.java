/*
 * Shortens a timestamp for list display by comparing its date fields with today's.
 */
package com.welvatra.hx.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Tools {
	/**
	 * 列表里显示的时间。time 为 "yyyy-MM-dd HH:mm..."：今天的显示 HH:mm，本月的显示"dd日"，
	 * 今年的显示"MM月dd日"，更早的显示"yyyy年MM月dd日"；格式不对的原样返回
	 */
	public static String getShowTime(String time) {
		// Needs at least "yyyy-MM-dd HH:mm" (16 chars); null or shorter text is returned
		// unchanged.
		if (time == null || time.length() < 16) {
			return time;
		}
		String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Substring 0–10 is the date, 0–7 the year and month, 0–4 the year, 8–10 the day and 11–16
		// the HH:mm. The checks run from narrowest to widest match.
		if (now.equals(time.substring(0, 10))) {
			return time.substring(11, 16);
		} else if (now.substring(0, 7).equals(time.substring(0, 7))) {
			return time.substring(8, 10) + "日";
		} else if (now.substring(0, 4).equals(time.substring(0, 4))) {
			return time.substring(5, 7) + "月" + time.substring(8, 10) + "日";
		}
		return time.substring(0, 4) + "年" + time.substring(5, 7) + "月" + time.substring(8, 10) + "日";
	}
}
