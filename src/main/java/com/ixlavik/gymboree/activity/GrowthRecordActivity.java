/*
 * Shows a paged list of growth records for one of the user's babies, with a title dropdown to
 * switch babies, pull-to-refresh and load-more. On start it registers a refresh broadcast receiver
 * and builds the views, then loads the baby list in the background. That result posts HAS_BABY or
 * NO_BABY to a Handler, which either shows the empty-state panel or selects the first baby and
 * starts loading its first page. Record pages come from sendReadBabyGrowthRecordListTask, which
 * appends, or from RefreshListview, which replaces; both parse a JSON object with count,
 * totalPages and data. The shared fields show_baby_id, request_page and totalPage hold the paging
 * state, and every reset path (baby switch, broadcast, refresh, HAS_BABY) sets the page back to 1
 * and clears the rows. Tapping a row or the title-bar action opens GrowthRecordInfoActivity in
 * "change" or "new" mode.
 */
package com.ixlavik.gymboree.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.adapter.GrowthRecordAdapter;
import com.ixlavik.gymboree.component.MyListView;
import com.ixlavik.gymboree.model.GrowthRecord;
import com.ixlavik.gymboree.utit.ToastUtils;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.android.weibo.WeiboUserBabyAddActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.modle.Baby;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 生长日记页面
 */
@SuppressLint("ResourceAsColor")
public class GrowthRecordActivity extends AbscractActivity implements
        CompoundButton.OnCheckedChangeListener
        , OnRefreshListener
        , OnLoadMoreListener {

    /**
     * Both tokens are read from the current Thinksns user once, when the activity object is built,
     * and are passed to sendReadBabyInfoTask on start and on every activity result.
     */
    private String token = Thinksns.getMy().getToken();
    private String token_secret = Thinksns.getMy().getSecretToken();
    /**
     * Id of the baby whose records are listed. It stays empty until the HAS_BABY message or
     * switchBaby sets it, and it is sent both as the record query argument and as the baby_id
     * extra to GrowthRecordInfoActivity.
     */
    private String show_baby_id = "";
    /**
     * Message codes handled by handler. The two record codes only refresh the adapter, while
     * NO_BABY and HAS_BABY switch the whole screen between its empty state and its list state. A
     * message left at the default what of 0 falls into the default branch and changes nothing.
     */
    private final int NO_BABY_GROWTH_RECORD = 100, HAS_BABY_GROWTH_RECORD = 101,
            NO_BABY = 103, HAS_BABY = 104;
    /**
     * 刷新生长记录列表Broadcast action
     */
    public static final String REFRESH_GROWTH_RECORD_LIST = "REFRESH_GROWTH_RECORD_LIST";
    /**
     * Registered in initIntentData and unregistered in finish, so those two calls stay paired.
     */
    private MyReceiver receiver;
    private ImageView img_title_left;
    private TextView tv_title_right, tv_footer;
    private TextView title;
    private TextView title_pop;
    /**
     * Arrow icons at the right of the baby title: up while the baby popup is open, down while it
     * is closed.
     */
    public Drawable nav_arrowdown, nav_arrowup;
    ProgressDialog progressDialog;
    private List<Baby> list_baby;
    /**
     * Rebuilt each time the baby popup is opened from a closed state, so its rows match the
     * list_baby contents at that moment.
     */
    private PopupWindow titlePopup;
    private LayoutInflater inflater_window;

    private RelativeLayout rl_nobaby;
    private Button bt_add_baby;

    private List<GrowthRecord> list_growth_record;// 生长记录列表
    private GrowthRecordAdapter adapter_growth_record;
    private LayoutInflater inflater;
    private View footView;
    private MyListView mlistview;
    private Handler handler;
    /**
     * Next page number to request, starting at 1. Every record response increments it, whether or
     * not parsing succeeded.
     */
    private int request_page = 1;
    /**
     * Total page count as a string from the server's totalPages field. It is parsed with
     * Integer.parseInt when deciding whether more pages exist, so it must hold digits.
     */
    private String totalPage = "1";// 一共有几页
    private TextView tv_place;
    private boolean canSend = true;
    private SwipeToLoadLayout swipeToLoadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Uses the base class's no-title setup. initIntentData then registers the receiver before
        // initView looks up the views and starts the baby list request.
        super.onCreateNoTitle(savedInstanceState);
        initIntentData();
        initView();
        initListener();
    }

    private void initListener() {
        img_title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GrowthRecordActivity.this.finish();
            }
        });
        // Opens the editor in "new" mode for the selected baby. NO_BABY makes this view
        // unclickable and grey, and HAS_BABY enables it again.
        tv_title_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GrowthRecordActivity.this,
                        GrowthRecordInfoActivity.class);
                intent.putExtra("baby_id", show_baby_id);
                intent.putExtra("style", "new");
                startActivity(intent);
            }
        });
        // Toggles the baby picker. With no babies nothing happens; otherwise it builds and shows a
        // popup when none is showing, and dismisses the one that is.
        title_pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (list_baby.size() > 0) {
                    if (titlePopup == null) {
                        View window = inflater_window.inflate(
                                R.layout.title_list, null);
                        LinearLayout linearlayout = (LinearLayout) window
                                .findViewById(R.id.linearlayout);

                        // One centred row per baby. The tag holds the row's index in list_baby,
                        // which switchBaby uses to look the baby up again.
                        for (int i = 0; i < list_baby.size(); i++) {
                            final TextView tv = new TextView(
                                    GrowthRecordActivity.this);
                            tv.setText(list_baby.get(i).getName());
                            tv.setTextSize(20);
                            tv.setTextColor(getResources().getColor(
                                    R.color.jbbcolor));
                            tv.setTag(i);
                            tv.setGravity(Gravity.CENTER);
                            tv.setPadding(20, 3, 20, 3);
                            tv.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    switchBaby((Integer) tv.getTag());
                                    titlePopup.dismiss();

                                }
                            });
                            // 分别设置到对应的父元素中去
                            linearlayout.addView(tv);
                        }
                        // Turns the arrow up before showing; arrowDownOnDismiss turns it back down
                        // however the popup closes.
                        title_pop.setCompoundDrawables(null, null, nav_arrowup,
                                null);
                        // 显示在pw上面
                        titlePopup = new PopupWindow(window,
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                        // Must run after the new PopupWindow is assigned, because
                        // arrowDownOnDismiss reads the titlePopup field.
                        arrowDownOnDismiss();
                        titlePopup.showAsDropDown(tv_place);

                    } else {
                        // A popup exists but is closed, so a fresh one is built with the same rows
                        // as on the first open.
                        if (!titlePopup.isShowing()) {
                            View window = inflater_window.inflate(
                                    R.layout.title_list, null);
                            LinearLayout linearlayout = (LinearLayout) window
                                    .findViewById(R.id.linearlayout);

                            for (int i = 0; i < list_baby.size(); i++) {
                                final TextView tv = new TextView(
                                        GrowthRecordActivity.this);
                                tv.setText(list_baby.get(i).getName());
                                tv.setTextSize(20);
                                tv.setTextColor(getResources().getColor(
                                        R.color.jbbcolor));
                                tv.setTag(i);
                                tv.setGravity(Gravity.CENTER);
                                tv.setPadding(20, 3, 20, 3);
                                tv.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        switchBaby((Integer) tv.getTag());
                                        titlePopup.dismiss();

                                    }
                                });
                                // 分别设置到对应的父元素中去
                                linearlayout.addView(tv);
                            }
                            title_pop.setCompoundDrawables(null, null,
                                    nav_arrowup, null);
                            // 显示在pw上面
                            titlePopup = new PopupWindow(window,
                                    LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT);
                            arrowDownOnDismiss();
                            titlePopup.showAsDropDown(tv_place);
                        } else {
                            title_pop.setCompoundDrawables(null, null,
                                    nav_arrowdown, null);
                            titlePopup.dismiss();
                        }
                    }
                }
            }
        });
        // Opens the editor in "change" mode with the tapped record as oldRecord. The position is
        // reduced by one before indexing, so position 1 opens list_growth_record index 0.
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Intent intent = new Intent(GrowthRecordActivity.this,
                        GrowthRecordInfoActivity.class);
                intent.putExtra("baby_id", show_baby_id);
                intent.putExtra("style", "change");
                Bundle bundle = new Bundle();
                bundle.putSerializable("oldRecord",
                        list_growth_record.get(arg2 - 1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // 添加宝贝
        bt_add_baby.setOnClickListener(new View.OnClickListener() {

            // Starts the add-baby screen through the application object with this activity's
            // intent data. onActivityResult reloads the baby list whenever a result comes back.
            @Override
            public void onClick(View arg0) {
                ((Thinksns) getApplicationContext()).startActivityForResult(
                        GrowthRecordActivity.this, WeiboUserBabyAddActivity.class,
                        getIntentData());
            }
        });

    }

    /**
     * The title's arrow turns down again whenever the baby popup closes.
     */
    private void arrowDownOnDismiss() {
        // Does nothing when no popup has been built yet.
        if (titlePopup != null) {
            titlePopup
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            title_pop.setCompoundDrawables(null, null,
                                    nav_arrowdown, null);
                        }
                    });
        }
    }

    /**
     * Pull-to-refresh reload: resets paging and fetches page 1 for show_baby_id, replacing the
     * rows instead of appending to them. Unlike sendReadBabyGrowthRecordListTask, it shows no
     * progress dialog and ends the refresh spinner rather than the load-more one.
     */
    public void RefreshListview() {
        totalPage = "1";
        request_page = 1;
        canSend = false;
        new AsyncTask<String, Void, Object>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Object doInBackground(String... params) {
                Object result;
                try {
                    // params hold show_baby_id and the page number. The page is always "1" here,
                    // because request_page is reset before execute reads it.
                    result = Api.getBabyGrowthRecordList(params[0], params[1]);
                } catch (ApiException e) {
                    e.printStackTrace();
                    // An ApiException turns the result into Boolean false, which fails the
                    // instanceof String test below and leads to the data error toast.
                    result = false;
                }
                return result;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                swipeToLoadLayout.setRefreshing(false);
                if (result instanceof String) {

                    // The strings "null" and "false" count as an empty result and take the same
                    // path as a count of 0.
                    if (!(result.toString().equals("null"))
                            && !(result.toString().equals(null))
                            && !(result.toString().equals("false"))) {
                        try {
                            // Clearing happens only once a usable string has arrived, so the error
                            // and empty paths leave the current rows on screen.
                            list_growth_record.clear();
                            Message msg = new Message();
                            JSONObject resultJson = new JSONObject(
                                    result.toString());
                            // count is compared as a string. Any value other than "0" takes the
                            // data path, which reads totalPages and adds each element of data as a
                            // GrowthRecord.
                            if (!resultJson.getString("count").equals("0")) {
                                totalPage = resultJson.getString("totalPages");
                                JSONArray data = resultJson
                                        .getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    GrowthRecord gri = new GrowthRecord(
                                            data.getJSONObject(i));
                                    list_growth_record.add(gri);
                                }
                                msg.what = HAS_BABY_GROWTH_RECORD;
                                handler.sendMessage(msg);
                            } else {
                                totalPage = "1";
                                msg.what = NO_BABY_GROWTH_RECORD;
                                handler.sendMessage(msg);
                                Toast.makeText(getApplicationContext()
                                        , "该宝宝暂无生长记录", Toast.LENGTH_SHORT)
                                        .show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // The list may already be cleared or partly filled when parsing fails,
                            // so the adapter is told to redraw whatever is left.
                            adapter_growth_record.notifyDataSetChanged();
                            Toast.makeText(getApplicationContext(), "无法解析",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = NO_BABY_GROWTH_RECORD;
                        handler.sendMessage(msg);
                        Toast.makeText(getApplicationContext(), "该宝宝暂无生长记录"
                                , Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "返回数据错误",
                            Toast.LENGTH_SHORT).show();
                }

                // The increment runs on every outcome, including errors. Example: totalPages "3"
                // on page 1 leaves request_page at 2, and 3 >= 2 shows "更多"; with totalPages "1",
                // 1 >= 2 is false and "没有更多数据" is shown.
                request_page++;
                if (Integer.parseInt(totalPage) >= request_page) {
                    tv_footer.setText("更多");
                } else {
                    tv_footer.setText("没有更多数据");
                }
                canSend = true;
                mlistview.onRefreshComplete();

            }

        }.execute(show_baby_id, request_page + "");
    }

    private void initView() {
        // setCompoundDrawables draws a drawable within its bounds, so both arrows get bounds equal
        // to their minimum size before they are used on title_pop.
        nav_arrowup = (Drawable) getResources().getDrawable(
                R.drawable.text_right_off);
        nav_arrowup.setBounds(0, 0, nav_arrowup.getMinimumWidth(),
                nav_arrowup.getMinimumHeight());
        nav_arrowdown = (Drawable) getResources().getDrawable(
                R.drawable.text_right);
        nav_arrowdown.setBounds(0, 0, nav_arrowdown.getMinimumWidth(),
                nav_arrowdown.getMinimumHeight());
        inflater = LayoutInflater.from(GrowthRecordActivity.this);
        // Footer row whose tv_footer text says whether more pages exist; it starts hidden.
        footView = inflater.inflate(R.layout.more_item, null);
        footView.setVisibility(View.GONE);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mlistview = (MyListView) findViewById(R.id.swipe_target);
        // This activity receives both the pull-to-refresh callback (onRefresh) and the load-more
        // callback (onLoadMore).
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        mlistview.addFooterView(footView);
        tv_footer = (TextView) footView.findViewById(R.id.tv_foot);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        title = (TextView) findViewById(R.id.home_title_name);
        title_pop = (TextView) findViewById(R.id.title);
        img_title_left = (ImageView) findViewById(R.id.img_title_left);
        inflater_window = LayoutInflater.from(this);

        list_baby = new ArrayList<Baby>();
        // list_growth_record is handed to the adapter once here. The tasks later change its
        // contents and then call notifyDataSetChanged.
        adapter_growth_record = new GrowthRecordAdapter(
                GrowthRecordActivity.this);
        list_growth_record = new ArrayList<GrowthRecord>();
        adapter_growth_record.setList(list_growth_record);
        mlistview.setAdapter(adapter_growth_record);

        rl_nobaby = (RelativeLayout) findViewById(R.id.rl_nobaby);

        // Until the baby list arrives, the plain title is shown and the baby picker title stays
        // hidden.
        title.setVisibility(View.VISIBLE);
        title_pop.setVisibility(View.GONE);
        bt_add_baby = (Button) findViewById(R.id.bt_add_baby);
        tv_place = (TextView) findViewById(R.id.tv_place);
        // Created on the main thread; the task callbacks post to it to switch the screen state.
        handler = new Handler() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case NO_BABY_GROWTH_RECORD:
                        adapter_growth_record.notifyDataSetChanged();
                        break;
                    case HAS_BABY_GROWTH_RECORD:
                        adapter_growth_record.notifyDataSetChanged();

                        break;
                    // Empty state: hides the list and the picker, shows the add-baby panel and
                    // disables the new-record action.
                    case NO_BABY:
                        title.setVisibility(View.VISIBLE);
                        title.setText("暂无宝宝");
                        title_pop.setVisibility(View.GONE);
                        mlistview.setVisibility(View.GONE);
                        tv_title_right.setClickable(false);
                        tv_title_right.setTextColor(getResources().getColor(
                                R.color.ge_line));

                        rl_nobaby.setVisibility(View.VISIBLE);
                        break;
                    // List state: picks the first baby in list_baby, resets paging, clears old
                    // rows and loads that baby's first page. Each reload of the baby list
                    // therefore returns to the first baby, even after switchBaby picked another.
                    case HAS_BABY:
                        title.setVisibility(View.GONE);
                        title_pop.setVisibility(View.VISIBLE);
                        mlistview.setVisibility(View.VISIBLE);
                        rl_nobaby.setVisibility(View.GONE);
                        tv_title_right.setClickable(true);
                        tv_title_right.setTextColor(getResources().getColor(R.color.jbbcolor));
                        title_pop.setText(list_baby.get(0).getName());
                        title_pop.setClickable(true);
                        show_baby_id = "" + list_baby.get(0).getId();
                        request_page = 1;
                        totalPage = "1";
                        list_growth_record.clear();
                        adapter_growth_record.notifyDataSetChanged();
                        new sendReadBabyGrowthRecordListTask()
                                .execute(list_baby.get(0).getId() + "",
                                        request_page + "");

                        break;

                    default:
                        break;
                }
            }

        };

        // The baby list request starts the whole load chain. Without a network no task runs and
        // the screen keeps its initial title.
        if (SociaxUIUtils.isNetworkConnected(GrowthRecordActivity.this)) {
            new sendReadBabyInfoTask().execute(token, token_secret);
        } else {
            ToastUtils.showShort(GrowthRecordActivity.this,
                    R.string.no_network);
        }
    }

    /**
     * Registers the receiver for REFRESH_GROWTH_RECORD_LIST and starts paging at page 1.
     */
    private void initIntentData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRESH_GROWTH_RECORD_LIST);
        receiver = new MyReceiver();
        registerReceiver(receiver, filter);
        request_page = 1;
        totalPage = "1";
    }

    /**
     * Both title hooks return null; the title views shown come from this activity's own layout.
     */
    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_growth_record;
    }

    /**
     * Required by CompoundButton.OnCheckedChangeListener; checked changes are ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

    }

    /**
     * Unregisters the receiver registered in initIntentData, after the base finish has run.
     */
    @Override
    public void finish() {
        super.finish();
        unregisterReceiver(receiver);
    }

    /**
     * Loads the user's babies behind a modal progress dialog, fills list_baby and posts HAS_BABY
     * or NO_BABY to handler.
     */
    class sendReadBabyInfoTask extends AsyncTask<String, Void, Object> {

        // 运行在UI线程中，在调用doInBackground()之前执行
        @Override
        protected void onPreExecute() {

            progressDialog = ProgressDialog.show(GrowthRecordActivity.this,
                    "", "正在加载宝宝列表", true);
        }

        // 后台运行的方法，可以运行非UI线程，可以执行耗时的方法
        // 在onPreExecute完成后立即执行
        @Override
        protected Object doInBackground(String... params) {
            Object result;
            try {
                // Any ApiException yields Boolean false, which fails the String check in
                // onPostExecute.
                result = Api.getBabyList();
            } catch (ApiException e) {
                e.printStackTrace();
                result = false;
            }
            return result;
        }

        // 运行在ui线程中，在doInBackground()执行完毕后执行
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // msg.what stays 0 unless a branch below sets it. The parse-error and non-string paths
            // leave it at 0, so handler changes no view.
            Message msg = new Message();
            if (result instanceof String) {
                // The old babies are dropped only when a string response came back.
                list_baby.clear();
                if (!(result.toString().equals("null"))
                        && !(result.toString().equals("false"))
                        && !(result.toString().equals(false))) {
                    JSONArray result2json;
                    try {
                        result2json = new JSONArray(result.toString());

                        // A non-empty JSON array means at least one baby, so each element becomes
                        // a Baby in list order, and index 0 later becomes the default selection.
                        if (result2json.length() != 0) {

                            for (int i = 0; i < result2json.length(); i++) {
                                JSONObject r = result2json.getJSONObject(i);
                                Baby baby = new Baby(r);
                                list_baby.add(baby);
                            }
                            msg.what = HAS_BABY;
                        } else {
                            msg.what = NO_BABY;
                            Toast.makeText(getApplicationContext(),
                                    "您还没有添加任何宝宝信息", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "无法解析",
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    msg.what = NO_BABY;
                    Toast.makeText(getApplicationContext(), "您还没有添加任何宝宝信息",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "返回数据错误",
                        Toast.LENGTH_SHORT).show();
            }
            // The dialog is closed before the message is queued. HAS_BABY then opens a new dialog
            // through the record task.
            progressDialog.dismiss();
            handler.sendMessage(msg);

        }

    }

    /**
     * Selects the baby at index i of list_baby, shows its name, resets paging and clears the rows,
     * then fetches page 1. Example: i = 1 loads records for the second baby with page "1".
     */
    private void switchBaby(int i) {
        show_baby_id = list_baby.get(i).getId() + "";
        title_pop.setText(list_baby.get(i).getName());
        request_page = 1;
        totalPage = 1 + "";
        list_growth_record.clear();
        adapter_growth_record.notifyDataSetChanged();
        canSend = true;
        new sendReadBabyGrowthRecordListTask().execute(list_baby.get(i).getId()
                        + "",
                request_page + "");
    }

    /**
     * Fetches one page of records for a baby behind a progress dialog and appends it to
     * list_growth_record. It serves both the first page after a reset and each load-more page, and
     * callers that want a fresh list clear it before executing.
     */
    class sendReadBabyGrowthRecordListTask extends
            AsyncTask<String, Void, Object> {

        // 运行在UI线程中，在调用doInBackground()之前执行
        @Override
        protected void onPreExecute() {

            progressDialog = ProgressDialog.show(GrowthRecordActivity.this,
                    "", "正在读取宝宝成长记录", true);
        }

        // 后台运行的方法，可以运行非UI线程，可以执行耗时的方法
        // 在onPreExecute完成后立即执行
        @Override
        protected Object doInBackground(String... params) {
            Object result;
            try {
                result = Api.getBabyGrowthRecordList(params[0], params[1]);
            } catch (ApiException e) {
                e.printStackTrace();
                result = false;
            }
            return result;
        }

        // 运行在ui线程中，在doInBackground()执行完毕后执行
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Ends the load-more spinner on every response, even for a first-page load.
            swipeToLoadLayout.setLoadingMore(false);
            Log.v("GrowthRecordActivity-->sendReadBabyGrowthRecordListTask",
                    list_growth_record.size() + "");
            Log.v("result", result.toString());
            if (result instanceof String) {
                if (!(result.toString().equals("null"))
                        && !(result.toString().equals(null))
                        && !(result.toString().equals("false"))) {
                    try {
                        Message msg = new Message();
                        JSONObject resultJson = new JSONObject(
                                result.toString());
                        // Records are appended without clearing, so page 2 lands below page 1.
                        if (!resultJson.getString("count").equals("0")) {
                            Log.v("GrowthRecordActivity-->sendReadBabyGrowthRecordListTask"
                                    , list_growth_record.size() + "");
                            totalPage = resultJson.getString("totalPages");
                            JSONArray data = resultJson.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                GrowthRecord gri = new GrowthRecord(
                                        data.getJSONObject(i));
                                list_growth_record.add(gri);
                            }
                            Log.v("GrowthRecordActivity-->sendReadBabyGrowthRecordListTask",
                                    list_growth_record.size() + "");
                            msg.what = HAS_BABY_GROWTH_RECORD;
                            handler.sendMessage(msg);

                        } else {
                            totalPage = "1";
                            msg.what = NO_BABY_GROWTH_RECORD;
                            handler.sendMessage(msg);
                            Toast.makeText(getApplicationContext(), "该宝宝暂无生长记录"
                                    , Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "无法解析",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Message msg = new Message();
                    msg.what = NO_BABY_GROWTH_RECORD;
                    handler.sendMessage(msg);
                    Toast.makeText(getApplicationContext(), "该宝宝暂无生长记录"
                            , Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), "返回数据错误",
                        Toast.LENGTH_SHORT).show();
            }

            // Same rule as in RefreshListview: request_page moves on after every outcome. Example:
            // totalPages "2" after page 2 gives request_page 3, so 2 >= 3 is false and onLoadMore
            // will only show the no-more-data toast.
            request_page++;
            if (Integer.parseInt(totalPage) >= request_page) {
                tv_footer.setText("更多");
            } else {
                tv_footer.setText("没有更多数据");
            }
            canSend = true;
            Log.v("GrowthRecord-->on post-->cansend=", canSend + "");
            progressDialog.dismiss();
        }

    }

    /**
     * Reloads the baby list for any request code and result code, so a newly added baby appears
     * and the selection resets to the first baby.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (SociaxUIUtils.isNetworkConnected(GrowthRecordActivity.this)) {
            new sendReadBabyInfoTask().execute(token, token_secret);
        } else {
            ToastUtils.showShort(GrowthRecordActivity.this,
                    R.string.no_network);
        }
    }

    /**
     * Listens for REFRESH_GROWTH_RECORD_LIST and reloads the current baby's first page into an
     * emptied list.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            // This literal equals REFRESH_GROWTH_RECORD_LIST, the only action the filter
            // registers.
            if (intent.getAction().equals("REFRESH_GROWTH_RECORD_LIST")) {
                Log.v("GrowthRecordActivity-->MyReceiver",
                        "REFRESH_GROWTH_RECORD_LIST");
                request_page = 1;
                totalPage = 1 + "";
                list_growth_record.clear();
                adapter_growth_record.notifyDataSetChanged();
                new sendReadBabyGrowthRecordListTask().execute(show_baby_id,
                        request_page + "");
            }
        }
    }

    /**
     * Load-more callback: requests page request_page while it does not exceed totalPage;
     * otherwise, or without a network, it only stops the spinner and shows a toast. Example:
     * totalPage "3" and request_page 2 loads page 2.
     */
    @Override
    public void onLoadMore() {
        if (Integer.parseInt(totalPage) >= request_page) {
            canSend = false;
            if (SociaxUIUtils.isNetworkConnected(GrowthRecordActivity.this)) {
                new sendReadBabyGrowthRecordListTask().execute(show_baby_id,
                        request_page + "");
            } else {
                ToastUtils.showShort(GrowthRecordActivity.this,
                        R.string.no_network);
                swipeToLoadLayout.setLoadingMore(false);
            }
        } else {
            ToastUtils.showShort(GrowthRecordActivity.this,
                    R.string.no_moredata);
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * Pull-to-refresh callback. RefreshListview ends the spinner itself when its response arrives,
     * so only the offline branch has to end it here.
     */
    @Override
    public void onRefresh() {
        if (SociaxUIUtils.isNetworkConnected(GrowthRecordActivity.this)) {
            RefreshListview();
        } else {
            ToastUtils.showShort(GrowthRecordActivity.this,
                    R.string.no_network);
            swipeToLoadLayout.setRefreshing(false);
        }
    }
}
