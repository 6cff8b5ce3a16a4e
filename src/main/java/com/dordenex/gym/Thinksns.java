/*
 * Holds process-wide state in static fields: the signed-in user and site, the last post list, and
 * every live activity, which the lifecycle callbacks track. onCreate records the instance, puts a
 * crash recorder in front of the existing default handler, and calls initApi to restore the user
 * and site. API objects are created on first get and kept. The SQL helpers come from their own
 * getInstance and are listed in openHelpers so closeDb can close them all. setMy also sets the
 * request tokens, so it must run before any signed request.
 */
package com.dordenex.gym;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.ixlavik.gymboree.utit.ImageCache;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.api.ApiMessage;
import com.melbeno.sociax.api.ApiMobileApps;
import com.melbeno.sociax.api.ApiStatuses;
import com.melbeno.sociax.api.ApiWeiba;
import com.melbeno.sociax.db.AtMeSqlHelper;
import com.melbeno.sociax.db.AttachSqlHelper;
import com.melbeno.sociax.db.ExceptionSqlHelper;
import com.melbeno.sociax.db.ChatMsgSqlhelper;
import com.melbeno.sociax.db.FavoritWeiboSqlHelper;
import com.melbeno.sociax.db.MobileAppSqlHelper;
import com.melbeno.sociax.db.MyCommentSqlHelper;
import com.melbeno.sociax.db.SqlHelper;
import com.melbeno.sociax.db.SquareWeiboSqlHelper;
import com.melbeno.sociax.db.UserSqlHelper;
import com.melbeno.sociax.db.WeibaSqlHelper;
import com.melbeno.sociax.db.WeiboSqlHelper;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.modle.ApproveSite;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.User;
import com.melbeno.sociax.net.HttpHelper;
import com.melbeno.sociax.net.Request;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The application: the signed-in user and site, the API parts and the local store.
 */
public class Thinksns extends Application {

	/** Preferences that hold the club server's address (key SITE_URL) and the chosen site. */
	public static final String SITE_PREFERENCES = "site";
	/**
	 * Key under which getSiteUrl looks for a saved address in the SITE_PREFERENCES file.
	 */
	public static final String SITE_URL = "site_url";

	/**
	 * Set in onCreate; getInstance returns null before the application has been created.
	 */
	private static Thinksns instance;
	private static User my;
	private static ApproveSite mySite;
	private static ListData<SociaxItem> lastWeiboList;
	private static int delIndex;
	/**
	 * Each activity is added when it is created and removed when it is destroyed.
	 */
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static final ImageCache IMAGE_CACHE = new ImageCache();
	public static boolean clickPause = false;

	private MediaPlayer myCurrentMedia;
	/**
	 * Filled by opened, one entry per helper, so closeDb closes each helper once.
	 */
	private final List<SqlHelper> openHelpers = new ArrayList<SqlHelper>();

	private Api.Oauth oauth;
	private Api.Users users;
	private Api.StatusesApi statuses;
	private Api.NotifytionApi notifytion;
	private Api.Friendships friendships;
	private Api.STContacts contacts;
	private Api.Favorites favorites;
	private Api.Tasks tasks;
	private Api.Questions questions;
	private Api.WeibaApi weiba;
	private Api.Messages messages;
	private Api.MobileApps mobileApps;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		HttpHelper.setContext(this);
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// The instanceof check stops a CrashRecorder from wrapping another one. The previous
		// handler is kept, so the usual crash handling still runs after recording.
		if (!(handler instanceof CrashRecorder)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashRecorder(handler));
		}
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {
				activities.add(a);
			}

			public void onActivityDestroyed(Activity a) {
				activities.remove(a);
			}

			public void onActivityStarted(Activity a) {
			}

			public void onActivityResumed(Activity a) {
			}

			public void onActivityPaused(Activity a) {
			}

			public void onActivityStopped(Activity a) {
			}

			public void onActivitySaveInstanceState(Activity a, Bundle b) {
			}
		});
		// Runs after the crash recorder is installed, so an uncaught failure while restoring the
		// user is recorded.
		initApi();
	}

	/**
	 * Keeps each crash in the local store; the home screen sends the stored crashes to the server.
	 */
	private static class CrashRecorder implements Thread.UncaughtExceptionHandler {
		private final Thread.UncaughtExceptionHandler next;

		CrashRecorder(Thread.UncaughtExceptionHandler next) {
			this.next = next;
		}

		public void uncaughtException(Thread thread, Throwable ex) {
			StringWriter trace = new StringWriter();
			ex.printStackTrace(new PrintWriter(trace));
			// Stores uid 0 when no user is signed in, along with the full stack trace and the
			// local time as yyyy-MM-dd HH:mm:ss, before the next handler is called.
			ExceptionSqlHelper.getInstance(instance).addExceptionRecord(my == null ? 0 : my.getUid(),
					trace.toString(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			if (next != null) {
				next.uncaughtException(thread, ex);
			}
		}
	}

	public static Thinksns getInstance() {
		return instance;
	}

	/**
	 * Reads the signed-in user and site back from the local store.
	 */
	public void initApi() {
		HttpHelper.setContext(this);
		// Only fills in what is missing, so calling it again keeps a user already in memory. The
		// site is loaded only once a user exists.
		if (my == null) {
			User stored = getUserSql().getLoginedUser();
			if (stored != null) {
				// Going through setMy sets the request tokens and writes the user back to the
				// table.
				setMy(stored);
			}
		}
		if (mySite == null && my != null) {
			mySite = ApproveSite.load(this);
		}
	}

	/**
	 * Asks the server for its request key; the result tells whether a login can go on.
	 */
	public Api.Status initOauth() throws ApiException {
		return getOauth().requestEncrypKey();
	}

	public boolean HasLoginUser() {
		// A user without a site, for example when loading the saved site gave none, counts as not
		// logged in.
		return my != null && mySite != null;
	}

	public static User getMy() {
		return my;
	}

	/**
	 * Makes the user the signed-in one: its tokens sign every request and it is kept in the local
	 * store, so a restart stays logged in.
	 */
	public static void setMy(User user) {
		my = user;
		// Passing null clears both tokens, and the stored user row is left untouched.
		Request.setToken(user == null ? null : user.getToken());
		Request.setSecretToken(user == null ? null : user.getSecretToken());
		// Storing needs instance, so before onCreate the user is kept only in memory.
		if (user != null && instance != null) {
			instance.getUserSql().updateUser(user);
		}
	}

	public static ApproveSite getMySite() {
		return mySite;
	}

	public static void setMySite(ApproveSite site) {
		mySite = site;
		// A null site clears the field but leaves the saved site in place.
		if (site != null && instance != null) {
			site.save(instance);
		}
	}

	public boolean isNetWorkOn() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// False when there is no connectivity service or no active network.
		return info != null && info.isConnected();
	}

	public static void exitApp() {
		// Loops over a copy, so removals made by onActivityDestroyed cannot disturb the loop.
		for (Activity a : new ArrayList<Activity>(activities)) {
			a.finish();
		}
	}

	public void clearCache() {
		// Empties the cache directory but keeps the directory itself, then clears the cached rows
		// of the post and attachment tables.
		deleteFiles(getCacheDir());
		getWeiboSql().clearCacheDB();
		getAttachSqlHelper().clearCacheDB(1);
	}

	private static void deleteFiles(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Depth first: a folder's contents go before the folder, because File.delete removes
			// only empty directories. For a plain file, listFiles gives null, so the recursion
			// stops at once.
			deleteFiles(f);
			f.delete();
		}
	}

	/**
	 * Closes the database connections; each helper opens its database again on its next use.
	 */
	public void closeDb() {
		// The list is never cleared, so every helper handed out since start is closed again on
		// each call.
		for (SqlHelper helper : openHelpers) {
			helper.close();
		}
	}

	private <T extends SqlHelper> T opened(T helper) {
		// Adds the helper only if an equal one is not already listed.
		if (!openHelpers.contains(helper)) {
			openHelpers.add(helper);
		}
		return helper;
	}

	public static ListData<SociaxItem> getLastWeiboList() {
		return lastWeiboList;
	}

	public static void setLastWeiboList(ListData<SociaxItem> list) {
		lastWeiboList = list;
	}

	public static int getDelIndex() {
		return delIndex;
	}

	public MediaPlayer getMyCurrentMedia() {
		return myCurrentMedia;
	}

	public void setMyCurrentMedia(MediaPlayer mediaPlayer) {
		this.myCurrentMedia = mediaPlayer;
	}

	/**
	 * Extras are copied only when data is not null; the variants below differ only in flags and
	 * request code.
	 */
	public void startActivity(Activity from, Class<?> to, Bundle data) {
		Intent intent = new Intent(from, to);
		if (data != null) {
			intent.putExtras(data);
		}
		from.startActivity(intent);
	}

	public void startActivity(Activity from, Class<?> to, Bundle data, int flags) {
		Intent intent = new Intent(from, to);
		if (data != null) {
			intent.putExtras(data);
		}
		intent.addFlags(flags);
		from.startActivity(intent);
	}

	public void startActivityForResult(Activity from, Class<?> to, Bundle data) {
		// Uses request code 0.
		startActivityForResult(from, to, data, 0);
	}

	public void startActivityForResult(Activity from, Class<?> to, Bundle data, int requestCode) {
		Intent intent = new Intent(from, to);
		if (data != null) {
			intent.putExtras(data);
		}
		from.startActivityForResult(intent, requestCode);
	}

	public Api.Oauth getOauth() {
		// Created on the first call and reused afterwards; every API getter below follows this
		// pattern.
		if (oauth == null) {
			oauth = new Api.Oauth();
		}
		return oauth;
	}

	public Api.Users getUsers() {
		if (users == null) {
			users = new Api.Users();
		}
		return users;
	}

	public ApiStatuses getStatuses() {
		if (statuses == null) {
			statuses = new Api.StatusesApi();
		}
		return statuses;
	}

	public Api.NotifytionApi getApiNotifytion() {
		if (notifytion == null) {
			notifytion = new Api.NotifytionApi();
		}
		return notifytion;
	}

	public Api.Friendships getFriendships() {
		if (friendships == null) {
			friendships = new Api.Friendships();
		}
		return friendships;
	}

	public Api.STContacts getContact() {
		if (contacts == null) {
			contacts = new Api.STContacts();
		}
		return contacts;
	}

	public Api.Favorites getFavorites() {
		if (favorites == null) {
			favorites = new Api.Favorites();
		}
		return favorites;
	}

	public Api.Tasks getTasksApi() {
		if (tasks == null) {
			tasks = new Api.Tasks();
		}
		return tasks;
	}

	public Api.Questions getQuestionApi() {
		if (questions == null) {
			questions = new Api.Questions();
		}
		return questions;
	}

	public ApiWeiba getWeibaApi() {
		if (weiba == null) {
			weiba = new Api.WeibaApi();
		}
		return weiba;
	}

	public ApiMessage getMessages() {
		if (messages == null) {
			messages = new Api.Messages();
		}
		return messages;
	}

	public ApiMobileApps getMobileApps() {
		if (mobileApps == null) {
			mobileApps = new Api.MobileApps();
		}
		return mobileApps;
	}

	public UserSqlHelper getUserSql() {
		// Each SQL getter passes its helper through opened so closeDb can reach it.
		return opened(UserSqlHelper.getInstance(this));
	}

	public WeiboSqlHelper getWeiboSql() {
		return opened(WeiboSqlHelper.getInstance(this));
	}

	public AtMeSqlHelper getAtMeSql() {
		return opened(AtMeSqlHelper.getInstance(this));
	}

	public MyCommentSqlHelper getMyCommentSql() {
		return opened(MyCommentSqlHelper.getInstance(this));
	}

	public FavoritWeiboSqlHelper getFavoritWeiboSql() {
		return opened(FavoritWeiboSqlHelper.getInstance(this));
	}

	public SquareWeiboSqlHelper getSquareWeiboSql() {
		return opened(SquareWeiboSqlHelper.getInstance(this));
	}

	public WeibaSqlHelper getWeibaSql() {
		return opened(WeibaSqlHelper.getInstance(this));
	}

	public AttachSqlHelper getAttachSqlHelper() {
		return opened(AttachSqlHelper.getInstance(this));
	}

	public ChatMsgSqlhelper getChatMsgSql() {
		return opened(ChatMsgSqlhelper.getInstance(this));
	}

	public MobileAppSqlHelper getMobileAppSql() {
		return opened(MobileAppSqlHelper.getInstance(this));
	}

	/**
	 * The club server's address: the saved setting, else the first entry of R.array.site_url.
	 */
	public String getSiteUrl() {
		SharedPreferences prefs = getSharedPreferences(SITE_PREFERENCES, MODE_PRIVATE);
		String url = prefs.getString(SITE_URL, null);
		// Only a missing key falls back to index 0 of site_url; any saved value is used as it is.
		return url != null ? url : getResources().getStringArray(com.ixlavik.gymboree.R.array.site_url)[0];
	}
}
