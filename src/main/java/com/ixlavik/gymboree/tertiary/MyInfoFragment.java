package com.ixlavik.gymboree.tertiary;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixlavik.gymboree.ErWeiMaActivity;
import com.ixlavik.gymboree.HuDongPingLunActivity;
import com.ixlavik.gymboree.HuDongZanActivity;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.tertiary.activity.ActiviteActivity;
import com.ixlavik.gymboree.tertiary.activity.WebViewActivity;
import com.ixlavik.gymboree.tertiary.constant.AppInfo;
import com.ixlavik.gymboree.tertiary.model_component.ReddotReminder;
import com.ixlavik.gymboree.tertiary.util.LogX;
import com.ixlavik.gymboree.tertiary.vo.MyInfoFragmentInfoVo;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.ThirdHomeActivity;
import com.dordenex.gym.activity.GrowRecordActivity;
import com.melbeno.sociax.android.weibo.UserFavoriteActivity;
import com.melbeno.sociax.android.weibo.UserHuodongActivity;
import com.melbeno.sociax.android.weibo.WeiboUserInfoActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.api.ApiUsers;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.HuDongCount;
import com.melbeno.sociax.modle.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * 
 * 功能：我的俱乐部页面
 *
 *
 */
public class MyInfoFragment extends SociaxFragment implements
		View.OnClickListener {

	public static final int GROW = 1;
	public static final int CLASS = 2;
	/** 朋友圈 */
	public static final int CIRCLE = 3;
	/** 新发表 */
	public static final int NEW = 4;
	/** 我的家 */
	public static final int MY_HOME = 5;
	
	public static final int OTHER = 6;
	

	
	/** RemindType */
	// 宝贝关怀
	private ImageView tv_remind_guanhuai;
	// 中心问候
	private ImageView tv_remind_wenhou;
	// 互动
	private ImageView tv_remind_hudong;
	// 课程
	private ImageView tv_remind_kecheng;
	// 优惠
	private ImageView tv_remind_youhui;
	
	private LinearLayout ll_header;

	/** 二维码 */
	private ImageView iv_user_erweima;


	private HuDongCount hdc;

	/** 用户名 */
	private TextView tv_gb_zy_name;

	private TextView shengfen;

	private TextView total_score;
	private TextView jinniandaoqiscore;

	private ApiUsers api;
	private boolean isHaveData;
	/**
	 * Static, so every instance shares one handler, and the latest one created in initIntentData
	 * wins. Background threads and tasks post through it, so it must exist before initView starts
	 * them.
	 */
	private static ResultHandler resultHandler;

	private ImageView iv_user_header;
	private String userHead;
	private LinearLayout btn_class_msg,/* 课程信息 */
			btn_guanhuai,/* 关怀 */
			btn_wenhou,/* 问候 */
			btn_liquan,/* 礼券 */
			jifendengji,/* 积分等级 */
			zhuji,/* 成长足迹 */
			chengzhangzhi,/* 宝贝成长志 */
			shoucang,/* 收藏 */
			zhanghaoxinxi,/* 账号信息 */
			activite;/* 互动 */


	/** 创建缓存目录名 */
	private static final String IMAGE_CACHE_DIR = "thumbs";

	/** 定时器 */
	private Timer timer;

	/** 屏幕宽度的四分之一 */
	private int width;

	/**
	 * Starts as an empty VO, so the counts passed in the "zhuji" intent are its defaults until it
	 * is filled in.
	 */
	private MyInfoFragmentInfoVo infoNumVo = new MyInfoFragmentInfoVo();

	private boolean isFirst = true;

	private int sinceId;

	/**
	 * Stays null until message 121 arrives; tapping "my_active" earlier passes a null list.
	 */
	private ArrayList<String> hudongMunber;


	@Override
	public int getLayoutId() {
		return R.layout.fragment_myinfo_new;
	}

	@Override
	public SociaxList getListView() {
		return null;
	}

	@Override
	public void initView() {
		// A quarter of the screen width in pixels, for example 1080 / 4 = 270.
		width = dm.widthPixels / 4;
		ll_header = (LinearLayout) findViewById(R.id.ll_header);

		iv_user_erweima = (ImageView) findViewById(R.id.iv_user_erweima);

		iv_user_header = (ImageView) findViewById(R.id.iv_user_header);
		
		this.tv_gb_zy_name = (TextView) findViewById(R.id.tv_gb_zy_name);
		this.shengfen = (TextView) findViewById(R.id.shengfen);
		this.total_score = (TextView) findViewById(R.id.total_score);// 总积分
		this.jinniandaoqiscore = (TextView) findViewById(R.id.jinniandaoqiscore);// 今年到期积分

		btn_class_msg = ((LinearLayout) findViewById(R.id.btn_class_msg));
		btn_guanhuai = ((LinearLayout) findViewById(R.id.btn_guanhuai));
		btn_wenhou = ((LinearLayout) findViewById(R.id.btn_wenhou));
		btn_liquan = ((LinearLayout) findViewById(R.id.btn_liquan));

	
		chengzhangzhi = (LinearLayout) findViewById(R.id.chengzhangzhi);
		zhuji = (LinearLayout) findViewById(R.id.zhuji);
		jifendengji = (LinearLayout) findViewById(R.id.jifendengji);
		shoucang = (LinearLayout) findViewById(R.id.shoucang);
		zhanghaoxinxi = (LinearLayout) findViewById(R.id.zhanghaoxinxi);
		activite = (LinearLayout) findViewById(R.id.my_active);
		
		
		this.tv_remind_kecheng = (ImageView) findViewById(R.id.tv_remind_kecheng);
		this.tv_remind_guanhuai = (ImageView) findViewById(R.id.tv_remind_guanhuai);
		this.tv_remind_wenhou = (ImageView) findViewById(R.id.tv_remind_wenhou);
		this.tv_remind_youhui = (ImageView) findViewById(R.id.tv_remind_youhui);
		this.tv_remind_hudong = (ImageView) findViewById(R.id.tv_remind_hudong);
		

		initOthers();
	}

	@Override
	public void initIntentData() {
		// Must run before initView, since initOthers and initUserData post results through this
		// handler.
		resultHandler = new ResultHandler(getActivity());
	}

	@Override
	public void initListener() {

		btn_guanhuai.setOnClickListener(this);
		btn_class_msg.setOnClickListener(this);
		btn_wenhou.setOnClickListener(this);
		btn_liquan.setOnClickListener(this);
		iv_user_erweima.setOnClickListener(this);
		ll_header.setOnClickListener(this);
		shoucang.setOnClickListener(this);
		chengzhangzhi.setOnClickListener(this);
		zhuji.setOnClickListener(this);
		jifendengji.setOnClickListener(this);
		zhanghaoxinxi.setOnClickListener(this);
		activite.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// 获取登录用户信息
		GetUserTask task = new GetUserTask();// 从网络连接的地方获取用户数据
		task.execute(new Object());

	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so the user, name, uid and avatar follow whatever Thinksns.getMy()
		// currently holds after a refresh or an account edit (a new name among them).
		user = Thinksns.getMy();
		setUserDataToView(Thinksns.getMy());
		if (isFirst) {
			isFirst = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chengzhangzhi:
			getIntentData().putString("title_name", " 成长志 ");
			getIntentData().putInt("index", 0);
			app.startActivity(getActivity(),
					GrowRecordActivity.class, getIntentData());
			break;

		case R.id.ll_header:
		case R.id.zhanghaoxinxi:
			getIntentData().putSerializable("user", user);
			app.startActivity(getActivity(),
					WeiboUserInfoActivity.class, getIntentData());
			break;
		case R.id.iv_user_erweima:
			// Needs user to be set; with a null user this click throws.
			getIntentData().putString("userImg", user.getFace());
			getIntentData().putInt("uid", user.getUid());
			app.startActivity(getActivity(),
					ErWeiMaActivity.class,
					getIntentData());
			break;
		case R.id.btn_class_msg:
			tv_remind_kecheng.setVisibility(View.GONE);
			// The map is created lazily by getReddotReminder, so it can still be null here;
			// clearing the entry stops setReddotView from showing the dot again until the next
			// fetch.
			if(AppInfo.rendotMap!=null){
				AppInfo.rendotMap.put("unread_badycare_kecheng", 0);
			}
			comeToKeChenInfo();
			break;
		case R.id.btn_guanhuai:
			tv_remind_guanhuai.setVisibility(View.GONE);
			if(AppInfo.rendotMap!=null){
				AppInfo.rendotMap.put("unread_badycare", 0);
			}
			comeToguanhuai();
			break;
		case R.id.zhuji:
			getIntentData()
					.putInt("com_num", infoNumVo.getNum_comment());
			getIntentData().putInt("digg_num", infoNumVo.getNum_digg());
			getIntentData().putInt("at_num", infoNumVo.getNum_atme());
			getIntentData().putString("huodong_title", "成长足迹");
			app.startActivity(getActivity(),
					UserHuodongActivity.class, getIntentData());
			break;
		case R.id.btn_wenhou:
			tv_remind_wenhou.setVisibility(View.GONE);
			if(AppInfo.rendotMap!=null){
				AppInfo.rendotMap.put("unread_badycare_wenhou", 0);
			}
			comeToWenhou();
			break;
		case R.id.btn_liquan:
			tv_remind_youhui.setVisibility(View.GONE);
			if(AppInfo.rendotMap!=null){
				AppInfo.rendotMap.put("unread_badycare_youhui", 0);
			}
			mg_umeng.setClickEventToUmengStatic("DiscountCoupon");
			comeToLiquan();
			break;

		case R.id.jifendengji:
			// Passes the session token, secret, login name and uid as query parameters, so the web
			// page can sign in without a second login.
			String memberUrl = "https://m.shop.example/account/loginFromClub?oauth_token="
					+ Thinksns.getMy().getToken()
					+ "&oauth_token_secret="
					+ Thinksns.getMy().getSecretToken()
					+ "&loginName="
					+ Thinksns.getMy().getUserName()
					+ "&uid="
					+ Thinksns.getMy().getUid()
					+ "&url=account/index";
			getIntentData().putString("url", memberUrl);
			getIntentData().putString("title", "积分等级");
			app.startActivity(getActivity(), WebViewActivity.class,
					getIntentData());
			break;

		case R.id.shoucang:

			getIntentData().putInt("uid", user.getUid());// 收藏列表
			app.startActivity(getActivity(), UserFavoriteActivity.class,
					getIntentData());

			break;
		case R.id.my_active:
			tv_remind_hudong.setVisibility(View.GONE);
			// 互动
			getIntentData().putStringArrayList("huDongNumber", hudongMunber);// 互动信息
			// sinceId holds the uid copied in setUserDataToView, not a paging cursor.
			getIntentData().putInt("sinceId", sinceId);
			app.startActivity(getActivity(), ActiviteActivity.class,
					getIntentData());
			break;

		default:
			break;
		}
		/**
		 * 跳转后，在首页显示消息图标。
		 */
		if (getActivity() == null) {
		} else if (getActivity() instanceof ThirdHomeActivity) {
			ThirdHomeActivity mContext = ((ThirdHomeActivity) getActivity());
		mContext.showIMessageIcon();
	}
}

	/**
	 * 
	 * 功能：跳转到评论列表
	 * 
	 */
	private void comeToCommentMe() {
	
			if (isHideLeftTopIcon()) {
				getIntentData().putInt("com_num",infoNumVo.getNum_comment());
				getIntentData().putInt("digg_num",infoNumVo.getNum_digg());
				getIntentData().putInt("at_num",infoNumVo.getNum_atme());
				app.startActivity(getActivity(),
						HuDongPingLunActivity.class,
						getIntentData());

			infoNumVo.setNum_comment(infoNumVo.getNum_comment());
		}

	}


	@Override
	public void setReddotView() {
		if(AppInfo.rendotMap!=null){
			// The interaction dot shows when any of digg, comment, atme or notify has a positive
			// count; a missing key counts as zero.
			if(AppInfo.rendotMap.containsKey("unread_digg")&&AppInfo.rendotMap.get("unread_digg")>0||
					AppInfo.rendotMap.containsKey("comment")&&AppInfo.rendotMap.get("comment")>0||
					AppInfo.rendotMap.containsKey("atme")&&AppInfo.rendotMap.get("atme")>0||
					AppInfo.rendotMap.containsKey("notify")&&AppInfo.rendotMap.get("notify")>0 ){

				tv_remind_hudong.setVisibility(View.VISIBLE);
			}else {
				tv_remind_hudong.setVisibility(View.GONE);
			}
			if(AppInfo.rendotMap.containsKey("unread_badycare_kecheng")&&AppInfo.rendotMap.get("unread_badycare_kecheng")>0){
				tv_remind_kecheng.setVisibility(View.VISIBLE);
			}else {
				tv_remind_kecheng.setVisibility(View.GONE);
			}

			if(AppInfo.rendotMap.containsKey("unread_badycare")&&AppInfo.rendotMap.get("unread_badycare")>0){
				tv_remind_guanhuai.setVisibility(View.VISIBLE);
			}else {
				tv_remind_guanhuai.setVisibility(View.GONE);
			}

			if(AppInfo.rendotMap.containsKey("unread_badycare_wenhou")&&AppInfo.rendotMap.get("unread_badycare_wenhou")>0){
				tv_remind_wenhou.setVisibility(View.VISIBLE);
			}else {
				tv_remind_wenhou.setVisibility(View.GONE);
			}

			if(AppInfo.rendotMap.containsKey("unread_badycare_youhui")&&AppInfo.rendotMap.get("unread_badycare_youhui")>0){
				tv_remind_youhui.setVisibility(View.VISIBLE);
			}else {
				tv_remind_youhui.setVisibility(View.GONE);
			}

		}
	}

	private void comeToDingme() {

		if (isHideLeftTopIcon()) {
			getIntentData().putInt("com_num", infoNumVo.getNum_comment());
			getIntentData().putInt("digg_num", infoNumVo.getNum_digg());
			getIntentData().putInt("at_num", infoNumVo.getNum_atme());
			app.startActivity(getActivity(), HuDongZanActivity.class, getIntentData());
			infoNumVo.setNum_digg(0);
		}
	}

	private void comeToLiquan() {
		getIntentData().putString("title_name", "优惠礼券");
		// The index picks the tab in GrowRecordActivity: 0 growth log, 4 class info, 5 care, 6
		// greetings, 7 coupons.
		getIntentData().putInt("index", 7);
		app.startActivity(getActivity(),GrowRecordActivity.class, getIntentData());
	}

	private void comeToWenhou() {
		getIntentData().putString("title_name", "中心问候");
		getIntentData().putInt("index", 6);
		app.startActivity(getActivity(),GrowRecordActivity.class, getIntentData());
	}

	private void comeToguanhuai() {
		getIntentData().putString("title_name", "宝贝关怀");
		getIntentData().putInt("index", 5);
		app.startActivity(getActivity(),GrowRecordActivity.class, getIntentData());
	}

	private void comeToKeChenInfo() {
		getIntentData().putString("title_name", "课程信息");
		getIntentData().putInt("index", 4);
		app.startActivity(getActivity(),GrowRecordActivity.class, getIntentData());
	}

	/**
	 * Always returns true, so the guarded branches in comeToCommentMe and comeToDingme always run.
	 */
	private boolean isHideLeftTopIcon() {
		boolean hide = false;
		hide = true;
		return hide;
	}

	private void setUserDataToView(User user) {
		tv_gb_zy_name.setText(user.getUserName());

		sinceId = user.getUid();
		userHead = user.getFace();
		try {
			// Glide can throw when the fragment is not attached to an activity, so a failure here
			// only leaves the placeholder.
			Glide.with(getActivity()).load(userHead).placeholder(R.drawable.bg_loading).error(R.drawable.bg_loading).into(iv_user_header);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 初始化 */
	private void initOthers() {

		// With no user yet, the login user is fetched on a background thread and returned through
		// message 117; otherwise the cached user is shown at once.
		if (user == null) {
			initUserData();
		} else {
			setUserDataToView(user);
		}

		// 获取互动数据
		try {
			// This call runs on the calling thread, and GetHuoDongCountTask below fetches the same
			// counts again in the background.
			hdc = getApiUsers().getHuDongCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
		new GetHuoDongCountTask().execute(new Object());

	}

	private void initUserData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					// Obtained inside the try, so a null handler or a failed request ends the
					// thread without any message.
					Message msg = resultHandler.obtainMessage();
					// 刷新并保存登录用户
					msg.what = 117;

					User user = app.getUsers().show(Thinksns.getMy());

					// The refreshed user is only accepted when it is the same account as the one
					// logged in; any other result is dropped without a message, so the view keeps
					// the cached user.
					if (user.getUid() == Thinksns.getMy().getUid()) {
						user.setToken(Thinksns.getMy().getToken());
						user.setSecretToken(Thinksns.getMy().getSecretToken());
						msg.obj = user;
						msg.arg1 = 1;
						msg.sendToTarget();
					}

				} catch (Exception e) {
				}
			}
		}).start();
	}

	/** 获取API */
	private ApiUsers getApiUsers() {
		if (api == null) {
			api = new Api.Users();
		}
		return api;
	}

	public void getMessagesTask(boolean must) {
		// Skipped when offline or when no real user is loaded (uid 0). When must is false, the
		// fetch only happens until message 118 has set isHaveData.
		if (!SociaxUIUtils.isNetworkConnected(getActivity())
				|| user == null || user.getUid() == 0) {
			return;
		}

		if (must) {
			// 获取登录用户信息
			GetUserTask task = new GetUserTask();// 从网络连接的地方获取用户数据
			task.execute(new Object());
		} else {
			if (!isHaveData) {
				// 获取登录用户信息
				GetUserTask task = new GetUserTask();// 从网络连接的地方获取用户数据
				task.execute(new Object());
			}
		}
	}


	private void getReddotReminder(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// getActivity() is read on the worker thread, so a detached fragment makes this
				// throw outside the ApiException catch.
				Thinksns app = (Thinksns) getActivity().getApplicationContext();
				try {
					if (app.getUsers() != null) {
						List<ReddotReminder> data = app.getUsers().getReddotReminder();

						// An empty or null list leaves the map as it is and sends no refresh
						// message, so the dots keep their previous state.
						if (data != null && data.size() > 0) {
							if(AppInfo.rendotMap==null){
								AppInfo.rendotMap = new HashMap<>();
							}

							for (int i = 0; i < data.size(); i++) {
								// Later entries with the same type overwrite earlier ones.
								AppInfo.rendotMap.put(data.get(i).getType(),
										data.get(i).getCount());
							}
						}
						if (data != null && data.size() > 0) {
							Message msg = resultHandler.obtainMessage();
							// 刷新红点
							msg.what = 100;
							msg.sendToTarget();
						}
					}
				} catch (ApiException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * A null result, whether from a failure or an empty response, posts nothing, and the previous
	 * counts stay in place.
	 */
	class GetHuoDongCountTask extends AsyncTask<Object, android.os.Process, HuDongCount> {
		@Override
		protected HuDongCount doInBackground(Object... params) {
			HuDongCount count = null;
			try {
				count = getApiUsers().getHuDongCount();
			} catch (Exception e) {
			}
			return count;
		}

		@Override
		protected void onPostExecute(HuDongCount result) {
			super.onPostExecute(result);

			if (result != null) {
				try {
					Message msg = resultHandler.obtainMessage();
					// 互动数量
					msg.what = 121;
					msg.obj = result;
					msg.arg1 = 1;
					msg.sendToTarget();
				} catch (Exception e) {
				}
			}
		}
	}

	class GetUserTask extends AsyncTask<Object, android.os.Process, User> {

		@Override
		protected User doInBackground(Object... params) {
			User user1 = null;
			try {
				Api.Users users = new Api.Users();
				user1 = users.show(user);
			} catch (VerifyErrorException e) {
			} catch (ApiException | DataInvalidException e) {
			}

			return user1;
		}

		@Override
		protected void onPostExecute(User user1) {
			// user1 is null whenever the request failed; then nothing is posted.
			super.onPostExecute(user);
			if (user1 != null) {
				try {
					Message msg = resultHandler.obtainMessage();
					// 用户积分信息
					msg.what = 118;
					// Only a result for the logged-in account is posted, and it is given that
					// account's tokens first, because the returned user does not carry them.
					if (user1.getUid() == Thinksns.getMy().getUid()) {
						user1.setToken(Thinksns.getMy().getToken());
						user1.setSecretToken(Thinksns.getMy().getSecretToken());
						msg.obj = user1;
						msg.arg1 = 1;
						msg.sendToTarget();
					}

				} catch (Exception e) {
				}
			}
		}
	}

	public class ResultHandler extends Handler {

		private Context context;

		public ResultHandler(Context context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Message codes: 117 carries a refreshed login user to persist, 118 carries user score
			// data, 121 carries interaction counts and 100 means the red-dot map was updated; the
			// senders and this switch must agree on these numbers.
			switch (msg.what) {

			case 117: {
				try {
					User newUser = (User) msg.obj;
					// Tokens are copied again here before saving, so the stored user and
					// Thinksns.setMy always keep the current session's credentials.
					newUser.setToken(Thinksns.getMy().getToken());
					newUser.setSecretToken(Thinksns.getMy().getSecretToken());
					app.getUserSql().updateUser(newUser);
					Thinksns.setMy(newUser);
					setUserDataToView(newUser);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

			case 118: {
				try {
					// Replaces the fragment's user with the server copy, and isHaveData then stops
					// getMessagesTask(false) from fetching again.
					user = (User) msg.obj;
					isHaveData = true;
					if (!TextUtils.isEmpty(user.getVipLevelText())) {
						shengfen.setText(user.getVipLevelText());
					}
					
					total_score.setText(String.format(
							getActivity().getResources().getString(R.string.total_score_format), 
							user != null ? user.getScore() : "0"));
					jinniandaoqiscore.setText(String.format(
							getActivity().getResources().getString(R.string.jin_nian_dao_ji_score_format), 
							user != null ? user.getTerminal_score() : "0"));
				} catch (Exception e) {
					e.printStackTrace();
					LogX.d("usernumerror", "handeler  ConstantCode.GET_USER_INFO");
				}
				break;
			}

			case 121: {

				try {
					hdc = (HuDongCount) msg.obj;
					hudongMunber = new ArrayList<String>();
					// Order matters: digg, comment, atme, notify. ActiviteActivity gets this list
					// as "huDongNumber" and reads it by position.
					hudongMunber.add(hdc.getDigg_count());
					hudongMunber.add(hdc.getComment_count());
					hudongMunber.add(hdc.getAtme_count());
					hudongMunber.add(hdc.getNotify_count());
					Log.v("ssddd", hdc.getDigg_count() + "SS" + hdc.getAtme_count() + "SS"
							+ hdc.getAtme_count() + "SS" + hdc.getNotify_count());
				} catch (Exception e) {
					e.printStackTrace();
					LogX.d("huodongcounterror", "handeler  ConstantCode.GET_HUO_DONG_TASK");
				}
				break;
			}

			case 100:{
				MyInfoFragment.this.setReddotView();
				break;
			}

			}
		}

	}

}
