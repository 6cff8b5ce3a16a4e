/*
 * Shows an event's vote options with their vote counts and progress bars, and submits the options
 * the user checks. onCreate reads the ActionClass from the intent and builds one row and one
 * CheckBox per VotePos, keeping listCheckBox, listOpts and listVotePos in the same order. The vote
 * button joins the checked rows into comma-separated ids and names, checks them against the limit
 * and sends them on a background thread. ResultHandler then reports the outcome on the UI thread
 * and finishes with result -1 on success.
 */
package com.melbeno.sociax.android.weibo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.api.ApiStatuses;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.modle.ActionClass;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动投票
 *
 */

public class EventVoteActivity extends AbscractActivity{
	private TextView tvTitle,tvNum,tvName;
	private LinearLayout llItem;
	private Button rightBte;
	private ActionClass action;
	
	private ResultHandler resultHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		resultHandler=new ResultHandler();
		action=(ActionClass) getIntentData().getSerializable("eventData");
		findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
		listCheckBox=new ArrayList<CheckBox>();
		listOpts=new ArrayList<String>();
		tvTitle=(TextView)findViewById(R.id.tv_title);
		tvNum=(TextView)findViewById(R.id.tv_answer_num);
		llItem=(LinearLayout)findViewById(R.id.ll_item);
		rightBte=(Button) findViewById(R.id.grid_right_img);
		// glimit is one more than the stored limit. For example, a getGlimit() of 2 gives a glimit
		// of 3, the label reads "(可选 3 个)", and checking 4 boxes is rejected.
		final int glimit=action.getGlimit()+1;
		tvTitle.setText(action.getTitle());
		tvNum.setText("(可选 "+glimit+" 个)");
		// For an event already voted on, the button shows "已投票" and is disabled, so the submit
		// listener cannot fire.
		if(action.isHasVote()){
			rightBte.setText("已投票");
			rightBte.setEnabled(false);
		}
		listVotePos=action.getListVotePos();
		if(listVotePos!=null && listVotePos.size()>0)
		{
			llItem.removeAllViews();
			for(int i=0;i<listVotePos.size();i++)
			{
				View v=View.inflate(this, R.layout.event_vote_item, null);
				ActionClass.VotePos pos=listVotePos.get(i);
				TextView tvName=(TextView)v.findViewById(R.id.tv_name);
				ProgressBar pro=(ProgressBar)v.findViewById(R.id.pb_progress);
				pro.setProgress(pos.getPer());
				CheckBox rb=(CheckBox)v.findViewById(R.id.rb_ck);
				listCheckBox.add(rb);
				listOpts.add(pos.getName());
				// The tag holds the option id, which is read back when optsId is built.
				rb.setTag(pos.getId());
				rb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				tvName.setText((i+1)+"  "+pos.getName()+" "+"("+pos.getNum()+"票)");
				llItem.addView(v);
			}
		}
		rightBte.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listVotePos!=null && listVotePos.size()>0)
				{
					int countNum=0;
					String optsId="";
					String opts="";
					// Index i addresses listCheckBox and listOpts at the same position, which
					// holds because all three lists were filled in one loop. For example, checked
					// boxes tagged 5 and 9 and named A and B give an optsId of "5,9" and opts of
					// "A,B".
					for(int i=0;i<listVotePos.size();i++)
					{
						CheckBox cb=listCheckBox.get(i);
						if(cb.isChecked()){
							countNum++;
							if(optsId.equals("")){
								optsId=cb.getTag().toString()+"";
								opts=listOpts.get(i);
							}	
							else{
								optsId+=","+cb.getTag().toString();
								opts+=","+listOpts.get(i);
							}
						}
					}
					if(countNum>glimit){
						Toast.makeText(EventVoteActivity.this, "最多可以选择"+glimit+"选项", Toast.LENGTH_SHORT).show();
						return;
					}
					if(countNum==0){
						Toast.makeText(EventVoteActivity.this, "请选择投票选项", Toast.LENGTH_SHORT).show();
						return;
					}
					addEventVote(action.getId(), optsId, opts);
				}
			}
		});
	}
	/**
	 * On an ApiException msg.obj stays null, and the handler then shows nothing.
	 */
	private void addEventVote(final int event_id,final String opts_ids,final String opts) {
		new Thread(new Runnable(){
			@Override 
			public void run() {
				Message msg = resultHandler.obtainMessage(); 
				ApiStatuses api = new Api.StatusesApi(); 
				msg.what =0; 
				try{ 
					msg.obj=api.addEventVote(event_id, opts_ids,opts); 
				} catch (ApiException e) { 
					System.err.println("get event detail " + e.toString()); 
				} 
				msg.sendToTarget(); 
			} 
		}).start(); 
	}
	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.event_vote;
	}
		
	class ResultHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: //结果返回
				if(msg.obj!=null){
					System.err.println(msg.obj.toString()+"111");
					// Counts as success only when the result's string form equals "1null"; any
					// other non-null result shows a failure toast.
					if(msg.obj.toString().equals("1null")){
						Toast.makeText(EventVoteActivity.this, "投票成功", Toast.LENGTH_SHORT).show();
						setResult(-1);
						finish();
					}else{
						Toast.makeText(EventVoteActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		}
	}
	private List<CheckBox> listCheckBox;
	private List<String> listOpts;
	private List<ActionClass.VotePos> listVotePos;
}
