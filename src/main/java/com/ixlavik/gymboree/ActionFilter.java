/*
 * Edits an activity filter made of type, start date and area. It starts from the values passed in
 * the same extras it returns. Type and area come back from FilterType and the city list through
 * onActivityResult; the date comes from a picker. Only the confirm button returns RESULT_OK, and
 * it returns all four extras, including those left unchanged, so the caller can replace its filter
 * whole.
 */
package com.ixlavik.gymboree;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.melbeno.sociax.android.weibo.WeiboFeedbackCityListActivity;

import java.util.Calendar;
import java.util.Locale;

/**
 * 活动筛选: 类型(FilterType)、开始日期和地区(城市选择, "全国"即不限地区). "确定"带回
 * type_id, stime, area_id("-1" 为不限) 和 location; 返回键不带结果
 */
public class ActionFilter extends Activity {
	/**
	 * Request codes that tell onActivityResult which picker answered.
	 */
	private static final int TYPE = 1, AREA = 2;
	/**
	 * Indexed by the numeric type_id; a missing id, or one past the end, shows the first name.
	 */
	private static final String[] TYPE_NAMES = { "全部", "投票活动", "图文活动", "优惠活动", "线下活动" };
	private TextView typeText, timeText, locText;
	private String typeId, stime, areaId, location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.action_filter);
		Intent in = getIntent();
		typeId = in.getStringExtra("type_id");
		stime = in.getStringExtra("stime");
		areaId = in.getStringExtra("area_id");
		location = in.getStringExtra("location");
		typeText = (TextView) findViewById(R.id.action_type_text);
		timeText = (TextView) findViewById(R.id.action_starttime_text);
		locText = (TextView) findViewById(R.id.action_loc_text);
		// An empty or absent type_id counts as 0; "3" shows the fourth name.
		int type = TextUtils.isEmpty(typeId) ? 0 : Integer.parseInt(typeId);
		typeText.setText(TYPE_NAMES[type < TYPE_NAMES.length ? type : 0]);
		// Only the labels show defaults; stime and location stay null and are returned as null
		// unless changed.
		timeText.setText(TextUtils.isEmpty(stime) ? "不限" : stime);
		locText.setText(TextUtils.isEmpty(location) ? "全国" : location);

		findViewById(R.id.action_filter_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.action_type).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ActionFilter.this, FilterType.class), TYPE);
			}
		});
		findViewById(R.id.action_start_time).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker always opens on today, not on a date chosen earlier.
				Calendar c = Calendar.getInstance();
				new DatePickerDialog(ActionFilter.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// The picker's month is zero-based, hence the +1. Month 0 and day 7 are
						// written as 01 and 07.
						stime = String.format(Locale.US, "%d-%02d-%02d", year, month + 1, day);
						timeText.setText(stime);
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		findViewById(R.id.action_loc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActionFilter.this, WeiboFeedbackCityListActivity.class);
				intent.putExtra("from", "action_filter");
				startActivityForResult(intent, AREA);
			}
		});
		findViewById(R.id.action_filter_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("type_id", typeId);
				data.putExtra("stime", stime);
				data.putExtra("area_id", areaId);
				data.putExtra("location", location);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the current choice as it was.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == TYPE) {
			typeId = data.getStringExtra("type");
			typeText.setText(data.getStringExtra("typename"));
		} else if (requestCode == AREA) {
			String city = data.getStringExtra("city");
			// No city in the result means no area limit, so area_id becomes "-1".
			areaId = TextUtils.isEmpty(city) ? "-1" : city;
			location = data.getStringExtra("city_name");
			locText.setText(location);
		}
	}
}
