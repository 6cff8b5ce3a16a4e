/*
 * Shows the tracks of one album or level chosen by the launching intent, loads them off the UI
 * thread and opens the player for a tapped track. onCreate reads the intent into from, id and
 * titleName before building views, then starts getMusicListTask, whose result reaches the adapter
 * through mHandler message 122, so the shared music_list is refilled on the main thread. A tap
 * publishes the list, position and album id into MediaUtil statics, which onResume reads back to
 * re-highlight the row when the user returns to the same album. Collect toggles are serialized by
 * the cansend flag, and sharing first loads an image, then opens a OnekeyShare dialog whose
 * outcome comes back as a toast through ResultHandler.
 */
package com.ixlavik.gymboree.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.adapter.MusicListAdapter;
import com.ixlavik.gymboree.model.Music;
import com.ixlavik.gymboree.tertiary.model_component.UmengStaticManager;
import com.ixlavik.gymboree.utit.MediaUtil;
import com.ixlavik.gymboree.utit.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.dordenex.core.utils.SociaxUIUtils;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.gimgutil.AsyncImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicDetailActivity extends Activity implements View.OnClickListener {
	private MusicListAdapter adapter_music_lsit;

	private ListView lv_music;
	private ImageView img_title_left;
	private TextView title_middle;
	/**
	 * This one list instance is given to the adapter in initView and to MediaUtil.mMp3List on a
	 * tap, so it is cleared and refilled in place; assigning a new list would leave the adapter
	 * showing the old rows.
	 */
	private List<Music> music_list = new ArrayList<Music>();
	/**
	 * Stays empty unless the intent carries "music_album" or "music_level"; from and id are the
	 * two arguments of Api.getMusicList.
	 */
	private String from = "";
	private String id = "";
	private String name = "";
	/**
	 * True while no collect request is running; cleared in clickCollectImage and set again at the
	 * end of sendChangeCollectTask.onPostExecute.
	 */
	boolean cansend = true;
	private String titleName = "";
	private int mCurrentAlbumPosition=0;
	/**
	 * Position of the row whose collect state was last toggled; onPostExecute of the collect task
	 * updates that row.
	 */
	private int clickmusic_id;
	protected UmengStaticManager mg_umengStatic;

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			// Message 122 carries the List<Music> from getMusicListTask and is handled on the main
			// thread, where the adapter may be touched.
			case 122:
				try {
					music_list.clear();
					music_list.addAll((List<Music>) msg.obj);
					adapter_music_lsit.notifyDataSetChanged();
				} catch (Exception e) {

				}
				break;
			}
		}
	};
	private ResultHandler resultHandler = new ResultHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_music_detail);
		mg_umengStatic = new UmengStaticManager(this);
		mg_umengStatic.setUmengStatic("", "Music");
		// Must run before initView, which writes titleName into the title bar.
		initIntentData();
		initView();
		initListener();
		// Without a network only a toast is shown and the list stays empty.
		if (SociaxUIUtils.isNetworkConnected(MusicDetailActivity.this)) {
			new getMusicListTask().execute();
		} else {
			ToastUtils.showShort(this, R.string.no_network);
		}

	}
	private void initListener() {
		lv_music.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectChange(position);
				Music vo = music_list.get(position);
				Intent intent = new Intent(MusicDetailActivity.this,
						MusicPalyActivity.class);
				// Only a non-null row publishes its state to MediaUtil, but the player is started
				// either way; the list, index and album id travel through MediaUtil statics, not
				// intent extras.
				if (vo != null) {
					mCurrentAlbumPosition=position;
					MediaUtil.mCurrentListPostion = position;
					MediaUtil.mMp3List = music_list;
					MediaUtil.id = MusicDetailActivity.this.id;
				}
				MusicDetailActivity.this.startActivity(intent);
			}
		});
		img_title_left.setOnClickListener(this);

	}

	public void selectChange(int position) {
		adapter_music_lsit.setSelect(position);
		adapter_music_lsit.notifyDataSetChanged();

	}

	/**
	 * The execute parameters are unused; the request is built from the from and id fields.
	 */
	class getMusicListTask extends AsyncTask<String, Void, List<Music>> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// Indeterminate dialog shown before the request and dismissed in onPostExecute whether
			// or not a list arrived.
			progressDialog = ProgressDialog.show(MusicDetailActivity.this, "",
					"正在加载", true);
		}

		@Override
		protected List<Music> doInBackground(String... params) {

			List<Music> musicList = null;
			try {
				// An exception leaves musicList null, so no message is sent and the current rows
				// stay.
				musicList = Api.getMusicList(from, id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return musicList;
		}

		@Override
		protected void onPostExecute(List<Music> result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result != null) {
				Message msg = new Message();
				msg.what = 122;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);

		// If the last list published to MediaUtil belongs to this album id, the row at
		// MediaUtil.mCurrentListPostion is highlighted; with a null or different id the selection
		// is left alone.
		if (MediaUtil.id != null && MediaUtil.id.equals(id)) {
			mCurrentAlbumPosition=MediaUtil.mCurrentListPostion;
			selectChange(mCurrentAlbumPosition);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	/**
	 * 分享
	 */
	// 点击分享按钮
	public void clickShareImage(Music music) {
		// The image URL is fixed, so the music argument only feeds the log and the share text; the
		// share dialog is opened from the loader callback in loadImage4header.
		try {
			Log.v("PlayerActivity-->clickShareImage()", music.getCover());
			loadImage4header("http://" + Api.getHost()
					+ "/addons/theme/stv1/_static/image/gymboree.png", null, music);
		} catch (Exception e) {
			Log.v("PlayerActivity-->clickShareImage()-->err", music.getTitle());
		}

	}

	private void initIntentData() {
		// 判断从那里跳转过来的
		Intent intent = getIntent();
		// If both extras are present, the "music_level" branch runs second and its from, id and
		// title win.
		if (intent.hasExtra("music_album")) {
			from = "music_album";
			id = intent.getStringExtra("music_album");
			titleName = intent.getStringExtra("music_name");
		}
		if (intent.hasExtra("music_level")) {
			from = "music_level";
			id = intent.getStringExtra("music_level");
			name = intent.getStringExtra("name");
			titleName = name;
		}
	}

	private void initView() {
		lv_music = (ListView) findViewById(R.id.lv_music);
		adapter_music_lsit = new MusicListAdapter(MusicDetailActivity.this);
		adapter_music_lsit.setList(music_list);
		lv_music.setAdapter(adapter_music_lsit);
		img_title_left = (ImageView) findViewById(R.id.img_title_left);
		title_middle = (TextView) findViewById(R.id.title_middle);
		title_middle.setText(titleName);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_title_left:
			finish();
			System.gc();
			break;
		}

	}

	class sendChangeCollectTask extends AsyncTask<String, Void, Object> {

		/**
		 * Starts at "0" and is replaced by params[1], the requested new state, so onPostExecute
		 * can pick the toast.
		 */
		String status = "0";

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Object doInBackground(String... params) {
			Object result = null;
			try {
				status = params[1];
				// params[0] is the music id and params[1] the target state, "1" to collect and "0"
				// to remove.
				result = Api.collectMusic(params[0], params[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result != null) {
				// The first character of the reply decides: "1" is success, "0" is failure,
				// anything else shows the parse-failure toast; a null result shows nothing.
				if (result.toString().subSequence(0, 1).equals("1")) {
					if (status.equals("1")) {
						Toast.makeText(getApplicationContext(), "收藏成功", 1000)
								.show();
					} else {
						Toast.makeText(getApplicationContext(), "取消收藏成功", 1000)
								.show();
					}
					// The row's collect flag is changed only when the list came from an album or
					// level intent, and then set to the state just sent.
					if (!MusicDetailActivity.this.from.equals("")) {
						music_list.get(clickmusic_id).setCollect(
								status.equals("1") ? "1" : "0");
					}
					adapter_music_lsit.notifyDataSetChanged();
				} else if (result.toString().subSequence(0, 1).equals("0")) {
					if (status.equals("1")) {
						Toast.makeText(getApplicationContext(), "收藏失败", 1000)
								.show();
					} else {
						Toast.makeText(getApplicationContext(), "取消收藏失败", 1000)
								.show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "解析失败", 1000)
							.show();
				}
			}
			// Reset on every outcome, including a null result, so the next toggle is accepted.
			cansend = true;
		}
	}

	/**
	 * The id parameter shadows the album field and is the music id sent to the server. Example: a
	 * row with collect "0" sends "1"; any other value, including "1", sends "0".
	 */
	public void clickCollectImage(String id, int position) {
		clickmusic_id = position;
		if (cansend) {
			cansend = false;
			String s = music_list.get(position).getCollect();
			if (s.equals("0")) {
				s = "1";
			} else {
				s = "0";
			}
			new sendChangeCollectTask().execute(new String[] { id, s });
		} else {
			Toast.makeText(getApplicationContext(), "正在发送请求，请稍后再操作", 1000)
					.show();
		}
	}

	@Override
	public void finish() {
		mg_umengStatic.setUmengStatic("Music", "");
		super.finish();
	}

	/**
	 * Called here with a null imageView, so the useful work is in returnImageLoaded: it writes the
	 * bitmap to the external cache as attachcontent.jpg and then opens the share dialog for music.
	 */
	private Drawable loadImage4header(final String url,
			final ImageView imageView, final Music music) {

		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

		Drawable cacheImage = asyncImageLoader.loadDrawable(url,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable) {
						if (imageView != null) {
							imageView.setImageDrawable(imageDrawable);
						}
					}

					@Override
					public Drawable returnImageLoaded(Drawable imageDrawable) {
						if (imageView == null) {
							BitmapDrawable bd = (BitmapDrawable) imageDrawable;

							// A failure while saving is only logged; showShare below still runs.
							try {
								Bitmap bm = bd.getBitmap();
								Log.v("PlayerActivity-->loadImage4header",
										bm.toString());
								saveFile(bm, "attachcontent.jpg");
							} catch (Exception e) {
								e.printStackTrace();
							}

							showShare(true, null, music);
						}
						return imageDrawable;
					}
				});
		if (cacheImage != null) {
			if (imageView != null) {
				imageView.setImageDrawable(cacheImage);
			}
		}
		return cacheImage;
	}

	@SuppressLint("NewApi")
	public void saveFile(Bitmap bm, String fileName) {
		try {
			// The file sits in the app's external cache directory and is overwritten on each save,
			// as JPEG at quality 80.
			File myCaptureFile = new File(
					MusicDetailActivity.this.getExternalCacheDir() + "/"
							+ fileName);
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(myCaptureFile));
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();

		} catch (Exception e) {
			Log.v("PlayerActivity-->saveFile",
					"exception e" + e.toString());
		}
	}
@SuppressLint("NewApi")
private void showShare(boolean silent, String platform,  Music music) {
	final OnekeyShare oks = new OnekeyShare();
	// Example: album "Songs" and title "Rain" give "《Songs》Rain", used as title and as the start
	// of the text.
	String musicf = "《"+music.getMusic_album_name()+"》"+music.getTitle();
	String url = com.melbeno.sociax.gimgutil.Utils.getBaseUrl(this)+"?app=public&mod=Index&act=wap_music"+
			"&music_id="+music.getMusic_id();
	// title标题，微信、QQ空间等平台使用
	oks.setTitle(musicf);
	// 分享文本
	oks.setText(musicf+" 试听："+url);
	// url仅在微信（包括好友和朋友圈）中使用
	oks.setUrl(url);
	// site是分享此内容的网站名称，仅在QQ空间使用
	oks.setSite(getString(R.string.app_name));
	// siteUrl是分享此内容的网站地址，仅在QQ空间使用
	oks.setSiteUrl("http://" + "www.kidsclub.example");

	// The statistics index is set only for a non-empty music id, which Integer.valueOf must be
	// able to parse as a number.
	if (!TextUtils.isEmpty(music.getMusic_id()))
		// 设置分享统计的参数
		oks.setStatisticsIndex(Integer.valueOf(music.getMusic_id()),
				2, null);
	// Rewrites gymboree.png in the external storage root before its path is handed to the share
	// dialog as the image.
	savePicInSD();
	File f = new File(Environment.getExternalStorageDirectory(), "gymboree.png");
	String absolute = f.getAbsolutePath();
	oks.setImagePath(absolute);

	// 自定义分享内容的回调函数
	oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo(musicf+" 试听："+url,musicf,url));
	oks.setCallback(new OneKeyShareCallback());

	oks.show(this);

}

	public class ShareContentCustomizeDemo implements
			ShareContentCustomizeCallback {

		private String content;
		private String title;
		private String url;
		public ShareContentCustomizeDemo(String content,String title,String url) {
			this.content = content;
			this.title = title;
			this.url = url;
		}

		/**
		 * Only WechatMoments is handled: its params are replaced with the text, title, icon
		 * bitmap, URL and share type 4, and the share is sent straight away; other platforms keep
		 * the dialog's params.
		 */
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			if (platform == ShareSDK.getPlatform("WechatMoments")) {

				if (platform == ShareSDK.getPlatform("WechatMoments")) {
					paramsToShare.setText(content);
					paramsToShare.setTitle(title);
					Bitmap imageData = BitmapFactory.decodeResource(
							getResources(), R.drawable.icon);
					paramsToShare.setImageData(imageData);
					paramsToShare.setUrl(url);
					paramsToShare.setShareType(4);
					platform.share(paramsToShare);

				}
			}
		}
	}

	public class OneKeyShareCallback implements PlatformActionListener {
		@Override
		public void onCancel(Platform arg0, int arg1) {
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> arg2) {
			// The outcome goes to ResultHandler as message 500 with the toast text in obj;
			// WechatMoments results are not sent, so they show no toast.
			Message msg = resultHandler.obtainMessage();
			msg.what = 500;
			msg.obj = "分享成功";
			Log.v("PlayerActivity--OneKeyShareCallBack--onComplete",
					"wztest paltForm=" + platform.getName());
			// 微信朋友圈不提示
			if (!platform.getName().equals(WechatMoments.NAME)) {
				msg.sendToTarget();
			}
		}

		@Override
		public void onError(Platform platform, int arg1, Throwable arg2) {
			Message msg = resultHandler.obtainMessage();
			msg.what = 500;
			msg.obj = "分享失败";
			// 微信朋友圈不提示
			if (!platform.getName().equals(WechatMoments.NAME)) {
				msg.sendToTarget();
			}
		}
	}

	private class ResultHandler extends Handler {
		private static final int SUCCESS = 0;
		private static final int ERROR = 1;

		@Override
		public void handleMessage(Message msg) {
			String info = "";
			switch (msg.what) {
			case 500:
				info = msg.obj.toString();
				break;

			default:
				break;
			}

			// Any what other than 500 leaves info empty, so no toast appears.
			if (!info.equals(""))
				Toast.makeText(MusicDetailActivity.this, info, Toast.LENGTH_SHORT)
						.show();
		}
	}
	public void savePicInSD(){    
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gymboree);
        File f = new File(Environment.getExternalStorageDirectory(), "gymboree.png");
    // The old file is deleted and the bundled drawable written again as PNG; the quality argument
    // has no effect on PNG output.
    if(f.exists()){
      f.delete();
    }
    try {
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
            out.flush();
            out.close();
    } catch (FileNotFoundException e) {
            e.printStackTrace();
    }catch(IOException e){
            e.printStackTrace();
    }
}
}
