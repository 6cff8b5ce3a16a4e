/*
 * Builds the help center from a question list backed by one QuestionAdapter and a grid of
 * categories. The adapter loads its first page at once. The search button, the hot label and the
 * grid each ask that same adapter to reload, with a keyword, the default list or a category id.
 * Categories are fetched from the question API on a background thread and handed to the grid on
 * the UI thread.
 */
package com.melbeno.sociax.android.support;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.adapter.QuesCateGridAdapter;
import com.melbeno.sociax.adapter.QuestionAdapter;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.Question;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * 帮助中心: 热门问题, 按关键字搜索, 按分类查看; 点问题的标题看详情
 */
public class SuppMainActivity extends AbscractActivity {
	private SociaxList quesList;
	private QuestionAdapter adapter;
	private GridView cateGrid;
	private EditText searchKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		quesList = (SociaxList) findViewById(R.id.lv_supp_ques);
		cateGrid = (GridView) findViewById(R.id.gv_supp_cate);
		searchKey = (EditText) findViewById(R.id.et_supp_search);
		adapter = new QuestionAdapter(this, new ListData<SociaxItem>());
		// The adapter is attached before loadInitData, so the first page lands in this list.
		quesList.setAdapter(adapter, System.currentTimeMillis(), this);
		adapter.loadInitData();
		findViewById(R.id.btn_supp_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = searchKey.getText().toString().trim();
				// An empty or all-space key is ignored, and the list keeps what it shows.
				if (key.length() > 0) {
					adapter.doSearchNew(key);
				}
			}
		});
		findViewById(R.id.tv_supp_hot).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back to the hot questions reloads the adapter's default content.
				adapter.doUpdataList();
			}
		});
		cateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid items are Question objects; the category id from getqId replaces the list
				// with that category's questions.
				adapter.doSearchNewById(((Question) parent.getItemAtPosition(position)).getqId());
			}
		});
		loadCategories();
	}

	private void loadCategories() {
		// Taken before the thread starts, so the worker only touches the app object.
		final Thinksns app = (Thinksns) getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final ListData<SociaxItem> cates = app.getQuestionApi().getQuestionCate();
					// Views may only be changed on the main thread, so the grid adapter is built
					// and set there.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							QuesCateGridAdapter cateAdapter = new QuesCateGridAdapter(SuppMainActivity.this);
							cateAdapter.setList(cates);
							cateGrid.setAdapter(cateAdapter);
						}
					});
				} catch (ApiException e) {
					// On failure the grid stays empty and only the stack trace is printed; the
					// question list is unaffected.
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public OnTouchListListener getListView() {
		return quesList;
	}

	@Override
	public String getTitleCenter() {
		return getString(R.string.supp_comm_lb);
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(R.drawable.icon_back_01, this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.support_main;
	}
}
