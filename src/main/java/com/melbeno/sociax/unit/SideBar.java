package com.melbeno.sociax.unit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.gymboree.R;
import com.melbeno.sociax.modle.WeiboCity;

import java.util.ArrayList;
import java.util.List;

/**
 * The index bar beside the city list: one entry for each province row of the list (a city without
 * a parent). Touching an entry shows its name in the given text view and scrolls the list to it.
 */
public class SideBar extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView mList;
	private TextView mDialog;

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(getResources().getColor(R.color.letter_text));
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView list) {
		mList = list;
	}

	public void setTextView(TextView dialog) {
		mDialog = dialog;
	}

	private List<Integer> provinces() {
		List<Integer> rows = new ArrayList<Integer>();
		ListAdapter adapter = mList == null ? null : mList.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			WeiboCity city = (WeiboCity) adapter.getItem(i);
			if ((city.getPid() == null || "0".equals(city.getPid())) && city.getTitle() != null
					&& city.getTitle().length() > 0) {
				rows.add(i);
			}
		}
		return rows;
	}

	private String title(int row) {
		return ((WeiboCity) mList.getAdapter().getItem(row)).getTitle();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		List<Integer> rows = provinces();
		int i = (int) (event.getY() / getHeight() * rows.size());
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (mDialog != null) {
				mDialog.setVisibility(View.INVISIBLE);
			}
		} else if (i >= 0 && i < rows.size()) {
			if (mDialog != null) {
				mDialog.setText(title(rows.get(i)));
				mDialog.setVisibility(View.VISIBLE);
			}
			mList.setSelection(rows.get(i));
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		List<Integer> rows = provinces();
		if (rows.isEmpty()) {
			return;
		}
		float h = (float) getHeight() / rows.size();
		mPaint.setTextSize(Math.min(h * 0.8f, getWidth() / 2.5f));
		for (int i = 0; i < rows.size(); i++) {
			String s = title(rows.get(i));
			canvas.drawText(s.length() > 2 ? s.substring(0, 2) : s, getWidth() / 2f, h * i + h * 0.8f, mPaint);
		}
	}
}
