/*
 * Shows one list to pick from and returns the choice to the caller. With index 2 it loads the
 * centres of a city from the server in CenterTask. Otherwise it lists the question types from a
 * string array resource. names and ids are filled at the same positions, and the adapter reads
 * names directly, so each fill is followed by notifyDataSetChanged. A tap returns the name, and
 * for centres also the id at the same position.
 */
package com.melbeno.sociax.android.weibo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.unit.Anim;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择列表：index 0 为反馈的问题类型，index 2 为城市 cityId 的中心门店。
 * 选中后以 RESULT_OK 返回 msg（名称），中心门店另带 center（中心 id）。
 */
public class WeiboFeedbackListActivity extends AbscractActivity {
	/**
	 * names feeds the adapter; ids holds the centre id for the name at the same index and stays
	 * empty for question types.
	 */
	private List<String> names = new ArrayList<String>();
	private List<Integer> ids = new ArrayList<Integer>();
	private ArrayAdapter<String> adapter;
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		// Defaults to 0 when the extra is missing; any value other than 2 shows question types.
		index = getIntent().getIntExtra("index", 0);
		findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
		((TextView) findViewById(R.id.home_title_name)).setText(index == 2 ? "中心门店" : "问题类型");
		ListView listView = (ListView) findViewById(R.id.lv_feedback);
		// The adapter wraps the names list itself, so items added later appear after
		// notifyDataSetChanged.
		adapter = new ArrayAdapter<String>(this, R.layout.listitem_feedback, R.id.tv_item, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("msg", names.get(position));
				// Only the centre list puts an id in the result; ids is empty for question types
				// and is not read.
				if (index == 2) {
					data.putExtra("center", ids.get(position).intValue());
				}
				setResult(RESULT_OK, data);
				finish();
				Anim.exit(WeiboFeedbackListActivity.this);
			}
		});
		if (index == 2) {
			// The cityId extra is sent as the city_id field; a missing extra is sent as an empty
			// value.
			new CenterTask().execute(getIntent().getStringExtra("cityId"));
		} else {
			names.addAll(Arrays.asList(getResources().getStringArray(R.array.feedback_question_types)));
			adapter.notifyDataSetChanged();
		}
	}

	/** 读取城市的中心门店：[{id, title, city}]。 */
	class CenterTask extends AsyncTask<String, Void, Object> {
		@Override
		protected Object doInBackground(String... params) {
			try {
				// The raw answer text comes back; an ApiException is returned instead of thrown so
				// onPostExecute, on the UI thread, can report it.
				return ((Thinksns) getApplicationContext()).getOauth().getCenterList(params[0]);
			} catch (ApiException e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				if (result instanceof ApiException) {
					// Rethrown so a network or server error and a parse error share the single
					// catch below.
					throw (ApiException) result;
				}
				// A refusal object or other non-array answer fails here and shows the read-failed
				// toast. Rows parsed before a bad row stay in the lists.
				JSONArray centers = new JSONArray(result.toString());
				for (int i = 0; i < centers.length(); i++) {
					JSONObject center = centers.getJSONObject(i);
					ids.add(center.getInt("id"));
					names.add(center.getString("title"));
				}
				// A valid but empty array is not an error; it only shows that the city has no
				// centres.
				if (names.isEmpty()) {
					Toast.makeText(WeiboFeedbackListActivity.this, "该城市暂无中心", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(WeiboFeedbackListActivity.this, "读取中心失败", Toast.LENGTH_SHORT).show();
			}
			// Runs after success and failure alike, so whatever rows were added are shown.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.gb_feed_back_list;
	}
}
