/*
 * Shows one post as a header, with two tabs under it that switch the list body between a comments
 * adapter and a forwards adapter. The post arrives either as the static chuandi_weibo or by id. In
 * the second case, load fetches it on a background thread and posts it to handler, which calls
 * show on the main thread. The first show builds the header rows and both adapters once; later
 * shows only redraw the header and refresh the current list. The static showwhat picks the adapter
 * through getAdapter, so it must be set before the list is refreshed.
 */
package com.dordenex.gym.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.SociaxUIUtils;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.adapter.CommentListAdapter;
import com.melbeno.sociax.adapter.RepostsListAdapter;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.adapter.UserWeiboListAdapter;
import com.melbeno.sociax.adapter.WeiboListAdapter;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CommentList;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.Comment;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;
import com.melbeno.sociax.unit.WeiboDataItem;

/**
 * A post in full, with its comments or its forwards under it. The post comes in chuandi_weibo, or
 * by its id (extras isMain and weiboId); it is fetched again on each return to the screen, so a
 * comment or forward just sent shows.
 */
public class WeiboContentList extends AbscractActivity {
	/**
	 * Values for showwhat; any value other than FORWARDS selects the comments adapter.
	 */
	public static final int COMMENTS = 1, FORWARDS = 2;
	/** The post the opening screen hands over. */
	public static Weibo chuandi_weibo;
	/** Which list shows under the post: COMMENTS or FORWARDS. */
	public static int showwhat = COMMENTS;
	/**
	 * Message codes for handler. LOADED carries the fetched post, or null, in obj. COMMENT_DELETED
	 * carries the comment in obj and 1 or 0 in arg1.
	 */
	private static final int LOADED = 1, COMMENT_DELETED = 2;

	private Weibo weibo;
	private CommentList list;
	private View post;
	private TextView commentTab, forwardTab;
	private CommentListAdapter comments;
	private RepostsListAdapter forwards;
	/**
	 * False until the first onResume, so the resume right after onCreate does not fetch the post a
	 * second time.
	 */
	private boolean shown;
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == LOADED) {
				if (msg.obj != null) {
					show((Weibo) msg.obj);
				} else {
					Toast.makeText(WeiboContentList.this, "该日志已删除", Toast.LENGTH_SHORT).show();
					// A post that never appeared closes the screen; one already shown stays on
					// screen with its old content.
					if (weibo == null) {
						finish();
					}
				}
			} else if (msg.arg1 == 1) {
				comments.getListData().remove(msg.obj);
				comments.notifyDataSetChanged();
				load(weibo.getWeiboId());
				Toast.makeText(WeiboContentList.this, "删除成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(WeiboContentList.this, "删除失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
		list = (CommentList) findViewById(R.id.comment_list);
		// Any call to doDeleteWeibo closes the screen; the id it receives is not checked.
		deleteWeibo = new DeleteWeibo() {
			@Override
			public void doDeleteWeibo(int weiboId) {
				finish();
			}
		};
		// Without isMain, chuandi_weibo must already be set, because show reads it at once.
		if (getIntentData().getBoolean("isMain")) {
			load(getIntentData().getInt("weiboId"));
		} else {
			show(chuandi_weibo);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (shown && weibo != null) {
			load(weibo.getWeiboId());
		}
		shown = true;
	}

	private void load(final int weiboId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Weibo loaded = null;
				try {
					loaded = new Api.StatusesApi().show(weiboId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent even when the fetch failed, carrying null, which handler reports as a
				// deleted post.
				handler.obtainMessage(LOADED, loaded).sendToTarget();
			}
		}).start();
	}

	/** Draws the post as a feed row, with its whole text, then the list chosen under it. */
	private void show(Weibo shownWeibo) {
		// Worked out before weibo is replaced, because a non-null weibo is what marks the header
		// as built.
		boolean first = weibo == null;
		weibo = shownWeibo;
		if (first) {
			post = LayoutInflater.from(this).inflate(R.layout.listitem_homefragment, null);
			post.setTag(WeiboListAdapter.holder(post));
			View tabs = LayoutInflater.from(this).inflate(R.layout.weibo_content_header, null);
			commentTab = (TextView) tabs.findViewById(R.id.tv_comment_tab);
			forwardTab = (TextView) tabs.findViewById(R.id.tv_forward_tab);
			commentTab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showList(COMMENTS);
				}
			});
			forwardTab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showList(FORWARDS);
				}
			});
			// Both headers are added only once and are not selectable; the adapters fill only the
			// rows beneath them.
			list.addHeaderView(post, null, false);
			list.addHeaderView(tabs, null, false);
			comments = new CommentListAdapter(this, new ListData<SociaxItem>(), weibo);
			forwards = new RepostsListAdapter(this, new ListData<SociaxItem>(), weibo);
			forwards.listView = list;
		}
		ListData<SociaxItem> shownPost = new ListData<SociaxItem>();
		shownPost.add(weibo);
		// drawn as the one row of a post list, so that the row menu's actions find the post
		new UserWeiboListAdapter(this, shownPost, weibo.getUid()).getView(0, post, list);
		WeiboDataItem item = (WeiboDataItem) post.getTag();
		String text = SociaxUIUtils.weiMingContent(SociaxUIUtils.filterHtml(weibo.getContent()));
		// When the text is over 140 characters and getIsDel is not 1, the whole text replaces what
		// the row showed and the link text is hidden.
		if (text.length() > 140 && weibo.getIsDel() != 1) {
			item.weiboContent.setText(text);
			item.linkText.setVisibility(View.GONE);
		}
		commentTab.setText("评论 " + weibo.getComment());
		forwardTab.setText("转发 " + weibo.getTranspondCount());
		// The first show opens comments; later shows keep the tab the user chose and refresh its
		// list.
		if (first) {
			showList(COMMENTS);
		} else {
			getAdapter().doRefreshHeader();
		}
	}

	private void showList(int which) {
		// Set first, because getAdapter reads it to choose the adapter given to the list.
		showwhat = which;
		commentTab.setSelected(which == COMMENTS);
		forwardTab.setSelected(which == FORWARDS);
		list.setAdapter(getAdapter(), System.currentTimeMillis(), this);
		list.showFooterView();
		getAdapter().loadInitData();
	}

	private SociaxListAdapter getAdapter() {
		return showwhat == FORWARDS ? forwards : comments;
	}

	/** Deletes one's own comment on the server, then from the list. */
	public void deleteComment(final Comment comment, int position) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean done = false;
				try {
					done = new Api.StatusesApi().deleteComment(comment.getCommentId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// arg1 is 1 only when the server confirmed the delete; an exception counts as a
				// failure.
				handler.obtainMessage(COMMENT_DELETED, done ? 1 : 0, 0, comment).sendToTarget();
			}
		}).start();
	}

	@Override
	public OnTouchListListener getListView() {
		return list;
	}

	@Override
	public void refreshHeader() {
		getAdapter().doRefreshHeader();
	}

	@Override
	public void refreshFooter() {
		getAdapter().doRefreshFooter();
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
		return R.layout.weibocontentlist;
	}
}
