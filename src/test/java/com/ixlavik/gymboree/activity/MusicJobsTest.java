/*
 * Robolectric tests of the music screens, from the home's music card and album grid to the track
 * lists, favourites, sharing, two players and the player notification. PlayService is run by
 * host(), which until() calls on every poll, so the service starts and stops the app asks for
 * happen while a test waits. Each server track is registered with ShadowMediaPlayer with its
 * length, so playback moves only as the main looper's clock is advanced, by later() or tap(). The
 * track playing is read from the MediaPlayer Thinksns holds.
 */
package com.ixlavik.gymboree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.click;
import static testsupport.TestApp.next;
import static testsupport.TestApp.text;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dordenex.gym.Thinksns;
import com.dordenex.gym.ThirdHomeActivity;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.adapter.AlbumViewAdapter;
import com.ixlavik.gymboree.model.Album;
import com.ixlavik.gymboree.model.AlbumViewItem;
import com.ixlavik.gymboree.music.lrc.LyricDownloadManager;
import com.ixlavik.gymboree.service.PlayService;
import com.ixlavik.gymboree.utit.FileUtil;
import com.ixlavik.gymboree.utit.MediaUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import standin.Music.Track;
import standin.StandInServer;
import testsupport.TestApp;

/** The music jobs, from the home tab to the player and its notification, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MusicJobsTest {
	private StandInServer server;
	/**
	 * Null while PlayService is not running; host() builds it on the first start and drops it on
	 * stop.
	 */
	private ServiceController<PlayService> service;
	/**
	 * Counts onStartCommand calls; it supplies the start ids and lets a test check that no new
	 * start happened.
	 */
	private int starts;

	@Before
	public void signIn() throws Exception {
		server = TestApp.start();
		TestApp.signIn("mama");
		// Empties mama's favourites so each collect check starts from none.
		server.music.favourites(TestApp.member("mama").uid).clear();
		for (Track t : server.music.tracks) {
			// Each MediaInfo gives the track's length in ms and no preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(t.url), new ShadowMediaPlayer.MediaInfo(t.ms, 0));
		}
		// A static flag of MediaUtil, reset since it outlives a single test.
		MediaUtil.isStop = false;
	}

	/**
	 * Robolectric only records started and stopped services: this runs PlayService for them as the
	 * system would. Its player fails a call in a wrong state, as a device's does.
	 */
	private void host() {
		Intent started;
		// Drains every start request, ignoring any that are not for PlayService.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (isPlayService(started)) {
				if (service == null) {
					service = Robolectric.buildService(PlayService.class).create();
					// Set once, on the player present right after the service is created.
					shadowOf(player()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
				}
				// ++starts gives start ids 1, 2, 3 and so on, one per delivered intent.
				service.get().onStartCommand(started, 0, ++starts);
			}
		}
		Intent stopped;
		while ((stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
			if (isPlayService(stopped) && service != null) {
				// Destroys the service on a stop request; with service null, the next start builds
				// a new one.
				service.destroy();
				service = null;
			}
		}
	}

	private static boolean isPlayService(Intent intent) {
		return PlayService.class.getName().equals(intent.getComponent().getClassName());
	}

	private void until(Callable<Boolean> condition) throws Exception {
		TestApp.waitFor(() -> {
			host();
			return condition.call();
		});
	}

	private static MediaPlayer player() {
		return Thinksns.getInstance().getMyCurrentMedia();
	}

	/** Whether the track of this title is the one playing. */
	private boolean playing(String title) {
		// True only if a player exists, is playing and its data source is the url of the track
		// with this title.
		return player() != null && player().isPlaying()
				&& shadowOf(player()).getDataSource().equals(DataSource.toDataSource(track(title).url));
	}

	private Track track(String title) {
		for (Track t : server.music.tracks) {
			if (t.title.equals(title)) {
				return t;
			}
		}
		// An unknown title fails the test, naming the title.
		throw new AssertionError(title);
	}

	private static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A tap a while after the one before (quicker ones count as a double tap). */
	private static void tap(Activity a, int id) {
		// Advances the looper 600 ms first, so taps in a row are not taken as one double tap.
		later(600);
		click(a, id);
	}

	private static void toast(String text) throws Exception {
		TestApp.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static int row(ListView list, String text) throws Exception {
		// A one-slot array lets the lambda write the index; it keeps the last matching row and
		// stays -1 until a match appears.
		int[] at = { -1 };
		TestApp.waitFor(() -> {
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_music);
				if (title != null && title.getText().toString().equals(text)) {
					at[0] = i;
				}
			}
			return at[0] >= 0;
		});
		return at[0];
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds each row afresh with getView to read its tv_music title.
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_music)).getText().toString());
		}
		return titles;
	}

	private static void tapInRow(ListView list, String title, int id) throws Exception {
		list.getAdapter().getView(row(list, title), null, list).findViewById(id).performClick();
		// Runs work the click posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MusicHomeActivity musicHome() throws Exception {
		ThirdHomeActivity home = Robolectric.buildActivity(ThirdHomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ThirdHomeActivity.class).putExtra("type", "home")).setup().get();
		click(home, R.id.rl_music);
		return next(home, MusicHomeActivity.class);
	}

	/** The tracks of the album at this place of the music home's grid. */
	private static MusicDetailActivity album(int position) throws Exception {
		MusicHomeActivity music = musicHome();
		GridView grid = (GridView) music.findViewById(R.id.mgridview);
		// The grid is expected to hold exactly two albums.
		TestApp.waitFor(() -> grid.getAdapter().getCount() == 2);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		return next(music, MusicDetailActivity.class);
	}

	/** Opens the player from the row of this track in the first album. */
	private MusicPalyActivity play(String title) throws Exception {
		MusicDetailActivity detail = album(0);
		ListView list = (ListView) detail.findViewById(R.id.lv_music);
		int at = row(list, title);
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		MusicPalyActivity player = next(detail, MusicPalyActivity.class);
		// Waits until the track plays and the duration reads "00:" and its whole seconds, e.g.
		// 8000 ms shows "00:08".
		until(() -> playing(title) && text(player, R.id.track_duration).equals(String.format("00:%02d", track(title).ms / 1000)));
		return player;
	}

	@Test
	public void albumsOfTheHomeTabShowTheirTracks() throws Exception {
		MusicDetailActivity detail = album(0);
		ListView list = (ListView) detail.findViewById(R.id.lv_music);
		// Waiting for the last track first makes sure the whole list is loaded before it is read.
		row(list, "拔萝卜");
		assertEquals(Arrays.asList("小星星", "两只老虎", "拔萝卜"), titles(list));
		assertEquals("宝宝儿歌", text(detail, R.id.title_middle));
	}

	@Test
	public void aLevelPickedInTheTitleShowsItsTracks() throws Exception {
		MusicHomeActivity music = musicHome();
		TestApp.waitFor(() -> {
			// Clicks repeatedly until the level popup has appeared.
			click(music, R.id.tv_title_right);
			return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
		});
		LinearLayout levels = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.linearlayout);
		// The second child of the popup is the level 二级, which opens its own track list.
		assertEquals("二级", ((TextView) levels.getChildAt(1)).getText().toString());
		levels.getChildAt(1).performClick();
		MusicDetailActivity detail = next(music, MusicDetailActivity.class);
		ListView list = (ListView) detail.findViewById(R.id.lv_music);
		row(list, "摇篮曲");
		assertEquals(Arrays.asList("两只老虎", "摇篮曲"), titles(list));
		assertEquals("二级", text(detail, R.id.title_middle));
	}

	@Test
	public void aCollectedTrackIsInMyFavouritesUntilUncollected() throws Exception {
		MusicDetailActivity detail = album(0);
		ListView list = (ListView) detail.findViewById(R.id.lv_music);
		View heart = list.getAdapter().getView(row(list, "两只老虎"), null, list).findViewById(R.id.img_collect);
		heart.performClick();
		// A second tap while the first request is still sent toasts the busy message; only one
		// favourite, id "2", ends up on the server.
		heart.performClick();
		assertEquals("正在发送请求，请稍后再操作", ShadowToast.getTextOfLatestToast());
		toast("收藏成功");
		assertEquals(Arrays.asList("2"), new ArrayList<String>(server.music.favourites(TestApp.member("mama").uid)));
		MusicHomeActivity music = musicHome();
		click(music, R.id.layout_shouchang);
		MusicDetailActivity mine = next(music, MusicDetailActivity.class);
		assertEquals("我的收藏", text(mine, R.id.title_middle));
		ListView favourites = (ListView) mine.findViewById(R.id.lv_music);
		// Tapping the heart again in 我的收藏 removes the track from the server's favourites.
		tapInRow(favourites, "两只老虎", R.id.img_collect);
		toast("取消收藏成功");
		assertTrue(server.music.favourites(TestApp.member("mama").uid).isEmpty());
	}

	@Test
	public void aTrackIsSharedWithItsAlbumAndLink() throws Exception {
		ShadowLog.clear();
		ListView list = (ListView) album(0).findViewById(R.id.lv_music);
		tapInRow(list, "小星星", R.id.img_share);
		// The share is written to the log under tag "Platform"; it carries the album in 《》, the
		// title and a music link with music_id=1.
		TestApp.waitFor(() -> !ShadowLog.getLogsForTag("Platform").isEmpty());
		String shared = ShadowLog.getLogsForTag("Platform").get(0).msg;
		assertTrue(shared, shared.contains("text=《宝宝儿歌》小星星 试听：http://" + server.address()
				+ "/index.php?app=public&mod=Index&act=wap_music&music_id=1"));
	}

	@Test
	public void aTrackPlaysPausesAndResumesWithItsTimes() throws Exception {
		MusicPalyActivity player = play("小星星");
		assertEquals("小星星", text(player, R.id.title_middle));
		// Two seconds of looper time put the progress at 00:02; paused, two more seconds leave it
		// there, and playing again goes on from 2000 ms or later.
		later(2000);
		until(() -> text(player, R.id.track_progress).equals("00:02"));
		tap(player, R.id.imgbtn_start);
		until(() -> !player().isPlaying());
		later(2000);
		assertEquals("00:02", text(player, R.id.track_progress));
		tap(player, R.id.imgbtn_start);
		until(() -> playing("小星星"));
		assertTrue(player().getCurrentPosition() >= 2000);
	}

	@Test
	public void aPlayerOpenedPastTheEndOfTheListCloses() throws Exception {
		// A list position equal to the list's size points past the last track, so the player must
		// finish.
		MediaUtil.mCurrentListPostion = MediaUtil.getMp3Infos().size();
		MusicPalyActivity player = Robolectric.buildActivity(MusicPalyActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isFinishing());
	}

	@Test
	public void nextAndPreviousChangeTheTrack() throws Exception {
		MusicPalyActivity player = play("小星星");
		tap(player, R.id.imgbtn_next);
		until(() -> playing("两只老虎"));
		assertEquals("两只老虎", text(player, R.id.title_middle));
		tap(player, R.id.imgbtn_pre);
		until(() -> playing("小星星"));
		// Going back from the first track wraps to the last, 拔萝卜.
		tap(player, R.id.imgbtn_pre);
		until(() -> playing("拔萝卜"));
		assertEquals("拔萝卜", text(player, R.id.title_middle));
	}

	@Test
	public void theSeekBarMovesPlayback() throws Exception {
		MusicPalyActivity player = play("小星星");
		SeekBar bar = (SeekBar) player.findViewById(R.id.player_seekbar);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		// A drag to progress 50 must seek playback to between 4000 and 4600 ms into 小星星.
		bar.setProgress(50);
		drag.onStopTrackingTouch(bar);
		until(() -> player().getCurrentPosition() >= 4000);
		assertTrue(player().getCurrentPosition() < 4600);
	}

	@Test
	public void theLyricFollowsPlaybackAndIsCached() throws Exception {
		MusicPalyActivity player = play("小星星");
		ListView lyric = (ListView) player.findViewById(R.id.lv_music);
		// The lyric has three lines; after 3.5 s the second is drawn in jbbcolor and the first is
		// not.
		until(() -> lyric.getAdapter().getCount() == 3);
		later(3500);
		until(() -> line(lyric, 1).getCurrentTextColor() == player.getResources().getColor(R.color.jbbcolor));
		assertEquals("满天都是小星星", line(lyric, 1).getText().toString());
		assertTrue(line(lyric, 0).getCurrentTextColor() != line(lyric, 1).getCurrentTextColor());
		// Writes a local lyric for track id 2 into the cache before moving to that track, which
		// then shows only the cached line.
		File cached = new File(LyricDownloadManager.getCachePath(player), "lrc/2.lrc");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write("[00:00.00]本地的歌词".getBytes("UTF-8"));
		}
		tap(player, R.id.imgbtn_next);
		until(() -> lyric.getAdapter().getCount() == 1 && line(lyric, 0).getText().toString().equals("本地的歌词"));
	}

	private static TextView line(ListView lyric, int i) {
		return (TextView) lyric.getAdapter().getView(i, null, lyric);
	}

	@Test
	public void theHomeCardPlaysItsRecommendedTrack() throws Exception {
		ThirdHomeActivity home = Robolectric.buildActivity(ThirdHomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ThirdHomeActivity.class).putExtra("type", "home")).setup().get();
		ListView feed = (ListView) home.findViewById(R.id.swipe_target);
		int[] at = { -1 };
		TestApp.waitFor(() -> {
			for (int i = 0; feed.getAdapter() != null && i < feed.getAdapter().getCount(); i++) {
				// Rows of negative view type, which ListView uses for headers and footers, are
				// skipped; the card is the row whose views show 今日推荐：小星星.
				if (feed.getAdapter().getItemViewType(i) >= 0 && shows(feed.getAdapter().getView(i, null, feed), "今日推荐：小星星")) {
					at[0] = i;
				}
			}
			return at[0] >= 0;
		});
		feed.performItemClick(feed.getAdapter().getView(at[0], null, feed), at[0], at[0]);
		MusicPalyActivity player = next(home, MusicPalyActivity.class);
		until(() -> playing("小星星"));
		assertEquals("小星星", text(player, R.id.title_middle));
	}

	/**
	 * Depth-first through the view tree for a TextView whose text contains the given text.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theAlbumPlaysOnAndStopsReadyAfterTheLast() throws Exception {
		MusicPalyActivity player = play("两只老虎");
		// 6200 ms after 两只老虎 starts, play moves on to 拔萝卜; the same again after the last track
		// leaves playback stopped on the first track with the play icon shown.
		later(6200);
		until(() -> playing("拔萝卜"));
		assertEquals("拔萝卜", text(player, R.id.title_middle));
		later(6200);
		until(() -> !player().isPlaying() && text(player, R.id.title_middle).equals("小星星"));
		assertEquals(R.drawable.player_play, shadowOf(((android.widget.ImageButton) player.findViewById(R.id.imgbtn_start))
				.getDrawable()).getCreatedFromResId());
		tap(player, R.id.imgbtn_start);
		// A tap on start then plays that first track.
		until(() -> playing("小星星"));
	}

	@Test
	public void theNotificationControlsPlaybackAndReopensThePlayer() throws Exception {
		MusicPalyActivity player = play("小星星");
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification's RemoteViews are applied to a real view so its title can be read.
		assertEquals("小星星", notified(nm, R.id.tv_music_name));
		button(PlayService.BUTTON_NEXT_ID);
		toast("下一首");
		until(() -> playing("两只老虎"));
		button(PlayService.BUTTON_PALY_ID);
		toast("已暂停");
		until(() -> !player().isPlaying());
		button(PlayService.BUTTON_PREV_ID);
		toast("上一首");
		// Previous from 两只老虎 while paused loads 小星星, seen by its duration of 00:08.
		until(() -> text(player, R.id.track_duration).equals("00:08"));
		button(PlayService.BUTTON_PALY_ID);
		toast("开始播放");
		until(() -> playing("小星星"));
		assertEquals("小星星", notified(nm, R.id.tv_music_name));
		// The notification's content intent must reopen a player showing the current track.
		Intent reopen = shadowOf(shadowOf(nm).getNotification(PlayService.NOTIFY_ID).contentIntent).getSavedIntent();
		MusicPalyActivity again = Robolectric.buildActivity(MusicPalyActivity.class, reopen).setup().get();
		assertEquals("小星星", text(again, R.id.title_middle));
	}

	private static String notified(NotificationManager nm, int id) {
		Notification n = shadowOf(nm).getNotification(PlayService.NOTIFY_ID);
		View shown = n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
		return ((TextView) shown.findViewById(id)).getText().toString();
	}

	/**
	 * Taps the notification's button: sends the broadcast its view was given (Robolectric keeps the
	 * one Intent the three buttons' PendingIntents were made from, so its extra is set here).
	 */
	private void button(int id) throws Exception {
		later(600);
		Context app = RuntimeEnvironment.getApplication();
		// FLAG_NO_CREATE returns null unless a PendingIntent for this button id was already made,
		// so this checks the button exists before the broadcast is sent.
		assertTrue(PendingIntent.getBroadcast(app, id, new Intent(PlayService.ACTION_BUTTON), PendingIntent.FLAG_NO_CREATE) != null);
		app.sendBroadcast(new Intent(PlayService.ACTION_BUTTON).putExtra(PlayService.INTENT_BUTTONID_TAG, id));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void leavingTheAppStopsTheMusic() throws Exception {
		play("小星星");
		ThirdHomeActivity home = Robolectric.buildActivity(ThirdHomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ThirdHomeActivity.class).putExtra("type", "home")).setup().get();
		MediaPlayer playing = player();
		// Back and 确定 on the home must stop PlayService, release the player to END and cancel the
		// notification.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestApp.clickDialog("确定");
		until(() -> service == null);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(nm).getNotification(PlayService.NOTIFY_ID));
	}

	/** The older player, opened from an album tile of the album rows. */
	private PlayerActivity oldPlayer() throws Exception {
		MusicHomeActivity music = musicHome();
		GridView grid = (GridView) music.findViewById(R.id.mgridview);
		TestApp.waitFor(() -> grid.getAdapter().getCount() == 2);
		// Wraps the grid's two albums into one album row; item 0 of the adapter is an empty
		// AlbumViewItem.
		List<Album> row = Arrays.asList((Album) grid.getAdapter().getItem(0), (Album) grid.getAdapter().getItem(1));
		AlbumViewAdapter adapter = new AlbumViewAdapter(music);
		adapter.setList(Arrays.asList(new AlbumViewItem(), new AlbumViewItem(row)));
		// Tapping the first album tile of that row opens PlayerActivity, which plays the album's
		// first track.
		adapter.getView(1, null, new FrameLayout(music)).findViewById(R.id.img_album1).performClick();
		PlayerActivity player = next(music, PlayerActivity.class);
		until(() -> playing("小星星"));
		return player;
	}

	@Test
	public void theOlderPlayerListsAnAlbumPlaysOnAndCollects() throws Exception {
		PlayerActivity player = oldPlayer();
		assertEquals("宝宝儿歌", text(player, R.id.title_middle));
		ListView list = (ListView) player.findViewById(R.id.lv_music);
		assertEquals(Arrays.asList("小星星", "两只老虎", "拔萝卜"), titles(list));
		tap(player, R.id.imgbtn_next);
		until(() -> playing("两只老虎"));
		tapInRow(list, "拔萝卜", R.id.img_collect);
		toast("收藏成功");
		assertTrue(server.music.favourites(TestApp.member("mama").uid).contains("3"));
	}

	@Test
	public void aCollectThatFailsLetsTheNextTapThrough() throws Exception {
		PlayerActivity player = oldPlayer();
		ListView list = (ListView) player.findViewById(R.id.lv_music);
		SharedPreferences site = RuntimeEnvironment.getApplication().getSharedPreferences(Thinksns.SITE_PREFERENCES, 0);
		// An address nothing answers makes the collect request fail; finally points the app back
		// at the server.
		site.edit().putString(Thinksns.SITE_URL, "127.0.0.1:1").commit();
		try {
			tapInRow(list, "拔萝卜", R.id.img_collect);
			// the failed request has ended once a task queued after it on the same executor runs
			CountDownLatch ended = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(ended::countDown);
			ended.await();
			// Delivers the failed result to the main thread, after which the next tap on the heart
			// goes through.
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			site.edit().putString(Thinksns.SITE_URL, server.address()).commit();
		}
		tapInRow(list, "拔萝卜", R.id.img_collect);
		toast("收藏成功");
	}

	@Test
	public void theOlderPlayerPausesATrackTappedInItsList() throws Exception {
		PlayerActivity player = oldPlayer();
		ListView list = (ListView) player.findViewById(R.id.lv_music);
		int at = row(list, "两只老虎");
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		until(() -> playing("两只老虎"));
		tap(player, R.id.imgbtn_start);
		until(() -> !player().isPlaying());
	}

	@Test
	public void theOlderPlayerComesBackToItsPlace() throws Exception {
		PlayerActivity player = oldPlayer();
		later(2000);
		until(() -> player().getCurrentPosition() >= 2000);
		tap(player, R.id.imgbtn_start);
		until(() -> !player().isPlaying());
		// reopened from the last track while paused, it stays paused where it was
		int before = starts;
		// Reopened with fromLast while paused: after polling, half a second of real time and
		// polling again, no new service start may have happened.
		Robolectric.buildActivity(PlayerActivity.class, new Intent(player.getIntent()).putExtra("fromLast", true)).setup();
		until(() -> true);
		Thread.sleep(500);
		until(() -> true);
		assertEquals(before, starts);
		// paused by a phone call, a page opened after it takes up the list where it was
		player.sendPauseMsg();
		PlayerActivity after = Robolectric.buildActivity(PlayerActivity.class, player.getIntent()).setup().get();
		until(() -> playing("小星星"));
		// The new page plays 小星星 again from at least 2000 ms and lists the same album.
		assertTrue(player().getCurrentPosition() >= 2000);
		assertEquals(Arrays.asList("小星星", "两只老虎", "拔萝卜"), titles((ListView) after.findViewById(R.id.lv_music)));
	}

	@Test
	public void theOlderPlayerDownloadsATrackAndOffersAStoryAlbum() throws Exception {
		PlayerActivity player = oldPlayer();
		tap(player, R.id.imgbtn_download);
		toast("小星星下载完成!");
		File saved = new File(FileUtil.SDPATH + FileUtil.DOWNLOAD_FOLDER + "小星星.mp3");
		TestApp.waitFor(saved::isFile);
		// The downloaded file must hold the same bytes the server has for that track's path.
		assertTrue(Arrays.equals(server.file(android.net.Uri.parse(track("小星星").url).getPath()), Files.readAllBytes(saved.toPath())));
		// Adding an album with no name toasts 请输入名称 and keeps the player open.
		tap(player, R.id.imgbtn_add_album);
		TestApp.clickDialog("确定");
		toast("请输入名称");
		assertFalse(player.isFinishing());
	}
}
