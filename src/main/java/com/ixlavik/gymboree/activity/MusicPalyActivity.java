/*
 * Plays one track at a time from the shared MediaUtil list through PlayService, and shows its seek
 * bar, synced lyrics and share and collect buttons. onCreate takes one of two paths. With an
 * "isSingle" extra, it fetches the track by id on a background thread, and ResultHandler case 1
 * seeds MediaUtil with a one-item list. Otherwise it reads the current list position straight
 * away. Both paths then run initIntentData, initView and initListener in that order, because each
 * needs what the one before it created. Clicks become numeric codes in mHandler, which updates the
 * static MediaUtil state and sends the shared service intent. The service's broadcasts then come
 * back through MyPlayerReceiver to move the seek bar and the highlighted lyric.
 */
package com.ixlavik.gymboree.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.music.lrc.LyricDownloadManager;
import com.ixlavik.gymboree.music.lrc.LyricLoadHelper;
import com.ixlavik.gymboree.service.PlayService;
import com.ixlavik.gymboree.tertiary.adapter.LyricAdapter;
import com.ixlavik.gymboree.tertiary.util.LogX;
import com.ixlavik.gymboree.tertiary.vo.LyricSentence;
import com.ixlavik.gymboree.utit.CacheDataUtils;
import com.ixlavik.gymboree.utit.Downloader;
import com.ixlavik.gymboree.utit.FileUtil;
import com.ixlavik.gymboree.utit.LoadInfo;
import com.ixlavik.gymboree.utit.MediaUtil;
import com.ixlavik.gymboree.utit.ToastUtil;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.UserDataInvalidException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.gimgutil.AsyncImageLoader;
import com.melbeno.sociax.unit.SDCardTools;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicPalyActivity extends Activity implements
        View.OnClickListener {

    /**
     * Holds the code of the last playback command the handler ran; it starts as 1001, the paused
     * code.
     */
    private int PLAYER_STATUS = 1001;
    private TextView track_progress, track_duration,title_middle,guanzhu_tv,title_right;
    private SeekBar player_seekbar;
    private ImageButton imgbtn_start, imgbtn_next, imgbtn_pre,leftBackButton;

    private LyricAdapter mLyricAdapter;
    private ListView lv_music;
    private TextView mLrcEmptyView;
    private CacheDataUtils mDBUtils;
    /**
     * The track on screen; it is replaced on previous/next, on service broadcasts and when a
     * fetched single track arrives.
     */
    private com.ixlavik.gymboree.model.Music vo;
    private LyricLoadHelper mLyricLoadHelper;
    private LyricDownloadManager mLyricDownloadManager;
    /**
     * Read from the "fromLast" extra; true means restore the saved position instead of restarting
     * the current track with code 2001.
     */
    private boolean fromLast;
    private String mp3FileName = "";
    private String mp3FileUrl = "";
    // 注册广播
    MyPlayerReceiver mReceiver;

    /**
     * Running total of downloaded bytes, summed from DOWN_OK messages and compared with
     * downloadFileSize to detect the end of a download.
     */
    int currentSize = 0;

    /**
     * Total file size reported by the downloader through DOWN_FILE_SIZE.
     */
    private int downloadFileSize = 0;

    private final int INIT_VIEW = 0x2d;
    private final int DIALOG_LIST_TRACKS = 0x03;
    private final int DIALOG_LIST_ALBUMS_NONE = 0x20;
    private final int DIALOG_LIST_ALBUMS_LIST = 0x21;
    private final int DIALOG_NO_STORY_TOPLAY = 0x22;

    /**
     * Raw seek bar position from the last drag, sent along with code 1006.
     */
    private int seekbarProgress;

    Downloader mdownloader = null;

    /**
     * Message codes the Downloader posts to mDownloadOverHandler: DOWN_OK carries a chunk length
     * and a list position, DOWN_FILE_SIZE carries the total size.
     */
    public static final int DOWN_OK = 21;

    public static final int DOWN_FILE_SIZE = 22;

    public boolean isFromStoryAll = false;

    /**
     * Track length in milliseconds; it stays 0 until known, and progress updates are skipped while
     * it is 0.
     */
    private int mCurrentAlbumDuration = 0;

    /**
     * Playback position in milliseconds; a non-zero value makes the play button resume (1003)
     * instead of starting fresh (1000).
     */
    private int mCurrentAlbumProgress = 0;

    /** 广播接收器Action字符串 */
    public static final String NEW_NOTIFY = "12345678MyNotifyReceiver";
    /**
     * One intent reused for every command; extras are overwritten per command, so extras set for
     * one command (such as "progress") stay on the intent for later ones.
     */
    private Intent mServiceIntent;
    /**
     * Created while the activity is constructed, so its messages run on the main thread.
     */
    private ResultHandler resultHandler = new ResultHandler();

    /**
     * Blocks a second collect request until the running sendChangeCollectTask finishes.
     */
    boolean cansend = true;

    private final String SUCCESS_ADDALBUM = "[1]";
    private final String ERROR_ADDALBUM = "[0]";
    private final String ALREAD_ADDALBUM = "[-1]";
    /**
     * Null until initListener calls initHandler; clicks and seek releases send through it.
     */
    private Handler mHandler;

    String lyriString;
    /**
     * Returned by onTouchEvent; false while the single-track fetch is running.
     */
    private boolean isClick = true;

    protected void onCreate(Bundle savedInstanceState) {
        Log.v("ssss", "进入MusicPalyActivity页面");
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_music_player);
        // The "isSingle" path builds its views later, inside ResultHandler, once the fetched track
        // arrives; if no "music_id" extra is given, nothing is initialised.
        boolean isFromHome = isFromHome();
        if(isFromHome){
            String mid = getIntent().getStringExtra("music_id");
            if(mid != null){
                getMusicDetailById(mid);
            }
        }else{
            //加载界面的基本数据
            initIntentData();
            // Stops here so that no views, listeners, receiver or playback command are set up on a
            // screen that is already closing.
            if (isFinishing()) {
                return;
            }
            initView();
            initListener();
        }
    }

    private boolean isFromHome(){
    	// Only the presence of the extra counts; its value is ignored.
    	return getIntent().hasExtra("isSingle");
    }

    /**
     * Wires the buttons, creates mHandler, registers the receiver and seek listener, and then
     * starts or restores playback. The handler and service intent must exist before the first
     * message at the end is handled.
     */
    private void initListener() {
    	guanzhu_tv.setOnClickListener(this);
    	title_right.setOnClickListener(this);
        imgbtn_pre.setOnClickListener(this);
        imgbtn_next.setOnClickListener(this);
        imgbtn_start.setOnClickListener(this);
        leftBackButton.setOnClickListener(this);

        //初始化handler
        initHandler();
        // Registered only on this path; onDestroy unregisters it only when it is non-null, which
        // covers the case where a single-track fetch failed.
        initReciver();
        initSeekBarListener();
        mServiceIntent = new Intent(MusicPalyActivity.this, PlayService.class);
        mDBUtils = new CacheDataUtils(MusicPalyActivity.this);

        // Fresh entry sends 2001 with the current list position, so the service starts that track
        // from the beginning.
        if (!fromLast) {
            Message msg = new Message();
            msg.what = 2001;
            msg.arg1 = MediaUtil.mCurrentListPostion;
            mHandler.sendMessage(msg);
        } else {
            // The receiver is already registered at this point, so the progress broadcast sent by
            // getSavedStatus reaches this screen too.
            getSavedStatus();
            loadLyric(vo);
        }
	}

	/**
	 * Binds the views and builds the lyric list. It needs mLyricLoadHelper from initIntentData,
	 * and it must run before initListener, which attaches listeners to these views.
	 */
	private void initView() {
    	leftBackButton = (ImageButton) findViewById(R.id.img_title_left);
    	title_middle =(TextView) findViewById(R.id.title_middle);
    	if(vo != null && vo.getTitle() != null)
    		title_middle.setText(vo.getTitle());
    	guanzhu_tv =(TextView) findViewById(R.id.guanzhu_tv); //title 关注按钮（心形）
    	title_right =(TextView) findViewById(R.id.title_right); //title 分享按钮

        lv_music = (ListView) findViewById(R.id.lv_music);

        mLrcEmptyView = (TextView) findViewById(R.id.lyric_empty);
        player_seekbar = (SeekBar) findViewById(R.id.player_seekbar);
        imgbtn_pre = (ImageButton) findViewById(R.id.imgbtn_pre);
        imgbtn_next = (ImageButton) findViewById(R.id.imgbtn_next);

        track_progress = (TextView) findViewById(R.id.track_progress);
        track_duration = (TextView) findViewById(R.id.track_duration);
        imgbtn_start = (ImageButton) findViewById(R.id.imgbtn_start);

        mLyricAdapter = new LyricAdapter(this);
        lv_music.setAdapter(mLyricAdapter);
        Animation animation = AnimationUtils.loadAnimation(MusicPalyActivity.this, android.R.anim.fade_in);
        lv_music.startAnimation(animation);
        // Queues arg1 123 to ResultHandler, which paints the collect heart from vo's collect flag
        // once the current message finishes.
        Message msg = resultHandler.obtainMessage();
		msg.arg1 = 123;
		msg.sendToTarget();

        LyricLoadHelper.LyricListener mLyricListener = new LyricLoadHelper.LyricListener() {
            // Remembers the previous sentence index so that a backwards jump can be detected.
            int index = 0;
            @Override
            public void onLyricLoaded(List<LyricSentence> lyricSentences,
                                      int index) {
                if (lyricSentences != null) {
                    mLyricAdapter.setLyric(lyricSentences);
                    mLyricAdapter.setCurrentSentenceIndex(index);
                    mLyricAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onLyricSentenceChanged(int indexOfCurSentence) {
                LogX.d("indexOfCurSentence", "onLyricSentenceChanged--->当前句子索引=" + indexOfCurSentence);
                mLyricAdapter.setCurrentSentenceIndex(indexOfCurSentence);
                mLyricAdapter.notifyDataSetChanged();
                // A smaller index means the track restarted or changed; for example, going from 12
                // to 0 scrolls the list back to the first line.
                if(index > indexOfCurSentence){
                	try{
                		lv_music.setSelection(0);
                	} catch(Exception e){
                	}
                }
                index = indexOfCurSentence;
            }
        };
        // Every lyric load and time update through mLyricLoadHelper reports back to this listener,
        // which redraws the list.
        mLyricLoadHelper.setLyricListener(mLyricListener);
	}

	private void initIntentData() {
    	// Paired with ShareSDK.stopSDK in onDestroy.
    	ShareSDK.initSDK(MusicPalyActivity.this);
    	mLyricDownloadManager = new LyricDownloadManager(getApplicationContext());
    	fromLast = getIntent().getBooleanExtra("fromLast", false);
    	// With position 3 and a list of 3 tracks, this check fails: the screen finishes, and
    	// onCreate sets up nothing more.
    	if(MediaUtil.getMp3Infos().size() > MediaUtil.mCurrentListPostion){
    		vo = MediaUtil.getMp3Infos().get(MediaUtil.mCurrentListPostion);
    	}else{
    		finish();
    	}

        // A fresh helper on each call; initView then attaches its listener to it.
        mLyricLoadHelper = new LyricLoadHelper();
    }

	 /**
	  * Builds the handler that turns command codes into service requests. Each case reads
	  * MediaUtil's static list and mCurrentListPostion, updates the play icon and isStop, and
	  * starts the service on a side thread.
	  */
	 public void initHandler() {
		mHandler = new Handler() {
			 @Override
			 public void handleMessage(Message msg) {

			 // Guards every case below, since they all index into the track list.
			 if(MediaUtil.getMp3Infos()==null||MediaUtil.getMp3Infos().isEmpty()){
				 return;
			 }

			 switch (msg.what) {
			 //播放
		 case 1000:
			 // 1000 starts the current track from its URL, records "not paused" and reloads the
			 // lyric for vo.
			 MediaUtil.isStop = false;
			 imgbtn_start .setImageResource(R.drawable.player_pause); //此处应该是暂停
			 PLAYER_STATUS = 1000;
			 mServiceIntent .putExtra("MSG", 1000);
			 // Stores the paused flag under "isPaused" in the "PlayerService" preferences.
			 setPreference(false);
			 mServiceIntent.putExtra("url", MediaUtil .getMp3Infos().get(MediaUtil.mCurrentListPostion).getMusic_url());
			 mServiceIntent.putExtra("listPosition", MediaUtil.mCurrentListPostion);
			 startServiceByThread();
			 loadLyric(vo);
			 break;

		 //暂停
		 case 1001:
			 // 1001 pauses; the lyric is not reloaded because the track is unchanged.
			 MediaUtil.isStop = true;
			 imgbtn_start .setImageResource(R.drawable.player_play); //应该是播放
			 PLAYER_STATUS = 1001;
			 mServiceIntent .putExtra("MSG", 1001);
			 setPreference(true);
			 mServiceIntent.putExtra("url", MediaUtil .getMp3Infos().get(MediaUtil.mCurrentListPostion).getMusic_url());
			 mServiceIntent.putExtra("listPosition", MediaUtil.mCurrentListPostion);
			 startServiceByThread();
			 break;

		 // 继续播放
		 case 1003:
			 // 1003 resumes the same track, so the lyric shown is kept.
			 MediaUtil.isStop = false;
			 imgbtn_start .setImageResource(R.drawable.player_pause);
			 PLAYER_STATUS = 1001;
			 mServiceIntent.putExtra("MSG", 1003);
			 setPreference(false);
			 mServiceIntent.putExtra("url", MediaUtil .getMp3Infos().get(MediaUtil.mCurrentListPostion).getMusic_url());
			 mServiceIntent.putExtra("listPosition", MediaUtil.mCurrentListPostion);
			 startServiceByThread();

			 break;

		 //上一首歌
		 case 1004:
			 // 1004 steps back and wraps; for example, position 0 in a 5-track list becomes -1 and
			 // then 4.
			 MediaUtil.isStop = false;
			 imgbtn_start .setImageResource(R.drawable.player_pause);
			 PLAYER_STATUS = 1000;
			 // 设置成上一首歌
			 MediaUtil.mCurrentListPostion--;
			 if (MediaUtil.mCurrentListPostion < 0) {
			     MediaUtil.mCurrentListPostion = MediaUtil.getMp3Infos().size()
			             - 1;
			 }

			 // vo is updated before the lyric and title so that both show the new track.
			 vo = MediaUtil.getMp3Infos().get(
			         MediaUtil.mCurrentListPostion);
			 // 从头播放
			 mServiceIntent.putExtra("MSG", 1004);
			 mServiceIntent.putExtra("url", MediaUtil .getMp3Infos().get(MediaUtil.mCurrentListPostion).getMusic_url());
			 mServiceIntent.putExtra("listPosition", MediaUtil.mCurrentListPostion);
			 startServiceByThread();
			 loadLyric(vo);
			 title_middle.setText(vo.getTitle());
			 break;

		 //下一首歌
		 case 1005:
			 // 1005 steps forward and wraps; for example, position 4 in a 5-track list becomes 5,
			 // which is above 4, so it becomes 0.
			 MediaUtil.isStop = false;
			 imgbtn_start .setImageResource(R.drawable.player_pause);
			 PLAYER_STATUS = 1000;
			 // 设置成下一首歌
			 MediaUtil.mCurrentListPostion++;
			 //如果已经是最后一首歌的话， 重头开始播放
			 if (MediaUtil.mCurrentListPostion > MediaUtil .getMp3Infos().size() - 1) {
			     MediaUtil.mCurrentListPostion = 0;
			 }
			 // 从头播放
			 mServiceIntent.putExtra("MSG", 1005);
			 mServiceIntent.putExtra("url", MediaUtil .getMp3Infos().get(MediaUtil.mCurrentListPostion).getMusic_url());
			 mServiceIntent.putExtra("listPosition", MediaUtil.mCurrentListPostion);
			 startServiceByThread();
			 vo = MediaUtil.getMp3Infos().get(
			         MediaUtil.mCurrentListPostion);
			 loadLyric(vo);
			 title_middle.setText(vo.getTitle());
			 break;

		 // 拖进度条进行播放
		 case 1006:
			 // 1006 sends both the target in milliseconds (from onProgressChanged) and the raw bar
			 // position; the play state is left as it is.
			 mServiceIntent.putExtra("progress", mCurrentAlbumProgress);
			 mServiceIntent.putExtra("seekBarprogress", seekbarProgress);
			 mServiceIntent.putExtra("MSG", 1006);
			 mServiceIntent.putExtra("url", MediaUtil .getMp3Infos().get(MediaUtil.mCurrentListPostion).getMusic_url());
			 mServiceIntent.putExtra("listPosition", MediaUtil.mCurrentListPostion);
			 startServiceByThread();
			 break;

		 // 下载当前歌曲
		 case 1008:
			 // 1008 names the local file after the title plus ".mp3" and starts the service for
			 // the current track before the existence check.
			 mp3FileUrl = MediaUtil.getMp3Infos().get(
			         MediaUtil.mCurrentListPostion).getMusic_url();
			 mp3FileName = MediaUtil.getMp3Infos().get(
			         MediaUtil.mCurrentListPostion).getTitle()
			         + ".mp3";

			 mServiceIntent.putExtra("url", MediaUtil .getMp3Infos().get(MediaUtil.mCurrentListPostion).getMusic_url());
			 mServiceIntent.putExtra("listPosition", MediaUtil.mCurrentListPostion);
			 startServiceByThread();

			 // 如果已经存在不必下载。
			 if (FileUtil.isMp3FileExist(mp3FileName)) {
			     ToastUtil.shortToast("开始播放前");
			 } else {
			     // 开启下载线程.
			     if (mp3FileUrl != null && !mp3FileUrl.equals("")) {
			         String localfile = FileUtil.SDPATH
			                 + FileUtil.DOWNLOAD_FOLDER + mp3FileName;

			         // Stores the track in the cache database before the download begins.
			         mDBUtils.save(MediaUtil.getMp3Infos().get(
			                 MediaUtil.mCurrentListPostion));

			         DownLoadTrackTask downloadTask = new DownLoadTrackTask(
			                 mDownloadOverHandler);
			         downloadTask.execute(mp3FileUrl, localfile, "2", MediaUtil
			                 .mCurrentListPostion + "");
			         ToastUtil.longToast("下载中");
			     }
			 }
			 break;

		 // 正列表中选择一首cell
		 case 2001:
			 // 2001 takes the position from arg1; the title comes from vo, which initIntentData or
			 // ResultHandler has already set to the track at that position.
			 MediaUtil.isStop = false;
			 imgbtn_start .setImageResource(R.drawable.player_pause);
			 title_middle.setText(vo.getTitle());
			 MediaUtil.mCurrentListPostion = msg.arg1;
			 PLAYER_STATUS = 2001;
			 mServiceIntent.putExtra("MSG", 2001);
			 mServiceIntent.putExtra("url", MediaUtil .getMp3Infos().get(MediaUtil.mCurrentListPostion).getMusic_url());
			 mServiceIntent.putExtra("listPosition", MediaUtil.mCurrentListPostion);
			 startServiceByThread();
			 loadLyric(vo);
			 break;
			 }
			 };
		 };
	 }

    // 定义按钮监听器
    @Override
    public void onClick(View v) {
        // Fast double clicks are ignored. When Thinksns has no current media, every button,
        // including back, only shows the dialog.
        if (!Utils.isFastDoubleClick()) {
            if (Thinksns.getInstance().getMyCurrentMedia() == null) {
                showDialog(DIALOG_NO_STORY_TOPLAY);
            } else {

                // Back, share and collect leave what at 0, which no case in mHandler matches, so
                // sending it has no effect.
                Message msg = new Message();

                switch (v.getId()) {
                case R.id.img_title_left:
            			finish();
            		break;
                case R.id.title_right:
					clickShareImage(vo);
            		break;
            	case R.id.guanzhu_tv:
            		clickCollectImage(vo);
            		break;
            /* 上一首 */
                case R.id.imgbtn_pre:
                    msg.what = 1004;
                    break;

            /* 播放 暂停 */
                case R.id.imgbtn_start:
                    // Toggles playback: while playing it sends 1001; when stopped it sends 1003 if
                    // the position is non-zero, otherwise 1000. For example, a position of 0 ms
                    // gives 1000.
                    if (MediaUtil.isStop == false) {
                        MediaUtil.isStop = true;
                        Thinksns.clickPause = true;
                        msg.what = 1001;
                    } else {
                        if (mCurrentAlbumProgress != 0) {
                            Thinksns.clickPause = false;
                            MediaUtil.isStop = false;
                            msg.what = 1003;
                        } else {
                            msg.what = 1000;
                        }
                    }
                    break;
            /* 下一首 */
                case R.id.imgbtn_next:
                    msg.what = 1005;
                    break;

                }
                mHandler.sendMessage(msg);

            }
        }

    }


    /**
     * Restores position and duration from Thinksns's current media. If the phone flag is set, it
     * resumes with 1003 and clears the flag; otherwise it broadcasts the current time so this
     * screen's receiver repaints the seek bar.
     */
    public void getSavedStatus() {
        mCurrentAlbumProgress = Thinksns.getInstance().getMyCurrentMedia()
                .getCurrentPosition();
        mCurrentAlbumDuration = Thinksns.getInstance().getMyCurrentMedia()
                .getDuration();
        if (getPhonePreference()) {
            mHandler.sendEmptyMessage(1003);
            setPhonePreference(false);
        } else {
            Intent intent = new Intent();
            intent.setAction("com.melbeno.xiaobuding.action.MUSIC_CURRENT");
            intent.putExtra("currentTime", mCurrentAlbumProgress);
            sendBroadcast(intent);
            // Cleared so that later code treats the screen as already restored.
            fromLast = false;
        }
    }

    // 广播接受者
    class MyPlayerReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {

            // Dispatches on the action string, so a broadcast without an action would throw here.
            if (intent.getAction().equals(
                    "com.melbeno.xiaobuding.action.UPDATE_ACTION")) {
				// Re-reads the track at the shared position, which the service side may have
				// moved.
				vo = MediaUtil.getMp3Infos().get(
                        MediaUtil.mCurrentListPostion);
				updateUI(vo);
            } else if (intent.getAction().equals(
                    "com.melbeno.xiaobuding.action.PAUSE_PLAY")) {
                Log.v("playerActivity", "xxx receive is pause="
                        + MediaUtil.isStop);
                // The icon follows the shared isStop flag, not this screen's last command.
                if (MediaUtil.isStop ) {
                    imgbtn_start.setImageResource(R.drawable.player_play);
                } else {
                    imgbtn_start.setImageResource(R.drawable.player_pause);
                }
            } else if (intent.getAction().equals(
                    "com.melbeno.xiaobuding.action.NEXT_ACTION")) {
                vo = MediaUtil.getMp3Infos().get(
                        MediaUtil.mCurrentListPostion);

				updateUI(vo);
            } else if (intent.getAction().equals(
                    "com.melbeno.xiaobuding.action.CTL_ACTION")) {
            } else if (intent.getAction().equals(
                    "com.melbeno.xiaobuding.action.MUSIC_CURRENT")) {
                // Skipped while the duration is unknown, which also avoids dividing by zero. For
                // example, 30000 ms of 120000 ms on a bar of max 100 gives progress 25.
                if (mCurrentAlbumDuration != 0) {
                    mCurrentAlbumProgress = intent.getIntExtra("currentTime",
                            0);
                    player_seekbar.setProgress(mCurrentAlbumProgress
                            * player_seekbar.getMax() / mCurrentAlbumDuration);
                    track_progress.setText(timeFormat(mCurrentAlbumProgress));
                    track_duration
                            .setText(timeFormat(mCurrentAlbumDuration));
                    // Passes the position to the lyric helper so that the highlighted sentence can
                    // follow playback.
                    mLyricLoadHelper.notifyTime(mCurrentAlbumProgress);
                }
            } else if (intent.getAction().equals(
                    "com.melbeno.xiaobuding.action.MUSIC_DURATION")) {
                // Duration broadcasts set the value that later progress broadcasts divide by.
                mCurrentAlbumDuration = intent.getIntExtra("duration", 0);
                track_duration.setText(timeFormat(mCurrentAlbumDuration));

            }
        }

		private void updateUI(com.ixlavik.gymboree.model.Music vo) {
			// Refreshes both the title and the lyric, so a track change from the service updates
			// the whole screen.
			title_middle.setText(vo.getTitle());
			loadLyric(vo);
		}
    }

    public String timeFormat(long times) {

        /* 转化时间格式为mm:ss */

        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        // Formats the value as a date's minute and second fields; for example, 75000 ms shows as
        // "01:15". Hours are not shown, so lengths of an hour or more wrap.
        return sdf.format(times);

    }

    public void toHomePage() {
        // Only closes this screen.
        finish();
    }


    /**
     * Takes the URL, local path, thread count and list position; it fetches the download info off
     * the main thread and starts the download back on it. The downloader is kept in the
     * mdownloader field for the completion handler.
     */
    class DownLoadTrackTask extends AsyncTask<String, Integer, LoadInfo> {
        Handler mHandler;

        public DownLoadTrackTask(Handler handler) {
            mHandler = handler;
        }

        @Override
        protected LoadInfo doInBackground(String... params) {
            String urlstr = params[0];
            String localfile = params[1];
            int threadcount = Integer.parseInt(params[2]);
            int posi = Integer.parseInt(params[3]);
            mdownloader = new Downloader(urlstr, localfile, threadcount,
                    mHandler, posi); // 添加mCurrentListPostion标记
            return mdownloader.getDownloaderInfors();
        }

        @Override
        protected void onPostExecute(LoadInfo loadInfo) {
            // 成功获得下载文件信息之后开始下载。
            if (loadInfo != null) {
                // Download starts only when the info fetch returned something.
                mdownloader.download();
            }
        }

    }

    /**
     * Adds up chunk lengths until they reach the reported size. For example, a size of 3000 with
     * 1000-byte chunks triggers the toast on the third chunk, and then the counter and downloader
     * are reset.
     */
    private Handler mDownloadOverHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == DOWN_OK) {
                int length = msg.arg1;
                int mDownloadPositionInList = msg.arg2;
                currentSize += length;
                if (currentSize >= downloadFileSize) {
                    ToastUtil.shortToast(MediaUtil.getMp3Infos().get(
                            mDownloadPositionInList).getTitle()
                            + "下载完成!");
                    currentSize = 0;
                    mdownloader.reset();
                }

            } else if (msg.what == DOWN_FILE_SIZE) {
                int fileSize = msg.arg1;
                downloadFileSize = fileSize;
            }
        }
    };

    /*
     * 添加监听事件
     */
    public void initReciver() {
        // Listens for the service's playback actions plus NEW_NOTIFY; only the actions checked in
        // onReceive have an effect.
        mReceiver = new MyPlayerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melbeno.xiaobuding.action.CTL_ACTION");
        filter.addAction("com.melbeno.xiaobuding.action.NEXT_ACTION");
        filter.addAction("com.melbeno.xiaobuding.action.UPDATE_ACTION");
        filter.addAction("com.melbeno.xiaobuding.action.MUSIC_CURRENT");
        filter.addAction("com.melbeno.xiaobuding.action.MUSIC_DURATION");
        filter.addAction(NEW_NOTIFY);
        filter.addAction("com.melbeno.xiaobuding.action.PAUSE_PLAY");
        this.registerReceiver(mReceiver, filter);

    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on the first back press and still passes the key to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the paused flag that setPreference stores, defaulting to not paused.
     */
    public boolean getPreference() {
        SharedPreferences pres = MusicPalyActivity.this.getSharedPreferences(
                "PlayerService", MODE_PRIVATE);
        return pres.getBoolean("isPaused", false);
    }

    public void setPreference(boolean isPaused) {
        SharedPreferences userInfo = MusicPalyActivity.this
                .getSharedPreferences("PlayerService", MODE_PRIVATE);
        userInfo.edit().putBoolean("isPaused", isPaused).commit();
    }

    /**
     * Phone flag in the "PhoneListner" preferences; getSavedStatus reads it and clears it after
     * resuming.
     */
    public boolean getPhonePreference() {
        SharedPreferences pres = MusicPalyActivity.this
                .getSharedPreferences("PhoneListner", MODE_PRIVATE);

        return pres.getBoolean("isPhone", false);
    }

    public void setPhonePreference(boolean isPaused) {
        SharedPreferences userInfo = MusicPalyActivity.this
                .getSharedPreferences("PhoneListner", MODE_PRIVATE);
        userInfo.edit().putBoolean("isPhone", isPaused).commit();
    }

    @Override
    protected void onDestroy() {
    	// Releases ShareSDK and the receiver registered in initListener.
    	super.onDestroy();
    	ShareSDK.stopSDK(this);
    	if (mReceiver != null) {
    		this.unregisterReceiver(mReceiver);
    	}
    }

    public void initSeekBarListener() {
        // onProgressChanged also fires when the receiver moves the bar, so the target is
        // recomputed on every update, but only releasing a drag sends 1006.
        player_seekbar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekbar,
                            int progress, boolean fromUser) {
                        // Converts bar position to milliseconds; for example, a duration of 200000
                        // ms and progress 50 of max 100 gives 100000.
                        mCurrentAlbumProgress = mCurrentAlbumDuration
                                * progress / seekbar.getMax();
                        seekbarProgress = progress;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        mHandler.sendEmptyMessage(1006);
                    }

                });
    }

    /**
     * Each call starts a new thread that prepares a Looper and quits it before looping, so the
     * thread ends once the service is started.
     */
    protected void startServiceByThread() {
        // new一个自定义的Thread类，去启动这个Service,避免主进程的阻塞
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                try {
                    MusicPalyActivity.this.startService(mServiceIntent);
                } catch (Exception e) {
                    System.err.println("get event detail " + e.toString());
                }
                Looper.myLooper().quit();
                Looper.loop();
            }
        });
        t.start();
    }

    // 下载歌词
    class LyricDownloadAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Takes the lyric source from getLrc and the music id, and returns the path of the
            // fetched lyric file.
            String lyricFilePath = mLyricDownloadManager.fetchLyricContent(
                    params[0], params[1]);
            return lyricFilePath;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread with whatever path the fetch returned.
            mLyricLoadHelper.loadLyric(result);
        }
    }

    /**
     * A null song is ignored. Otherwise the lyric is loaded from the cache path lrc/<music_id>.lrc
     * when it is there, or downloaded.
     */
    public void loadLyric(com.ixlavik.gymboree.model.Music playingSong) {
        if (playingSong == null)
            return;
        String lyricFilePath = LyricDownloadManager.getCachePath(getApplicationContext())
                + File.separator
                + "lrc"
                + File.separator
                + playingSong.getMusic_id()
                + ".lrc";
        File lyricfile = new File(lyricFilePath);
        if (lyricfile.exists()) {

            mLyricLoadHelper.loadLyric(lyricFilePath);
        } else {
            // Arguments are in the order fetchLyricContent expects: lyric source first, then music
            // id.
            new LyricDownloadAsyncTask().execute(playingSong.getLrc(),
                    playingSong.getMusic_id());

        }
    }
    public void clickShareImage(com.ixlavik.gymboree.model.Music vo) {
	    // Sharing runs through the image loader callback: a fixed image from the API host is
	    // loaded, and once it arrives the share sheet opens. Exceptions here are only logged.
	    try {
	    	Log.v("PlayerActivity-->clickShareImage()", vo.getCover());
		    loadImage4header("http://"+Api.getHost()+"/addons/theme/stv1/_static/image/gymboree.png", null, vo);
	    } catch (Exception e) {
	    	Log.v("PlayerActivity-->clickShareImage()-->err", vo.getTitle());
	    }
    }
    /**
     * With a null imageView, as in the share path, the loaded image is saved as
     * "attachcontent.jpg" and showShare runs. With a view, the image is only displayed.
     */
    private Drawable loadImage4header(String url, final ImageView imageView, final com.ixlavik.gymboree.model.Music vo) {

		Drawable cacheImage = new AsyncImageLoader().loadDrawable(url,
		        new AsyncImageLoader.ImageCallback() {
			        public void imageLoaded(Drawable imageDrawable) {
				        if (imageView != null)
					        imageView.setImageDrawable(imageDrawable);
			        }
			        public Drawable returnImageLoaded(Drawable imageDrawable) {
				        if (imageView == null) {
					        BitmapDrawable bd = (BitmapDrawable) imageDrawable;
					        Bitmap bm;
					        try {
						        bm = bd.getBitmap();
						        Log.v("PlayerActivity-->loadImage4header", bm.toString());
						        saveFile(bm, "attachcontent" + ".jpg");
					        } catch (Exception e) {
						        e.printStackTrace();
					        }
					        showShare(true, null, vo);
				        }
				        return imageDrawable;
			        }
		        });
		if (cacheImage != null && imageView != null) {
			imageView.setImageDrawable(cacheImage);
		}
		return cacheImage;
    }
	@SuppressLint("NewApi")
	public void saveFile(Bitmap bm, String fileName) {
		try {
			File myCaptureFile = new File(getExternalCacheDir() + "/" + fileName);
			BufferedOutputStream bos = new BufferedOutputStream(
			        new FileOutputStream(myCaptureFile));
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			Log.v("PlayerActivity-->saveFile", "exception e" + e.toString());
		}
	}
    @SuppressLint("NewApi")
	private void showShare(boolean silent, String platform, com.ixlavik.gymboree.model.Music vo) {
        OnekeyShare oks = new OnekeyShare();
        String musicf = "《"+vo.getMusic_album_name()+"》"+vo.getTitle();
        String fileimgName = "gymboree";
		String url = com.melbeno.sociax.gimgutil.Utils
                .getBaseUrl(this) +"?app=public&mod=Index&act=wap_music&music_id=" + vo.getMusic_id();
        oks.setTitle(musicf);
        oks.setText(musicf + " 试听："+url);
    	// The id goes through Integer.valueOf, so it must be numeric when non-empty.
    	if(!TextUtils.isEmpty(vo.getMusic_id())) {
    		oks.setStatisticsIndex(Integer.valueOf(vo.getMusic_id()),2, null);
    	}
        oks.setUrl(url);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://www.site.example");
		// Writes the app image to the external storage root first, so that the image path set just
		// after points to an existing file.
		savePicInSD();
        	File f = new File(Environment.getExternalStorageDirectory(), "gymboree.png");
           String absolute = f.getAbsolutePath();
           System.out.println("绝对路径"+absolute);
	       SDCardTools.isExistFileByName(fileimgName);
	       System.out.println("在音乐中路径1="+absolute);
	       oks.setImagePath(absolute);
       // 分享到朋友圈按钮时自定义的回调函数，控制朋友圈的分享内容和添加图片
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo(musicf + " 试听：" + url, musicf, url));
        oks.setCallback(new OneKeyShareCallback());
        oks.show(this);
    }
	/**
	 * For the WeChat Moments platform only, it replaces the share content with the stored text,
	 * title and URL plus the app icon, sets share type 4, and shares directly.
	 */
	public class ShareContentCustomizeDemo implements
	        ShareContentCustomizeCallback {
		private String content;
		private String title;
		private String url;
		public ShareContentCustomizeDemo(String content, String title, String url) {
			this.content = content;
			this.title = title;
			this.url = url;
		}
		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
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
	/**
	 * Main-thread handler keyed on arg1: 1 for a fetched track, 500 for a toast, 123 to repaint
	 * the heart. Every message re-enables touches.
	 */
	private class ResultHandler extends Handler {
		private static final int SUCCESS = 0;
		private static final int ERROR = 1;

		@Override
		public void handleMessage(Message msg) {
			isClick = true;
			switch (msg.arg1) {
			case 1:
				Object obj = msg.obj;
				List<com.ixlavik.gymboree.model.Music> music_list = new ArrayList<com.ixlavik.gymboree.model.Music>();
				// Only a Music object starts the screen. A failed fetch delivers null here, and
				// the screen then stays without views, listeners or receiver.
				if(obj!=null && obj instanceof com.ixlavik.gymboree.model.Music){
					com.ixlavik.gymboree.model.Music music = (com.ixlavik.gymboree.model.Music) obj;
					vo = music;
					music_list.add(music);
					if(vo != null){
						// A single-item list at position 0 means initIntentData's bounds check
						// passes.
						MediaUtil.mCurrentListPostion =0;
						MediaUtil.mMp3List = music_list;
						MediaUtil.id = vo.getMusic_id();
					}
					initIntentData();
					initView();
					initListener();
				}
				break;
			case 500:
        			Object message = msg.obj;
        			String info = message.toString();
        			// An empty text gives no toast.
        			if(!info.equals("")){
        				Toast.makeText(MusicPalyActivity.this, info, Toast.LENGTH_SHORT).show();
        			}
 				break;
			case 123:
        			// An empty or "0" collect flag shows the empty heart; any other value shows
        			// the selected one.
        			if ("".equals(vo.getCollect()) || "0".equals(vo.getCollect()))
        				guanzhu_tv.setBackgroundResource(R.drawable.icon_nodigg_01);
        			else
        				guanzhu_tv.setBackgroundResource(R.drawable.guanxin_select);
        			break;
        	}
		}
	}
	/**
	 * Takes the music id and the desired status ("1" to collect, "0" to remove). The first
	 * character of the response decides the outcome: "1" success, "0" failure, anything else a
	 * parse-failure toast.
	 */
	class sendChangeCollectTask extends AsyncTask<String, Void, Object> {
		String status = "0";
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(String... arg0) {
			Object o;
			try {
				// Stored so that onPostExecute can word its toast and update vo.
				status = arg0[1];
				o = Api.collectMusic(arg0[0], arg0[1]);
			} catch (Exception e) {
				e.printStackTrace();
				o = null;
			}
			return o;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.toString().subSequence(0, 1).equals("1")) {
					if(status.equals("1")){
						Toast.makeText(getApplicationContext(), "收藏成功", 1000).show();
					}else{
						Toast.makeText(getApplicationContext(), "取消收藏成功", 1000).show();
					}
					// On success the local flag follows the request, and message 123 repaints the
					// heart.
					vo.setCollect(status.equals("1") ? "1" : "0");
					Message msg = resultHandler.obtainMessage();
					msg.arg1 = 123;
					msg.sendToTarget();
				} else if (result.toString().subSequence(0, 1).equals("0")) {
					if(status.equals("1")){
					Toast.makeText(getApplicationContext(), "收藏失败", 1000)
							.show();
					}else{
						Toast.makeText(getApplicationContext(), "取消收藏失败", 1000)
						.show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "解析失败", 1000)
							.show();
				}
			}
			// Runs for every result, including null, so the next collect click is accepted.
			cansend = true;
		}
	}
    public void clickCollectImage(com.ixlavik.gymboree.model.Music vo) {
		if (cansend) {
			cansend = false;
			// A "0" flag requests "1"; any other value requests "0".
			String s = vo.getCollect().equals("0") ? "1" : "0";
			new sendChangeCollectTask().execute(vo.getMusic_id()+"",s);
		} else {
			Toast.makeText(getApplicationContext(), "正在发送请求，请稍后再操作", 1000).show();
		}
    }
    /**
     * Reports share success or failure with a toast through resultHandler, except for WeChat
     * Moments.
     */
    public class OneKeyShareCallback implements PlatformActionListener {

		@Override
		public void onCancel(Platform arg0, int arg1) {
		}

		@Override
		public void onComplete(Platform arg0, int arg1,
		        HashMap<String, Object> arg2) {
			Message msg = resultHandler.obtainMessage();
			msg.arg1 = 500;
			msg.obj = "分享成功";
			Log.v("PlayerActivity--OneKeyShareCallBack--onComplete", "wztest paltForm="+arg0.getName());
			// The message is built in either case but sent only for other platforms.
			if(!arg0.getName().equals(WechatMoments.NAME)){
				msg.sendToTarget();
			}
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			Message msg = resultHandler.obtainMessage();
			msg.arg1 = 500;
			msg.obj = "分享失败";
			if(!arg0.getName().equals(WechatMoments.NAME)){
				msg.sendToTarget();
			}
		}

	}

    	/**
    	 * Fetches one track off the main thread with touches blocked. The message is sent even
    	 * when one of the caught exceptions leaves obj null, and ResultHandler then turns touches
    	 * back on.
    	 */
    	public void getMusicDetailById(final String music_id){
    		new Thread() {
    			@Override
    			public void run() {
    				Message msg = resultHandler.obtainMessage();
    				msg.arg1 = 1;
    				isClick = false;
    				try {
	    				msg.obj = Api.getMusicInformation(music_id);
    				} catch (UserDataInvalidException e) {
	    				e.printStackTrace();
	    				isClick = true;
    				} catch (VerifyErrorException e) {
	    				e.printStackTrace();
	    				isClick = true;
    				} catch (ApiException e) {
	    				e.printStackTrace();
	    				isClick = true;
    				}
    				msg.sendToTarget();
    			}
    		}.start();
    	}
    	@Override
	    public boolean onTouchEvent(MotionEvent event) {
    		// Returns isClick, which is false only while the single-track fetch is running.
    		return isClick;
    	}

		@Override
		protected void onResume() {
	        super.onResume();
	        // Makes sure touches are handled again when returning to the screen.
	        isClick = true;
		}
		public void savePicInSD() {
			// Writes the app drawable to "gymboree.png" at the external storage root, replacing
			// any existing file; PNG is lossless, so the quality value of 50 has no effect.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gymboree);
	        File f = new File(Environment.getExternalStorageDirectory(), "gymboree.png");
	        if (f.exists()) {
	                f.delete();
	        }
	        try {
	                FileOutputStream out = new FileOutputStream(f);
	                bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
	                out.flush();
	                out.close();
	        } catch (FileNotFoundException e) {
	                e.printStackTrace();
	        } catch (IOException e) {
	                e.printStackTrace();
	        }

		}
}
