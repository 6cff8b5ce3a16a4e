/*
 * Picks a city, then one centre in it, and returns their ids. The steps must run in order. The
 * centre list needs cityId, so choosing a centre is refused until a city is set, and a new city
 * clears the old centre. The add button returns RESULT_OK only once a centre is set.
 */
package com.ixlavik.gymboree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melbeno.sociax.android.weibo.WeiboFeedbackCityListActivity;
import com.melbeno.sociax.android.weibo.WeiboFeedbackListActivity;

/**
 * 添加感兴趣的中心：先选城市，再选该城市的中心；以 RESULT_OK 返回 province、city、center（均为 id）。
 */
public class AddCenter extends Activity {
	private static final int CITY = 1, CENTER = 2;
	private TextView tv_city, tv_center;
	/**
	 * Null until picked; city gates the centre picker and center gates the add button.
	 */
	private String province, city, center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_center);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_center = (TextView) findViewById(R.id.tv_center);
		findViewById(R.id.areaBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(AddCenter.this, WeiboFeedbackCityListActivity.class), CITY);
			}
		});
		tv_center.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (city == null) {
					Toast.makeText(AddCenter.this, "请先选择城市", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(AddCenter.this, WeiboFeedbackListActivity.class);
				intent.putExtra("index", 2);
				intent.putExtra("cityId", city);
				startActivityForResult(intent, CENTER);
			}
		});
		findViewById(R.id.addArea).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (center == null) {
					Toast.makeText(AddCenter.this, "请选择中心", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent data = new Intent();
				data.putExtra("province", province);
				data.putExtra("city", city);
				data.putExtra("center", center);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == CITY) {
			// The city list answers under the key provice. A null or "0" value is refused with a
			// message and leaves the current choice.
			if (data.getStringExtra("provice") == null || "0".equals(data.getStringExtra("provice"))) {
				Toast.makeText(this, "您只选择了省份，请选择具体城市", Toast.LENGTH_SHORT).show();
				return;
			}
			province = data.getStringExtra("provice");
			city = data.getStringExtra("city");
			tv_city.setText(data.getStringExtra("city_namesnodot"));
			// A centre belongs to one city, so picking a city drops the old centre and its label.
			center = null;
			tv_center.setText("");
		} else if (requestCode == CENTER) {
			// Arrives as an int and is stored as text; a missing value becomes "-1", which still
			// counts as chosen.
			center = data.getIntExtra("center", -1) + "";
			tv_center.setText(data.getStringExtra("msg"));
		}
	}
}
