/*
 * Groups public view references for one post list item so that they can be looked up once and
 * reused. It has no behavior or constructor, so every field stays null until other code assigns
 * it.
 */
package com.melbeno.sociax.unit;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordenex.gym.span.TextViewFixTouchConsume;

public class WeiboDataItem {
	public TextView username, weiboFrom, weiboContent, weiboCtime, weiboTag;
	public ImageView header;
	public ImageView weiboTop, weiboDigg, iv_dig, iv_itme_more;
	public TextView wbDiggNum, tv_transpond_count, tv_dig_count;
	public LinearLayout ll_share, ll_comment, ll_transpond,
			ll_comment_layout, ll_dig;
	public LinearLayout ll_weiboinfo, ll_group_icon, ll_my_group_icon,
			ll_recommend;
	public TextView from;
	public TextView ri;
	public TextView yue;
	public TextView linkText;

	public TextView tv_comment_count;
	public TextView tv_month, tv_day;

	public ImageView cvView, vView, img_uface;
	public TextView tv_part_name;
	public TextView tv_uname;

	public RelativeLayout rl_Data_bg;
	public RelativeLayout rl_time, rl_weibo_content;

	/**
	 * Despite its tv_ prefix this field is a WebView, so post content here is rendered as web
	 * content rather than set as plain text.
	 */
	public WebView tv_post_content;
	/**
	 * These two fields use the custom TextViewFixTouchConsume type rather than a plain TextView,
	 * so code assigning them must look up views of that type.
	 */
	public TextViewFixTouchConsume weibo_content_up;
	public TextViewFixTouchConsume mTextView;
	public TextView tv_tips;
	public TextView tv_weibo_from;

	// 成长
	public TextView tv_haoyou_num, tv_fanyan_num;
	public ImageView img_grow_isclose;
	public RelativeLayout rl_growth_bg;

	// 推荐
	public TextView tv_recommend_content, tv_recommend_title;
	public ImageView img_recommend;
	public TextView tv_share;
}
