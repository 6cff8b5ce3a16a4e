/*
 * Fills one row of a post feed from a Weibo object: author, time, source, text with links, topics,
 * mentions and bracket tags coloured, counters, badges, a three-column thumbnail grid, a
 * file-attachment line, and a nested box for a reposted post or forum post. Taps on repost,
 * comment, like, share, the avatar and a "more" menu either open another screen or start a
 * background request. Each request thread posts a Message to MyHandler, which on the UI thread
 * shows a toast, updates the row views and local tables, and refreshes the adapter. The static
 * positon links a tapped row to the handler that later reads it. setContext, setAdapter and the
 * two image-fetcher setters feed state that the bind and click paths use.
 */
package com.melbeno.sociax.unit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.activity.HaveALookActivity;
import com.dordenex.gym.activity.WeiboContentList;
import com.dordenex.temp.WeiboDataSet;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.android.home.SettingsActivity;
import com.melbeno.sociax.android.weiba.PostsDetailActivity;
import com.melbeno.sociax.android.weibo.OtherUserInfoActivity;
import com.melbeno.sociax.android.weibo.UserFavoriteActivity;
import com.melbeno.sociax.android.weibo.WeiboSendActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.concurrent.BitmapDownloaderTask.Type;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.gimgutil.AsyncImageLoader;
import com.melbeno.sociax.gimgutil.AsyncImageLoader.ImageCallback;
import com.melbeno.sociax.gimgutil.ImageFetcher;
import com.melbeno.sociax.modle.Datasource;
import com.melbeno.sociax.modle.ImageAttach;
import com.melbeno.sociax.modle.Photo;
import com.melbeno.sociax.modle.Weibo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * One instance serves many rows, so per-row values such as digNum and the static positon are
 * overwritten on every bind and read back later by click handlers and MyHandler.
 */
public class DiggListViewAppend extends WeiboDataSet {
	private Context mContext;
	private ImageView image;
	public static final int TRANSPOND = 0;
	public static final int COMMENT = 1;
	/**
	 * Static, so every instance shares it. Click handlers copy their row's position here before
	 * acting; MyHandler and doDelWeibo read it when the result arrives, so they get the row that
	 * was tapped last.
	 */
	public static int  positon=-1;//列表中某条微博的位置
	/**
	 * Static and filled by each constructor from the window's display metrics; thumbnail cells are
	 * sized as a fraction of displayWidth.
	 */
	public static int displayWidth,displayHeight;
	/**
	 * Copied from the post on every bind and incremented when the like button is tapped; the count
	 * shown after a like comes from the post instead.
	 */
	private int digNum;
	private boolean isFavorite;
	private BaseAdapter adapter;//weibo listadapter
	private String mAdapterType;
	private  Activity weiboContentActivity;
	/**
	 * Key is an Integer, value a View.
	 */
	private Map<Integer, View> viewMap = new HashMap<Integer, View>();
	private ImageFetcher mContentImageFetcher;// 主微博缩略图缓存
	private ImageFetcher mHeadImageFetcher;// 头像imagefetcher
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread running the
	 * constructor, so this object must be created on the main thread for handleMessage to touch
	 * views.
	 */
	private MyHandler myHandler = new MyHandler();
	/**
	 * Created on the first showMoreDialog call from mContext and reused afterwards; each call
	 * replaces its items and listener before showing.
	 */
	AlertDialog.Builder builder;
	private DisplayMetrics displayMetrics;

	private boolean showing_share = false;
	
	/**
	 * Child index in the weibo_data layout at which appendWeiboData inserts the forum-repost box.
	 */
	@Override
	protected int getContentIndex() {
		return 2;
	}

	/**
	 * Measures the activity's default display once; the activity must already have a window
	 * manager.
	 */
	public DiggListViewAppend(AbscractActivity context) {
		weiboContentActivity=context;
		displayMetrics = new DisplayMetrics();   //取得显示尺寸
		weiboContentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		displayWidth=displayMetrics.widthPixels;
		displayHeight=displayMetrics.heightPixels;
	}

	/**
	 * Binds one post to a recycled row. The holder comes from the view's tag and is stored back at
	 * the end. Old dynamic children are cleared first because the row may still hold another
	 * post's icons, repost box or thumbnails.
	 */
	@Override
	public void appendWeiboData(Weibo weibo, final View view) {
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TableLayout tableLayout = new TableLayout(weiboContentActivity);
		tableLayout.setLayoutParams(lp2);
		
		// The row's tag must already be a WeiboDataItem holder; a different tag would make this
		// cast throw.
		final WeiboDataItem weiboDataItem = (WeiboDataItem)view.getTag();
		// Takes whatever positon holds at bind time. The more and like handlers write it back
		// before acting, so later handler code works on this row's position.
		final int rowPosition = positon;
		final LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.weibo_data);
		
		LinearLayout layoutT = (LinearLayout) view
				.findViewById(R.id.image_layout);
		final LinearLayout layoutTran = (LinearLayout) view
				.findViewById(R.id.tran_layout);
		// The image area is shown and the repost area hidden by default; appendTranspond reverses
		// both when the post has a repost.
		layoutT.setVisibility(View.VISIBLE);
		layoutTran.setVisibility(View.GONE);
		
		layout.setTag(weibo);
		// With adapter type "digg" the comment area is hidden for every row.
		if (mAdapterType != null && mAdapterType.equals("digg"))
			weiboDataItem.ll_comment_layout.setVisibility(View.GONE);
		weiboDataItem.username.setText(weibo.getUsername());
		weiboDataItem.weiboCtime.setText(weibo.getCtime());
		if (weibo.getFrom() != null) {
			weiboDataItem.weiboFrom.setText(SociaxUIUtils.getFromString(weibo
					.getFrom().ordinal()));
		}
		digNum = weibo.getDiggNum();
		Pattern pattern = Pattern
		/* 网址 */
		.compile("((https?)://([a-zA-Z0-9\\-.]+)((?:/[a-zA-Z0-9\\-._?,;'+\\&%$=~*!():@\\\\]*)+)?)"
		/* 话题 */
		+ "|(#(.+?)#)"
		/* @用户 */
		+ "|(@[\\u4e00-\\u9fa5\\w\\-]+)"
		/* [表情] */
		+ "|(\\[(.+?)\\])");

		final Datasource datasource = weibo.getDatasource();

		// A source user given as the literal string "null" is treated the same as a missing one,
		// giving empty text.
		if (weiboDataItem.tv_weibo_from != null) {
			if (datasource.getPush_fuser()!= null) {
				if (datasource.getPush_fuser().equals("null"))
					weiboDataItem.tv_weibo_from.setText("");
				else
					weiboDataItem.tv_weibo_from.setText("来自"
							+ datasource.getPush_fuser());
			} else {

				weiboDataItem.tv_weibo_from.setText("");
			}
		}
		// Forum posts always show the link, which opens the post detail screen with the posts
		// object in the bundle. Guest screens get only a login toast.
		if (weibo.getType() != null && weibo.getType().equals("weiba_post")) {
			weiboDataItem.linkText.setVisibility(View.VISIBLE);
			weiboDataItem.linkText.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					if (weiboContentActivity instanceof HaveALookActivity) {
						Toast.makeText(weiboContentActivity,
								"请先登录", Toast.LENGTH_SHORT).show();
					} else {
						Bundle bundle = new Bundle();
						bundle.putSerializable("posts",weibo.getPosts());
						SociaxUIUtils.startActivity(weiboContentActivity,
								PostsDetailActivity.class, bundle);
					}
				}
			});
		} else {
			weiboDataItem.linkText.setVisibility(View.GONE);
			// Shown below for a long text: it opens this post's full text.
			weiboDataItem.linkText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (weiboContentActivity instanceof HaveALookActivity) {
						Toast.makeText(weiboContentActivity,
								"请先登录", Toast.LENGTH_SHORT).show();
					} else {
						// The post reaches WeiboContentList through a static field rather than the
						// Intent, so the value read there is whichever post was tapped last.
						WeiboContentList.chuandi_weibo = weibo;
						SociaxUIUtils.startActivity(weiboContentActivity,
								WeiboContentList.class, null);
					}
				}
			});
		}
	
		// 过滤html标签
		String contetn = SociaxUIUtils
				.weiMingContent(SociaxUIUtils.filterHtml(weibo.getContent()));
		// Content over 140 characters is cut to its first 140 and the full-text link is revealed.
		// For example, 200 characters become 140. A URL that straddles the cut keeps only its
		// first part, so the regex colours the shorter text.
		if (contetn.length() > 140) {
			contetn = contetn.substring(0, 140);
			weiboDataItem.linkText.setVisibility(View.VISIBLE);
		}
		Matcher matcher = pattern.matcher(contetn);
		List<String> list = new LinkedList<String>();
		// Any match containing "app=event" is swapped for a fixed label. String.replace swaps
		// every copy at once, and the list skips repeats. The matcher keeps scanning the old
		// string, which is why the text is matched again below.
		while (matcher.find()) {
			if (!list.contains(matcher.group())
					&& matcher.group().contains("app=event")) {
				contetn = contetn.replace(matcher.group(), "[活动详情]");
			}
			list.add(matcher.group());
		}
		SpannableString spannableString = new SpannableString(contetn);
		// A new matcher over the replaced text is needed because replacement changes lengths, and
		// spans must use offsets from the string that is actually shown.
		matcher = pattern.matcher(contetn);
		// 为ListView内容里面符合正则表达式的字串指定前景色
		while (matcher.find()) {
			spannableString.setSpan(
					new ForegroundColorSpan(Color.argb(255, 54, 92, 124)),
					matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		SociaxUIUtils.highlightContent(weiboContentActivity, spannableString);
		weiboDataItem.weiboContent.setText(spannableString);
		// A deleted post replaces all the coloured text with the deleted-post message, although
		// the spans were already built.
		if (weibo.getIsDel() == 1) {
			weiboDataItem.weiboContent.setText(R.string.weibo_del_msg);

		}
		// The more button records this row in positon before showing the dialog, so a later
		// favourite or delete result applies to this row.
		weiboDataItem.iv_itme_more.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    System.err.println(" weibo item more  on click ");
				positon = rowPosition;
				showMoreDialog(weibo);
				
			}
		});
		// 转发
		if (weiboDataItem.tv_transpond_count != null) {
			// A positive count shows the number; zero or less shows the action's label instead.
			if (weibo.getTranspondCount() > 0) {
				weiboDataItem.tv_transpond_count.setText(weibo
						.getTranspondCount() + "");
			} else {
				weiboDataItem.tv_transpond_count.setText("转发");
			}

			weiboDataItem.ll_transpond
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (weiboContentActivity instanceof HaveALookActivity) {
								Toast.makeText(weiboContentActivity,
										"请先登录", Toast.LENGTH_SHORT).show();
							} else {
								// Posts with is_close "1" cannot be reposted. The same check
								// blocks commenting below.
								if (weibo.getIs_close().equals("1")) {
									Toast.makeText(weiboContentActivity,
											"私密日志不能转发", Toast.LENGTH_SHORT)
											.show();
								} else {
									Bundle b = new Bundle();
									// The post goes to WeiboSendActivity through its static
									// chuandi field and the bundle carries only send_type.
									// Reposting starts the screen for a result; commenting starts
									// it plainly.
									WeiboSendActivity.chuandi = weibo;
									b.putInt("send_type", TRANSPOND);
									Thinksns app = (Thinksns) weiboContentActivity
											.getApplicationContext();
									app.startActivityForResult(weiboContentActivity, WeiboSendActivity.class, b);
								}

							}

						}
					});
		}
		// 评论
		if (weiboDataItem.tv_comment_count != null) {
			if (weibo.getComment() > 0) {
				weiboDataItem.tv_comment_count.setText(weibo.getComment() + "");
			} else {
				weiboDataItem.tv_comment_count.setText("评论");
			}

			weiboDataItem.ll_comment.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (weiboContentActivity instanceof HaveALookActivity) {
						Toast.makeText(weiboContentActivity,
								"请先登录", Toast.LENGTH_SHORT).show();
					} else {
						if (weibo.getIs_close().equals("1")) {
							Toast.makeText(weiboContentActivity,
									"私密日志不能评论", Toast.LENGTH_SHORT).show();
						} else {
							Bundle b = new Bundle();
							WeiboSendActivity.chuandi = weibo;
							b.putInt("send_type", COMMENT);
							Thinksns app = (Thinksns) weiboContentActivity
									.getApplicationContext();
							app.startActivity(weiboContentActivity,
									WeiboSendActivity.class, b);

						}

					}

				}
			});
		}
		// 赞
		if (weiboDataItem.iv_dig != null) {
			// A post already liked gets the filled icon and no new like listener. A post not liked
			// gets the empty icon and a listener that sends the like.
			if (weibo.getIsDigg() == 1) {
				weiboDataItem.iv_dig.setImageResource(R.drawable.gb_cz_wb_z_y_i);
				if (digNum > 0) {
					weiboDataItem.tv_dig_count.setText(digNum + "");
				} else
					weiboDataItem.tv_dig_count.setText("赞");
			} else {
				weiboDataItem.iv_dig.setImageResource(R.drawable.gb_cz_wb_z_n_i);
				weiboDataItem.ll_dig.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (weiboContentActivity instanceof HaveALookActivity) {
							Toast.makeText(weiboContentActivity,
									"请先登录", Toast.LENGTH_SHORT).show();
						} else {
							// Liking one's own post is refused when the post's uid equals the
							// logged-in user's uid.
							if (weibo.getUid() == Thinksns.getMy().getUid()) {
								Toast.makeText(weiboContentActivity,
										"不能赞自己", 1000).show();
							} else {
								// The icon and count views travel in the Message so MyHandler can
								// update this exact row once the request succeeds.
								Object[] o = {
										weiboDataItem.iv_dig,
										weiboDataItem.tv_dig_count };
								digNum++;
								positon = rowPosition;
								addDigg(weibo, o);
							}

						}
					}
				});
			}
			weiboDataItem.tv_dig_count.setText(weibo.getDiggNum() + "");
		}
		// 私密日志
		if (weiboDataItem.img_grow_isclose != null) {
			if (weibo.getIs_close().equals("1")) {
				weiboDataItem.img_grow_isclose.setVisibility(View.VISIBLE);
			} else {
				weiboDataItem.img_grow_isclose.setVisibility(View.GONE);
			}

		}
		// Opens a profile through mContext, which must have been set with setContext. If the post
		// carries a liker uid that is nonzero and not the author, that user's profile opens. For
		// example, digUid 0 opens the author's profile.
		weiboDataItem.header.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (weiboContentActivity instanceof HaveALookActivity) {
					Toast.makeText(weiboContentActivity,
							"请先登录", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(mContext,
							OtherUserInfoActivity.class);
					if (weibo.getDigUid() != 0 &&weibo.getDigUid()!=weibo.getUid())
						intent.putExtra(
								"uid", weibo.getDigUid() );
					else
						intent.putExtra("uid",weibo.getUid() );

					mContext.startActivity(intent);

				}

			}
		});

		// With attachments, the first normal-size image is loaded with no target view; the loader
		// callback then saves it as attach.jpg and opens the share panel. Without attachments the
		// panel opens at once.
		if (weiboDataItem.ll_share != null) {
			weiboDataItem.ll_share.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (weiboContentActivity instanceof HaveALookActivity) {
						Toast.makeText(weiboContentActivity,
								"请先登录", Toast.LENGTH_SHORT).show();
					} else {
						if (weibo.getAttachs() != null
								&& weibo.getAttachs().size() > 0) {
							try {
								loadImage4header(((ImageAttach) weibo.getAttachs().get(0))
										.getNormal(), null, weibo);
							} catch (Exception e) {
								System.err.println(e.toString());
							}

						} else {
							showShare(true, null, weibo);
						}

					}

				}
			});
		}
		// Recycled rows may still hold icons from a previous post, so both icon containers are
		// emptied before any are added.
		weiboDataItem.ll_group_icon.removeAllViews();
		if (weiboDataItem.ll_my_group_icon != null) {
			weiboDataItem.ll_my_group_icon.removeAllViews();
		}

		
		// Without a head fetcher the avatar is left as it was.
		if (getmHeadImageFetcher() != null) {
			getmHeadImageFetcher().loadImage(weibo.getUserface(),
					weiboDataItem.header);

		}
		// These group icons come from the logged-in user's approval data, not from the post
		// author. They are added from the last URL to the first as 12dp squares with 6px right
		// padding.
		if (Thinksns.getMy() != null) {
			if (Thinksns.getMy().getUsApprove() != null) {
				List<String> ilist = Thinksns.getMy().getUsApprove()
						.getIconUrl();
				if (ilist != null && ilist.size() != 0) {
					for (int i = ilist.size() - 1; i >= 0; i--) {
						ImageView iv = new ImageView(weiboContentActivity);
						iv.setScaleType(ScaleType.FIT_XY);
						iv.setLayoutParams(new LinearLayout.LayoutParams(SociaxUIUtils
								.dip2px(weiboContentActivity, 12),
								SociaxUIUtils
										.dip2px(weiboContentActivity, 12)));
						iv.setPadding(0, 0, 6, 0);
						loadImage4header(ilist.get(i), iv,
								weibo);
						if (weiboDataItem.ll_my_group_icon != null) {
							weiboDataItem.ll_my_group_icon.addView(iv);
						}
					}

				}
			}
		}

		// Personal and company approval badges follow the author's flags; both hide when the
		// author has no approval data.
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
		layoutT.removeAllViews();
		
		View.inflate(view.getContext(), R.layout.weibolist, null);
		// appendTranspond fills tran_layout itself and flips the area visibility; its returned
		// view is not used here.
		if (!weibo.isNullForTranspond() || weibo.getTranspondId() > 0) {
			appendTranspond(weibo.getTranspond(), view);
		}
		   //加载微吧转发内容
		if(weibo.getPosts()!=null&&weibo.getPosts().getContent()!=null
				&&weibo.getType()!=null&&weibo.getType().equals("weiba_repost")){
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layout.addView(addWeibaRepost(weibo,view), getContentIndex(),lp);
		}

		// Each thumbnail cell is a square 23% of the display width, rounded by adding 0.5 before
		// truncating. On a 1080px-wide display that is 248.4 + 0.5 = 248.9, giving 248px.
		TableRow.LayoutParams imlp= new TableRow.LayoutParams((int) (displayWidth*0.23f + 0.5f),(int) (displayWidth*0.23f + 0.5f));
	    imlp.setMargins(8, 0, 0, 8);
	    Log.v("ListViewAppend",displayWidth+"   "+displayHeight);
	    // Thumbnails are skipped for deleted posts. Rows hold three images each: five attachments
	    // give row 0 with indexes 0 to 2 and row 3 with indexes 3 and 4.
	    if (weibo.getIsDel() != 1 && weibo.hasImage()) {
			if (weibo.getAttachs() != null ) {
				
					tableLayout.setStretchAllColumns(false);
											
						List<Photo> photoList = new ArrayList<Photo>();
						for (int row = 0; row < weibo.getAttachs().size(); row += 3) { // 表格行
							TableRow tableRow = new TableRow(weiboContentActivity);
							for (int col = row; (col < row + 3) && col < weibo.getAttachs().size(); col++) {// 每行插入3列

								ImageView image = new ImageView(view.getContext());
								// One photoList instance is passed to every image's full-screen
								// listener while it is still being filled. The image tag holds its
								// index in that list.
								Photo p = new Photo();
								p.setId(col);
								p.setUrl(((ImageAttach) weibo.getAttachs().get(col)).getNormal());
								photoList.add(p);
								image.setTag(col);
								image.setId(222);
								// Thumbnails use the small URL, while photoList holds the normal
								// URL for full-screen viewing. Without a content fetcher the cells
								// stay empty.
								if (getmContentImageFetcher() != null) {
													
									getmContentImageFetcher().loadImage(
											((ImageAttach) weibo.getAttachs().get(col)).getSmall(),
											image, null);
								}
								
								if(!(weiboContentActivity instanceof HaveALookActivity)){
									image.setOnClickListener(((AbscractActivity)weiboContentActivity).getImageFullScreen(image.getTag().toString(),photoList));
								}
								
								LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((int) (displayHeight*0.2f + 0.5f), LayoutParams.WRAP_CONTENT);
								image.setLayoutParams(params2);
								image.setFocusable(false);
								tableRow.addView(image, imlp);
							}
							
						tableLayout.addView(	tableRow, new TableLayout.LayoutParams(
										 LayoutParams.WRAP_CONTENT,
										 LayoutParams.WRAP_CONTENT));

						}
					}
				}

		// 附件
		if (weibo.hasFile()) {
			LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					getThumbHeight());
			lpImage.gravity = Gravity.CENTER_VERTICAL;
			if (weibo.getAttachs() != null) {
				TextView tx = new TextView(view.getContext());
				tx.setPadding(8, 8, 0, 8);
				tx.setGravity(Gravity.CENTER_VERTICAL);
				tx.setTextColor(view.getResources().getColor(
						R.color.main_link_color));
				tx.setCompoundDrawablesWithIntrinsicBounds(
						TypeNameUtil.getDomLoadImg(((ImageAttach) weibo.getAttachs().get(0))
								.getName()), 0, 0, 0);
				tx.setCompoundDrawablePadding(10);
				tx.setBackgroundResource(R.drawable.reviewboxbg);
				tx.setText(((ImageAttach) weibo.getAttachs().get(0)).getName());
				layoutT.addView(tx, lpImage);
			}
		}
		// The table is added last even when it has no rows, so it always follows any file line.
		layoutT.addView(tableLayout);
		// Stores the holder back so the next bind of this recycled view can cast the tag again.
		view.setTag(weiboDataItem);
	}
	
	/**
	 * 添加微吧转发
	 */
	private View addWeibaRepost(Weibo weibo,View view) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout layout = new LinearLayout(view.getContext());
		layout.setLayoutParams(lp);
		layout.setBackgroundResource(R.drawable.reviewboxbg);

		layout.setOrientation(LinearLayout.VERTICAL);
		TextView content = new TextView(view.getContext());
		LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
		lpText.gravity = Gravity.CENTER;
		content.setTextSize(SettingsActivity.getFontSize(weiboContentActivity));
		content.setPadding(12, 8, 12, 0);
		content.setTextColor(view.getContext().getResources()
				.getColor(R.color.font));
		content.setLineSpacing(4f, 1f);
		String contentTemp = SociaxUIUtils.filterHtml(weibo.getPosts().getContent())
		.trim();
		contentTemp = SociaxUIUtils.replaceBlank(contentTemp);
		// Over 140 characters the text is cut to 120, not 140. For example, 150 characters become
		// 120, while 130 stay whole.
		if (contentTemp.length() > 140) {
			contentTemp = contentTemp.substring(0, 120);
		}
		String patternStr = '@' + weibo.getPosts().getPostUser().getUserName() + ": "
		+ contentTemp.trim();
		// This pattern has no bracket alternative, so [tags] stay uncoloured here. If anything in
		// the block throws, the raw post content is shown instead.
		try {
			Pattern pattern = Pattern
			/* 网址 */
			.compile("((https?)://([a-zA-Z0-9\\-.]+)((?:/[a-zA-Z0-9\\-._?,;'+\\&%$=~*!():@\\\\]*)+)?)"
			/* 话题 */
			+ "|(#(.+?)#)"
			/* @用户 */
			+ "|(@[\\u4e00-\\u9fa5\\w\\-]+)");
			Matcher matcher = pattern.matcher(patternStr);
			SpannableString spannableString = new SpannableString(patternStr);
			// 为ListView内容里面符合正则表达式的字串指定前景色
			while (matcher.find()) {
				spannableString.setSpan(new ForegroundColorSpan(Color.argb(255, 54, 92, 124)), matcher.start(),
						matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			SociaxUIUtils.highlightContent(weiboContentActivity, spannableString);
			content.setText(spannableString);
		} catch (Exception ex) {
			ex.printStackTrace();
			content.setText(weibo.getPosts().getContent());
		}
		layout.addView(content, lpText);

		TextView linkText = new TextView(view.getContext());
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linkText.setTextSize(SettingsActivity
				.getFontSize(weiboContentActivity));
		linkText.setTextColor(view.getContext().getResources()
				.getColor(R.color.white));

		lp2.setMargins(6, 2, 0, 6);
		linkText.setBackgroundResource(R.drawable.link_bg);
		linkText.setText(R.string.link_text);
		linkText.setClickable(true);
		linkText.setGravity(Gravity.CENTER);
		linkText.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				if (weiboContentActivity instanceof HaveALookActivity) {
					Toast.makeText(weiboContentActivity,
							"请先登录", Toast.LENGTH_SHORT).show();
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("posts",weibo.getPosts());
					SociaxUIUtils.startActivity(weiboContentActivity,
							PostsDetailActivity.class, bundle);
				}
			}
		});
		layout.addView(linkText, lp2);

		layout.setId(111);
		return layout;
	}
	
	

	@Override
	public View appendTranspond(Weibo weibo, View view) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout layout = new LinearLayout(view.getContext());
		layout.setLayoutParams(lp);
		TableLayout tableLayout = new TableLayout(weiboContentActivity);
		tableLayout.setLayoutParams(lp);
		layout.setBackgroundResource(R.drawable.reviewboxbg);

		LinearLayout layoutTran = (LinearLayout) view
				.findViewById(R.id.tran_layout);
		LinearLayout layoutT = (LinearLayout) view
				.findViewById(R.id.image_layout);
		layoutT.setVisibility(View.GONE);
		layoutTran.setVisibility(View.VISIBLE);
	
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView content = new TextView(view.getContext());
		LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
		lpText.gravity = Gravity.CENTER;
		String contetn = "";
		content.setPadding(0, 0, 0, 10);
		Datasource datasource = weibo.getDatasource();
		// For grow records with a weight in the body, the body is split at its last "体". The part
		// before gets a "cm，" suffix and the rest a "kg。" suffix. For example, a body "身高80体重11"
		// becomes "身高80cm，体重11kg。", followed by the health notes.
		if (weibo.getType().equals("grow_record")) {
			if(datasource.getBody().contains("体重")){
				contetn = datasource.getBaby_name() + "，"
						+ datasource.getBaby_age() + "，"
						+ datasource.getBody().substring(0, datasource.getBody().lastIndexOf("体"))+"cm，"
						+datasource.getBody().substring(datasource.getBody().lastIndexOf("体"))+"kg。"
						+ "身高" + datasource.getGrow_height_health()
						+ "，体重" + datasource.getGrow_weight_health() + "。";
			}else{
				contetn = datasource.getBaby_name() + "，"
						+ datasource.getBaby_age() + "，"
						+ datasource.getBody() + "。" + "身高"
						+ datasource.getGrow_height_health()
						+ "，体重" + datasource.getGrow_weight_health() + "。";
			}
		} else if (weibo.getType().equals("vaccine")) {
			contetn = datasource.getBaby_name() + "，"
					+ datasource.getVaccine_ctime() + "，接种了" + "\""
					+ datasource.getVaccine_name() + "\"" + "疫苗";
		} else {
			contetn = SociaxUIUtils.filterHtml(weibo.getContent());

		}
		// Whitespace is collapsed before the 140-character cut, so the limit counts visible
		// characters only.
		contetn = SociaxUIUtils.replaceBlank(contetn);
		if (contetn.length() > 140) {
			contetn = contetn.substring(0, 140);
		}
		String patternStr = '@' + weibo.getUsername() + ": " + contetn;
		try {
			Pattern pattern = Pattern
			/* 网址 */
			.compile("((https?)://([a-zA-Z0-9\\-.]+)((?:/[a-zA-Z0-9\\-._?,;'+\\&%$=~*!():@\\\\]*)+)?)"
			/* 话题 */
			+ "|(#(.+?)#)"
			/* @用户 */
			+ "|(@[\\u4e00-\\u9fa5\\w\\-]+)"
			/* [表情] */
			+ "|(\\[(.+?)\\])");
			Matcher matcher = pattern.matcher(patternStr);

			List<String> list = new LinkedList<String>();
			// Same two passes as in appendWeiboData: event links are replaced first, then the
			// changed text is matched again so span offsets fit it.
			while (matcher.find()) {
				if (!list.contains(matcher.group())
						&& matcher.group().contains("app=event")) {
					patternStr = patternStr
							.replace(matcher.group(), "[活动详情]");
				}
				list.add(matcher.group());
			}
			SpannableString spannableString = new SpannableString(patternStr);
			matcher = pattern.matcher(patternStr);
			// 为ListView内容里面符合正则表达式的字串指定前景色
			while (matcher.find()) {
				spannableString.setSpan(new ForegroundColorSpan(Color.argb(255, 54, 92, 124)), matcher.start(),
						matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			SociaxUIUtils.highlightContent(weiboContentActivity, spannableString);
			content.setText(spannableString);
		} catch (Exception ex) {
			content.setText(weibo.getContent());
		}
		content.setTextColor(view.getContext().getResources()
				.getColor(R.color.tranFontColor));
		content.setTextSize(14f);
		// tran_layout is emptied so a recycled row keeps only this post's text, grid and file
		// line.
		removeViews(layout);
		layoutTran.removeAllViews();
		layoutTran.addView(content, lpText);
		layoutTran.addView(tableLayout);
	
		TableRow.LayoutParams imlp= new TableRow.LayoutParams((int) (displayWidth*0.23f + 0.5f),(int) (displayWidth*0.23f + 0.5f));
		imlp.setMargins(8, 0, 0, 8);
		// The grid uses the same square cells and three-per-row layout as the main post's
		// thumbnails.
		if (weibo.getIsDel() != 1 && weibo.hasImage()) {
			if (weibo.getAttachs() != null ) {
				LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(
						getThumbWidth(), getThumbHeight());
				lpImage.setMargins(0, 0, 0, 5);
				
					List<Photo> photoList = new ArrayList<Photo>();
						tableLayout.setStretchAllColumns(false);
						  for (int row = 0; row < weibo.getAttachs().size(); row += 3) { // 表格行
							TableRow tableRow = new TableRow(weiboContentActivity);
							for (int col = row; (col < row + 3) && col < weibo.getAttachs().size(); col++) {// 每行插入3列

								ImageView image = new ImageView(view.getContext());
								Photo p = new Photo();
								p.setId(col);
								p.setUrl(((ImageAttach) weibo.getAttachs().get(col)).getNormal());
								photoList.add(p);
								image.setTag(col);
								image.setId(222);
								image.setFocusable(false);
								if (getmContentImageFetcher() != null) {
													
									getmContentImageFetcher().loadImage(
											((ImageAttach) weibo.getAttachs().get(col)).getSmall(),
											image, null);
								}
								if(!(weiboContentActivity instanceof HaveALookActivity)){
									image.setOnClickListener(((AbscractActivity)weiboContentActivity).getImageFullScreen(image.getTag().toString(),photoList));
								}
							TextView tv=new TextView(weiboContentActivity);
							tv.setText(col+"");
							tableRow.addView(image, imlp);
						}
						tableLayout.addView(	tableRow, new TableLayout.LayoutParams(
								  LayoutParams.WRAP_CONTENT,
								  LayoutParams.WRAP_CONTENT));

				}
			}

		}
		// 附件
		if (weibo.hasFile()) {
			LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					getThumbHeight());
			lpImage.gravity = Gravity.CENTER_VERTICAL;
			if (weibo.getAttachs() != null) {
				TextView tx = new TextView(view.getContext());
				tx.setPadding(0, 0, 0, 0);
				tx.setGravity(Gravity.CENTER_VERTICAL);
				tx.setTextColor(view.getResources().getColor(
						R.color.main_link_color));
				tx.setCompoundDrawablesWithIntrinsicBounds(
						TypeNameUtil.getDomLoadImg(((ImageAttach) weibo.getAttachs().get(0))
								.getName()), 0, 0, 0);
				tx.setCompoundDrawablePadding(10);
				tx.setBackgroundResource(R.drawable.reviewboxbg);
				tx.setText(((ImageAttach) weibo.getAttachs().get(0)).getName());
				layoutTran.addView(tx, lpImage);

			}
		}

		// Set last, so a deleted repost shows only the deleted message in place of the built text.
		if (weibo.getIsDel() == 1) {
			content.setText(R.string.weibo_del_msg);

		}

		layout.setId(111);
		return layout;
	}

	
	
	@Override
	protected void setCountLayout(Weibo weibo, View view) {
		RelativeLayout countLayout = (RelativeLayout) view
				.findViewById(R.id.weibo_count_layout);
		// The count bar hides only when both the comment and repost counts are missing.
		if (weibo.isNullForComment() && weibo.isNullForTranspondCount()) {
			countLayout.setVisibility(View.GONE);
		} else {
			countLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setTranspondCount(Weibo weibo, View view) {
		TextView view1 = (TextView) view.findViewById(R.id.transpond_count);
	}

	@Override
	protected void setCommentCount(Weibo weibo, View view) {
		TextView view1 = (TextView) view.findViewById(R.id.comment_count);
	}

	@Override
	protected int getGravity() {
		return Gravity.LEFT;
	}

	@Override
	protected Type getThumbType() {
		return Type.THUMB;
	}

	/**
	 * Reports no cached thumbnail for any post.
	 */
	@Override
	protected boolean hasThumbCache(Weibo weibo) {
		return false;
	}

	@Override
	public void appendWeiboData(Weibo weibo, View convertView, boolean deleteable) {

	}

	/**
	 * May return null; appendWeiboData then leaves the avatar unloaded.
	 */
	public ImageFetcher getmHeadImageFetcher() {
		return mHeadImageFetcher;
	}

	public void setmHeadImageFetcher(ImageFetcher mHeadImageFetcher) {
		this.mHeadImageFetcher = mHeadImageFetcher;
	}

	/**
	 * May return null; thumbnails are then created but never loaded.
	 */
	public ImageFetcher getmContentImageFetcher() {
		return mContentImageFetcher;
	}

	public void setmContentImageFetcher(ImageFetcher mContentImageFetcher) {
		this.mContentImageFetcher = mContentImageFetcher;
	}

	// 执行赞
	private void addDigg(final Weibo weibo, final Object o) {
		// Runs the like request off the main thread. Only a result of 1 posts a message, carrying
		// getDiggNum()+1 as the new count (4 becomes 5) and the post id. The post is flagged as
		// liked before sending. Any other result or exception leaves the row unchanged.
		new Thread(new Runnable() {

			@Override
			public void run() {

				Thinksns app = (Thinksns) weiboContentActivity.getApplication();
				try {
					int result = app.getStatuses().addDigg(weibo.getWeiboId());
					if (result == 1) {
						
						Message msg = myHandler.obtainMessage();
						msg.what = result;
						msg.obj = o;
						msg.arg1 = weibo.getDiggNum() + 1;
						msg.arg2 = weibo.getWeiboId();
						weibo.setIsDigg(1);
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

	// 执行收藏 ｜ 取消收藏
	private void doFavorite(final Weibo weibo) {
		// The branch follows weibo.isFavorited() at the moment the thread runs. On success both
		// this Weibo and the adapter item at the position taken when the request started are
		// flipped, so both must refer to the same row.
		final int favPosition = positon;
		// A successful unfavourite sets arg1 to 1, which lets MyHandler remove the row on the
		// favourites screen. Other outcomes leave arg1 at 0. Exceptions send nothing, so no toast
		// appears.
		new Thread(new Runnable() {

			@Override
			public void run() {

				Thinksns app = (Thinksns) weiboContentActivity.getApplication();
				Message msg = myHandler.obtainMessage();
				try {
					if (weibo.isFavorited()) {
						boolean result = app.getFavorites().destroy(weibo);
						if (result) {
							weibo.setFavorited(false);
							((Weibo) ((SociaxListAdapter) adapter).getItem(favPosition))
									.setFavorited(false);
							msg.obj = "取消收藏成功";
							msg.arg1 = 1;
						} else {
							msg.obj = "操作失败";
						}
					} else {
						boolean result = app.getFavorites().create(weibo);
						if (result) {
							weibo.setFavorited(true);
							((Weibo) ((SociaxListAdapter) adapter).getItem(favPosition))
									.setFavorited(true);
							msg.obj = "收藏成功";
						} else {
							msg.obj = "操作失败";
						}
					}
					msg.what = 2;
					msg.sendToTarget();

				} catch (ApiException e) {
					System.err.println(e.toString());
					System.err.println("digg " + e.toString());
				} catch (Exception e) {
					System.err.println(e.toString());
				}

			}
		}).start();
	}

	// 删除动态
	private void doDelWeibo(final Weibo weibo) {
		// On success the post is also removed from three local tables and arg1 is set to 1.
		// MyHandler then deletes the row at positon as read when the message is handled.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Thinksns app = (Thinksns) weiboContentActivity.getApplication();
				Message msg = myHandler.obtainMessage();
				try {
					boolean result = app.getStatuses()
							.destroyWeibo(weibo);
					if (result) {
						weibo.setFavorited(false);

						msg.obj = "删除成功";
						msg.arg1 = 1;
						app.getWeiboSql().deleteWeiboById(weibo.getWeiboId());
						app.getFavoritWeiboSql().deleteWeiboById(weibo.getWeiboId());
						app.getSquareWeiboSql().deleteWeiboById(weibo.getWeiboId());
					} else {
						msg.obj = "操作失败";
					}
					msg.what = 3;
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

	// 举报
	private void doDenounce(final Weibo weibo) {
		// The reply's text form is parsed as JSON and its "info" string is shown. If parsing
		// fails, the exception is only logged and no toast appears.
		new Thread(new Runnable() {

			@Override
			public void run() {

				Thinksns app = (Thinksns) weiboContentActivity.getApplication();
				Message msg = myHandler.obtainMessage();
				try {
					Object result =app.getFavorites()
							.denounce(weibo.getWeiboId()+"");
					msg.obj =new JSONObject(result.toString()).getString("info");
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

	// 弹出的收藏等操作
	private void showMoreDialog(final Weibo weibo) {
		// Guest screens get a login toast. The author's own posts offer favourite or unfavourite
		// plus delete; other posts offer favourite or unfavourite plus report. Item 0 always
		// toggles the favourite. The builder needs mContext from setContext.
		try {
			if (weiboContentActivity instanceof HaveALookActivity) {
				Toast.makeText(weiboContentActivity,
						"请先登录",Toast.LENGTH_SHORT).show();
			} else {
				isFavorite = weibo.isFavorited();
				String[] item;
				if (builder == null) {
					builder = new AlertDialog.Builder(mContext);
				}
				if (Thinksns.getMy().getUid() == weibo.getUid()) {
					if(weibo.isFavorited())
				item =  new String[] { "取消收藏", "删除" };
					else
				item =  new String[] { "收藏", "删除" };
				builder.setItems(item, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							doFavorite(weibo);
							break;
						case 1:
							doDelWeibo(weibo);
							break;

						default:
							break;
						}
					}
				});
			}else{
				if(weibo.isFavorited())
					item =  new String[] { "取消收藏", "举报" };
						else
					item = new String[] { "收藏", "举报" };
			builder.setItems(item, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					// 使用switch语句进行判断选择了什么
					switch (which) {
					case 0:
						doFavorite(weibo);
						// 收藏
						break;
					case 1:
						doDenounce(weibo);
						// 举报
						break;
					default:
						break;

					}
				}
			});
			}
			builder.show();
			}
		} catch (Exception e) {
			System.err.println("show alterdialog " + e.toString());
		}
	}


	/**
	 * Builds the share text the same way as the list row: filter, cut to 140, replace event links.
	 * A " 详文：" suffix and a feed link on the API host follow. The panel is shown non-silently
	 * whatever silent is.
	 */
	@SuppressLint("NewApi")
	private void showShare(boolean silent, String platform,
			final Weibo weibo) {
		 OnekeyShare oks = new OnekeyShare();

		// 构建分享内容

		String contetn = "";
		Pattern pattern = Pattern
		/* 网址 */
		.compile("((https?)://([a-zA-Z0-9\\-.]+)((?:/[a-zA-Z0-9\\-._?,;'+\\&%$=~*!():@\\\\]*)+)?)"
		/* 话题 */
		+ "|(#(.+?)#)"
		/* @用户 */
		+ "|(@[\\u4e00-\\u9fa5\\w\\-]+)"
		/* [表情] */
		+ "|(\\[(.+?)\\])");
		contetn = SociaxUIUtils.filterHtml(weibo.getContent());
		contetn = SociaxUIUtils.weiMingContent(contetn);
		if (contetn.length() > 140) {
			contetn = contetn.substring(0, 140);
		}
		Matcher matcher = pattern.matcher(contetn);
		List<String> list = new LinkedList<String>();
		while (matcher.find()) {
			if (!list.contains(matcher.group())
					&& matcher.group().contains("app=event")) {
				contetn = contetn.replace(matcher.group(), "[活动详情]");
			}
			list.add(matcher.group());
		}
		SpannableString spannableString = new SpannableString(contetn);
		matcher = pattern.matcher(contetn);
		// 为ListView内容里面符合正则表达式的字串指定前景色
		while (matcher.find()) {
			spannableString.setSpan(
					new ForegroundColorSpan(Color.argb(255, 54, 92, 124)),
					matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		SociaxUIUtils.highlightContent(weiboContentActivity, spannableString);

		StringBuilder sb = new StringBuilder();
		String url = "http://" + Api.getHost()
				+ "/index.php?app=public&mod=Profile&act=wap_feed&feed_id="
				+ weibo.getFeed_id() + "&uid=" + weibo.getUid();
		// Only the plain characters of the spannable are used, so the colour spans built above do
		// not reach the shared text.
		sb.append(spannableString.toString().trim());
		sb.append(" 详文：");
		sb.append(url);
		oks.setText(sb.toString());
		
		String title = "分享"+weibo.getUsername()+"的发言";
		
		oks.setTitle(title);
		oks.setUrl(url);
		oks.setSite(weiboContentActivity.getString(R.string.app_name));
		oks.setSiteUrl("http://www.shareclub.example");
		// The statistics index is set only when the feed id is non-empty; it is parsed as an
		// integer.
		if(!TextUtils.isEmpty(weibo.getFeed_id()))
			oks.setStatisticsIndex(Integer.valueOf(weibo.getFeed_id()),5,null);
		if (weibo.getAttachs() != null && weibo.getAttachs().size() > 0) {
			try {
				System.err.println("share" + ((ImageAttach) weibo.getAttachs().get(0)).getNormal());
			} catch (Exception e) {
				System.err.println(e.toString());
			}
			// Relies on attach.jpg in the external cache. The share button's path writes that file
			// with saveFile before calling here.
			oks.setImagePath(weiboContentActivity.getExternalCacheDir()
					+ "/attach.jpg");
			
		} else {
			// Posts without attachments share a fixed logo image, using the path that
			// InsertImageSDCardUtils returns.
			String imgPath=InsertImageSDCardUtils.insertIntoSDCard("http://www.shareclub.example/addons/theme/stv1/_static/image/logo.png");
			oks.setImagePath(imgPath);
		}

		oks.setSilent(false);

		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo(
				sb.toString(),title,url));
		oks.setCallback(new OneKeyShareCallback());
		oks.show(weiboContentActivity);
	}

	/**
	 * 回调
	 */
	public class OneKeyShareCallback implements PlatformActionListener {

		/**
		 * Cancelling sends nothing, so no toast appears.
		 */
		@Override
		public void onCancel(Platform arg0, int arg1) {

		}

		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			System.err.println("分享成功");
			Message msg = myHandler.obtainMessage();
			msg.what = 5;
			msg.obj = "分享成功";
			// WechatMoments results get no toast.
			if(!arg0.getName().equals(WechatMoments.NAME))
			msg.sendToTarget();
			
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			System.err.println("分享失败");
			Message msg = myHandler.obtainMessage();
			msg.what = 5;
			msg.obj = "分享失败";
			// Error results are skipped for WechatMoments in the same way as completion.
			if(!arg0.getName().equals(WechatMoments.NAME))
			msg.sendToTarget();
			
		}

	}

	/**
	 * Holds the final text, title and link so the WechatMoments share can be rebuilt with them.
	 */
	public class ShareContentCustomizeDemo implements
			ShareContentCustomizeCallback {
		private String content;
		private String title;
		private String url;
		
		public ShareContentCustomizeDemo(String content,String title,String url){
			this.content=content;
			this.title=title;
			this.url=url;
		}
		
		/**
		 * Other platforms keep the parameters from OnekeyShare. For WechatMoments, text, title,
		 * link and the app icon bitmap are set, and the share is sent from here.
		 */
		public void onShare(Platform platform, ShareParams paramsToShare) {
			if (platform == ShareSDK.getPlatform("WechatMoments")||platform == ShareSDK.getPlatform("WechatMoments")) {
				paramsToShare.setText(content);
				paramsToShare.setTitle(title);
				Bitmap imageData=BitmapFactory.decodeResource(weiboContentActivity.getResources(), R.drawable.icon); 
				paramsToShare.setImageData(imageData);
				paramsToShare.setUrl(url);
		
				// 网页类型分享
				paramsToShare.setShareType(4);
				
				platform.share(paramsToShare);
			}
		}
	}
	
	/**
	 * mContext is used for the avatar's profile Intent and the more-menu dialog, so it must be set
	 * before either is tapped.
	 */
	public void setContext(Context context){
		mContext=context;
	}
	/**
	 * "digg" hides each row's comment area; any other value, or null, keeps it.
	 */
	public void setAdapterType(String t){
		mAdapterType=t;
	}
	
	/**
	 * Works in two modes. With a target view, the drawable from the loader's return or its
	 * callback is placed in the view. With a null view, returnImageLoaded saves the bitmap as
	 * attach.jpg and then opens the share panel.
	 */
	private Drawable loadImage4header(final String url, final ImageView imageView,final Weibo weibo) {
		Drawable cacheImage = new AsyncImageLoader().loadDrawable(
				url, new ImageCallback() {
					public void imageLoaded(Drawable imageDrawable) {
						if (imageView != null) {
							imageView.setImageDrawable(imageDrawable);
						}
					}

					@Override
					public Drawable returnImageLoaded(Drawable imageDrawable) {
						if (imageView == null) {
							// Assumes the loader hands back a BitmapDrawable; any other drawable
							// type would make this cast throw.
							BitmapDrawable bd = (BitmapDrawable) imageDrawable;
							Bitmap bm = bd.getBitmap();
							saveFile(bm, "attach.jpg");
							showShare(true, null,weibo);
						}
						return imageDrawable;
					}

				});
		if (cacheImage != null && imageView != null) {
			imageView.setImageDrawable(cacheImage);
		}

		return cacheImage;
	}
	
	@SuppressLint("NewApi")
	public void saveFile(Bitmap bm, String fileName) {
		try {			
		File myCaptureFile = new File(weiboContentActivity.getExternalCacheDir()
				+ "/" + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
		} catch (Exception e) {
			System.err.println("save image " + e.toString());
		}
	}

	
	/**
	 * Message codes are 1 for like, 2 for favourite, 3 for delete, 4 for report and 5 for share.
	 * Every message, known or not, ends with an adapter refresh when an adapter is set.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Turns the like icon on and shows the new count in the row views sent with the
				// message. The adapter item at positon and three local tables get the same count,
				// keyed by the post id in arg2.
				Object[] o = (Object[]) msg.obj;
				((ImageView) o[0]).setImageResource(R.drawable.gb_cz_wb_z_y_i);
				((TextView) o[1]).setText(msg.arg1 + "");
				if (adapter != null) {
					((Weibo) ((SociaxListAdapter) adapter).getItem(positon))
							.setDiggNum(msg.arg1);
				}
				Thinksns app = (Thinksns) weiboContentActivity.getApplication();
				app.getWeiboSql().updateDigg(msg.arg2, msg.arg1);
				app.getAtMeSql().updateDigg(msg.arg2, msg.arg1);
				app.getFavoritWeiboSql().updateDigg(msg.arg2, msg.arg1);
				break;
			case 2:
				Toast.makeText(weiboContentActivity, msg.obj.toString(), Toast.LENGTH_LONG).show();
				// After a successful unfavourite the row is removed, only in the favourites
				// screen.
				if (weiboContentActivity instanceof UserFavoriteActivity && msg.arg1 == 1) {
					
					((AbscractActivity)weiboContentActivity).deleteWeibo(positon);
				}
				break;
			// A successful delete removes the row at positon through the activity.
			case 3:
				Toast.makeText(weiboContentActivity, msg.obj.toString(), Toast.LENGTH_LONG).show();
				if (msg.arg1 == 1)
					((AbscractActivity) weiboContentActivity).deleteWeibo(positon);
				break;
			case 4:
				Toast.makeText(weiboContentActivity, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
				
			case 5:
				Toast.makeText(weiboContentActivity, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;	
			default:
				break;

			}
			// Refreshing the adapter re-binds visible rows from their items, so the like count and
			// favourite flag set above become visible.
			if (adapter != null) {
				Log.v("listviewappend执行了", "adapter更新");
				adapter.notifyDataSetChanged();

			} else
				Log.v("listViewappend", "未执行更新");

		}
	}

	/**
	 * doFavorite and MyHandler cast this to SociaxListAdapter to reach items, so another
	 * BaseAdapter type would make those casts throw.
	 */
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}
}
