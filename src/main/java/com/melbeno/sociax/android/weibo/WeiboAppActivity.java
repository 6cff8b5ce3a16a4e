/*
 * Picks one of six parts from the "type" extra and builds that part's fragments as tabs in a
 * RadioGroup. Checking a tab swaps its fragment into tab_content and makes it current.
 * getListView, refreshHeader and refreshFooter all act on current. The 来信 part has no fragments
 * and shows four letter rows instead. The part index is published through the static choosed only
 * while this screen is resumed.
 */
package com.melbeno.sociax.android.weibo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.android.user.ThinksnsUserInfo;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.fragment.ActivityFragment;
import com.melbeno.sociax.fragment.CommonShareFrag;
import com.melbeno.sociax.fragment.FindFragment;
import com.melbeno.sociax.fragment.InterestFragment;
import com.melbeno.sociax.fragment.MainFragment;
import com.melbeno.sociax.fragment.NewFragment;
import com.melbeno.sociax.fragment.ShareFragment;
import com.melbeno.sociax.listener.OnTouchListListener;

/**
 * 旧版应用页: the part of the older home screen named by the "type" extra (成长志 chengzhangzhi,
 * 早教课 zaojiaoke, 新鲜事 xinxianshi, 来信 laixin, 活动 hudong, 金宝圈 jinbaoquan), its post lists
 * as tabs; choosed is the index of the part in front (-1: none). ResultHandler 收列表里关注和兴趣按钮的结果，更新被点的按钮
 */
public class WeiboAppActivity extends AbscractActivity {
	/**
	 * Static, so any list can read it without a reference to this screen; written only in onResume
	 * and onPause.
	 */
	public static int choosed;
	private static final String[] TYPES = { "chengzhangzhi", "zaojiaoke", "xinxianshi", "laixin", "hudong",
			"jinbaoquan" };
	private static final String[] TITLES = { "成长志", "早教课", "新鲜事", "来信", "活动", "金宝圈" };
	/** The care letters of 来信 (titles and GuanHuai types), each opening UserGuanHuaiActivity. */
	private static final String[][] LETTERS = { { "课程信息", "1" }, { "宝贝关怀", "2" }, { "中心问候", "4" },
			{ "优惠礼券", "3" } };
	/** The index of this screen's part in TYPES. */
	private int part;
	private MainFragment[] tabs;
	private MainFragment current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		String type = getIntent().getStringExtra("type");
		// A missing or unknown type falls back to index 2, 新鲜事.
		part = 2;
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i].equals(type)) {
				part = i;
			}
		}
		((TextView) findViewById(R.id.tv_title)).setText(TITLES[part]);
		findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
		// Only 金宝圈 has two tabs; every other part's single tab takes the part's title.
		String[] names = part == 5 ? new String[] { "兴趣", "找宝宝" } : new String[] { TITLES[part] };
		// 来信 (index 3) gets no fragments, so no tab is ever checked and current stays null.
		tabs = part == 0 ? new MainFragment[] { new CommonShareFrag() }
				: part == 1 ? new MainFragment[] { new ShareFragment() }
				: part == 2 ? new MainFragment[] { new NewFragment() }
				: part == 4 ? new MainFragment[] { new ActivityFragment() }
				: part == 5 ? new MainFragment[] { new InterestFragment(), new FindFragment() }
				: new MainFragment[0];
		RadioGroup group = (RadioGroup) findViewById(R.id.tabs_rg);
		// The strip is shown only when there are at least two tabs.
		group.setVisibility(tabs.length > 1 ? View.VISIBLE : View.GONE);
		for (int i = 0; i < tabs.length; i++) {
			RadioButton tab = new RadioButton(this);
			// The id is the index plus one, and the listener subtracts one; for example, checking
			// id 2 in 金宝圈 shows FindFragment.
			tab.setId(i + 1);
			tab.setText(names[i]);
			group.addView(tab);
		}
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				current = tabs[checkedId - 1];
				// Marked visible before the swap, so the fragment treats itself as the tab on
				// show.
				current.setUserVisibleHint(true);
				getSupportFragmentManager().beginTransaction().replace(R.id.tab_content, current).commit();
			}
		});
		if (tabs.length > 0) {
			// Checking the first button fires the listener above, which swaps in the first
			// fragment.
			group.check(1);
		}
		View letters = findViewById(R.id.ll_laixin);
		letters.setVisibility(part == 3 ? View.VISIBLE : View.GONE);
		// Rows are taken by position from ll_laixin, so that layout must hold at least four
		// TextView children in this order.
		for (int i = 0; i < LETTERS.length; i++) {
			final String[] letter = LETTERS[i];
			TextView row = (TextView) ((android.view.ViewGroup) letters).getChildAt(i);
			row.setText(letter[0]);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Title and type go into the bundle from getIntentData, which is then handed
					// to UserGuanHuaiActivity.
					getIntentData().putString("titlename", letter[0]);
					getIntentData().putString("type", letter[1]);
					((Thinksns) getApplicationContext()).startActivity(WeiboAppActivity.this,
							UserGuanHuaiActivity.class, getIntentData());
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set in onResume rather than onCreate, so returning from another screen puts this part
		// back in front.
		choosed = part;
	}

	/** choosed tells the lists which part is in front: none while another screen is. */
	@Override
	protected void onPause() {
		super.onPause();
		choosed = -1;
	}

	/** The list of the tab shown; NewFragment names none (its list is a CircleList), so it is looked up. */
	@Override
	public OnTouchListListener getListView() {
		// Uses the fragment's own list when it has one; recommendList is looked up only when it
		// has none but its view exists. With no tab, as in 来信, the result is null.
		if (current == null || current.getListView() != null || current.getView() == null) {
			return current == null ? null : current.getListView();
		}
		return (OnTouchListListener) current.getView().findViewById(R.id.recommendList);
	}

	@Override
	public void refreshHeader() {
		// Skipped when no tab is shown or the fragment has no adapter yet.
		if (current != null && current.getAdapter() != null) {
			current.getAdapter().doRefreshHeader();
		}
	}

	@Override
	public void refreshFooter() {
		if (current != null && current.getAdapter() != null) {
			current.getAdapter().doRefreshFooter();
		}
	}

	@Override
	public String getTitleCenter() {
		return TITLES[part];
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.weibo_app3;
	}

	public class ResultHandler extends Handler {
		private AbscractActivity context;

		public ResultHandler(AbscractActivity context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			// obj is the tapped button; arg1 of 1 means the request succeeded.
			View v = (View) msg.obj;
			boolean ok = msg.arg1 == 1;
			switch (msg.what) {
			// 108: on success the button gets the add-follow look and the tag NO.
			case 108:
				if (ok) {
					v.setBackgroundResource(R.drawable.plus_follow_list);
					v.setTag(R.id.tag_second, ThinksnsUserInfo.FollowedStatus.NO);
				}
				break;
			case 109:
			case 116:
				// For 109 and 116, success also needs arg2 of 1 or 2. With 1 the button becomes
				// clickable, with the minus look and YES. With 2 it becomes unclickable, with the
				// pending look and VALIDATE. Any other arg2 counts as a failure.
				ok = ok && (msg.arg2 == 1 || msg.arg2 == 2);
				if (ok) {
					v.setBackgroundResource(msg.arg2 == 1 ? R.drawable.minus_follow_list : R.drawable.shenqing);
					v.setTag(R.id.tag_second, msg.arg2 == 1 ? ThinksnsUserInfo.FollowedStatus.YES
							: ThinksnsUserInfo.FollowedStatus.VALIDATE);
					v.setClickable(msg.arg2 == 1);
				}
				break;
			case 114:
			case 115:
				if (ok) {
					((ImageView) v).setImageResource(msg.what == 114 ? R.drawable.shanchu : R.drawable.jiaguanzhu);
					// The tag here is an Integer, 1 after 114 and 0 after 115, not a
					// FollowedStatus.
					v.setTag(R.id.tag_second, msg.what == 114 ? 1 : 0);
				}
				break;
			default:
				// Unknown codes return without a toast; every handled code ends with a success or
				// a failure toast.
				return;
			}
			Toast.makeText(context, ok ? "操作成功" : "操作失败", Toast.LENGTH_SHORT).show();
		}
	}
}
