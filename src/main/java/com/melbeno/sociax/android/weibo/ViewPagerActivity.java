/*
 * Shows a swipeable full-screen gallery of the photos passed in the launch intent, starting at the
 * page given by the "index" extra. Each page is a PhotoView filled by the image loader, which
 * stores the loaded Bitmap in the view's tag. setPrimaryItem records which page is on screen and
 * updates the caption from that page's photo. Both save actions read the Bitmap from the on-screen
 * page's tag and write it through ImageUtil under a timestamp file name, then report the result in
 * a toast. A second path loads a Drawable on a worker thread and hands it back through
 * ResultHandler on the UI thread.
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.ImageLoaderUtils;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.RightIsButton;
import com.melbeno.sociax.modle.Photo;
import com.melbeno.sociax.unit.AsyncImageLoader;
import com.melbeno.sociax.unit.ImageUtil;

import java.io.FileNotFoundException;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 
 * @类名 ViewPagerActivity
 * @功能描述 详情界面图片效果
 *
 */
public class ViewPagerActivity extends AbscractActivity {
	private ViewPager mViewPager;
	private ImageButton back;
	private TextView tv_right;
	// 图片列表
	private List<Photo> photolist;
	// 初始显示的图片位置
	private int index;
	// 进度条
	private LinearLayout lyLoading;
	/**
	 * Created in onCreate on the UI thread, so messages posted by getDrawable's worker thread run
	 * on that thread.
	 */
	private ResultHandler resultHandler;
	private TextView tvDes;
	private Photo p;
	private ImageView ivDigg;
	private View mCurrentView;

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		tvDes = (TextView) findViewById(R.id.tv_des);
		back = (ImageButton) findViewById(R.id.img_title_left);
		tv_right = (TextView) findViewById(R.id.tv_title_right);
		// 从intent取值
		if (getIntent().hasExtra("index")) {
			// The extra must be a string of digits; parseInt throws NumberFormatException
			// otherwise.
			index = Integer.parseInt(getIntent().getStringExtra("index"));
		}
		if (getIntent().hasExtra("photolist")) {
			// The pager needs this list, since getCount calls size on it.
			photolist = getIntent().getParcelableArrayListExtra("photolist");
		}
	
		// 当前窗口Handler
		resultHandler = new ResultHandler();
		// 进度条
		lyLoading = (LinearLayout) findViewById(R.id.ly_loading);
		// The spinner stays up until an image listener or ResultHandler hides it.
		lyLoading.setVisibility(View.VISIBLE);

		// 设置适配器
		mPagerAdapter = new SamplePagerAdapter();
		mViewPager.setAdapter(mPagerAdapter);
		// Set after the adapter is attached, so the index refers to an existing page.
		mViewPager.setCurrentItem(index);

	
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		

		
		// Saves the on-screen photo. The tag is null until that page's image has finished loading,
		// and in that case the user sees a failure toast and nothing is written.
		tv_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageUtil iu = new ImageUtil();
				boolean result = false;
				// The file name is the current millisecond time plus ".jpg", so two saves in the
				// same millisecond get the same name.
				String urlName = System.currentTimeMillis() + ".jpg";
				try {
					Bitmap bp = (Bitmap) mPagerAdapter
							.getPrimaryItem().getTag();
					 if(bp == null){
						Toast.makeText(ViewPagerActivity.this,
								"保存失败", Toast.LENGTH_SHORT).show();
						return;
					}
					result = iu.saveImage(urlName, bp);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				// A successful write is still reported as failed when no SD path is available.
				if (result) {
					if (ImageUtil.getSDPath() == null) {
						Toast.makeText(ViewPagerActivity.this,
								"保存失败,没有获取到SD卡", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ViewPagerActivity.this,
								"保存成功, 目录" + ImageUtil.getSDPath() + "/tsimage",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ViewPagerActivity.this, "保存失败",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}



	SamplePagerAdapter mPagerAdapter;

	/**
	 * Loads the image off the UI thread and stores the result, which may be null, in the view's
	 * tag. It then posts message 1 with the view as payload so the handler can display it.
	 */
	private void getDrawable(final String url, final PhotoView photoView) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = resultHandler.obtainMessage();
				
				System.err.println("url  " + url);
				photoView.setTag(AsyncImageLoader.loadImageLocalBeforeWebFromUrl(url));
				msg.obj = photoView;
				msg.what = 1;
				msg.sendToTarget();

			}
		}).start();
	}

	
	/**
	 * Hides the spinner for every message. For message 1, a null tag gives an error toast and
	 * returns before the caption is set; otherwise the tag is drawn as the image.
	 */
	private class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			lyLoading.setVisibility(View.GONE);
			
			PhotoView photoView = (PhotoView) msg.obj;
			if (msg.what == 1) {
				if (photoView.getTag() == null) {
					Toast.makeText(ViewPagerActivity.this,
							R.string.wc_itme_img_error, Toast.LENGTH_LONG).show();
					return;
				}
				// On this path the tag holds a Drawable, while pages filled by the pager adapter
				// hold a Bitmap there.
				photoView.setImageDrawable((Drawable) photoView.getTag());
			}

			// p is the photo of the page on screen; setPrimaryItem sets it.
			tvDes.setText(p.getDes());
		}
	}

 /**
  * Builds one new PhotoView per page, and destroyItem removes it again.
  */
 class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return photolist.size();
		}
		

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());

			// The pager also instantiates the pages next to the current one; setPrimaryItem then
			// sets p back to the visible one.
			p = photolist.get(position);
			// The listener captures this page's photoView, so a late callback still writes the
			// bitmap to the right page.
			ImageLoaderUtils.getInstance().DisplayImageOnExactly(p.getUrl(),
					photoView, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {
							lyLoading.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
							lyLoading.setVisibility(View.GONE);

							tvDes.setText(p.getDes());
						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							lyLoading.setVisibility(View.GONE);
							tvDes.setText(p.getDes());
							// A null bitmap leaves the tag unset, which the save button's null
							// check turns into a failure toast.
							if (arg2 != null) {
								photoView.setTag(arg2);
							}
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
							lyLoading.setVisibility(View.GONE);
						}
					
					
					});
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
			
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		
		

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so identity comparison is
			// enough.
			return view == object;
		}
		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			// Tracks the page the pager currently treats as primary so getPrimaryItem can hand it
			// to the save actions, and shows its caption.
			mCurrentView = (View) object;
			p = photolist.get(position);
			tvDes.setText(p.getDes());
			super.setPrimaryItem(container, position, object);
		}
		/**
		 * Returns null until the pager has called setPrimaryItem at least once.
		 */
		public View getPrimaryItem() {
				return mCurrentView;
		}
		

	}

	/**
	 * Draws the drawable at its intrinsic size into a new bitmap, using ARGB_8888 unless the
	 * drawable reports itself opaque. For example, an opaque 100×50 drawable gives a 100×50
	 * RGB_565 bitmap. A drawable without an intrinsic size reports -1, and createBitmap rejects
	 * such sizes with an IllegalArgumentException.
	 */
	public Bitmap drawableToBitmap(Drawable drawable) // drawable转换成bitmap
	{
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_view_pager;
	}

	@Override
	public int getRightRes() {
		return R.drawable.button_send;
	}

	@Override
	public View.OnClickListener getRightListener() {
		// Does the same as the tv_right handler but passes the tag to saveImage directly, with no
		// null check before the write.
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ImageUtil iu = new ImageUtil();
				boolean result = false;
				String urlName = System.currentTimeMillis() + ".jpg";
				try {
					result = iu.saveImage(urlName,
							(Bitmap) mPagerAdapter.getPrimaryItem().getTag());

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				if (result) {
					if (ImageUtil.getSDPath() == null) {
						Toast.makeText(ViewPagerActivity.this,
								"保存失败,没有获取到SD卡", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ViewPagerActivity.this,
								"保存成功, 目录" + ImageUtil.getSDPath() + "/tsimage",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ViewPagerActivity.this, "保存失败",
							Toast.LENGTH_SHORT).show();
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
		// Supplies the title bar with a button labelled by the imagesave string.
		return new RightIsButton(this, getString(R.string.imagesave));
	}
}
