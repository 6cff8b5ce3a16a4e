/*
 * Turns a "yyyy-MM-dd HH:mm" timestamp into a relative Chinese label by comparing it with the
 * current time. It uses bands of seconds, minutes, hours, days up to ten, months, and a fixed
 * one-year label.
 */
package com.melbeno.sociax.unit;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimelUtil {
	public static String getInterval(String createtime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		ParsePosition pos = new ParsePosition(0);
		// With a ParsePosition, unparseable text makes parse return null rather than throw, so the
		// getTime call below then fails.
		Date d2 = sdf.parse(createtime, pos);
		long nh = 1000 * 60 * 60;
		long nm = 1000 * 60;
		long ns = 1000;
		// 获得两个时间的毫秒时间差异
		long diff = new Date().getTime() - d2.getTime();
		
		String timelStr = "";
		if (diff / ns < 10) {
			timelStr = "刚刚";
		} else if (diff / ns < 60) {
			int diffSec = (int) (diff / ns);
			timelStr = diffSec + "秒前";
		} else if (diff / nm < 60) {
			int diffMin = (int) (diff / nm);
			timelStr = diffMin + "分钟前";

		} else if (diff / nh < 24) {
			int diffHour = (int) (diff / nh);
			timelStr = diffHour + "小时前";

		} else if (diff / nh / 24 <= 10) {
			int diffDay = (int) (diff / nh / 24);
			timelStr = diffDay + "天前";

		} else if (diff / nh / 24 > 365) {
			timelStr = "1年前";

		} else {
			// Covers 11 to 365 days as days/30, with a floor of 1: 11 days gives max(1, 0) = 1,
			// and 45 days gives 1.
			int diffMonth = (int) Math.max(1, diff / nh / 24 / 30);
			timelStr = diffMonth + "月前";
		}
		
		return timelStr;
	}

}
