/*
 * Shows a full-screen popup for an article's HTML with two touch areas: one only dismisses, the
 * other copies the article as plain text to the clipboard and then dismisses. The copy path
 * removes "&nbsp;", strips markup through the static trimHtml2Txt and reports the outcome in a
 * toast. trimHtml2Txt is an ordered chain of regex replacements that removes whole non-content
 * blocks and tags, keeping line breaks only where the markup has <br> or </p>.
 */
package com.dordenex.gym.popup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixlavik.gymboree.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReadingDetailsPopup extends PopupWindow {
	private View view;
	private Context mContext;
	/**
	 * Holds the HTML passed in; doclicl overwrites it with the "&nbsp;"-free version.
	 */
	private String html;
	private RelativeLayout rl;
	private RelativeLayout rl_1;

	public ReadingDetailsPopup(Context mContext, View parent, String html) {
		Log.v("ssss", "新建popupwindow");
		this.mContext = mContext;
		this.html = html;
		initview(mContext);
	}

	public void initview(Context mContext) {

		// Uses the stored context, which is the same one passed in as the parameter.
		view = View.inflate(this.mContext, R.layout.reading_details_popup, null);

		view.getBackground().setAlpha(150);
		view.startAnimation(AnimationUtils.loadAnimation(this.mContext,
				R.anim.fade_ins));

		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);// 窗口宽度
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);// 窗口高度
		this.setBackgroundDrawable(new BitmapDrawable());// 点击窗口外部使窗口消失背景
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);

		rl_1 = (RelativeLayout) view.findViewById(R.id.RelativeLayout1);
		// Any touch event on this area, including the initial press, dismisses the popup;
		// returning true stops it from going further.
		rl_1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				dismiss();
				return true;
			}
		});

		rl = (RelativeLayout) view.findViewById(R.id.RelativeLayout2);
		// The copy runs on the first touch event that reaches this area, i.e. on press rather than
		// release, and the popup is dismissed only after it.
		rl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				doclicl();
				dismiss();
				return true;
			}

		});
	}

	private void doclicl() {
		ClipboardManager clipboard = (ClipboardManager) mContext
				.getSystemService(mContext.CLIPBOARD_SERVICE); // 获取剪贴板管理器：
		// "&nbsp;" is removed before the tags are stripped. This keeps the entity out of the text
		// and does not turn it into a space.
		html = html.replace("&nbsp;", "");
		String filter_content = trimHtml2Txt(html, null);

		if (filter_content == null) {
			Toast.makeText(mContext, "没有可复制的内容", Toast.LENGTH_LONG).show();
		} else {
			// "simple text" is only the clip's label; the copied text is filter_content.
			ClipData clip = ClipData.newPlainText("simple text", filter_content);

			clipboard.setPrimaryClip(clip);
			Toast.makeText(mContext, "复制成功", Toast.LENGTH_LONG).show();
		}
	}

	// ////这一步保证复制上去的是纯text的文本内容
	public static String trimHtml2Txt(String inputString, String[] filterTags) {

		// inputString must be non-null. Whole blocks such as head, comments, doctype, style,
		// script, Word and xml are removed together with their content before the generic tag
		// strip, so their inner text never reaches the result.
		String htmlStr = inputString; // 含html标签的字符串
		String textStr = "";

		// [\s\S]*? matches lazily across lines, removing from an opening tag up to the nearest
		// matching closing tag.
		htmlStr = htmlStr.replaceAll("\\<head>[\\s\\S]*?</head>(?i)", ""); // 过滤head
		htmlStr = htmlStr.replaceAll("\\<!--[\\s\\S]*?-->", ""); // 过滤html注释
		htmlStr = htmlStr.replaceAll("\\<![\\s\\S]*?>", "");// 过滤!DOCTYPE
		htmlStr = htmlStr
				.replaceAll("\\<style[^>]*>[\\s\\S]*?</style>(?i)", "");// 过滤style
		htmlStr = htmlStr.replaceAll(
				"\\<script[^>]*>[\\s\\S]*?</script>(?i)", "");// 过滤js
		htmlStr = htmlStr.replaceAll("\\<w:[^>]+>[\\s\\S]*?</w:[^>]+>(?i)", "");// 过滤word标签
		htmlStr = htmlStr.replaceAll("\\<xml>[\\s\\S]*?</xml>(?i)", "");// 过滤xml
		htmlStr = htmlStr.replaceAll("\\<html[^>]*>|<body[^>]*>|</html>|</body>(?i)", "");
		// Source line breaks become spaces before <br> and </p> are turned into "\n", so only
		// markup breaks survive. For example, "<p>a\nb</p><br/>c" becomes "<p>a b</p><br/>c", then
		// "<p>a b</p>\nc", then "<p>a b\n\nc", and finally "a b\n\nc".
		htmlStr = htmlStr.replaceAll("\\\r\n|\n|\r", " ");// 过滤换行
		htmlStr = htmlStr.replaceAll("\\<br[^>]*>(?i)", "\n");
		htmlStr = htmlStr.replaceAll("\\&nbsp;", "");

		// 构建保留标签及其标识列表
		List<String> tags = new ArrayList<String>();
		List<String> s_tags = new ArrayList<String>();
		List<String> halfTag = Arrays.asList("img", "table", "thead", "th",
				"tr", "td");
		if (filterTags != null && filterTags.length > 0) {
			for (String tag : filterTags) {
				tags.add("<" + tag + (halfTag.contains(tag) ? "" : ">"));
				if (!"img".equals(tag)) {
					tags.add("</" + tag + ">");
				}
				s_tags.add("#REPLACETAG" + tag
						+ (halfTag.contains(tag) ? "" : "REPLACETAG#"));
				if (!"img".equals(tag)) {
					s_tags.add("#REPLACETAG/" + tag + "REPLACETAG#");
				}
			}
		}

		htmlStr = htmlStr.replaceAll("\\</p>(?i)", "\n");// 段
		// Every remaining <...> is removed, whatever its name, leaving only text and the inserted
		// line breaks.
		htmlStr = htmlStr.replaceAll("\\<[^>]+>", "");// 过滤其他标签
		htmlStr = htmlStr.replaceAll("\\ ", " ");

		textStr = htmlStr;
		// Also drops the newlines left by a leading or trailing <br> or </p>.
		textStr = textStr.trim(); // 消除字符串两端多余的空格

		return textStr;
	}

}
