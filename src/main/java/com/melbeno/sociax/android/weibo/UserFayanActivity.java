/*
 * Shows one user's profile header above that user's list of posts, and lets the viewer follow or
 * unfollow, open follower and following lists, photos and profile details, write a post that
 * mentions the user, send a private message, or pick a new avatar. Network work runs on a Worker
 * thread through ActivityHandler: each request is a Message whose what selects the API call, and
 * every outcome is posted as a new Message to ResultHandler on the main thread, which updates the
 * views. The shown user comes from the intent's "uid", or from the logged-in user when it is
 * absent. The user field stays null until ResultHandler handles LOAD_USER_INFO, so most click
 * handlers check it first. Changing the avatar chains three activity results: a camera or gallery
 * pick, then a 1:1 crop with request code 3, then an UPLOAD_FACE message.
 */
package com.melbeno.sociax.android.weibo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.adapter.UserWeiboListAdapter;
import com.melbeno.sociax.android.ThinksnsFollow;
import com.melbeno.sociax.android.user.ThinksnsUserInfo;
import com.melbeno.sociax.android.user.UserInfoDetailActivity;
import com.melbeno.sociax.android.user.UserWbPhotoListActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LoadingView;
import com.melbeno.sociax.component.NumberButton;
import com.melbeno.sociax.component.UserWeiboList;
import com.melbeno.sociax.concurrent.BitmapDownloaderTask;
import com.melbeno.sociax.concurrent.Worker;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.User;
import com.melbeno.sociax.unit.Anim;
import com.melbeno.sociax.unit.Compress;
import com.melbeno.sociax.unit.ImageUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class UserFayanActivity extends AbscractActivity  {

	private ImageView header,vView,dView,cvView;
	private TextView tvName,tvArea,tvInfo,tvNum,tvTag;

	/**
	 * Stays null until the LOAD_USER_INFO result arrives, and is then replaced by the user the
	 * server returned.
	 */
	private User user;// 要显示的用户

	private Button followButton,editButton;
	private LinearLayout mLyUserInfoView;
	private UserWeiboList userWeiboList;
	private NumberButton follower;
	private NumberButton following;
	private NumberButton photos;
	private NumberButton info;
	/**
	 * Bound to the Worker thread's looper, so its handleMessage makes blocking API calls off the
	 * main thread.
	 */
	private ActivityHandler handler;
	/**
	 * Created in onCreate with no looper argument, so it takes the main thread's looper and may
	 * touch views.
	 */
	private ResultHandler resultHandler;
	private ImageView imSex;

	private int uid; // 用户ID
	private String uname;

	/**
	 * These codes go in the what of requests to ActivityHandler and come back in arg1 of results;
	 * UPLOAD_FACE (11) must differ from 0 to 6 so the switch cases stay distinct.
	 */
	private final int ADD_FOLLOWED = 0;// 增加关注
	private final int DEL_FOLLOWED = 1;// 取消关注
	private final int LOAD_USER_INFO = 2;// 加载用户资料
	private final int ADD_BLACKLIST = 3;// 移至黑名单
	private final int DEL_BLACKLIST = 4;// 移出黑名单
	private final int ADD_CONTACT =5;//加入联系人
	private final int DEL_CONTACT = 6;//移出联系人
	private final int UPLOAD_FACE=11;// 上传头像
	/**
	 * threadLoadingData posts a load request only while this is false; every catch block in
	 * ActivityHandler sets it back to false.
	 */
	private boolean refreshing = false;


	
	private View headView;
	private SociaxListAdapter userWeiboListAdapter;

	private LoadingView loadingView; // 加载中动画
	LoadingView mLoadingView;
	private LinearLayout infoUtilLayout;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreateNoTitle(bundle);

		// Must run first: loadWeiboData and setOnClickListener use the views that initView looks
		// up.
		initView();

		final Thinksns app = (Thinksns) getApplicationContext();

		// An intent without "uid" shows the logged-in user's own profile.
		uid = getIntentData().containsKey("uid") ? getIntentData().getInt(
				"uid") : Thinksns.getMy().getUid();
		uname = Thinksns.getMy().getUserName();

		Worker thread = new Worker(app, "Loading UserInfo");
		// Requests posted to handler queue on the worker looper and run in order, one at a time.
		handler = new ActivityHandler(thread.getLooper(), this);
		resultHandler = new ResultHandler();
		// Starts the post list at once with the intent's uid; the LOAD_USER_INFO result calls
		// loadWeiboData again with the uid the server returned.
		loadWeiboData(uid);
		setOnClickListener();
		threadLoadingData();

		// 左边返回按钮 右边按钮 加发言
		findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
		ImageView rightBtn = (ImageView) findViewById(R.id.grid_right_img);
		rightBtn.setBackgroundResource(R.drawable.button_new);
		rightBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				app.startActivity(UserFayanActivity.this,
						WeiboCreateActivity.class, null);
			}
		});

		// Runs after a post is deleted; for a positive id and a UserWeiboListAdapter, it refreshes
		// the list from the top, and any exception is ignored.
		deleteWeibo = new DeleteWeibo() {

			@Override
			public void doDeleteWeibo(int weiboId) {
				try {
					if (weiboId > 0 && userWeiboListAdapter instanceof UserWeiboListAdapter) {
						userWeiboListAdapter.doRefreshHeader();
						Log.d("Sociax", "UserWeibo delete weibo id " + Thinksns.getDelIndex());
					}
				} catch (Exception e) {
				}
			}

		};
	}

	/**
	 * Each call builds a new empty adapter and replaces the old one, so earlier rows are dropped
	 * before loadInitData fetches the first page for this uid.
	 */
	private void loadWeiboData(int uid) {
		ListData<SociaxItem> list = new ListData<SociaxItem>();
		userWeiboListAdapter = new UserWeiboListAdapter(this, list, uid, "time");
		userWeiboListAdapter.isShowToast = false;
		userWeiboListAdapter.isHideFootToast = true;
		userWeiboList.setAdapter(userWeiboListAdapter,
				System.currentTimeMillis(), this);
		userWeiboListAdapter.loadInitData();
	}

	/**
	 * 初始化页面内组控件
	 * */
	
	private void initView() {
		// The profile header is inflated from its own layout and added as a list header view, so
		// it scrolls together with the posts.
		loadingView = (LoadingView) findViewById(R.id.user_info_loading);
		userWeiboList = (UserWeiboList) findViewById(R.id.user_weibo_list);

		// 头部布局
		headView = LayoutInflater.from(this).inflate(
				R.layout.user_info_header, null);
		header = (ImageView) headView.findViewById(R.id.userInfo_header);
		vView = (ImageView) headView.findViewById(R.id.iv_user_v);
		dView = (ImageView) headView.findViewById(R.id.iv_user_d);
		cvView = (ImageView) headView.findViewById(R.id.iv_user_cv);
		imSex = (ImageView) headView.findViewById(R.id.iv_sex);
		tvName = (TextView) headView.findViewById(R.id.tv_user_name);
		tvArea = (TextView) headView.findViewById(R.id.tv_area);
		tvInfo = (TextView) headView.findViewById(R.id.tv_intro);
		tvNum = (TextView) headView.findViewById(R.id.tv_weibo_num);
		tvTag = (TextView) headView.findViewById(R.id.tv_tag);
		followButton = (Button) headView.findViewById(R.id.button_follow);
		editButton = (Button) headView.findViewById(R.id.button_edit);
		following = (NumberButton) headView.findViewById(R.id.weibo_app_following);
		follower = (NumberButton) headView.findViewById(R.id.weibo_app_follower);
		photos = (NumberButton) headView.findViewById(R.id.photos);
		info = (NumberButton) headView.findViewById(R.id.nb_info);
		userWeiboList.addHeaderView(headView);
		
		// 如果当前用户不是自己
		if (getIntentData().containsKey("uid")
				&& getIntentData().getInt("uid") != Thinksns.getMy().getUid()
				&& getIntentData().getInt("uid") != 0) {
		} else {
			if (getIntentData().containsKey("uname")
					&& !getIntentData().getString("uname").equals(
							Thinksns.getMy().getUserName())) {
				getIntentData().getString("uname");
			}
		}
		
	}
	
	
	/**
	 * Fills the header from a loaded user. The counts go on the NumberButtons, and the label texts
	 * go on the text views.
	 */
	private void setUerInfoData(User user){
		following.setText(R.string.follow);
		follower.setText(R.string.followed);
		photos.setText(R.string.photo);
		info.setText(R.string.user_info_xx);
		info.setCount(R.string.user_info_zl, null);
		photos.setCount(R.string.photo_2, null);
		follower.setCount(user.getFollowersCount());
		following.setCount(user.getFollowedCount());
		tvName.setText(user.getUserName());
		if(SociaxUIUtils.isNull(user.getLocation())){
			tvArea.setText(user.getLocation());
		}
		// A sex value of "1" or "男" shows the male icon, and any other value shows the female
		// icon; the value must not be null.
		if(user.getSex().equals("1")||user.getSex().equals("男")){
			imSex.setImageResource(R.drawable.find_man);
		}else{
			imSex.setImageResource(R.drawable.find_woman);
		}
		
		
		// Each badge follows one approval flag, and all three are hidden when the user has no
		// approval object.
		if(user.getUsApprove()!=null){
			if(user.getUsApprove().isPerApp()){
				vView.setVisibility(View.VISIBLE);
			}else{
				vView.setVisibility(View.GONE);
			}
			if(user.getUsApprove().isComApp()){
				cvView.setVisibility(View.VISIBLE);
			}else{
				cvView.setVisibility(View.GONE);
			}
			if(user.getUsApprove().isTS()){
				dView.setVisibility(View.VISIBLE);
			}else{
				dView.setVisibility(View.GONE);
			}
		}else{
			vView.setVisibility(View.GONE);
			cvView.setVisibility(View.GONE);
			dView.setVisibility(View.GONE);
		}
		
		// The intro text is shown with its label when SociaxUIUtils.isNull returns true; otherwise
		// a fixed placeholder is shown. The tag line below has no else branch, so it keeps its
		// layout text.
		if(SociaxUIUtils.isNull(user.getIntro()))
			tvInfo.setText("简介："+user.getIntro());
		else
			tvInfo.setText("简介：暂无简介");
		if(SociaxUIUtils.isNull(user.getUserTag()))
			tvTag.setText("标签："+user.getUserTag());
		
		// A weibo count of 12 gives the text "共12条发言".
		tvNum.setText("共"+user.getWeiboCount()+"条发言");
		
		loadHeader(user);
	}
	
	private boolean hasImage;

	/**
	 * 设置各控件的事件监听函数
	 * */
	
	private void setOnClickListener() {

		// Opens the following list (type 1). It passes the user's raw JSON when one is present,
		// and otherwise the JSON built by toJSON.
		following.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (user == null) {
					return;
				}
				getIntentData().putInt("type", 1);
				getIntentData().putString("data", user.toJSON());
				if (user.getUserJson() != null) {
					getIntentData().putString("data", user.getUserJson());
				} else {
					getIntentData().putString("data", user.toJSON());
				}
				final Thinksns app = (Thinksns) getApplicationContext();
				app.startActivity(getTabActivity(), ThinksnsFollow.class,
						getIntentData());
			}
		});

		// Same as the following button, but with type 0, which opens the follower list.
		follower.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (user == null) {
					return;
				}
				getIntentData().putInt("type", 0);
				if (user.getUserJson() != null) {
					getIntentData().putString("data", user.getUserJson());
				} else {
					getIntentData().putString("data", user.toJSON());
				}

				final Thinksns app = (Thinksns) getApplicationContext();
				app.startActivity(getTabActivity(), ThinksnsFollow.class,
						getIntentData());
			}
		});

		

		followButton.setOnClickListener(new View.OnClickListener() {// 加关注或取消关注

					public void onClick(View v) {
						if (user == null) {
							return;
						}

						// The button stays disabled until ResultHandler turns it back on, which
						// blocks a second request while one is still running.
						v.setClickable(false);

						Message msg = handler.obtainMessage();

						ThinksnsUserInfo.FollowedStatus status = (ThinksnsUserInfo.FollowedStatus) v
								.getTag();
						// The tag set when the profile loaded decides the action: YES sends an
						// unfollow request, and any other tag sends a follow request.
						if (status == ThinksnsUserInfo.FollowedStatus.YES) {
							msg.what = DEL_FOLLOWED;
						} else {
							msg.what = ADD_FOLLOWED;
						}

						msg.obj = user;
						handler.sendMessage(msg);
					}
				});

		editButton.setOnClickListener(new View.OnClickListener() {// 上传头像

					public void onClick(View v) {
						// The list index chosen in R.array.camera goes to headImageChangeListener,
						// which maps 0 to the camera and 1 to the gallery.
						new AlertDialog.Builder(UserFayanActivity.this)
								.setTitle("选择头像")
								.setItems(R.array.camera,
										new headImageChangeListener()).show();
					}
				});

		// 用户相册
		photos.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				final Thinksns app = (Thinksns) getApplicationContext();
				app.startActivity(getTabActivity(),
						UserWbPhotoListActivity.class, getIntentData());
			}
		});

		// 用户基本信息
		info.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				final Thinksns app = (Thinksns) getApplicationContext();
				getIntentData().putSerializable("user", user);
				app.startActivity(getTabActivity(), UserInfoDetailActivity.class,
						getIntentData());
			}
		});

		// 发言@他
		TextView atHe = (TextView) findViewById(R.id.at_he);
		atHe.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (user == null) {
					return;
				}
				// Prefills the new post with "@name " through the "joinTopic" type. For a user
				// named Tom this gives "@Tom ".
				String at = "@" + user.getUserName() + " ";
				getIntentData().putString("type", "joinTopic");
				getIntentData().putString("topic", at);
				final Thinksns app = (Thinksns) getApplicationContext();
				app.startActivity(UserFayanActivity.this,
						WeiboCreateActivity.class, getIntentData());
				Anim.in(UserFayanActivity.this);
			}
		});

		// 给他发送私信
		TextView sendMessage = (TextView) findViewById(R.id.send_chat);
		sendMessage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (user == null) {
					return;
				}
				// Opens the message composer addressed to this user's uid, with send_type 3.
				getIntentData().putInt("to_uid", user.getUid());
				getIntentData().putInt("send_type", 3);
				final Thinksns app = (Thinksns) getApplicationContext();
				app.startActivity(UserFayanActivity.this,
						WeiboSendActivity.class, getIntentData());
				Anim.in(UserFayanActivity.this);

			}
		});

		// 列表项点击事件
		userWeiboList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Item clicks only write a log line here.
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.err.println(" on item on click ...  ");
			}
		});

	}

	@Override
	public void refreshHeader() {
		userWeiboListAdapter.doRefreshHeader();
	}

	@Override
	public void refreshFooter() {
		userWeiboListAdapter.doRefreshFooter();
	}

	@Override
	public void onResume() {
		// The adapter check guards against a null adapter. On the first resume, this refreshes a
		// list whose first load has just started.
		if(userWeiboListAdapter!=null)
			refreshHeader();
		super.onResume();
	}

	/**
	 * 在后台线程执行网络请求，结果交给 ResultHandler 处理
	 */
	private class ActivityHandler extends Handler {
		private Context context = null;

		public ActivityHandler(Looper looper, Context context) {
			super(looper);
			this.context = context;
		}

		/**
		 * mainMsg starts as ERROR, and each handled case switches it to SUCCESS; arg1 echoes the
		 * request code so ResultHandler knows which result it has.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Message mainMsg = new Message();
			mainMsg.what = ResultHandler.ERROR;

			final Thinksns app = (Thinksns) context.getApplicationContext();
			Api.Friendships friendsApi = app.getFriendships();
			Api.STContacts contactApi = app.getContact();
			Api.Users userApi = app.getUsers();

			try {
				switch (msg.what) {
				case UPLOAD_FACE://上传头像
					// Uploads the cropped bitmap together with the file at changeListener's path.
					// It then fetches the user again and saves the new face locally; the number of
					// updated rows goes back in arg2.
					boolean result=userApi.uploadFace((Bitmap) msg.obj, new File(changeListener.getImagePath()));
					User iduser = new User();
					iduser.setUid(getIntentData().containsKey("uid") ? getIntentData().getInt("uid")
							: Thinksns.getMy().getUid());
					if (getIntentData().getString("uname") != null)
						iduser.setUserName(getIntentData().containsKey("uname") ? getIntentData().getString("uname")
								: Thinksns.getMy().getUserName());
					User iuser = userApi.show(iduser);
					int succ=app.getUserSql().updateUserFace(iuser);
					mainMsg.what = ResultHandler.SUCCESS;
					mainMsg.obj = result;
					// Set directly on the handler field from the worker thread; it is written
					// before sendMessage, so the main thread sees it when the result arrives.
					resultHandler.resultUser=iuser;
					mainMsg.arg1=msg.what;
					mainMsg.arg2=succ;
					break;
				case ADD_FOLLOWED:
					// ResultHandler reads this status in arg2: 1 means followed, 2 means a request
					// was sent, 3 means blacklisted, and anything else counts as a failure.
					int status = friendsApi.create((User)(msg.obj));
					mainMsg.arg2 = status;
					mainMsg.what = ResultHandler.SUCCESS;
					mainMsg.obj = false;
					mainMsg.arg1 = msg.what;
					break;
				case ADD_BLACKLIST: // 加黑名单
					boolean b = friendsApi.addBlackList((User) (msg.obj));
					mainMsg.what = ResultHandler.SUCCESS;
					mainMsg.obj = b;
					mainMsg.arg1 = msg.what;
					break;
				case DEL_BLACKLIST: // 移除黑名单
					b = friendsApi.delBlackList((User) (msg.obj));
					mainMsg.what = ResultHandler.SUCCESS;
					mainMsg.obj = b;
					mainMsg.arg1 = msg.what;
					break;
				case ADD_CONTACT: //加入联系人
					b = contactApi.contacterCreate((User) (msg.obj));
					mainMsg.what = ResultHandler.SUCCESS;
					mainMsg.obj = b;
					mainMsg.arg1 = msg.what;
					break;
				case DEL_CONTACT: //移除联系人
					b = contactApi.contacterDestroy((User) (msg.obj));
					mainMsg.what = ResultHandler.SUCCESS;
					mainMsg.obj = b;
					mainMsg.arg1 = msg.what;
					break;
				case DEL_FOLLOWED:
					b = friendsApi.destroy((User)(msg.obj)); // 移除关注
					mainMsg.what = ResultHandler.SUCCESS;
					mainMsg.obj = b;
					mainMsg.arg1 = msg.what;
					break;
				case LOAD_USER_INFO:
					User user = userApi.show((User) msg.obj);
					// For the logged-in user's own profile, the session tokens are copied onto the
					// fetched user before it is saved, so the stored record keeps them.
					if (user.getUid() == Thinksns.getMy().getUid()) {// 读取当前登录用户的信息
						user.setToken(Thinksns.getMy().getToken());
						user.setSecretToken(Thinksns.getMy().getSecretToken());
						app.getUserSql().updateUser(user);
					}
					mainMsg.what = ResultHandler.SUCCESS;
					mainMsg.obj = user;
					mainMsg.arg1 = msg.what;
					break;
				}

			} catch (VerifyErrorException e) {
				mainMsg.obj = e.getMessage();
				mainMsg.what = ResultHandler.ERROR;
				refreshing = false;
				Log.e("AbscractActivity", e.getMessage());
			} catch (ApiException e) {
				Log.d("Sociax", " wm "+e.toString());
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
			// Sent after the switch, so each of these request types produces one result message,
			// whether it succeeded or failed.
			resultHandler.sendMessage(mainMsg);
		}
	};

	/**
	 * 后台线程执行完的回调函数类对象 原则上本Activity 不允许其他线程进行控件操作
	 */
	private class ResultHandler extends Handler {

		/**
		 * Used in what to tell success from failure; the original request code travels in arg1.
		 */
		private static final int SUCCESS = 0;
		private static final int ERROR = 1;
		private User resultUser=null;

		public void handleMessage(Message msg) {

			String info = "";
			if (msg.what == SUCCESS) {
				switch (msg.arg1) {
				case UPLOAD_FACE:
					loadingView.setVisibility(android.view.View.GONE);		
					boolean ok=(Boolean) msg.obj;
					// The upload fails if the server returned false or no local row was updated.
					// On success the activity restarts with no extras, which shows the logged-in
					// user's own profile with the new face.
					if(!ok||msg.arg2<=0){
						info="上传失败";
					}else{
						if(resultUser!=null){
							loadHeader(resultUser);
							info="上传成功";
							Intent intent = new Intent(UserFayanActivity.this, UserFayanActivity.class);
							startActivity(intent);
							finish();
						}
						
					}
					Toast.makeText(UserFayanActivity.this, info, Toast.LENGTH_SHORT).show();
					// Closes the dialog that startProgressDialog opened before the upload was
					// posted.
					prDialog.dismiss();
					break;
				case LOAD_USER_INFO:
					User user = (User) msg.obj;
					// Storing the user enables the click handlers that check for null.
					UserFayanActivity.this.user = user;

					setUerInfoData(user);
					
					// The tag set here decides whether the next followButton click follows or
					// unfollows.
					if (user.isFollowed()) {
						followButton.setTag(ThinksnsUserInfo.FollowedStatus.YES);
						followButton.setBackgroundResource(R.drawable.button_is_follow);
						followButton.setText(R.string.delfollow);
					} else {
						followButton.setTag(ThinksnsUserInfo.FollowedStatus.NO);
						followButton.setBackgroundResource(R.drawable.button_follow);
						followButton.setText(R.string.addfollow);
					}
					// Blacklisted users get no follow button at all.
					if (user.getIsInBlackList()) {
						followButton.setVisibility(View.GONE);
					}
					// Reloads the post list with the uid the server returned, not the one from the
					// intent.
					loadWeiboData(user.getUid());
					break;
				case ADD_FOLLOWED:
					// Status 1 marks the user as followed and enables the button again. Status 2
					// means a request is pending, so the button stays disabled.
					if (msg.arg2 == 1) { // 成功加为好友
						followButton.setTag(ThinksnsUserInfo.FollowedStatus.YES);
						followButton.setBackgroundResource(R.drawable.button_is_follow);
						info = "添加好友成功";
						Toast.makeText(UserFayanActivity.this, info, Toast.LENGTH_SHORT).show();
						
						followButton.setClickable(true);
					} else if (msg.arg2 == 2) {// 请求加为好友
						followButton.setTag(ThinksnsUserInfo.FollowedStatus.NO);
						followButton.setBackgroundResource(R.drawable.shenqing);
						info = "请求已发";
						Toast.makeText(UserFayanActivity.this, info,Toast.LENGTH_SHORT).show();
						followButton.setClickable(false);
					} else if (msg.arg2 == 3) {// 在黑名单中
						info = "该用户在黑名单中不能加为好友";
						Toast.makeText(UserFayanActivity.this, info, Toast.LENGTH_SHORT).show();
					} else {
						info = "关注失败";
						Toast.makeText(UserFayanActivity.this, info,Toast.LENGTH_SHORT).show();
					}

					break;
				case DEL_FOLLOWED:
					followButton
							.setTag(ThinksnsUserInfo.FollowedStatus.NO);
					followButton.setBackgroundResource(R.drawable.button_follow);
					followButton.setText(R.string.addfollow);
					info = "取消好友成功";
					Toast.makeText(UserFayanActivity.this, info,Toast.LENGTH_SHORT).show();
					followButton.setClickable(true);
					break;
				}
			} else { // error
				// On error, obj holds the exception's message string. The progress dialog is
				// closed if it is showing, and the follow button is enabled again.
				info = (String) msg.obj;

				Toast.makeText(UserFayanActivity.this, info, Toast.LENGTH_SHORT).show();
				if (prDialog != null && prDialog.isShowing()) {
					prDialog.dismiss();
				}
				followButton.setClickable(true);
			}
		}

	}

	/**
	 * Tags the header view with the user, then shows the cached avatar bitmap or downloads it.
	 * Nothing is loaded while the network is off.
	 */
	public void loadHeader(User user) {
		header.setTag(user);
		final Thinksns app = (Thinksns) getApplicationContext();
		if (app.isNetWorkOn()) {
			if (user.isNullForHeaderCache()) {
				dowloaderTask(user.getUserface(),header,BitmapDownloaderTask.Type.OTHER);
				System.err.println(user.getFace());
			} else {
				Bitmap cacheBitmap = user.getHeader();
				if (cacheBitmap == null) {
					dowloaderTask(user.getUserface(),header,BitmapDownloaderTask.Type.OTHER);
				} else {
					header.setImageBitmap(cacheBitmap);
				}
			}
		}
	}

	/**
	 * 加载网络头像任务
	 */
	protected final void dowloaderTask(String address,ImageView imageView,BitmapDownloaderTask.Type type) {
		// Each call starts its own async task, which writes the downloaded bitmap into the given
		// view.
		BitmapDownloaderTask task = new BitmapDownloaderTask(imageView, type);
		task.execute(address);
	}

	/**
	 * Builds a query user from the intent's uid, and its uname when present, posts it to the
	 * worker as LOAD_USER_INFO, and shows the loading view.
	 */
	private void threadLoadingData() {

		System.out.println("threadLodaingData");
		if (refreshing) {
			Toast.makeText(this, R.string.re_load, Toast.LENGTH_LONG).show();
		} else {
			Message msg = handler.obtainMessage();
			msg.what = LOAD_USER_INFO;
			User user = new User();
			user.setUid(getIntentData().containsKey("uid") ? getIntentData()
					.getInt("uid") : Thinksns.getMy().getUid());
			if (getIntentData().getString("uname") != null)
				user.setUserName(getIntentData().containsKey("uname") ? getIntentData()
								.getString("uname") : Thinksns.getMy().getUserName());
			msg.obj = user;
			handler.sendMessage(msg);
			loadingView.show(null);
		}
	}

	/**
	 * The activity that click handlers pass to app.startActivity as the starting context.
	 */
	protected Activity getTabActivity() {
		return this;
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
		return R.layout.user_fayan;
	}

	/**
	 * Serves both as the dialog index for the gallery choice and as its activity request code.
	 */
	private final int LOCATION = 1;

	/**
	 * Handles the avatar source dialog. The image path used later by the CAMERA result and by
	 * UPLOAD_FACE is read from the activity's changeListener field, which can be a different
	 * instance from the one that shows the dialog.
	 */
	class headImageChangeListener implements DialogInterface.OnClickListener {
		private String imagePath = "";

		public void onClick(DialogInterface dialog, int which) {
			// Any index other than 0 or 1 just closes the dialog.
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

		private void locationImage() {
			// Asks any app that can open images for one; the result comes back under LOCATION.
			Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
			getImage.addCategory(Intent.CATEGORY_OPENABLE);
			getImage.setType("image/*");
			startActivityForResult(Intent.createChooser(getImage, "选择照片"),
					LOCATION);
		}

		private void cameraImage() {
			boolean isSdExit = ImageUtil.isHasSdcard();
			// Without external storage, no file can be made for the photo, so the capture is not
			// started.
			if (!isSdExit) {
				Toast.makeText(UserFayanActivity.this, "请检查存储卡", Toast.LENGTH_LONG).show();
				return;
			}
			if (changeListener == null) {
				changeListener = new headImageChangeListener();
			}

			Intent myIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			// The name comes from the current millisecond count, so each capture writes a new
			// file.
			String picName = System.currentTimeMillis() + ".jpg";
			try {
				String imgPath = ImageUtil.saveFilePaht(picName);
				File myFile = new File(imgPath);
				Uri imgUri = Uri.fromFile(myFile);
				changeListener.setImagePath(imgPath);
				// EXTRA_OUTPUT makes the camera write the full image to this file, and the CAMERA
				// result later reads that same path. If the path cannot be made, the camera is
				// still started, but without an output file.
				myIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
			} catch (FileNotFoundException e) {
				Log.e("AbscractActivity", "file saving...");
			}

			startActivityForResult(myIntent, CAMERA);
		}

		public String getImagePath() {
			return imagePath;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
	}

	private final int CAMERA = 0;
	private final int IO_BUFFER_SIZE = 4 * 1024;
	private headImageChangeListener changeListener;
	private ProgressDialog prDialog;

	/**
	 * Created on first use and reused for later uploads.
	 */
	private void startProgressDialog() {
		if (prDialog == null) {
			prDialog = new ProgressDialog(this);
			prDialog.setMessage("正在上传...");
		}
		prDialog.show();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled pick, capture or crop does nothing.
		if (resultCode == Activity.RESULT_OK) {
			Bitmap btp = null;
			switch (requestCode) {
			case CAMERA:
				try {
					// Crops the photo from the file path that cameraImage stored before starting
					// the camera.
					File imageFile = new File(changeListener.getImagePath());
					Uri uri = Uri.fromFile(imageFile);
					startPhotoZoom(uri);
				} catch (Exception e) {
					Log.e("AbscractActivity", "file saving..." + e.toString());
				}
				break;
			case LOCATION:
				// checkImage records the real file path for the upload, and the crop itself works
				// on the picked content URI.
				btp = checkImage(data);
				startPhotoZoom(data.getData());
				break;
			// 取得裁剪后的图片
			case 3:

				// Crop result: with return-data set, the cropped bitmap arrives in the "data"
				// extra and is posted to the worker as UPLOAD_FACE while a progress dialog is
				// shown.
				if (data == null) {
					Log.d("Sociax", "data is null  .... ");
				} else {
					Bundle extras = data.getExtras();
					if (extras != null) {
						btp = extras.getParcelable("data");
						Log.d("Sociax", "sava cut ....");
						Message msg = handler.obtainMessage();
						
						msg.what = UPLOAD_FACE;
						msg.arg1 = UPLOAD_FACE;
						msg.obj = btp;
						
						loadingView = (LoadingView) findViewById(R.id.user_info_loading);
						startProgressDialog();
						handler.sendMessage(msg);
					}
				}
				break;
			}
			// hasImage is set once any step has produced a bitmap.
			if (btp != null)
				hasImage = true;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void startPhotoZoom(Uri uri) {

		// Requests a square crop (1:1), scaled to 300 by 300 pixels and returned as a bitmap in
		// the result extras under request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * 检查图片是否存在.
	 */
	private Bitmap checkImage(Intent data) {
		Bitmap btp = null;
		// The path is recorded only when the file compresses to a bitmap. Any failure is logged
		// and the method returns null.
		if (changeListener == null) {
			changeListener = new headImageChangeListener();
		}
		try {
			try {
				Uri originalUri = data.getData();
				String imagePath = getRealPathFromURI(originalUri);
				Log.d("AbscractActivity", "imagePath" + imagePath);
				btp = Compress.compressPicToBitmap(new File(imagePath));
				if (btp != null) {
					changeListener.setImagePath(imagePath);
				}
			} catch (Exception e) {
				Log.e("checkImage", e.getMessage());
			}
		} catch (Throwable e) {
		}
		return btp;
	}

	private String getRealPathFromURI(Uri contentUri) {
		// Resolves the URI to a file path through the media DATA column. A null cursor throws, and
		// the first row's value replaces the URI string.
		String res = contentUri.toString();
		String[] proj = { MediaStore.Images.Media.DATA };

		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		if (cursor == null) {
			throw new NullPointerException("reader file field");
		} else {
			if (cursor != null) {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				res = cursor.getString(column_index);
				try {
					// On API 14 and later, the activity manages the cursor that managedQuery
					// returns, so it is closed by hand only on older versions; a failure to parse
					// Build.VERSION.SDK is only logged.
					if (Integer.parseInt(Build.VERSION.SDK) < 14) {
						cursor.close();
					}
				} catch (Exception e) {
					Log.e("AbscractActivity", "error:" + e);
				}
			}
		}

		return res;
	}

}
