/*
 * Binds weibo feed rows for a list adapter and runs the actions started from them: liking,
 * favouriting, deleting, reporting, forwarding, commenting and sharing. appendWeiboData and
 * appendItemData fill a row's WeiboDataItem holder from a Weibo. They build the display text, wire
 * the click listeners and lay attachments out in three-column tables, while appendTranspond and
 * addWeibaRepost draw a quoted original. Network actions run on new threads and report back
 * through MyHandler, which updates views, local SQL tables and the activity, then refreshes the
 * adapter. setContext and setAdapter must be called before dialogs, profile taps or favourites are
 * used.
 */
package com.melbeno.sociax.unit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.utit.ToastUtils;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.ImageLoaderUtils;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.activity.CircleActivity;
import com.dordenex.gym.activity.HaveALookActivity;
import com.dordenex.gym.activity.WeiboContentList;
import com.dordenex.gym.span.TextViewFixTouchConsume;
import com.dordenex.temp.WeiboDataSet;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.android.home.SettingsActivity;
import com.melbeno.sociax.android.weiba.PostsDetailActivity;
import com.melbeno.sociax.android.weibo.OtherUserInfoActivity;
import com.melbeno.sociax.android.weibo.UserFavoriteActivity;
import com.melbeno.sociax.android.weibo.WeiboSendActivity;
import com.melbeno.sociax.api.ApiUsers;
import com.melbeno.sociax.concurrent.BitmapDownloaderTask;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.gimgutil.AsyncImageLoader;
import com.melbeno.sociax.gimgutil.AsyncImageLoader.ImageCallback;
import com.melbeno.sociax.gimgutil.ImageFetcher;
import com.melbeno.sociax.gimgutil.Utils;
import com.melbeno.sociax.modle.Datasource;
import com.melbeno.sociax.modle.ImageAttach;
import com.melbeno.sociax.modle.Photo;
import com.melbeno.sociax.modle.User;
import com.melbeno.sociax.modle.Weibo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Subclass of WeiboDataSet that renders list rows for one activity, held in activityContent. One
 * instance is reused for every row the adapter binds, so any per-row value must be captured in a
 * local or carried in a tag, never kept in an instance field.
 */
public class ListViewAppend extends WeiboDataSet {

	/**
	 * Values sent as the send_type extra to WeiboSendActivity: the forward button sends TRANSPOND
	 * (0) and the comment button sends COMMENT (1).
	 */
	public static final int TRANSPOND = 0, COMMENT = 1;
	private Activity activityContent;
	/**
	 * Screen size in pixels, written by every constructor call. All instances therefore share the
	 * metrics of the last activity that created one. Thumbnail cells are sized from displayWidth.
	 */
	public static int displayWidth, displayHeight;
	/**
	 * Set through setAdapter. MyHandler calls notifyDataSetChanged on it after each message.
	 * doFavorite casts it to SociaxListAdapter to flag the item at the saved position, so it must
	 * be of that type when favourites are used.
	 */
	private BaseAdapter adapter;
	/**
	 * Shared across every instance and row: the adapter sets it to the row before binding it, each
	 * row keeps that value, and its "more" handler puts it back before doFavorite reads it.
	 */
	public static int positon = -1;
	/**
	 * Set through setAdapterType. The value "digg" hides the comment area of every row bound
	 * afterwards; null or any other value leaves it as the layout has it.
	 */
	private String mAdapterType;
	private ImageFetcher mHeadImageFetcher;
	private ImageFetcher mContentImageFetcher;
	private DisplayMetrics displayMetrics;
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs this object. Construction must happen on the UI thread for the worker
	 * results to touch views safely.
	 */
	private MyHandler myHandler = new MyHandler();
	/**
	 * Set through setContext. showMoreDialog builds its dialog with it and the avatar tap starts
	 * the profile screen with it, so both need it set before the first tap.
	 */
	private Context mContext;
	/**
	 * Message code that addDigg sends when the server returns anything other than 1. MyHandler
	 * answers it with an already-liked toast.
	 */
	public static final int HAS_DIGG = 100;

	/**
	 * Keeps the activity for all later view creation and copies the default display's pixel width
	 * and height into the shared static fields.
	 */
	public ListViewAppend(AbscractActivity obj) {
		Log.v("ListViewAppend", "append");
		activityContent = obj;
		displayMetrics = new DisplayMetrics();
		activityContent.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		displayWidth = displayMetrics.widthPixels;
		displayHeight = displayMetrics.heightPixels;
	}

	/**
	 * Left empty; both bind methods write the forward count into tv_transpond_count themselves.
	 */
	@Override
	protected void setTranspondCount(Weibo weibo, View view) {

	}

	/**
	 * Left empty; the comment count is written in the bind methods.
	 */
	@Override
	protected void setCommentCount(Weibo weibo, View view) {

	}

	/**
	 * Hides the count bar only when both isNullForComment and isNullForTranspondCount hold. If
	 * either one reports data, the bar is shown.
	 */
	@Override
	protected void setCountLayout(Weibo weibo, View view) {
		Log.v("ListViewAppend", "setCountLayout");
		RelativeLayout countLayout = (RelativeLayout) view
				.findViewById(R.id.weibo_count_layout);

		if (weibo.isNullForComment() && weibo.isNullForTranspondCount()) {
			countLayout.setVisibility(View.GONE);
		} else {
			countLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected int getGravity() {
		return Gravity.LEFT;
	}

	@Override
	protected BitmapDownloaderTask.Type getThumbType() {
		return BitmapDownloaderTask.Type.THUMB;
	}

	@Override
	protected boolean hasThumbCache(Weibo weibo) {
		return false;
	}

	/**
	 * Child index inside the weibo_data layout at which both bind methods insert the block that
	 * addWeibaRepost builds.
	 */
	@Override
	protected int getContentIndex() {
		return 2;
	}

	/**
	 * Left empty; all row binding in this class happens in the two-argument appendWeiboData and in
	 * appendItemData.
	 */
	@Override
	public void appendWeiboData(Weibo weibo, View view, boolean isFirst) {

	}

	/**
	 * Binds one row whose WeiboDataItem holder sits in the view's tag. Text is coloured with a
	 * ForegroundColorSpan for each pattern match and set on weiboContent, and thumbnails load
	 * through ImageLoaderUtils over a default background. appendItemData does the same job but
	 * renders text through mTextView and loads thumbnails with Glide, so a change to shared
	 * behaviour usually has to be made in both.
	 */
	@Override
	public void appendWeiboData(final Weibo weibo, View view) {
		Log.v("ListViewAppend", "appendWeiboData");
		LayoutParams lp2 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A fresh table is built on every bind. It receives the thumbnail rows and is added to
		// image_layout at the very end of the method.
		final TableLayout tableLayout = new TableLayout(activityContent);
		tableLayout.setLayoutParams(lp2);
		final WeiboDataItem weiboDataItem = (WeiboDataItem) view.getTag();
		// Copies the shared positon now, while it still holds this row's position. The listeners
		// below run later, when the static may already point at another row.
		final int rowPosition = positon;
		final LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.weibo_data);
		final LinearLayout imageLayout = (LinearLayout) view
				.findViewById(R.id.image_layout);
		final LinearLayout tranLayout = (LinearLayout) view
				.findViewById(R.id.tran_layout);
		// Each bind starts with the image area shown and the forward area hidden. appendTranspond
		// reverses both when the weibo quotes another one.
		imageLayout.setVisibility(View.VISIBLE);
		tranLayout.setVisibility(View.GONE);
		// The weibo_data layout carries the Weibo itself as its tag, separate from the holder that
		// is stored on the row view.
		layout.setTag(weibo);
		Log.v("ListViewAppend", "appendWeiboData   " + weibo.getContent());
		if (mAdapterType != null) {
			if (mAdapterType.equals("digg")) {
				Log.v("ListViewAppend", "appendWeiboData.......111111");
				weiboDataItem.ll_comment_layout.setVisibility(View.GONE);
			}
		}
		weiboDataItem.username.setText(weibo.getUsername());
		weiboDataItem.weiboCtime.setText(weibo.getCtime());
		// from is optional in the layout and is filled only when present, while weiboFrom is
		// always expected. Both show the string that SociaxUIUtils returns for the ordinal of the
		// source enum.
		if (weibo.getFrom() != null) {
			Log.v("ListViewAppend", "appendWeiboData.......weibo.getFrom() != null");
			if(weiboDataItem.from!=null){
				Log.v("ListViewAppend", "appendWeiboData.......weibo.getFrom() != null...if...");
				weiboDataItem.from.setText(SociaxUIUtils.getFromString(weibo.getFrom()
						.ordinal()));
			}
			weiboDataItem.weiboFrom.setText(SociaxUIUtils.getFromString(weibo.getFrom()
					.ordinal()));
		}
		// Alternatives in order: an http or https URL, a #topic#, an @name made of CJK, word or
		// hyphen characters, and a [bracketed] token. The pattern is compiled again on every bind.
		Pattern pattern = Pattern
				.compile("((https?)://([a-zA-Z0-9\\-.]+)((?:/[a-zA-Z0-9\\-._?,;'+\\&%$=~*!():@\\\\]*)+)?)|(#(.+?)#)|(@[\\u4e00-\\u9fa5\\w\\-]+)|(\\[(.+?)\\])");
		String contetn = "";
		Datasource datasource = weibo.getDatasource();
		// The literal text "null" counts as a missing pusher name, so the label is blank for null
		// and for "null". Any other value shows 来自 followed by the name. The datasource itself
		// must be non-null when this label exists.
		if (weiboDataItem.tv_weibo_from!=null) {
			if (datasource.getPush_fuser() != null) {
				if (datasource.getPush_fuser().equals("null")) {
					weiboDataItem.tv_weibo_from.setText("");
				} else {
					weiboDataItem.tv_weibo_from.setText("来自"
							+ datasource.getPush_fuser());
				}
			} else {
				weiboDataItem.tv_weibo_from.setText("");
			}
		}
		// Without a type the row gets no post link and its text comes from the filtered weibo
		// content. Typed rows pick their text from the datasource below.
		if (weibo.getType() != null) {
			if (weibo.getType().equals("weiba_post")) {
				weiboDataItem.linkText.setVisibility(View.VISIBLE);
				// This listener is replaced later in the method when the text is over 140
				// characters. A long weiba_post row therefore opens the full-text screen instead
				// of the post detail.
				weiboDataItem.linkText.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.v("ssss", "连接文本");
						Log.v("ListViewAppend", "xxxclick" + weibo.getContent());
						// Inside HaveALookActivity every action in this class only shows a toast
						// asking the user to log in first. The same check guards each listener
						// below.
						if (activityContent instanceof HaveALookActivity) {
							Toast.makeText(activityContent, "请先登录",
									Toast.LENGTH_SHORT).show();
							;
						} else {
							Log.v("ListViewAppend", "xxxclick"
									+ weibo.getContent());
							Bundle bundle = new Bundle();
							bundle.putSerializable("posts", weibo.getPosts());
							SociaxUIUtils.startActivity(activityContent,
									PostsDetailActivity.class, bundle);
						}
					}
				});
			} else {
				weiboDataItem.linkText.setVisibility(View.GONE);
			}

			// When the body contains 体重 it is split at its last 体. For example, the body 身高75体重9.5
			// yields 身高75cm，体重9.5kg。, with the baby's name and age in front and the two health
			// values after it. Any other body is used whole.
			if (weibo.getType().equals("grow_record")) {
				if (datasource.getBody().contains("体重")) {
					contetn = datasource.getBaby_name()
							+ "，"
							+ datasource.getBaby_age()
							+ "，"
							+ datasource.getBody().substring(
									0,
									datasource.getBody().lastIndexOf("体"))
							+ "cm，"
							+ datasource.getBody().substring(
									datasource.getBody().lastIndexOf("体"))
							+ "kg。身高"
							+ datasource.getGrow_height_health()
							+ "，体重"
							+ datasource.getGrow_weight_health() + "。";
				} else {
					contetn = datasource.getBaby_name()
							+ "，"
							+ datasource.getBaby_age()
							+ "，"
							+ datasource.getBody()
							+ "。身高"
							+ datasource.getGrow_height_health()
							+ "，体重"
							+ datasource.getGrow_weight_health() + "。";
				}
			} else if (weibo.getType().equals("vaccine")) {
				// Vaccine rows read as the baby's name, the vaccination time and the quoted
				// vaccine name. Unlike the default branch, no HTML filtering is applied.
				contetn = datasource.getBaby_name() + "，"
						+ datasource.getVaccine_ctime() + "，接种了\""
						+ datasource.getVaccine_name() + "\"疫苗";
			} else {
				contetn = SociaxUIUtils.filterHtml(weibo.getContent());
			}
		} else {
			weiboDataItem.linkText.setVisibility(View.GONE);
			contetn = SociaxUIUtils.filterHtml(weibo.getContent());
		}
		// weiMingContent runs on every branch's text before the length check, so the 140-character
		// limit applies to its output.
		contetn = SociaxUIUtils.weiMingContent(contetn);
		// Text longer than 140 characters is cut to its first 140 and the link is shown so the
		// whole post can be opened. A 200-character post shows characters 0 to 139; one of exactly
		// 140 is kept whole and gets no link from this branch.
		if (contetn.length() > 140) {
			contetn = contetn.substring(0, 140);
			weiboDataItem.linkText.setVisibility(View.VISIBLE);
			weiboDataItem.linkText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (activityContent instanceof HaveALookActivity) {
						Toast.makeText(activityContent, "请先登录",
								Toast.LENGTH_SHORT).show();
						;
					} else {
						Bundle data = new Bundle();
						// isDel is compared as a string, so only the value 1 counts as deleted.
						String is_del = weibo.getIsDel() + "";
						if ("1".equals(is_del)) {
							Toast.makeText(activityContent, "该日志已删除",
									Toast.LENGTH_SHORT).show();
						} else {
							// The weibo is handed over through the static
							// WeiboContentList.chuandi_weibo, which must be set before the
							// activity starts. Both position extras carry the row position
							// captured when the row was bound.
							WeiboContentList.chuandi_weibo = weibo;
							data.putInt("position", rowPosition);
							data.putInt("this_position", rowPosition);
							Thinksns app = (Thinksns) activityContent
									.getApplicationContext();
							app.startActivity(activityContent,
									WeiboContentList.class, data);
						}
					}
				}
			});
		}
		// First scan, over the original text: a match containing app=event is replaced everywhere
		// by [活动详情]. The list records each match so that a repeated token is replaced only once.
		// The matcher keeps reading the old string, because replace returns a new one.
		List<String> list = new LinkedList<String>();
		Matcher marcherStr = pattern.matcher(contetn);
		while (marcherStr.find()) {
			if (!list.contains(marcherStr.group())) {
				if (marcherStr.group().contains("app=event")) {
					contetn = contetn.replace(marcherStr.group(), "[活动详情]");
				}
			}
			list.add(marcherStr.group());
		}
		SpannableString spannableString = new SpannableString(contetn);
		Matcher localMatcher = pattern.matcher(contetn);
		while (localMatcher.find()) {
			int i = localMatcher.start();
			int j = localMatcher.end();
			ForegroundColorSpan localForegroundColorSpan = new ForegroundColorSpan(
					Color.argb(255, 54, 92, 124));
			spannableString.setSpan(localForegroundColorSpan, i, j,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		SociaxUIUtils.highlightContent(activityContent, spannableString);
		weiboDataItem.weiboContent.setText(spannableString);
		// A deleted weibo still goes through the full text building; its text is then replaced by
		// the deleted message.
		if (weibo.getIsDel() == 1) {
			weiboDataItem.weiboContent.setText(R.string.weibo_del_msg);
		}
		// Puts this row's position back into the static before opening the dialog, because
		// doFavorite reads positon instead of taking a position argument.
		weiboDataItem.iv_itme_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				positon = rowPosition;
				showMoreDialog(weibo);
			}
		});

		// Forward and comment buttons exist only in some row layouts. When a count view is
		// missing, neither its label nor its listener is set. A count of zero shows the word 转发
		// instead of 0.
		if (weiboDataItem.tv_transpond_count != null) {
			if (weibo.getTranspondCount() > 0) {
				weiboDataItem.tv_transpond_count.setText(weibo
						.getTranspondCount() + "");
			} else {
				weiboDataItem.tv_transpond_count.setText("转发");
			}
			weiboDataItem.ll_transpond.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activityContent instanceof HaveALookActivity) {
						Toast.makeText(activityContent, "请先登录",
								Toast.LENGTH_SHORT).show();
					} else {
						// getIs_close must be non-null for this check. The value 1 marks a private
						// post, which cannot be forwarded.
						if (weibo.getIs_close().equals("1")) {
							Toast.makeText(activityContent, "私密日志不能转发",
									Toast.LENGTH_SHORT).show();
						} else {
							Bundle b = new Bundle();
							// The weibo goes to WeiboSendActivity through its static chuandi
							// field, which is set before the start call. Forwarding starts for a
							// result, while commenting below uses a plain start.
							WeiboSendActivity.chuandi = weibo;
							b.putInt("send_type", TRANSPOND);
							Thinksns app = (Thinksns) activityContent
									.getApplicationContext();
							app.startActivityForResult(activityContent,
									WeiboSendActivity.class, b);
						}
					}
				}
			});
		}

		if (weiboDataItem.tv_comment_count != null) {
			// Zero comments shows the word 评论; any positive count shows the number.
			if (weibo.getComment() > 0) {
				weiboDataItem.tv_comment_count.setText(weibo.getComment() + "");
			} else {
				weiboDataItem.tv_comment_count.setText("评论");
			}
			weiboDataItem.ll_comment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activityContent instanceof HaveALookActivity) {
						Toast.makeText(activityContent, "请先登录",
								Toast.LENGTH_SHORT).show();
					} else {
						if (weibo.getIs_close().equals("1")) {
							Toast.makeText(activityContent, "私密日志不能评论",
									Toast.LENGTH_SHORT).show();
						} else {
							Bundle b = new Bundle();
							WeiboSendActivity.chuandi = weibo;
							b.putInt("send_type", ListViewAppend.COMMENT);
							Thinksns app = (Thinksns) activityContent
									.getApplicationContext();
							app.startActivity(activityContent,
									WeiboSendActivity.class, b);
						}
					}

				}
			});
		}

		// The like button is set up only when the layout has iv_dig. A liked weibo shows the
		// filled icon, and a tap only repeats that it was already liked. Otherwise the empty icon
		// is shown and a tap sends the like.
		if (weiboDataItem.iv_dig != null) {

			if (weibo.getIsDigg() == 1) {
				weiboDataItem.iv_dig
						.setImageResource(R.drawable.gb_cz_wb_z_y_i);
				if (weibo.getDiggNum() > 0) {
					weiboDataItem.tv_dig_count
							.setText(weibo.getDiggNum() + "");
				} else {
					weiboDataItem.tv_dig_count.setText("赞");
				}
				weiboDataItem.ll_dig.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtils.showShort(activityContent, "您已经赞过了!");
					}

				});
			} else {
				weiboDataItem.iv_dig
						.setImageResource(R.drawable.gb_cz_wb_z_n_i);
				weiboDataItem.ll_dig.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Before liking, positon is set to the growth background's tag plus one,
						// so a tag of 4 makes it 5. This happens before the login check, so
						// positon changes even when the tap is then refused.
						if (weiboDataItem.rl_growth_bg != null) {
							if (weiboDataItem.rl_growth_bg.getTag() != null) {
								positon = (Integer) weiboDataItem.rl_growth_bg.getTag() + 1;
							}
						}
						if (activityContent instanceof HaveALookActivity) {
							Toast.makeText(activityContent, "请先登录",
									Toast.LENGTH_SHORT).show();
						} else {
							// Liking your own weibo is refused by comparing its uid with the
							// logged-in user's uid, which needs Thinksns.getMy() to be non-null at
							// tap time.
							if (weibo.getUid() == Thinksns.getMy().getUid()) {
								Toast.makeText(activityContent, "不能赞自己",
										Toast.LENGTH_SHORT).show();
							} else {
								// The icon and count views travel in the message, so MyHandler can
								// update this row after the request without looking the row up
								// again.
								Object[] o = new Object[] { weiboDataItem.iv_dig,
										weiboDataItem.tv_dig_count };
								ListViewAppend.this.addDigg(weibo, o);
							}
						}
					}
				});
			}
			weiboDataItem.tv_dig_count
					.setText(weibo.getDiggNum() + "");
		}
		/* 成长纪录设置为私密时显示的图片 */
		if (weiboDataItem.img_grow_isclose != null) {
			// Needs getIs_close to be non-null; only the value 1 makes the image visible.
			if (weibo.getIs_close().equals("1")) {
				weiboDataItem.img_grow_isclose.setVisibility(View.VISIBLE);
			} else {
				weiboDataItem.img_grow_isclose.setVisibility(View.GONE);
			}
		}
		weiboDataItem.header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (activityContent instanceof HaveALookActivity) {
					Toast.makeText(activityContent, "请先登录", Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent intent = new Intent(mContext,
							OtherUserInfoActivity.class);
					int uid;
					// A digUid of 0, or one equal to the author's, opens the author's profile; any
					// other digUid opens that user instead. With uid 12 and digUid 30 the profile
					// for 30 opens, and with digUid 0 it is 12.
					if (weibo.getDigUid() == 0 || weibo.getDigUid() == weibo.getUid()) {
						uid = weibo.getUid();
					} else {
						uid = weibo.getDigUid();
					}
					intent.putExtra("uid", uid);
					mContext.startActivity(intent);
				}
			}
		});

		// The share button exists only in some layouts. A tap calls showShare with no platform, so
		// the share menu lists them all.
		if (weiboDataItem.ll_share != null) {
			weiboDataItem.ll_share.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (activityContent instanceof HaveALookActivity) {
						Toast.makeText(activityContent, "请先登录",
								Toast.LENGTH_SHORT).show();
					} else {
						showShare(true, null, weibo);
					}
				}
			});

		}
		// Both icon rows are emptied first, because a recycled view still holds icons from the
		// weibo it showed before. ll_group_icon is only cleared here and never filled.
		weiboDataItem.ll_group_icon.removeAllViews();
		if (weiboDataItem.ll_my_group_icon != null) {
			weiboDataItem.ll_my_group_icon.removeAllViews();
		}
		// The avatar loads through Glide into the header on every bind, replacing whatever the
		// recycled view showed.
		Glide.with(activityContent).load(weibo.getUserface()).centerCrop().into(weiboDataItem.header);
		// The 12 dp icons come from the logged-in user's approval data, not from this row's
		// author. They are added in reverse list order, so with three URLs the last one is added
		// first.
		if (Thinksns.getMy() != null) {
			if (Thinksns.getMy().getUsApprove() != null) {
				final List<String> ilist = Thinksns.getMy().getUsApprove()
						.getIconUrl();
				if (ilist != null && ilist.size() != 0) {
					for (int i = ilist.size() - 1; i >= 0; i--) {
						ImageView iv = new ImageView(activityContent);
						iv.setScaleType(ScaleType.CENTER_CROP);
						iv.setLayoutParams(new LayoutParams(SociaxUIUtils
								.dip2px(activityContent, 12), SociaxUIUtils
								.dip2px(activityContent, 12)));
						iv.setPadding(0, 0, 6, 0);
						Glide.with(activityContent).load(ilist.get(i)).into(iv);
						if (weiboDataItem.ll_my_group_icon != null) {
							weiboDataItem.ll_my_group_icon.addView(iv);
						}
					}

				}
			}
		}
		// The isPerApp and isComApp flags of the author's approval control vView and cvView; with
		// no approval both are hidden.
		if (weibo.getUsApprove() != null) {
			if (weibo.getUsApprove().isPerApp()) {
				weiboDataItem.vView.setVisibility(View.VISIBLE);
			} else {
				weiboDataItem.vView.setVisibility(View.GONE);
			}
			if (weibo.getUsApprove().isComApp()) {
				weiboDataItem.cvView.setVisibility(View.VISIBLE);
			} else {
				weiboDataItem.cvView.setVisibility(View.GONE);
			}
		} else {
			weiboDataItem.vView.setVisibility(View.GONE);
			weiboDataItem.cvView.setVisibility(View.GONE);
		}
		// Old forward and repost content and all thumbnails are removed before rebuilding, since
		// the row view may be reused.
		removeViews(layout);
		imageLayout.removeAllViews();

		LayoutInflater inflater = LayoutInflater.from(view.getContext());
		inflater.inflate(R.layout.weibolist, null);
		// A weibo that quotes another, shown by non-null transpond data or a positive transpond
		// id, has the quote drawn into tran_layout. That call also hides image_layout.
		if (!weibo.isNullForTranspond() || weibo.getTranspondId() > 0) {
			appendTranspond(weibo.getTranspond(), view);
		}

		// Only a weiba_repost whose post has content gets the post block, inserted into weibo_data
		// at getContentIndex.
		if (weibo.getPosts() != null && weibo.getPosts().getContent() != null
				&& weibo.getType() != null) {
			if (weibo.getType().equals("weiba_repost")) {
				LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
				View tran = addWeibaRepost(weibo, view);
				layout.addView(tran, getContentIndex(), lp);
			}
		}

		// Square cell of 23% of the screen width, rounded by adding 0.5 before truncation. A
		// 1080-pixel screen gives 248.4 + 0.5 = 248.9, so 248 pixels; a 720-pixel one gives 166.
		// Each cell gets an 8-pixel left and bottom margin.
		TableRow.LayoutParams imlp = new TableRow.LayoutParams(
				(int) (displayWidth * 0.23f + 0.5f),
				(int) (displayWidth * 0.23f + 0.5f));
		imlp.setMargins(8, 0, 0, 8);
		Log.v("ListViewAppend", displayWidth + "   " + displayHeight);
		// Thumbnails are skipped entirely for deleted weibos.
		if (weibo.getIsDel() != 1 && weibo.hasImage()) {
			if (weibo.getAttachs() != null) {
				tableLayout.setStretchAllColumns(false);
				List<Photo> photoList = new ArrayList<Photo>();

				// Attachments are laid out three to a row. With five of them, the first row holds
				// indexes 0 to 2 and the second holds 3 and 4, after which the inner loop breaks
				// at index 5.
				for (int i = 0; i < weibo.getAttachs().size(); i = i + 3) {
					TableRow tableRow = new TableRow(activityContent);
					for (int j = i; j < i + 3; j++) {
						if (j < weibo.getAttachs().size()) {
							ImageView image = new ImageView(activityContent);
							// Each Photo records its index and its normal-size URL for the
							// full-screen view, while the cell itself shows the small URL.
							Photo p = new Photo();
							p.setId(j);
							p.setUrl(weibo.getAttachs().get(j).getNormal());
							photoList.add(p);
							image.setId(222);
							image.setImageResource(R.drawable.act_default_bg);
							final int colnum = j;
							ImageLoaderUtils.getInstance().DisplayImage(weibo.getAttachs().get(j).getSmall(),
									image);
							// Full-screen viewing is wired only outside HaveALookActivity, through
							// the activity cast to AbscractActivity, so the activity must be of
							// that type. The index goes as a string along with the list being
							// built.
							if (!(activityContent instanceof HaveALookActivity)) {
									image.setOnClickListener(((AbscractActivity) activityContent)
											.getImageFullScreen(colnum + "",
													photoList));
							}

							LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
									(int) (displayHeight * 0.2f + 0.5f),
									LayoutParams.WRAP_CONTENT);
							image.setLayoutParams(params2);
							image.setFocusable(false);
							// Cells are added with imlp as their layout parameters.
							tableRow.addView(image, imlp);
						} else {
							break;
						}
					}
					TableLayout.LayoutParams lptable = new TableLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					tableLayout.addView(tableRow, lptable);
				}
			}
		}

		// A weibo with a file shows one row naming the first attachment, with an icon that
		// TypeNameUtil picks from that name. Further attachments are not listed.
		if (weibo.hasFile()) {
			LayoutParams lpImage = new LayoutParams(LayoutParams.FILL_PARENT,
					getThumbHeight());
			lpImage.gravity = Gravity.CENTER_VERTICAL;

			if (weibo.getAttachs() != null) {
				TextView tx = new TextView(view.getContext());
				tx.setPadding(8, 8, 0, 8);
				tx.setGravity(Gravity.CENTER_VERTICAL);
				tx.setTextColor(view.getResources().getColor(
						R.color.main_link_color));
				tx.setCompoundDrawablesWithIntrinsicBounds(
						TypeNameUtil.getDomLoadImg(weibo.getAttachs().get(0)
								.getName()), 0, 0, 0);
				tx.setCompoundDrawablePadding(10);
				tx.setBackgroundResource(R.drawable.reviewboxbg);
				tx.setText(weibo.getAttachs().get(0).getName());
				imageLayout.addView(tx, lpImage);
			}
		}
		// The table is added even when it is empty, after the optional file row.
		imageLayout.addView(tableLayout);
		view.setTag(weiboDataItem);
	}
	
	/**
	 * Same binding as appendWeiboData, with these differences. The text goes to
	 * mTextView.setTextContent with a template from getContentText and a link movement method,
	 * instead of local colour spans and app=event replacement. Thumbnails load with Glide
	 * centre-crop and no default image. The approval icons use FIT_XY with a placeholder.
	 */
	@Override
	public void appendItemData(final Weibo weibo, View view) {
		Log.v("ListViewAppend", "appendItemData");
		Log.v("ListViewAppend", "type:"+weibo.getType()+"....content:"+weibo.getContent()+"..this.mAdapterType:"+this.mAdapterType);
		LayoutParams lp2 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		final TableLayout tableLayout = new TableLayout(activityContent);
		tableLayout.setLayoutParams(lp2);
		final WeiboDataItem weiboDataItem = (WeiboDataItem) view.getTag();
		// Captured for the same reason as in appendWeiboData: the click listeners need the
		// position this row had when it was bound.
		final int rowPosition = positon;
		final LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.weibo_data);
		final LinearLayout imageLayout = (LinearLayout) view
				.findViewById(R.id.image_layout);
		final LinearLayout tranLayout = (LinearLayout) view
				.findViewById(R.id.tran_layout);
		imageLayout.setVisibility(View.VISIBLE);
		tranLayout.setVisibility(View.GONE);
		layout.setTag(weibo);

		if (mAdapterType != null) {
			if (mAdapterType.equals("digg")) {
				weiboDataItem.ll_comment_layout.setVisibility(View.GONE);
			}
		}
		weiboDataItem.username.setText(weibo.getUsername());
		weiboDataItem.weiboCtime.setText(weibo.getCtime());
		if (weibo.getFrom() != null) {
			if(weiboDataItem.from!=null){
				weiboDataItem.from.setText(SociaxUIUtils.getFromString(weibo.getFrom()
						.ordinal()));
			}
			weiboDataItem.weiboFrom.setText(SociaxUIUtils.getFromString(weibo.getFrom()
					.ordinal()));
		}
		String contetn = "";
		Datasource datasource = weibo.getDatasource();
		if (weiboDataItem.tv_weibo_from!=null) {
			if (datasource.getPush_fuser() != null) {
				if (datasource.getPush_fuser().equals("null")) {
					weiboDataItem.tv_weibo_from.setText("");
				} else {
					weiboDataItem.tv_weibo_from.setText("来自"
							+ datasource.getPush_fuser());
				}
			} else {
				weiboDataItem.tv_weibo_from.setText("");
			}
		}
		if (weibo.getType() != null) {
			if (weibo.getType().equals("weiba_post")) {
				weiboDataItem.linkText.setVisibility(View.VISIBLE);
				weiboDataItem.linkText.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (activityContent instanceof HaveALookActivity) {
							Toast.makeText(activityContent, "请先登录",
									Toast.LENGTH_SHORT).show();
						} else {
							Bundle bundle = new Bundle();
							bundle.putSerializable("posts", weibo.getPosts());
							SociaxUIUtils.startActivity(activityContent,
									PostsDetailActivity.class, bundle);
						}
					}
				});
			} else {
				weiboDataItem.linkText.setVisibility(View.GONE);
			}

			if (weibo.getType().equals("grow_record")) {
				// Same split at the last 体 as in appendWeiboData, so the body 身高75体重9.5 again
				// becomes 身高75cm，体重9.5kg。.
				if (datasource.getBody().contains("体重")) {
					contetn = datasource.getBaby_name()
							+ "，"
							+ datasource.getBaby_age()
							+ "，"
							+ datasource.getBody().substring(
									0,
									datasource.getBody().lastIndexOf("体"))
							+ "cm，"
							+ datasource.getBody().substring(
									datasource.getBody().lastIndexOf("体"))
							+ "kg。身高"
							+ datasource.getGrow_height_health()
							+ "，体重"
							+ datasource.getGrow_weight_health() + "。";
				} else {
					contetn = datasource.getBaby_name()
							+ "，"
							+ datasource.getBaby_age()
							+ "，"
							+ datasource.getBody()
							+ "。身高"
							+ datasource.getGrow_height_health()
							+ "，体重"
							+ datasource.getGrow_weight_health() + "。";
				}
			} else if (weibo.getType().equals("vaccine")) {
				contetn = datasource.getBaby_name() + "，"
						+ datasource.getVaccine_ctime() + "，接种了\""
						+ datasource.getVaccine_name() + "\"疫苗";
			} else {
				contetn = SociaxUIUtils.filterHtml(weibo.getContent());
			}
		} else {
			weiboDataItem.linkText.setVisibility(View.GONE);
			contetn = SociaxUIUtils.filterHtml(weibo.getContent());
		}
		contetn = SociaxUIUtils.weiMingContent(contetn);
		// Same 140-character cut as in appendWeiboData. This listener also replaces the weiba_post
		// one that was set above.
		if (contetn.length() > 140) {
			contetn = contetn.substring(0, 140);
			weiboDataItem.linkText.setVisibility(View.VISIBLE);
			weiboDataItem.linkText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.v("ListViewAppend", "linktext点击");
					if (activityContent instanceof HaveALookActivity) {
						Toast.makeText(activityContent, "请先登录",
								Toast.LENGTH_SHORT).show();
					} else {
						Bundle data = new Bundle();
						String is_del = weibo.getIsDel() + "";
						if ("1".equals(is_del)) {
							Toast.makeText(activityContent, "该日志已删除",
									Toast.LENGTH_SHORT).show();
						} else {
							WeiboContentList.chuandi_weibo = weibo;
							data.putInt("position", rowPosition);
							data.putInt("this_position", rowPosition);
							Thinksns app = (Thinksns) activityContent
									.getApplicationContext();
							app.startActivity(activityContent,
									WeiboContentList.class, data);
						}
					}
				}
			});
		}
		// The cut text goes to mTextView together with mContext and a styled template TextView, so
		// setContext must have been called before binding.
		weiboDataItem.mTextView.setTextContent(contetn, mContext,
				getContentText(mContext));
		weiboDataItem.mTextView
				.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod
						.getInstance_2());
		// For deleted weibos the message replaces the text that was just set.
		if (weibo.getIsDel() == 1) {
			weiboDataItem.mTextView.setText(R.string.weibo_del_msg);
		}
		weiboDataItem.iv_itme_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				positon = rowPosition;
				showMoreDialog(weibo);
			}
		});

		if (weiboDataItem.tv_transpond_count != null) {
			if (weibo.getTranspondCount() > 0) {
				weiboDataItem.tv_transpond_count.setText(weibo
						.getTranspondCount() + "");
			} else {
				weiboDataItem.tv_transpond_count.setText("转发");
			}
			weiboDataItem.ll_transpond.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activityContent instanceof HaveALookActivity) {
						Toast.makeText(activityContent, "请先登录",
								Toast.LENGTH_SHORT).show();
					} else {
						if (weibo.getIs_close().equals("1")) {
							Toast.makeText(activityContent, "私密日志不能转发",
									Toast.LENGTH_SHORT).show();
						} else {
							Bundle b = new Bundle();
							WeiboSendActivity.chuandi = weibo;
							b.putInt("send_type", TRANSPOND);
							Thinksns app = (Thinksns) activityContent
									.getApplicationContext();
							app.startActivityForResult(activityContent,
									WeiboSendActivity.class, b);
						}
					}
				}
			});
		}

		if (weiboDataItem.tv_comment_count != null) {
			if (weibo.getComment() > 0) {
				weiboDataItem.tv_comment_count.setText(weibo.getComment() + "");
			} else {
				weiboDataItem.tv_comment_count.setText("评论");
			}
			weiboDataItem.ll_comment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activityContent instanceof HaveALookActivity) {
						Toast.makeText(activityContent, "请先登录",
								Toast.LENGTH_SHORT).show();
					} else {
						if (weibo.getIs_close().equals("1")) {
							Toast.makeText(activityContent, "私密日志不能评论",
									Toast.LENGTH_SHORT).show();
						} else {
							Bundle b = new Bundle();
							// Here the send type is put in the bundle before the static handoff;
							// the order of these two steps does not matter, as long as both happen
							// before the start call.
							b.putInt("send_type", ListViewAppend.COMMENT);
							WeiboSendActivity.chuandi = weibo;
							Thinksns app = (Thinksns) activityContent
									.getApplicationContext();
							app.startActivity(activityContent,
									WeiboSendActivity.class, b);
						}
					}

				}
			});
		}

		if (weiboDataItem.iv_dig != null) {

			if (weibo.getIsDigg() == 1) {
				weiboDataItem.iv_dig
						.setImageResource(R.drawable.gb_cz_wb_z_y_i);
				if (weibo.getDiggNum() > 0) {
					weiboDataItem.tv_dig_count
							.setText(weibo.getDiggNum() + "");
				} else {
					weiboDataItem.tv_dig_count.setText("赞");
				}
				weiboDataItem.ll_dig.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(activityContent, "您已经赞过了!",
								Toast.LENGTH_SHORT).show();
					}

				});
			} else {
				weiboDataItem.iv_dig
						.setImageResource(R.drawable.gb_cz_wb_z_n_i);
				weiboDataItem.ll_dig.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same positon update as in appendWeiboData: the growth background tag
						// plus one, written before the login check.
						if (weiboDataItem.rl_growth_bg != null) {
							if (weiboDataItem.rl_growth_bg.getTag() != null) {
								positon = (Integer) weiboDataItem.rl_growth_bg.getTag() + 1;
							}
						}
						if (activityContent instanceof HaveALookActivity) {
							Toast.makeText(activityContent, "请先登录",
									Toast.LENGTH_SHORT).show();
						} else {
							if (weibo.getUid() == Thinksns.getMy().getUid()) {
								Toast.makeText(activityContent, "不能赞自己",
										Toast.LENGTH_SHORT).show();
							} else {
								Object[] o = new Object[] { weiboDataItem.iv_dig,
										weiboDataItem.tv_dig_count };
								ListViewAppend.this.addDigg(weibo, o);
							}
						}
					}
				});
			}
			weiboDataItem.tv_dig_count
					.setText(weibo.getDiggNum() + "");
		}
		/* 成长纪录设置为私密时显示的图片 */
		if (weiboDataItem.img_grow_isclose != null) {
			if (weibo.getIs_close().equals("1")) {
				weiboDataItem.img_grow_isclose.setVisibility(View.VISIBLE);
			} else {
				weiboDataItem.img_grow_isclose.setVisibility(View.GONE);
			}
		}
		weiboDataItem.header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (activityContent instanceof HaveALookActivity) {
					Toast.makeText(activityContent, "请先登录", Toast.LENGTH_SHORT)
							.show();
				} else {

					Intent intent = new Intent(mContext,
							OtherUserInfoActivity.class);
					int uid;
					if (weibo.getDigUid() == 0 || weibo.getDigUid() == weibo.getUid()) {
						uid = weibo.getUid();
					} else {
						uid = weibo.getDigUid();
					}
					intent.putExtra("uid", uid);
					mContext.startActivity(intent);
				}
			}
		});

		if (weiboDataItem.ll_share != null) {
			weiboDataItem.ll_share.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (activityContent instanceof HaveALookActivity) {
						Toast.makeText(activityContent, "请先登录",
								Toast.LENGTH_SHORT).show();
					} else {
						showShare(true, null, weibo);
					}
				}
			});

		}
		weiboDataItem.ll_group_icon.removeAllViews();
		if (weiboDataItem.ll_my_group_icon != null) {
			weiboDataItem.ll_my_group_icon.removeAllViews();
		}
		Glide.with(activityContent).load(weibo.getUserface()).centerCrop().into(weiboDataItem.header);
		// Icons again come from the logged-in user, not from the author, and are added in reverse
		// order with a placeholder while they load.
		if (Thinksns.getMy() != null) {
			if (Thinksns.getMy().getUsApprove() != null) {
				final List<String> ilist = Thinksns.getMy().getUsApprove()
						.getIconUrl();
				if (ilist != null && ilist.size() != 0) {
					for (int i = ilist.size() - 1; i >= 0; i--) {
						ImageView iv = new ImageView(activityContent);
						iv.setScaleType(ScaleType.FIT_XY);
						iv.setLayoutParams(new LayoutParams(SociaxUIUtils
								.dip2px(activityContent, 12), SociaxUIUtils
								.dip2px(activityContent, 12)));
						iv.setPadding(0, 0, 6, 0);
						Glide.with(activityContent).load(ilist.get(i)).placeholder(R.drawable.act_default_bg).centerCrop().into(iv);
						if (weiboDataItem.ll_my_group_icon != null) {
							weiboDataItem.ll_my_group_icon.addView(iv);
						}
					}
				}
			}
		}
		if (weibo.getUsApprove() != null) {
			if (weibo.getUsApprove().isPerApp()) {
				weiboDataItem.vView.setVisibility(View.VISIBLE);
			} else {
				weiboDataItem.vView.setVisibility(View.GONE);
			}
			if (weibo.getUsApprove().isComApp()) {
				weiboDataItem.cvView.setVisibility(View.VISIBLE);
			} else {
				weiboDataItem.cvView.setVisibility(View.GONE);
			}
		} else {
			weiboDataItem.vView.setVisibility(View.GONE);
			weiboDataItem.cvView.setVisibility(View.GONE);
		}
		removeViews(layout);
		imageLayout.removeAllViews();

		LayoutInflater inflater = LayoutInflater.from(view.getContext());
		inflater.inflate(R.layout.weibolist, null);
		// Quoted content is drawn into tran_layout, which hides image_layout, as in
		// appendWeiboData.
		if (!weibo.isNullForTranspond() || weibo.getTranspondId() > 0) {
			appendTranspond(weibo.getTranspond(), view);
		}

		if (weibo.getPosts() != null && weibo.getPosts().getContent() != null
				&& weibo.getType() != null) {
			if (weibo.getType().equals("weiba_repost")) {
				LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
				View tran = addWeibaRepost(weibo, view);
				layout.addView(tran, getContentIndex(), lp);
			}
		}

		// Same cell size as in appendWeiboData: 248 pixels on a 1080-pixel-wide screen.
		TableRow.LayoutParams imlp = new TableRow.LayoutParams(
				(int) (displayWidth * 0.23f + 0.5f),
				(int) (displayWidth * 0.23f + 0.5f));
		imlp.setMargins(8, 0, 0, 8);
		Log.v("ListViewAppend", displayWidth + "   " + displayHeight);
		if (weibo.getIsDel() != 1 && weibo.hasImage()) {
			if (weibo.getAttachs() != null) {
				tableLayout.setStretchAllColumns(false);
				List<Photo> photoList = new ArrayList<Photo>();
				for (int i = 0; i < weibo.getAttachs().size(); i = i + 3) {
					TableRow tableRow = new TableRow(activityContent);
					for (int j = i; j < i + 3; j++) {
						if (j < weibo.getAttachs().size()) {
							ImageView image = new ImageView(activityContent);
							Photo p = new Photo();
							p.setId(j);
							p.setUrl(weibo.getAttachs().get(j).getNormal());
							photoList.add(p);
							image.setId(222);
							final int colnum = j;
							// Glide loads the small URL with centre-crop into each cell; unlike
							// appendWeiboData, no default image is set first.
							Glide.with(activityContent).load(weibo.getAttachs().get(j).getSmall()).centerCrop().into(image);
							if (!(activityContent instanceof HaveALookActivity)) {
								image.setOnClickListener(((AbscractActivity) activityContent)
												.getImageFullScreen(colnum + "",
														photoList));
							}
							LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
									(int) (displayHeight * 0.2f + 0.5f),
									LayoutParams.WRAP_CONTENT);
							image.setLayoutParams(params2);
							image.setFocusable(false);
							tableRow.addView(image, imlp);
						} else {
							break;
						}
					}
					TableLayout.LayoutParams lptable = new TableLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					tableLayout.addView(tableRow, lptable);
				}
			}
		}

		if (weibo.hasFile()) {
			LayoutParams lpImage = new LayoutParams(LayoutParams.FILL_PARENT,
					getThumbHeight());
			lpImage.gravity = Gravity.CENTER_VERTICAL;
			if (weibo.getAttachs() != null) {
				TextView tx = new TextView(view.getContext());
				tx.setPadding(8, 8, 0, 8);
				tx.setGravity(Gravity.CENTER_VERTICAL);
				tx.setTextColor(view.getResources().getColor(
						R.color.main_link_color));
				tx.setCompoundDrawablesWithIntrinsicBounds(
						TypeNameUtil.getDomLoadImg(weibo.getAttachs().get(0)
								.getName()), 0, 0, 0);
				tx.setCompoundDrawablePadding(10);
				tx.setBackgroundResource(R.drawable.reviewboxbg);
				tx.setText(weibo.getAttachs().get(0).getName());
				imageLayout.addView(tx, lpImage);
			}
		}
		imageLayout.addView(tableLayout);
		view.setTag(weiboDataItem);
	}

	@Override
	public View appendTranspond(Weibo weibo, View view) {
		Log.v("ListViewAppend", "appendTranspond");
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		LinearLayout layout = new LinearLayout(view.getContext());
		layout.setLayoutParams(lp);
		LayoutParams lp2 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		final TableLayout tableLayout = new TableLayout(activityContent);
		tableLayout.setLayoutParams(lp2);
		layout.setBackgroundResource(R.drawable.reviewboxbg);
		LinearLayout tranLayout = (LinearLayout) view
				.findViewById(R.id.tran_layout);
		LinearLayout imageLayout = (LinearLayout) view
				.findViewById(R.id.image_layout);
		imageLayout.setVisibility(View.GONE);
		tranLayout.setVisibility(View.VISIBLE);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView content = new TextView(view.getContext());

		LayoutParams lpText = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		lpText.gravity = Gravity.CENTER;
		content.setPadding(0, 0, 0, 10);
		String contetn = "";
		Datasource datasource = weibo.getDatasource();
		// getType must be non-null here, unlike in the bind methods, which check for null first.
		// grow_record and vaccine text is built from the datasource as in the bind methods.
		if (weibo.getType().equals("grow_record")) {
			if (datasource.getBody().contains("体重")) {
				contetn = datasource.getBaby_name()
						+ "，"
						+ datasource.getBaby_age()
						+ "，"
						+ datasource.getBody().substring(0,
								datasource.getBody().lastIndexOf("体"))
						+ "cm，"
						+ datasource.getBody().substring(
								datasource.getBody().lastIndexOf("体"))
						+ "kg。身高" + datasource.getGrow_height_health() + "，体重"
						+ datasource.getGrow_weight_health() + "。";
			} else {
				contetn = datasource.getBaby_name() + "，"
						+ datasource.getBaby_age() + "，"
						+ datasource.getBody() + "。身高"
						+ datasource.getGrow_height_health() + "，体重"
						+ datasource.getGrow_weight_health() + "。";

			}
		} else if (weibo.getType().equals("vaccine")) {
			contetn = datasource.getBaby_name() + "，"
					+ datasource.getVaccine_ctime() + "，接种了\""
					+ datasource.getVaccine_name() + "\"疫苗";
		} else {
			contetn = SociaxUIUtils.filterHtml(weibo.getContent());
		}

		// replaceBlank is applied here instead of weiMingContent.
		contetn = SociaxUIUtils.replaceBlank(contetn);
		// The 140 limit is applied before the @name prefix is added, so the shown text can be
		// longer than 140. A three-letter user name adds six characters, giving 146 for long text.
		if (contetn.length() > 140) {
			contetn = contetn.substring(0, 140);
		}
		SpannableString spannableString;
		contetn = '@' + weibo.getUsername() + ": " + contetn;
		try {
			Pattern pattern = Pattern
					.compile("((https?)://([a-zA-Z0-9\\-.]+)((?:/[a-zA-Z0-9\\-._?,;'+\\&%$=~*!():@\\\\]*)+)?)|(#(.+?)#)|(@[\\u4e00-\\u9fa5\\w\\-]+)|(\\[(.+?)\\])");
			Matcher localMatcher = pattern.matcher(contetn);
			List<String> list = new LinkedList<String>();
			// Every http link other than an app=event one also becomes [网站链接]. Both placeholders
			// are then coloured by the bracket alternative in the second pass.
			while (localMatcher.find()) {
				if (!list.contains(localMatcher.group())) {
					if (localMatcher.group().contains("app=event")) {
						contetn = contetn.replace(localMatcher.group(),
								"[活动详情]");
					} else if (localMatcher.group().contains("http")
							|| localMatcher.group().contains("https")) {
						contetn = contetn.replace(localMatcher.group(),
								"[网站链接]");
					}
				}
				list.add(localMatcher.group());
			}
			spannableString = new SpannableString(contetn);
			localMatcher = pattern.matcher(contetn);
			while (localMatcher.find()) {
				int i = localMatcher.start();
				int j = localMatcher.end();
				ForegroundColorSpan localForegroundColorSpan = new ForegroundColorSpan(
						Color.argb(255, 54, 92, 124));
				spannableString.setSpan(localForegroundColorSpan, i, j,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			SociaxUIUtils.highlightContent(activityContent, spannableString);
			content.setText(spannableString);
		} catch (Exception e) {
			content.setText(weibo.getContent());
		}
		content.setTextColor(view.getContext().getResources()
				.getColor(R.color.tranFontColor));
		content.setTextSize(14f);

		// tran_layout is cleared first, then the text, the thumbnail table and the optional file
		// row are added in that order.
		removeViews(layout);
		tranLayout.removeAllViews();
		// 文字
		tranLayout.addView(content, lpText);

		// The table is attached before it is filled, and rows added to it afterwards still appear
		// in it.
		tranLayout.addView(tableLayout);
		TableRow.LayoutParams imlp = new TableRow.LayoutParams(
				(int) (displayWidth * 0.23f + 0.5f),
				(int) (displayWidth * 0.23f + 0.5f));
		imlp.setMargins(8, 0, 0, 8);
		// As in the bind methods, deleted weibos get no thumbnails, and cells use the 23%-of-width
		// square in imlp.
		if (weibo.getIsDel() != 1 && weibo.hasImage()) {
			if (weibo.getAttachs() != null) {
				int width = getThumbWidth();
				int hight = getThumbHeight();
				LayoutParams lpImage = new LayoutParams(width, hight);
				lpImage.setMargins(0, 0, 0, 5);
				List<Photo> photoList = new ArrayList<Photo>();
				tableLayout.setStretchAllColumns(false);
				for (int i = 0; i < weibo.getAttachs().size(); i = i + 3) {
					TableRow tableRow = new TableRow(activityContent);
					for (int j = i; j < i + 3; j++) {
						if (j < weibo.getAttachs().size()) {
							ImageView image = new ImageView(view.getContext());
							Photo p = new Photo();
							p.setId(j);
							p.setUrl(weibo.getAttachs().get(j).getNormal());
							photoList.add(p);
							image.setId(222);
							image.setScaleType(ScaleType.CENTER_CROP);
							image.setFocusable(false);

							Glide.with(activityContent).load(weibo.getAttachs().get(j).getSmall()).centerCrop().into(image);
							final int colnum = j;
							if (!(activityContent instanceof HaveALookActivity)) {
									image.setOnClickListener(((AbscractActivity) activityContent)
											.getImageFullScreen(colnum + "",
													photoList));
							}
							TextView tv = new TextView(activityContent);
							tv.setText(j + "");
							tableRow.addView(image, imlp);
						} else {
							break;
						}
					}
					TableLayout.LayoutParams lptable = new TableLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					tableLayout.addView(tableRow, lptable);
				}
			}
		}

		if (weibo.hasFile()) {
			LayoutParams lpImage = new LayoutParams(LayoutParams.FILL_PARENT,
					getThumbHeight());
			lpImage.gravity = Gravity.CENTER_VERTICAL;

			if (weibo.getAttachs() != null) {
				TextView tx = new TextView(view.getContext());
				tx.setPadding(0, 0, 0, 0);
				tx.setGravity(Gravity.CENTER_VERTICAL);
				tx.setTextColor(view.getResources().getColor(
						R.color.main_link_color));
				tx.setCompoundDrawablesWithIntrinsicBounds(
						TypeNameUtil.getDomLoadImg(weibo.getAttachs().get(0)
								.getName()), 0, 0, 0);
				tx.setCompoundDrawablePadding(10);
				tx.setBackgroundResource(R.drawable.reviewboxbg);
				tx.setText(weibo.getAttachs().get(0).getName());
				tranLayout.addView(tx, lpImage);
			}

		}

		// For a deleted quote, the deleted message replaces the text last, after all children are
		// in place.
		if (weibo.getIsDel() == 1) {
			content.setText(R.string.weibo_del_msg);
		}
		// The returned wrapper gets id 111, the same id that addWeibaRepost gives its block.
		layout.setId(111);
		return layout;
	}

	private View addWeibaRepost(Weibo weibo, View view) {
		Log.v("ListViewAppend", "addWeibaRepost");
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		LinearLayout layout = new LinearLayout(view.getContext());
		layout.setLayoutParams(lp);
		layout.setBackgroundResource(R.drawable.reviewboxbg);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView content = new TextView(view.getContext());

		LayoutParams lpText = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		lpText.gravity = Gravity.CENTER;
		// Text size follows the user's font setting from SettingsActivity, read on every call.
		content.setTextSize(SettingsActivity.getFontSize(activityContent));
		content.setPadding(12, 8, 12, 0);
		content.setTextColor(view.getContext().getResources()
				.getColor(R.color.font));
		content.setLineSpacing(4, 1.0F);

		String contentTemp = SociaxUIUtils.filterHtml(
				weibo.getPosts().getContent()).trim();

		contentTemp = SociaxUIUtils.replaceBlank(contentTemp);

		// Text over 140 characters is cut to 120, not 140, so a 150-character post shows 120
		// characters; text of exactly 140 is kept whole.
		if (contentTemp.length() > 140) {
			contentTemp = contentTemp.substring(0, 120);
		}
		SpannableString spannableString;
		// getPosts().getPostUser() must be non-null to build the prefix; the text is trimmed again
		// after the cut.
		contentTemp = '@' + weibo.getPosts().getPostUser().getUserName() + ": "
				+ contentTemp.trim();
		try {
			Pattern pattern = Pattern
					.compile("((https?)://([a-zA-Z0-9\\-.]+)((?:/[a-zA-Z0-9\\-._?,;'+\\&%$=~*!():@\\\\]*)+)?)|(#(.+?)#)|(@[\\u4e00-\\u9fa5\\w\\-]+)");
			Matcher localMatcher = pattern.matcher(contentTemp);
			spannableString = new SpannableString(contentTemp);
			while (localMatcher.find()) {
				int i = localMatcher.start();
				int j = localMatcher.end();
				ForegroundColorSpan localForegroundColorSpan = new ForegroundColorSpan(
						Color.argb(255, 54, 92, 124));
				spannableString.setSpan(localForegroundColorSpan, i, j,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			SociaxUIUtils.highlightContent(activityContent, spannableString);
			content.setText(spannableString);
		} catch (Exception ex) {
			// On failure the raw post content is shown, without the prefix or the filtering.
			ex.printStackTrace();
			content.setText(weibo.getPosts().getContent());
		}
		layout.addView(content, lpText);

		// 转贴文字
		TextView linkText = new TextView(view.getContext());
		LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		linkText.setTextSize(SettingsActivity.getFontSize(activityContent));
		linkText.setTextColor(view.getContext().getResources()
				.getColor(R.color.white));
		lp2.setMargins(6, 2, 0, 6);
		linkText.setBackgroundResource(R.drawable.link_bg);
		linkText.setText(R.string.link_text);
		linkText.setClickable(true);
		linkText.setGravity(Gravity.CENTER);
		// A tap opens the post detail with the whole posts object in the bundle, or asks for login
		// inside HaveALookActivity.
		linkText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (activityContent instanceof HaveALookActivity) {
					Toast.makeText(activityContent, "请先登录",
							Toast.LENGTH_SHORT).show();
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("posts", weibo.getPosts());
					SociaxUIUtils.startActivity(activityContent,
							PostsDetailActivity.class, bundle);
				}
			}
		});
		layout.addView(linkText, lp2);

		layout.setId(111);
		return layout;

	}

	public ImageFetcher getmHeadImageFetcher() {
		return mHeadImageFetcher;
	}

	public void setmHeadImageFetcher(ImageFetcher mHeadImageFetcher) {
		this.mHeadImageFetcher = mHeadImageFetcher;
	}

	public ImageFetcher getmContentImageFetcher() {
		return mContentImageFetcher;
	}

	public void setmContentImageFetcher(ImageFetcher mContentImageFetcher) {
		this.mContentImageFetcher = mContentImageFetcher;
	}

	/**
	 * Sends the like on a new thread. A result of 1 updates the Weibo in memory and sends message
	 * 1; any other result sends HAS_DIGG. An exception sends nothing, so the row stays unchanged.
	 */
	private void addDigg(final Weibo weibo, final Object o) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.v("ListViewAppend", " addDigg");
				Thinksns app = (Thinksns) activityContent
						.getApplication();
				try {
					int result = app.getStatuses().addDigg(
							weibo.getWeiboId());
					Message msg;
					if (result == 1) {
						msg = myHandler.obtainMessage();
						msg.what = result;
						msg.obj = o;
						// arg1 is computed before setDiggNum, so the message and the Weibo hold
						// the same new count: 7 likes become 8. arg2 carries the weibo id for the
						// local table updates.
						msg.arg1 = weibo.getDiggNum() + 1;
						msg.arg2 = weibo.getWeiboId();
						// 本地化
						weibo.setDiggNum(weibo.getDiggNum() + 1);
						weibo.setIsDigg(1);

						msg.sendToTarget();
					} else {
						msg = myHandler.obtainMessage();
						msg.what = HAS_DIGG;

						msg.sendToTarget();
					}

				} catch (ApiException e) {
					System.err.println(e.toString());
					System.err.println("digg " + e.toString());
				} catch (Exception e) {
					System.err.println(e.toString());
				}
			}
		}).start();
	}

	/**
	 * 收藏
	 */
	private void doFavorite(final Weibo weibo) {

		// Read on the calling thread before the worker starts. The dialog listener has just
		// restored positon for this row, so the value matches the tapped row.
		final int favPosition = positon;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.v("ListViewAppend", " doFavorite");
				boolean result = false;
				Thinksns app = (Thinksns) activityContent
						.getApplication();
				// One message is sent after the try whatever happens. It uses code 2 with a text
				// in obj, which in the favourites screen also reloads the list. On a generic
				// exception that comes before any text is set, obj gets a failure text.
				Message msg = myHandler.obtainMessage();
				// arg1 carries the saved position; in the favourites screen MyHandler passes it to
				// deleteWeibo.
				msg.arg1 = favPosition;

				try {
					// The current favourite flag picks the call: destroy when the weibo is already
					// favourited, create otherwise.
					if (weibo.isFavorited()) {
						msg.what = 2;
						result = app.getFavorites().destroy(weibo);
						System.out.println("取消收藏结果" + result);
						if (result) {
							msg.obj = "取消收藏成功";
							// The adapter item at the captured position is changed as well as the
							// passed weibo. adapter must be a SociaxListAdapter, and that position
							// must be valid for it.
							weibo.setFavorited(false);
							((Weibo) ((SociaxListAdapter) adapter)
									.getItem(favPosition)).setFavorited(false);
						} else {
							msg.obj = "操作失败";
						}
					} else {
						msg.what = 2;
						result = app.getFavorites().create(weibo);
						System.out.println("添加收藏结果" + result);
						if (result) {
							msg.obj = "收藏成功";
							weibo.setFavorited(true);
							((Weibo) ((SociaxListAdapter) adapter)
									.getItem(favPosition)).setFavorited(true);

						} else {
							msg.obj = "操作失败";
						}
					}
				} catch (ApiException e) {
					// A network exception always sets the network-error text, even if a result
					// text was already set.
					msg.obj = "网络出现故障，请稍后再试";
					System.err.println(e.toString());
					System.err.println("digg " + e.toString());
				} catch (Exception e) {
					if (msg.obj == null) {
						msg.obj = "操作失败";
					}
					System.err.println(e.toString());
				}
				msg.sendToTarget();
			}
		}).start();
	}

	/**
	 * 删除微薄
	 */
	private void doDelWeibo(final Weibo weibo) {

		// On success the weibo is unflagged as a favourite and removed from three local SQL
		// tables, and message 3 carries it with arg1 set to 1. A false result sends arg1 set to 0.
		// An exception sends no message at all.
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean result = false;
				Thinksns app = (Thinksns) activityContent
						.getApplication();
				Message msg = myHandler.obtainMessage();

				try {
					result = app.getStatuses().destroyWeibo(weibo);
					if (result) {
						weibo.setFavorited(false);
						msg.arg1 = 1;
						app.getWeiboSql().deleteWeiboById(weibo.getWeiboId());
						app.getFavoritWeiboSql().deleteWeiboById(
								weibo.getWeiboId());
						app.getSquareWeiboSql().deleteWeiboById(
								weibo.getWeiboId());
					} else {
						msg.arg1 = 0;
					}
					msg.what = 3;
					msg.obj = weibo;

					msg.sendToTarget();
				} catch (ApiException e) {
					System.err.println(e.toString());
					System.err.println("del " + e.toString());
				} catch (Exception e) {

					System.err.println("del " + e.toString());
				}
			}
		}).start();
	}

	/**
	 * 举报
	 */
	private void doDenounce(final Weibo weibo) {

		// The response's string form is parsed as JSON, and its info field is shown through
		// message 4. A null result, a parse error, a missing field or an ApiException sends
		// nothing.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				Thinksns app = (Thinksns) activityContent
						.getApplication();
				Message msg = myHandler.obtainMessage();

				try {
					result = app.getFavorites().denounce(
							weibo.getWeiboId() + "");

					// info must be a string field in the response object, or getString throws and
					// no toast follows.
					JSONObject obt = new JSONObject(result.toString());
					msg.obj = obt.getString("info");
					msg.what = 4;
					msg.sendToTarget();
				} catch (ApiException e) {
					System.err.println(e.toString());
					System.err.println("denounce " + e.toString());
				} catch (Exception e) {
					System.err.println("denounce " + e.toString());
				}
			}
		}).start();
	}

	/**
	 * Created once and then given new items and a new listener on each call, so it stays tied to
	 * the mContext it was first built with.
	 */
	AlertDialog.Builder builder;

	/**
	 * Shows a two-item list. The first entry toggles the favourite; the second deletes the weibo
	 * for its author or reports it for anyone else. Index 0 calls doFavorite and index 1 the
	 * matching action. Any exception, such as a null logged-in user or context, is printed instead
	 * of thrown.
	 */
	private void showMoreDialog(final Weibo weibo) {

		Log.v("ListViewAppend", "信息" + weibo.getContent() + " " + positon);
		try {
			if (activityContent instanceof HaveALookActivity) {
				Toast.makeText(activityContent, "请先登录", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (builder == null) {
					builder = new AlertDialog.Builder(mContext);
				}
				String[] item;
				// Ownership is decided by uid, so the logged-in user must exist here.
				if (Thinksns.getMy().getUid() == weibo.getUid()) {
					if (weibo.isFavorited()) {
						item = new String[] { "取消收藏", "删除" };
					} else {
						item = new String[] { "收藏", "删除" };
					}
					builder.setItems(item, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								doFavorite(weibo);
								break;
							case 1:
								doDelWeibo(weibo);
								break;
							}
						}
					});
				} else {
					if (weibo.isFavorited()) {
						item = new String[] { "取消收藏", "举报" };
					} else {
						item = new String[] { "收藏", "举报" };
					}
					builder.setItems(item, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								doFavorite(weibo);
								break;
							case 1:
								doDenounce(weibo);
								break;
							}
						}
					});
				}
				// Each call shows a new dialog from the shared builder.
				builder.show();
			}
		} catch (Exception e) {
			System.err.println("show alterdialog " + e.toString());
		}
	}

	/**
	 * Shares a weibo through OnekeyShare with a fixed title and the share URL from the app's
	 * resources. The text is the filtered content with app=event links replaced, but it is not cut
	 * to 140. The image is always the bundled picture written by savePicInSD.
	 */
	@SuppressLint("NewApi")
	public void appShare(String platform, Weibo weibo) {
		OnekeyShare oks = new OnekeyShare();
		Pattern pattern = Pattern
				.compile("((https?)://([a-zA-Z0-9\\-.]+)((?:/[a-zA-Z0-9\\-._?,;'+\\&%$=~*!():@\\\\]*)+)?)|(#(.+?)#)|(@[\\u4e00-\\u9fa5\\w\\-]+)|(\\[(.+?)\\])");
		String contetn = SociaxUIUtils.filterHtml(weibo.getContent());
		contetn = SociaxUIUtils.weiMingContent(contetn);
		List<String> list = new LinkedList<String>();
		Matcher marcherStr = pattern.matcher(contetn);
		while (marcherStr.find()) {
			if (!list.contains(marcherStr.group())) {
				if (marcherStr.group().contains("app=event")) {
					contetn = contetn.replace(marcherStr.group(), "[活动详情]");
				}
			}
			list.add(marcherStr.group());
		}
		SpannableString spannableString = new SpannableString(contetn);
		String title = "示例乐园";
		Matcher localMatcher = pattern.matcher(contetn);
		while (localMatcher.find()) {
			int i = localMatcher.start();
			int j = localMatcher.end();
			ForegroundColorSpan localForegroundColorSpan = new ForegroundColorSpan(
					Color.argb(255, 54, 92, 124));
			spannableString.setSpan(localForegroundColorSpan, i, j,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		SociaxUIUtils.highlightContent(activityContent, spannableString);
		oks.setTitle(title);
		oks.setText(spannableString.toString().trim());
		String url = activityContent.getResources().getString(
				R.string.app_share_url);
		// The link points to the share URL resource, not to this weibo.
		oks.setUrl(url);
		oks.setSite(activityContent.getString(R.string.app_name));
		oks.setSiteUrl("http://www.samplehub.example");

		// 分享图片先写到外部存储
		savePicInSD();
		File f = new File(Environment.getExternalStorageDirectory(),
				"gymboree.png");
		String absolute = f.getAbsolutePath();
		oks.setImagePath(absolute);
		oks.setSilent(false);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// The customize callback gets the text followed by 详文： and the URL; the title is the fixed
		// string.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo(
				spannableString.toString().trim() + " 详文：" + url, title, url));
		oks.show(activityContent);
	}

	/**
	 * Shares one weibo from the row's share button. The text is cut to 140 characters and has
	 * app=event links replaced; the spans are lost by toString. The web URL is built from the base
	 * URL, the feed id and the uid. Results come back through OneKeyShareCallback.
	 */
	@SuppressLint("NewApi")
	private void showShare(boolean silent, String platform, Weibo weibo) {
		OnekeyShare oks = new OnekeyShare();
		Pattern pattern = Pattern
				.compile("((https?)://([a-zA-Z0-9\\-.]+)((?:/[a-zA-Z0-9\\-._?,;'+\\&%$=~*!():@\\\\]*)+)?)|(#(.+?)#)|(@[\\u4e00-\\u9fa5\\w\\-]+)|(\\[(.+?)\\])");
		String contetn = SociaxUIUtils.filterHtml(weibo.getContent());
		contetn = SociaxUIUtils.weiMingContent(contetn);
		if (contetn.length() > 140) {
			contetn = contetn.substring(0, 140);
		}
		List<String> list = new LinkedList<String>();
		Matcher marcherStr = pattern.matcher(contetn);
		while (marcherStr.find()) {
			if (!list.contains(marcherStr.group())) {
				if (marcherStr.group().contains("app=event")) {
					contetn = contetn.replace(marcherStr.group(), "[活动详情]");
				}
			}
			list.add(marcherStr.group());
		}
		SpannableString spannableString = new SpannableString(contetn);
		Matcher localMatcher = pattern.matcher(contetn);
		while (localMatcher.find()) {
			int i = localMatcher.start();
			int j = localMatcher.end();
			ForegroundColorSpan localForegroundColorSpan = new ForegroundColorSpan(
					Color.argb(255, 54, 92, 124));
			spannableString.setSpan(localForegroundColorSpan, i, j,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		SociaxUIUtils.highlightContent(activityContent, spannableString);
		// With feed id 9 and uid 12 the URL ends in
		// ?app=public&mod=Profile&act=wap_feed&feed_id=9&uid=12, appended to the base URL from
		// Utils.
		String url = Utils.getBaseUrl(activityContent)
				+ "?app=public&mod=Profile&act=wap_feed&feed_id="
				+ weibo.getFeed_id() + "&uid=" + weibo.getUid();
		String Stringtitle;
		oks.setText(spannableString.toString().trim() + " 详文：" + url);
		// 标题最多取前20个字符
		if (spannableString.toString().trim().length() >= 20) {
			oks.setTitle(spannableString.toString().trim().substring(0, 20));
			Stringtitle = spannableString.toString().trim().substring(0, 20);
		} else {
			oks.setTitle(spannableString.toString().trim());
			Stringtitle = spannableString.toString().trim();
		}
		oks.setTitle(Stringtitle);
		oks.setUrl(url);
		oks.setSite(activityContent.getString(R.string.app_name));
		oks.setSiteUrl("http://www.samplehub.example");
		oks.setStatisticsIndex(weibo.getWeiboId(), 5, null);
		// With any attachment, attach.jpg in the external cache directory is shared if it exists.
		// Otherwise, and whenever there are no attachments, the bundled picture is rewritten to
		// external storage and shared.
		if (weibo.getAttachs() != null && weibo.getAttachs().size() > 0) {
			try {
				System.err.println("share"
						+ weibo.getAttachs().get(0).getNormal());
			} catch (Exception e) {
				System.err.println(e.toString());
			}
			File file = new File(activityContent.getExternalCacheDir()
					+ "/attach.jpg");
			if (file.exists()) {
				oks.setImagePath(activityContent.getExternalCacheDir()
						+ "/attach.jpg");
			} else {
				savePicInSD();
				File f = new File(Environment.getExternalStorageDirectory(),
						"gymboree.png");
				String absolute = f.getAbsolutePath();
				oks.setImagePath(absolute);
			}
		} else {
			savePicInSD();
			File f = new File(Environment.getExternalStorageDirectory(),
					"gymboree.png");
			String absolute = f.getAbsolutePath();
			oks.setImagePath(absolute);
		}
		oks.setSilent(false);
		if (platform != null) {
			oks.setPlatform(platform);
		}

		// The Moments customization receives the untrimmed text plus 详文： and the URL, while
		// setText above used the trimmed text.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo(
				spannableString.toString() + " 详文：" + url, Stringtitle, url));

		oks.setCallback(new OneKeyShareCallback());
		oks.show(activityContent);
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	public void setAdapterType(String adapterType) {
		mAdapterType = adapterType;
	}

	/**
	 * Writes the bitmap as JPEG at quality 80 into the external cache directory under fileName,
	 * overwriting any file of that name. Failures are only printed.
	 */
	@SuppressLint("NewApi")
	public void saveFile(Bitmap bm, String fileName) {
		try {
			File myCaptureFile = new File(activityContent.getExternalCacheDir()
					+ "/" + fileName);
			BufferedOutputStream bos;

			bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));

			bm.compress(CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			System.err.println("save image " + e.toString());
		}
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Loads a drawable through AsyncImageLoader. With a target view, a cached drawable is set at
	 * once and a later load is set through the callback. With a null view, a completed load is
	 * saved as attachcontent.jpg and showShare1 then shares the weibo with that image.
	 */
	private Drawable loadImage4header(final String url, final ImageView imageView,
			final Weibo weibo) {
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		Drawable cacheImage = asyncImageLoader.loadDrawable(url,
				new ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable) {
						if (imageView != null) {
							imageView.setImageDrawable(imageDrawable);
						}
					}

					@Override
					public Drawable returnImageLoaded(Drawable imageDrawable) {
						// 没有目标控件时，保存图片后直接分享
						if (imageView == null) {
							// The loaded drawable must be a BitmapDrawable for the save to work.
							BitmapDrawable bd = (BitmapDrawable) imageDrawable;
							Bitmap bm = bd.getBitmap();
							saveFile(bm, "attachcontent.jpg");
							showShare1(true, null, weibo);
						}
						return imageDrawable;
					}
				});
		if (cacheImage != null && imageView != null) {
			imageView.setImageDrawable(cacheImage);
		}
		return cacheImage;
	}

	/**
	 * Variant of showShare reached through loadImage4header. Its URL uses the weibo id instead of
	 * the feed id, it looks for attachcontent.jpg, its site name is a fixed string, and it
	 * registers no result callback, so no share toast follows.
	 */
	@SuppressLint("NewApi")
	private void showShare1(boolean silent, String platform, Weibo weibo) {
		OnekeyShare oks = new OnekeyShare();
		Pattern pattern = Pattern
				.compile("((https?)://([a-zA-Z0-9\\-.]+)((?:/[a-zA-Z0-9\\-._?,;'+\\&%$=~*!():@\\\\]*)+)?)|(#(.+?)#)|(@[\\u4e00-\\u9fa5\\w\\-]+)|(\\[(.+?)\\])");
		String contetn = SociaxUIUtils.filterHtml(weibo.getContent());
		contetn = SociaxUIUtils.weiMingContent(contetn);
		if (contetn.length() > 140) {
			contetn = contetn.substring(0, 140);
		}
		List<String> list = new LinkedList<String>();
		Matcher marcherStr = pattern.matcher(contetn);
		while (marcherStr.find()) {
			if (!list.contains(marcherStr.group())) {
				if (marcherStr.group().contains("app=event")) {
					contetn = contetn.replace(marcherStr.group(), "[活动详情]");
				}
			}
			list.add(marcherStr.group());
		}
		SpannableString spannableString = new SpannableString(contetn);
		Matcher localMatcher = pattern.matcher(contetn);
		while (localMatcher.find()) {
			int i = localMatcher.start();
			int j = localMatcher.end();
			ForegroundColorSpan localForegroundColorSpan = new ForegroundColorSpan(
					Color.argb(255, 54, 92, 124));
			spannableString.setSpan(localForegroundColorSpan, i, j,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		SociaxUIUtils.highlightContent(activityContent, spannableString);
		// With weibo id 9 and uid 12 the URL ends in feed_id=9&uid=12; here the id is the weibo
		// id.
		String url = Utils.getBaseUrl(activityContent)
				+ "?app=public&mod=Profile&act=wap_feed&feed_id="
				+ weibo.getWeiboId() + "&uid=" + weibo.getUid();
		String Stringtitle;
		oks.setText(spannableString.toString() + " 详文：" + url);
		// 标题最多取前20个字符
		if (spannableString.toString().trim().length() >= 20) {
			oks.setTitle(spannableString.toString().trim().substring(0, 20));
			Stringtitle = spannableString.toString().trim().substring(0, 20);
		} else {
			oks.setTitle(spannableString.toString().trim());
			Stringtitle = spannableString.toString().trim();
		}
		oks.setStatisticsIndex(weibo.getWeiboId(), 5, null);
		// 分享链接
		oks.setUrl(url);
		oks.setSite("SampleHub");
		oks.setSiteUrl("http://www.samplehub.example");
		
		if (weibo.getAttachs() != null && weibo.getAttachs().size() > 0) {
			File file = new File(activityContent.getExternalCacheDir()
					+ "/attachcontent.jpg");
			if (file.exists()) {
				oks.setImagePath(
				activityContent.getExternalCacheDir()
						+ "/attachcontent.jpg");
			} else {
				savePicInSD();
				File f = new File(Environment.getExternalStorageDirectory(),
						"gymboree.png");
				String absolute = f.getAbsolutePath();
				oks.setImagePath(absolute);
			}

		} else {
			savePicInSD();
			File f = new File(Environment.getExternalStorageDirectory(),
					"gymboree.png");
			String absolute = f.getAbsolutePath();
			oks.setImagePath(absolute);
		}
		oks.setSilent(false);
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo(
				spannableString.toString() + " 详文：" + url, Stringtitle, url));

		oks.show(activityContent);
	}

	/**
	 * Decodes the bundled drawable and writes it as a PNG under a fixed name in the external
	 * storage root, deleting any earlier copy first, so each share path that calls it gets a fresh
	 * file. On a failure the error is printed and the file may be missing when the share runs.
	 */
	public void savePicInSD() {
		Bitmap bitmap = BitmapFactory.decodeResource(
				activityContent.getResources(), R.drawable.gymboree);
		File f = new File(Environment.getExternalStorageDirectory(),
				"gymboree.png");
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns share results into message 5 toasts; a cancel shows nothing.
	 */
	public class OneKeyShareCallback implements PlatformActionListener {

		@Override
		public void onCancel(Platform platform, int arg1) {

		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			System.err.println("分享成功");
			Message msg = myHandler.obtainMessage();
			msg.what = 5;
			msg.obj = "分享成功";
			// Results from WechatMoments are not toasted; every other platform gets a success or
			// failure toast.
			if (!platform.getName().equals(WechatMoments.NAME))
				msg.sendToTarget();
		}

		@Override
		public void onError(Platform platform, int arg1, Throwable throwable) {
			System.err.println("分享失败");
			Message msg = myHandler.obtainMessage();
			msg.what = 5;
			msg.obj = "分享失败";
			if (!platform.getName().equals(WechatMoments.NAME))
				msg.sendToTarget();
		}
	}

	/**
	 * Holds the text, title and URL to send. For the WechatMoments platform only, it rewrites the
	 * parameters as a webpage share with the app icon as the image and starts the share itself;
	 * other platforms keep the parameters that OnekeyShare built.
	 */
	public class ShareContentCustomizeDemo implements
			ShareContentCustomizeCallback {

		private String content, title, url;

		public ShareContentCustomizeDemo(String content, String title,
				String url) {
			super();
			this.content = content;
			this.title = title;
			this.url = url;
		}

		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			if (platform == ShareSDK.getPlatform("WechatMoments")
					|| platform == ShareSDK.getPlatform("WechatMoments")) {
				// A null or empty title is sent as an empty string.
				if (!TextUtils.isEmpty(title)) {
					paramsToShare.setTitle(title);
				} else {
					paramsToShare.setTitle("");
				}
				paramsToShare.setText(content);
				// 直接设置bitmap
				Bitmap imageData = BitmapFactory.decodeResource(
						activityContent.getResources(), R.drawable.icon);
				paramsToShare.setImageData(imageData);
				paramsToShare.setUrl(url);
				paramsToShare
						.setShareType(Platform.SHARE_WEBPAGE);
				platform.share(paramsToShare);
			}
		}

	}

	/**
	 * Builds the styled TextView that appendItemData passes to mTextView.setTextContent: font size
	 * from SettingsActivity, padding of 12, 8, 12 and 0, the font colour, and 4 pixels of extra
	 * line spacing.
	 */
	private TextView getContentText(Context mContext) {
		TextView tv = new TextView(mContext);
		LayoutParams lpText = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		lpText.gravity = Gravity.CENTER;
		tv.setTextSize(SettingsActivity.getFontSize(activityContent));
		tv.setPadding(12, 8, 12, 0);
		tv.setTextColor(mContext.getResources().getColor(R.color.font));
		tv.setLineSpacing(4, 1.0F);
		return tv;
	}

	/**
	 * Handles every worker result on the handler's thread, by message code: 1 like done, 2
	 * favourite, 3 delete, 4 report, 5 share, 6 plain text, HAS_DIGG, and 200 refreshed user after
	 * a delete. After any code, known or not, the adapter is refreshed when one is set.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Log.v("ListViewAppend", " MyHandler");
			super.handleMessage(msg);
			Object[] o = null;
			switch (msg.what) {
			// Updates the row's icon and count from the views in obj, then writes the new count
			// under the weibo id into the weibo, at-me and favourite tables.
			case 1:
				o = (Object[]) msg.obj;
				((ImageView) o[0]).setImageResource(R.drawable.gb_cz_wb_z_y_i);
				((TextView) o[1]).setText(msg.arg1 + "");
				Thinksns app = (Thinksns) activityContent
						.getApplication();
				app.getWeiboSql().updateDigg(msg.arg2, msg.arg1);
				app.getAtMeSql().updateDigg(msg.arg2, msg.arg1);
				app.getFavoritWeiboSql().updateDigg(msg.arg2, msg.arg1);
				break;
			case 2:
				Toast.makeText(activityContent, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				// Only the favourites screen removes the row, using the position that doFavorite
				// placed in arg1.
				if (activityContent instanceof UserFavoriteActivity) {
					((AbscractActivity) activityContent).deleteWeibo(msg.arg1);
				}
				break;
			case 3:
				if (msg.arg1 == 1) {
					if (msg.obj != null && msg.obj instanceof Weibo) {
						Weibo weibo = (Weibo) msg.obj;
						// A successful delete does not remove the row here. getUserInfo fetches
						// the user again, and message 200 completes the removal.
						getUserInfo(weibo);
						Toast.makeText(activityContent, "删除成功",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(activityContent, "操作失败", Toast.LENGTH_LONG)
							.show();
				}
				break;
			case 4:
				Toast.makeText(activityContent, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			case 5:
				Toast.makeText(activityContent, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			case 6:
				// obj must not be null here.
				if (!TextUtils.isEmpty(msg.obj.toString())) {
					Toast.makeText(activityContent, msg.obj.toString(),
							Toast.LENGTH_LONG).show();
				}
				break;
			case HAS_DIGG:
				ToastUtils.showShort(mContext,"您已经赞过了!");
				break;
			// Only when the returned user is the logged-in one are its stored tokens copied over
			// before it replaces the saved and global user, so the session keeps its credentials.
			// The deleted weibo is then removed from the activity, which must be an
			// AbscractActivity, and a CircleActivity also refreshes its header.
			case 200:
				User u = (User) msg.obj;
				if (u != null && u.getUid() == Thinksns.getMy().getUid()) {
					u.setToken(Thinksns.getMy().getToken());
					u.setSecretToken(Thinksns.getMy().getSecretToken());
					Thinksns.getInstance().getUserSql().updateUser(u);
					Thinksns.setMy(u);
				}
				// The bundle must hold the weibo under deleteweibo, as getUserInfo puts it; a
				// message 200 without it fails here.
				Weibo deleteweibo = (Weibo) msg.getData().getSerializable(
						"deleteweibo");
				((AbscractActivity) activityContent).deleteWeibo(deleteweibo
						.getWeiboId());
				if (activityContent instanceof CircleActivity) {
					((CircleActivity) activityContent).refreshHeader();
				}
				break;
			}
			// Runs for every message code, so even a failure toast redraws the list.
			if (adapter != null) {
				Log.v("listviewappend执行了", "adapter更新");
				adapter.notifyDataSetChanged();
			} else {
				Log.v("listViewappend", "未执行更新");
			}
		}
	}

	/**
	 * 更新数据返回
	 */
	public void getUserInfo(final Weibo weibo) {
		// Fetches the logged-in user's profile on a new thread and sends it as message 200, with
		// the deleted weibo under deleteweibo in the bundle. Any exception is swallowed, so in
		// that case the row stays in the list.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ApiUsers u = Thinksns.getInstance().getUsers();
					User user;
					Message msg = myHandler.obtainMessage();
					user = u.show(Thinksns.getMy());
					msg.obj = user;
					Bundle data = new Bundle();
					data.putSerializable("deleteweibo", weibo);
					msg.setData(data);
					msg.what = 200;
					msg.sendToTarget();
				} catch (Exception e) {

				}
			}
		}).start();
	}

	/**
	 * Drops the activity reference. Afterwards any bind, dialog or pending handler message that
	 * uses activityContent fails, so call it only when no more rows or worker results are
	 * expected.
	 */
	public void cleandata() {
		activityContent = null;
	}
}
