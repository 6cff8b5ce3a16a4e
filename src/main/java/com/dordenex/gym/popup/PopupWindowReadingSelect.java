/*
 * Shows a full-screen popup with two spinners, one filled with the names from the Age list and one
 * with the names from the Level list, and an OK button that opens ReadingArticleListActivity for
 * the chosen age and level ids. The constructor builds the name lists first and then the view,
 * because the spinner adapters are created from those lists. A spinner position maps back to its
 * model by index, since names are added in the same order as the original lists.
 */
package com.dordenex.gym.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.model.Age;
import com.ixlavik.gymboree.model.Level;
import com.dordenex.gym.ThirdHomeActivity;
import com.dordenex.gym.activity.ReadingArticleListActivity;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowReadingSelect extends PopupWindow implements
		View.OnClickListener {
	/**
	 * Kept for the spinner adapters and for the ThirdHomeActivity check in onClick.
	 */
	private Context context;
	View view;

	private List<Age> age_list;
	private List<Level> list_level;

	private Spinner agespinner;
	private Spinner typespinner;
	private Button okbtn;

	String[] ages;
	String[] type;

	/**
	 * Parallel to age_list and list_level: index i in both lists refers to the same entry.
	 */
	ArrayList<String> list_ages;
	ArrayList<String> list_levels;

	public PopupWindowReadingSelect(Context mContext, View parent,
			List<Age> age_list, List<Level> list_level) {
		this.context = mContext;
		this.age_list = age_list;
		this.list_level = list_level;

		initIntentData();
		initView(mContext);
	}

	/**
	 * A null age or level name throws NullPointerException at toString, which aborts the
	 * constructor.
	 */
	private void initIntentData() {
		list_ages = new ArrayList<String>();
		for (int i = 0; i < age_list.size(); i++) {
			list_ages.add(age_list.get(i).getAge_name().toString());
		}
		list_levels = new ArrayList<String>();
		for (int i = 0; i < list_level.size(); i++) {
			list_levels.add(list_level.get(i).getLevel_name().toString());
		}
	}

	private void initView(Context mContext) {

		view = View.inflate(mContext, R.layout.popupwindow_reading_select, null);
		// An alpha of 150 out of 255 leaves the background partly see-through; the layout's root
		// must have a background or getBackground returns null.
		view.getBackground().setAlpha(150);
		view.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.fade_ins));

		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);// 窗口宽度
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);// 窗口高度
		this.setBackgroundDrawable(new BitmapDrawable());// 点击窗口外部使窗口消失背景
		// Focusable lets the popup receive key events such as back while it is shown.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);

		// Returning true consumes every touch on the root view, so taps on empty areas do nothing
		// and do not reach views underneath.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}
		});

		agespinner = (Spinner) view.findViewById(R.id.spinner1);
		typespinner = (Spinner) view.findViewById(R.id.spinner2);
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context,
				R.layout.myspinner_list, list_ages);
		agespinner.setAdapter(adapter1);
		agespinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Re-applies the position the spinner already reports; the OK button reads
						// it back through getSelectedItemPosition.
						agespinner.setSelection(arg2);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(context,
				R.layout.myspinner_list, list_levels);
		typespinner.setAdapter(adapter2);
		typespinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						typespinner.setSelection(arg2);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		okbtn = (Button) view.findViewById(R.id.okbtn);
		okbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Positions index into age_list and list_level directly. With an empty list the
				// spinner reports -1 (INVALID_POSITION) and get throws IndexOutOfBoundsException.
				Age age = age_list.get(agespinner.getSelectedItemPosition());
				String age_id = age.getId();

				Level level = list_level
						.get(typespinner.getSelectedItemPosition());
				String level_id = level.getId();

				// The popup is dismissed before the new activity starts.
				dismiss();
				Intent intent = new Intent();
				intent.setClass(view.getContext(),
						ReadingArticleListActivity.class);
				intent.putExtra("age_id", age_id);
				intent.putExtra("level_id", level_id);
				// album_id is sent as the literal four-letter string "null", not as a null extra.
				intent.putExtra("album_id", "null");
				intent.putExtra("title", "筛选结果");
				v.getContext().startActivity(intent);
			}
		});
	}

	/**
	 * Dismisses the popup after any click; a click on R.id.rl_shop first calls selectedShop on the
	 * host, and only when the context is a ThirdHomeActivity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_shop:
			if (context instanceof ThirdHomeActivity) {
				((ThirdHomeActivity) context).selectedShop();
			}
			break;
		}
		dismiss();
	}

}
