/*
 * A list control for a mixed feed. A tap on the footer starts the refresh animation and asks the
 * WeiboShowAdapter to load more. Rows carry a WeiboShowItem under tag_object: friends_feeds items
 * open WeiboContentList the same way as CircleList, and other items record a "Recommend" click and
 * are routed by urltype and urlinfo. Such an item opens a native screen when mod_id is present and
 * the web view through go2WebView otherwise, and any exception is logged and the tap ignored.
 */
package com.dordenex.gym.listview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.activity.MusicDetailActivity;
import com.ixlavik.gymboree.activity.MusicPalyActivity;
import com.ixlavik.gymboree.tertiary.activity.WebViewActivity;
import com.ixlavik.gymboree.tertiary.model_component.UmengStaticManager;
import com.dordenex.core.listview.AbstractListView;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.activity.ReadingDetailActivity;
import com.dordenex.gym.activity.WeiboContentList;
import com.dordenex.gym.adapter.WeiboShowAdapter;
import com.dordenex.gym.model.WeiboShowItem;
import com.melbeno.sociax.android.ThinksnsTopicActivity;
import com.melbeno.sociax.android.weibo.OtherUserInfoActivity;
import com.melbeno.sociax.android.weibo.UserEventDetailActivity;
import com.melbeno.sociax.modle.Weibo;
import com.melbeno.sociax.unit.Anim;

import java.net.URLDecoder;

/**
 * 微博界面，列表控件
 */
public class WeiboShowList extends AbstractListView {

	Bundle data;

	public WeiboShowList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeiboShowList(Context context) {
		super(context);
	}

	@Override
	public void setCustomDivider(Context context) {
		this.setDivider(null);
	}

	@Override
	protected void onClick(View view, int position, long id) {
		
		if (view.getId() == R.id.footer_content) {
			ImageView iv = (ImageView) view.findViewById(R.id.anim_view);
			iv.setVisibility(View.VISIBLE);
			Anim.refresh(this.getContext(), iv);
			HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) this
					.getAdapter();
			WeiboShowAdapter weiboLisAdapter = (WeiboShowAdapter) headerAdapter
					.getWrappedAdapter();
			weiboLisAdapter.animView = iv;
			weiboLisAdapter.doRefreshFooter();
		} else {
			try {
				// Rows without this tag do nothing. A null type throws, and the outer catch only
				// logs it.
				WeiboShowItem mdi = (WeiboShowItem) view.getTag(R.id.tag_object);
				if (mdi != null) {
					if (mdi.getType().equals("friends_feeds")) {
						Weibo weiboData = mdi.getWeibo();
						data = new Bundle();
						
						weiboData.getTempJsonString();
						WeiboContentList.chuandi_weibo = weiboData;
						data.putInt("position", this.getLastPosition());
						data.putInt("this_position", position);
						Thinksns app = (Thinksns) (this.getContext()
								.getApplicationContext());
						app.startActivity(getActivityObj(),WeiboContentList.class, data);
					} else {
						/**
						 * 友盟事件统计：推荐页面被点击
						 * */
						UmengStaticManager mg_umeng = new UmengStaticManager(
								activityObj);
						// Every non-feed tap is counted under "Recommend" before any routing
						// happens.
						mg_umeng.setClickEventToUmengStatic("Recommend");
						// Only urltype "0" with a label can go to a native screen, and every other
						// item goes to the web view.
						if (mdi.getUrltype().equals("0")
								&& mdi.getUrlinfo() != null) {
							// 阅读
							if (mdi.getUrlinfo().equals("阅读")) {
								// 跳转本地
								if (mdi.getMod_id() != null) {
									Intent intent = new Intent(activityObj,
											ReadingDetailActivity.class);
									intent.putExtra("article_id",
											Integer.parseInt(mdi.getMod_id()));
									activityObj.startActivity(intent);
								} else {
									// 跳转web
									go2WebView(mdi);
								}
							}
							// 音乐
							else if (mdi.getUrlinfo().equals("音乐")) {
								if (mdi.getMod_id() != null) {
									Intent intent = new Intent(
											getActivityObj(),
											MusicPalyActivity.class);
									intent.putExtra("isSingle", true);
									intent.putExtra("music_id", mdi.getMod_id());
									// The item's url goes along with the music id.
									intent.putExtra("url", mdi.getUrl());
									getActivityObj().startActivity(intent); 
								} else {
									// 跳转web
									go2WebView(mdi);
								}
							}
							// 音乐专辑
							else if ("音乐专辑".equals(mdi.getUrlinfo())) {
								if (mdi.getMod_id() != null) {
									Intent it = new Intent(
											getActivityObj(),
											MusicDetailActivity.class);
									it.putExtra("music_album", mdi.getMod_id());
									it.putExtra("music_name", mdi.getTitle());
									getActivityObj().startActivity(it);
								} else {
									// 跳转web
									go2WebView(mdi);
								}
							}
							// 活动
							else if (mdi.getUrlinfo().equals("活动")) {
								// 跳转本地
								if (mdi.getMod_id() != null) {
									Intent intent = new Intent(activityObj,
											UserEventDetailActivity.class);
									intent.putExtra("id", mdi.getMod_id());
									activityObj.startActivity(intent);
								} else {
									// 跳转web
									go2WebView(mdi);
								}
							}
							// 话题
							else if (mdi.getUrlinfo().equals("话题")) {
								// 跳转本地
								if (mdi.getMod_id() != null
										&& !TextUtils.isEmpty(mdi.getUrl())) {

									// The topic is the text after "&k=" with its escapes decoded,
									// so "...&k=run%20club" gives "run club". Without "&k=" the
									// tap does nothing.
									int index = mdi.getUrl().indexOf("&k=");
									if (index != -1) {
										String value = mdi.getUrl().substring(
												index + 3);
										String realValue = URLDecoder.decode(
												value, "UTF-8");
										Intent intent = new Intent(activityObj,
												ThinksnsTopicActivity.class);
										intent.putExtra("type", "joinTopic");
										intent.putExtra("topic", realValue);
										activityObj.startActivity(intent);
									}
								} else {
									// 跳转web
									go2WebView(mdi);
								}
							}
							// 个人主页
							else if ("个人主页".equals(mdi.getUrlinfo())) {
								if (mdi.getMod_id() != null) {
									Intent intent = new Intent(
											getActivityObj(),
											OtherUserInfoActivity.class);
									// A non-numeric mod_id throws here and is caught by the outer
									// handler.
									int uid = Integer
											.valueOf(mdi.getMod_id());// 用户id
									intent.putExtra("uid", uid);
									activityObj.startActivity(intent);
								} else {
									// 跳转web
									go2WebView(mdi);
								}
							}
							// 分享
							else if ("分享".equals(mdi.getUrlinfo())) {
								if (mdi.getMod_id() != null) {
									Intent intent = new Intent(
											getActivityObj(),
											WeiboContentList.class);
									int weiboId = Integer.valueOf(mdi
											.getMod_id());// 微博id
									// This screen gets the weibo id as an extra, unlike the
									// friends_feeds branch, which uses the static field.
									intent.putExtra("isMain", true);
									intent.putExtra("weiboId", weiboId);
									activityObj.startActivity(intent);
								} else {
									// 跳转web
									go2WebView(mdi);
								}
							} else {
								// 跳转web
								go2WebView(mdi);
							}
						} else {
							// 跳转web
							go2WebView(mdi);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing when the item has no url, and otherwise passes the url and title to
	 * WebViewActivity.
	 */
	private void go2WebView(WeiboShowItem mdi) {
		if (mdi.getUrl() != null) {
			Intent intent = new Intent(activityObj, WebViewActivity.class);
			intent.putExtra("url", mdi.getUrl()); 
			intent.putExtra("title", mdi.getTitle());
			activityObj.startActivity(intent);
		}
	}
}
