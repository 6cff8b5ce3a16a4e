/*
 * Lists Weiba items, showing each one's icon, name, counts, intro and a follow/unfollow toggle. A
 * tap on the toggle posts a message to SendHandle, which runs on the looper of the inherited
 * thread and calls the Weiba API's create or destroy. The result is then posted to UIHandler,
 * which updates the model, the local Weiba table and the tapped button, and shows a toast.
 * refreshNew loads the first page, resets the page counter and rebuilds the local cache;
 * refreshFooter loads the following pages. UIHandler binds to the looper of the thread that
 * constructs the adapter, so construction must happen on the UI thread.
 */
package com.dordenex.gym.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.db.WeibaSqlHelper;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.gimgutil.ImageCache;
import com.melbeno.sociax.gimgutil.ImageFetcher;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weiba;
import com.melbeno.sociax.modle.Weibo;
import com.melbeno.sociax.unit.CommonLog;
import com.melbeno.sociax.unit.LogFactory;

public class WeibaListAdapter extends SociaxListAdapter{
	
	public class WeibaHolder{
	
		/**
		 * The follow button is followState; of these fields, getView fills only the text and icon
		 * views and followState.
		 */
		int position;
		TextView weibaName;
		ImageView isFollow;
		ImageView weibaIcon;//微吧图标
		TextView postCount;//帖子数量
		TextView followCount;//粉丝数量
		TextView weibaIntro;//简介
		RelativeLayout reLayout;
		//through followState to judge whether the button be click or not.
		TextView followState;//盖吧是否关注了

	}//WeibaHolder

	private Thinksns app;
 	private CommonLog mcCommonLog;
	/**
	 * Created with the no-argument Handler constructor, so it runs on the constructing thread's
	 * looper.
	 */
	UIHandler uiHandler;
	/**
	 * These codes are used as Message.what by both handlers, so a request and its reply share a
	 * code.
	 */
	private final int FOLLOW_WEIBA = 1;// 关注
	private final int UNFOLLOW_WEIBA = 2;// 取消关注

	/**
	 * Number of the last page loaded; refreshNew resets it to 1 and refreshFooter advances it.
	 */
	private int pageCount = 1;
	
	private	final String IMAGE_CACHE_DIR = "thumbs";
	private SendHandle sendHandle;

	
	/*
	 * 
	 * 重载构造
	 */
	public WeibaListAdapter(AbscractActivity context,
			ListData<SociaxItem> list) {
		super(context,list);
		app=(Thinksns) this.context.getApplicationContext();
		// 初始化log
		mcCommonLog = LogFactory.createLog();
		uiHandler = new UIHandler();
		try {
			// The icon size comes from a dimension resource, not a fixed pixel value.
			int headImageSize =  context.getResources().getDimensionPixelSize(R.dimen.header_width_hight);
			 ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context,
					IMAGE_CACHE_DIR);

			cacheParams.setMemCacheSizePercent(context, 0.25f); // Set memory
																// cache to 25%
																// of app
																// memory

			mHeadImageFetcher = new ImageFetcher(context, headImageSize);
			mHeadImageFetcher.setLoadingImage(R.drawable.weiba_d);
			mHeadImageFetcher.addImageCache(cacheParams);
			mHeadImageFetcher.setExitTasksEarly(false);
			// This is created last inside the try, so an exception in the image setup leaves
			// sendHandle unset.
			sendHandle = new SendHandle(thread.getLooper(),
					context);
		} catch (Exception e) {
			mcCommonLog.e(e.toString());
		}
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WeibaHolder weibaHolder = null;
		if (convertView == null) {
			weibaHolder = new WeibaHolder();
			convertView = inflater.inflate(R.layout.weba_item, null);
			weibaHolder.weibaName = (TextView) convertView
					.findViewById(R.id.tv_weiba_name);
			weibaHolder.weibaIcon = (ImageView) convertView
					.findViewById(R.id.iv_weiba_icon);
			weibaHolder.postCount = (TextView) convertView
					.findViewById(R.id.tv_weiba_pcount);
			weibaHolder.followCount = (TextView) convertView
					.findViewById(R.id.tv_weiba_fcount);
			weibaHolder.weibaIntro = (TextView) convertView
					.findViewById(R.id.tv_weiba_intro);
			weibaHolder.followState = ((TextView) convertView
					.findViewById(R.id.tv_weiba_follow));
			convertView.setTag(weibaHolder);
		} else {
			weibaHolder = (WeibaHolder) convertView.getTag();
		}
		// The item comes from the superclass data and is assumed to be a Weiba.
		final Weiba weiba = (Weiba) getItem(position);
		weibaHolder.weibaName.setText(weiba.getWeibaName());
		mHeadImageFetcher.loadImage(weiba.getWeibaIcon(),
					weibaHolder.weibaIcon);
		weibaHolder.followCount.setText("粉丝数:" + weiba.getFollowCount());
		weibaHolder.postCount.setText("帖子数:" + weiba.getThreadCount());
		weibaHolder.weibaIntro.setText(weiba.getIntro());

		// 根据返回数据判断
		if (weiba.getFollowstate() == 1) {
			// A follow state of 1 means already followed, so the button offers to unfollow.
			weibaHolder.followState.setText(R.string.delfollow);
			weibaHolder.followState
					.setBackgroundResource(R.drawable.minus_follow_list);

		} else {

			weibaHolder.followState.setText(R.string.addfollow);
			weibaHolder.followState
					.setBackgroundResource(R.drawable.plus_follow_list);

		}

		// The listener captures the final weiba and passes the tapped view along, so the reply can
		// restyle that same view.
		weibaHolder.followState.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Only state 0 sends a follow request; any other value sends an unfollow request.
				if (weiba.getFollowstate() == 0) {
					// The payload order (weiba, view) is relied on by both SendHandle and
					// UIHandler.
					Object o[] = new Object[] { weiba, arg0 };
					Message msg = sendHandle.obtainMessage();
					msg.what = FOLLOW_WEIBA;
					msg.obj = o;
					// The network call happens on SendHandle's background looper, not the UI
					// thread.
					sendHandle.sendMessage(msg);
				} else {
					Object[] o = new Object[] { weiba, arg0 };
					Message msg = sendHandle.obtainMessage();
					msg.what = UNFOLLOW_WEIBA;
					msg.obj = o;
					sendHandle.sendMessage(msg);
				}

			}

		});
		return convertView;
	}
	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException{
		// Ignores obj and reloads the first page.
		return refreshNew(PAGE_COUNT);
	}
	/**
	 * refreshFooter:刷新,加载更多旧的数据<br/>
	 * 
	 */
	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException{
		// With no anchor item, nothing is loaded and null is returned.
		if (obj==null) {
			return null;
		}
		// The page counter goes back to 1 whenever the first page is loaded again (refreshNew).
		ListData<SociaxItem> footer = (ListData) thread.getApp().getWeibaApi()
				.getWeibasFooter((Weiba) obj, pageCount + 1,PAGE_COUNT);
		// The counter advances only after the API call returns, so a thrown exception leaves it
		// unchanged and a retry asks for the same page. For example, right after refreshNew,
		// pageCount is 1, the first footer load requests page 2, and pageCount then becomes 2.
		pageCount++;
		return footer;
			
	}

	/**
	 * refreshNew:刷新,加载更新的数据<br/>
	 * 
	 */
	@Override
	public ListData<SociaxItem> refreshNew(int count) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException{
		// count is not passed on; getWeibas takes no arguments.
		ListData<SociaxItem> list=(ListData) thread.getApp().getWeibaApi().getWeibas();
		pageCount = 1;
		Thinksns app = (Thinksns) context.getApplicationContext();
		WeibaSqlHelper weibaSqlHelper = app.getWeibaSql();
		// The database is rebuilt only when the response is non-empty, so an empty result keeps
		// the previous cache.
		if (list.size() > 0) { // 将数据保存到数据库
			int dbSize = weibaSqlHelper.getDBWeibaSize();
			if (dbSize > 0) {
				weibaSqlHelper.clearCacheDB();
			}
			for (int i = 0; i < list.size(); i++) {
				// hasWeiba skips entries already inserted, which keeps duplicates in one response
				// out of the table.
				if (!weibaSqlHelper.hasWeiba(((Weiba) list.get(i)))) {
					weibaSqlHelper.addWeiba((Weiba) list.get(i));
				}
			}
		}
		return list;
		
	}
	@Override
	public void addHeader(ListData<SociaxItem> list){
		// The displayed data is replaced only by a non-empty result, and lastNum records the new
		// size.
		if (list != null && list.size() > 0) {
			hasRefreshFootData = true;
			this.list.clear();
			this.list.addAll(list);
			lastNum = this.list.size();
			notifyDataSetChanged();
		}
		// A result of fewer than 20 items is treated as the last page, so the load-more footer is
		// hidden.
		if (list == null || list.size() == 0||list.size()<20) {
			context.getListView().hideFooterView();
		}
		
	}
	@Override
	public ListData<Weibo> refreshNewWeibo(int count) throws VerifyErrorException,
			ApiException, ListAreEmptyException, DataInvalidException {
		// Weibo refresh is not provided by this adapter.
		return null;
	}
	class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// This default failure text is toasted whenever no branch replaces it.
			String info = "操作失败";
			boolean showFlag=true;
			switch (msg.what) {
			case FOLLOW_WEIBA:
				// arg1 is 1 on success, with obj being the original (weiba, view) array; arg1 is 0
				// on failure, with obj being a message string.
				if (msg.arg1 == 1) {
					Object[] o = (Object[]) msg.obj;
					Weiba weiba = ((Weiba) o[0]);
					TextView tv = (TextView) o[1];
					info = "关注成功";
					// The model and the local table are both updated, so the next tap sends
					// UNFOLLOW and the cached state matches.
					weiba.setFollowstate(1);
					app.getWeibaSql()
							.updatefollowState(weiba.getWeibaId(), 1);
					tv.setBackgroundResource(R.drawable.minus_follow_list);
					tv.setText(R.string.delfollow);
				} else if (msg.arg1 == 0) {
				info = msg.obj.toString();
				}
				break;
			case UNFOLLOW_WEIBA:
				if (msg.arg1 == 1) {
					Object[] o = (Object[]) msg.obj;
					Weiba weiba = ((Weiba) o[0]);
					TextView tv = (TextView) o[1];
					info = "取消成功";
					// Mirrors the follow case: state 0 makes the next tap send FOLLOW again.
					weiba.setFollowstate(0);
					app.getWeibaSql()
							.updatefollowState(weiba.getWeibaId(), 0);
					tv.setBackgroundResource(R.drawable.plus_follow_list);
					tv.setText(R.string.addfollow);
				} else if (msg.arg1 == 0) {
					info = msg.obj.toString();
				}
				break;
			}
			if (showFlag) {
				Toast.makeText(context, info,Toast.LENGTH_SHORT).show();
			}
		}

	}// UIHandle end

	/**
	 * SendHandle:在后台线程执行关注与取消关注的联网操作,结果交给UIHandler显示.
	 */
	class SendHandle extends Handler {
		public Context context;

		/**
		 * Uses the looper supplied by the constructor, the background thread's looper in this
		 * adapter.
		 */
		public SendHandle(Looper looper, Context context) {
			super(looper);
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The reply is obtained from uiHandler, so sending it delivers the result on the UI
			// looper.
			Message uiMsg = uiHandler.obtainMessage();
			Object[] o = (Object[]) msg.obj;
			Weiba weiba = ((Weiba) o[0]);

			switch (msg.what) {

			// 关注
			case FOLLOW_WEIBA:
				uiMsg.what = FOLLOW_WEIBA;
				try {
					// This is a blocking network call, made here on the background thread.
					boolean result = thread.getApp()
							.getWeibaApi().create(weiba.getWeibaId());
					if (result) {
						uiMsg.arg1 = 1;
						// On success the whole request array is returned, so UIHandler gets both
						// the item and the view.
						uiMsg.obj = o;
					} else {
						uiMsg.arg1 = 0;
						uiMsg.obj = "操作失败";
					}
				} catch (ApiException e) {
					uiMsg.arg1 = 0;
					// On an ApiException, the exception message becomes the toast text.
					uiMsg.obj = e.getMessage();
					e.printStackTrace();
				}
				break;
			// 取消关注
			case UNFOLLOW_WEIBA:
				uiMsg.what = UNFOLLOW_WEIBA;
				try {
					boolean result = thread.getApp()
							.getWeibaApi().destroy(weiba.getWeibaId());
					if (result) {
						uiMsg.arg1 = 1;
						uiMsg.obj = o;
					} else {
						uiMsg.arg1 = 0;
						uiMsg.obj = "操作失败";
					}
				} catch (ApiException e) {
					uiMsg.arg1 = 0;
					uiMsg.obj = e.getMessage();
				}
				break;
		}
					// Every request produces exactly one reply message, whether the call
					// succeeded, failed or threw an ApiException.
					uiHandler.sendMessage(uiMsg);
		}
	}// sendHandle end

}
