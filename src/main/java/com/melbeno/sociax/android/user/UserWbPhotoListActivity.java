/*
 * Shows a user's weibo photos as a paged list of thumbnails that loads more pages on demand.
 * onCreate takes the uid from the intent, or the logged-in user's uid if none is given, then sends
 * a GET_PHOTOS request for page 1 to TaskHandler, which runs on a Worker thread's looper.
 * TaskHandler calls the API and passes the page to ResultHandler on the main thread. ResultHandler
 * appends the page through PhotoAdapter.addItemLast and hides the loading view. onLoadMore repeats
 * the request for the next page, and tapping a thumbnail opens ThinksnsImageView with that photo's
 * url.
 */
package com.melbeno.sociax.android.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.android.ThinksnsImageView;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LoadingView;
import com.melbeno.sociax.concurrent.Worker;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.gimgutil.ImageCache;
import com.melbeno.sociax.gimgutil.ImageFetcher;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.StringItem;
import com.melbeno.sociax.pla.ScaleImageView;
import com.melbeno.sociax.pla.TSPhotoListView;

/**
 * @ClassName: UserWbPhotoListActivity
 * @Description: 显示微博相册
 * 
 */
public class UserWbPhotoListActivity extends AbscractActivity
		implements TSPhotoListView.TSPhotoListViewListener {
	private TaskHandler taskHandler;//后台处理数据
	private ResultHandler resultHandler;//处理返回数据
	private Thinksns app;
	private LoadingView loadingView;//加载提示
	private View footView;//加载更多的底部视图
	/**
	 * SUCCESS and FAIL are sent in arg1 of the result message, while GET_PHOTOS is the what code
	 * on both handlers.
	 */
	private final int SUCCESS = 1;//数据访问成功
	private final int FAIL = 2;//数据访问失败
	private final int GET_PHOTOS = 3;
	private ImageFetcher mContentImageFetcher;
	
	/**
	 * Raised before each request is sent, so the first request asks for page 1 and each load-more
	 * asks for the page after it.
	 */
	private int currentPage = 0;//当前页数
	/**
	 * Page size sent to the API; addItemLast also uses it to decide whether more pages may exist.
	 */
	private int pageCount = 10;
	private TSPhotoListView mPhotoListView = null;
	private PhotoAdapter mPhotoAdapter = null;
	private int uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		mPhotoListView = (TSPhotoListView) findViewById(R.id.list);
		mPhotoListView.setTSPhotoListViewListener(this);
		loadingView = (LoadingView)findViewById(R.id.loading);
		footView = View.inflate(this, R.layout.loading_bottom, null);
		initImageFetcher();
		findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
		
		uid = getIntentData().containsKey("uid") ? 
				getIntentData().getInt("uid") : Thinksns.getMy()
				.getUid();
		
		this.app = (Thinksns) this.getApplication();
	
		@SuppressWarnings("unchecked")
		ListData<SociaxItem> list = new ListData<SociaxItem>(); //list数据的缓存
		// The API call runs on this worker's looper, off the main thread. ResultHandler, built
		// without a looper, binds to the thread running onCreate.
		Worker thread = new Worker(app, "Loading UserInfo");
		this.taskHandler = new TaskHandler(thread.getLooper(), this);
		this.resultHandler = new ResultHandler();
		mPhotoAdapter = new PhotoAdapter(this, list);
		mPhotoListView.setAdapter(mPhotoAdapter);
		
		// arg1 carries the uid and arg2 carries the page number; TaskHandler reads them back in
		// that order.
		Message msg = this.taskHandler.obtainMessage();
		msg.what = this.GET_PHOTOS;
		msg.arg1 = uid;
		msg.arg2 = ++currentPage;
		msg.sendToTarget();
		
		// Stays visible until ResultHandler handles the first reply, whether it succeeded or
		// failed.
		loadingView.show(mPhotoListView);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	public String getTitleCenter() {
		return getString(R.string.photo) + getString(R.string.photo_2);
	}
	
	@Override
	protected CustomTitle setCustomTitle(){
		return null;
	}
	@Override
	protected int getLayoutId() {
		return R.layout.user_wb_photo;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		Log.d("Tag", "load more ... ");
		Message msg = this.taskHandler.obtainMessage();
		msg.what = this.GET_PHOTOS;
		msg.arg1 = uid;
		msg.arg2 = ++currentPage;
		msg.sendToTarget();
	}
	
	/**
	 * Thumbnails are fetched at a size of 240 into a cache named cthumbs, using 0.25 as the memory
	 * cache share. Until an image arrives, bg_loading is shown.
	 */
	public void initImageFetcher() {
		int contentImageSize = 240;
		ImageCache.ImageCacheParams contentCacheParams = new ImageCache.ImageCacheParams(this, "cthumbs");
		contentCacheParams.setMemCacheSizePercent(this, 0.25f); 

		mContentImageFetcher = new ImageFetcher(this, contentImageSize);
		mContentImageFetcher.setLoadingImage(R.drawable.bg_loading);
		mContentImageFetcher.addImageCache(contentCacheParams);
		mContentImageFetcher.setExitTasksEarly(false);
	}
	
	private class PhotoAdapter extends BaseAdapter {

		private Context mContext;
		private ListData<SociaxItem> mList;
		private PhotoAdapter(Context context, ListData<SociaxItem> list) {
			mContext = context;
			mList = list;
		}
		
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * A full page means more may follow, so with pageCount 10, a page of 10 items enables
		 * load-more and a page of 7 turns it off. mPhotoAdapter is this same adapter.
		 */
		public void addItemLast(ListData<SociaxItem> list) {
			if(list.size() >= pageCount) {
				mPhotoListView.setIsCanLoadMore(true);
			} else {
				mPhotoListView.setIsCanLoadMore(false);
			}
			mList.addAll(list);
			mPhotoAdapter.notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, final View convertView, ViewGroup parent) {
			PhotoVierHolder pHolder;
			View view = null;
			// Reuses recycled rows and their holder, so findViewById runs only when a row is first
			// inflated.
			if(convertView == null) {
				pHolder = new PhotoVierHolder();
				view = View.inflate(mContext, R.layout.photo_item, null);
				pHolder.textView = (TextView)view.findViewById(R.id.tv_wb_context);
				pHolder.imageView = (ScaleImageView)view.findViewById(R.id.photo);
				view.setTag(pHolder);
			} else {
				view = convertView;
				pHolder = (PhotoVierHolder) view.getTag();
			}
			// Items are cast to StringItem because the list is filled from the API's ListData of
			// StringItem.
			final StringItem item = (StringItem) getItem(position);
			
			mContentImageFetcher.loadImage(item.getUrl(), pHolder.imageView);
			pHolder.imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Thinksns app = (Thinksns) getApplicationContext();
					// The url is written into this activity's own intent bundle, and the whole
					// bundle is passed on, so other extras such as uid go with it.
					UserWbPhotoListActivity.this.getIntentData()
							.putSerializable("url", item.getUrl());
					app.startActivity(UserWbPhotoListActivity.this,
							ThinksnsImageView.class,
							UserWbPhotoListActivity.this.getIntentData());
				}
			});
			return view;
		}
		
	}
	
	class PhotoVierHolder{
		private TextView textView;
		private ScaleImageView imageView;
	}
	
	@SuppressLint("HandlerLeak")
	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			ListData<SociaxItem> list;
			switch (message.what) {
			case GET_PHOTOS:
				// A successful call with a null list only shows a toast. A failure turns off
				// load-more. Either way, the loading view is hidden afterwards.
				if(message.arg1 == SUCCESS) {
					list = (ListData<SociaxItem>) message.obj;
					if(list == null) {
						Toast.makeText(UserWbPhotoListActivity.this, "获取数据出错", Toast.LENGTH_SHORT).show();
					} else {
						mPhotoAdapter.addItemLast(list);
					}
				} else {
					//设置不显示footer
					mPhotoListView.setIsCanLoadMore(false);
				}
				loadingView.hide(mPhotoListView);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 在后台线程获取相册数据
	 *
	 */
	class TaskHandler extends Handler {
		
		private Context mContext;
		public TaskHandler(Looper looper, Context context) {
			super(looper);
			mContext = context;
		}
		
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case GET_PHOTOS: {
				// The message is taken from resultHandler, so sendToTarget delivers the reply on
				// the main thread.
				Message msg = resultHandler.obtainMessage();
				msg.what = message.what;
				try {
					// Requests pageCount photos for the uid in arg1 and the page in arg2.
					ListData<StringItem> photoList = app.getStatuses().getWeiboPhoto(message.arg1, pageCount, message.arg2);
					msg.obj = photoList;
					msg.arg1 = SUCCESS;
				} catch (ApiException e) {
					// obj stays unset, so ResultHandler does not read a list on failure.
					msg.arg1 = FAIL;
				}
				msg.sendToTarget();
				break;
			}
			default:
				break;
			}
		}
	}
}
