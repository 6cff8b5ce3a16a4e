/*
 * Builds and sends one growth record. onCreate binds the text box, the photo strip and two grids,
 * then LoadTask fetches the tags and the related people into list_tags and list_relation, which
 * are handed to the adapters with setList. Picked photos come back through onActivityResult and
 * collect in photos. The title's right button runs send, which reads the one chosen tag and the
 * ticked people from the adapters' isSelected maps, clears cansend, and passes everything to
 * SendTask. SendTask's onPostExecute sets cansend again and either finishes with RESULT_OK or
 * shows a failure toast.
 */
package com.ixlavik.gymboree.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dordenex.core.activity.AbscractActivity;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.adapter.GrowthTagsAdapter;
import com.ixlavik.gymboree.adapter.RelationShipAdapter;
import com.ixlavik.gymboree.model.GrowthTags;
import com.ixlavik.gymboree.model.RelationShip;
import com.melbeno.sociax.android.weibo.WeiboCreateActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.exception.ApiException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 记录成长：写一段成长记录，添加图库中的照片，选一个标签，并勾选要通知的亲友；发布成功后以 RESULT_OK 返回。
 */
public class GrowthCreateActivity extends AbscractActivity {
	/**
	 * Request code for the gallery pick. onActivityResult ignores any result that carries a
	 * different code.
	 */
	private static final int PICK_PHOTO = 1;
	private EditText ed_content;
	private LinearLayout photoLayout;
	/**
	 * Files in the order they were picked. SendTask uploads all of them, and their count also
	 * numbers the next photo's name.
	 */
	private final List<File> photos = new ArrayList<File>();
	private List<GrowthTags> list_tags = new ArrayList<GrowthTags>();
	private List<RelationShip> list_relation = new ArrayList<RelationShip>();
	private GrowthTagsAdapter adapter_tags;
	private RelationShipAdapter adapter_relation;
	/**
	 * Cleared while a SendTask runs, so a second tap on send cannot post the same record twice.
	 */
	private boolean cansend = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		ed_content = (EditText) findViewById(R.id.ed_content);
		photoLayout = (LinearLayout) findViewById(R.id.create_photos);
		findViewById(R.id.create_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lets the user choose any image. The choice arrives in onActivityResult under
				// PICK_PHOTO.
				startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_PHOTO);
			}
		});
		GridView gv_tags = (GridView) findViewById(R.id.gv_tags);
		GridView gv_relation = (GridView) findViewById(R.id.gv_relation);
		adapter_tags = new GrowthTagsAdapter(this);
		adapter_tags.setList(list_tags);
		gv_tags.setAdapter(adapter_tags);
		adapter_relation = new RelationShipAdapter(this, "growth");
		adapter_relation.setList(list_relation);
		gv_relation.setAdapter(adapter_relation);
		findViewById(R.id.img_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tv_title_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		gv_tags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tags act as a single choice: every entry is rewritten, and only the tapped
				// one becomes the inverse of its old state. With 3 tags and tag 1 already on,
				// tapping 1 gives all false, and tapping 2 gives only 2 true.
				boolean selected = adapter_tags.isSelected.get(position);
				for (int i = 0; i < list_tags.size(); i++) {
					adapter_tags.isSelected.put(i, i == position && !selected);
				}
				adapter_tags.notifyDataSetChanged();
			}
		});
		gv_relation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The people are ticked independently, so any number may be on at once.
				adapter_relation.isSelected.put(position, !adapter_relation.isSelected.get(position));
				adapter_relation.notifyDataSetChanged();
			}
		});
		// Started after both adapters are bound, so the loaded lists have views to fill.
		new LoadTask().execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, another request code, or an empty result adds nothing.
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			// The name follows the current count: the first photo is "growth_0", the second
			// "growth_1". If addPhoto throws, nothing is added, so the names stay in sequence.
			photos.add(WeiboCreateActivity.addPhoto(this, data.getData(), "growth_" + photos.size(), photoLayout));
		} catch (Exception e) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void send() {
		// Trimmed before the length check, so text made only of spaces counts as empty.
		String content = ed_content.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(this, "请输入成长记录", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!cansend) {
			return;
		}
		// Stays "" when no tag is selected. Since tag clicks leave at most one on, the loop finds
		// at most one.
		String tagId = "";
		for (int i = 0; i < list_tags.size(); i++) {
			if (adapter_tags.isSelected.get(i)) {
				tagId = list_tags.get(i).getId();
			}
		}
		// The uids of the ticked people, joined by commas with none in front. Ticked uids 12 and
		// 34 give "12,34"; none ticked gives "".
		StringBuilder fuids = new StringBuilder();
		for (int i = 0; i < list_relation.size(); i++) {
			if (adapter_relation.isSelected.get(i)) {
				fuids.append(fuids.length() == 0 ? "" : ",")
						.append(list_relation.get(i).getRelation_record().getFuser().getUid());
			}
		}
		// Cleared before the task starts, so the guard above already holds for any tap that
		// follows.
		cansend = false;
		new SendTask().execute(content, tagId, fuids.toString());
	}

	/** 读取标签和已关联的亲友。 */
	class LoadTask extends AsyncTask<Void, Void, Object[]> {
		@Override
		protected Object[] doInBackground(Void... params) {
			// Slot 0 holds the tags and slot 1 the people. If getGrowthTags throws, getQinList is
			// never called and both slots stay null.
			Object[] result = new Object[2];
			try {
				result[0] = Api.getGrowthTags();
				result[1] = Api.getQinList();
			} catch (ApiException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object[] result) {
			try {
				// A slot left null by a failed call is skipped, so that list simply stays empty.
				if (result[0] != null) {
					JSONArray tags = new JSONArray(result[0].toString());
					for (int i = 0; i < tags.length(); i++) {
						list_tags.add(new GrowthTags(tags.getJSONObject(i)));
					}
				}
				if (result[1] != null) {
					JSONArray relations = new JSONArray(result[1].toString());
					for (int i = 0; i < relations.length(); i++) {
						RelationShip relation = new RelationShip(relations.getJSONObject(i));
						// Only relationships that carry a relation_record are kept, since send
						// reads the person's uid from that record.
						if (relation.getRelation_record() != null) {
							list_relation.add(relation);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(GrowthCreateActivity.this, "无法解析", Toast.LENGTH_SHORT).show();
			}
			// Runs even after a parse error, so whatever entries were read before the error still
			// show.
			adapter_tags.setList(list_tags);
			adapter_relation.setList(list_relation);
		}
	}

	class SendTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// The arguments keep the order send passed them in: content, tag id, comma-joined
				// uids.
				return Api.addGrowth(params[0], params[1], params[2], photos);
			} catch (ApiException e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Set again on both outcomes, so a failed send can be retried.
			cansend = true;
			if (result) {
				Toast.makeText(GrowthCreateActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
				// Tells the page that opened this one that a record was posted.
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(GrowthCreateActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
			}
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
		return R.layout.activity_growth_create_new;
	}
}
