/*
 * Builds the spannable text of a post and decides which touches the view keeps. setTextContent
 * copies the look of a template view and lets SociaxUIUtils mark web links. It then adds click
 * spans for @names and #topics# wherever no clickable span sits yet. The view must use
 * LocalLinkMovementMethod for this to work. That method runs or highlights a span under a tap and
 * sets mLinkHit, which onTouchEvent returns, so touches off a link report false and reach the
 * parent.
 */
package com.dordenex.gym.span;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dordenex.core.utils.SociaxUIUtils;
import com.ixlavik.gymboree.tertiary.activity.UserHomeActivity;
import com.melbeno.sociax.android.ThinksnsTopicActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The text of a post: web links, @names and #topics# are tappable, faces are pictures. A touch
 * is taken only when it hits a link, so a tap elsewhere still reaches the list row.
 */
public class TextViewFixTouchConsume extends TextView {
	private static final Pattern AT = Pattern.compile("@[^\\s@:：,，。！!?？#]+");
	/**
	 * Text between two #s with no space or # inside; group 1 drops the marks, so "#yoga#" gives
	 * yoga.
	 */
	private static final Pattern TOPIC = Pattern.compile("#([^#\\s]+)#");
	/**
	 * Set only by LocalLinkMovementMethod during a touch on a link.
	 */
	boolean mLinkHit;

	public TextViewFixTouchConsume(Context context) {
		super(context);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reset for every event, so a hit from an earlier event is not returned again; the super
		// call runs the movement method that may set it.
		mLinkHit = false;
		super.onTouchEvent(event);
		return mLinkHit;
	}

	/**
	 * Shows the content with its links and faces, in the size, colour, spacing and padding of the
	 * template.
	 */
	public void setTextContent(String content, final Context context, TextView template) {
		// Uses raw pixels because getTextSize returns pixels; a scaled unit would scale the size a
		// second time.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, template.getTextSize());
		setTextColor(template.getTextColors());
		setLineSpacing(template.getLineSpacingExtra(), template.getLineSpacingMultiplier());
		setPadding(template.getPaddingLeft(), template.getPaddingTop(), template.getPaddingRight(),
				template.getPaddingBottom());
		SpannableStringBuilder text = SociaxUIUtils.markUrl2Link1(context, content, null);
		Matcher m = AT.matcher(text);
		while (m.find()) {
			final String uname = m.group().substring(1);
			link(text, m, new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					context.startActivity(new Intent(context, UserHomeActivity.class).putExtra("uname", uname));
				}
			});
		}
		m = TOPIC.matcher(text);
		while (m.find()) {
			final String topic = m.group(1);
			link(text, m, new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					context.startActivity(new Intent(context, ThinksnsTopicActivity.class).putExtra("topic", topic));
				}
			});
		}
		SociaxUIUtils.highlightContent(context, text);
		setText(text);
	}

	private static void link(SpannableStringBuilder text, Matcher m, ClickableSpan span) {
		// Skips a match that overlaps any clickable span, so web links keep their target. @names
		// are linked before topics, so an @name wins where both match.
		if (text.getSpans(m.start(), m.end(), ClickableSpan.class).length == 0) {
			text.setSpan(span, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Opens the link under a tap and marks the touch as taken; other touches are left unhandled.
	 */
	public static class LocalLinkMovementMethod extends LinkMovementMethod {
		private static LocalLinkMovementMethod sInstance;

		public static LocalLinkMovementMethod getInstance_2() {
			if (sInstance == null) {
				sInstance = new LocalLinkMovementMethod();
			}
			return sInstance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			int action = event.getAction();
			// Only down and up are checked for links; other actions go straight to Touch.
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
				Layout layout = widget.getLayout();
				// Moves the touch into layout coordinates. For example, a tap at x 50 with 10 left
				// padding and no scroll lands at 40.
				int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
				int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
				int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
				ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
				if (link.length != 0) {
					// Up runs the link; down only highlights it by selecting the span's range.
					if (action == MotionEvent.ACTION_UP) {
						link[0].onClick(widget);
					} else {
						Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
					}
					if (widget instanceof TextViewFixTouchConsume) {
						((TextViewFixTouchConsume) widget).mLinkHit = true;
					}
					return true;
				}
				// A touch off any link clears a highlight left by an earlier down.
				Selection.removeSelection(buffer);
			}
			return Touch.onTouchEvent(widget, buffer, event);
		}
	}
}
