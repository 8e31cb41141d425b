/*
 * Checks three helpers: the MD5 digest of ASCII and non-ASCII text, JsonUtil parsing a list
 * through a TypeToken and returning null for null input, and Tools.getShowTime choosing a shorter
 * or longer form by how far a timestamp lies from now.
 */
package com.welvatra.hx.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;
import com.welvatra.hx.meeting.bean.MeetingBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonHelpersTest {

	@Test
	public void md5IsLowerCaseHexOfTheUtf8Text() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", new MD5().getMD5ofStr("123456"));
		assertEquals("a7bac2239fcdcb3a067903d8077c4a07", new MD5().getMD5ofStr("中文"));
	}

	@Test
	public void jsonUtilParsesListAndNullGivesNull() {
		TypeToken<List<MeetingBean>> type = new TypeToken<List<MeetingBean>>() {
		};
		// The second element has no title, so a missing key must not fail the parse.
		List<MeetingBean> list = JsonUtil.fromJson("[{\"id\":\"7\",\"title\":\"周会\"},{\"id\":\"8\"}]", type);
		assertEquals(2, list.size());
		assertEquals("周会", list.get(0).getTitle());
		assertNull(JsonUtil.fromJson(null, type));
	}

	@Test
	public void showTimeShortensByDistanceFromToday() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 8);
		c.set(Calendar.MINUTE, 5);
		// Today at 08:05 shows only hours and minutes.
		assertEquals("08:05", Tools.getShowTime(f.format(c.getTime())));

		// Moving to day 1, or to day 2 when today is the 1st, always gives another day of the same
		// month, which shows only the two-digit day.
		c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
		assertEquals(String.format("%02d日", c.get(Calendar.DAY_OF_MONTH)), Tools.getShowTime(f.format(c.getTime())));

		// Switching to January, or to February when already in January, keeps the year but changes
		// the month and gives month and day; for example, day 1 of February gives 02月01日.
		c.set(Calendar.MONTH, c.get(Calendar.MONTH) == 0 ? 1 : 0);
		assertEquals(String.format("%02d月%02d日", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)),
				Tools.getShowTime(f.format(c.getTime())));

		// A date in another year gives the full date, and a string too short for the pattern comes
		// back unchanged.
		assertEquals("2009年03月04日", Tools.getShowTime("2009-03-04 10:11:12"));
		assertEquals("2009-03", Tools.getShowTime("2009-03"));
	}
}
