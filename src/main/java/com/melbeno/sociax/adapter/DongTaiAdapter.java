/*
 * Shows system notices as list rows and lets the user accept or dismiss follow and addqin
 * validation requests with the row buttons. getView fills each row from a DongTaiItem and wires
 * the plus and minus buttons. Each button starts a worker thread that calls the server and posts
 * the outcome to the UITask handler as a Message: what names the action (1 follow, 3 addqin, 2
 * delete), arg1 the outcome (1 success, 2 failure) and arg2 the notice id. A successful accept
 * makes the handler delete the same notice, and a successful delete removes that notice's row and
 * redraws the list.
 */
package com.melbeno.sociax.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.SociaxUIUtils;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.DongTaiItem;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;
import com.melbeno.sociax.unit.TimeHelper;

@SuppressLint("HandlerLeak")
public class DongTaiAdapter extends SociaxListAdapter {

	/**
	 * Used to inflate rows and show toasts; it is the same activity the superclass receives.
	 */
	private Context mContext;
	/**
	 * Created in the constructor, so this Handler binds to the Looper of the thread that builds
	 * the adapter, and every worker reply is handled on that thread.
	 */
	private UITask task;
	/**
	 * Row index of the last plus click; the handler passes it along with the follow-up delete.
	 */
	public int position;


	public DongTaiAdapter(AbscractActivity context, ListData<SociaxItem> list,
			int pageType) {
		super(context, list);
		this.mContext = context;
		task = new UITask();
	}

	/**
	 * Stored in the row's tag so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		TextView username;
		TextView time;
		TextView content;
		Button btnPlus;
		Button btnMinus;
		
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		// Only a new row is inflated; a recycled convertView reuses the holder kept in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.dong_tai_item, null);
			viewHolder.username = (TextView) convertView
					.findViewById(R.id.user_name);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.message_ctime);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.message_content);
			viewHolder.btnPlus = (Button) convertView
					.findViewById(R.id.btn_plus);
			viewHolder.btnMinus = (Button) convertView
					.findViewById(R.id.btn_minus);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

			
		final DongTaiItem gItem = (DongTaiItem) getItem(position);
		String content = gItem.getContent();
		
		

		// Only one of the two action words is stripped: if the text holds 同意, every 同意 is removed
		// and any 去看看 is kept.
		if (content.contains("同意")) {
			content = content.replace("同意", "");
		}else if(content.contains("去看看")){
			content = content.replace("去看看", "");
		}
		// Validation notices show the plus and minus buttons only while pending. For example,
		// qinStatus 0 shows both buttons, and qinStatus 1 hides them and appends ,已经处理.
		if("addqin_validate".equals((gItem.getNode()))){   
			if(gItem.getQinStatus()==1 ){
				viewHolder.btnPlus.setVisibility(View.GONE);
				viewHolder.btnMinus.setVisibility(View.GONE);
				viewHolder.content.setText(SociaxUIUtils.delPublicStr(SociaxUIUtils.filterHtml(gItem.getUname())+SociaxUIUtils.replaceBlank(SociaxUIUtils.filterHtml(content)))+",已经处理");
			}else if(gItem.getQinStatus()==0){
				viewHolder.btnPlus.setVisibility(View.VISIBLE);
				viewHolder.btnMinus.setVisibility(View.VISIBLE);
				viewHolder.content.setText(SociaxUIUtils.delPublicStr(SociaxUIUtils.filterHtml(gItem.getUname())+SociaxUIUtils.replaceBlank(SociaxUIUtils.filterHtml(content))));
				// A new listener is set on each bind so that a recycled button acts on this row's
				// item.
				viewHolder.btnPlus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doQinValidate(gItem);
						// The row index is saved for the Handler. A second click before the reply
						// overwrites it, but the row is removed by notice id, not by this index.
						setPosition(position);
					}
				});
			}	
		}else if("follow_validate".equals((gItem.getNode()))){
			// Follow requests use the same scheme: follow 0 is pending with buttons, 1 is handled.
			if(gItem.getFollow()== 0 ){
				viewHolder.btnPlus.setVisibility(View.VISIBLE);
				viewHolder.btnMinus.setVisibility(View.VISIBLE);
				viewHolder.content.setText(SociaxUIUtils.delPublicStr(SociaxUIUtils.filterHtml(gItem.getUname())+SociaxUIUtils.replaceBlank(SociaxUIUtils.filterHtml(content))));
				viewHolder.btnPlus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doValidate(gItem);
						setPosition(position);
					}
				});
			}else if(gItem.getFollow()==1){
				viewHolder.btnPlus.setVisibility(View.GONE);
				viewHolder.btnMinus.setVisibility(View.GONE);
				viewHolder.content.setText(SociaxUIUtils.delPublicStr(SociaxUIUtils.filterHtml(gItem.getUname())+SociaxUIUtils.replaceBlank(SociaxUIUtils.filterHtml(content)))+",已经处理");
				
			}	
		}else{
			// Any other notice has no buttons, and its text is shown without the user name in
			// front.
			viewHolder.btnPlus.setVisibility(View.GONE);
			viewHolder.btnMinus.setVisibility(View.GONE);
			viewHolder.content.setText(SociaxUIUtils.delPublicStr(SociaxUIUtils.replaceBlank(SociaxUIUtils.filterHtml(content))));
		}
		
		// Set on every row, even where the minus button is hidden, so it always deletes this row's
		// notice by id.
		viewHolder.btnMinus.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				doUnValidate(gItem.getId(), position);
			}
		});
		viewHolder.username.setText(gItem.getName());
		viewHolder.time.setText(TimeHelper.friendlyTime(gItem.getCtime()));
		return convertView;
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// Loads the first page of notices; refreshNew makes the same call.
		return thread.getApp().getApiNotifytion().getSystemNotify(1);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// Loads the notices that follow the given item, which must be a DongTaiItem because its id
		// is read.
		return thread.getApp().getApiNotifytion().getSystemNotify(0, ((DongTaiItem) obj).getId());
	}

	@Override
	public ListData<SociaxItem> refreshNew(int netIndex) throws VerifyErrorException,
			ApiException, ListAreEmptyException, DataInvalidException {
		return thread.getApp().getApiNotifytion().getSystemNotify(1);
	}

	/**
	 * Calls followValidate with the item's fid off the UI thread and posts what 1. arg2 is set
	 * before the call, so the handler has the notice id even on failure.
	 */
	private void doValidate(final DongTaiItem gItem) {
		new Thread(new Runnable() {
			public void run() {
				Message msg = task.obtainMessage();
				try {
					msg.what = 1;
					msg.arg2 = gItem.getId();
					msg.obj = thread.getApp().getMessages().followValidate(gItem.getFid());
					msg.arg1 = 1; // 成功
				} catch (ApiException e) {
					e.printStackTrace();
					msg.arg1 = 2; // 失败
					
				}
				msg.sendToTarget();
			}
		}).start();
	}	
	/**
	 * Works like doValidate, but calls qinValidate and posts what 3.
	 */
	private void doQinValidate(final DongTaiItem gItem) {
		new Thread(new Runnable() {
			public void run() {
				Message msg = task.obtainMessage();
				try {
					msg.what = 3;
					msg.arg2 = gItem.getId();
					msg.obj = thread.getApp().getMessages().qinValidate(gItem.getFid());
					msg.arg1 = 1; // 成功
				} catch (ApiException e) {
					e.printStackTrace();
					msg.arg1 = 2; // 失败
					
				}
				msg.sendToTarget();
			}
		}).start();
	}
	
	/**
	 * Deletes the notice on the server. arg2 carries the notice id and is set only on success.
	 */
	private void doUnValidate(final int id, final int position) {
		new Thread(new Runnable() {
			public void run() {
				// Taking the Message from task makes sendToTarget deliver it to UITask.
				Message msg = task.obtainMessage();
				try {
					msg.what = 2;
					msg.obj = thread.getApp().getMessages().delNotify(id);
					msg.arg1 = 1; // 成功
					msg.arg2 = id;
				} catch (ApiException e) {
					e.printStackTrace();
					msg.arg1 = 2; // 失败
					
				}
				msg.sendToTarget();
			}
		}).start();
	}
	
	

	class UITask extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cases 1 and 3 differ only in where they come from: on success, both start a delete
			// of the accepted notice, so the row leaves the list once that delete succeeds.
			switch (msg.what) {
			case 1:
				if (msg.arg1 == 1) {
					System.err.println(msg.obj.toString());
					Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
					doUnValidate(msg.arg2, getPosition());
				} else if (msg.arg1 == 2) {
					Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				if (msg.arg1 == 1) {
					System.err.println(msg.obj.toString());
					Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
					doUnValidate(msg.arg2, getPosition());
				} else if (msg.arg1 == 2) {
					Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
				}
				break;
			// A failed delete (arg1 2) changes nothing and shows no toast.
			case 2:
				if (msg.arg1 == 1) {
					System.err.println(msg.obj.toString());
					// deleteItem removes by index, so the index is looked up by notice id when the
					// reply arrives.
					int index = indexOfId(msg.arg2);
					if (index >= 0) {
						deleteItem(index);
					}
					// Runs even when the id is no longer in the list, for example after a refresh
					// replaced the rows.
					notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Removes by list index; callers must pass a valid index, as the handler does after indexOfId.
	 */
	@Override
	public void deleteItem(int position) {
		list.remove(position);
	}
	/**
	 * Scans the list for the first DongTaiItem with this notice id and returns -1 when there is
	 * none, so a row that is already gone is never removed a second time.
	 */
	private int indexOfId(int id) {
		for (int i = 0; i < list.size(); i++) {
			SociaxItem item = list.get(i);
			if (item instanceof DongTaiItem && ((DongTaiItem) item).getId() == id) {
				return i;
			}
		}
		return -1;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/*
	 * 重刷微博
	 */
	@Override
	public ListData<Weibo> refreshNewWeibo(int index)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// Returns null; this adapter has no Weibo list to load.
		return null;
	}

}
