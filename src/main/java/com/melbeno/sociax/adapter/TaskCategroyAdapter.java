/*
 * Shows a mixed list of task categories and tasks, and marks a task done or undone on the server
 * without blocking the list. getView chooses the row layout for each item: items whose gettId() is
 * negative are drawn as Task rows, and the rest as category rows. A tap on a task's done icon
 * posts DO_TASK or UN_DO_TASK to SendHandle, which runs on the inherited thread's looper, calls
 * the matching Api.Tasks method and passes the outcome to UIHandler. UIHandler then changes the
 * task's is_over flag, writes the task back at its stored position and redraws the list.
 */
package com.melbeno.sociax.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Task;
import com.melbeno.sociax.modle.TaskCategory;
import com.melbeno.sociax.modle.Weibo;

/**
 * 任务分类 自定义adapater 类
 * 
 * 
 */
public class TaskCategroyAdapter extends SociaxListAdapter {

	public TaskCategroyAdapter(AbscractActivity context,
			ListData<SociaxItem> list) {
		super(context, list);

		// Handler's no-argument constructor binds uiHandler to the looper of the thread that
		// builds the adapter, so its handleMessage runs there. sendHandle instead runs on the
		// inherited thread's looper, which is where the blocking API calls are made.
		uiHandler = new UIHandler();
		sendHandle = new SendHandle(thread.getLooper(), context);

	}

	/**
	 * Message codes shared by both handlers. SendHandle copies the incoming what onto its reply,
	 * so UIHandler switches on the same values.
	 */
	final int ADD_STAR = 3;
	final int UPDATA_TASK = 4;
	final int DEL_STAR = 5;
	final int DO_TASK = 6;
	final int UN_DO_TASK = 7;

	UIHandler uiHandler; // ui线程的handle
	private SendHandle sendHandle; // 有message 需要线程处理的handle
	public TaskCategory tCategoryById;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskCategory tCategory = (TaskCategory) getItem(position);
		TaskCateHolder cateHolder;

		// A negative id selects the task row, and that branch casts the same item to Task. Each
		// call inflates a fresh row and does not read convertView, so no holder is reused.
		if (tCategory.gettId() < 0) {
			convertView = inflater.inflate(R.layout.task_item, null);
			cateHolder = new TaskCateHolder();
			cateHolder.reLayout = (RelativeLayout) convertView
					.findViewById(R.id.task_item_layout);
			cateHolder.taskTitle = (TextView) convertView.findViewById(R.id.task_title_text);
			cateHolder.isDo = (ImageView) convertView.findViewById(R.id.img_task_is_do);
			cateHolder.isStar = (ImageView) convertView.findViewById(R.id.img_task_is_star);
			cateHolder.taskHasDesc = (TextView) convertView.findViewById(R.id.img_task_has_desc);
			cateHolder.overDate = (TextView) convertView.findViewById(R.id.task_time_text);
			convertView.setTag(cateHolder);
			cateHolder.position = position;

			final Task task = (Task) getItem(position);
			// The row index is stored on the task so that UIHandler can write the updated task
			// back into list at the same slot after the server replies.
			task.setPosition(position);
			cateHolder.taskTitle.setText(task.getTaskTitle());

			

			// The description marker appears only when the description is non-null and non-empty.
			if (task.getDesc() != null && task.getDesc().length() > 0) {
				cateHolder.taskHasDesc.setVisibility(View.VISIBLE);
			} else {
				cateHolder.taskHasDesc.setVisibility(View.GONE);
			}
			if (task.getIs_star() > 0) {
				cateHolder.isStar.setImageResource(R.drawable.add_star);
			} else {
				cateHolder.isStar.setImageResource(R.drawable.un_star);
			}

			// An is_over value above zero means done, and the title gets strike-through plus
			// anti-aliasing. setFlags replaces all paint flags, so the undone branch passes
			// anti-aliasing alone.
			if (task.getIs_over() > 0) {
				cateHolder.isDo.setImageResource(R.drawable.do_task);
				cateHolder.taskTitle.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				cateHolder.reLayout
						.setBackgroundResource(R.drawable.done_task_item_bg);
			} else {
				cateHolder.isDo.setImageResource(R.drawable.btn_task_un_do);
				cateHolder.taskTitle.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
				cateHolder.reLayout
						.setBackgroundResource(R.drawable.task_item_bg);
			}
			// The deadline text is shown only when the task has an overdue value;
			// getFormatDeadLine supplies the string that is displayed.
			if (task.getOverdue() != null) {
				cateHolder.overDate.setText(task.getFormatDeadLine());
				cateHolder.overDate.setVisibility(View.VISIBLE);
			} else {
				cateHolder.overDate.setVisibility(View.GONE);
			}

			
			cateHolder.isDo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An is_over of 0 requests DO_TASK, and any other value requests UN_DO_TASK.
					// The task itself travels in msg.obj, so the worker thread and later UIHandler
					// act on this same object.
					if (task.getIs_over() == 0) {
						Message msg = sendHandle.obtainMessage();
						msg.what = DO_TASK;
						msg.obj = task;
						sendHandle.sendMessage(msg);

					} else {
						Message msg = sendHandle.obtainMessage();
						msg.what = UN_DO_TASK;
						msg.obj = task;
						sendHandle.sendMessage(msg);
					}
				}
			});

		} else {
			convertView = inflater.inflate(R.layout.tast_cate_item, null);
			cateHolder = new TaskCateHolder();
			cateHolder.taskCateName = (TextView) convertView
					.findViewById(R.id.task_cate_text);
			cateHolder.share = (ImageView) convertView
					.findViewById(R.id.image_share);
			cateHolder.count = (TextView) convertView
					.findViewById(R.id.image_count);

			convertView.setTag(cateHolder);

			cateHolder.taskCateName.setText(tCategory.getName());
			// The share icon is task_share when the category is shared, else my_share when
			// isSetShare is true, else it is hidden. isShare wins when both are true.
			if (tCategory.isShare()) {
				cateHolder.share.setBackgroundResource(R.drawable.task_share);
				cateHolder.share.setVisibility(View.VISIBLE);
			} else if (tCategory.isSetShare()) {
				cateHolder.share.setBackgroundResource(R.drawable.my_share);
				cateHolder.share.setVisibility(View.VISIBLE);
			} else {
				cateHolder.share.setVisibility(View.GONE);
			}

			cateHolder.count.setText(tCategory.getCount());
		}

		return convertView;
	}

	class TaskCateHolder {
		TextView taskCateName;
		ImageView share;
		TextView count;
		RelativeLayout reLayout;
		int position;

		TextView taskTitle;
		ImageView isDo;
		ImageView isStar;
		TextView taskHasDesc;
		TextView overDate;
	}

	/**
	 * 本类需要的UI更新 handle
	 * 
	 * 
	 */
	class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// As set by SendHandle, arg1 is 1 on success and 0 on failure, with obj holding the
			// Task on success and a message string on failure. Each of the four handled codes
			// clears showFlag, so the toast below fires only for a what value outside them.
			super.handleMessage(msg);
			String info = "操作失败";
			boolean showFlag = true;
			switch (msg.what) {
			case ADD_STAR:
				showFlag = false;
				if (msg.arg1 == 1) {
					info = "添加成功";
					// A star change refreshes the whole list through doUpdataList rather than
					// patching one row.
					doUpdataList();
				} else if (msg.arg1 == 0) {
					info = msg.obj.toString();
				}
				break;
			case DEL_STAR:
				showFlag = false;
				if (msg.arg1 == 1) {
					info = "添加成功";
					doUpdataList();
				} else if (msg.arg1 == 0) {
					info = msg.obj.toString();
				}
				break;
			case DO_TASK:
				showFlag = false;
				if (msg.arg1 == 1) {
					// On success the task is marked done locally, the entry at the position
					// recorded in getView is replaced, and the list is redrawn. The failure branch
					// only stores the error text.
					Task task = (Task) msg.obj;
					info = "添加成功";
					task.setIs_over(1);
					list.set(task.getPosition(), task);
					notifyDataSetChanged();
					Log.d("Sociax", "main cate adapter "+ task.getPosition());

				} else if (msg.arg1 == 0) {
					info = msg.obj.toString();
				}
				break;

			case UN_DO_TASK:
				showFlag = false;
				if (msg.arg1 == 1) {
					Task task = (Task) msg.obj;
					info = "添加成功";
					task.setIs_over(0);
					list.set(task.getPosition(), task);
					notifyDataSetChanged();
					Log.d("Sociax", "main cate adapter "+ task.getPosition());

				} else if (msg.arg1 == 0) {
					info = msg.obj.toString();
				}
				break;

			}

			if (showFlag) {
				Toast.makeText(context, info, Toast.LENGTH_SHORT).show();

			}

		}
	}

	class SendHandle extends Handler {
		public Context context;

		public SendHandle(Looper looper, Context context) {
			super(looper);
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The reply message is taken from uiHandler so the result is handled on that handler's
			// looper. The cast assumes that every request carries a Task in obj.
			Message uiMsg = uiHandler.obtainMessage();
			final Task task = (Task) msg.obj;

			// Each case calls one Api.Tasks method. A true result gives arg1 1 with the task, a
			// false result gives arg1 0 with a fixed failure text, and an ApiException gives arg1
			// 0 with its message. The reply is sent after the switch in every case, so an
			// unhandled code is still answered with what 0, which UIHandler shows as the generic
			// failure toast.
			switch (msg.what) {

			case ADD_STAR:
				uiMsg.what = ADD_STAR;
				try {
					if (getApiTasks().starTask(task)) {
						uiMsg.arg1 = 1;
						uiMsg.obj = task;
					} else {
						uiMsg.arg1 = 0;
						uiMsg.obj = "操作失败";
					}

				} catch (ApiException e) {
					uiMsg.arg1 = 0;
					uiMsg.obj = e.getMessage();
					e.printStackTrace();

				}

				break;
			case DEL_STAR:
				uiMsg.what = DEL_STAR;
				try {
					if (getApiTasks().unStarTask(task)) {
						uiMsg.arg1 = 1;
						uiMsg.obj = task;
					} else {
						uiMsg.arg1 = 0;
						uiMsg.obj = "操作失败";
					}

				} catch (ApiException e) {
					uiMsg.arg1 = 0;
					uiMsg.obj = e.getMessage();
					e.printStackTrace();

				}
				break;
			case DO_TASK:
				uiMsg.what = DO_TASK;
				try {
					if (getApiTasks().doTask(task)) {
						uiMsg.arg1 = 1;
						uiMsg.obj = task;
					} else {
						uiMsg.arg1 = 0;
						uiMsg.obj = "操作失败";
					}

				} catch (ApiException e) {
					uiMsg.arg1 = 0;
					uiMsg.obj = e.getMessage();
					e.printStackTrace();

				}

				break;
			case UN_DO_TASK:
				uiMsg.what = UN_DO_TASK;
				try {
					if (getApiTasks().unDoTask(task)) {
						uiMsg.arg1 = 1;
						uiMsg.obj = task;
					} else {
						uiMsg.arg1 = 0;
						uiMsg.obj = "操作失败";
					}

				} catch (ApiException e) {
					uiMsg.arg1 = 0;
					uiMsg.obj = e.getMessage();
					e.printStackTrace();

				}

				break;

			}

			uiHandler.sendMessage(uiMsg);

		}

	}

	/**
	 * Header and footer refreshes return null, so they yield no data from this adapter.
	 */
	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return null;
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return null;
	};

	@Override
	public ListData<SociaxItem> refreshNew(int count)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// With a count argument the adapter loads the category list; the count is not passed on.
		return getApiTasks().getTaskCategoryList();
	}

	@Override
	public ListData<SociaxItem> refreshNew(SociaxItem obj)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// With an item argument the adapter loads the tasks of that category, so obj must be a
		// TaskCategory.
		return getApiTasks().getTaskByType((TaskCategory) obj);
	};

	

	/**
	 * Reaches the task API through the application object held by the inherited thread.
	 */
	private Api.Tasks getApiTasks() {
		Thinksns app = thread.getApp();
		return app.getTasksApi();
	}

	@Override
	public ListData<Weibo> refreshNewWeibo(int count) throws VerifyErrorException,
			ApiException, ListAreEmptyException, DataInvalidException {
		return null;
	}
}
