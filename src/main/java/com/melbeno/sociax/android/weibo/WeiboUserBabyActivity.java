/*
 * Shows the babies of the user from Thinksns.getMy() in a list and lets the user open, add or
 * delete one. Each network call runs on a new worker thread and passes its result to
 * ResultHandler, which is built on the main thread in onCreate, so all adapter changes happen
 * there. The first load appends parsed Baby items to the adapter. Any return from a child screen
 * reloads the list and replaces it. A delete removes the row by its position once the server call
 * returns.
 */
package com.melbeno.sociax.android.weibo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.gimgutil.AsyncImageLoader;
import com.melbeno.sociax.modle.Baby;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

import org.json.JSONArray;
import org.json.JSONException;

public class WeiboUserBabyActivity extends AbscractActivity{
	/**
	 * Message codes for ResultHandler: 1 appends the fetched list, 2 reports a delete, 3 replaces
	 * the list after a child screen returns.
	 */
	private final int GET_BABY_LIST=1;
	private final int	DELETE_BABY=2;
	private final int UPDATE=3;
	/**
	 * Created in onCreate and handed to BabyAdapter, which keeps this same instance, so adapter
	 * edits also change this field's contents.
	 */
	ListData<SociaxItem> babyList;
	private ListView listBaby;
	private BabyAdapter babyAdapter;
    private Thinksns app;
	private TextView tv_add_baby;
	private	ResultHandler	resultHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		babyList=new ListData<SociaxItem>();
		app = (Thinksns) getApplicationContext();
		// Built on the main thread, so its messages are handled there; the worker threads below
		// reach the UI only through it.
		resultHandler = new ResultHandler(this);
		findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
		tv_add_baby=(TextView) findViewById(R.id.tv_add_baby);
		listBaby=(ListView) findViewById(R.id.list_baby);
		babyAdapter=new BabyAdapter(babyList);
		listBaby.setAdapter(babyAdapter);
		// Starts the first load; the list stays empty until its message arrives, and stays empty
		// if the call throws.
		getUserScore();
		listBaby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				 	Baby baby=(Baby)babyAdapter.getItem(position);
				 	// The chosen baby's id goes to the info screen under the key "bid".
				 	getIntentData().putInt("bid", baby.getId());
	    			app.startActivityForResult(WeiboUserBabyActivity.this, WeiboUserBabyInfoActivity.class, getIntentData());
			}
		});
		listBaby.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
					AlertDialog.Builder alert = new AlertDialog.Builder(WeiboUserBabyActivity.this);
	  				alert.setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					 	// position was captured when the row was long-pressed; it travels with the
					 	// request so the row can be removed by index afterwards.
					 	Baby baby=(Baby)babyAdapter.getItem(position);
						delBabyItem(baby.getId(), position);
					}
				});
				alert.create().show();
				return true;
			}
		});
		tv_add_baby.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//添加baby
				app.startActivityForResult(WeiboUserBabyActivity.this, WeiboUserBabyAddActivity.class, getIntentData());
			}
		});
	}
	/**
	 * 子Activity返回时触发
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any request or result code, so every return from a child screen triggers a
		// fresh fetch.
		update();//更新列表
	}
	private void update() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = resultHandler.obtainMessage();
				try {
					msg.what = UPDATE;
					// If the call throws, no message is sent and the list stays as it is.
					msg.obj = Api.getBabyByUID(Thinksns.getMy().getUid());
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				msg.sendToTarget();
			}
		}).start();
	}
    /**
     * 获取用户的宝宝列表
     */
    private void getUserScore() {
        // On an exception the worker returns before sendToTarget, so no GET_BABY_LIST message is
        // ever handled for that attempt.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message msg = resultHandler.obtainMessage();
                try {
                	msg.what = GET_BABY_LIST;
		    		msg.obj = Api.getBabyByUID(Thinksns.getMy().getUid());
                } catch (Exception e) {

                	e.printStackTrace();
                	return;
                }

                msg.sendToTarget();
            }

        }).start();
    }
    private void delBabyItem(final int bid,final int position){
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg=resultHandler.obtainMessage();
				try {
					msg.what=DELETE_BABY;
					// arg2 carries the row index and arg1 the outcome: 1 when delBaby returns
					// without throwing, 2 when it throws; the handler does not read the returned
					// value in obj.
					msg.arg2=position;
					msg.obj=Api.delBaby(Thinksns.getMy().getUid(), bid);
					msg.arg1=1;
				} catch (Exception e) {
					e.printStackTrace();
			    	msg.arg1 = 2;
				}
				msg.sendToTarget();
			}
		}).start();
    }
    /**
     * 将JSON数据加载到BabyList中
     * 
     * @param object
     */
    public void setBabyData(Object object){
		try {
			Log.v("WeiboUserBabyActivity", "ResultHandler");
				// Items are collected in a temporary list and handed over only after the whole
				// array parses, so a JSONException leaves the adapter untouched.
				JSONArray ja=new JSONArray(object.toString());
			ListData<SociaxItem> list=new ListData<SociaxItem>();//用来临时保存List
				Log.v("WeiboUserBabyActivity", "ja.length()"+ja.length());
			for(int i=0;i<ja.length();i++){
					Baby baby=new Baby(ja.getJSONObject(i));
				list.add(baby);
			}
			// Appends to whatever the adapter already holds; on the first load that is empty, so 2
			// parsed babies give getCount() of 2.
			babyAdapter.SetBabyList(list);
			babyAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
				Log.v("WeiboUserBabyActivity", "yichang  11111");
			e.printStackTrace();
				Log.v("WeiboUserBabyActivity", "yichang是："+e);
		}
    }
	class ResultHandler extends Handler {

		public ResultHandler(Context context) {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the main thread, where adapter edits and notifyDataSetChanged belong.
			switch (msg.what) {
			case GET_BABY_LIST:
				setBabyData(msg.obj);
				break;
			case DELETE_BABY:
					if (msg.arg1 == 1) {
						// Removes by the index taken at long-press time; e.g. deleting position 1
						// of 3 rows leaves 2, with the old third row now at 1.
						babyAdapter.deleteItem(msg.arg2);
						babyAdapter.notifyDataSetChanged();
						Toast.makeText(WeiboUserBabyActivity.this, "删除成功",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(WeiboUserBabyActivity.this, "操作失败",
								Toast.LENGTH_SHORT).show();
					}
				break;
			case UPDATE:
				update(msg.obj);
				break;
			}
		}
	}
	/**
	 * Same parsing as setBabyData, but the result replaces the list through updateList; on a
	 * JSONException the old rows stay.
	 */
	public void update(Object object){
		try {
				JSONArray ja=new JSONArray(object.toString());
			ListData<SociaxItem> list=new ListData<SociaxItem>();//用来临时保存List
			for(int i=0;i<ja.length();i++){
					Baby baby=new Baby(ja.getJSONObject(i));
				list.add(baby);
			}
			babyAdapter.updateList(list);
			babyAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			System.err.println(e.toString());
		}
	}
	class BabyAdapter extends BaseAdapter{
		private ListData<SociaxItem> babyList;
		public BabyAdapter(ListData<SociaxItem> babyList){
			this.babyList=babyList;
		}
		public void updateList(ListData<SociaxItem> list){
			// Clears and refills the shared list in place instead of swapping the reference.
			babyList.clear();
			babyList.addAll(list);
		}
		public void SetBabyList(ListData<SociaxItem> babyList){
				Log.v("WeiboUserBabyActivity", "adapter里面list长度："+babyList.size());
			this.babyList.addAll(babyList);
		}
		public ListData<SociaxItem> getBabyList(){
			return babyList;
		}
		@Override
		public int getCount() {
			return babyList.size();
		}

		@Override
		public Object getItem(int position) {
			return babyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are row positions, not baby ids; the click handlers read the baby id through
			// getItem.
			return position;
		}
		public void deleteItem(int position){
			babyList.remove(position);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
				Log.v("WeiboUserBabyActivity", "adapter de getview");
			ViewHodler viewHodler;
			// Inflates a row only when no recycled view is offered; the ViewHodler stored as the
			// tag spares the four findViewById calls on reuse.
			if(convertView==null){
				viewHodler=new ViewHodler();
				convertView=View.inflate(WeiboUserBabyActivity.this, R.layout.gb_user_baby_item, null);
				viewHodler.tvName=(TextView) convertView.findViewById(R.id.tv_name);
				viewHodler.tvSex=(TextView) convertView.findViewById(R.id.tv_sex);
				viewHodler.tvBirth=(TextView) convertView.findViewById(R.id.tv_birth);
				viewHodler.tvRelation=(TextView) convertView.findViewById(R.id.tv_relation);
				convertView.setTag(viewHodler);
			}else{
				viewHodler=(ViewHodler) convertView.getTag();
			}
			Baby baby=(Baby) getItem(position);
			viewHodler.tvName.setText(baby.getName());
			// Sex "1" shows as male and any other value as female; relation "1" is father, "2"
			// mother, anything else other.
			if(baby.getSex().equals("1")){
				viewHodler.tvSex.setText("男");

			}else{
				viewHodler.tvSex.setText("女");
			}
			viewHodler.tvBirth.setText(baby.getBirth());
			if(baby.getRelation().equals("1")){
				viewHodler.tvRelation.setText("爸爸");

			}else if(baby.getRelation().equals("2")){
				viewHodler.tvRelation.setText("妈妈");
			}else{
				viewHodler.tvRelation.setText("其他");
			}
				return convertView;
		}
		
	}
	
    
	/**
	 * One row's four text views, kept as the row view's tag.
	 */
	class ViewHodler{
		TextView tvName;
		TextView tvSex;
		TextView tvBirth;
		TextView tvRelation;
	}
    
    private Drawable loadImage4header(String url, final ImageView imageView) {
        AsyncImageLoader loader = new AsyncImageLoader();
        Drawable cacheImage = loader.loadDrawable(url,
                new AsyncImageLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(Drawable imageDrawable) {
                        imageView.setImageDrawable(imageDrawable);
                    }

                    @Override
                    public Drawable returnImageLoaded(Drawable imageDrawable) {

                        return imageDrawable;
                    }
                });
        if (cacheImage != null) {
            imageView.setImageDrawable(cacheImage);
        }
        return cacheImage;
    }
	@Override
	public String getTitleCenter() {
		// No title text and no custom title are supplied; onCreate calls onCreateNoTitle.
		return null;
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return null;
	}
	@Override
	protected int getLayoutId() {
		// onCreate expects this layout to contain chat_left_img, tv_add_baby and list_baby.
		return R.layout.gb_user_baby;
	}


}
