/*
 * Static helpers built around three patterns. URL finds web addresses, FACE finds [name] tokens,
 * and FEED_ID pulls a post id out of an address. Server text first has its anchors replaced or
 * dropped through LINK and its tags stripped by filterHtml. After that it is either reduced to a
 * plain string or turned into link and face spans.
 */
package com.dordenex.core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenex.gym.Thinksns;
import com.dordenex.gym.span.EventURLSpan;
import com.dordenex.gym.span.WebURLSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text and screen helpers shared by the lists and screens.
 */
public class SociaxUIUtils {

	/**
	 * Matches http or https, then a host of word characters, dashes, dots and colons, then an
	 * optional path. The first space, or any character outside the path set, ends the match.
	 */
	private static final Pattern URL = Pattern.compile("https?://[\\w\\-.:]+(/[\\w\\-.?,;'+&%$=~*!():@/#\\\\]*)?");
	/**
	 * Group 1 is the name between the brackets. Brackets cannot nest, so in "[a[b]" only "[b]"
	 * matches.
	 */
	private static final Pattern FACE = Pattern.compile("\\[([^\\[\\]]+?)\\]");
	private static final Pattern FEED_ID = Pattern.compile("feed_id=(\\d+)");
	/**
	 * A whole anchor element, with group 1 as its href. Replacing it with " $1 " leaves just the
	 * address with a space on each side. Without a DOTALL flag, an anchor whose text spans lines
	 * is not matched.
	 */
	private static final String LINK = "<a[^>]*href=[\"']([^\"']*)[\"'][^>]*>.*?</a>";
	private static final String[] FROM = { "来自网站", "来自手机网页", "来自Android", "来自iPhone", "来自iPad" };

	/**
	 * Drops HTML tags (line breaks become new lines) and decodes the common entities.
	 */
	public static String filterHtml(String html) {
		if (html == null) {
			return "";
		}
		// Breaks become newlines before the other tags are dropped, so line structure survives.
		// &amp; is decoded last, so "&amp;lt;" ends as "&lt;" rather than "<".
		String text = html.replaceAll("(?i)<br\\s*/?>|</p>", "\n").replaceAll("<[^>]*>", "");
		return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
	}

	/**
	 * A post's text as shown: a missing text (null or the word "null") is empty.
	 */
	public static String weiMingContent(String content) {
		return content == null || "null".equals(content.trim()) ? "" : content.trim();
	}

	/**
	 * Puts the text on one line: line breaks and tabs are removed with the spaces around them.
	 */
	public static String replaceBlank(String text) {
		// For "a ", a newline and " b", the result is "ab". Spaces that are not next to a break or
		// tab stay.
		return text == null ? "" : text.replaceAll("\\s*[\\r\\n\\t]+\\s*", "");
	}

	/**
	 * Removes the web addresses that notices carry in their text.
	 */
	public static String delPublicStr(String text) {
		// text must not be null. Only the ends are trimmed, so spaces around an address removed
		// from the middle remain.
		return URL.matcher(text).replaceAll("").trim();
	}

	/**
	 * Shows each [name] whose name is a face picture as that picture.
	 */
	public static void highlightContent(Context context, Spannable text) {
		faces(context, text, dip2px(context, 20));
	}

	private static void faces(Context context, Spannable text, int size) {
		Matcher m = FACE.matcher(text);
		while (m.find()) {
			// The bracketed name is looked up as a drawable in this package. Id 0 means no such
			// drawable, and the brackets then stay as plain text.
			int id = context.getResources().getIdentifier(m.group(1), "drawable", context.getPackageName());
			if (id != 0) {
				Drawable face = context.getResources().getDrawable(id);
				// Square size in pixels. highlightContent uses 20 dp; dealWeiboContent uses 1.2
				// times the text size, so 40 px text gives 48 px faces.
				face.setBounds(0, 0, size, size);
				text.setSpan(new ImageSpan(face, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	/**
	 * The client a post was sent from, by the ordinal of its source.
	 */
	public static String getFromString(int from) {
		return from >= 0 && from < FROM.length ? FROM[from] : "";
	}

	/**
	 * A notice's text with tappable links and face pictures sized to the given text view.
	 */
	public static CharSequence dealWeiboContent(Context context, String content, TextView textView) {
		SpannableStringBuilder text = markUrl2Link1(context, content, textView);
		faces(context, text, Math.round(textView.getTextSize() * 1.2f));
		return text;
	}

	/**
	 * The text without HTML, each web address a link: event pages open the event (shown as
	 * [活动详情]), others the in-app browser. A given text view is made to take taps on links.
	 */
	public static SpannableStringBuilder markUrl2Link1(Context context, String content, TextView textView) {
		// Anchors become their bare href before filterHtml drops the other tags, so linked
		// addresses stay matchable by URL. A null content yields an empty result.
		String text = filterHtml(content == null ? null : content.replaceAll(LINK, " $1 "));
		SpannableStringBuilder result = new SpannableStringBuilder();
		Matcher m = URL.matcher(text);
		int last = 0;
		while (m.find()) {
			// Copies the text between the previous match and this one, then appends the label or
			// address and spans exactly the appended range.
			result.append(text, last, m.start());
			String url = m.group();
			boolean event = url.contains("app=event");
			int start = result.length();
			result.append(event ? "[活动详情]" : url);
			result.setSpan(event ? new EventURLSpan(url, context) : new WebURLSpan(url, context), start,
					result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			last = m.end();
		}
		result.append(text, last, text.length());
		if (textView != null) {
			// Without LinkMovementMethod the URL spans are drawn, but taps on them are not
			// delivered.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		return result;
	}

	/**
	 * The text of a body that links to a post, without the link.
	 */
	public static String getContent(String body) {
		return URL.matcher(filterHtml(body.replaceAll(LINK, ""))).replaceAll("").trim();
	}

	/**
	 * The address of the post a body links to (the first one naming a feed_id), or null.
	 */
	public static String getUrl(String body) {
		// &amp; is decoded so the address that is returned has plain & separators.
		Matcher m = URL.matcher(body.replaceAll(LINK, " $1 ").replace("&amp;", "&"));
		while (m.find()) {
			if (m.group().contains("feed_id")) {
				return m.group();
			}
		}
		return null;
	}

	/**
	 * The feed_id of a post address, or null when it names none.
	 */
	public static String getId(String url) {
		Matcher m = url == null ? null : FEED_ID.matcher(url);
		// Returns the first run of digits after feed_id=; for example, "...?a=1&feed_id=42&b=2"
		// gives "42".
		return m != null && m.find() ? m.group(1) : null;
	}

	/**
	 * True when the text has something to show (not null, empty or "null").
	 */
	public static boolean isNull(String text) {
		// For example, " null " and "  " both give false, and "a" gives true.
		return text != null && text.trim().length() > 0 && !"null".equals(text.trim());
	}

	/**
	 * The text, or "" when there is nothing to show.
	 */
	public static String isNullStr(String text) {
		return isNull(text) ? text : "";
	}

	public static int dip2px(Context context, float dp) {
		return DensityUtils.dp2px(context, dp);
	}

	/** False also for a fragment's context before it is attached (null). */
	public static boolean isNetworkConnected(Context context) {
		return context != null && ((Thinksns) context.getApplicationContext()).isNetWorkOn();
	}

	/**
	 * Whether location is on (GPS or network).
	 */
	public static boolean isOPen(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public static void hideSoftKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showSoftKeyborad(Context context, View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Shows a user's face from its url.
	 */
	public static void loadImage4header(String url, ImageView imageView) {
		ImageLoaderUtils.getInstance().DisplayImage(url, imageView);
	}

	public static void startActivity(Activity from, Class<?> to, Bundle data) {
		Thinksns.getInstance().startActivity(from, to, data);
	}
}
