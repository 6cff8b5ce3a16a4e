/*
 * Shows one tappable banner picture for the shop screen. initView reads the screen width, sets up
 * the tap that opens ShoppingActivity with the stored link, and shows a loading overlay. initData
 * then fetches the picture descriptor on a worker thread and posts it to the handler as GET_IMAGE.
 * The handler keeps the shop link and, when the android_1080_1960 address is present, starts a
 * second thread that downloads the bitmap, works out a width ratio and posts it back as
 * GET_IMAGE_URL. On that message the overlay is hidden and the picture is sized to the screen
 * width, so initView must run before initData so that the views and width exist when messages
 * arrive.
 */
package com.dordenex.gym.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixlavik.gymboree.R;
import com.dordenex.core.fragment.AbstractFragment;
import com.dordenex.core.listview.AbstractListView;
import com.dordenex.gym.activity.ShoppingActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.LoadingView;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.UserDataInvalidException;
import com.melbeno.sociax.exception.VerifyErrorException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

//运动商城
public class ShoppingPicsFragment extends AbstractFragment {
	
	/**
	 * Message codes for the handler: GET_IMAGE carries a parsed ShoppingPics, and GET_IMAGE_URL
	 * carries the downloaded Bitmap or null.
	 */
	private final int GET_IMAGE = 0;
	private final int GET_IMAGE_URL = 1;
	
	private ImageView shopiing_img;
	private View shoppping_pic_bg;
	private LoadingView loadingView;
	private int width;//默认的可用屏幕宽度
	/**
	 * Set in clientShoppingImage as screen width divided by bitmap width, so a 1080 px screen and
	 * a 720 px bitmap give 1.5.
	 */
	private float scale;//宽度的缩小比例
	private String clickUrl;
	private ShoppingPics shopping;

	 /**
	  * A Handler made with no Looper argument binds to the looper of the thread that builds the
	  * fragment, and the view updates below rely on that being the UI thread.
	  */
	 private Handler handler=new Handler(){
	        
	        @Override
	        public void handleMessage(Message msg) {
	        	// A GET_IMAGE message with a null payload changes nothing, and the loading overlay
	        	// stays visible, because only the branches below hide it.
	        	if(msg.what == GET_IMAGE){
	        		if(msg.obj != null){
	        			shopping = (ShoppingPics) msg.obj;
	        			// The link is kept even if no picture follows, so taps still work when the
	        			// image is missing.
	        			clickUrl = shopping.getShop_url();
	        			if(shopping != null){
		        			// Only the largest variant is downloaded, and if it is empty or absent
		        			// the overlay is simply hidden.
		        			if(!TextUtils.isEmpty(shopping.getAndroid_img_xHeight())){
		        				clientShoppingImage(shopping.getAndroid_img_xHeight());
		        			} else {
		        				dismissLoadingView2();
		        			}
	        			} else {
	        				dismissLoadingView2();
	        			}
	        		}
				}else if(msg.what == GET_IMAGE_URL){
					// The overlay is hidden whether or not the download produced a bitmap.
					dismissLoadingView2();
					if(msg.obj != null){
						Bitmap bitmap = (Bitmap) msg.obj;
						// The height follows the width ratio, so a 720x400 bitmap on a 1080 px
						// screen gets scale 1.5 and a height of 600.
						ViewGroup.LayoutParams params = shopiing_img.getLayoutParams();
						params.width = width;
						params.height = (int) (bitmap.getHeight() * scale);
						shopiing_img.setImageBitmap(bitmap);
					}else{
						// A failed download leaves the drawable background in place of the
						// picture.
						shopiing_img.setBackgroundResource(R.drawable.gymboshop_bg);
					}
				}
	        }
	    };

	/**
	 * @功能：隐藏加载视图
	 */
	private void dismissLoadingView2(){
    	// loadingView is set only in showLoadingView2, so both views are checked before hiding.
    	if(loadingView != null && shoppping_pic_bg != null){
    		loadingView.hide(shoppping_pic_bg);
    	}
	}

	@Override
	public void initIntentData() {
	
	}
	
	@Override
	public AbstractListView getListView() {
		return null;
	}


	@Override
	public int getLayoutId() {
		return R.layout.fragment_shopping_pics;
	}

	
	
	 /**
	  * Built from JSON with optional sections centers, gymclub and shop. Each key is copied only
	  * if it is present, so absent values stay null. getJSONObject throws JSONException when a
	  * section exists but is not an object.
	  */
	 public static class ShoppingPics implements Serializable{
	    	public ShoppingPics(JSONObject jsonObject) throws JSONException {
	    		
	    		if(jsonObject.has("centers")){
		    		JSONObject centersJson= jsonObject.getJSONObject("centers");
		    		if(centersJson.has("url")){
		    			setCenters_url(centersJson.getString("url"));
		    		}
		    		if(centersJson.has("ctime")){
		    			setCenters_ctime(centersJson.getString("ctime"));
		    		}
	    		}
	    		
	    		if(jsonObject.has("gymclub")){
	    			JSONObject gymJson= jsonObject.getJSONObject("gymclub");
		    		if(gymJson.has("url")){
		    			setGymclub_url(gymJson.getString("url"));
		    		}
		    		if(gymJson.has("ctime")){
		    			setGymclub_ctime(gymJson.getString("ctime"));
		    		}
	    		}
	    		
	    		if(jsonObject.has("shop")){
	    			JSONObject shopJson= jsonObject.getJSONObject("shop");
		    		if(shopJson.has("url")){
		    			setShop_url(shopJson.getString("url"));
		    		}
		    		if(shopJson.has("ctime")){
		    			setShop_ctime(shopJson.getString("ctime"));
		    		}
		    		// The four android_* keys fill the low, middle, height and xHeight fields, in
		    		// the order of the resolutions their keys name.
		    		if(shopJson.has("android_480_800")){
		    			setAndroid_img_low(shopJson.getString("android_480_800"));
		    		}
		    		if(shopJson.has("android_640_960")){
		    			setAndroid_img_middle(shopJson.getString("android_640_960"));
		    		}
		    		if(shopJson.has("android_720_1280")){
		    			setAndroid_img_height(shopJson.getString("android_720_1280"));
		    		}
		    		if(shopJson.has("android_1080_1960")){
		    			setAndroid_img_xHeight(shopJson.getString("android_1080_1960"));
		    		}
	    		}
	    		
			}

			private static final long serialVersionUID = 1L;

	    	private String centers_url;
	    	private String centers_ctime;
	    	private String gymclub_url;
	    	private String gymclub_ctime;
	    	private String shop_url;
	    	private String shop_ctime;
	    	private String android_img_low;
	    	private String android_img_middle;
	    	private String android_img_height;
	    	private String android_img_xHeight;
			public String getCenters_url() {
				return centers_url;
			}
			public void setCenters_url(String centers_url) {
				this.centers_url = centers_url;
			}
			public String getCenters_ctime() {
				return centers_ctime;
			}
			public void setCenters_ctime(String centers_ctime) {
				this.centers_ctime = centers_ctime;
			}
			public String getGymclub_url() {
				return gymclub_url;
			}
			public void setGymclub_url(String gymclub_url) {
				this.gymclub_url = gymclub_url;
			}
			public String getGymclub_ctime() {
				return gymclub_ctime;
			}
			public void setGymclub_ctime(String gymclub_ctime) {
				this.gymclub_ctime = gymclub_ctime;
			}
			public String getShop_url() {
				return shop_url;
			}
			public void setShop_url(String shop_url) {
				this.shop_url = shop_url;
			}
			public String getShop_ctime() {
				return shop_ctime;
			}
			public void setShop_ctime(String shop_ctime) {
				this.shop_ctime = shop_ctime;
			}
			public String getAndroid_img_low() {
				return android_img_low;
			}
			public void setAndroid_img_low(String android_img_low) {
				this.android_img_low = android_img_low;
			}
			public String getAndroid_img_middle() {
				return android_img_middle;
			}
			public void setAndroid_img_middle(String android_img_middle) {
				this.android_img_middle = android_img_middle;
			}
			public String getAndroid_img_height() {
				return android_img_height;
			}
			public void setAndroid_img_height(String android_img_height) {
				this.android_img_height = android_img_height;
			}
			public String getAndroid_img_xHeight() {
				return android_img_xHeight;
			}
			public void setAndroid_img_xHeight(String android_img_xHeight) {
				this.android_img_xHeight = android_img_xHeight;
			}
	    	
	    	
	    	
	    }

	
	/**
	 * @功能：初始化界面
	 */
	@Override
	public void initView() {
		// This width is both the target layout width and the numerator of scale.
		width = getResources().getDisplayMetrics().widthPixels;// 获取屏幕宽度
		shopiing_img = (ImageView) findViewById(R.id.shopiing_img);
		shoppping_pic_bg = findViewById(R.id.shoppping_pic_bg);
		// Taps do nothing until clickUrl is non-empty, which happens only after GET_IMAGE is
		// handled.
		shopiing_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(clickUrl)){
					Intent it = new Intent(getActivity(), ShoppingActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", clickUrl);
					it.putExtras(bundle);
					startActivity(it);
				}
			}
		});
		// Shown last, after shoppping_pic_bg has been found, because showLoadingView2 needs it.
		showLoadingView2();
		
	}
	
	/**
	 * @功能：显示加载视图
	 */
	private void showLoadingView2(){
    	// The loading view is looked up only here, so dismissLoadingView2 does nothing if this
    	// branch is skipped.
    	if(shoppping_pic_bg != null){
    		loadingView = (LoadingView) findViewById(R.id.loading);
    		loadingView.show(shoppping_pic_bg);
    	}
	}
	
	@Override
	public void initListener() {
	}

	/**
	 * @功能：初始化数据
	 */
	@Override
	public void initData() {
        // The API call runs off the main thread, and a message is sent only when it returns. Each
        // of the three caught exceptions is only logged, so the overlay stays up and clickUrl
        // stays null.
        new Thread(){
            public void run() {
                try{
                    Message msg=handler.obtainMessage(GET_IMAGE);
                    msg.obj=Api.getShoppingImg();
                    msg.sendToTarget();
                }catch(UserDataInvalidException e){
                	e.printStackTrace();
                } catch (VerifyErrorException e) {
                	e.printStackTrace();
				} catch (ApiException e) {
					e.printStackTrace();
				} 
            };
        }.start();
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	/**
	 * @功能：从url获取运动商城头部图片
	 */
	private void clientShoppingImage(final String imageUrl) {
		  new Thread(){
	            public void run() {
	            	Message msg = handler.obtainMessage(GET_IMAGE_URL);
	            	// The ratio is stored before the message is sent, so the handler reads it
	            	// along with the bitmap. A null result leaves scale unchanged, and the
	            	// handler's null branch does not use it.
	            	Bitmap res = getImageBitmap(imageUrl);
	            	if (res != null) {
	            		// Float division keeps the fraction, so 1080 / 720 gives 1.5 rather than
	            		// 1.
	            		scale = Float.valueOf(width) /Float.valueOf(res.getWidth());
	            	}
	              	msg.obj = res;
	              	msg.sendToTarget();
	            }
		  }.start();
	}
	
	 /**
     * @功能：从url获取Bitmap
     */
    private Bitmap getImageBitmap(String imageUrl) {
        // Returns the decoded bitmap, or null when the URL is malformed, an IOException occurs, or
        // BitmapFactory cannot decode the data. Connecting is limited to 10 seconds.
        URL url = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            url = new URL(imageUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(10000);
            conn.connect();
            is = conn.getInputStream();
            if (is == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            return bitmap;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block runs on every path, including after the return above, so the
            // stream is closed and the connection dropped each time.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
	
}
