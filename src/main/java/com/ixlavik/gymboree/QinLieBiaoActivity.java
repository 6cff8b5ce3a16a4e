/*
 * Shows a grid of relationship types fetched from the server. initView binds an empty list to a
 * RelationShipAdapter and starts sendReadQinListTask. The task calls Api.getQinList in the
 * background, then fills that same list on the UI thread and notifies the adapter. The back image
 * only closes the activity.
 */
package com.ixlavik.gymboree;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixlavik.gymboree.adapter.RelationShipAdapter;
import com.ixlavik.gymboree.model.RelationShip;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 亲类型选择表
 * 
 */ 
public class QinLieBiaoActivity extends AbscractActivity { 
	private List<RelationShip> list_relationship;  

	private RelationShipAdapter adapter_relationship;
	private ImageView img_title_left;// 左上角图标
	private GridView gv_qin_list;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		initIntentData();
		initView();
		initListener();

	} 

	private void initListener() {
		img_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

	}

	private void initView() {
		img_title_left=(ImageView) findViewById(R.id.chat_left_img);
		gv_qin_list=(GridView)findViewById(R.id.qin_gridView);
		// A transparent selector, so tapped cells show no highlight.
		gv_qin_list.setSelector(new ColorDrawable(0));
		list_relationship=new ArrayList<RelationShip>();
		adapter_relationship=new RelationShipAdapter(this);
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
	 * The result is the reply string, or Boolean false when the API call throws.
	 */
	class sendReadQinListTask extends AsyncTask<String, Void, Object>{

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(String... arg0) {
			Object result;
			try {
				result=Api.getQinList();
			} catch (ApiException e) {
				result=false;
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			Log.v("result", result.toString());
			Message msg=new Message();
			// Only a String is parsed; the false from a failed call shows the data-error toast.
			if(result instanceof String){
					// Cleared so a reply replaces earlier rows. The strings "null" and "false"
					// leave the grid empty.
					list_relationship.clear();
					if(result.toString().equals("null")||result.toString().equals("false")||result.toString().equals(false)){
						
					}else{
						try {
							JSONArray result2json =new JSONArray(result.toString());
							if(result2json.length()==0){
								
							}else{
								for(int i=0;i<result2json.length();i++){
									RelationShip rspi=new RelationShip(result2json.getJSONObject(i));
									list_relationship.add(rspi);
								}
								// The extra entry is appended only after a non-empty array: two
								// objects give three cells, and an empty array gives none.
								list_relationship.add(new RelationShip("其他"));
							}
						} catch (Exception e) {
							// A parse error can leave any rows added before it in the list; the
							// toast reports the error.
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "无法解析", Toast.LENGTH_SHORT).show();
						}
						
					}		
			}else{
				Toast.makeText(getApplicationContext(), "返回数据错误", Toast.LENGTH_SHORT).show();
			}
			// Runs on every path, so the grid reflects the cleared or filled list.
			adapter_relationship.notifyDataSetChanged();
		}
		
	}

}
