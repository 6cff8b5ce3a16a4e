/*
 * Shows a user's profile page: a header with counts and avatar, a follow button, and a
 * swipe-refresh list of that user's posts. onCreate builds the views and sends a LOAD_USER_INFO
 * message to ActivityHandler. That handler runs on a Worker thread's Looper and makes the API
 * calls. Each outcome is packed into a Message and posted to ResultHandler, which updates the
 * views on the main thread. The loaded user is stored in the user field, which the click
 * listeners, the options menu and the follow, blacklist and contact requests read. Changing the
 * avatar chains a camera or gallery pick, a crop request (code 3), and an UPLOAD_FACE message.
 */
package com.ixlavik.gymboree.tertiary.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.adapter.MyUserWeiboAdapter;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.UserWeiboListAdapter;
import com.melbeno.sociax.android.user.ThinksnsFollow;
import com.melbeno.sociax.android.user.ThinksnsUserInfo;
import com.melbeno.sociax.android.weibo.UserFayanActivity;
import com.melbeno.sociax.android.weibo.WeiboCreateActivity;
import com.melbeno.sociax.android.weibo.WeiboSendActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LoadingView;
import com.melbeno.sociax.component.NumUserWeiboList;
import com.melbeno.sociax.component.NumberButton;
import com.melbeno.sociax.concurrent.BitmapDownloaderTask;
import com.melbeno.sociax.concurrent.Worker;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.gimgutil.AsyncImageLoader;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.User;
import com.melbeno.sociax.unit.Anim;
import com.melbeno.sociax.unit.Compress;
import com.melbeno.sociax.unit.ImageUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 个人主页
 * 
 */
public class UserHomeActivity extends
        AbscractActivity implements OnRefreshListener,OnLoadMoreListener{

	/** 微博列表的Adapter **/
	private UserWeiboListAdapter userWeiboListAdapter;
    /** 当前用户 **/
	private User user;

	private NumberButton follower; // 粉丝
	private NumberButton following; // 关注
	private NumberButton weibo; // 微博
	private ImageView header; // 头像
	private TextView tvName; // 名称

	private Button followButton; // 按钮
	private Button sendMessage;// 发送私信
	/**
	 * Bound to the Worker thread's Looper, so every message sent here makes its network call off
	 * the main thread.
	 */
	private ActivityHandler handler;
	/**
	 * Created in onCreate with no Looper argument, so it is bound to the main thread's Looper and
	 * may touch views.
	 */
	private ResultHandler resultHandler;
	private ProgressDialog prDialog = null; // 头像上传进度对话框
	private LoadingView loadingView;
	/**
	 * Set to true in onActivityResult whenever a result step produced a bitmap.
	 */
	private boolean hasImage;
	/**
	 * These request codes go into msg.what when a request is sent to ActivityHandler and come back
	 * in arg1 of the result message. Because they are final ints set from literals, they can serve
	 * as switch case labels.
	 */
	@SuppressWarnings("unused")
	private final int ADD_FOLLOWED = 0; // 添加关注
	@SuppressWarnings("unused")
	private final int DEL_FOLLOWED = 1; // 取消关注
	@SuppressWarnings("unused")
	private final int LOAD_USER_INFO = 2; // 加载用户数据
	@SuppressWarnings("unused")
	private final int ADD_BLACKLIST = 3; // 加入黑名单
	@SuppressWarnings("unused")
	private final int DEL_BLACKLIST = 4; // 取消黑名单
	@SuppressWarnings("unused")
	private final int ADD_CONTACT = 5; // 加入常用联系人
	@SuppressWarnings("unused")
	private final int DEL_CONTACT = 6; // 取消常用联系人
	@SuppressWarnings("unused")
	private final int UPLOAD_FACE = 11; // 上传头像
	/**
	 * Shared by the avatar dialog, the camera and gallery steps and the UPLOAD_FACE worker, which
	 * reads getImagePath() to find the file to upload.
	 */
	private headImageChangeListener changeListener;
	/**
	 * While true, threadLoadingData only shows a toast and sends nothing. The worker sets it back
	 * to false on any caught API error.
	 */
	private boolean refreshing = false;
	
	private TextView tv_count_speak;
	private TextView tv_count_friend;
	private View headView;
	
	private MyUserWeiboAdapter adapter_myuserweibo;
	private NumUserWeiboList userWeiboList;
	/**
	 * Request code for the post-list refresh result. ResultHandler matches it against arg1.
	 */
	public final int REFRESH_CHENGZHANGZHI_LIST = 113;
	private SwipeToLoadLayout swipeToLoadLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs the base class setup without a title bar; the views looked up below depend on it.
		super.onCreateNoTitle(savedInstanceState);
		findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
		initView();
		Thinksns app = (Thinksns) getApplicationContext();
		// The Worker supplies the background Looper. The handler must exist before
		// threadLoadingData sends its first message, and the listeners are attached last.
		Worker thread = new Worker(app,"Loading UserInfo");
		// 网络请求在工作线程的Looper中处理
		handler = new ActivityHandler(thread.getLooper(), this);
		resultHandler = new ResultHandler();
		threadLoadingData();
		setOnClickListener();
	}
	
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();  
	
	/**
	 * 加载头像图片，有缓存时直接显示
	 * @param uri -image url
	 * @param imageView -显示图片的控件
	 * @return  缓存的图片 OR  null
	 */
	private Drawable loadImage4header(final String uri,final ImageView imageView) { 
		// loadDrawable returns a cached drawable immediately when there is one. Otherwise the
		// callback sets the image once the download finishes.
		Drawable cacheImage = asyncImageLoader.loadDrawable(uri, new AsyncImageLoader.ImageCallback() { 
			
			public void imageLoaded(Drawable imageDrawable) { 
					imageView.setImageDrawable(imageDrawable); 
			} 

			
			public Drawable returnImageLoaded(Drawable imageDrawable) {
				return imageDrawable;
			}
		}); 
		
		if (cacheImage != null) {
			imageView.setImageDrawable(cacheImage);
		} 
		
		return cacheImage;
	}
	
	/**
	 * 加载用户微博数据
	 */
	private void loadWeiboData(int uid) {
		// Runs after each successful user-info load. Each call builds a new empty list and adapter
		// for the given uid and attaches the adapter to the swipe layout, so refresh and load-more
		// can be stopped from inside the adapter.
		ListData<SociaxItem> list = new ListData<SociaxItem>();
		userWeiboListAdapter = new UserWeiboListAdapter(this, list,uid);
		userWeiboListAdapter.setSwipeToLoadLayout(swipeToLoadLayout);
		userWeiboListAdapter.isShowToast = false;
		userWeiboListAdapter.isHideFootToast = true;
		userWeiboListAdapter.isShowThree = true;
		userWeiboList.setAdapter(userWeiboListAdapter,System.currentTimeMillis(),this);

		View headmore = View.inflate(this, R.layout.user_more_weibo,null);
		View seemore = headmore.findViewById(R.id.see_more);
		seemore.setTag(user);

		// Starts the first page fetch into the empty list just attached.
		userWeiboListAdapter.loadInitData();
		
	}
	
	/**
	 * 初始化view
	 */
	private void initView() {
		loadingView = (LoadingView) findViewById(3306);
		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
		userWeiboList = (NumUserWeiboList) findViewById(R.id.swipe_target);
		//在另一个布局文件上  加上head 选项
		headView = LayoutInflater.from(this).inflate(R.layout.other_user_info_head, null);
		userWeiboList.addHeaderView(headView);
		//头布局 上的控件
		tv_count_speak = (TextView) headView.findViewById(R.id.tv_count_speak);
		tv_count_friend = (TextView) headView.findViewById(R.id.tv_count_friends);
		header = (ImageView) headView.findViewById(R.id.iv_user_header);
		//整个布局上的UI控件
		weibo = (NumberButton) findViewById(R.id.btn_class_msg);
		following = (NumberButton) findViewById(R.id.nb_gb_zy_fs);
		follower = (NumberButton) findViewById(R.id.btn_liquan);
		sendMessage = (Button) findViewById(R.id.btn_send_msg);
		followButton = (Button) findViewById(R.id.btn_follow);
		tvName = (TextView) findViewById(R.id.tv_gb_zy_name);
		userWeiboList.footerHiden();	
		// && binds tighter than ||, so this reads as (uid present, not mine and nonzero) OR (uname
		// present, non-null and not my name). For example, an intent with uid 0 and no uname hides
		// both buttons. When the follow button is shown, the send-message button keeps its layout
		// visibility.
		if (getIntentData().containsKey("uid")	
		&& getIntentData().getInt("uid") != Thinksns.getMy().getUid() && getIntentData().getInt("uid") != 0
		|| (getIntentData().containsKey("uname") && getIntentData().getString("uname") != null && 
				!getIntentData().getString("uname").equals(Thinksns.getMy().getUserName()))) {
			followButton.setVisibility(View.VISIBLE);
		} else {
			followButton.setVisibility(View.GONE);
			sendMessage.setVisibility(View.GONE);
		}

	}
	
	/**
	 * 设置数据
	 * 
	 * @param user 用户
	 */
	private void setUerInfoData(User user){
		// Copies the post count to both the button and the header text, and the followed count to
		// both the following button and the friends text. It then starts the avatar load.
		weibo.setText("发言");
		weibo.setCount(user.getWeiboCount());
		//设置头布局上的控件
		tv_count_speak.setText(user.getWeiboCount()+"");
		follower.setCount(user.getFollowersCount());
		following.setCount(user.getFollowedCount());
		//设置头布局上的控件 
		tv_count_friend.setText(user.getFollowedCount()+"");
		tvName.setText(user.getUserName());		
		
		loadHeader(user);
	}
	/**
	 * 设置点击事件
	 */
	private void setOnClickListener() {

		// Each listener reads the user field, which is assigned only when a LOAD_USER_INFO result
		// arrives. These clicks therefore assume that load has finished.
		weibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Thinksns app = (Thinksns) getApplicationContext();
				getIntentData().putInt("uid", user.getUid());
			    app.startActivity(getTabActivity(), UserFayanActivity.class,getIntentData());
			}
		});
		
		following.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// type 1 opens the list of users this user follows. The data extra is replaced by
				// the raw user JSON when available, otherwise by toJSON().
				getIntentData()
						.putInt("type", 1);
				getIntentData().putString("data",
						user.toJSON());
				if (user.getUserJson() != null) {
					getIntentData().putString("data",
							user.getUserJson());
				} else {
					getIntentData().putString("data",
							user.toJSON());
				}
				
				Thinksns app = (Thinksns) getApplicationContext();
				app.startActivity(getTabActivity(), ThinksnsFollow.class,
						getIntentData());
			}
		});

		follower.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// type 0 opens this user's followers, with the same JSON preference as the
				// following list.
				getIntentData()
						.putInt("type", 0);
				if (user.getUserJson() != null) {
					getIntentData().putString("data",
							user.getUserJson());
				} else {
					getIntentData()
							.putString("data", user.toJSON());
				}
				Thinksns app = (Thinksns) getApplicationContext();
				app.startActivity(getTabActivity(), ThinksnsFollow.class,
						getIntentData());
			}
		});

		followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button stays unclickable until ResultHandler re-enables it. Its tag holds
				// the FollowedStatus set by the last result. YES sends code 1 (unfollow); any
				// other tag, including none, sends code 0 (follow).
				v.setClickable(false);
				Message msg = handler.obtainMessage();
				if (((ThinksnsUserInfo.FollowedStatus) v.getTag()) == ThinksnsUserInfo.FollowedStatus.YES) {
					msg.what = 1;// 取消关注
				} else {
					msg.what = 0;// 添加关注
				}
				msg.obj = user;
				handler.sendMessage(msg);//加入消息队列 来自 handler
			}
		});
		
		TextView atHe = (TextView) findViewById(R.id.at_he);
		atHe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// For a user named bob, this builds "@bob " and passes it to the post editor as a
				// joinTopic topic.
				String a = "@";
				a += user.getUserName()+" ";

				getIntentData().putString("type", "joinTopic");
				getIntentData().putString("topic", a);
				Thinksns app = (Thinksns) getApplicationContext();
				app.startActivity(UserHomeActivity.this, WeiboCreateActivity.class,getIntentData());
				Anim.in(UserHomeActivity.this);
			}
		});
		
		sendMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the private-message screen addressed to this user's uid with send_type 3.
				getIntentData().putInt("to_uid", user.getUid());
				getIntentData().putInt("send_type", 3);
				Thinksns app = (Thinksns) getApplicationContext();
				app.startActivity(UserHomeActivity.this,
						WeiboSendActivity.class,getIntentData());
				Anim.in(UserHomeActivity.this);
			}
		});

		userWeiboList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						System.err.println(" on item on click ...  ");
					}
				});
	}

	/**
	 * 线程加载用户数据，以保证网络速度不佳的时候正常加载数据
	 */
	private void threadLoadingData() {
		// Builds a lookup User whose uid comes from the intent, or from the logged-in user when
		// there is no uid key. The user name is set only when the intent carries a non-null uname.
		// It then queues the request and shows the loading view.
		System.out.println("threadLodaingData");
		if (refreshing == true) {
			Toast.makeText(this,R.string.re_load, Toast.LENGTH_LONG).show();
			return;
		}
		Message msg = handler.obtainMessage();
		msg.what = LOAD_USER_INFO; //加载用户信息
		User user = new User();
		user.setUid(getIntentData().containsKey("uid") ? getIntentData().getInt(
				"uid") : Thinksns.getMy().getUid());
		if (getIntentData().getString("uname") != null) {
			user.setUserName(getIntentData().containsKey("uname") ? getIntentData()
					.getString("uname") : Thinksns.getMy().getUserName());
		}
		msg.obj = user;
		handler.sendMessage(msg);
		loadingView.show(null);//显示加载条
	}

	/**
	 * Tags the avatar view with the user. Nothing is loaded while offline. A download starts when
	 * the user has no header cache or the cached bitmap is null; otherwise the cached bitmap is
	 * shown directly.
	 */
	public void loadHeader(User user) {// 加载头像,头像均是网络操作
		header.setTag(user);
		Thinksns app = (Thinksns) getApplicationContext();
		if (app.isNetWorkOn()) {//是否有网络
			if (user.isNullForHeaderCache()) {//缓存文件是空 说明要重新下载
				dowloaderTask(user.getUserface(), header, BitmapDownloaderTask.Type.OTHER);
				System.err.println(user.getFace());
			} else {
				Bitmap cache = user.getHeader();
				if (cache == null) {//缓存空重新下载
					dowloaderTask(user.getUserface(), header,
							BitmapDownloaderTask.Type.OTHER);
				} else {
					header.setImageBitmap(cache);
				}
			}
		}
	}
	/**task 下载操作 进行去缓存*/
	protected final void dowloaderTask(String fromURL,ImageView to , BitmapDownloaderTask.Type type) {
		// Runs a BitmapDownloaderTask that fetches fromURL and places the result into the given
		// ImageView.
		BitmapDownloaderTask downloaderTask =new BitmapDownloaderTask(to, type);
		downloaderTask.execute(fromURL);
	}

	/**
	 * Handles one request per message on the worker thread. The result message starts as ERROR and
	 * is switched to SUCCESS by the matching case. On normal return, or after one of the three
	 * caught exceptions, exactly one message is posted to resultHandler.
	 */
	private class ActivityHandler extends Handler {

		public ActivityHandler(Looper looper, Context context) {
			super(looper);
			this.context = context;
		}

		private Context context = null;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Object data = false;
			Message mainMsg = new Message();
			mainMsg.what = ResultHandler.ERROR;
			Api.Friendships friendships = null;
			Api.STContacts contacts = null;
			Api.Users userApi = null;
			Thinksns app = (Thinksns) context.getApplicationContext();
			friendships = app.getFriendships();//操作好友操作方面
			contacts = app.getContact();//可用联系人
			userApi = app.getUsers();
			try {
				switch (msg.what) {
				// 添加关注
				case ADD_FOLLOWED:
					// create returns an int status, passed on in arg2. ResultHandler reads 1 as
					// followed, 2 as request sent, 3 as blacklisted, and anything else as failure.
					int isSuccess = friendships.create((User) msg.obj);
					mainMsg.what = ResultHandler.SUCCESS; //数据更新操作 完毕
					mainMsg.obj = data;
					// Because what now carries SUCCESS or ERROR, the original request code travels
					// in arg1.
					mainMsg.arg1 = msg.what;//可传参数
					mainMsg.arg2 = isSuccess;
					break;
				// 删除关注
				case DEL_FOLLOWED:
					boolean isDel = friendships.destroy((User) msg.obj);
					mainMsg.what = ResultHandler.SUCCESS;
					mainMsg.obj = isDel;
					mainMsg.arg1 = msg.what;
					break;
				// 用户详细信息
				case LOAD_USER_INFO:
					// When the fetched profile is the logged-in user, the token and secret token
					// are copied from the current login before the local user record is updated.
					data = userApi.show((User) msg.obj);
					if (((User) data).getUid() == Thinksns.getMy().getUid()) {
						((User) data).setToken(Thinksns.getMy().getToken());// 本地存储
						((User) data).setSecretToken(Thinksns.getMy().getSecretToken());
						app.getUserSql().updateUser((User) data);
					}
					mainMsg.arg1 = msg.what; //可传参数
					mainMsg.what = ResultHandler.SUCCESS;
					mainMsg.obj = data;
					break;
				// 加入黑名单
				case ADD_BLACKLIST:
					data = friendships.addBlackList((User) msg.obj);
					mainMsg.what = ResultHandler.SUCCESS;
					mainMsg.obj = data;
					mainMsg.arg1 = msg.what;
					break;
				// 删除黑名单
				case DEL_BLACKLIST:
					data = friendships.delBlackList((User) msg.obj);
					mainMsg.what = ResultHandler.SUCCESS;
					mainMsg.obj = data;
					mainMsg.arg1 = msg.what;
					break;
				// 可用联系人
				case ADD_CONTACT:
					data = contacts.contacterCreate((User) msg.obj);
					mainMsg.what = ResultHandler.SUCCESS;
					mainMsg.obj = data;
					mainMsg.arg1 = msg.what;
					break;
				// 可用联系人
				case DEL_CONTACT:
					data = contacts.contacterDestroy((User) msg.obj);
					mainMsg.what = ResultHandler.SUCCESS;
					mainMsg.obj = data;
					mainMsg.arg1 = msg.what;
					break;

				// Uploads the cropped bitmap together with the file at the listener's path. It
				// then re-fetches the profile, using the same uid and uname rules as
				// threadLoadingData, and updates the stored face. arg2 carries the number of
				// records updated.
				case UPLOAD_FACE:
					boolean result = userApi.uploadFace((Bitmap) msg.obj,// 上传头像
							new File(changeListener.getImagePath()));
					
					User user = new User();
					user.setUid(getIntentData().containsKey("uid") ? getIntentData()
							.getInt("uid") : Thinksns.getMy().getUid());
					if (getIntentData().getString("uname") != null) {
						user.setUserName(getIntentData().containsKey("uname") ? getIntentData()
								.getString("uname") : Thinksns.getMy().getUserName());
					}
					data = userApi.show(user);
					int isUpdate = app.getUserSql().updateUserFace((User)data);
					mainMsg.what = ResultHandler.SUCCESS;
					mainMsg.obj = result;
					// resultUser is written before the message is sent, so ResultHandler can read
					// it when it handles UPLOAD_FACE.
					resultHandler.resultUser = (User)data;
					mainMsg.arg1 = msg.what;
					mainMsg.arg2 = isUpdate;
					break;

				default:
					break;
				}
			} catch (VerifyErrorException e) {
				mainMsg.obj = e.getMessage();
				mainMsg.what = ResultHandler.ERROR;
				refreshing = false;
				Log.e("AbscractActivity", e.getMessage());
			} catch (ApiException e) {
				Log.d("Sociax", " wm " + e.toString());
				mainMsg.what = ResultHandler.ERROR;
				mainMsg.obj = e.getMessage();
				refreshing = false;
				Log.e("AbscractActivity", e.getMessage());
			} catch (DataInvalidException e) {
				mainMsg.what = ResultHandler.ERROR;
				mainMsg.obj = e.getMessage();
				refreshing = false;
				Log.e("AbscractActivity", e.getMessage());
			}
			resultHandler.sendMessage(mainMsg);
		}

	}

	/**
	 * 将结果返回到用户界面UI 
	 * 
	 */
	private class ResultHandler extends Handler {
		/**
		 * what holds SUCCESS or ERROR, arg1 holds the request code, and obj or arg2 hold the
		 * outcome.
		 */
		private User resultUser = null;
		private static final int SUCCESS = 0;
		private static final int ERROR = 1;


		@Override
		public void handleMessage(Message msg) {
			String info = "";
			if (msg.what == SUCCESS) {
				User user = null;
				switch (msg.arg1) {

				case ADD_FOLLOWED:// 添加好友
					// Status 1 means the follow is active: the button switches to the cancel style
					// and becomes clickable again. For statuses 3 and other failures, only a toast
					// is shown and the button stays unclickable.
					if (msg.arg2 == 1) {
						followButton
								.setTag(ThinksnsUserInfo.FollowedStatus.YES);
						followButton
								.setBackgroundResource(R.drawable.bg_cancle_follow);
						followButton.setText("取消");
						info = "关注成功";
						Toast.makeText(getApplicationContext(), info,
								Toast.LENGTH_SHORT).show();
						followButton.setClickable(true);
					} else if (msg.arg2 == 2) {
						// A pending request is stored under R.id.tag_second, so the plain tag used
						// by the click listener is left unchanged, and the button stays
						// unclickable.
						followButton
								.setTag(R.id.tag_second, ThinksnsUserInfo.FollowedStatus.YES);
						followButton.setBackgroundResource(R.drawable.shenqing);
						info = "请求已发";
						Toast.makeText(getApplicationContext(), info,
								Toast.LENGTH_SHORT).show();
						followButton.setClickable(false);
					} else if (msg.arg2 == 3) {
						info = "该用户在黑名单中不能加为好友";
						Toast.makeText(getApplicationContext(), info,
								Toast.LENGTH_SHORT).show();
					} else {
						info = "关注失败";
						Toast.makeText(getApplicationContext(), info,
								Toast.LENGTH_SHORT).show();
					}
					break;
				case DEL_FOLLOWED:// 取消好友
					followButton
							.setTag(ThinksnsUserInfo.FollowedStatus.NO);
					followButton.setBackgroundResource(R.drawable.bg_follow);
					followButton.setText("加好友");
					info = "取消好友成功";
					Toast.makeText(UserHomeActivity.this, info, Toast.LENGTH_SHORT)
							.show();
					followButton.setClickable(true);
					break;
				case LOAD_USER_INFO:// 用户基本信息
					user = (User) msg.obj;
					// Only this result sets the shared user field, so it must come before
					// setUerInfoData and loadWeiboData, which read it.
					UserHomeActivity.this.user = user;
					setUerInfoData(user);	
					if (user.isFollowed()) {
						followButton
						.setTag(ThinksnsUserInfo.FollowedStatus.YES);
						followButton
						.setBackgroundResource(R.drawable.bg_cancle_follow);
						followButton.setText("取消");
					} else {
						followButton
						.setTag(ThinksnsUserInfo.FollowedStatus.NO);
						followButton
						.setBackgroundResource(R.drawable.bg_follow);
						followButton.setText("加好友");
					}
					// A blacklisted user's follow button is hidden, whatever follow state was just
					// applied.
					if (user.getIsInBlackList()) {//如果在黑名单中就不能关注

						followButton.setVisibility(View.GONE);
					}
					loadWeiboData(user.getUid());
				 break;
				case ADD_BLACKLIST:
				case DEL_BLACKLIST:
				case ADD_CONTACT:
				case DEL_CONTACT:
					// 黑名单中的用户不能关注
					if ((Boolean) msg.obj && msg.arg1 <= DEL_BLACKLIST) {
						followButton.setVisibility(msg.arg1 == ADD_BLACKLIST ? View.GONE : View.VISIBLE);
					}
					Toast.makeText(UserHomeActivity.this, (Boolean) msg.obj ? "操作成功" : "操作失败",
							Toast.LENGTH_SHORT).show();
					break;
				case UPLOAD_FACE:
					// Success needs both a true upload result and at least one updated record. In
					// that case the avatar reloads and this screen restarts with a fresh Intent.
					// The progress dialog, shown before the request was queued, is dismissed here.
					loadingView.setVisibility(View.GONE);
					boolean success = (Boolean) msg.obj;
					if (success && msg.arg2 > 0) {// 上传头像成功
						if (resultUser != null) {
							loadHeader(resultUser);
							info = "上传成功";
							Intent intent = new Intent(UserHomeActivity.this,UserHomeActivity.class);
					        startActivity(intent);
					        finish();
						}
					} else {
						info = "上传失败";
					}
					Toast.makeText(UserHomeActivity.this, info, Toast.LENGTH_SHORT).show();
					prDialog.dismiss();
					break;
				case REFRESH_CHENGZHANGZHI_LIST:
					
					// arg1 1 with a non-empty list replaces the adapter data and scrolls to the
					// top. Any other case clears the list and hides the footer.
					if (msg.arg1 == 1 && ((ListData<SociaxItem>) msg.obj).size() > 0) {
						adapter_myuserweibo.setListData(((ListData) msg.obj));
						adapter_myuserweibo.notifyDataSetChanged();
						// 返回后列表回到最上方
						userWeiboList.setSelection(0);
					}else {
						adapter_myuserweibo.clearData();
						adapter_myuserweibo.notifyDataSetChanged();
						Toast.makeText(UserHomeActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
						userWeiboList.hideFooterView();
					}
					
					break;
				default:
					break;
				}
			} else {
				// On error, the toast shows the exception text, the follow button is left
				// unclickable, and an open progress dialog is closed.
				info = (String) msg.obj;
				Toast.makeText(UserHomeActivity.this, info, Toast.LENGTH_SHORT).show();
				followButton.setClickable(false);
				if (prDialog != null && prDialog.isShowing()) {
					prDialog.dismiss();
				}
			}
		}

	}

	protected Activity getTabActivity() {
		return this;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.user_home, menu);
		return true;
	}

	/** 自己的主页可换头像, 别人的主页可加入/移出黑名单和常用联系人 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// An item is visible only after the user has loaded, and only when "my page" matches "is
		// the avatar item". On your own page only menu_face shows; on another user's page every
		// other item shows.
		boolean mine = user != null && user.getUid() == Thinksns.getMy().getUid();
		for (int i = 0; i < menu.size(); i++) {
			menu.getItem(i).setVisible(user != null && mine == (menu.getItem(i).getItemId() == R.id.menu_face));
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The chosen list index from R.array.camera goes to headImageChangeListener: 0 is the
		// camera and 1 is the gallery.
		if (id == R.id.menu_face) {
			changeListener = new headImageChangeListener();
			new AlertDialog.Builder(this).setTitle("选择头像").setItems(R.array.camera, changeListener).show();
			return true;
		}
		Message msg = handler.obtainMessage();
		// Blacklist and contact items become worker messages carrying the loaded user. An id that
		// matches none of the first three maps to DEL_CONTACT.
		msg.what = id == R.id.menu_add_black ? ADD_BLACKLIST : id == R.id.menu_del_black ? DEL_BLACKLIST
				: id == R.id.menu_add_contact ? ADD_CONTACT : DEL_CONTACT;
		msg.obj = user;
		handler.sendMessage(msg);
		return true;
	}

	@Override
	public OnTouchListListener getListView() {
		return userWeiboList;
	}

	@Override
	public String getTitleCenter() {
		return getString(R.string.user_info_tit);
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.other_user_info;
	}
	
	/**
	 * CAMERA and LOCATION serve both as dialog item indexes here and as request codes in
	 * onActivityResult. Any other index just closes the dialog.
	 */
	class headImageChangeListener implements DialogInterface.OnClickListener {
		private String imagePath ="";
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case CAMERA:
				cameraImage();
				break;
			case LOCATION:
				locationImage();
				break;
			default:
				dialog.dismiss();
				break;
			}
		}
		
		/**
		 * 本地图片上传
		 */
		private void locationImage() {
			// Opens a chooser for any openable image. The result comes back to onActivityResult
			// with request code LOCATION.
			Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
			getImage.addCategory(Intent.CATEGORY_OPENABLE);
			getImage.setType("image/*");
			startActivityForResult(Intent.createChooser(getImage, "选择照片"), LOCATION);
		}

		/**
		 * 拍照上传
		 */
		private void cameraImage() {
			// Requires external storage. The photo is named after the current time in
			// milliseconds, and its path is stored on the listener so the CAMERA result can find
			// the file. If the path cannot be made, the capture still starts, but with no output
			// file set.
			if (!ImageUtil.isHasSdcard()) {
				Toast.makeText(UserHomeActivity.this, "请检查存储卡", Toast.LENGTH_LONG).show();
			} else {
				// 假设没有设置监听器先设置监听器，每次点击的时间监听器都是对于各个菜单项的
				if (changeListener == null) {
					changeListener = new headImageChangeListener();
				}
				Intent myIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 图片捕获屏幕
				String picName = System.currentTimeMillis()+".jpg";
				try {
					String path = ImageUtil.saveFilePaht(picName);
					File file = new File(path);;
					Uri uri = Uri.fromFile(file);
					changeListener.setImagePath(path);
					myIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);// 图片捕获时候保存
				} catch (FileNotFoundException e) {
					Log.e("AbscractActivity", "file saving...");
				}
				startActivityForResult(myIntent, 0);
			}
		}

		public String getImagePath() {
			return imagePath;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
	}
	
	 private final int LOCATION = 1; // 相册获取
     private final int CAMERA = 0; // 拍照获取 
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 Bitmap btp = null;
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CAMERA:
				try {
					startPhotoZoom(Uri.fromFile(new File(changeListener.getImagePath())));
				} catch (Exception e) {
					Log.e("AbscractActivity", "file saving..." + e.toString());
				}
				break;
			case LOCATION:
				btp = checkImage(data);	
				startPhotoZoom(data.getData());
				break;
			case 3:
				// The crop was requested with return-data set to true, so the bitmap arrives in
				// the "data" extra. The progress dialog is shown on the UI thread before the
				// worker starts the upload.
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						btp = extras.getParcelable("data");

						Log.d("Sociax", "sava cut ....");
						Message msg = handler.obtainMessage();
						msg.what = UPLOAD_FACE;
						msg.arg1 = UPLOAD_FACE;
						msg.obj = btp;
						loadingView = (LoadingView) findViewById(3306);
						//已经在ui线程中
						startProgressDialog();
						handler.sendMessage(msg);
					}
				} else {
					Log.d("Sociax", "data is null  .... ");

				}
				break;
			default:
			}
			if (btp != null) {
				hasImage = true;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	 
	 
	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 *            图片Uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Requests a square (1:1) crop scaled to 300 by 300 pixels, returned inline as a bitmap
		// under request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 切割后输出图片的大小

		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	 
	/**
	 * Resolves the chosen Uri to a file path and decodes a compressed bitmap from it. The
	 * listener's path is updated only when decoding succeeds, because UPLOAD_FACE later uploads
	 * that file. Any exception is logged and null is returned.
	 */
	private Bitmap checkImage(Intent data) {
		if (changeListener == null) {
			changeListener = new headImageChangeListener();
		}
		Bitmap bitmap = null;
		String imagePath ="";
		try {
			Uri originalUri = data.getData();
			imagePath = getRealPathFromURI(originalUri);
			// 本地路径如果有效
			Log.d("AbscractActivity", "imagePath" + imagePath);
			File imgFile = new File(imagePath);
			bitmap = Compress.compressPicToBitmap(imgFile);
			if (bitmap != null) {
				changeListener.setImagePath(imagePath);
			}
		} catch (Exception e) {
			Log.e("checkImage", e.getMessage());
		}
	
	    
		return bitmap;
	}
	/**
	 * Reads the MediaStore DATA column for the Uri. A null cursor throws, and checkImage catches
	 * that. The cursor comes from managedQuery, so it is closed by hand only below API level 14.
	 */
	private String getRealPathFromURI(Uri contentUri) {
		String s = contentUri.toString();
	    String[] proj = {MediaStore.Images.Media.DATA};
	    int column_index;
	    String result = s;
	    Cursor cursor = managedQuery(contentUri, proj, null, null, null);
	    if (cursor == null){
	    	throw new NullPointerException("reader file field");
	    }
	        
	    if (cursor != null) {
	    	column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        cursor.moveToFirst();
	        result =  cursor.getString(column_index);
	        try {
	            if(Integer.parseInt(Build.VERSION.SDK) < 14) {
	                cursor.close();
	            }
	        } catch (Exception e) {
	            Log.e("AbscractActivity","error:" + e);
	        }
	    }
	    return result;
    }
	/**
	 * 进度对话框
	 */
	private void startProgressDialog() {
		// The dialog is created once and reused for later uploads.
		if (prDialog == null) {
			prDialog = new ProgressDialog(this);
			prDialog.setMessage("正在上传...");
		}
		prDialog.show();
	}
	
	
	private final int IO_BUFFER_SIZE = 4 * 1024;

    @Override
    public void onRefresh() {
		// 刷新
		if (userWeiboListAdapter != null) {
			// Before the user info loads there is no adapter, so the refresh indicator is stopped
			// at once instead of being left spinning.
			userWeiboListAdapter.doRefreshHeader();
		} else {
			swipeToLoadLayout.setRefreshing(false);
		}
	}

    @Override
	public void onLoadMore() {
		// 加载更多
		if (userWeiboListAdapter != null) {
			// Same as onRefresh: with no adapter yet, the load-more indicator is cleared
			// immediately.
			userWeiboListAdapter.doRefreshFooter();
		} else {
			swipeToLoadLayout.setLoadingMore(false);
		}
	}

	public void loadInitChengZhangZhi(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// The message comes from resultHandler, so sendToTarget delivers it on the main
				// thread. It is sent even on failure.
				Message msg = resultHandler.obtainMessage();
				try {
					msg.what = REFRESH_CHENGZHANGZHI_LIST;
					// Asks for 20 items. arg1 becomes 1 on success and 2 on ApiException. The
					// other three exceptions leave arg1 at 0 and obj null.
					ListData<SociaxItem> list= (ListData) adapter_myuserweibo.refreshNewWeibo(20);
					msg.obj = list;
					msg.arg1 = 1;
				} catch (ApiException e) {
					msg.arg1 = 2 ;
					e.printStackTrace();
				} catch (VerifyErrorException e) {
					e.printStackTrace();
				} catch (ListAreEmptyException e) {
					e.printStackTrace();
				} catch (DataInvalidException e) {
					e.printStackTrace();
				}
				msg.sendToTarget();
			}
		}).start();
	 }
}
