package com.ixlavik.gymboree.tertiary.model_component;

/**
 * 小红点提醒：提醒类型（AppInfo.rendotMap 的键）和未读数量
 */
public class ReddotReminder {
	private String type;
	private Integer count;

	public ReddotReminder(String type, Integer count) {
		this.type = type;
		this.count = count;
	}

	public String getType() {
		return type;
	}

	public Integer getCount() {
		return count;
	}
}
