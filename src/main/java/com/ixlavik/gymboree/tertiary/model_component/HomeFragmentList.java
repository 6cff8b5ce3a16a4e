/*
 * Extends the shared list component for the home feed by adding optional header views and turning
 * row clicks into navigation. A footer click starts the refresh animation and asks the wrapped
 * adapter to load more. Any other click reads the WeiboShowItem tagged on the row and uses its
 * type, url type and url info to open the feed detail, an article, the music player, an album, an
 * event, a topic or a web page. The header views must be set through setjbq and setViewPager
 * before the header pass runs.
 */
package com.ixlavik.gymboree.tertiary.model_component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.activity.MusicDetailActivity;
import com.ixlavik.gymboree.activity.MusicPalyActivity;
import com.ixlavik.gymboree.model.Music;
import com.ixlavik.gymboree.tertiary.activity.WebViewActivity;
import com.ixlavik.gymboree.utit.MediaUtil;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.activity.ReadingDetailActivity;
import com.dordenex.gym.activity.WeiboContentList;
import com.dordenex.gym.model.WeiboShowItem;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.android.ThinksnsTopicActivity;
import com.melbeno.sociax.android.weibo.UserEventDetailActivity;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.modle.Weibo;
import com.melbeno.sociax.unit.Anim;

import java.util.ArrayList;
import java.util.List;

/**
 * 微博列表
 * 
 */
public class HomeFragmentList extends SociaxList {
	private final String TAG = "WeiboList";

	public HomeFragmentList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeFragmentList(Context context) {
		super(context);
	}

	@Override
	public void setCustomDivider(Context context) {
		// A null divider removes the separator lines between rows.
		this.setDivider(null);
	}

	/**
	 * Headers are added in a fixed order: first the base class's own, then vv as a non-selectable
	 * header, then mView as a selectable one. A view that is still null at this point is skipped.
	 */
	@Override
	protected void addHeaderView() {
		super.addHeaderView();
		if (vv != null) {
			super.addHeaderView(vv, null, false);
		}
		if (mView != null)
			super.addHeaderView(mView, null, true);

	}

	public void setjbq(View v) {
		this.vv = v;
	}

	public void setViewPager(View v) {
		this.mView = v;
	}

	private View mView;
	private View vv;

	/**
	 * Adding headers makes the ListView wrap its adapter in a HeaderViewListAdapter, which is why
	 * the footer branch unwraps it to reach the SociaxListAdapter.
	 */
	@Override 
	protected void onClick(View v, int position, long id) {
		if (v.getId() == R.id.footer_content) {
			ImageView iv = (ImageView) v.findViewById(R.id.anim_view);
			iv.setVisibility(VISIBLE);
			Anim.refresh(getContext(), iv);
			HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) getAdapter();
			SociaxListAdapter weiboLisAdapter = (SociaxListAdapter) headerAdapter
					.getWrappedAdapter();
			// The adapter gets the animating view before the refresh starts, so the adapter holds
			// it during the load-more request.
			weiboLisAdapter.animView = iv;
			weiboLisAdapter.doRefreshFooter();
		} else {
			try {

				WeiboShowItem mdi = (WeiboShowItem) v
						.getTag(R.id.tag_object);

				if (mdi != null) {
					// A friends-feed item is passed to WeiboContentList through its static field,
					// not through the bundle. The bundle carries only the last visible position
					// and the clicked position.
					if (mdi.getType().equals("friends_feeds")) {
						Weibo weiboData = mdi.getWeibo();
						data = new Bundle();
						weiboData.getTempJsonString();
						WeiboContentList.chuandi_weibo = weiboData;
						data.putInt("position", getLastPosition());
						data.putInt("this_position", position);

						Thinksns app = (Thinksns) getContext()
								.getApplicationContext();
						app.startActivity(getActivityObj(),
								WeiboContentList.class, data);

					} else {
						// 友盟统计
						UmengStaticManager umengStaticManager = new UmengStaticManager(
								activityObj);
						umengStaticManager
								.setClickEventToUmengStatic("Recommend");

						// Only url type "0" is routed by url info. Every other url type, and a url
						// type "0" item with no url info, opens the web view.
						if (mdi.getUrltype().equals("0")) {

							if (mdi.getUrlinfo() != null) {
								//阅读
								if (mdi.getUrlinfo().equals("阅读")) {

									if (mdi.getMod_id() != null) {
										Intent intent = new Intent(
												activityObj,
												ReadingDetailActivity.class);
										// A non-numeric mod_id throws NumberFormatException here.
										// The outer catch swallows it, so the click opens nothing.
										int art_id = Integer.parseInt(mdi
												.getMod_id());
										intent.putExtra("article_id", art_id);
										activityObj.startActivity(intent);
									} else {
										go2WebView(mdi);
									}
								} 
								//音乐
								else if (mdi.getUrlinfo().equals("音乐")) {
									if (mdi.getMod_id() != null) {
										List<Music> music_list = new ArrayList<Music>();
										Music vo = new Music();
										vo.setMusic_url(mdi.getUrl());
										vo.setMusic_id(mdi.getMod_id());
										music_list.add(vo);
										Intent intent = new Intent(
												getActivityObj(),
												MusicPalyActivity.class);
										if (vo != null) {
											// The shared player state is replaced by a one-track
											// list at index 0, with the current id set to this
											// item's mod_id, before the player activity starts.
											MediaUtil.mCurrentListPostion = 0;
											MediaUtil.mMp3List = music_list;
											MediaUtil.id = mdi.getMod_id();
										}
										getActivityObj().startActivity(intent);
									} else {
										go2WebView(mdi);
									}
								} 
								//音乐专辑
								else if ("音乐专辑".equals(mdi.getUrlinfo())) {
									// Unlike the other labels, an album with no mod_id opens
									// nothing, because this branch has no web-view fallback.
									if (mdi.getMod_id() != null) {
										Intent it = new Intent(
												getActivityObj(),
												MusicDetailActivity.class);
										it.putExtra("music_album",
												mdi.getMod_id());
										it.putExtra("music_name",
												mdi.getTitle());
										getActivityObj().startActivity(it);
									}
								} else if (mdi.getUrlinfo().equals("活动")) {
									if (mdi.getMod_id() != null) {
										Intent intent = new Intent(
												activityObj,
												UserEventDetailActivity.class);
										intent.putExtra("id", mdi.getMod_id());
										activityObj.startActivity(intent);

									} else {
										go2WebView(mdi);
									}
								} else if (mdi.getUrlinfo().equals("话题")) {
									if (mdi.getMod_id() != null) {
										Intent intent = new Intent(
												activityObj,
												ThinksnsTopicActivity.class);
										intent.putExtra("type", "joinTopic");
										intent.putExtra("topic",
												mdi.getMod_id());// 传一个topic的字段
										activityObj.startActivity(intent);
									} else {
										go2WebView(mdi);
									}
								} else {
									go2WebView(mdi);
								}
							} else {
								go2WebView(mdi);
							}
						} else {
							go2WebView(mdi);
						}

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	Bundle data;

	/**
	 * An item with a null url opens nothing.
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
