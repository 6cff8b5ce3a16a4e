/*
 * Screen for adding a relationship, or for changing or deleting an existing one, depending on the
 * "type" and "oldrelationship" intent extras. onCreate reads the extras, registers a broadcast
 * receiver and builds an image fetcher, then initView picks which layout section to show and
 * initListener wires the title buttons. A chosen friend arrives either by the SELECT_USER
 * broadcast or as the result of request code 30; both set select_user and show the name. The
 * title's right text either deletes or submits, and cansend blocks repeat submits until the
 * running task's onPostExecute clears it. Success sets result -1 (RESULT_OK) and finishes; every
 * other outcome leaves result 0.
 */
package com.ixlavik.gymboree.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.model.RelationShip;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.gimgutil.ImageCache;
import com.melbeno.sociax.gimgutil.ImageFetcher;
import com.melbeno.sociax.modle.User;

public class AddAndChangeRelaitionShipActivity extends AbscractActivity
		implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Defaults to an empty string so that a missing "type" extra reaches initView's read-error
	 * branch, which finishes the screen.
	 */
	private String type = "";
	private TextView tv_relation_uname;
	private TextView tv_relation_status;
	private TextView tv_relation_ship;
	private TextView tv_title, tv_right_text;
	private ImageView img_rp_uface;
	private ImageView img_left;
	private TextView tv_select_uname;
	private EditText tv_select_relationship;
	private RelativeLayout rl_rp_info;
	private LinearLayout ll_rp_info;
	private RelationShip oldRelationShip;
	public ImageFetcher mHeadImagerFetcher;
	private User select_user;
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// If the extra is absent, select_user becomes null and the NullPointerException from
			// reading its name is caught and logged, so no name is shown.
			if (intent.getAction().equals(SELECT_USER)) {
				try {
					select_user = (User) intent
							.getSerializableExtra("select_user");
					tv_select_uname.setText(select_user.getUserName());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initView reads type and oldRelationShip, so initIntentData runs
		// first, and it may call mHeadImagerFetcher.loadImage, so initUnits runs before it.
		super.onCreateNoTitle(savedInstanceState);
		initIntentData();
		initUnits();
		initView();
		initListener();
	}

	private void initUnits() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(SELECT_USER);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, intentFilter);
	
		try {
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
					this, IMAGE_CACHE_DIR);
			cacheParams.setMemCacheSizePercent(this, 0.25f);
			mHeadImagerFetcher = new ImageFetcher(this, 100);
			mHeadImagerFetcher.setLoadingImage(R.drawable.bg_nobaby);
			mHeadImagerFetcher.addImageCache(cacheParams);
			mHeadImagerFetcher.setExitTasksEarly(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initListener() {
		img_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Back gives result 0 with no data.
				setResult(0, null);
				finish();
			}
		});
		tv_right_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label "删除" is set only in initView's change branch that has a relation
				// record, so only that case deletes, keyed by the related user's uid; every other
				// case submits.
				if (tv_right_text.getText().toString().equals("删除")) {
					sendDeleteRelationShipTask task = new sendDeleteRelationShipTask();
					task.execute(new String[] { oldRelationShip
							.getRelation_record().getFuser().getUid() + "" });

				} else {
					// Checks run in order: friend chosen, then relationship text not blank after
					// removing spaces (so "  " counts as empty), then no submit in flight.
					if (select_user == null) {
						Toast.makeText(getApplicationContext(), "您还没有选择好友", Toast.LENGTH_SHORT)
								.show();
					} else if (tv_select_relationship.getText().toString()
							.replaceAll(" ", "").equals("")) {
						Toast.makeText(getApplicationContext(), "请填写亲关系", Toast.LENGTH_SHORT)
								.show();
					} else if (cansend) {
						// Cleared before the task starts; both tasks set it back to true at the
						// end of onPostExecute, whatever the outcome.
						cansend = false;
						// An id of "-1" marks a new relationship, which sends the user name, "0"
						// and the typed text. Otherwise the existing id is sent with the literal
						// string "null" as the third argument.
						if (oldRelationShip.getId().equals("-1")) {

							sendAddRelationShipTask task = new sendAddRelationShipTask();
							task.execute(new String[] {
									select_user.getUserName(), "0",
									tv_select_relationship.getText().toString() });
						} else {
							sendAddRelationShipTask task = new sendAddRelationShipTask();
							task.execute(new String[] {
									select_user.getUserName(),
									oldRelationShip.getId(), "null" });

						}
					} else {
						Toast.makeText(getApplicationContext(), "正在提交，请勿重复点击",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		tv_select_uname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddAndChangeRelaitionShipActivity.this,
						com.ixlavik.gymboree.activity.RelaitionShipSelectUserActivity.class);
				// Request code 30 is matched in onActivityResult.
				AddAndChangeRelaitionShipActivity.this.startActivityForResult(
						intent, 30);
			}
		});
	}

	private boolean cansend = true;

	class sendAddRelationShipTask extends AsyncTask<String, Void, Object> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Object doInBackground(String... params) {
			// Starts as Boolean false, so when the call throws, onPostExecute sees a non-String
			// and shows the data-error toast.
			Object result = false;
			try {
				result = Api.addRelationShip(params[0], params[1], params[2]);
			} catch (ApiException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			Log.v("result", result.toString());
			// Set to 0 first, so the result stays 0 unless the success branch overrides it with
			// -1.
			setResult(0);
			// Worked cases: "1" shows success, sets -1 and finishes; "-2" shows that the relative
			// already exists; "null", "false" or "0" show failure; any other string shows nothing
			// but still re-enables submitting.
			if (result instanceof String) {
				if (result.toString().equals("null")
						|| result.toString().equals("false")
						|| result.toString().equals(false)
						|| result.toString().equals("0")) {
					Toast.makeText(getApplicationContext(), "添加失败", Toast.LENGTH_SHORT)
							.show();
				} else {
					try {
						if (result.toString().equals("1")) {
							Toast.makeText(getApplicationContext(), "添加成功",
									Toast.LENGTH_SHORT).show();
							setResult(-1);
							finish();
						} else if (result.toString().equals("-2")) {
							Toast.makeText(getApplicationContext(), "该亲友已经存在",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "无法解析", Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else {
				Toast.makeText(getApplicationContext(), "返回数据错误",
						Toast.LENGTH_SHORT).show();
			}
			cansend = true;
		}
	}

	class sendDeleteRelationShipTask extends AsyncTask<String, Void, Object> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Object doInBackground(String... params) {
			Object result = false;
			try {
				result = Api.deleteRelationShip(params[0]);
			} catch (ApiException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			Log.v("result", result.toString());
			setResult(0);
			if (result instanceof String) {
				if (result.toString().equals("null")
						|| result.toString().equals("false")
						|| result.toString().equals(false)
						|| result.toString().equals("0")) {
					Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT)
							.show();
				} else {
					try {
						// Delete counts as successful only on the exact string "1null"; any other
						// non-failure string shows the failure toast.
						if (result.toString().equals("1null")) {
							Toast.makeText(getApplicationContext(), "删除成功",
									Toast.LENGTH_SHORT).show();
							setResult(-1);
							finish();
						} else {
							Toast.makeText(getApplicationContext(), "删除失败",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "无法解析", Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else {
				Toast.makeText(getApplicationContext(), "返回数据错误",
						Toast.LENGTH_SHORT).show();
			}
			cansend = true;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.v(" ", resultCode+" "+Activity.RESULT_OK);
		// Only a RESULT_OK reply to request 30 is used. data is read inside the try, so a null
		// intent or a missing user is caught and logged.
		if (resultCode == Activity.RESULT_OK&&requestCode==30) {
			try {
				select_user = (User) data.getSerializableExtra("select_user");
				tv_select_uname.setText(select_user.getUserName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void initView() {
		tv_relation_status = (TextView) findViewById(R.id.tv_status);
		tv_relation_uname = (TextView) findViewById(R.id.tv_uname);
		tv_relation_ship = (TextView) findViewById(R.id.tv_relationship);
		tv_select_uname = (TextView) findViewById(R.id.tv_select_uname);
		tv_select_relationship = (EditText) findViewById(R.id.tv_select_relationship);
		tv_title = (TextView) findViewById(R.id.home_title_name);
		tv_right_text = (TextView) findViewById(R.id.tv_title_right);
		rl_rp_info = (RelativeLayout) findViewById(R.id.rl_relation_info);
		ll_rp_info = (LinearLayout) findViewById(R.id.ll_relation_info);
		img_left = (ImageView) findViewById(R.id.img_title_left);

		img_rp_uface = (ImageView) findViewById(R.id.img_uface);
		// Empty type finishes, "new" shows the blank edit section, and "change" needs an
		// oldRelationShip. Any other value leaves the views as laid out.
		if (type.equals("")) {
			Toast.makeText(getApplicationContext(), "读取错误", Toast.LENGTH_SHORT)
					.show();
			finish();
		} else if (type.equals("new")) {
			rl_rp_info.setVisibility(View.GONE);
			ll_rp_info.setVisibility(View.VISIBLE);
			tv_select_relationship.setHint("填写亲关系");
			tv_select_relationship.setFocusable(true);
			tv_select_uname.setText("");
		} else if (type.equals("change")) {
			if (oldRelationShip == null) {
				Toast.makeText(getApplicationContext(), "读取错误",
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				if (oldRelationShip.getRelation_record() == null) {
					// A change without a relation record reuses the edit section with the
					// relationship name filled in and not focusable, so only the friend can be
					// picked; submit then sends oldRelationShip's id.
					rl_rp_info.setVisibility(View.GONE);
					ll_rp_info.setVisibility(View.VISIBLE);
					tv_select_relationship.setText(oldRelationShip
							.getRelation_name());
					tv_select_relationship.setFocusable(false);
					tv_select_uname.setText("");
				} else {
					rl_rp_info.setVisibility(View.VISIBLE);
					ll_rp_info.setVisibility(View.GONE);
					tv_relation_ship.setText(oldRelationShip.getRelation_name());
					// Status "0" shows the pending text; any other status shows nothing.
					tv_relation_status.setText(oldRelationShip
							.getRelation_record().getStatus().equals("0") ? "正在申请中..."
							: "");
					tv_relation_uname.setText("亲关系: "
							+ oldRelationShip.getRelation_record().getFuser()
									.getUserName());
					// The related user becomes the selection and their face is loaded into the
					// avatar view.
					select_user = oldRelationShip.getRelation_record()
							.getFuser();
					tv_right_text.setText("删除");
					mHeadImagerFetcher.loadImage(select_user.getUserface(),
							img_rp_uface);
				}
			}
		}
	}

	private void initIntentData() {
		Intent intent = getIntent();
		// Absent extras leave the defaults: oldRelationShip null and type "".
		if (intent.hasExtra("oldrelationship")) {
			oldRelationShip = (RelationShip) intent
					.getSerializableExtra("oldrelationship");
		}
		if (intent.hasExtra("type")) {
			type = intent.getStringExtra("type");
		}
	}

	/**
	 * Action string shared by whatever sends the selected-user broadcast and by the filter in
	 * initUnits.
	 */
	public static final String SELECT_USER = "AddAndChangeRelationShip.SELECT_USER";

	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return null;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_and_change_rp;
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in initUnits; it runs before super.onDestroy.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Instance field set at construction, so it is ready when initUnits passes it to
	 * ImageCacheParams during onCreate.
	 */
	private final String IMAGE_CACHE_DIR = "thumbs";
}
