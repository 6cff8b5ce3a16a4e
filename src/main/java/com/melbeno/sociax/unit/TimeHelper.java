package com.melbeno.sociax.unit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as people read them: 刚刚, 5分钟前, 3小时前, then the date.
 */
public class TimeHelper {

	/**
	 * A time given as unix seconds, or as a date text "yyyy-MM-dd HH:mm"; other text is returned
	 * as it is.
	 */
	public static String friendlyTime(String time) {
		if (time == null) {
			return "";
		}
		try {
			return friendly(Long.parseLong(time.trim()) * 1000);
		} catch (NumberFormatException e) {
			try {
				return friendly(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time).getTime());
			} catch (ParseException pe) {
				return time;
			}
		}
	}

	private static String friendly(long millis) {
		long ago = (System.currentTimeMillis() - millis) / 1000;
		if (ago < 60) {
			return "刚刚";
		}
		if (ago < 3600) {
			return ago / 60 + "分钟前";
		}
		if (ago < 86400) {
			return ago / 3600 + "小时前";
		}
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(millis);
		boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
		return new SimpleDateFormat(thisYear ? "MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
	}
}
