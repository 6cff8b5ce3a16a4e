/*
 * Runs music playback as an Android service that is started, not bound, and is driven by start
 * commands, by broadcasts and by the buttons in a custom notification. onStartCommand reads the
 * list position and a numeric MSG code, sets the track URL from the shared MediaUtil list, and
 * sends the command to play, pause, stop, resume or seek. play() prepares the single MediaPlayer
 * on a worker thread and starts it unless MediaUtil.isStop is set. The handler then broadcasts the
 * position every 500 ms, and the completion listener picks the next track by play mode.
 * MediaUtil's list index and isStop flag are state shared with the activities and read by
 * showNotification.
 */
package com.ixlavik.gymboree.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.activity.MusicPalyActivity;
import com.ixlavik.gymboree.model.Music;
import com.ixlavik.gymboree.tertiary.util.LogX;
import com.ixlavik.gymboree.utit.MediaUtil;
import com.dordenex.gym.Thinksns;

import java.io.IOException;

public class PlayService extends Service {

    /**
     * Broadcast action names. Listeners get UPDATE_ACTION or NEXT_ACTION when the track changes,
     * MUSIC_CURRENT with "currentTime" for the position, MUSIC_DURATION with "duration" once a
     * track is prepared, and PAUSE_PLAY when the play state flips.
     */
    public static final String CTL_ACTION = "com.melbeno.xiaobuding.action.CTL_ACTION";
    public static final String UPDATE_ACTION = "com.melbeno.xiaobuding.action.UPDATE_ACTION";
    public static final String NEXT_ACTION = "com.melbeno.xiaobuding.action.NEXT_ACTION";
    public static final String MUSIC_CURRENT = "com.melbeno.xiaobuding.action.MUSIC_CURRENT";
    public static final String MUSIC_DURATION = "com.melbeno.xiaobuding.action.MUSIC_DURATION";
    public static final String PAUSE_PLAY = "com.melbeno.xiaobuding.action.PAUSE_PLAY";

    /**
     * Length of the current track in milliseconds, set in PreparedListener.onPrepared; the percent
     * seeks in play() and onPrepared multiply by it.
     */
    private  int duration; // 歌曲文件播放时长，在prepare的状态下可以取得

    private String path; // 歌曲文件访问路径
    /**
     * Last MSG code read in onStartCommand; the valid codes are 1000 to 1007 and 2001, and 0 when
     * the extra is absent, which matches no branch.
     */
    private int msg; // 接受传送过来的控制信息

    private NotificationManager notificationManager;
    /**
     * Play mode used by the completion listener: 1 repeats the track, 2 loops the list, 3 plays in
     * order and stops after the last track, 4 picks at random; it starts at 3.
     */
    private int status = 3;

    /**
     * Last playback position in milliseconds, written both by the progress handler and by the seek
     * command (1006).
     */
    private int currentTime;// 当前播放位置

    private PlayerBoradcastReceiver mReceiver;

    /**
     * Custom broadcast actions: the first pauses playback and records the interruption, the second
     * resumes it.
     */
    public static final String PLAYER_BACKGROUND = "234dsfsd";
    public static final String PLAYER_CONTINUE = "dsf8913";
    /**
     * Pending seek, given as a percent from 0 to 100 of the track length and kept while the player
     * is not playing; -1 means none. It is applied and cleared at the next start, so 50 with a
     * 200000 ms track seeks to 100000 ms.
     */
    private int seekbarProgress = -1;

    private MediaPlayer mediaPlayer;

    /**
     * Notification id shared by showNotification, deleteNotification and onDestroy, so every
     * update replaces the same notification.
     */
    public static final int NOTIFY_ID = 20418;

    /**
     * Returns null, so clients cannot bind and talk to the service only through start intents and
     * broadcasts.
     */
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogX.d("PlayService", "activity oncreate");
        LogX.d("PlayService", "XXXXXXXXXXX1");
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mediaPlayer = new MediaPlayer();
        // One MediaPlayer is made per service instance and handed to the Thinksns singleton;
        // play() resets and reuses it for every track instead of making a new one.
        Thinksns.getInstance().setMyCurrentMedia(mediaPlayer);
        mReceiver = new PlayerBoradcastReceiver();
        // The receiver listens for the two background/continue actions and the notification button
        // action; onDestroy unregisters it, which balances this registration.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PLAYER_BACKGROUND);
        intentFilter.addAction(PLAYER_CONTINUE);
        intentFilter.addAction(PlayService.ACTION_BUTTON);
        registerReceiver(mReceiver, intentFilter);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                LogX.d("PlayService", "mediaPlayer on completion");
                // Completion does nothing when the shared track list is null or empty, so the
                // index arithmetic below always has at least one track.
                if (MediaUtil.getMp3Infos() != null
                        && !MediaUtil.getMp3Infos().isEmpty()) {
                    if (MediaUtil.getMp3Infos()!=null && MediaUtil.getMp3Infos().size()>0) {
                        // 如果是单曲循环
                        if (status == 1) {
                            mediaPlayer.start();
                        }
                        // 如果是列表循环
                        else if (status == 2) {
                            // List loop wraps past the end: with 5 tracks, index 4 becomes 5,
                            // which is over 4, so it is reset to 0.
                            MediaUtil.mCurrentListPostion += 1;
                            if (MediaUtil.mCurrentListPostion > MediaUtil.getMp3Infos().size() - 1) {
                                MediaUtil.mCurrentListPostion = 0;
                            }
                            // This NEXT_ACTION carries no "current" extra, unlike the in-order
                            // branch below.
                            Intent sendIntent = new Intent(NEXT_ACTION);
                            sendBroadcast(sendIntent);
                            path = ((Music) MediaUtil.getMp3Infos().get(MediaUtil.mCurrentListPostion)).getMusic_url(); // 取得歌曲的url
                            play(0);
                        }

                        // 如果是顺序播放
                        else if (status == 3) {
                            MediaUtil.mCurrentListPostion += 1;
                            // In-order mode plays the next track only while one exists. After the
                            // last track the index is reset to 0 and the first track is made ready,
                            // paused. The NEXT_ACTION broadcast still carries "current" so the
                            // listeners can update.
                            if (MediaUtil.mCurrentListPostion <= MediaUtil.getMp3Infos().size() - 1) {
                                Intent sendIntent = new Intent(NEXT_ACTION);
                                sendIntent.putExtra("current",
                                        MediaUtil.mCurrentListPostion);
                                sendBroadcast(sendIntent);
                                path = ((Music) MediaUtil.getMp3Infos().get(MediaUtil.mCurrentListPostion)).getMusic_url(); // 取得歌曲的url

                                play(0);
                            } else {
                                // Setting isStop before play(0) makes play() only load the first
                                // track without starting it, and the PAUSE_PLAY broadcast tells
                                // the UI playback has ended.
                                MediaUtil.isStop = true;
                                MediaUtil.mCurrentListPostion = 0;
                                Intent sendIntent = new Intent(NEXT_ACTION);
                                sendIntent.putExtra("current",
                                        MediaUtil.mCurrentListPostion);
                                sendBroadcast(sendIntent);
                                sendBroadcast(new Intent(PAUSE_PLAY));
                                path = ((Music) MediaUtil.getMp3Infos().get(0)).getMusic_url();
                                play(0);
                            }
                        }

                        // 如果是随机播放
                        else if (status == 4) {
                            // getRandomIndex(size) returns a value from 0 to size - 1, so any
                            // track can be chosen. With a single track the index is always 0.
                            MediaUtil.mCurrentListPostion = getRandomIndex(MediaUtil.getMp3Infos().size());
                            System.out.println("currentIndex ->"
                                    + MediaUtil.mCurrentListPostion);
                            Intent sendIntent = new Intent(UPDATE_ACTION);
                            sendIntent.putExtra("current",
                                    MediaUtil.mCurrentListPostion);
                            sendBroadcast(sendIntent);
                            path = ((Music) MediaUtil.getMp3Infos().get(MediaUtil.mCurrentListPostion)).getMusic_url(); // 取得歌曲的url
                            play(0);

                        }
                        // Runs after any of the mode branches, so the notification shows the new
                        // title and the play/pause icon.
                        showNotification();
                    }

                }

            }
        });

    }

    /**
     * Math.random() is in [0, 1), so for end = 5 the product lies in [0, 5) and truncation gives 0
     * to 4; end = 0 gives 0.
     */
    protected int getRandomIndex(int end) {
        int index = (int) (Math.random() * end);
        return index;
    }

    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        LogX.d("PlayService", "XXXXXXXXXXX2");
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        LogX.d("PlayService", "on star command ");
        LogX.d("PlayService", "XXXXXXXXXXX3");
        // A null intent reaches here when the system restarts the service, and every command is
        // skipped.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // The url is read from the list position the caller sent (else the shared one) before the
        // message is inspected, so every command acts on MediaUtil.mCurrentListPostion. The index
        // must lie inside the list.
        MediaUtil.mCurrentListPostion = intent.getIntExtra("listPosition", MediaUtil.mCurrentListPostion);
        path = ((Music) MediaUtil.getMp3Infos().get(MediaUtil.mCurrentListPostion)).getMusic_url(); // 取得歌曲的url
        // Codes: 1000 play, 1001 pause without changing isStop, 1002 stop, 1003 resume, 1004 and
        // 1005 play the already selected track, 2001 play again after dropping any pending seek,
        // 1006 seek, 1007 start position broadcasts.
        msg = intent.getIntExtra("MSG", 0);
        // 播放处理
        if (msg == 1000) { // 直接播放音乐
            play(0);
            showNotification();

        }
        // 暂停处理
        else if (msg == 1001) {
            showNotification();
            // Unlike pause(), this leaves MediaUtil.isStop and the PAUSE_PLAY broadcast alone, and
            // the notification is redrawn before the player pauses.
            justPauseFromactivity();

        }
        // 停止处理
        else if (msg == 1002) {
            showNotification();
            stop();
        }

        else if (msg == 1003) {
            LogX.d("PlayService--onstartCommand", "xxxx CONTINUE MSG");
            resume();
        }
        // 上一首
        else if (msg == 1004) {
            // previous() and next() do not move the index; the caller picks the track through the
            // "listPosition" extra read above.
            previous();
            seekbarProgress = -1;
        }

        // 下一首
        else if (msg == 1005) {
            next();
            seekbarProgress = -1;
        }

        else if (msg == 2001) {
            seekbarProgress = -1;
            showNotification();
            play(0);
        }
        // 进度条拖动
        else if (msg == 1006) {
            // "progress" is an absolute position in milliseconds, used at once when playing; when
            // paused, "seekBarprogress" is kept as a percent for the next start.
            currentTime = intent.getIntExtra("progress", -1);
            if (mediaPlayer.isPlaying()) {
                seekTo(currentTime);
            }
            else {
                seekbarProgress = intent.getIntExtra("seekBarprogress", -1);
            }
        }
        // 开始发送播放进度
        else if (msg == 1007) {
            // Restarts the 500 ms position broadcasts, which stop by themselves once the player is
            // no longer playing.
            handler.sendEmptyMessage(1);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 播放音乐
     * 
     * @param currentTime
     */
    private void play(final int currentTime) {
        // Each call starts a new thread that prepares the player. Its looper is quit before
        // Looper.loop(), so the thread ends once the work is done.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Looper.prepare() gives this thread a message queue. The toasts in the
                // IOException and Exception handlers below are posted to the main thread.
                Looper.prepare();
                try {
                    // reset() returns the shared player to its idle state so setDataSource is
                    // allowed even when a track is already loaded or playing.
                    mediaPlayer.reset();// 把各项参数恢复到初始状态  
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepare(); // 进行缓冲  
                    mediaPlayer.setOnPreparedListener(new PreparedListener());// 注册一个监听器  
                    // The start is skipped when the user has paused (isStop) or the player already
                    // runs, so a track loaded while paused waits for resume().
                    if (!MediaUtil.isStop && !mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        if (seekbarProgress != -1) {
                            // Integer arithmetic, with the multiply done before the divide: 30
                            // percent of 180000 ms gives 5400000 / 100 = 54000 ms.
                            mediaPlayer.seekTo(seekbarProgress * duration / 100);
                            seekbarProgress = -1;
                        }
                        handler.sendEmptyMessage(1);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                catch (IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), R.string.music_not_exsit, Toast.LENGTH_LONG).show();
                        }
                    });
                    e.printStackTrace();
                }catch (Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), R.string.music_not_err, Toast.LENGTH_LONG).show();
                        }
                    });
                    e.printStackTrace();
                }
                // Quitting first makes loop() return at once, so the thread gets a looper only for
                // the calls that need one and then finishes.
                Looper.myLooper().quit();
                Looper.loop(); // 进入loop中的循环，查看消息队列  
            };
        }).start();

    }

    /**
     * 进入播放准备状态
     */
    private final class PreparedListener implements MediaPlayer.OnPreparedListener {
        public PreparedListener() {
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Stores the length that the percent seeks use, then sends it to the UI through the
            // MUSIC_DURATION broadcast below.
            duration = mediaPlayer.getDuration();// 获得歌曲时长，这个值只能在setDataSource后调用
            LogX.d("PlayService", "on prepare ");
            // The start, percent seek and progress kick repeat those in play(), guarded by the
            // same isStop check.
            if (!MediaUtil.isStop) {
                mediaPlayer.start(); // 开始播放
                if (seekbarProgress != -1) {
                    mediaPlayer.seekTo(seekbarProgress * duration / 100);
                    seekbarProgress = -1;
                }
                handler.sendEmptyMessage(1);

            }
            // When the user has paused, the prepared track waits for resume().
            showNotification();
            Intent intent = new Intent();
            intent.setAction(MUSIC_DURATION);
            intent.putExtra("duration", duration);
            // 通过Intent来传递歌曲的总长度
            sendBroadcast(intent);
        }
    }

    /**
     * Created on the thread that constructs the service, so its messages and the toasts posted
     * from play() run there; message 1 is the only one handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (mediaPlayer != null) {
                        currentTime = mediaPlayer.getCurrentPosition(); // 获取当前播放的位置
                        Intent intent = new Intent();
                        intent.setAction(MUSIC_CURRENT);
                        intent.putExtra("currentTime", currentTime);
                        sendBroadcast(intent); // 发送当前播放位置的广播

                        // Reposts itself every 500 ms only while playing; after a pause or the end
                        // of a track the chain stops until something sends message 1 again.
                        if (mediaPlayer.isPlaying()) {
                            handler.sendEmptyMessageDelayed(1, 500);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 快进or 后退
     * 
     * @param position
     */
    private void seekTo(int position) {
        LogX.d("PlayService", "seek to ");
        // Ignores non-positive positions and calls while not playing, so a drag to 0 ms or a seek
        // while paused has no effect here.
        if (mediaPlayer != null && mediaPlayer.isPlaying() && position > 0) {
            mediaPlayer.seekTo(position);
        }
    }

    private void pause() {
        // isStop is set before showNotification so the notification shows the play icon; the
        // broadcast lets the activity update its button.
        MediaUtil.isStop = true;
        showNotification();
        LogX.d("PlayService", "on  pause");
        if ((mediaPlayer != null && mediaPlayer.isPlaying())
                || mediaPlayer.isLooping()) {
            mediaPlayer.pause();
        }
        Intent sendIntent = new Intent(PAUSE_PLAY);
        sendIntent.putExtra("current", MediaUtil.mCurrentListPostion);
        sendBroadcast(sendIntent);
    }

    private void justPauseFromactivity() {
        showNotification();
        if ((mediaPlayer != null && mediaPlayer.isPlaying())
                || mediaPlayer.isLooping()) {
            mediaPlayer.pause();
        }
    }

    private void resume() {
        // Clears isStop before redrawing so the notification shows the pause icon, then starts the
        // player directly, without checking its state, and applies any pending percent seek.
        MediaUtil.isStop = false;
        showNotification();
        LogX.d("PlayService", "on resume");
        {
            mediaPlayer.start();
            if (seekbarProgress != -1) {
                // Uses mediaPlayer.getDuration() instead of the stored field: 25 percent of 240000
                // ms gives 60000 ms.
                mediaPlayer.seekTo(mediaPlayer.getDuration() * seekbarProgress
                        / 100);
                seekbarProgress = -1;
            }
            handler.sendEmptyMessage(1);
            Intent sendIntent = new Intent(PAUSE_PLAY);
            sendIntent.putExtra("current", MediaUtil.mCurrentListPostion);
            sendBroadcast(sendIntent);
        }
    }

    private void previous() {
        LogX.d("PlayService", "last music");
        showNotification();
        // Reads the index already set by onStartCommand from "listPosition"; this method itself
        // does not step backwards.
        path = ((Music) MediaUtil.getMp3Infos().get(MediaUtil.mCurrentListPostion)).getMusic_url(); // 取得歌曲的url
        play(0);
    }

    private void next() {
        LogX.d("PlayService", "next music ");
        showNotification();
        path = ((Music) MediaUtil.getMp3Infos().get(MediaUtil.mCurrentListPostion)).getMusic_url(); // 取得歌曲的url
        play(0);
        LogX.d(MediaUtil.mCurrentListPostion + "", path);
    }

    /**
     * notification中上一首按钮的点击
     */
    private void previousClick() {
        LogX.d(MediaUtil.mCurrentListPostion + "", path);
        // Wraps to the last track: with 5 tracks, index 0 becomes -1 and then 4.
        MediaUtil.mCurrentListPostion-=1;
        if (MediaUtil.mCurrentListPostion<0) {
            MediaUtil.mCurrentListPostion=MediaUtil.getMp3Infos().size()-1;
        }
        showNotification();
        path = ((Music) MediaUtil.getMp3Infos().get(MediaUtil.mCurrentListPostion)).getMusic_url(); // 取得歌曲的url
   	 // UPDATE_ACTION is sent with no "current" extra; listeners read the new index from MediaUtil.
   	 Intent sendIntent1 = new Intent(UPDATE_ACTION);
        sendBroadcast(sendIntent1);
        play(0);
    }

    /**
     * notification中下一首按钮的点击
     */
    private void nextClick() {
        LogX.d("PlayService", "next music ");
        MediaUtil.mCurrentListPostion+=1;
        // Wraps to the first track: with 5 tracks, index 4 becomes 5 and then 0.
        if (MediaUtil.mCurrentListPostion>MediaUtil.getMp3Infos().size()-1) {
            MediaUtil.mCurrentListPostion=0;
        }
        showNotification();
        path = ((Music) MediaUtil.getMp3Infos().get(MediaUtil.mCurrentListPostion)).getMusic_url(); // 取得歌曲的url
        Intent sendIntent1 = new Intent(UPDATE_ACTION);
        sendBroadcast(sendIntent1);
        play(0);
    }

    /**
     * Only stops the player and leaves isStop and the notification as they are; play() resets the
     * player before its next use.
     */
    private void stop() {
        LogX.d("PlayService", "on stop");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public void onDestroy() {
        LogX.d("PlayService", "XXXXXXXXXXX5");
        LogX.d("PlayService", "on destroy");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // After release the field is set to null, which the null checks in the handler, seekTo
            // and stop rely on.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Removes the ongoing notification and unregisters the receiver added in onCreate.
        notificationManager.cancel(NOTIFY_ID);
        unregisterReceiver(mReceiver);
    }

    // 广播接收器
    class PlayerBoradcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(PLAYER_BACKGROUND)) {
                pause();
                // Records in the "PhoneListner" preferences that playback was paused by the
                // background action, and keeps the current title in MediaUtil.mAlbumName.
                SharedPreferences userInfo = Thinksns.getInstance().getSharedPreferences("PhoneListner", 0);
                userInfo.edit().putBoolean("isPhone", true).commit();
                MediaUtil.mAlbumName=((Music) MediaUtil.getMp3Infos().get(MediaUtil.mCurrentListPostion)).getTitle();
            }
            if (intent.getAction().equals(PLAYER_CONTINUE)) {
                LogX.d("PlayService--onreceive", "xxxx PLAYER CONTINUE");
                resume();
            }
        	// Button id from the notification; the default of 0 matches no case.
        	if (intent.getAction().equals(ACTION_BUTTON)) {
        		//按钮消息  
        		int buttonId = intent.getIntExtra(INTENT_BUTTONID_TAG, 0);
        		switch (buttonId) {
        		case BUTTON_PALY_ID:
					LogX.d("播放/暂停", "BUTTON_PALY_ID "+MediaUtil.mCurrentListPostion);
					String play_status;
					// Toggles from the shared isStop flag; pause() and resume() set the flag again
					// themselves, and the extra showNotification refreshes the icon.
					if (MediaUtil.isStop) {
						play_status="开始播放";
						Thinksns.clickPause=false;
						MediaUtil.isStop=false;
						resume();
					}else
					{
						play_status="已暂停";
						Thinksns.clickPause=true;
						MediaUtil.isStop=true;
						pause();
					}
					showNotification();
					Toast.makeText(getApplicationContext(), play_status, Toast.LENGTH_SHORT).show();
					break;
				case BUTTON_NEXT_ID:
					// Drops any pending percent seek so the new track starts from the beginning.
					seekbarProgress=-1;
					Toast.makeText(getApplicationContext(), "下一首", Toast.LENGTH_SHORT).show();
					LogX.d("下一首", "BUTTON_NEXT_ID "+MediaUtil.mCurrentListPostion);
					Thinksns.clickPause=false;
					nextClick();
					break;
				case BUTTON_PREV_ID:
					seekbarProgress=-1;
					LogX.d("上一首", "BUTTON_PREV_ID "+MediaUtil.mCurrentListPostion);
					Toast.makeText(getApplicationContext(), "上一首", Toast.LENGTH_SHORT).show();
					previousClick();
					break;
				default:
					break;
				}
			}
        }

    }

    /** 删除通知栏 */
    public void deleteNotification() {
        // 消除通知
        notificationManager.cancel(NOTIFY_ID);
    }

    /**
     * Button ids, used both as the "ButtonId" extra and as the PendingIntent request codes in
     * showNotification.
     */
    public static final int BUTTON_PREV_ID = 10001;
    public static final int BUTTON_PALY_ID = 10002;
    public static final int BUTTON_NEXT_ID = 10003;

    /**
     * Action of the notification button broadcasts, which the service's own receiver handles.
     */
    public static final String ACTION_BUTTON = "com.ixlavik.gymboree.activity.MusicButtonClick";
    public static final String INTENT_BUTTONID_TAG = "ButtonId";

    public void showNotification() {
        // 显示通知栏
        CharSequence contentTitle = "示例音乐";
        String title="";
        // The title is left empty when the list is null or the index is past its end; a negative
        // index is not guarded here.
        if (MediaUtil.mMp3List != null
                && MediaUtil.mMp3List.size() > MediaUtil.mCurrentListPostion) {
            title = MediaUtil.mMp3List.get(MediaUtil.mCurrentListPostion).getTitle();
		}
        CharSequence contentText = title;
        Intent notificationIntent = new Intent(this, MusicPalyActivity.class);
        notificationIntent.putExtra("fromLast", true);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Tapping the notification body opens MusicPalyActivity with "fromLast" set.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 1,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder=new NotificationCompat.Builder(this);
        RemoteViews mRemoteViews = new RemoteViews(
                getPackageName(), R.layout.notify_layout);
        mRemoteViews.setImageViewResource(R.id.icon_music, R.drawable.icon);
        mRemoteViews.setTextViewText(R.id.tv_music_album, contentTitle);
        mRemoteViews.setTextViewText(R.id.tv_music_name, contentText);
        // On SDK 9 or lower the row of buttons is hidden and only the title and icon show.
        if (getAndroidSDKVersion()<=9) {
        	 mRemoteViews.setViewVisibility(R.id.ll_music_click, View.GONE);
		}else {
			 mRemoteViews.setViewVisibility(R.id.ll_music_click, View.VISIBLE);
		}
       // The button image shows the action a tap would take: pause while playing, play while
       // stopped.
       if (!MediaUtil.isStop) {
    	   mRemoteViews.setImageViewResource(R.id.img_music_pause, R.drawable.player_pause);
	}else
	{
		mRemoteViews.setImageViewResource(R.id.img_music_pause, R.drawable.player_play);
	}
      
        // One Intent is reused for all three buttons; each getBroadcast takes it with the button
        // id just set, and the distinct request codes keep the three PendingIntents apart under
        // FLAG_UPDATE_CURRENT.
        Intent buttonIntent = new Intent();
        buttonIntent.setAction(ACTION_BUTTON);
        
        //上一首按钮  
        buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_PREV_ID);
        PendingIntent intent_prev = PendingIntent.getBroadcast(this, BUTTON_PREV_ID, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.img_music_last, intent_prev);
   
        //播放/暂停  按钮  
        buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_PALY_ID);
        PendingIntent intent_paly = PendingIntent.getBroadcast(this, BUTTON_PALY_ID, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.img_music_pause, intent_paly);
        
        //下一首按钮   
        buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_NEXT_ID);
        PendingIntent intent_next = PendingIntent.getBroadcast(this, BUTTON_NEXT_ID, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.img_music_next, intent_next);
 
        mBuilder.setContent(mRemoteViews)
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis()).setTicker("正在播放")
                .setPriority(0).setOngoing(true).setSmallIcon(R.drawable.icon);
        Notification notify = mBuilder.build();
        // FLAG_ONGOING_EVENT replaces every other flag the builder set, so the notification cannot
        // be swiped away and only cancel(NOTIFY_ID) removes it.
        notify.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(NOTIFY_ID,
                notify);

    }
    /**
     * Parses the Build.VERSION.SDK string and falls back to 7 when parsing fails.
     */
    public static int getAndroidSDKVersion() {  
        int version = 7;  
        try {  
            version = Integer.valueOf(Build.VERSION.SDK);  
        } catch (NumberFormatException e) {  
            e.printStackTrace();  
        }  
        return version;  
    }  
}
