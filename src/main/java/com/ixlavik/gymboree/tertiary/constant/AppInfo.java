/*
 * Holds app-wide static settings: the red-dot switch, the server's reminder map, the debug flag
 * and the broadcast action strings that senders and receivers must match exactly.
 */
package com.ixlavik.gymboree.tertiary.constant;

import java.util.HashMap;

/**
 * Thinksns 应用上下文变量
 * 
 */
public class AppInfo {

	public static boolean IS_REMINDER = true;// 是否显示小红点
	/**
	 * Nothing here creates this map, so it stays null until other code assigns it.
	 */
	public static HashMap<String, Integer> rendotMap;// 服务器返回的提醒map
	public static final boolean IS_DEBUG = true;// 是否调试日志
	public static final String ACTION_NAME = "com.ixlavik.gymboree.tertiary.service.ReddotReminderService";// 小红点广播接收
	public static final String ACTION_UPDATE_START = "com.ixlavik.gymboree.tertiary.update.app";// 更新进度
	public static final String ACTION_MESSAGE = "com.ixlavik.gymboree.tertiary.service.MessageRemain";// 广播接收，设置消息内容
}
