/*
 * Shows the images of one event in a staggered grid, loaded one page at a time. getEventImage
 * fetches the current page on a worker thread and posts the raw response to ResultHandler. The
 * handler parses it on the main thread, appends the images to list_img and uses totalPages to
 * decide whether the footer offers more. Paging state lives in page, totalPage, isRefreshing and
 * isRefreshAll, shared by the footer tap and the handler. Tapping an image opens ThinksnsImageView
 * with the image's id, url, description and uid in the intent bundle.
 */
package com.ixlavik.gymboree.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.adapter.PhotoWallAdapter;
import com.ixlavik.gymboree.component.StaggeredGridView;
import com.ixlavik.gymboree.model.EventImage;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.android.ThinksnsImageView;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.api.ApiStatuses;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.gimgutil.ImageCache;
import com.melbeno.sociax.gimgutil.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoWallActivity extends AbscractActivity {

	private ImageView img_back;
	public ImageFetcher mHeadImagerFetcher;
	private StaggeredGridView gv_images;
	private ResultHandler resultHandler;
	private LayoutInflater inflater;
	/**
	 * Grows across pages. The adapter holds this same list, so appending and notifying is enough
	 * to show new images.
	 */
	private List<EventImage> list_img;
	private String[] list_img_url;
	private PhotoWallAdapter adapter_imgs;
	private int event_id;
	private final int GET_DETAIL = 1;
	private final int GET_IMAGE = 2;
	private final int EVENT_COLLECTION = 3;
	private final int EVENT_JOIN = 4;
	/**
	 * One-based number of the page last requested; the handler compares it with totalPage to
	 * decide whether more remain.
	 */
	private int page = 1;
	/**
	 * Set once the last page has loaded, which blocks further footer taps.
	 */
	private boolean isRefreshAll = false;
	/**
	 * Set while a footer-triggered request is in flight; the handler clears it for every response,
	 * success or failure.
	 */
	private boolean isRefreshing = false;
	private int totalPage = 1;
	private int selection = 0;
	private View footView;
	private TextView tv_footer;
	private final String IMAGE_CACHE_DIR = "thumbs";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_photo_wall;
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		initIntentData();
		initView();
		initListener();
	}

	private void initListener() {
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PhotoWallActivity.this.finish();
			}
		});
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doReFreshFooter();
			}
		});
		gv_images.setOnItemClickListener(new StaggeredGridView.OnItemClickListener() {
			@Override
			public void onItemClick(StaggeredGridView parent, View view, int position, long id) {
				// position indexes list_img directly, which matches the grid because the adapter
				// holds this same list.
				getIntentData().putInt("id", list_img.get(position).getId());
				getIntentData().putString("url", list_img.get(position).getImageUrl());
				getIntentData().putString("des", list_img.get(position).getDes());
				getIntentData().putInt("uid", list_img.get(position).getUid());
				Thinksns app = (Thinksns) getApplicationContext();
				app.startActivity(PhotoWallActivity.this, ThinksnsImageView.class, getIntentData());
			}
		});
	}

	private void initView() {
		gv_images = (StaggeredGridView) findViewById(R.id.swipe_target2);
		resultHandler = new ResultHandler();
		list_img = new ArrayList<EventImage>();
		adapter_imgs = new PhotoWallAdapter(this);
		adapter_imgs.setList(list_img);
		gv_images.setAdapter(adapter_imgs);
		img_back = (ImageView) findViewById(R.id.chat_left_img);
		footView = findViewById(R.id.footer_view);
		tv_footer = (TextView) footView.findViewById(R.id.tv_foot);

		getEventImage();
	}

	private void initIntentData() {
		// An id of 0, the default when the extra is absent, is treated as missing.
		event_id = getIntent().getIntExtra("event_id", 0);
		if (event_id == 0) {
			Toast.makeText(this, "获取活动图片列表失败", 1000).show();
			finish();
		}
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
		cacheParams.setMemCacheSizePercent(this, 0.05f); // Set memory cache to
															// 5% of app memory
		mHeadImagerFetcher = new ImageFetcher(this, 100);
		mHeadImagerFetcher.setLoadingImage(R.drawable.act_default_bg);
		mHeadImagerFetcher.addImageCache(cacheParams);
		mHeadImagerFetcher.setExitTasksEarly(false);
	}

	@Override
	public String getTitleCenter() {
		return null;
	}

	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_DETAIL:
			case GET_IMAGE:
				isRefreshing = false;
				if (msg.obj != null) {
					Log.v("msg.obj=", msg.obj + "");
					try {
						// Expects an object with a data array of image objects and an integer
						// totalPages. A missing key throws and is logged, and the footer text is
						// left unchanged.
						JSONObject jo = new JSONObject(msg.obj.toString());
						JSONArray ja = jo.getJSONArray("data");
						for (int i = 0; i < ja.length(); i++) {
							EventImage ei = new EventImage(ja.getJSONObject(i));
							list_img.add(ei);
						}
						totalPage = jo.getInt("totalPages");
						
						adapter_imgs.setList(list_img);
						adapter_imgs.notifyDataSetChanged();
						// Only the first page scrolls back to the top; appended pages keep the
						// position.
						if (page == 1) {
							gv_images.setSelectionToTop();
						}
						// Example: with totalPages 3, pages 1 and 2 keep the footer visible with
						// "更多". After page 3 the footer is hidden and isRefreshAll stops further
						// loads.
						if(totalPage>page){
							footView.setVisibility(View.VISIBLE);
							isRefreshing = false;
							tv_footer.setText("更多");
							isRefreshAll = false;
						}else{
							footView.setVisibility(View.GONE);
							isRefreshing = false;
							isRefreshAll=true;
						}
					} catch (Exception e) {
						Log.e("", "add event image error " + e.toString());
					}
				} else if (page > 1) {
					// A failed page is asked for again by the next tap on "更多".
					page--;
					tv_footer.setText("更多");
				}
				break;
			}
		}
	}

	private void getEventImage() {
		// The request runs off the main thread. On ApiException msg.obj stays null, and the handler
		// puts back the page that was asked for, so "更多" asks for it again.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// obtainMessage binds the message to resultHandler, so sendToTarget delivers it on
				// the main thread that created the handler.
				Message msg = resultHandler.obtainMessage();
				ApiStatuses api = new Api.StatusesApi();
				msg.what = GET_IMAGE;
				try {
					// page is read here on the worker thread. For later pages, doReFreshFooter has
					// already raised it before this request starts.
					msg.obj = api.getEventImage(event_id, page);
				} catch (ApiException e) {
					System.err.println("get event image  " + e.toString());
				}
				msg.sendToTarget();
			}
		}).start();
	}

	/**
	 * Builds a click listener that opens the same full-screen viewer as a grid tap, using the
	 * values passed in instead of a list entry.
	 */
	public View.OnClickListener getImageFullScreen1(final String url, final String des, final int id, final int uid) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getIntentData().putInt("id", id);
				getIntentData().putString("url", url);
				getIntentData().putString("des", des);
				getIntentData().putInt("uid", uid);
				Thinksns app = (Thinksns) getApplicationContext();

				app.startActivity(PhotoWallActivity.this, ThinksnsImageView.class, getIntentData());
			}
		};
	}
	
	/**
	 * Loads the next page only when more pages remain and no load is running.
	 */
	public void doReFreshFooter() {
		if (!isRefreshAll && !isRefreshing) {
			// The page is raised before the request and put back when it fails. Taps during a load
			// are ignored while isRefreshing is set.
			page++;
			isRefreshing = true;
			tv_footer.setText("正在加载...");
			getEventImage();
		}
	}

}
