/*
 * Keeps a list of SociaxItem for a list view, fetches pages on a background Worker looper and
 * merges the results back on the thread that built the adapter. Each do* method posts a Message
 * with a request code to ActivityHandler, which runs on the worker looper and calls the matching
 * subclass fetch method. It forwards the data, or the exception message, in a new Message to
 * ResultHandler. ResultHandler picks a merge method by the request code (addHeader, addFooter or a
 * changeListData method) and then resets spinners, the loading view and the refresh button. The
 * is_refreshing flag is read and written on both threads and serves as the guard against
 * overlapping requests.
 */
package com.dordenex.core.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.fragment.AbstractFragment;
import com.dordenex.core.listview.AbstractListView;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.activity.WeiboContentList;
import com.melbeno.sociax.android.weibo.WeiboAppActivity;
import com.melbeno.sociax.api.ApiUsers;
import com.melbeno.sociax.component.CommentList;
import com.melbeno.sociax.component.LoadingView;
import com.melbeno.sociax.concurrent.Worker;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.gimgutil.ImageCache;
import com.melbeno.sociax.gimgutil.ImageFetcher;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.Posts;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;
import com.melbeno.sociax.unit.Anim;

/**
 * 通用的适配器
 */
public abstract class AbstractAdapter extends BaseAdapter {
	protected final String TAG = "SociaxListAdapter";
	public final int LIST_FIRST_POSITION = 0;
	/**
	 * Worker线程处理消息的类型,参看ActivityHandler 刷新头部
	 */
	public final int REFRESH_HEADER = 0;
	/**
	 * 刷新底部
	 */
	public final int REFRESH_FOOTER = 1;
	/**
	 * 刷新最新数据
	 */
	public final int REFRESH_NEW = 2;
	/**
	 * 搜索最新数据
	 */
	public final int SEARCH_NEW = 3;
	/**
	 * 更新List
	 */
	public final int UPDATA_LIST = 4;
	/**
	 * 更新List
	 */
	public final int UPDATA_LIST_ID = 5;
	/**
	 * 更新List
	 */
	public final int UPDATA_LIST_TYPE = 6;
	/**
	 * 根据ID搜索
	 */
	public final int SEARCH_NEW_BY_ID = 7;

	public final int PAGE_COUNT = 20;

	/**
	 * 更新状态
	 */
	public final int FAV_STATE = 8;
    /**
     * 刷新头部微博
     */
    public final int REFRESH_HEADER_WEIBO = 21;
    /**
     * 更新底部微博
     */
    public final int REFRESH_FOOTER_WEIBO = 22;
    /**
     * 刷新最新微博数据
     */
    public final int REFRESH_NEW_WEIBO = 23;
	/**
	 * 上下文
	 */
	protected AbscractActivity context;
	/**
	 * Worker线程
	 */
	protected Worker thread;
	/**
	 * Thread处理器
	 */
	protected ActivityHandler handler;
	/**
	 * 处理worker进程返回的结果
	 */
	protected ResultHandler resultHander;
	/**
	 * 数据集
	 */
	protected ListData<SociaxItem> list;
	/**
	 * 布局加载器
	 */
	protected LayoutInflater inflater;
	/**
	 * 标题栏的刷新按钮,用于动画
	 */
	protected View refresh;
	/**
	 * 出现错误后是否隐藏Toast提示
	 */
	public boolean isHideFootToast = false;
	/**
	 * 是否显示Toast提示
	 */
	public boolean isShowToast = true;
	/**
	 * 刷新后是否清空所有数据
	 */
	public boolean isCleanAllData = false;
	/**
	 * 判断是否刷新完成
	 */
	public boolean isRefreshAll = false;
	/**
	 * 有FragmentActivity时的Fragment
	 */
	protected AbstractFragment fragment;
	protected String Type;
	/**
	 * 是否使用了底部加载
	 */
	public boolean hasRefreshFootData;
	/**
	 * 加载更多前已有的数据条数
	 */
	public int lastNum;
	/**
	 * 是否在刷新中
	 */
	public boolean is_refreshing = false;

	boolean isLoadmore = false;
	/**
	 * 通知activity刷新菜单逻辑控制(我的微博)
	 */
	public String isRefreshActivity;
	/**
	 * 判断是否处于底部
	 */
	protected boolean isSelectButtom;

	/**
	 * Optional pull-to-refresh layout set through setSwipeLayout; while it is null, every spinner
	 * reset below is skipped.
	 */
	protected SwipeToLoadLayout swipeToLoadLayout;

	/**
	 * Sets only the context, so list, inflater, the worker and both handlers stay null; getCount,
	 * getFirst and every do* method need a subclass to set them first.
	 */
	public AbstractAdapter(AbscractActivity context) {
		this.context = context;
	}

	/**
	 * The fragment must already be attached, as its activity is cast to AbscractActivity; storing
	 * it afterwards makes getListView and loadInitData prefer the fragment.
	 */
	public AbstractAdapter(AbstractFragment fragment,
			ListData<SociaxItem> list) {
		this((AbscractActivity) fragment.getActivity(), list);
		this.fragment = fragment;
	}

	public AbstractAdapter(AbscractActivity context, ListData<SociaxItem> list) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// The title's right view is optional; if looking it up fails, the error is only logged and
		// refresh stays null, which turns off the button animation steps.
		try { // 非业务相关，不抛出异常
			this.refresh = this.context.getCustomTitle().getRight();
		} catch (Exception e) {
			Log.d(TAG,
					"sociaxlistadapter construct method get rigth res of custom title error "
							+ e.toString());
		}
		// The worker's looper backs ActivityHandler, so the fetch methods run off the calling
		// thread.
		this.thread = new Worker((Thinksns) context.getApplicationContext(),
				Type + " Refresh");
		this.handler = new ActivityHandler(thread.getLooper(), context);
		// Created without a looper, this handler binds to the constructing thread's looper, so
		// that thread must have one; merges and toasts then run there.
		this.resultHander = new ResultHandler();
	}

	/**
	 * 刷新头部，顶掉旧数据
	 * 
	 * @param obj
	 *            随机对象,用于获取下一页接口参数
	 * @return
	 * @throws VerifyErrorException
	 * @throws ApiException
	 * @throws ListAreEmptyException
	 * @throws DataInvalidException
	 */
	public abstract ListData<SociaxItem> refreshHeader(SociaxItem obj)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException;

	/**
	 * 刷新尾部
	 * 
	 * @param obj
	 * @return
	 * @throws VerifyErrorException
	 * @throws ApiException
	 * @throws ListAreEmptyException
	 * @throws DataInvalidException
	 */
	public abstract ListData<SociaxItem> refreshFooter(SociaxItem obj)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException;

    /**
     * 刷新最新微博
     * @param page
     * @return
     * @throws VerifyErrorException
     * @throws ApiException
     * @throws ListAreEmptyException
     * @throws DataInvalidException
     */
    public abstract ListData<Weibo> refreshNewWeibo(int page)
            throws VerifyErrorException, ApiException, ListAreEmptyException,
            DataInvalidException;

	/**
	 * 刷新最新
	 * 
     * @param page
	 * @return
	 * @throws VerifyErrorException
	 * @throws ApiException
	 * @throws ListAreEmptyException
	 * @throws DataInvalidException
	 */
    public abstract ListData<SociaxItem> refreshNew(int page)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException;

	/**
	 * 刷新最新
	 * 
	 * @return
	 * @throws VerifyErrorException
	 * @throws ApiException
	 * @throws ListAreEmptyException
	 * @throws DataInvalidException
	 */
	public ListData<SociaxItem> refreshNew(int page, String obj)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		return null;
	}

	/**
	 * 刷新最新
	 * 
	 * @return
	 * @throws VerifyErrorException
	 * @throws ApiException
	 * @throws ListAreEmptyException
	 * @throws DataInvalidException
	 */
	public ListData<SociaxItem> refreshNew(SociaxItem item)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		// Default used by UPDATA_LIST_ID and UPDATA_LIST_TYPE; a null result goes to
		// changeListDataBaseOnNullData, which keeps the current list but marks everything as
		// loaded.
		return null;
	}

	/**
	 * 更新状态
	 * 
	 * @return
	 * @throws ApiException
	 */
	public Object refresState(int id) throws ApiException {
		// A subclass that sends FAV_STATE must override this to return a Posts, because the worker
		// handler reads getFavorite from the result.
		return null;
	}

	/**
	 * 搜索最新
	 * 
	 * @param key
	 * @return
	 * @throws ApiException
	 */
	public ListData<SociaxItem> searchNew(String key) throws ApiException {
		// The null default reaches changeListDataBaseOnNullData, which leaves the list as it is
		// and shows the refresh-error toast if the list is empty.
		return null;
	}

	/**
	 * 搜索最新
	 * 
	 * @param key
	 * @return
	 * @throws ApiException
	 */
	public ListData<SociaxItem> searchNew(int key) throws ApiException {
		return null;
	}

	/**
	 * 获得当前页数据量
	 * 
	 * @return
	 */
	public abstract int getPageCount();

	public Context getContext() {
		return this.context;
	}

	/**
	 * 获取第一条数据,没有则返回null
	 * 
	 * @return
	 */
	public SociaxItem getFirst() {
		// Needs a non-null list; an empty one gives null, which doRefreshHeader reads as "no
		// anchor, load a fresh page".
		return list.size() == 0 ? null : list.get(LIST_FIRST_POSITION);
	}

	/**
	 * 获取最后一条数据,没有则返回null
	 * 
	 * @return
	 */
	public SociaxItem getLast() {
		return list.size() == 0 ? null : list.get(list.size() - 1);
	}

	protected int getMaxId() {
		return 0;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public SociaxItem getItem(int position) {
		return (SociaxItem) this.list.get(position);
	}

	/**
	 * 在头部添加
	 * 
	 * @param list
	 */
	public void addHeader(ListData<SociaxItem> list) {

		// A null list changes nothing here except clearing is_refreshing at the end. Example with
		// a page count of 20: exactly 20 new items replace everything; 0 new items trim a list
		// longer than 20 to its first 20; 5 new items keep old items 0 to 14 and put the 5 in
		// front, giving 20 in total.
		if (list != null) {
			if (list.size() == this.getPageCount()) {
				this.list.clear();
				this.list.addAll(list);
				this.notifyDataSetChanged();
			} else if (list.size() == 0) {
				if (this.list.size() > this.getPageCount()) {
					ListData<SociaxItem> tempList = new ListData<SociaxItem>();
					// The incoming size is 0 in this branch, so the bound is one page and the
					// first getPageCount old items are kept.
					for (int i = 0; i < this.getPageCount() - list.size(); i++) {
						tempList.add((SociaxItem) this.list.get(i));
					}
					this.list.clear();
					this.list.addAll(tempList);
					this.notifyDataSetChanged();
				}

			} else if (list.size() != 0) {
				ListData<SociaxItem> tempList = new ListData<SociaxItem>();

				int i = 0;
				// Keeps as many old head items as still fit in one page; with more new items than
				// a page, the bound is negative and no old item is kept.
				for (i = 0; i < this.getPageCount() - list.size()
						&& i < this.list.size(); i++) {
					tempList.add((SociaxItem) this.list.get(i));
				}
				this.list.clear();
				// Inserting at index 0 from the last new item to the first leaves the new items in
				// their original order.
				for (i = 1; i <= list.size(); i++) {
					this.list.add(0, (SociaxItem) list.get(list.size() - i));
				}
				this.list.addAll(this.list.size(), tempList);
				this.notifyDataSetChanged();
			}
			// A list shorter than one page is taken to mean that nothing more can be loaded.
			if (this.list.size() < this.getPageCount()) {
				this.isRefreshAll = true;
			} else {
				this.isRefreshAll = false;
			}
		}

		this.is_refreshing = false;
	}

    /**
     * 删除单个条目
     * @param position
     */
    public void deleteItem(int position) {
        // Removes index position - 1, so callers pass one more than the list index; on an empty
        // list nothing is removed, but observers are still notified.
        if (this.list.size() > 0)
            this.list.remove(position - 1);
        this.notifyDataSetChanged();
    }

	/**
	 * 在尾部添加数据
	 * 
	 * @param list
	 */
	public void addFooter(ListData<SociaxItem> list) {
		// With null or empty data only the no-more-data toast is shown; isRefreshAll, the footer
		// and the list all stay as they were.
		if (list == null || list.size() == 0) {
			 Toast.makeText(context, R.string.no_moredata,
			 Toast.LENGTH_SHORT).show();
		} else {
			if (list != null && list.size() > 0) {
				hasRefreshFootData = true;
				// Records the size before appending, for example 20 old plus 20 new gives lastNum
				// 20, the index of the first new item.
				lastNum = this.list.size();
				this.list.addAll(list);
			}

			// Fewer items than a page, for example 7 when a page is 20, marks the end of the data.
			if (list == null || list.size() == 0
					|| list.size() < this.getPageCount()) {
				this.isRefreshAll = true;
			}
			if (this.list.size() == 0 && isShowToast) {
				Toast.makeText(context, R.string.refresh_error,
						Toast.LENGTH_SHORT).show();
				this.isRefreshAll = true;
			}
			((AbstractListView) this.context.getListView()).footerHiden();
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 以旧的为基准前追加下拉刷新
	 * 
	 * @param list
	 */
	public void changeListDataBaseOnOldData(ListData<SociaxItem> list) {
		// A non-null list always passes the size check, and its items are copied into the existing
		// list object, so references to that object stay valid.
		isRefreshAll = false;
		if (list != null && list.size() >= 0) {
			hasRefreshFootData = true;
			this.list.clear();
			this.list.addAll(list);
			lastNum = this.list.size();
			this.notifyDataSetChanged();
		}
		if (list == null || list.size() == 0
				|| list.size() < this.getPageCount()) {
			this.isRefreshAll = true;
		}
		if (this.list.size() == 0 && isShowToast) {
			Toast.makeText(context, R.string.refresh_error,
					Toast.LENGTH_SHORT).show();
			this.isRefreshAll = true;
		}
	}

	/**
	 * 以新的为基准重新显示
	 * 
	 * @param list
	 */
	public void changeListDataBaseOnNullData(ListData<SociaxItem> list) {
		// A non-empty result becomes this.list itself, so the adapter from then on holds the
		// caller's object; an empty one clears the list; null leaves it unchanged.
		if (list != null) {
			if (list.size() > 0) {
				hasRefreshFootData = true;
				this.list = list;
				lastNum = this.list.size();
				this.notifyDataSetChanged();
			} else {
				this.list.clear();
				this.notifyDataSetChanged();

			}
		}
		if (list == null || list.size() == 0
				|| list.size() < this.getPageCount()) {
			this.isRefreshAll = true;
		}
		// Unlike changeListDataBaseOnOldData, this toast ignores isShowToast.
		if (this.list.size() == 0) {
			Toast.makeText(context, R.string.refresh_error, Toast.LENGTH_SHORT)
					.show();
			this.isRefreshAll = true;
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes whenever items are inserted at the head.
		return position;
	}

	public void doRefreshHeader() {
		// This method only reads the guard; it is cleared again by addHeader and by ResultHandler.
		if (is_refreshing) {
			Toast.makeText(context, "请求中，请稍后...", 1000).show();
			return;
		}
		if (!(((Thinksns) context.getApplicationContext()).isNetWorkOn())) {
			Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
			// Stops the pull spinner so it does not stay visible after the offline early return.
			if (swipeToLoadLayout != null) {
				swipeToLoadLayout.setRefreshing(false);
			}
			return;
		}
		// 对右上角的刷新按钮进行动画处理
		if (refresh != null) {
			// The spinner animation runs only for the three named isRefreshActivity values, but
			// the button is always made unclickable until ResultHandler calls
			// cleanRightButtonAnim.
			refresh.clearAnimation();
			if (isRefreshActivity != null
					&& isRefreshActivity.equals("ThinksnsMyWeibo")) {
				Anim.refresh(context, refresh, R.drawable.spinner_black_60);
			}
			if (isRefreshActivity != null
					&& isRefreshActivity.equals("ThinksnsTopicActivity")) {
				Anim.refresh(context, refresh, R.drawable.spinner_black_60);
			}
			if (isRefreshActivity != null
					&& isRefreshActivity.equals("ThinksnsSiteList")) {
				Anim.refresh(context, refresh, R.drawable.spinner_black_60);
			}
			refresh.setClickable(false);
		}
		Message msg = handler.obtainMessage();
		// With an empty list there is no anchor, so REFRESH_NEW loads a full page and
		// ResultHandler appends it through addFooter; otherwise the first item anchors the header
		// fetch.
		if (getFirst() == null) {
			msg.what = REFRESH_NEW;
		} else {
			msg.obj = getFirst();
			msg.what = REFRESH_HEADER;
		}
		handler.sendMessage(msg);
	}

	/**
	 * 优先取Fragment的列表,否则取Activity的列表
	 * 
	 * @return
	 */
	public OnTouchListListener getListView() {
		// Returns null when neither a fragment nor a context is present; callers below check for
		// null before each use.
		return (OnTouchListListener) ((fragment != null) ? fragment
				.getListView() : ((context != null) ? context.getListView()
				: null));
	}

	public void doRefreshFooter() {
		if (is_refreshing) {
			Toast.makeText(context, "请求中，请稍后...", 1000).show();
			return;
		} else {
			// Set before the checks, so each early exit below must reset it.
			is_refreshing = true;
		}
		if (!SociaxUIUtils.isNetworkConnected(context)) {
			Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
			is_refreshing = false;
			if (swipeToLoadLayout != null)
				swipeToLoadLayout.setLoadingMore(false);

			is_refreshing = false;
			return;
		}
		// With nothing loaded there is no last item to page from; the "no data" toast appears only
		// when a swipe layout is attached.
		if (list == null || list.size() == 0) {
			is_refreshing = false;
			if (swipeToLoadLayout != null) {
				swipeToLoadLayout.setLoadingMore(false);
				Toast.makeText(context, "暂时没有数据", Toast.LENGTH_SHORT).show();
			}
		} else {
			// The last item is the anchor that refreshFooter pages from.
			isLoadmore = true;
			Message msg = handler.obtainMessage();
			msg.obj = getLast();
			msg.what = REFRESH_FOOTER;
			handler.sendMessage(msg);

		}

	}

    /**
     * 本地缓存
     */
    protected void cacheHeaderPageCount() {
        // Stores the head page in Thinksns, where loadInitData reads it back to fill an empty list
        // without a network call.
        ListData<SociaxItem> cache = new ListData<SociaxItem>();
        // At most one page, in the list's order.
        for (int i = 0; i < this.getPageCount() && i < list.size(); i++) {
            cache.add(list.get(i));
        }
        Thinksns.setLastWeiboList(cache);
    }
    /**
     * 刷新最新微博
     */
    public void refreshNewWeiboList() {
        // Unlike doRefreshHeader, this checks neither the network nor is_refreshing and always
        // sends REFRESH_NEW, whose result is appended by addFooter.
        if (refresh != null) {
            if (isRefreshActivity != null
                    && isRefreshActivity.equals("ThinksnsMyWeibo")) {
                Anim.refresh(context, refresh, R.drawable.spinner_black_60);
            }
            refresh.setClickable(false);
        }
        Message msg = handler.obtainMessage();
        msg.what = REFRESH_NEW;
        handler.sendMessage(msg);

    }

    public void updataData(ListData<SociaxItem> datas){
        // Appends without notifying, so the caller must call notifyDataSetChanged for the view to
        // update.
        this.list.addAll(datas);
    }
	public void doUpdataList() {
		Message msg = handler.obtainMessage();
		msg.what = UPDATA_LIST;
		handler.sendMessage(msg);
	}

	public void doUpdataList(String type) {
		// type must be non-null; only "taskCate" shows the loading view before the request.
		if (type.equals("taskCate")) {
			loadingView = (LoadingView) context.findViewById(3306);
			if (loadingView != null)
				loadingView.show((View) this.getListView());
			if (loadingView != null && this.context.getOtherView() != null)
				loadingView.show(this.context.getOtherView());
		}
		Message msg = handler.obtainMessage();
		msg.what = UPDATA_LIST;
		handler.sendMessage(msg);
	}

	public void doUpdataListById() {
		Message msg = handler.obtainMessage();
		// No item is attached, so refreshNew(SociaxItem) receives null.
		msg.what = UPDATA_LIST_ID;
		handler.sendMessage(msg);
	}

	private LoadingView loadingView;

	public void doUpdataListByType(SociaxItem sociaxItem) {
		loadingView = (LoadingView) context.findViewById(3306);
		if (loadingView != null)
			loadingView.show((View) this.getListView());
		if (loadingView != null && this.context.getOtherView() != null)
			loadingView.show(this.context.getOtherView());
		Message msg = handler.obtainMessage();
		msg.obj = sociaxItem;
		// Sends UPDATA_LIST_ID, not UPDATA_LIST_TYPE; both codes call refreshNew(SociaxItem) and
		// merge through changeListDataBaseOnNullData, so the result is the same.
		msg.what = UPDATA_LIST_ID;
		handler.sendMessage(msg);
	}

	public void doSearchNew(String key) {
		Message msg = handler.obtainMessage();
		msg.what = SEARCH_NEW;
		msg.obj = key;
		handler.sendMessage(msg);
	}

	public void doSearchNewById(int key) {
		Message msg = handler.obtainMessage();
		msg.what = SEARCH_NEW_BY_ID;
		msg.arg1 = key;
		handler.sendMessage(msg);
	}

	/**
	 * 更新状态(收藏或取消收藏)
	 * 
	 * @param id
	 */
	public void updateState(int id) {
		// The worker passes the field mId to refresState, not arg1, so mId must be set first
		// through the three-argument loadInitData.
		Message msg = handler.obtainMessage();
		msg.what = FAV_STATE;
		msg.arg1 = id;
		handler.sendMessage(msg);
	}

	/**
	 * 清除右上角刷新图标的动画
	 * 
	 * @param v
	 */
	protected void cleanRightButtonAnim(View v) {
		v.setClickable(true);
		v.clearAnimation();
	}

	public int getMyUid() {
		return Thinksns.getMy().getUid();
	}

	public ApiUsers getApiUsers() {
		// Reaches the app through the worker, so it needs a constructor that created the thread.
		Thinksns app = ((Thinksns) thread.getApp());
		return app.getUsers();
	}

	public int getMySite() {
		// Returns 0 when no site is set.
		return Thinksns.getMySite() == null ? 0 : Thinksns.getMySite()
				.getSite_id();
	}

	public void initHeadImageFetcher() {
		// The head fetcher is sized by a dimension resource, uses the "thumbs" cache with a
		// quarter of the memory cache share and stays null until this runs.
		int imageSize = context.getResources().getDimensionPixelSize(
				R.dimen.header_width_hight);
		String imgCacheDir = "thumbs";
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				context, imgCacheDir);
		cacheParams.setMemCacheSizePercent(context, 0.25f);
		mHeadImageFetcher = new ImageFetcher(context, imageSize);
		mHeadImageFetcher.setLoadingImage(R.drawable.bg_loading);
		mHeadImageFetcher.addImageCache(cacheParams);
		mHeadImageFetcher.setExitTasksEarly(false);
	}

	public void initContentImageFetcher() {
		// Content images use a fixed 200 size and their own "cthumbs" cache, so head and content
		// thumbnails do not share storage.
		int contentImageSize = 200;
		String contentImgCacheDir = "cthumbs";
		ImageCache.ImageCacheParams contentCacheParams = new ImageCache.ImageCacheParams(
				context, contentImgCacheDir);
		contentCacheParams.setMemCacheSizePercent(context, 0.25f);
		mContentImageFetcher = new ImageFetcher(context, contentImageSize);
		mContentImageFetcher.setLoadingImage(R.drawable.bg_loading);
		mContentImageFetcher.addImageCache(contentCacheParams);
		mContentImageFetcher.setExitTasksEarly(false);
	}

	public ImageFetcher mHeadImageFetcher, mContentImageFetcher;

	private final String IMAGE_CACHE_DIR = "thumbs";
	private final String CONTET_IMAGE_CACHE_DIR = "cthumbs";

	/**
	 * 判断是否第一次加载
	 */
	public void loadInitData() {
		// When offline, the fragment's loading dialog is dismissed here, since no result will
		// arrive to dismiss it.
		if ((!((Thinksns) context.getApplicationContext()).isNetWorkOn())) {
			Toast.makeText(context, R.string.net_fail, Toast.LENGTH_SHORT)
					.show();
			if (fragment != null)
				fragment.dismissLoadingDialog();
			return;
		}
		// Runs only on an empty list, so a later call never reloads existing data.
		if (getCount() == 0) {
            //判断有没有缓存
            ListData<SociaxItem> cache = Thinksns.getLastWeiboList();
            if(null != cache){//存在缓存中
                // Into an empty list, a cached page of 20 with a page count of 20 replaces
                // everything and no request is sent.
                this.addHeader(cache);
            }else{
                loadingView=(LoadingView) context.findViewById(3306);
                if (loadingView != null)
                    loadingView.show((View) getListView());// 显示局部刷新图标
                if (loadingView != null && context.getOtherView() != null) {
                    loadingView.show(context.getOtherView());
                }
                refreshNewWeiboList();
            }

		}
	}
	/**
	 * Also stores the id and view that the FAV_STATE result uses; the offline path does not
	 * dismiss any fragment dialog.
	 */
	public void loadInitData(View updateView ,int actid,int method) {
		if ((!((Thinksns) context.getApplicationContext()).isNetWorkOn())) {
			Toast.makeText(context, R.string.net_fail, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		mId = actid;
		mUpdateView = updateView;
		if (getCount() == 0) {
            //判断有没有缓存
            ListData<SociaxItem> cache = Thinksns.getLastWeiboList();
            if(null != cache){//存在缓存中
                this.addHeader(cache);
            }else{
                loadingView = (LoadingView) context.findViewById(3306);
                if (loadingView != null)
                    loadingView.show((View) getListView());// 显示局部刷新图标
                if (loadingView != null && context.getOtherView() != null) {
                    loadingView.show(context.getOtherView());
                }
                refreshNewWeiboList();
                // The favourite state is requested only when there is no cache, so a cached start
                // leaves mUpdateView unchanged.
                updateState(mId);
            }

		}
	}

    public void setSwipeLayout(SwipeToLoadLayout swipeToLoadLayout) {
        this.swipeToLoadLayout = swipeToLoadLayout;
    }

    /**
     * Runs on the worker looper; the context argument is ignored.
     */
    class ActivityHandler extends Handler {
		public ActivityHandler(Looper looper, Context context) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ListData<SociaxItem> newData = null;
			// what starts at 1, the error value, so any exception that skips the success
			// assignments is reported as an error.
			Message mainMsg = new Message();
			mainMsg.what = 1;
			// Reset on the worker thread before each fetch, while the merge methods set it again
			// on the result thread.
			isRefreshAll = false;
			try {
                switch (msg.what) {
                    /* 处理刷新头部返回值*/
                    case REFRESH_HEADER:
                        newData = refreshHeader((SociaxItem) msg.obj);
                        break;
                    /* 处理刷新底部返回值*/
                    case REFRESH_FOOTER:
                        newData = refreshFooter((SociaxItem) msg.obj);
                        break;
                    /* 处理刷新最新返回值*/
                    case REFRESH_NEW:
                        newData = refreshNew(getPageCount());
                        break;
                    /* 处理搜索最新返回值*/
                    case SEARCH_NEW:
                        newData = searchNew((String) msg.obj);
                        break;
                    /* 处理更新List返回值*/
                    case UPDATA_LIST:
                        newData = refreshNew(getPageCount());
                        break;
                    /* 处理更新List返回值*/
                    case UPDATA_LIST_ID:
                        newData = refreshNew((SociaxItem) msg.obj);
                        break;
                    /* 处理更新List返回值*/
                    case UPDATA_LIST_TYPE:
                        newData = refreshNew((SociaxItem) msg.obj);
                        break;
                    case SEARCH_NEW_BY_ID:
                        newData = searchNew(msg.arg1);
                        break;
                    /* 处理更新收藏状态返回值*/
                    case FAV_STATE:
                        Posts p = (Posts) refresState(mId);
                        // The favourite value travels in arg2, and newData stays null for this
                        // request.
                        mainMsg.arg2 = p.getFavorite();
                        break;

                    default:
                        break;
                }

				// Reached only when no checked exception was thrown; arg1 carries the request code
				// that ResultHandler switches on.
				mainMsg.what = 0;
				mainMsg.obj = newData;
				mainMsg.arg1 = msg.what;
			} catch (VerifyErrorException e) {
				mainMsg.obj = e.getMessage();
				is_refreshing = false;
			} catch (ApiException e) {
				// ApiException sets what to 2, but ResultHandler treats any non-zero value the
				// same way and toasts the message.
				mainMsg.what = 2;
				mainMsg.obj = e.getMessage();
				is_refreshing = false;
			} catch (ListAreEmptyException e) {
				mainMsg.obj = e.getMessage();
				is_refreshing = false;
			} catch (DataInvalidException e) {
				mainMsg.obj = e.getMessage();
				is_refreshing = false;
			}

			// Every checked outcome sends exactly one result, which is what clears is_refreshing
			// and the spinners.
			resultHander.sendMessage(mainMsg);
		}
	}

	private View mUpdateView;
	private int mId;

	@SuppressLint("HandlerLeak")
	private class ResultHandler extends Handler {
		private static final int SUCCESS = 0;
		private static final int ERROR = SUCCESS + 1;

		public ResultHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
            // Both swipe spinners stop whatever the request was, including after errors.
            if (swipeToLoadLayout != null) {
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
            }
			// Records the time of the last refresh on the list view even when the request failed.
			if (getListView() != null)
				getListView().setLastRefresh(System.currentTimeMillis());

			if (msg.what == SUCCESS) {
				switch (msg.arg1) {
				case REFRESH_HEADER:
					addHeader((ListData<SociaxItem>) msg.obj);
				break;
				case REFRESH_FOOTER:
					addFooter((ListData<SociaxItem>) msg.obj);
					if (getListView() != null)
						getListView().footerHiden();
				break;
				case REFRESH_NEW:
					// A fresh page goes through addFooter, so into an empty list it is appended
					// as-is, and empty data gives the no-more-data toast.
					addFooter((ListData<SociaxItem>) msg.obj);

				break;
				case SEARCH_NEW:
					changeListDataBaseOnNullData((ListData<SociaxItem>) msg.obj);
					if (getListView() != null)
						getListView().footerHiden();
				break;
				case UPDATA_LIST:
					// An empty or null update leaves the list as it was and goes on to the
					// shared cleanup below.
					if (((ListData<SociaxItem>) msg.obj) == null
							|| ((ListData<SociaxItem>) msg.obj).size() == 0) {
						break;
					}

					changeListDataBaseOnOldData((ListData<SociaxItem>) msg.obj);
					if (getListView() != null)
						getListView().footerHiden();
				break;
				case UPDATA_LIST_ID:
					changeListDataBaseOnNullData((ListData<SociaxItem>) msg.obj);
					if (getListView() != null)
						getListView().footerHiden();
				break;
				case UPDATA_LIST_TYPE:
					changeListDataBaseOnNullData((ListData<SociaxItem>) msg.obj);
					if (getListView() != null)
						getListView().footerHiden();
				break;
				case SEARCH_NEW_BY_ID:
					changeListDataBaseOnNullData((ListData<SociaxItem>) msg.obj);
					if (getListView() != null)
						getListView().footerHiden();
				break;
				case FAV_STATE:
					// Hands the favourite value from arg2 to the activity for the view stored by
					// loadInitData.
					context.updateView(mUpdateView, msg.arg2);
				break;

				default:
				break;
				}

			} else {
				// msg.obj here is the exception's message, which may be null.
				if (!isHideFootToast)
					Toast.makeText(context, (String) msg.obj,
							Toast.LENGTH_SHORT).show();
			}

			if (fragment != null) {
				fragment.dismissLoadingDialog();
			}
			Anim.cleanAnim(animView);
			if (getListView() != null)
				getListView().headerHiden();
			// Cleared for every result, so a new request is allowed after success or error.
			is_refreshing = false;
			// Java groups && before ||, so the cleanup is skipped when choosed is 2 or 5, or when
			// the list view is a CommentList and showwhat is 3 or 1.
			if (!(WeiboAppActivity.choosed == 2
					|| WeiboAppActivity.choosed == 5
					|| (getListView() instanceof CommentList)
					&& (WeiboContentList.showwhat == 3 || WeiboContentList.showwhat == 1))) {
				if (loadingView != null && context.getOtherView() != null)
					loadingView.hide(context.getOtherView());// 隐藏其他页面刷新
				if (loadingView != null)
					loadingView.hide((View) getListView());// 隐藏局部刷新
				if (refresh != null)
					cleanRightButtonAnim(refresh);
			}
		}

	}

	/**
	 * Set by callers; ResultHandler clears its animation after every result.
	 */
	public ImageView animView;

	/**
	 * @return
	 */
	public ListData<SociaxItem> getData() {
		// Returns the live list object, so changes made through it show up in the adapter after
		// notifyDataSetChanged.
		return list;
	}
}
