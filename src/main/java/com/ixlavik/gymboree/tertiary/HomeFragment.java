/*
 * Runs the home tab: a list backed by HomeFragmentAdapter, under a header that holds a welcome
 * line, a rotating ad banner with indicator dots and eight shortcut tiles. initView builds the
 * header and the list, and initListener wires the banner tap and the tile clicks. initData loads
 * the list and, until ads have been parsed once, starts getAdvDataTask, whose result reaches
 * setAdsData on the main thread. The banner turns through ViewPagerAutoRunTask on a main-looper
 * handler: isStarting records whether it is posted, so onPause removes it and onResume posts it
 * again. Pull-to-refresh and load-more from the swipe layout are handed to the adapter.
 */
package com.ixlavik.gymboree.tertiary;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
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
import com.ixlavik.gymboree.tertiary.adapter.HomeFragmentAdapter;
import com.ixlavik.gymboree.tertiary.model_component.HomeFragmentList;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.ThirdHomeActivity;
import com.dordenex.gym.activity.GrowRecordActivity;
import com.dordenex.gym.activity.ReadingAlbumActivity;
import com.melbeno.sociax.adapter.GuidePageAdapter;
import com.melbeno.sociax.android.mylist.ChildViewPager;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.api.ApiStatuses;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.concurrent.BitmapDownloaderTask;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.fragment.Adv;
import com.melbeno.sociax.fragment.TjAdv;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends SociaxFragment implements OnRefreshListener, OnLoadMoreListener {
    public static final String TAG = "TSTAG_HomeFragment";// log tag
    private HomeFragmentList listView;
    private View view_Ads;// 广告父布局
    private RelativeLayout rl_hasAds;// 含有广告图父布局
    private RelativeLayout rl_growth, rl_music, rl_class, rl_shop, rl_activity, rl_find, rl_message, rl_read;
    private LinearLayout ll_dotGroup;// 图片指示点父布局
    private TextView tv_welcome;// 欢迎语
    private ImageView img_noAdsBackGround;// 无广告背景图
    ListData<SociaxItem> list;
    private ChildViewPager viewPager; // 广告图片容器
    private ImageView[] list_dotImages; // 指示点
    private TextView tv_adsDes;// 广告描述
    private List<Adv> list_ads;// 广告数据
    private TjAdv adv;// 广告自定义实体类
    private ArrayList<View> list_advImages;// 广告图视图列表
    /**
     * Becomes true only when setAdsData gets through the ad JSON without an exception; while it is
     * false, each initData call fetches the ads again.
     */
    private boolean initAdsData;
    private ViewPagerAutoRunTask taskAdsPagerAutoRun;// 广告容器自动轮播任务
    private Handler viewPagerHandler = new Handler(Looper.getMainLooper());
    /**
     * True from onResume until onPause; setAdsData reads it to decide whether to post a new
     * rotation task at once.
     */
    private boolean isStarting = false;
    /**
     * Rotation counter shared by every ViewPagerAutoRunTask and never reset, so a newly loaded ad
     * set carries on from the old count, taken modulo its own page count.
     */
    private AtomicInteger currentPageNo = new AtomicInteger();

    private SwipeToLoadLayout swipeToLoadLayout;
    public DisplayMetrics desplayMetrics;// 屏幕分辨率
    private ApiStatuses api = new Api.StatusesApi();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;

    }

    @Override
    public SociaxList getListView() {
        return listView;
    }

    /**
     * Lets the first onResume skip the list reload, which initData already covers; every later
     * resume calls updateListView.
     */
    private boolean isFirstLoad = true;

    @Override
    public void initView() {
        // The screen width measured here is passed as the target width for every banner image
        // download.
        desplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(desplayMetrics);
        LinearLayout ll_homeContent = (LinearLayout) findViewById(R.id.ll_home_content);
        // The header is inflated on its own and only reaches the screen through addHeaderView
        // below, so every header view is looked up in view_Ads, not in the fragment layout.
        view_Ads = View.inflate(getActivity(), R.layout.header_home_fragment, null);
        swipeToLoadLayout = (SwipeToLoadLayout) view_Ads.findViewById(R.id.swipe_target);
        tv_welcome = (TextView) view_Ads.findViewById(R.id.welText);
        img_noAdsBackGround = (ImageView) view_Ads.findViewById(R.id.img_noAds);
        tv_adsDes = (TextView) view_Ads.findViewById(R.id.tv_adv_name);
        ll_dotGroup = (LinearLayout) view_Ads.findViewById(R.id.ll_dotGroup);
        rl_hasAds = (RelativeLayout) view_Ads.findViewById(R.id.rl_ads);
        viewPager = (ChildViewPager) view_Ads.findViewById(R.id.vp_ads);
        rl_growth = (RelativeLayout) view_Ads.findViewById(R.id.rl_growth);
        rl_music = (RelativeLayout) view_Ads.findViewById(R.id.rl_music);
        rl_class = (RelativeLayout) view_Ads.findViewById(R.id.rl_class);
        rl_shop = (RelativeLayout) view_Ads.findViewById(R.id.rl_shop);
        rl_activity = (RelativeLayout) view_Ads.findViewById(R.id.rl_activity);
        rl_find = (RelativeLayout) view_Ads.findViewById(R.id.rl_find);
        rl_message = (RelativeLayout) view_Ads.findViewById(R.id.rl_message);
        rl_read = (RelativeLayout) view_Ads.findViewById(R.id.rl_read);

        listView = (HomeFragmentList) findViewById(R.id.swipe_target);
        list = new ListData<SociaxItem>();
        adapter = new HomeFragmentAdapter(this, list);
        listView.setAdapter(adapter, System.currentTimeMillis(), getActivity());
        listView.addHeaderView(view_Ads);
        // The list starts with its footer hidden; paging is driven by the swipe layout's load-more
        // callback.
        listView.footerHiden();

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag keeps pause and resume paired, so the rotation task is never removed twice or
        // posted twice.
        if (isStarting) {
            isStarting = false;
            viewPagerHandler.removeCallbacks(taskAdsPagerAutoRun);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isStarting) {
            isStarting = true;
            // The first page turn comes 2 seconds after resuming; after that the task posts itself
            // every 4 seconds.
            viewPagerHandler.postDelayed(taskAdsPagerAutoRun, 2000);
        }
        if (isFirstLoad) {
            isFirstLoad = false;
            return;
        }
        updateListView();
    }

    private void updateListView() {
        // The adapter rebuilds its data first, and notifyDataSetChanged then redraws the rows from
        // it.
        adapter.doUpdataList();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initListener() {
        viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {

            @Override
            public void onSingleTouch() {
                // Banner pages and list_ads are filled in the same order in setAdsData, so the
                // pager index selects the ad that was tapped.
                int page = viewPager.getCurrentItem();
                TjAdv adv = (TjAdv) list_ads.get(page);
                if (!adv.getUrl().equals("") && adv != null) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    Uri uri;
                    String url = adv.getUrl();
                    if (url.contains(".com") || url.contains(".cn")) {
                        if (!url.startsWith("http") && url.startsWith("www.")) {
                            uri = Uri.parse("http://" + url);
                        } else {
                            uri = Uri.parse(adv.getUrl());
                        }
                    } else {
                        // 相对路径补全为站点地址
                        if (!url.contains("playhouse.example")) {
                            uri = Uri.parse("http://www.playhouse.example/" + url);
                        } else {
                            if (!url.startsWith("http") && url.startsWith("www.")) {
                                uri = Uri.parse("http://" + url);
                            } else {
                                uri = Uri.parse(adv.getUrl());
                            }
                        }
                    }
                    intent.putExtra("url", uri.toString());
                    intent.putExtra("title", adv.getName());
                    getActivity().startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "对不起，该图片无链接~", Toast.LENGTH_LONG).show();
                }

            }
        });
        // Each tile uses this fragment as its listener, so every click arrives in onClick and is
        // told apart by view id.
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
        // Without a network nothing is requested and initAdsData stays false, so the next initData
        // call tries again.
        if (!SociaxUIUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "暂无网络，请打开网络", Toast.LENGTH_SHORT).show();
        } else {
            adapter.loadInitData();
            if (!initAdsData) {
                // The no-ads placeholder stays visible until setAdsData succeeds.
                img_noAdsBackGround.setVisibility(View.VISIBLE);
                rl_hasAds.setVisibility(View.GONE);
                new getAdvDataTask().execute();
            }
        }
    }

    /**
     * 监听器
     */
    @Override
    public void onClick(View v) {
        // The superclass handler runs before the tile dispatch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_growth:
                // Title and index are written into the bundle returned by getIntentData, and that
                // bundle is then passed to the started activity.
                getIntentData().putString("title_name", "课程信息");
                getIntentData().putInt("index", 4);
                app.startActivity(getActivity(), GrowRecordActivity.class, getIntentData());
                break;
            case R.id.rl_music:
                Intent intent2 = new Intent(getActivity(), MusicHomeActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_class:
                // The class, shop and find tiles act only when the host activity is
                // ThirdHomeActivity; in any other host the click does nothing.
                if (getActivity() instanceof ThirdHomeActivity) {
                    ((ThirdHomeActivity) getActivity()).selectedClass();
                }
                break;
            case R.id.rl_shop:
                if (getActivity() instanceof ThirdHomeActivity) {
                    ((ThirdHomeActivity) getActivity()).selectedShop();
                }
                break;
            case R.id.rl_activity:
                Intent intent3 = new Intent(getActivity(), ActionListActivity.class);
                getActivity().startActivity(intent3);
                break;
            case R.id.rl_find:
                if (getActivity() instanceof ThirdHomeActivity) {
                    ((ThirdHomeActivity) getActivity()).selectedFind();
                }
                break;
            case R.id.rl_message:
                Intent intent4 = new Intent(getActivity(), InterestListActivity.class);
                getActivity().startActivity(intent4);
                break;
            case R.id.rl_read:
                Intent intent5 = new Intent(getActivity(), ReadingAlbumActivity.class);
                startActivity(intent5);
                break;
        }

    }

    /**
     * 设置广告数据
     */
    private void setAdsData(Object result) {
        // A new rotation task is created on every call and posted here while the fragment is
        // resumed. onPause and onResume only remove or post whichever task the field holds.
        viewPagerHandler.removeCallbacks(taskAdsPagerAutoRun);
        taskAdsPagerAutoRun = new ViewPagerAutoRunTask();// 自动轮播
        if (isStarting) {
            viewPagerHandler.postDelayed(taskAdsPagerAutoRun, 2000);
        }
        try {
            // An empty server answer may arrive as null or as the literal text "null"; either one
            // shows the default welcome and no banner.
            if (result == null || result.toString().equals("null")) {
                rl_hasAds.setVisibility(View.GONE);
                tv_welcome.setText("欢迎回来");
                return;

            }
            // When the request failed the task returns false, and "false" is not a JSON object, so
            // this constructor throws; the catch then leaves the placeholder shown and initAdsData
            // false.
            JSONObject ja = new JSONObject(result.toString());
            // festivalStr is optional and, when present, replaces the welcome text.
            if (ja.has("festivalStr")) {
                tv_welcome.setText(ja.getString("festivalStr"));
            }
            // spread_ad_list is required; if it is missing, getJSONArray throws into the catch
            // below.
            JSONArray jsonArray = ja.getJSONArray("spread_ad_list");
            if (jsonArray == null || jsonArray.length() == 0) {
                img_noAdsBackGround.setVisibility(View.VISIBLE);
                rl_hasAds.setVisibility(View.GONE);
            } else {
                img_noAdsBackGround.setVisibility(View.GONE);
                rl_hasAds.setVisibility(View.VISIBLE);
            }
            list_ads = new ArrayList<Adv>();
            list_advImages = new ArrayList<View>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json_item = (JSONObject) jsonArray.get(i);
                adv = new TjAdv(json_item);
                list_ads.add(adv);
                ImageView image = new ImageView(getActivity());
                // The banner drawable is a placeholder background that stays until the downloaded
                // bitmap is set on the view.
                image.setBackgroundResource(R.drawable.banner);
                // The ad object is kept as the view tag, and the caption text is later read back
                // from the tag's string form.
                image.setTag(adv);
                dowloaderTask(adv.getImageUrl(),
                        image, BitmapDownloaderTask.Type.BANNER, desplayMetrics.widthPixels);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                list_advImages.add(image);

            }
            // Dots are built one per image, so dot indexes, image indexes and ad indexes all line
            // up.
            list_dotImages = new ImageView[list_advImages.size()];
            ll_dotGroup.removeAllViews();//remove all之后再add方可
            for (int i = 0; i < list_advImages.size(); i++) {
                ImageView imgView = new ImageView(getActivity());
                list_dotImages[i] = imgView;
                // Page 0 starts out selected: its dot is focused and the caption shows its ad.
                if (i == 0) {
                    tv_adsDes.setText(list_advImages.get(i).getTag().toString());
                    list_dotImages[i].setBackgroundResource(R.drawable.page_indicator_focused);
                } else {
                    list_dotImages[i].setBackgroundResource(R.drawable.page_indicator);
                }
                ll_dotGroup.addView(list_dotImages[i]);
            }
            viewPager.setAdapter(new GuidePageAdapter(list_advImages));
            viewPager.setOnPageChangeListener(new GuidePageChangeListener());
            viewPager.setCurrentItem(0);
            // Up to five pages on each side of the current one stay alive, so small ad sets keep
            // their downloaded images while rotating.
            viewPager.setOffscreenPageLimit(5);
            img_noAdsBackGround.setVisibility(View.GONE);
            rl_hasAds.setVisibility(View.VISIBLE);
            // Marks the ads as loaded so initData stops fetching them again.
            initAdsData = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a separate background download for each banner image and sets the width before
     * execute so the task sees it.
     */
    final public void dowloaderTask(String url, ImageView view,
                                    BitmapDownloaderTask.Type type, float width) {
        BitmapDownloaderTask task = new BitmapDownloaderTask(view, type);
        task.setWidth(width);
        task.execute(url);
    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int page) {
            // Every dot is first set to focused and then reset unless it is the selected page; for
            // page 1 of 3 this leaves only dot 1 focused. The caption is set to the selected ad on
            // each pass.
            for (int i = 0; i < list_dotImages.length; i++) {
                list_dotImages[i]
                        .setBackgroundResource(R.drawable.page_indicator_focused);
                tv_adsDes.setText(list_advImages.get(page).getTag().toString());
                if (page != i) {
                    list_dotImages[i]
                            .setBackgroundResource(R.drawable.page_indicator);

                }
            }
        }
    }

    /**
     * 自动轮播任务
     */
    private class ViewPagerAutoRunTask implements Runnable {
        private boolean isCancled = false;

        @Override
        public void run() {
            // If this check fails the task does not post itself again, so rotation stops until
            // onResume or setAdsData posts a task.
            if (viewPager != null && !isCancled && viewPager.getAdapter() != null
                    && viewPager.getAdapter().getCount() > 0) {
                // With 3 pages the counter runs 0, 1, 2, 3, 4 and shows pages 0, 1, 2, 0, 1;
                // getAndIncrement moves the counter forward once per tick.
                viewPager.setCurrentItem(currentPageNo.getAndIncrement() % viewPager.getAdapter().getCount());
                viewPagerHandler.postDelayed(this, 4000);
            }
        }

        /**
         * Once the flag is set, the next run neither changes the page nor posts itself again.
         */
        public void cancle() {
            isCancled = true;
        }
    }

    // 下拉刷新
    @Override
    public void doRefreshHeader() {
        // The call is skipped while no adapter exists yet.
        if (adapter != null) {
            adapter.doRefreshHeader();
        }
    }

    // 上拉加载
    @Override
    public void doRefreshFooter() {
        if (adapter != null) {
            adapter.doRefreshFooter();
        }

    }

    class getAdvDataTask extends AsyncTask<String, Void, Object> {
        private Thinksns thinksns;

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before the background work starts, while the
            // fragment is still attached to its activity.
            thinksns = (Thinksns) getActivity().getApplicationContext();
        }

        @Override
        protected Object doInBackground(String... params) {
            try {
                // Runs off the main thread; its return value, either the parsed payload or false,
                // is handed to onPostExecute.
                return thinksns.getApiNotifytion().getBannerAndTipsList();
            } catch (ApiException e1) {
                e1.printStackTrace();
                // The exception is printed and false is returned, which setAdsData handles as
                // unparsable JSON.
                return false;
            }


        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, so setAdsData can change views directly.
            setAdsData(result);
        }

    }

    @Override
    public void onLoadMore() {
        System.out.println("加载更多+++++++");
        // Without an adapter the load-more indicator is turned off straight away instead of being
        // left spinning.
        if (adapter != null)
            adapter.doRefreshFooter();
        else
            swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        System.out.println("刷新+++++++");
        // Without an adapter the refresh indicator is turned off straight away; otherwise the
        // adapter handles the refresh.
        if (adapter != null)
            adapter.doRefreshHeader();
        else
            swipeToLoadLayout.setRefreshing(false);
    }
}
