/*
 * A serializable ArrayList of SociaxItem. The type parameter T is not used by any method, so any
 * SociaxItem subtype can be added. The nested enums supply the DataType and Position constants.
 */
package com.melbeno.sociax.modle;

import java.io.Serializable;
import java.util.ArrayList;

/*****************************************************
 * 动态资源列表 *
 ****************************************************/
@SuppressWarnings("serial")
public class ListData<T extends SociaxItem> extends ArrayList<SociaxItem>
		implements Serializable {

	public ListData() {
		super();
	}

	public enum DataType {
		COMMENT, // 评论
		WEIBO, // 微博
		USER, // 用户
		RECEIVE, // 收件箱
		FOLLOW, // 关注
		SEARCH_USER, // 搜索 用户
		WEIBO_CIRCLE, // 微吧列表
		TOPIC
		// 搜索话题列表
	}

	public enum Position {
		BEGINING, END
	}

	private final long serialVersionUID = 12;
}
