/*
 * Defines the contact-list constants: the friend-type strings, result codes, follow-state codes
 * and the request code for loading contacts.
 */
package com.ixlavik.gymboree.tertiary.constant;

/**
 * 通讯录 常量
 */
public class ContactConstants {
	public final static String PUBLIC_FRIEND = "public";
	public final static String FRIEND = "";
	/**
	 * Some values repeat across groups (SUCCESS and ADD_FOLLOWED are both 0, ERROR and
	 * DEL_FOLLOWED are both 1), so only the context shows which one is meant.
	 */
	public final static int ERROR = 0x1;
	public final static int SUCCESS = 0;
	public final static int DEL_FOLLOWED = 1;// 已关注 添加成取消
	public final static int ADD_FOLLOWED = 0;
	public final static int GET_CONTACT = 0x24;// 获取通讯录
}
