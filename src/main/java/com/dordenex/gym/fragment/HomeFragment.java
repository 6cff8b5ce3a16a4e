/*
 * Builds the home screen: a pull-to-refresh WeiboShowList whose header view holds an ad carousel,
 * a welcome line and eight shortcut tiles. initView inflates the header and wires the adapter and
 * the swipe layout. When offline, initData restores a cached feed from SharedPreferences; when
 * online, it asks the adapter to load and starts getAdvDataTask for the banner. getAdvDataTask
 * fetches the banner JSON off the main thread and hands it to setAdsData, which builds the pager
 * pages and dot indicators and then starts ViewPagerAutoRunTask. The auto-scroll runnable is
 * posted on viewPagerHandler, and isStarting guards it so onResume and onPause can start and stop
 * it without posting it twice.
 */
package com.dordenex.gym.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.activity.MusicHomeActivity;
import com.ixlavik.gymboree.tertiary.activity.ActionListActivity;
import com.ixlavik.gymboree.tertiary.activity.InterestListActivity;
import com.ixlavik.gymboree.tertiary.activity.WebViewActivity;
import com.dordenex.core.fragment.AbstractFragment;
import com.dordenex.core.listview.AbstractListView;
import com.dordenex.core.utils.ImageLoaderUtils;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.ThirdHomeActivity;
import com.dordenex.gym.activity.GrowRecordActivity;
import com.dordenex.gym.activity.ReadingAlbumActivity;
import com.dordenex.gym.adapter.WeiboShowAdapter;
import com.dordenex.gym.listview.WeiboShowList;
import com.dordenex.gym.model.WeiboShowItem;
import com.melbeno.sociax.adapter.GuidePageAdapter;
import com.melbeno.sociax.android.mylist.ChildViewPager;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.WeiboDataInvalidException;
import com.melbeno.sociax.fragment.Adv;
import com.melbeno.sociax.fragment.TjAdv;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends AbstractFragment implements OnRefreshListener,
		OnLoadMoreListener {
	private RelativeLayout rl_growth;// 成长档案
	private RelativeLayout rl_music;// 音乐馆
	private RelativeLayout rl_class;// 课程
	private RelativeLayout rl_shop;// 商城
	private RelativeLayout rl_activity;// 活动
	private RelativeLayout rl_find;// 发现
	private RelativeLayout rl_message;// 消息
	private RelativeLayout rl_read;// 样书
	/**
	 * 广告
	 */
	private RelativeLayout rl_hasAds;
	// 广告页面[第一个头部]
	private View view_Ads;
	private WeiboShowList listView;
	private SwipeToLoadLayout swipeToLoadLayout;
	// 显示广告
	private ChildViewPager viewPager;
	// 显示无广告时的背景图
	private ImageView img_noAdsBackGround;
	// 显示广告详细信息
	private TextView tv_adsDes;
	// 分页包含的页数
	private LinearLayout ll_dotGroup;
	// 分页显示的图片
	private ImageView[] list_dotImages;
	private LinearLayout llParent;
	private TextView tv_welcome;
	private ListData<SociaxItem> list;
	// 定时自动滚动
	private ViewPagerAutoRunTask taskAdsPagerAutoRun;
	/**
	 * Bound to the main looper so the runnable changes the pager on the UI thread.
	 */
	private Handler viewPagerHandler = new Handler(Looper.getMainLooper());
	/**
	 * True while the auto-run task is posted; it keeps startAutoRunViewPager from posting a second
	 * copy.
	 */
	private boolean isStarting = false;
	// 下一个播放广告
	private AtomicInteger currentPageNo = new AtomicInteger();
	/**
	 * Parallel to the pager pages, so pager index i maps to ad i; the banner tap handler relies on
	 * this.
	 */
	private List<Adv> list_ads;
	private ArrayList<View> list_advImages;
	private TjAdv adv;
	public DisplayMetrics desplayMetrics;
	/**
	 * Set once a banner response has been applied; initData then skips the banner request, while
	 * pull-to-refresh always fetches again.
	 */
	private boolean initAdsData;
	private SharedPreferences preferences;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_home;
	}

	@Override
	public AbstractListView getListView() {
		return listView;
	}

	/**
	 * Lets onResume skip the list reload on the first resume, because initData already loads the
	 * list.
	 */
	private boolean isFirstLoad = true;

	@Override
	public void initView() {
		// The offline branch of initData dismisses this dialog.
		showLoadingDialog();
		// Screen metrics are kept in the public field desplayMetrics for use outside this method.
		desplayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(desplayMetrics);
		// Inflated with no parent because listView.addHeaderView attaches it below.
		view_Ads = View.inflate(getActivity(), R.layout.header_home_fragment,
				null);
		tv_welcome = (TextView) view_Ads.findViewById(R.id.welText);
		img_noAdsBackGround = (ImageView) view_Ads.findViewById(R.id.img_noAds);
		tv_adsDes = (TextView) view_Ads.findViewById(R.id.tv_adv_name);
		ll_dotGroup = (LinearLayout) view_Ads.findViewById(R.id.ll_dotGroup);
		// 包含轮播广告的RelativeLayout
		rl_hasAds = (RelativeLayout) view_Ads.findViewById(R.id.rl_ads);
		viewPager = (ChildViewPager) view_Ads.findViewById(R.id.vp_ads);
		llParent = (LinearLayout) view_Ads.findViewById(R.id.ll_home_content);

		
		rl_growth = (RelativeLayout) view_Ads.findViewById(R.id.rl_growth);
		rl_music = (RelativeLayout) view_Ads.findViewById(R.id.rl_music);
		rl_class = (RelativeLayout) view_Ads.findViewById(R.id.rl_class);
		rl_shop = (RelativeLayout) view_Ads.findViewById(R.id.rl_shop);
		rl_activity = (RelativeLayout) view_Ads.findViewById(R.id.rl_activity);
		rl_find = (RelativeLayout) view_Ads.findViewById(R.id.rl_find);
		rl_message = (RelativeLayout) view_Ads.findViewById(R.id.rl_message);
		rl_read = (RelativeLayout) view_Ads.findViewById(R.id.rl_read);

		// 列表
		listView = (WeiboShowList) findViewById(R.id.swipe_target);
		tv_welcome.requestFocus();
		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		// 数据
		list = new ListData<SociaxItem>();
		adapter = new WeiboShowAdapter(this, list);
		listView.addHeaderView(view_Ads);
		listView.headerHiden();
		adapter.setSwipeLayout(swipeToLoadLayout);
		listView.setAdapter(adapter, System.currentTimeMillis(), getActivity());
		// This fragment serves as both the refresh and the load-more listener and forwards both to
		// the adapter.
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
	}

	@Override
	public void initIntentData() {

	}

	@Override
	public void onPause() {
		super.onPause();
		stopAutoRunViewPager();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Auto-scroll restarts on every resume; after the first resume the list is also reloaded
		// when online.
		startAutoRunViewPager();
		if (isFirstLoad) {
			isFirstLoad = false;
		} else {
			updateListView();
		}
	}

	private void updateListView() {
		// Offline, the items already shown are left as they are.
		if (SociaxUIUtils.isNetworkConnected(getActivity())) {
			adapter.doUpdataList();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initListener() {
		// A tap on the banner uses the pager's current index to pick the matching entry in
		// list_ads and opens WebViewActivity with that ad's URL and name.
		viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {

			@Override
			public void onSingleTouch() {
				int page = viewPager.getCurrentItem();
				TjAdv adv = (TjAdv) list_ads.get(page);
				// An empty URL makes the ad do nothing when tapped.
				if (adv.getUrl().equals("") || adv == null) {
				} else {
					Intent intent = new Intent(getActivity(),
							WebViewActivity.class);
					Uri url;
					String uri = adv.getUrl();
					if (uri.contains(".com") || uri.contains(".cn")) {
						if (!uri.startsWith("http") && uri.startsWith("www.")) {
							url = Uri.parse("http://" + uri);
						} else {
							url = Uri.parse(adv.getUrl());
						}
					} else {
						if (!uri.contains("portal.example")) {
							url = Uri.parse("http://portal.example/" + uri);
						} else if (!uri.startsWith("http")
								&& uri.startsWith("www.")) {
							url = Uri.parse("http://" + uri);
						} else {
							url = Uri.parse(adv.getUrl());
						}
					}
					intent.putExtra("url", url.toString());
					intent.putExtra("title", adv.getName());
					getActivity().startActivity(intent);
				}
			}
		});
		// All eight tiles are routed to onClick below.
		rl_growth.setOnClickListener(this);
		rl_music.setOnClickListener(this);
		rl_class.setOnClickListener(this);
		rl_shop.setOnClickListener(this);
		rl_activity.setOnClickListener(this);
		rl_find.setOnClickListener(this);
		rl_message.setOnClickListener(this);
		rl_read.setOnClickListener(this);

	}

	@Override
	public void initData() {
		if (!SociaxUIUtils.isNetworkConnected(getActivity())) {

			// Cached data is used only when the adapter has no items, so an already filled list is
			// never duplicated.
			if (adapter != null
					&& (adapter.getData() == null || adapter.getData() != null
							&& adapter.getData().size() == 0)) {
				// getHomepage returns an empty list when nothing is cached or parsing fails; then
				// nothing is added.
				list = getHomepage();
				if (list.size() > 0) {
					ListData<SociaxItem> oldData = adapter.getData();
					if (oldData == null) {
						oldData = new ListData<SociaxItem>();
					}
					oldData.addAll(list);
					adapter.notifyDataSetChanged();
				}
			}
			dismissLoadingDialog();
			Toast.makeText(getActivity(), R.string.no_network,Toast.LENGTH_SHORT).show();
		} else {
			adapter.loadInitData();
			if (!initAdsData) {
				// The placeholder background stays visible until setAdsData shows the carousel.
				img_noAdsBackGround.setVisibility(View.VISIBLE);
				rl_hasAds.setVisibility(View.GONE);
				new getAdvDataTask().execute();
			}
		}
	}

	/**
	 * Rebuilds feed items from the JSON cached under the key uid + "home_page" in the "count"
	 * preferences. Items from "new_content" come first, then items from "friends_feeds", each
	 * group with its own part name. In each part the item at index 0 is marked first and the item
	 * at the last index is marked last. A part of 3 items marks index 0 and index 2; a part of 1
	 * item is marked only first, because the else-if is never reached.
	 */
	public ListData<SociaxItem> getHomepage() {
		ListData<SociaxItem> list = new ListData<SociaxItem>();
		preferences = getActivity().getSharedPreferences("count",
				Context.MODE_WORLD_READABLE);
		// With the empty default, new JSONObject throws JSONException; the catch below handles it
		// and an empty list is returned.
		String content = preferences.getString(Thinksns.getMy().getUid()
				+ "home_page", "");
		System.out.println("content = " + content);
		try {
			JSONObject data2string = new JSONObject(content.toString());
			if (data2string.has("new_content")) {
				JSONArray listcontent = data2string
						.getJSONArray("new_content");
				for (int i = 0; i < listcontent.length(); i++) {
					// Every item carries the top-level nowPage and totalPages. If either key is
					// missing, an exception stops parsing, and the items added so far are still
					// returned.
					WeiboShowItem mdi = new WeiboShowItem(
							listcontent.getJSONObject(i),
							data2string.getInt("nowPage"),
							data2string.getInt("totalPages"), "new_content");
					if (i == 0) {
						mdi.setFirstInpart(true);
					} else if (i == (listcontent.length() - 1)) {
						mdi.setLastInpart(true);
					}
					mdi.setStrPartName("小星推荐");
					list.add(mdi);
				}
			}
			if (data2string.has("friends_feeds")) {
				JSONArray listfeeds = data2string
						.getJSONArray("friends_feeds");
				for (int i = 0; i < listfeeds.length(); i++) {
					WeiboShowItem mdi = new WeiboShowItem(
							listfeeds.getJSONObject(i),
							data2string.getInt("nowPage"),
							data2string.getInt("totalPages"), "friends_feeds");
					if (i == 0) {
						mdi.setFirstInpart(true);
					} else if (i == (listfeeds.length() - 1)) {
						mdi.setLastInpart(true);
					}
					mdi.setStrPartName("一起晒");
					list.add(mdi);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (WeiboDataInvalidException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_music:// 音乐馆
			Intent intent = new Intent(getActivity(), MusicHomeActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_read:// 书架
			Intent intent1 = new Intent(getActivity(),
					ReadingAlbumActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl_class:// 课程信息
			if (getActivity() instanceof ThirdHomeActivity) {
				((ThirdHomeActivity) getActivity()).selectedClass();
			}
			break;
		case R.id.rl_growth:// 成长档案
			// These values go into the bundle shared through getIntentData and are passed on to
			// GrowRecordActivity.
			getIntentData().putString("title_name", "课程信息");
			getIntentData().putInt("index", 4);
			app.startActivity(getActivity(), GrowRecordActivity.class,
					getIntentData());
			break;
		case R.id.rl_shop:// 商城学堂
			if (getActivity() instanceof ThirdHomeActivity) {
				((ThirdHomeActivity) getActivity()).selectedShop();
			}
			break;
		case R.id.rl_activity:// 活动
			Intent actionIntent = new Intent(getActivity(), ActionListActivity.class);
			getActivity().startActivity(actionIntent);
			break;
		case R.id.rl_message:// 信息
			Intent interestIntent = new Intent(getActivity(), InterestListActivity.class);
			getActivity().startActivity(interestIntent);
			break;
		case R.id.rl_find:// 发现
			if (getActivity() instanceof ThirdHomeActivity) {
				((ThirdHomeActivity) getActivity()).selectedFind();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Applies the banner response: an optional festival greeting, then one centre-cropped
	 * ImageView and one dot for each entry in spread_ad_list. It installs them in the pager, sets
	 * initAdsData and starts auto-scroll. A null or "null" result hides the carousel and shows the
	 * default greeting. On ApiException, doInBackground returns Boolean false; its text "false"
	 * fails JSON parsing, the catch swallows the error, and the views stay as they were.
	 */
	private void setAdsData(Object result) {
		// A fresh runnable is made for each response; startAutoRunViewPager posts it only while no
		// task is marked as running.
		taskAdsPagerAutoRun = new ViewPagerAutoRunTask();
		try {
			if (result != null && !result.toString().equals("null")) {
				JSONObject resul2json = new JSONObject(result.toString());// 请求的总数据
				if (resul2json.has("festivalStr")
						&& resul2json.getString("festivalStr") != null
						&& !resul2json.getString("festivalStr").equals("")) {
					tv_welcome.setText(resul2json.getString("festivalStr"));
				}
				// getJSONArray throws when the key is missing, and the catch below leaves the
				// views unchanged.
				JSONArray ja = resul2json
						.getJSONArray("spread_ad_list");
				if (ja != null && ja.length() != 0) {
					img_noAdsBackGround.setVisibility(View.GONE);
					rl_hasAds.setVisibility(View.VISIBLE);
				} else {
					img_noAdsBackGround.setVisibility(View.VISIBLE);
					rl_hasAds.setVisibility(View.GONE);
				}
				list_ads = new ArrayList<Adv>();
				list_advImages = new ArrayList<View>();
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = (JSONObject) ja.get(i);
					adv = new TjAdv(jo);
					list_ads.add(adv);
					ImageView imageView = new ImageView(getActivity());
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					imageView.setLayoutParams(params);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					ImageLoaderUtils.getInstance().DisplayImageOnExactly(adv.getImageUrl(), imageView);
					list_advImages.add(imageView);
				}
				// Only dot 0 starts focused, which matches setCurrentItem(0) below.
				list_dotImages = new ImageView[list_advImages.size()];
				ll_dotGroup.removeAllViews();
				for (int i = 0; i < list_advImages.size(); i++) {
					ImageView imageView = new ImageView(getActivity());
					list_dotImages[i] = imageView;
					if (i == 0) {
						list_dotImages[i]
								.setBackgroundResource(R.drawable.page_indicator_focused);
					} else {
						list_dotImages[i]
								.setBackgroundResource(R.drawable.page_indicator);
					}
					ll_dotGroup.addView(list_dotImages[i]);
				}
				viewPager.setAdapter(new GuidePageAdapter(list_advImages));
				viewPager
						.setOnPageChangeListener(new GuidePageChangeListener());
				viewPager.setCurrentItem(0);
				// Keeps up to five pages on each side of the current page alive, so ad images are
				// not rebuilt while swiping.
				viewPager.setOffscreenPageLimit(5);// 设置viewPager的缓存界面数
				img_noAdsBackGround.setVisibility(View.GONE);
				rl_hasAds.setVisibility(View.VISIBLE);
				initAdsData = true;
				startAutoRunViewPager();
			} else {
				rl_hasAds.setVisibility(View.GONE);
				tv_welcome.setText("欢迎回来");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the dot indicators in step with the selected pager page.
	 */
	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Every dot is set focused and then reset unless it is the selected one, so only the
			// dot at position ends up focused.
			for (int i = 0; i < HomeFragment.this.list_dotImages.length; i++) {
				list_dotImages[i].setBackgroundResource(R.drawable.page_indicator_focused);
				if (position != i) {
					list_dotImages[i]
							.setBackgroundResource(R.drawable.page_indicator);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	@Override
	public void doRefreshHeader() {
		if (adapter != null)
			adapter.doRefreshHeader();
		// A header refresh also fetches the banner again.
		doRefreshAutoViewPager();
	}

	@Override
	public void doRefreshFooter() {
		if (adapter != null)
			adapter.doRefreshFooter();

	}

	public void doRefreshAutoViewPager() {
		// Each call starts a new fetch; if fetches overlap, each one rebuilds the pager when it
		// finishes.
		new getAdvDataTask().execute();
	}

	/**
	 * Moves the pager forward by reposting itself every 4000 ms. With the counter at 0, the first
	 * run selects page 0, which is already shown, so the first visible change comes about 6 s
	 * after the 2 s start delay. With 3 pages and a counter value of 5, it selects page 2.
	 */
	private class ViewPagerAutoRunTask implements Runnable {
		private boolean isCancled = false;

		@Override
		public void run() {
			if (viewPager != null && !isCancled
					&& viewPager.getAdapter() != null) {
				if (viewPager.getAdapter().getCount() > 0) {
					viewPager.setCurrentItem(currentPageNo.getAndIncrement()
							% viewPager.getAdapter().getCount());
				}
				// Rescheduling continues even with zero pages, so pages that appear later are also
				// scrolled.
				viewPagerHandler.postDelayed(this, 4000);
			}

		}

	}

	private void startAutoRunViewPager() {
		if (!isStarting && taskAdsPagerAutoRun != null) { // 尚未启动且任务已创建
			isStarting = true;
			// The counter is never reset, so after a pause the scroll continues from where it
			// stopped.
			viewPagerHandler.postDelayed(taskAdsPagerAutoRun, 2000);
		}
	}

	private void stopAutoRunViewPager() {
		if (isStarting && taskAdsPagerAutoRun != null) {
			isStarting = false;
			// Removing the callbacks cancels the pending repost; the next start posts the task
			// again after 2 s.
			viewPagerHandler.removeCallbacks(taskAdsPagerAutoRun);
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the main thread and doInBackground runs on a worker
	 * thread, so setAdsData always changes views on the UI thread.
	 */
	class getAdvDataTask extends AsyncTask<String, Void, Object> {
		private Thinksns thinksns;

		@Override
		protected void onPreExecute() {
			thinksns = (Thinksns) getActivity().getApplicationContext();
		}

		@Override
		protected Object doInBackground(String... params) {
			// Stays Boolean false when the API call throws; setAdsData then fails to parse it and
			// changes nothing.
			Object result = false;
			try {
				result = thinksns.getApiNotifytion()
						.getBannerAndTipsList();
			} catch (ApiException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			setAdsData(result);
		}
	}

	@Override
	public void onLoadMore() {
		// Without an adapter, the load-more spinner is stopped at once so the layout does not stay
		// in its loading state.
		if (adapter != null)
			adapter.doRefreshFooter();
		else
			swipeToLoadLayout.setLoadingMore(false);
	}

	@Override
	public void onRefresh() {
		// The refresh spinner is stopped at once only when there is no adapter.
		if (adapter != null) {
			adapter.doRefreshHeader();
			doRefreshAutoViewPager();
		} else
			swipeToLoadLayout.setRefreshing(false);
	}
}
