/*
 * Shows the relatives list in a grid and lets the user add or edit an entry. initView creates an
 * empty list and adapter, then starts sendReadQinListTask, which fetches the list off the main
 * thread through Api.getQinList and refills list_relationship on the main thread. Tapping a cell
 * opens AddAndChangeRelaitionShipActivity with request code 26, and an OK result for that code
 * reloads the whole list.
 */
package com.ixlavik.gymboree.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.adapter.RelationShipAdapter;
import com.ixlavik.gymboree.model.RelationShip;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.exception.ApiException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class QinLieBiaoActivity extends AbscractActivity {

	private GridView gv_qin_list;
	private ImageView img_title_left;
	private List<RelationShip> list_relationship;
	private RelationShipAdapter adapter_relationship;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initListener, because the listeners are attached to views that
		// initView looks up; in the other order both fields would still be null.
		super.onCreateNoTitle(savedInstanceState);
		initIntentData();
		initView();
		initListener();
	}

	private void initListener() {
		img_title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QinLieBiaoActivity.this.finish();
			}
		});
		gv_qin_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// An id of "-1" marks an entry that is not saved yet, so the editor opens in "new"
				// mode; any other id opens it in "change" mode. Both branches pass the tapped
				// entry under "oldrelationship".
				if (list_relationship.get(position).getId().equals("-1")) {
					Intent intent = new Intent(QinLieBiaoActivity.this,
							AddAndChangeRelaitionShipActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("oldrelationship", (Serializable) list_relationship.get(position));
					intent.putExtras(bundle);
					intent.putExtra("type", "new");
					startActivityForResult(intent,26);
				}else {
					Intent intent = new Intent(QinLieBiaoActivity.this,
							AddAndChangeRelaitionShipActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("oldrelationship", (Serializable) list_relationship.get(position));
					intent.putExtras(bundle);
					intent.putExtra("type", "change");
					startActivityForResult(intent,26);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only an OK result from the editor request (26) reloads, so a cancelled edit leaves
			// the grid as it is.
			if(resultCode==RESULT_OK&&requestCode==26){
				new sendReadQinListTask().execute();
		}
	}
	
	private void initView() {
		img_title_left = (ImageView) findViewById(R.id.chat_left_img);
		gv_qin_list = (GridView) findViewById(R.id.qin_gridView);
		// A fully transparent selector hides the default highlight on tapped cells.
		gv_qin_list.setSelector(new ColorDrawable(0));
		list_relationship = new ArrayList<RelationShip>();
		adapter_relationship = new RelationShipAdapter(QinLieBiaoActivity.this);
		adapter_relationship.setList(list_relationship);
		gv_qin_list.setAdapter(adapter_relationship);
		new sendReadQinListTask().execute();
	}

	private void initIntentData() {
		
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
		return R.layout.qinliebiao;
	}
	
	/**
	 * Returns either the server's String or Boolean false when an ApiException is raised, and
	 * onPostExecute branches on that type.
	 */
	class sendReadQinListTask extends AsyncTask<String, Void, Object> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(String... params) {
			Object result = null;
			try {
				result = Api.getQinList();

			} catch (ApiException e) {
				result = false;
				e.printStackTrace();
			}
			return result;

		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			Log.v("result", result.toString());

			Message msg = new Message();
			// A non-String result, such as the false set on ApiException, skips parsing and leaves
			// the current list untouched.
			if (result instanceof String) {
				// The list is cleared before parsing, so the literal strings "null" and "false"
				// give an empty grid instead of stale entries.
				list_relationship.clear();
				if (result.toString().equals("null")|| result.toString().equals("false")|| result.toString().equals(false)) {
				}else {
				JSONArray result2json;
				
				try {
					result2json = new JSONArray(result.toString());
					
					// An empty JSON array leaves the list empty, with no trailing "其他" cell. A
					// non-empty array, for example two objects, yields two entries plus that extra
					// cell, three in all.
					if (result2json.length() != 0) {
					for (int i = 0; i < result2json.length(); i++) {
						RelationShip rspi =new RelationShip(result2json.getJSONObject(i));
						list_relationship.add(rspi);
					}
					
					list_relationship.add(new RelationShip("其他"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "无法解析", Toast.LENGTH_SHORT).show();
				}
				}
			}else {
				Toast.makeText(getApplicationContext(), "返回数据错误", Toast.LENGTH_SHORT).show();
			}
			// Runs on every path, so the grid always reflects the cleared or refilled list.
			adapter_relationship.notifyDataSetChanged();
		}
	}

}
