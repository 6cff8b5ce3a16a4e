/*
 * Shows a feed list under a profile header and drives pull-to-refresh and load-more through the
 * adapter. initView inflates the header, binds the list and swipe layout, and creates the adapter
 * over an empty list. initData binds the header, attaches adapter and header to the list, and
 * fills it either from rows in a local SQL helper (offline) or from the adapter's initial load
 * (online). getUserInfo fetches the user profile on a worker thread and hands it to myHandler,
 * which stores it and fills the header views. Every onResume after the first re-fetches the list.
 */
package com.dordenex.gym.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.tertiary.view.smartimage.CircleSmartImageView;
import com.dordenex.core.fragment.AbstractFragment;
import com.dordenex.core.listview.AbstractListView;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.adapter.CircleAdapter;
import com.dordenex.gym.listview.CircleList;
import com.melbeno.sociax.api.ApiUsers;
import com.melbeno.sociax.db.HomePagerSqlHelper;
import com.melbeno.sociax.gimgutil.ImageUtilsV1;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.User;

import java.util.List;

public class CircleFragment extends
        AbstractFragment implements OnRefreshListener, OnLoadMoreListener {
    CircleSmartImageView headView;
    TextView nameView, signView;
    private TextView tv_fanyan_num, tv_haoyou_num;
    /**
     * Lets the first onResume pass without reloading, so the list is re-fetched only on later
     * resumes.
     */
    private boolean isFirstLoad = true;
    SwipeToLoadLayout swipeToLoadLayout;
    private View header;   //为滑动刷新设置header布局
    LinearLayout ll_my_group_icon;

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstLoad) {
            isFirstLoad = false;
        } else {
            updateListView();
        }
    }


    /**
     * Bundle.getInt returns 0 when the key is absent, so without a "position" extra the list
     * scrolls to row 0; the chosen row is placed 20 pixels below the top.
     */
    private void showData() {
        int position = 0;
        Bundle temp = getActivity().getIntent().getExtras();
        if (temp != null) {
            position = temp.getInt("position");
        }
        listView.setSelectionFromTop(position, 20);
    }

    /**
     * 获取最新数据
     */
    private void updateListView() {
        adapter.doUpdataList();
        adapter.notifyDataSetChanged();
    }

    private void initHeadView(View header) {
        headView = (CircleSmartImageView) header.findViewById(R.id.headView);
        nameView = (TextView) header.findViewById(R.id.nameView);
        signView = (TextView) header.findViewById(R.id.signView);
        tv_fanyan_num = (TextView) header.findViewById(R.id.tv_fanyan_num);
        tv_haoyou_num = (TextView) header.findViewById(R.id.tv_haoyou_num);
        ll_my_group_icon = (LinearLayout) header
                .findViewById(R.id.ll_my_group_icon);
        // Called only after every header view is bound, because the handler writes into these
        // fields when the fetch returns.
        getUserInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.circle_fragment;
    }

    @Override
    public void initView() {
        // Inflated without a parent; initData binds its views and then adds it to the list as a
        // header.
        header = inflater.inflate(R.layout.circle_fragment_header, null);
        listView = (CircleList) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        //给下拉刷新布局添加监听事件
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The adapter starts empty; rows arrive later from loadInitData or from the offline rows
        // in initData.
        ListData<SociaxItem> data2 = new ListData<SociaxItem>();
        adapter = new CircleAdapter(this, data2);
        listView.headerHiden();
        listView.footerHiden();
        //设置adapter的swipeLayout对象，通知数据已经加载完成
        adapter.setSwipeLayout(swipeToLoadLayout);
        ((CircleAdapter) adapter).setUsertype("0");
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        initHeadView(header);
        listView.setAdapter(adapter, System.currentTimeMillis(), getActivity());
        listView.addHeaderView(header);
        if (adapter.isRefreshAll) {
            listView.hideFooterView();
        }
        //如果当前无网络
        if (!SociaxUIUtils.isNetworkConnected(getActivity())) {
            // Offline path: reads stored rows keyed by the current user's uid as a string.
            ListData<SociaxItem> list = HomePagerSqlHelper.getInstance(getActivity()).getBabyCircleAll(String.valueOf(Thinksns.getMy().getUid()));
            if (list.size() > 0) {
                ListData<SociaxItem> oldData = adapter.getData();
                if (oldData == null) {
                    oldData = new ListData<SociaxItem>();
                }
                // Offline rows are appended to whatever the adapter's list already holds.
                oldData.addAll(list);
                adapter.notifyDataSetChanged();
            }
            // The toast appears on every offline start, whether or not stored rows were found.
            Toast.makeText(getActivity(), "暂无网络，请打开网络", Toast.LENGTH_SHORT).show();
        } else {
            adapter.loadInitData();
            adapter.notifyDataSetChanged();
            // Scrolls to the requested row only after the online load has been requested.
            showData();
        }
    }

    @Override
    public AbstractListView getListView() {
        return listView;
    }

    /**
     * Handles only what == 100, posted by getUserInfo; any other message is ignored.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                User u = (User) msg.obj;
                // A fetched profile replaces the stored user only when its uid matches the
                // logged-in one; the session's token and secret token are copied onto it before it
                // is saved and set as current.
                if (u != null && u.getUid() == Thinksns.getMy().getUid()) {
                    u.setToken(Thinksns.getMy().getToken());
                    u.setSecretToken(Thinksns.getMy().getSecretToken());
                    Thinksns
                            .getInstance()
                            .getUserSql().updateUser(u);
                    Thinksns.setMy(u);
                }
                // The header is filled from the current user, so a null or non-matching fetch
                // still redraws the values already stored.
                User user = Thinksns.getMy();
                // A null activity means the fragment is detached; the views are then left
                // untouched.
                if (user != null && getActivity() != null) {
                    nameView.setText(user.getUserName());
                    // An intro that is the literal text "null" (any case) is shown as empty.
                    if (user.getIntro() != null
                            && !"null".equalsIgnoreCase(user.getIntro())) {
                        signView.setText(user.getIntro());
                        Log.v("ok", user.getIntro());
                    } else {
                        signView.setText("");
                    }
                    tv_fanyan_num.setText(String.valueOf(user
                            .getWeiboCount()));
                    tv_haoyou_num
                            .setText(String.valueOf(user
                                    .getFollowersCount()));
                    Glide.with(getActivity())
                            .load(user.getFace()).error(R.drawable.bg_loading).into(headView);
                    if (user.getUsApprove() != null) {
                        List<String> ilist = Thinksns.getMy().getUsApprove()
                                .getIconUrl();
                        if (ilist != null && ilist.size() != 0) {
                            // Clears earlier icons so a repeated message doesn't duplicate them.
                            ll_my_group_icon.removeAllViews();
                            // Icons are added from the last URL to the first, so the row shows
                            // them in reverse list order, each a 12 dp square with 6 px right
                            // padding.
                            for (int i = ilist.size() - 1; i >= 0; i--) {
                                ImageView iv = new ImageView(getActivity());
                                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                                iv.setLayoutParams(new LinearLayout.LayoutParams(
                                        SociaxUIUtils.dip2px(getActivity(),
                                                12.0F), SociaxUIUtils.dip2px(
                                        getActivity(), 12.0F)));
                                iv.setPadding(0, 0, 6, 0);
                                ImageUtilsV1.getHeadImageFetcher().loadImage(
                                        ilist.get(i), iv);
                                ll_my_group_icon.addView(iv);
                            }
                        }
                    }
                }
            }

        }
    };

    /**
     * Does nothing until initHeadView has bound the count view.
     */
    public void setWeiboSum(int sum) {
        if (tv_fanyan_num != null)
            tv_fanyan_num.setText(String.valueOf(sum));
    }

    /**
     * Parses the shown count back to a number, so text "12" gives 12; it returns -1 when the view
     * is unbound or empty, and Integer.valueOf throws NumberFormatException on non-numeric text.
     */
    public int getWeiboSum() {
        if (tv_fanyan_num != null) {
            String value = tv_fanyan_num.getText().toString();
            if (!TextUtils.isEmpty(value)) {
                return Integer.valueOf(value);
            }
        }
        return -1;
    }


    /**
     * 上拉加载的方法
     */
    @Override
    public void onLoadMore() {
        // Without an adapter the load-more spinner is stopped here, or it would stay spinning.
        if (adapter != null) {
            adapter.doRefreshFooter();
        } else {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * 下拉刷新的方法
     */
    @Override
    public void onRefresh() {
        // Same fallback for pull-down: stop the refreshing indicator when there is no adapter.
        if (adapter != null) {
            adapter.doRefreshHeader();
        } else {
            swipeToLoadLayout.setRefreshing(false);
        }
    }


    public void getUserInfo() {
        // The profile request runs off the calling thread, and its result is posted to myHandler,
        // whose looper is that of the thread that constructed the fragment. Any exception is
        // swallowed, so no message is sent and the header keeps its old values.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiUsers u = Thinksns.getInstance().getUsers();
                    User currrentUser = u.show(Thinksns.getMy());
                    Message msg = myHandler.obtainMessage();
                    msg.obj = currrentUser;
                    msg.what = 100;
                    msg.sendToTarget();
                } catch (Exception e) {
                }
            }
        }).start();
    }
}
