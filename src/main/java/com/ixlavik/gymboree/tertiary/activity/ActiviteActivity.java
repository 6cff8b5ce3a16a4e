/*
 * Shows the counts of likes, comments, mentions and status updates handed over in the launch
 * intent, marks unread categories with red dots taken from the shared AppInfo.rendotMap, and opens
 * the matching list screen when a row is tapped. init reads the extras into the text views and
 * infoNumVo, then sets the dots and the row listeners. A tap goes through MyClick, which hides the
 * row's dot and zeroes its key in the shared map. It then calls a comeTo method, which puts the
 * counts into the intent data bundle, starts the target screen and may reset a count in infoNumVo.
 */
package com.ixlavik.gymboree.tertiary.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.gymboree.HuDongAtMeActivity;
import com.ixlavik.gymboree.HuDongPingLunActivity;
import com.ixlavik.gymboree.HuDongZanActivity;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.tertiary.constant.AppInfo;
import com.ixlavik.gymboree.tertiary.model_component.UmengStaticManager;
import com.ixlavik.gymboree.tertiary.vo.MyInfoFragmentInfoVo;
import com.dordenex.core.activity.AbscractActivity1;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.android.weibo.UserDongTaiActivity;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;

import java.util.ArrayList;

/**
 * 我的 动态消息: 显示各消息分类的数量和红点，并跳转到对应页面
 */
public class ActiviteActivity extends AbscractActivity1 {
	protected UmengStaticManager mg_umeng;
	protected Thinksns app;

	private ImageView tv_remind_zan, tv_remind_comment, tv_remind_about,
			tv_remind_status;

	private TextView tv_zan_number, tv_comment_number, tv_about_number,
			tv_status_number, tv_remind_bottom;
	private LinearLayout ll_zan, ll_comment, ll_about_me, ll_status; // 赞，评论，
																		// @我的
																		// 布局

	private int sinceId;
	private Context Thirdcontext;

	/**
	 * Holds the like, comment and mention counts that are passed on to the detail screens; it
	 * starts empty and is filled only when the intent carries enough numbers.
	 */
	private MyInfoFragmentInfoVo infoNumVo = new MyInfoFragmentInfoVo(); // 消息分类Vo

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	public void init() {
		mg_umeng = new UmengStaticManager(this);

		app = (Thinksns) getApplicationContext();
		ll_zan = (LinearLayout) findViewById(R.id.zan);
		ll_comment = (LinearLayout) findViewById(R.id.comment);
		ll_about_me = (LinearLayout) findViewById(R.id.about_me);
		ll_status = (LinearLayout) findViewById(R.id.status);
		tv_remind_zan = (ImageView) findViewById(R.id.tv_remind_zan);
		tv_remind_comment = (ImageView) findViewById(R.id.tv_remind_comment);
		tv_remind_about = (ImageView) findViewById(R.id.tv_remind_about);
		tv_remind_status = (ImageView) findViewById(R.id.tv_remind_status);

		tv_zan_number = (TextView) findViewById(R.id.tv_zan_number);
		tv_comment_number = (TextView) findViewById(R.id.tv_comment_number);
		tv_about_number = (TextView) findViewById(R.id.tv_about_number);
		tv_status_number = (TextView) findViewById(R.id.tv_status_number);

		Bundle bundle = this.getIntent().getExtras();
		// The launch intent must carry extras, because getExtras returns null without them and
		// this call would then throw.
		sinceId = bundle.getInt("sinceId");
		ArrayList<String> huDongNumber = bundle
				.getStringArrayList("huDongNumber");
		// Four or more entries are needed, in the order likes, comments, mentions, status. For
		// example ["2","0","5","1"] shows those four numbers and stores num_digg 2, num_comment 0
		// and num_atme 5. The status count is only displayed, and Integer.parseInt throws
		// NumberFormatException on any entry that is not a whole number.
		if (huDongNumber != null && huDongNumber.size() > 3) {
			tv_zan_number.setText(huDongNumber.get(0));
			tv_comment_number.setText(huDongNumber.get(1));
			tv_about_number.setText(huDongNumber.get(2));
			tv_status_number.setText(huDongNumber.get(3));
			infoNumVo.setNum_digg(Integer.parseInt(huDongNumber.get(0)));
			infoNumVo.setNum_comment(Integer.parseInt(huDongNumber.get(1)));
			infoNumVo.setNum_atme(Integer.parseInt(huDongNumber.get(2)));
		}

		// Dot visibility depends only on the shared map, not on the numbers just shown, so a row
		// can show a count with no dot.
		setReddotView(); // 设置标志原点

		// All four rows share the MyClick logic, which tells them apart by view id.
		ll_zan.setOnClickListener(new MyClick());
		ll_comment.setOnClickListener(new MyClick());
		ll_about_me.setOnClickListener(new MyClick());
		ll_status.setOnClickListener(new MyClick());

	}

	/**
	 * 跳转到 赞我 页面
	 */
	public void comeToDingme() {
		// The same three counts are put into the shared intent data bundle before every launch, so
		// each detail screen receives all of them, not just its own.
		getIntentData().putInt("com_num", infoNumVo.getNum_comment());
		getIntentData().putInt("digg_num", infoNumVo.getNum_digg());
		getIntentData().putInt("at_num", infoNumVo.getNum_atme());
		app.startActivity(ActiviteActivity.this,
				HuDongZanActivity.class, getIntentData());
		// Zeroed after the launch, so a later tap passes digg_num 0 until the screen is rebuilt
		// from new extras.
		infoNumVo.setNum_digg(0);
	}

	/**
	 * 跳转到 朋友动态 页面
	 */
	public void comeToDongtai() {
		// Passes on the sinceId read from the launch extras in init.
		getIntentData().putInt("sinceId", sinceId);
		app.startActivity(ActiviteActivity.this,
				UserDongTaiActivity.class, getIntentData());
		infoNumVo.setNum_dongtai(0);
	}

	/**
	 * 跳转到 评论我 的页面
	 */
	public void comeToCommentMe() {
		getIntentData().putInt("com_num", infoNumVo.getNum_comment());
		getIntentData().putInt("digg_num", infoNumVo.getNum_digg());
		getIntentData().putInt("at_num", infoNumVo.getNum_atme());
		app.startActivity(ActiviteActivity.this,
				HuDongPingLunActivity.class, getIntentData());
		infoNumVo.setNum_comment(infoNumVo.getNum_comment());

	}

	/**
	 * 跳转到 @我的 页面
	 */
	public void comeToAtMe() {
		getIntentData().putInt("com_num", infoNumVo.getNum_comment());
		getIntentData().putInt("digg_num", infoNumVo.getNum_digg());
		getIntentData().putInt("at_num", infoNumVo.getNum_atme());
		app.startActivity(ActiviteActivity.this,
				HuDongAtMeActivity.class, getIntentData());
		infoNumVo.setNum_atme(0);

	}

	/** 设置各个小原点 **/
	public void setReddotView() {
		// When the map is null, every dot keeps its layout visibility. Otherwise each dot shows
		// only when its key is present with a value above 0. For example {"comment": 3} shows the
		// comment dot and hides the other three, including the dot for a key that is missing.
		if (AppInfo.rendotMap != null) {
			if (AppInfo.rendotMap.containsKey("unread_digg")
					&& AppInfo.rendotMap.get("unread_digg") > 0) {
				tv_remind_zan.setVisibility(View.VISIBLE);
			} else {
				tv_remind_zan.setVisibility(View.GONE);
			}
			if (AppInfo.rendotMap.containsKey("comment")
					&& AppInfo.rendotMap.get("comment") > 0) {
				tv_remind_comment.setVisibility(View.VISIBLE);
			} else {
				tv_remind_comment.setVisibility(View.GONE);
			}

			if (AppInfo.rendotMap.containsKey("atme")
					&& AppInfo.rendotMap.get("atme") > 0) {
				tv_remind_about.setVisibility(View.VISIBLE);
			} else {
				tv_remind_about.setVisibility(View.GONE);
			}

			if (AppInfo.rendotMap.containsKey("notify")
					&& AppInfo.rendotMap.get("notify") > 0) {
				tv_remind_status.setVisibility(View.VISIBLE);
			} else {
				tv_remind_status.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 启动赞的方法
	 */
	public void zan() {
		// Does the same work as comeToDingme: it passes all three counts, opens the like screen
		// and then clears the like count.
		getIntentData().putInt("com_num", infoNumVo.getNum_comment());
		getIntentData().putInt("digg_num", infoNumVo.getNum_digg());
		getIntentData().putInt("at_num", infoNumVo.getNum_atme());
		app.startActivity(ActiviteActivity.this,
				HuDongZanActivity.class, getIntentData());
		infoNumVo.setNum_digg(0);

	}

	@Override
	public String getTitleCenter() {
		return "互动";
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(
				R.drawable.icon_back_01, this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_active;
	}

	/**
	 * Each branch hides its dot and clears its map key before navigating, so the dot stays hidden
	 * on any later setReddotView call.
	 */
	public class MyClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.zan:
				tv_remind_zan.setVisibility(View.GONE);
				if (AppInfo.rendotMap != null) {
					// Zero, not removal, is written; either fails the > 0 test in setReddotView.
					AppInfo.rendotMap.put("unread_digg", 0);
				}
				// Only the like and comment branches record a click event; the mention and status
				// branches do not.
				mg_umeng.setClickEventToUmengStatic("DiggMe");
				comeToDingme();
				break;
			case R.id.comment:
				tv_remind_comment.setVisibility(View.GONE);
				if (AppInfo.rendotMap != null) {
					AppInfo.rendotMap.put("comment", 0);
				}
				mg_umeng.setClickEventToUmengStatic("CommentMe");
				comeToCommentMe();
				break;
			case R.id.about_me:
				tv_remind_about.setVisibility(View.GONE);
				if (AppInfo.rendotMap != null) {
					AppInfo.rendotMap.put("atme", 0);
				}
				comeToAtMe();
				break;
			case R.id.status:
				tv_remind_status.setVisibility(View.GONE);
				if (AppInfo.rendotMap != null) {
					AppInfo.rendotMap.put("notify", 0);
				}
				comeToDongtai();
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Handler messages sent to this screen are ignored.
	 */
	@Override
	public void doHandlerMessage(Message msg) {

	}

}
