/*
 * Pages through a list of event images passed in the intent, starting at a given index, and lets
 * the user save the visible one. Each page is a PhotoView whose image is fetched on its own
 * background thread and stored in the view's tag. ResultHandler then hides the loading overlay and
 * either puts the drawable on screen or shows an error toast. setPrimaryItem keeps shownPage and p
 * on the visible page, which the description text and both save listeners read. Saving turns the
 * tagged drawable into a bitmap and writes it under a time-based file name.
 */
package com.melbeno.sociax.android.weibo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.model.EventImage;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.RightIsButton;
import com.melbeno.sociax.unit.AsyncImageLoader;
import com.melbeno.sociax.unit.ImageUtil;

import java.io.FileNotFoundException;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewPagerActivity extends AbscractActivity {
	private ViewPager mViewPager;
	private TextView tvDes;
	private TextView tv_right;
	private EventImage p;
	/** The page the pager shows now. */
	private View shownPage;
	private LinearLayout lyLoading;
	private int index;
	private List<EventImage> photolist;
	private ImageButton back;
	private ResultHandler resultHandler;
	private ImageView ivDigg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		tvDes = (TextView) findViewById(R.id.tv_des);
		back = (ImageButton) findViewById(R.id.img_title_left);
		tv_right =(TextView) findViewById(R.id.tv_title_right);
		if (getIntent().hasExtra("index")) {
			// The index arrives as a string and is parsed here. Without the extra it stays 0, and
			// a non-numeric value makes parseInt throw NumberFormatException.
			index = Integer.parseInt(getIntent().getStringExtra("index"));
		}
		if (getIntent().hasExtra("photolist")) {
			// getCount reads this list, so the intent must carry it before the adapter is set.
			photolist = getIntent().getParcelableArrayListExtra("photolist");
		}
		resultHandler = new ResultHandler();
		lyLoading = (LinearLayout) findViewById(R.id.ly_loading);
		lyLoading.setVisibility(View.VISIBLE);
		mViewPager.setAdapter(new SamplePagerAdapter());
		// Runs after setAdapter so the position maps to the loaded list; an index of "2" opens the
		// third image.
		mViewPager.setCurrentItem(index);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ImageUtil iu = new ImageUtil();
				boolean result = false;
				// The name is the current time in milliseconds plus .jpg, so two saves made in
				// different milliseconds get different files.
				String urlName = System.currentTimeMillis() + ".jpg";
				try {
					// The page shown keeps the loaded drawable in its tag. A page still loading
					// has a null tag.
					if (shownPage.getTag() != null) {
						result = iu.saveImage(urlName, drawableToBitmap((Drawable) shownPage.getTag()));
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (result) {
					// A successful saveImage is not enough: a null SD path still reports failure.
					// Otherwise the toast names that path plus /tsimage.
					if (ImageUtil.getSDPath() == null) {
						Toast.makeText(PhotoViewPagerActivity.this, "保存失败,没有获取到SD卡", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(PhotoViewPagerActivity.this, "保存成功, 目录" + ImageUtil.getSDPath() + "/tsimage", Toast.LENGTH_SHORT)
								.show();
					}

				} else {
					Toast.makeText(PhotoViewPagerActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return photolist.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			// Records the most recently instantiated item, which can be a neighbour page;
			// setPrimaryItem sets p back to the visible one, whose description ResultHandler shows.
			p = photolist.get(position);
			// Each new page shows the overlay again. ResultHandler hides it when any page's load
			// finishes, so it can vanish while a neighbour is still loading.
			lyLoading.setVisibility(View.VISIBLE);
			getDrawable(p.getImageUrl(), photoView);
			container.addView(photoView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by the view itself, since instantiateItem returns the PhotoView.
			return view == object;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			shownPage = (View) object;
			p = photolist.get(position);
			tvDes.setText(p.getDes());
		}
	}

	private void getDrawable(final String url, final PhotoView photoView) {
		// Each call starts its own thread. The tag is set on that thread before the message is
		// sent, so ResultHandler reads the final value.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// resultHandler was created in onCreate, so this message is handled on the UI
				// thread, where touching the view is allowed.
				Message msg = resultHandler.obtainMessage();
				System.err.println("url  " + url);
				photoView.setTag(AsyncImageLoader.loadImageFromUrl(url));
				msg.obj = photoView;
				msg.what = 1;
				msg.sendToTarget();
			}
		}).start();

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_view_pager;
	}

	public Bitmap drawableToBitmap(Drawable drawable) {
		// Alpha is kept only when needed: a non-opaque drawable gets ARGB_8888, an opaque one
		// RGB_565. A 640x480 drawable yields a 640x480 bitmap; createBitmap rejects a zero or
		// negative size.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// The bounds must cover the bitmap; otherwise draw uses the drawable's current bounds and
		// can leave the canvas blank.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	private class ResultHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The overlay is hidden for success and failure alike.
			lyLoading.setVisibility(View.GONE);
			PhotoView photoView = (PhotoView) msg.obj;
			if (msg.what == 1) {
				if (photoView.getTag() == null) {
					Toast.makeText(PhotoViewPagerActivity.this, R.string.wc_itme_img_error, Toast.LENGTH_LONG).show();
					// Returning here skips the description update below.
					return;
				} else {
					photoView.setImageDrawable((Drawable) photoView.getTag());
				}
			}
			// p is the visible photo as last set by setPrimaryItem, or else the most recently
			// instantiated page.
			tvDes.setText(p.getDes());
		}
	}

	@Override
	public int getRightRes() {
		return R.drawable.button_send;
	}

	@Override
	public View.OnClickListener getRightListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				ImageUtil iu = new ImageUtil();
				boolean result = false;
				String urlName = System.currentTimeMillis() + ".jpg";
				try {
					// Same save flow as the title's right text button; both read the image from
					// the shown page's tag.
					result = iu.saveImage(urlName, drawableToBitmap((Drawable) shownPage.getTag()));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (result) {
					if (ImageUtil.getSDPath() == null) {
						Toast.makeText(PhotoViewPagerActivity.this, "保存失败,没有获取到SD卡", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(PhotoViewPagerActivity.this, "保存成功, 目录" + ImageUtil.getSDPath() + "/tsimage", Toast.LENGTH_SHORT)
								.show();
					}

				} else {
					Toast.makeText(PhotoViewPagerActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	@Override
	public String getTitleCenter() {
		return getString(R.string.imageshow);
	}

	@Override
	protected CustomTitle setCustomTitle() {
		// The title's right button carries the save label and pairs with getRightRes and
		// getRightListener.
		return new RightIsButton(this, getString(R.string.imagesave));
	}
}
