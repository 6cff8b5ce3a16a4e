/*
 * Shows one image full screen with zooming, and lets the user like it and save it to storage.
 * onCreate reads uid, url and the optional des and id from the intent data, then getDrawable
 * downloads the image on a worker thread. Workers hand results to ResultHandler on the main
 * thread, keyed by GET_IMAGE, GET_IMAGE_ISDIGG or GET_IMAGE_DETAIL. The shared drawable field
 * carries the download to the handler, which turns it into a bitmap and wires it to a ZoomState. A
 * like tap runs doImageDigg, whose reply triggers getImageDetail to refresh the like icon.
 */
package com.melbeno.sociax.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LoadingView;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.unit.AsyncImageLoader;
import com.melbeno.sociax.unit.ImageUtil;
import com.melbeno.sociax.unit.ImageZoomView;
import com.melbeno.sociax.unit.SimpleZoomListener;
import com.melbeno.sociax.unit.ZoomState;

import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinksnsImageView extends AbscractActivity {
	private ImageZoomView imageZoomView;
	private LoadingView loadingView;
	private ZoomControls zoomCtrl;
	private ZoomState mZoomState;
	private SimpleZoomListener mZoomListener;
	/**
	 * Written by the loader thread and read by the handler once GET_IMAGE arrives; null there
	 * means no image could be loaded.
	 */
	private Drawable drawable = null;
	/**
	 * Built from drawable in the GET_IMAGE branch; both save listeners and resetZoomState read it,
	 * and onDestroy recycles it.
	 */
	private Bitmap bitmap;
	private String url;
	private TextView leftText;
	private Button saveButton;
	private ImageView iv_img_digg;
	private TextView rightText;
	private ImageView img_title_left;
	private ResultHandler resultHandler; // 用于处理返回数据
	private LinearLayout lyLoading;
	private String des;
	/**
	 * Owner of the image, compared with the current user so that nobody can like their own image.
	 */
	private int uid = 0;

	/**
	 * Message codes that tell ResultHandler which worker sent a result.
	 */
	private final int GET_IMAGE = 11;
	private final int GET_IMAGE_ISDIGG = 12;
	private final int GET_IMAGE_DETAIL = 13;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		resultHandler = new ResultHandler();
		lyLoading = (LinearLayout) findViewById(R.id.ly_loading);
		imageZoomView = (ImageZoomView) findViewById(R.id.image_data);
		zoomCtrl = (ZoomControls) findViewById(R.id.zoomCtrl);
		iv_img_digg = (ImageView) findViewById(R.id.iv_img_digg);
		img_title_left = (ImageView) this.findViewById(R.id.img_title_left);
		rightText = (TextView) this.findViewById(R.id.tv_title_right);
		uid = getIntentData().getInt("uid");
		url = getIntentData().getString("url");
		if (getIntentData().containsKey("des")) {
			TextView tv = (TextView) findViewById(R.id.tv_des);
			tv.setText(getIntentData().getString("des"));
			tv.setVisibility(View.VISIBLE);
		}
		// Loading starts before the listeners below are attached, but its result is only handled
		// later on the main thread, so the order is harmless.
		getDrawable();
		// Zoom buttons start hidden; tapping the loaded image toggles them through setFullScreen.
		zoomCtrl.setVisibility(View.GONE);
		iv_img_digg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (uid == Thinksns.getMy().getUid()) {
					Toast.makeText(ThinksnsImageView.this, "不能赞自己", Toast.LENGTH_LONG)
							.show();
				} else {
					// The tag is set by the handler to "0" when the image is already liked and "1"
					// otherwise, so each tap sends the opposite of the current state.
					doImageDigg(getIntentData().getInt("id"), iv_img_digg
							.getTag().toString());
				}
			}

		});

		img_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}

		});
		/* 保存图片按钮响应事件 */
		rightText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageUtil iu = new ImageUtil();
				boolean result = false;
				// The saved file takes the last path segment, e.g. a url ending in "/a/photo.jpg"
				// is saved as "photo.jpg".
				String urlName[] = url.split("/");
				try {
					result = iu.saveImage(urlName[urlName.length - 1], bitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// A true result with no SD card path is still reported to the user as a failure.
				if (result) {
					if (ImageUtil.getSDPath() == null) {
						Toast.makeText(ThinksnsImageView.this, "保存失败,没有获取到SD卡",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ThinksnsImageView.this, "保存成功, 目录"
								+ ImageUtil.getSDPath() + "/tsimage", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ThinksnsImageView.this, "保存失败", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	/**
	 * Recentres the pan at (0.5, 0.5), resets zoom to 1 and notifies observers so the view
	 * redraws.
	 */
	private void resetZoomState() {
		mZoomState.setPanX(0.5f);
		mZoomState.setPanY(0.5f);
		float normalizedScale = (float) bitmap.getWidth()
				/ (float) imageZoomView.getWidth();
		mZoomState.setZoom(1f);
		mZoomState.notifyObservers();
	}

	/**
	 * Flips the zoom buttons between shown and hidden; a view in the INVISIBLE state matches
	 * neither test and is left alone.
	 */
	private void setFullScreen() {
		if (zoomCtrl != null) {
			if (zoomCtrl.getVisibility() == View.VISIBLE)
				zoomCtrl.hide();
			else if (zoomCtrl.getVisibility() == View.GONE)
				zoomCtrl.show();
		}
	}

	/**
	 * With an id above 0, fetches the detail JSON, downloads its attachurl and attaches the JSON
	 * so the handler can set the like icon. Without an id it downloads url directly. With an id of
	 * 0 or less, drawable stays null and the handler shows the error toast.
	 */
	private void getDrawable() {

		// If the request or decoding throws, a GET_IMAGE message with a null drawable is still
		// sent, so the handler hides the loading view and shows the image error toast.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Api.StatusesApi api = new Api.StatusesApi();
					Message msg = resultHandler.obtainMessage();
					msg.what = GET_IMAGE;
					if (getIntentData().containsKey("id")) {
						if (getIntentData().getInt("id") > 0) {
							Object obj = api.getEventImageDetail(getIntentData().getInt("id"));
							JSONObject jo = new JSONObject(obj.toString());
							drawable = AsyncImageLoader.loadImageFromUrl(jo.getString("attachurl"));
							msg.obj = jo;
						}
					} else {
						drawable = AsyncImageLoader.loadImageFromUrl(url);
					}
					msg.arg1 = 1;
					msg.sendToTarget();
				} catch (Exception e) {
					Log.e("", "get image error" + e.toString());
					drawable = null;
					// arg1 is 1 so the handler reaches the null-drawable check and reports the
					// error.
					resultHandler.obtainMessage(GET_IMAGE, 1, 0).sendToTarget();
				}
			}
		}).start();

	}
	/**
	 * Refetches only the detail JSON to refresh the like state after a like request; no image is
	 * downloaded.
	 */
	private void getImageDetail() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Api.StatusesApi api = new Api.StatusesApi();
					Message msg = resultHandler.obtainMessage();
					msg.what = GET_IMAGE_DETAIL;
					if (getIntentData().containsKey("id")) {
						if (getIntentData().getInt("id") > 0) {
							Object obj = api.getEventImageDetail(getIntentData()
									.getInt("id"));
							JSONObject jo = new JSONObject(obj.toString());
							msg.obj = jo;
						}
					} 
					msg.arg1 = 1;
					msg.sendToTarget();
				} catch (Exception e) {
					Log.e("", "get image error" + e.toString());
				}
			}
		}).start();

	}

	/**
	 * Sends the like request with type "1" or "0" taken from the button tag.
	 */
	private void doImageDigg(final int imageId, final String type) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				Api.StatusesApi api = new Api.StatusesApi();
				// An obtained message starts with arg1 at 0, so if the API throws, the message
				// still goes out but the handler ignores it.
				Message msg = resultHandler.obtainMessage();
				msg.what = GET_IMAGE_ISDIGG;
				try {
					msg.obj = api.doImageDigg(imageId, type);
					msg.arg1 = 1;
					
				} catch (ApiException e) {
					e.printStackTrace();
				}
				msg.sendToTarget();

			}
		}).start();
	}

	/**
	 * Created in onCreate, so it is bound to the main looper and may touch views.
	 */
	private class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_IMAGE:
				// The loading view is hidden whatever the outcome.
				lyLoading.setVisibility(View.GONE);
				if (msg.arg1 == 1) {
					if (drawable == null) {
						Toast.makeText(ThinksnsImageView.this,
								R.string.wc_itme_img_error, Toast.LENGTH_LONG)
								.show();
					} else {
						if (msg.obj != null) {
							try {
								// isdigg 1 means already liked: the filled icon is shown with tag
								// "0"; otherwise the empty icon is shown with tag "1".
								if (((JSONObject) msg.obj).getInt("isdigg") == 1) {
									iv_img_digg
											.setImageResource(R.drawable.i_image_digg_y);
									iv_img_digg.setVisibility(View.VISIBLE);
									iv_img_digg.setTag("0");
								} else {
									iv_img_digg
											.setImageResource(R.drawable.i_image_digg_n);
									iv_img_digg.setTag("1");
									iv_img_digg.setVisibility(View.VISIBLE);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						imageZoomView.setVisibility(View.VISIBLE);
						// Converting to a bitmap is needed because ImageZoomView takes a Bitmap
						// rather than a Drawable.
						bitmap = drawableToBitmap(drawable);
						mZoomState = new ZoomState();
						mZoomListener = new SimpleZoomListener();
						// The listener and the view share one ZoomState, so touch gestures and the
						// zoom buttons change the same zoom and pan.
						mZoomListener.setZoomState(mZoomState);
						imageZoomView.setImage(bitmap);
						imageZoomView.setZoomState(mZoomState);
						imageZoomView.setOnTouchListener(mZoomListener);
						setZoomCtrls();
						imageZoomView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								setFullScreen();
							}
						});
					}
				}
				break;
			case GET_IMAGE_ISDIGG:
				
				if(msg.arg1 == 1){
					try{
						Log.v("ThinksnsImageView-->GET_IMAGE_ISDIGG", msg.obj.toString());
						JSONObject jo = new JSONObject(msg.obj.toString());
						if(jo.getInt("status")==1){
							Toast.makeText(ThinksnsImageView.this, "操作成功", 500).show();
						}else{
							Toast.makeText(ThinksnsImageView.this, "操作失败", 500).show();
						}
						// The like state is refetched whether the status was 1 or not, so the icon
						// follows the server.
						getImageDetail();
					}catch(Exception e){
						e.printStackTrace();
					}				
				}
				break;
			case GET_IMAGE_DETAIL:
				if (msg.obj != null) {
					try {
						// Same icon and tag rule as the GET_IMAGE branch.
						if (((JSONObject) msg.obj).getInt("isdigg") == 1) {
							iv_img_digg
							.setImageResource(R.drawable.i_image_digg_y);
							iv_img_digg.setTag("0");
							iv_img_digg.setVisibility(View.VISIBLE);
						} else {
							iv_img_digg
							.setImageResource(R.drawable.i_image_digg_n);
							iv_img_digg.setTag("1");
							iv_img_digg.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}

		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.imageshow;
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
	public int getRightRes() {
		return 0;
	}

	@Override
	public View.OnClickListener getRightListener() {
		// Same save logic as the listener on tv_title_right in onCreate.
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageUtil iu = new ImageUtil();
				boolean result = false;
				String urlName[] = url.split("/");
				try {
					result = iu.saveImage(urlName[urlName.length - 1], bitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (result) {
					if (ImageUtil.getSDPath() == null) {
						Toast.makeText(ThinksnsImageView.this, "保存失败,没有获取到SD卡",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ThinksnsImageView.this, "保存成功, 目录"
								+ ImageUtil.getSDPath() + "/tsimage", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ThinksnsImageView.this, "保存失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	@Override
	public boolean isInTab() {
		return false;
	}

	/**
	 * Each click changes zoom by 0.25, e.g. 1.0 becomes 1.25 and then 1.5; no bounds are checked
	 * here.
	 */
	private void setZoomCtrls() {
		zoomCtrl.setOnZoomInClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				float z = mZoomState.getZoom() + 0.25f;
				mZoomState.setZoom(z);
				mZoomState.notifyObservers();
			}
		});
		zoomCtrl.setOnZoomOutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float z = mZoomState.getZoom() - 0.25f;
				mZoomState.setZoom(z);
				mZoomState.notifyObservers();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling frees the pixel memory at once. The null and isRecycled checks keep a second
		// call from recycling twice.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * Renders the drawable at its intrinsic size onto a new bitmap. Non-opaque drawables get
	 * ARGB_8888 to keep alpha; opaque ones use RGB_565 at 2 bytes per pixel instead of 4.
	 */
	public Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// Bounds must be set before draw, or the drawable may render at zero size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}
