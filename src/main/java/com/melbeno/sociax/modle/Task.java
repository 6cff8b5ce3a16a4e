/*
 * Reuses TaskCategory's parsing for a task's JSON, then moves the id read there into taskId and
 * overwrites tId with -1. checkValid is inherited and tests tId != 0, so every Task passes it
 * whatever its own id.
 */
package com.melbeno.sociax.modle;

import com.melbeno.sociax.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * A task of a category. Its own id is taskId; tId is -1 so the task list draws it as a task row.
 */
@SuppressWarnings("serial")
public class Task extends TaskCategory {
	private final int taskId;
	private final String taskTitle;
	private final String desc;
	private final int is_star;
	private int is_over;
	private final String deadline;
	private int position;

	public Task(JSONObject data) throws DataInvalidException {
		super(data);
		// Order matters here: taskId must copy tId before tId is set to -1, or the real id is
		// lost.
		taskId = tId;
		tId = -1;
		taskTitle = data.optString("title");
		desc = data.optString("desc");
		is_star = data.optInt("is_star");
		is_over = data.optInt("is_over");
		// An empty or missing deadline becomes null rather than an empty string.
		deadline = data.optString("deadline").length() > 0 ? data.optString("deadline") : null;
	}

	public int getTaskId() {
		return taskId;
	}

	public String getTaskTitle() {
		return taskTitle;
	}

	public String getDesc() {
		return desc;
	}

	public int getIs_star() {
		return is_star;
	}

	public int getIs_over() {
		return is_over;
	}

	public void setIs_over(int is_over) {
		this.is_over = is_over;
	}

	public String getOverdue() {
		return deadline;
	}

	public String getFormatDeadLine() {
		return "截止 " + deadline;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
