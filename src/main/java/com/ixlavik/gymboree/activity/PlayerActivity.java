/*
 * Plays a list of music tracks through PlayService and shows their progress, and also downloads,
 * favourites and shares the current track. The track list comes from the network through
 * getMusicListTask or from MediaUtil's shared list, and prepareList stores it and queues the first
 * play command. Buttons, row taps and the seek bar each post a numbered code to mHandler. mHandler
 * updates the play button and current index, puts the command, URL and position on the reused
 * mServiceIntent, and starts PlayService from a worker thread. MyPlayerReceiver takes broadcasts
 * for position, duration, pause state and next track, and redraws the seek bar and labels. Static
 * MediaUtil fields and two SharedPreferences flags carry the album, position, pause and
 * call-interruption state, so onStart can resume instead of reloading.
 */
package com.ixlavik.gymboree.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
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
import com.ixlavik.gymboree.model.Album;
import com.ixlavik.gymboree.model.Music;
import com.ixlavik.gymboree.service.PlayService;
import com.ixlavik.gymboree.utit.CacheDataUtils;
import com.ixlavik.gymboree.utit.Downloader;
import com.ixlavik.gymboree.utit.FileUtil;
import com.ixlavik.gymboree.utit.LoadInfo;
import com.ixlavik.gymboree.utit.MediaUtil;
import com.ixlavik.gymboree.utit.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.gimgutil.AsyncImageLoader;
import com.melbeno.sociax.unit.InsertImageSDCardUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 播放器页面
 *
 */
public class PlayerActivity extends Activity {

	private ImageView mbtn_title_left;
	private SeekBar mSeekbar;
	private TextView title_middle, mbtn_title_right;

	private ImageButton mbtn_download, mbtn_pre, mbtn_play, mbtn_next,
			mbtn_add_album;
	private ImageView mTrack_icon;
	private TextView mContent, mtxtDuraion, mtxtProgress;
	private ListView lv_music;

	/**
	 * Holds the command the play button sends next: 1001 after a play, so the next tap pauses, and
	 * 1000 after a pause; the previous and next codes leave it unchanged.
	 */
	private int PLAYER_STATUS;

	/**
	 * One intent is reused for every command, so an extra such as progress stays on it until a
	 * later message overwrites that key.
	 */
	private Intent mServiceIntent;

	private List<Music> music_list;

	public boolean isFromStoryAll = false;
	/**
	 * Set true in onPause, so the next onStart takes the resume branch of getPlay as long as a
	 * current media object exists.
	 */
	public boolean isPlayFromLast = false;
	
	private String mAlbumID = null;

	private String mAlbumName;
	private String[] array_albumList, array_TrackList;
	private String mFromStoryAll;
	/**
	 * Milliseconds, set from the MUSIC_DURATION broadcast or read back from the current media;
	 * zero means no duration is known yet.
	 */
	private int mCurrentAlbumDuration = 0;
	/**
	 * Milliseconds, written by MUSIC_CURRENT broadcasts and by seek-bar drags; a nonzero value
	 * makes the play button send resume (1003) instead of play from start (1000).
	 */
	private int mCurrentAlbumProgress = 0;

	/**
	 * Index into music_list; the previous, next and NEXT_ACTION paths wrap it at both ends.
	 */
	private int mCurrentAlbumPosition = 0;// 记录播放第几个故事

	private String mp3FileName = "";
	private String mp3FileUrl = "";

	private ResultHandler resultHandler; /* 分享结果提示用到的handler */
	private final String SUCCESS_ADDALBUM = "[1]";
	private final String ERROR_ADDALBUM = "[0]";
	private final String ALREAD_ADDALBUM = "[-1]";

	/**
	 * Total bytes announced by a DOWN_FILE_SIZE message; currentSize adds the DOWN_OK chunk
	 * lengths until it reaches this total.
	 */
	private int downloadFileSize = 0;
	int currentSize = 0;

	/**
	 * Message codes the Downloader sends to mDownloadOverHandler, which is handed to it through
	 * DownLoadTrackTask.
	 */
	public static final int DOWN_OK = 21;
	public static final int DOWN_FILE_SIZE = 22;
	private final int INIT_VIEW = 45;

	/**
	 * Registered in initReciver, but onReceive has no branch for it, so such a broadcast only
	 * re-marks the selected row.
	 */
	public static final String NEW_NOTIFY = "12345678MyNotifyReceiver";

	MyPlayerReceiver mReceiver;

	private CacheDataUtils mDBUtils;
	/**
	 * Assigned on the AsyncTask's background thread and reset by mDownloadOverHandler when a
	 * download completes.
	 */
	Downloader mdownloader = null;
	/**
	 * True after the user pauses or the service reports a stop; while true, getSavedStatus
	 * restores nothing.
	 */
	private boolean is_click_pause = false;

	private Handler mHandler;
	/** 下载完成以后的handler */
	private Handler mDownloadOverHandler = new Handler() {
		

		// Example: DOWN_FILE_SIZE with arg1 3000, then DOWN_OK chunks of 1000, 1200 and 800,
		// brings currentSize to 3000, which is at least 3000, so the toast names the track at arg2
		// and both the counter and the downloader reset. If no size arrived first, the total is 0
		// and the first chunk already counts as done.
		public void handleMessage(android.os.Message msg) {
			// msg.arg1 长度
			if (msg.what == DOWN_OK) {

				int length = msg.arg1;
				int mDownloadPositionInList = msg.arg2;
				// 实时获取已完成长度，并加到handler中直到长度一致则完成
				currentSize += length;

				if (currentSize >= downloadFileSize) {
					ToastUtil.shortToast(music_list.get(
							mDownloadPositionInList).getTitle()
							+ "下载完成!");
					currentSize = 0;
					mdownloader.reset();
				}

			} else if (msg.what == DOWN_FILE_SIZE) {
				int filesize = msg.arg1;
				downloadFileSize = filesize;
			}

		};

	};
	/**
	 * An empty from loads the default list, which refreshContent titles as favourites;
	 * Api.getMusicList then receives empty strings for both from and id.
	 */
	private String from = "", id = ""; /* 获取上个页面获取音乐列表的id */
	private String name = ""; /* 获取上个页面获取音乐列表的name */
	private MusicListAdapter adapter_music_lsit;

	/**
	 * Ids passed to showDialog and switched on in onCreateDialog.
	 */
	private final int DIALOG_LIST_TRACKS = 3;
	private final int DIALOG_LIST_ALBUMS_NONE = 32;
	private final int DIALOG_LIST_ALBUMS_LIST = 33;
	private final int DIALOG_NO_STORY_TOPLAY = 34;// 亲，目前没有可播放的故事哦 !~~~

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	/**
	 * Saves the album name and position in MediaUtil statics, which getSavedStatus reads back when
	 * this page or a new one resumes.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
		MediaUtil.mAlbumName = mAlbumName;
		MediaUtil.mCurrentListPostion = mCurrentAlbumPosition;
		isPlayFromLast = true;
	}

	/**
	 * Order matters: views and listeners first, then the intent extras that fill from, id and the
	 * album fields, then the handler, receiver and seek bar that depend on them.
	 */
	public void init() {
		ShareSDK.initSDK(this);

		// 初始化控件
		mSeekbar = (SeekBar) findViewById(R.id.player_seekbar);
		mbtn_title_left = (ImageView) findViewById(R.id.img_title_left);
		title_middle = (TextView) findViewById(R.id.title_middle);
		mbtn_title_right = (TextView) findViewById(R.id.title_right);
		mbtn_download = (ImageButton) findViewById(R.id.imgbtn_download);
		mbtn_pre = (ImageButton) findViewById(R.id.imgbtn_pre);
		mbtn_play = (ImageButton) findViewById(R.id.imgbtn_start);
		mbtn_next = (ImageButton) findViewById(R.id.imgbtn_next);
		mbtn_add_album = (ImageButton) findViewById(R.id.imgbtn_add_album);
		mTrack_icon = (ImageView) findViewById(R.id.track_icon);
		mContent = (TextView) findViewById(R.id.track_content);
		mtxtDuraion = (TextView) findViewById(R.id.track_duration);
		mtxtProgress = (TextView) findViewById(R.id.track_progress);
		lv_music = (ListView) findViewById(R.id.lv_music);
		adapter_music_lsit = new MusicListAdapter(this);
		resultHandler = new ResultHandler();
		// 初始化click
		mbtn_download.setOnClickListener(new PlayerServiceListener());
		mbtn_pre.setOnClickListener(new PlayerServiceListener());
		mbtn_play.setOnClickListener(new PlayerServiceListener());
		mbtn_next.setOnClickListener(new PlayerServiceListener());
		mbtn_add_album.setOnClickListener(new PlayerServiceListener());

		mbtn_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toHomePage();

			}
		});
		mbtn_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The track list opens only with a network connection and a current media object;
				// otherwise a toast or the no-story dialog appears.
				if (!Thinksns.getInstance().isNetWorkOn())
					ToastUtil.shortToast(" 网络连接有误");
				else {

					if (Thinksns.getInstance().getMyCurrentMedia() == null) {
						showDialog(DIALOG_NO_STORY_TOPLAY);
					} else {
						toAlbumList();
					}// end of null
				}// end of if net
			}
		});
		// Extras are read in order, so if both music_level and music_album are present, from and
		// id end up as the album ones while name keeps the level's value.
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("fromLast")) {
				isPlayFromLast = intent.getBooleanExtra("fromLast", false);
			}

			if (intent.hasExtra("AlbumName")) {
				mAlbumName = intent.getStringExtra("AlbumName");
			}
			if (intent.hasExtra("AlbumID")) {
				mAlbumID = intent.getStringExtra("AlbumID");
			}
			if (intent.hasExtra("isFromStoryAll")) {
				mFromStoryAll = intent.getStringExtra("isFromStoryAll");
			}
			if (intent.hasExtra("currentTrackPosition")) {
				mCurrentAlbumPosition = intent.getIntExtra(
						"currentTrackPosition", 0);
			}
			if (intent.hasExtra("music_level")) { /* 列表选项传的level_id值 */
				from = "music_level";
				id = intent.getStringExtra("music_level");
				name = intent.getStringExtra("name");
			}
			if (intent.hasExtra("music_album")) { /* 列表选项传的album_id值 */
				from = "music_album";
				id = intent.getStringExtra("music_album");
			}
		}

		// mHandler must exist before the list click, seek bar and prepareList post to it; the
		// posted messages run only after init returns, once mServiceIntent is set.
		initHandler();
		initReciver();
		initSeekBarListener();
		mServiceIntent = new Intent(PlayerActivity.this, PlayService.class);
		mDBUtils = new CacheDataUtils(PlayerActivity.this);
		lv_music.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// Code 2001 carries the tapped row index in arg1 to the handler.
				Message msg = new Message();
				msg.what = 2001;
				msg.arg1 = position;
				mHandler.sendMessage(msg);

			}
		});
	}

	/**
	 * Runs each time the page becomes visible, so coming back from another screen goes through the
	 * new-or-resume decision again.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		getPlay();
	}

	/**
	 * The branch decision runs on the UI thread, as it fills the views and starts the list task.
	 */
	private void getPlay() {
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					// Example: no call flag, isPlayFromLast true and a current media give the
					// resume branch; the call flag alone also forces resume. Any exception in
					// either branch is printed and dropped by the catch below.
					if (!getPhonePreference() && (isPlayFromLast == false
							|| Thinksns.getInstance().getMyCurrentMedia() == null)) { // 从新列表开始播放
						initPlayFromNew();
					} else { // 从打断点播放                
						getSavedStatus();
					}

					getMovesList();
				} catch (Exception e) {
					System.err.println("get event detail " + e.toString());
				}
			}
		});

	}

	/**
	 * Queues a pause, saves album and position, and raises the call-interruption flag so the next
	 * getPlay resumes with 1003.
	 */
	public void sendPauseMsg() {
		Message msg = new Message();
		msg.what = 1001;
		mHandler.sendMessage(msg);
		MediaUtil.mAlbumName = mAlbumName;
		MediaUtil.mCurrentListPostion = mCurrentAlbumPosition;

		setPhonePreference(true);
	}

	/**
	 * Restores album and position from MediaUtil, and progress and duration from the current
	 * media, then rebuilds the list from MediaUtil.mMp3List without starting over.
	 */
	public void getSavedStatus() {
		if (!is_click_pause) {

			mAlbumName = MediaUtil.mAlbumName;
			mCurrentAlbumPosition = MediaUtil.mCurrentListPostion;
			mCurrentAlbumProgress = Thinksns.getInstance().getMyCurrentMedia().getCurrentPosition();
			mCurrentAlbumDuration = Thinksns.getInstance().getMyCurrentMedia().getDuration();

			// The call branch queues an explicit resume and clears the flag, so a later onStart
			// takes the normal resume path.
			if (getPhonePreference()) {
				// A page created after the interruption has no list yet, so it is prepared first.
				prepareList(MediaUtil.mMp3List, false);
				mHandler.sendEmptyMessage(1003);// 播放上次电话
				setPhonePreference(false);
			} else {
				// 获取Activity界面上当前显示的进度
				Intent intent = new Intent();
				// This page's own receiver is registered for this action, so the broadcast redraws
				// the seek bar at the saved position, using the duration read just above.
				intent.setAction("com.melbeno.xiaobuding.action.MUSIC_CURRENT");
				intent.putExtra("currentTime", mCurrentAlbumProgress);
				sendBroadcast(intent);

				prepareList(MediaUtil.mMp3List, false);
				isFromStoryAll = false;
			}

		}

	}

	public void getMovesList() {
	}

	public void getMovesArray() {
		if (array_albumList != null) {
			int len = array_albumList.length;
		}

	}

	/**
	 * A value of "1" for isFromStoryAll plays the shared MediaUtil list from the start; otherwise
	 * the list is fetched, except when from is set but id is empty, where only a read-error toast
	 * appears.
	 */
	public void initPlayFromNew() {
		if (mFromStoryAll != null && mFromStoryAll.equals("1")) { // 判断是从所有歌曲进入，而不是列表
			isFromStoryAll = true;
		}
		if (isFromStoryAll) {
			prepareList(MediaUtil.mMp3List, true); // 开始播放
		} else { /* 从分类列表或默认列表进入 */
			if (from.equals("")) { /* 从默认列表进入 */
				new getMusicListTask().execute();
			} else {
				if (id.equals("")) { /* id没获取到 */
					Toast.makeText(getApplicationContext(), "读取错误，", 1000).show();
				} else { /* 有id */
					new getMusicListTask().execute();
				}
			}
		}

	}

	// 处理服务消息的handler
	public void initHandler() {
		// Codes: 1000 play from start, 1001 pause, 1003 resume, 1004 previous, 1005 next, 1006
		// seek, 1008 download, 2001 row tap. Every code except 1008 runs the shared tail after the
		// switch, which ends in starting the service.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Messages that arrive before the list is loaded, or while it is empty, are
				// dropped without effect.
				if (music_list != null && !music_list.isEmpty()) {
					switch (msg.what) {
					// Play, pause and resume record the paused state in the PlayerService
					// preference, which prepareList later reads.
					case 1000:
						mbtn_play.setImageResource(R.drawable.player_pause);
						PLAYER_STATUS = 1001;
						mServiceIntent.putExtra("MSG", msg.what);
						setPreference(false);
						break;

					case 1001:
						mbtn_play.setImageResource(R.drawable.player_play);
						PLAYER_STATUS = 1000;
						mServiceIntent.putExtra("MSG", msg.what);
						setPreference(true);
						break;
					case 1003:
						mbtn_play.setImageResource(R.drawable.player_pause);
						PLAYER_STATUS = 1001;
						mServiceIntent.putExtra("MSG", msg.what);
						setPreference(false);
						break;
					case 1006:// 自定义消息：播放进度发生改变
						// The seek position was already computed by onProgressChanged; the service
						// receives it with this message.
						mServiceIntent.putExtra("progress",
								mCurrentAlbumProgress);
						mServiceIntent.putExtra("MSG", msg.what);
						break;
					case 1004:
						mbtn_play.setImageResource(R.drawable.player_pause);

						// Example: position 0 in a five-track list becomes 4.
						mCurrentAlbumPosition = mCurrentAlbumPosition - 1;
						if (mCurrentAlbumPosition < 0)
							mCurrentAlbumPosition = music_list.size() - 1;
						mServiceIntent.putExtra("MSG", 1004);
						break;
					case 1005:
						mbtn_play.setImageResource(R.drawable.player_pause);
						// Example: position 4 in a five-track list wraps to 0.
						mCurrentAlbumPosition = mCurrentAlbumPosition + 1;
						if (mCurrentAlbumPosition > music_list.size() - 1)
							mCurrentAlbumPosition = 0;
						mServiceIntent.putExtra("MSG", 1005);
						break;
					case 1008:// 点击下载
						mp3FileUrl = music_list.get(mCurrentAlbumPosition)
								.getMusic_url();
						mp3FileName = music_list.get(mCurrentAlbumPosition)
										.getTitle() + ".mp3";
						// An existing file with the same title only gives a toast; a missing or
						// empty URL does nothing at all.
						if (FileUtil.isMp3FileExist(mp3FileName)) {
							ToastUtil.shortToast("开始播放前");
						} else if (mp3FileUrl != null && !mp3FileUrl.equals("")) {
							/* 下载任务 */
							String filePath;
							// The file name comes from the track title, so a title containing path
							// segments could point elsewhere; the check below drops the download
							// when the resolved path leaves the download folder.
							filePath = FileUtil.SDPATH + FileUtil.DOWNLOAD_FOLDER
									+ mp3FileName;
							if (!isInsideFolder(FileUtil.SDPATH
									+ FileUtil.DOWNLOAD_FOLDER, filePath)) {
								return;
							}
							// The track record is saved to the cache database before the download
							// starts.
							mDBUtils.save(music_list.get(mCurrentAlbumPosition));
							// Arguments are URL, local path, thread count and list position, all
							// as strings that DownLoadTrackTask parses back to numbers.
							new DownLoadTrackTask(mDownloadOverHandler)
									.execute(mp3FileUrl, filePath, "2",
											mCurrentAlbumPosition + "");

							ToastUtil.longToast("下载中");
						}

						// Returning here skips the tail, so a download does not restart playback
						// or redraw the list.
						return;
					case 2001:// listview的条目点击消息
						// Any code without a case still reaches the tail below and resends
						// whatever MSG the intent last held.
						mCurrentAlbumPosition = msg.arg1;

						// The tapped track plays, so the play button's next action is a pause.
						PLAYER_STATUS = 1001;
						mServiceIntent.putExtra("MSG", 2001);
					}

					// The URL and index are read after the switch has moved the position, so
					// previous and next send the new track.
					mServiceIntent.putExtra("url", music_list.get(
							mCurrentAlbumPosition).getMusic_url());
					mServiceIntent.putExtra("listPosition",
							mCurrentAlbumPosition);

					// The adapter is re-attached on every message so that the highlighted row
					// follows mCurrentAlbumPosition.
					adapter_music_lsit.setList(music_list);
					adapter_music_lsit.setSelect(mCurrentAlbumPosition);
					lv_music.setAdapter(adapter_music_lsit);
					adapter_music_lsit.notifyDataSetChanged();

					// startService runs on a worker thread, which ends once the service is started.
					startServiceByThread();

					refreshContent();
				}// end of if music_list is null
			}
		};
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before the prefix test, and IOException
	 * counts as outside.
	 */
	private static boolean isInsideFolder(String folder, String filePath) {
		try {
			String base = new File(folder).getCanonicalPath();
			// The trailing separator stops a sibling folder from matching: with base "/sd/down/",
			// "/sd/downloads/a.mp3" fails while "/sd/down/a.mp3" passes.
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return new File(filePath).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	// 启动服务的线程
	protected void startServiceByThread() {
		// The thread prepares a Looper for startService and quits it before loop(), so loop()
		// returns at once and the thread ends.
		Thread th = new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				try {
					startService(mServiceIntent);
				} catch (Exception e) {
					System.err.println("get event detail " + e.toString());
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		});
		th.start();
	}

	// 处理进度条拖动
	public void initSeekBarListener() {
		// Releasing the thumb posts 1006, which hands the computed progress to the service.
		mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mHandler.sendEmptyMessage(1006);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			// Example: duration 200000 ms, max 100, progress 25 gives 200000 * 25 / 100 = 50000
			// ms. This also runs when the receiver calls setProgress, so progress is recomputed on
			// each position update.
			@Override
			public void onProgressChanged(SeekBar seekbar, int progress,
					boolean fromUser) {
				// 按拖动位置换算出播放时间
				mCurrentAlbumProgress = mCurrentAlbumDuration * progress
						/ seekbar.getMax();
			}
		});
	}

	// 广播接收器
	public void initReciver() {
		// Registered once in init and unregistered in onDestroy; any of these actions arriving
		// while the page exists reaches onReceive.
		mReceiver = new MyPlayerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.melbeno.xiaobuding.action.CTL_ACTION");
		filter.addAction("com.melbeno.xiaobuding.action.NEXT_ACTION");
		filter.addAction("com.melbeno.xiaobuding.action.UPDATE_ACTION");
		filter.addAction("com.melbeno.xiaobuding.action.MUSIC_CURRENT");
		filter.addAction("com.melbeno.xiaobuding.action.MUSIC_DURATION");
		filter.addAction(NEW_NOTIFY);
		filter.addAction("com.melbeno.xiaobuding.action.PAUSE_PLAY");
		registerReceiver(mReceiver, filter);
	}

	// 广播接收器
	class MyPlayerReceiver extends BroadcastReceiver {
		/**
		 * UPDATE_ACTION and CTL_ACTION change nothing except the final row highlight.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.melbeno.xiaobuding.action.UPDATE_ACTION")) {
			} else if (intent.getAction().equals(
					"com.melbeno.xiaobuding.action.PAUSE_PLAY")) {
				Log.v("playerActivity", "xxx receive is pause="
						+ MediaUtil.isStop);
				// The pause state is read from MediaUtil.isStop, not from the intent, and also
				// decides whether getSavedStatus restores anything.
				if (MediaUtil.isStop) {
					is_click_pause = true;
					mbtn_play.setImageResource(R.drawable.player_play);
				} else {
					is_click_pause = false;
					mbtn_play.setImageResource(R.drawable.player_pause);
				}
			} else if (intent.getAction().equals(
					"com.melbeno.xiaobuding.action.NEXT_ACTION")) {
				// Advances the index with the same wrap as code 1005 but does not start the
				// service; it only redraws the track details.
				mCurrentAlbumPosition = mCurrentAlbumPosition + 1;
				if (mCurrentAlbumPosition > music_list.size() - 1)
					mCurrentAlbumPosition = 0;
				refreshContent();

			} else if (intent.getAction().equals(
					"com.melbeno.xiaobuding.action.CTL_ACTION")) {
			} else if (intent.getAction().equals(
					"com.melbeno.xiaobuding.action.MUSIC_CURRENT")) {
				// A zero duration would divide by zero below, so position updates wait for
				// MUSIC_DURATION. Example: 30000 ms of 120000 ms with max 100 sets the bar to 25.
				if (mCurrentAlbumDuration != 0) {
					mCurrentAlbumProgress = intent.getIntExtra("currentTime",
							0);
					mSeekbar.setProgress(mCurrentAlbumProgress
							* mSeekbar.getMax() / mCurrentAlbumDuration);
					mtxtProgress.setText(timeFormat(mCurrentAlbumProgress));
					mtxtDuraion.setText(timeFormat(mCurrentAlbumDuration));
				}

			} else if (intent.getAction().equals(
					"com.melbeno.xiaobuding.action.MUSIC_DURATION")) {
				mCurrentAlbumDuration = intent.getIntExtra("duration", 0);
				mtxtDuraion.setText(timeFormat(mCurrentAlbumDuration));
			}
			// Every action, including the ones with no branch, ends by re-marking the selected
			// row.
			adapter_music_lsit.setSelect(mCurrentAlbumPosition);
			adapter_music_lsit.notifyDataSetChanged();
		}
	}

	// 更新播放页界面数据
	public void refreshContent() {
		// An empty list leaves the views unchanged; a position beyond the end resets to the first
		// track.
		if (music_list.size() > 0) {
			if (mCurrentAlbumPosition > (music_list.size() - 1)) {
				mCurrentAlbumPosition = 0;
			}
			// The title is the level name passed in the intent, the album name of the first track,
			// or the favourites label when from is empty.
			if (from.equals("music_level")) { /* 列表选项传的id值 */

				title_middle.setText(name);
			} else if (from.equals("music_album")) {
				title_middle.setText(music_list.get(0).getMusic_album_name());
			} else {
				title_middle.setText("我的收藏");
			}

			// Album pages show the track's album name and other pages show its level name, with
			// "&nbsp;" entities turned into spaces.
			mContent.setText(from.equals("music_album") ? music_list
					.get(mCurrentAlbumPosition).getMusic_album_name()
					.replace("&nbsp;", " ") : music_list
					.get(mCurrentAlbumPosition).getMusic_level_name()
					.replace("&nbsp;", " "));

			String imgurl = music_list.get(mCurrentAlbumPosition).getCover();

			if (imgurl != null && !TextUtils.isEmpty(imgurl)
					&& imgurl.trim().toLowerCase().startsWith("http://")) {
				boolean cache = Thinksns.IMAGE_CACHE.get(imgurl,
						mTrack_icon);
				// The placeholder is shown when IMAGE_CACHE.get returns false for this URL.
				if (!cache)
					mTrack_icon.setImageResource(R.drawable.bg_player_track);
			} else {
				mTrack_icon.setImageResource(R.drawable.bg_player_track);
			}
		}
	}

	// 回到主页
	public void toHomePage() {
		this.finish();
	}

	/**
	 * Mode 0 is private; the flag defaults to false, so a fresh install counts as not paused.
	 */
	public boolean getPreference() {
		SharedPreferences userInfo = getSharedPreferences("PlayerService", 0);
		return userInfo.getBoolean("isPaused", false);
	}

	public void setPreference(boolean isPaused) {
		SharedPreferences userInfo = getSharedPreferences("PlayerService", 0);
		userInfo.edit().putBoolean("isPaused", isPaused).commit();
	}

	/**
	 * Set by sendPauseMsg and cleared by getSavedStatus once the interrupted track is resumed.
	 */
	public boolean getPhonePreference() {
		SharedPreferences userInfo = getSharedPreferences("PhoneListner", 0);
		return userInfo.getBoolean("isPhone", false);
	}

	public void setPhonePreference(boolean isPaused) {
		SharedPreferences userInfo = getSharedPreferences("PhoneListner", 0);
		userInfo.edit().putBoolean("isPhone", isPaused).commit();
	}

	// 把歌曲加入某专辑
	public void addToNewAlbum() {
		// array_albumList is filled only by getAlbumsAvailableToMoveTask; while it is null or
		// empty, the new-album dialog appears instead of the album list.
		getMovesArray();
		if (array_albumList == null || array_albumList.length == 0)
			showDialog(DIALOG_LIST_ALBUMS_NONE);
		else
			showDialog(DIALOG_LIST_ALBUMS_LIST);
	}

	/**
	 * Managed dialogs are created once per id and reused by showDialog, so the track dialog keeps
	 * the title and items it had when first shown.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
		case DIALOG_LIST_TRACKS:
			dialog = new AlertDialog.Builder(PlayerActivity.this)
					.setTitle(mAlbumName)
					.setItems(array_TrackList,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Choosing a track sets the index and plays it from the start
									// through code 1000.
									mCurrentAlbumPosition = which;
									mHandler.sendEmptyMessage(1000);
								}
							}).create();
			break;
		case DIALOG_LIST_ALBUMS_NONE:
			/* 弹出新建专辑对话框，引入窗口配置文件 */
			View textEntryView = LayoutInflater.from(PlayerActivity.this)
					.inflate(R.layout.dialog_add_story, null);
			final EditText albumNameEdit = (EditText) textEntryView
					.findViewById(R.id.storyname_edit);
			dialog = new AlertDialog.Builder(PlayerActivity.this).setTitle("新建专辑")
					.setView(textEntryView)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							String inputName = albumNameEdit.getText()
									.toString();
							// A blank name shows the input-null toast.
							if (inputName.trim() == null
									|| "".equals(inputName.trim())) {
								ToastUtil
										.shortToast(getResources().getString(
												R.string.toast_input_null));
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					}).create();
			break;
		case DIALOG_LIST_ALBUMS_LIST:
			dialog = new AlertDialog.Builder(PlayerActivity.this).setTitle("拼到故事专辑:")
					.setItems(array_albumList,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (music_list != null)
										if (music_list.size() > 0) {

										}
								}
							}).create();
			break;

		case DIALOG_NO_STORY_TOPLAY:
			dialog = new AlertDialog.Builder(PlayerActivity.this).setTitle("温馨提示")
					.setMessage("没有可播放音乐")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					}).create();
			break;
		default:
			break;
		}
		return (dialog);
	}

	// 弹出当前曲目列表
	public void toAlbumList() {
		showDialog(DIALOG_LIST_TRACKS);
	}

	// 将毫秒转换成分秒的形式
	public String timeFormat(long times) {
		// The milliseconds are formatted as a date, so only the minutes and seconds fields show:
		// 125000 gives "02:05", and 3725000 also gives "02:05" because hours are not shown.
		SimpleDateFormat format = new SimpleDateFormat("mm:ss");
		return format.format(times);
	}

	/**
	 * Releases what init set up: the share SDK and the receiver registered in initReciver.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
		unregisterReceiver(mReceiver);
	}

	/**
	 * Stores the list and drives playback. When the player is not paused, it starts from the top
	 * with 1000 or resumes with 1003. A list played from the start gets a 1000 even when paused; a
	 * resumed one keeps its place and pause. The method also pre-fetches covers and builds the
	 * track titles for the track dialog. A null result would throw here.
	 */
	public void prepareList(List<Music> result, boolean isPlayFromStart) {
		music_list = result;
		
		Log.v("PlayerActivity-->prepareList","getPreference()"+getPreference()+"  isPlayFromStart"+isPlayFromStart);
		Log.v("PlayerActivity-->prepareList","测试一");
		if (!getPreference()) {
			if (isPlayFromStart) {
				mHandler.sendEmptyMessage(1000);
			} else {
				mHandler.sendEmptyMessage(1003);
			}
		}
		if (isPlayFromStart) {
			mHandler.sendEmptyMessage(1000);
		}
		Log.v("PlayerActivity-->prepareList","测试二");
		/* 缓存每首歌的封面 */
		for (Music t : music_list) {
			String imgUrl = t.getCover();
			if (imgUrl != null && !TextUtils.isEmpty(imgUrl)
					&& imgUrl.trim().toLowerCase().startsWith("http://")) {
				Thinksns.IMAGE_CACHE.get(imgUrl, null,
						null);
			}
		}
		refreshContent();
		int len = music_list.size();
		array_TrackList = new String[len];
		for (int i = 0; i < len; i++)
			array_TrackList[i] = music_list.get(i).getTitle();
		
		
		Log.v("PlayerActivity-->prepareList","测试三");
		
	}

	// 获取音乐专辑列表

	public class getAlbumsAvailableToMoveTask extends
			AsyncTask<Void, Integer, List<Album>> {

		@Override
		protected List<Album> doInBackground(Void... params) {

			return null;
		}

		/**
		 * A null or empty result leaves array_albumList as it was; otherwise it is replaced by the
		 * album names in order.
		 */
		@Override
		protected void onPostExecute(List<Album> result) {
			super.onPostExecute(result);
			if (result != null && result.size() != 0 && !result.isEmpty()) {
				int len = result.size();
				array_albumList = new String[len];
				for (int i = 0; i < len; i++) {
					array_albumList[i] = result.get(i).getAlbum_name();
				}
			}

		}
	}

	// 获取音乐推送列表
	class getRecommendTrackListTask extends AsyncTask<String, Void, List<Music>> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(PlayerActivity.this, "",
					"正在加载", true);
		}

		@Override
		protected List<Music> doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(List<Music> result) {
			super.onPostExecute(result);
			if (result != null) {

				// The shared list is emptied and refilled in place, so any holder of
				// MediaUtil.getMp3Infos() sees the new tracks.
				if (!MediaUtil.getMp3Infos().isEmpty()) {
					MediaUtil.getMp3Infos().clear();
				}
				MediaUtil.getMp3Infos().addAll(result);

				// Clearing the paused flag first makes prepareList queue code 1000 from its
				// not-paused branch as well.
				setPreference(false); // 重置播放器的初始化
				prepareList(result, true);

				progressDialog.dismiss();
			}
		}
	}

	// 获取音乐专辑内容列表
	class getMusicListTask extends AsyncTask<String, Void, List<Music>> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(PlayerActivity.this, "",
					"正在加载", true);
		}

		/**
		 * The fetch runs off the main thread; any exception is printed and yields null.
		 */
		@Override
		protected List<Music> doInBackground(String... params) {
			List<Music> result = null;
			try {
				result = Api.getMusicList(from, id);
			} catch (Exception e) {

				e.printStackTrace();
			}
			return result;
		}

		/**
		 * The loading dialog closes before the null check, so a failed fetch closes it and plays
		 * nothing.
		 */
		@Override
		protected void onPostExecute(List<Music> result) {
			super.onPostExecute(result);

			progressDialog.dismiss();
			if (result != null) {
				if (!MediaUtil.getMp3Infos().isEmpty()) {
					MediaUtil.getMp3Infos().clear();
				}
				MediaUtil.getMp3Infos().addAll(result);
				prepareList(result, true);
			}
		}
	}

	// 点击监听
	class PlayerServiceListener implements View.OnClickListener {

		/**
		 * Each button sends one code to mHandler; the add-album and no-network paths return
		 * without sending.
		 */
		@Override
		public void onClick(View v) {
			// A tap is dropped when Utils.isFastDoubleClick() returns true.
			if (Utils.isFastDoubleClick()) {
				return;
			} else {
				// Without a current media object, every button shows the no-story dialog instead.
				if (Thinksns.getInstance().getMyCurrentMedia() == null) {
					showDialog(DIALOG_NO_STORY_TOPLAY);
				} else {
					Message msg = new Message();
					switch (v.getId()) {

					case R.id.imgbtn_download:

						if (!Thinksns.getInstance().isNetWorkOn()) {
							ToastUtil.shortToast(" 网络连接有误");
							return;
						} else {
							msg.what = 1008;
						}

						break;
					case R.id.imgbtn_pre:
						msg.what = 1004;
						break;
					case R.id.imgbtn_start:
						// Example: while playing, a tap pauses with 1001; after a pause with
						// progress 42000 it resumes with 1003; with progress 0 it plays from the
						// start with 1000.
						if (PLAYER_STATUS == 1001) { // 正在播放
							is_click_pause = true;
							Thinksns.clickPause = true;
							msg.what = 1001;
						} else if (mCurrentAlbumProgress != 0) {
							is_click_pause = false;
							Thinksns.clickPause = false;
							msg.what = 1003;
						} else {
							msg.what = 1000;
						}

						break;
					case R.id.imgbtn_next:
						msg.what = 1005;
						break;
					case R.id.imgbtn_add_album:

						if (!Thinksns.getInstance().isNetWorkOn()) {
							ToastUtil.shortToast(" 网络连接有误");
							return;
						} else {
							addToNewAlbum();
						}
						return;

					default:
						break;
					}
					// A view not in the switch sends code 0, which matches no handler case but
					// still runs its shared tail.
					mHandler.sendMessage(msg);
				}// end of null
			}
		}
	}

	/**
	 * 按url和本地路径多线程下载曲目
	 */
	class DownLoadTrackTask extends AsyncTask<String, Integer, LoadInfo> {
		/**
		 * Holds the download-progress handler, mDownloadOverHandler, not the activity's command
		 * handler of the same name.
		 */
		Handler mHandler;

		public DownLoadTrackTask(Handler handler) {
			mHandler = handler;
		}

		/**
		 * Building the Downloader and reading its info run in the background; the download itself
		 * starts only in onPostExecute when that info is not null.
		 */
		@Override
		protected LoadInfo doInBackground(String... params) {

			String urlstr = params[0];
			String localfile = params[1];
			int threadcount = Integer.parseInt(params[2]);
			int posi = Integer.parseInt(params[3]);
			mdownloader = new Downloader(urlstr, localfile, threadcount,
					mHandler, posi);
			LoadInfo loadInfo = mdownloader.getDownloaderInfors();
			return loadInfo;
		}

		@Override
		protected void onPostExecute(LoadInfo loadInfo) {
			if (loadInfo != null)
				mdownloader.download();
		}
	}

	/**
	 * 分享结果提示的Handler
	 *
	 */
	private class ResultHandler extends Handler {
		private static final int SUCCESS = 0;
		private static final int ERROR = 1;

		/**
		 * Only code 500 shows a toast, and its text is msg.obj.
		 */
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
			if (!info.equals("")) {
				Toast.makeText(PlayerActivity.this, info, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	class sendChangeCollectTask extends AsyncTask<String, Void, Object> {
		/**
		 * Second request argument: "1" adds to favourites and "0" removes; kept here so
		 * onPostExecute picks the right toast.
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

				// The first character of the reply decides the outcome: "1" success, "0" failure,
				// anything else a parse-failure toast.
				if (result.toString().subSequence(0, 1).equals("1")) {
					if (status.equals("1")) {
						Toast.makeText(getApplicationContext(), "收藏成功", 1000)
								.show();
					} else {
						Toast.makeText(getApplicationContext(), "取消收藏成功", 1000)
								.show();
					}
					// On the favourites list an unfavourited track leaves the list; on other lists
					// only its collect flag changes.
					if (from.equals("")) {
						if (status.equals("0")) {
							// clickmusic_id is an int, so this removes by index, the row the user
							// tapped.
							music_list.remove(clickmusic_id);
							// Example: three tracks, current index 2, removing row 2 leaves two
							// tracks; 2 > 1, so playback moves to index 0 and 2001 restarts it.
							if (clickmusic_id == mCurrentAlbumPosition) {
								if (mCurrentAlbumPosition > music_list.size() - 1) {
									mCurrentAlbumPosition = 0;
								}
							}
							adapter_music_lsit
									.setSelect(mCurrentAlbumPosition);
							Message msg = new Message();
							msg.what = 2001;
							mHandler.sendMessage(msg);
						}
					} else {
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
			// The next collect request is allowed once this one has ended, failed or not.
			cansend = true;
		}
	}

	/* 音乐列表的点击 */
	public void clickShareImage(Music music) {
		try {
			Log.v("PlayerActivity-->clickShareImage()", music.getCover());
			// The shared image is a fixed one from the API host, not the track cover; loading it
			// with no ImageView triggers save-and-share.
			String url = "http://" + Api.getHost()
					+ "/addons/theme/stv1/_static/image/gymboree.png";
			loadImage4header(url, null, music);
		} catch (Exception e) {
			Log.v("PlayerActivity-->clickShareImage()-->err", music.getTitle());
		}
	}

	/**
	 * Row index of the last collect tap, used by sendChangeCollectTask when the reply arrives.
	 */
	private int clickmusic_id;
	/**
	 * Lets one collect request run at a time; sendChangeCollectTask sets it back to true in
	 * onPostExecute.
	 */
	private boolean cansend = true;
	public void clickCollectImage(String id, int position) {
		clickmusic_id = position;
		if (cansend) {
			cansend = false;
			String s = "0";
			// The request toggles the state: "0" sends "1", and any other value sends "0".
			if (music_list.get(clickmusic_id).getCollect().equals("0"))
				s = "1";
			new sendChangeCollectTask().execute(id, s);
		} else {
			Toast.makeText(getApplicationContext(), "正在发送请求，请稍后再操作", 1000).show();
		}

	}

	/**
	 * 异步加载图片；没有ImageView时把图片保存到缓存目录并弹出分享
	 */
	private Drawable loadImage4header(String url, final ImageView imageView,
			final Music music) {
		// A non-null cached drawable is applied at once; returnImageLoaded handles the loaded
		// image and, with no ImageView, saves it and opens sharing.
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

		Drawable cacheImage = asyncImageLoader.loadDrawable(url,
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable) {
						if (imageView != null)
							imageView.setImageDrawable(imageDrawable);
					}

					// With a null ImageView the bitmap goes to attachcontent.jpg in the external
					// cache before the share sheet opens; a save failure is printed and sharing
					// still proceeds.
					public Drawable returnImageLoaded(Drawable imageDrawable) {
						if (imageView == null) {
							BitmapDrawable bd = (BitmapDrawable) imageDrawable;
							try {
								Bitmap bm = bd.getBitmap();
								Log.v("PlayerActivity-->loadImage4header",bm.toString());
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
			if (imageView != null)
				imageView.setImageDrawable(cacheImage);
		}

		return cacheImage;
	}

	/**
	 * Writes the bitmap as JPEG at quality 80 into the external cache directory; any failure is
	 * only logged.
	 */
	@SuppressLint("NewApi")
	public void saveFile(Bitmap bm, String fileName) {
		try {
			File myCaptureFile = new File(getExternalCacheDir() + "/"
					+ fileName);
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(myCaptureFile));
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();

		} catch (Exception e) {
			Log.v("PlayerActivity-->saveFile", "exception e" + e.toString());
		}
	}

	/**
	 * The title is the album name in 《》 followed by the track title; the text adds the listen
	 * link, and a non-empty music id is also passed as a statistics index.
	 */
	@SuppressLint("NewApi")
	private void showShare(boolean silent, String platform,Music music) {
		OnekeyShare oks = new OnekeyShare();
		 String musicf = "《"+music.getMusic_album_name()+"》"+music.getTitle();
		 String url = "http://www.kids-music.example/index.php?app=public&mod=Index&act=wap_music&music_id="+music.getMusic_id();
		 // title标题
		 oks.setTitle(musicf);
		 // text是分享文本，所有平台都需要这个字段
		 oks.setText(musicf+" "+"试听："+url);
		if (!TextUtils.isEmpty(music.getMusic_id())) {
			oks.setStatisticsIndex(Integer.valueOf(music.getMusic_id()),
					2, null);
		}
		// url仅在微信使用
		oks.setUrl(url);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.kids-music.example");
		// The cover is copied to storage for the image path; if that fails the share still
		// proceeds, only without this path.
		try {
			// 本地保存图片供分享到朋友圈显示
			String imgPath= InsertImageSDCardUtils.insertIntoSDCard(music.getCover());
			oks.setImagePath(imgPath);
		} catch (Exception e) {
			System.err.println(e.toString());
		}
		// The customizer overrides the WeChat Moments share with the same text, title and link.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo(
				musicf + " " + "试听：" + url, musicf,url));
		oks.setCallback(new OneKeyShareCallback());
		// start share
		oks.show(this);
	}

	/**
	 * Returns true only when the top activity of the first running task belongs to this app's
	 * package.
	 */
	private boolean isTopActivity() {
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			PackageInfo info = null;
			try {
				info = this.getPackageManager().getPackageInfo(
						this.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String packageNames = info.packageName;
			if (packageNames.equals(tasksInfo.get(0).topActivity
					.getPackageName())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public class ShareContentCustomizeDemo implements
			ShareContentCustomizeCallback {
		private String content;
		private String title;
		private String url;

		public ShareContentCustomizeDemo(String content, String title,
				String url) {
			this.content = content;
			this.title = title;
			this.url = url;
		}

		/**
		 * Only the WeChat Moments platform is changed: it gets the app icon as image data and the
		 * link as URL, and this method calls share itself.
		 */
		public void onShare(Platform platform,
				Platform.ShareParams paramsToShare) {
			// 分享到朋友圈时以网页形式分享
			if (platform == ShareSDK.getPlatform("WechatMoments")
					|| platform == ShareSDK.getPlatform("WechatMoments")) {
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

	// 返回操作
	public class OneKeyShareCallback implements PlatformActionListener {

		public void onCancel(Platform platform, int action) {

		}

		/**
		 * Success and error are toasted through resultHandler with code 500, except for WeChat
		 * Moments, which gets no toast.
		 */
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			Message msg = resultHandler.obtainMessage();
			msg.what = 500;
			msg.obj = "分享成功";
			Log.v("PlayerActivity--OneKeyShareCallBack--onComplete", "wztest paltForm="+platform.getName());
			if(!platform.getName().equals(WechatMoments.NAME)){
				msg.sendToTarget();
			}
		}

		public void onError(Platform platform, int action, Throwable t) {
			Message msg = resultHandler.obtainMessage();
			msg.what = 500;
			msg.obj = "分享失败";
			if(!platform.getName().equals(WechatMoments.NAME)){
				msg.sendToTarget();
			}
		}
	}
}
