/*
 * Shows one baby's vaccination records as a paged list, with a drop-down in the title for
 * switching between the user's babies. At startup it registers a broadcast receiver and builds the
 * views. If the network is connected, it then loads the baby list in the background; that result
 * posts NO_BABY or HAS_BABY to a Handler, and HAS_BABY starts loading page 1 of the first baby's
 * records. Each page is appended to list_vaccine_record, which the adapter reads directly, and the
 * Handler calls notifyDataSetChanged. The paging state (request_page and totalPage) is shared by
 * load-more, pull-to-refresh, switchBaby and the receiver, and each of them resets both to 1
 * before asking for page 1.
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
import com.ixlavik.gymboree.adapter.VaccineRecordAdapter;
import com.ixlavik.gymboree.component.MyListView;
import com.ixlavik.gymboree.model.VaccineRecord;
import com.ixlavik.gymboree.utit.ToastUtils;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.android.weibo.WeiboUserBabyAddActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.modle.Baby;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接种记录页面
 */
@SuppressLint("ResourceAsColor")
public class VaccinRecordActivity extends AbscractActivity implements CompoundButton.OnCheckedChangeListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * 动态刷新广播类
     * 
     */
    class MyReceiver extends BroadcastReceiver {

        /**
         * Reloads the current baby's records from page 1 when the refresh broadcast arrives. The
         * list is cleared and the adapter notified before the task runs, so old rows disappear at
         * once and the new page is appended to an empty list rather than after the old one.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(REFRESH_VACCIN_RECORD_LIST)) {
                Log.v("GrowthRecordActivity-->MyReceiver", "REFRESH_VACCINE_RECORD_LIST");
                request_page = 1;
                totalPage = "1";
                list_vaccine_record.clear();
                adapter_vaccine_record.notifyDataSetChanged();
                new sendReadBabyVaccinRecordListTask().execute(show_baby_id, "" + request_page);
            }
        }
    }

    /**
     * 获取宝宝列表任务
     * 
     */
    class sendReadBabyInfoTask extends AsyncTask<String, Void, Object> {

        /**
         * Runs off the main thread. The token and secret passed to execute are never read, because
         * Api.getBabyList takes no arguments. An ApiException becomes Boolean false, so
         * onPostExecute takes its non-String branch.
         */
        @Override
        protected Object doInBackground(String... params) {
            Object result = null;
            try {
                result = Api.getBabyList();
            } catch (ApiException e) {
                e.printStackTrace();
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.v("result", result.toString());
            Message msg = new Message();
            // Only a String reply is parsed. If the call failed, the reply is the Boolean false,
            // the data-error toast shows, and msg.what stays 0, which handleMessage's default case
            // ignores.
            if (result instanceof String) {
                // The list is emptied before parsing, so a repeat load from onActivityResult
                // replaces the babies instead of adding duplicates.
                list_baby.clear();

                // The literal reply texts "null" and "false" both count as having no babies.
                if (result.toString().equals("null") || result.toString().equals("false")
                        || (result.toString().equals(false) == true)) {
                    msg.what = NO_BABY;
                    Toast.makeText(getApplicationContext(), "您还没有添加任何宝宝信息", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Each element of the JSON array becomes one Baby in reply order. An empty
                        // array is handled the same way as a "null" reply. If parsing throws,
                        // msg.what stays 0, so the Handler changes nothing on screen, and
                        // list_baby may hold only the babies parsed before the error.
                        JSONArray result2json = new JSONArray(result.toString());
                        if (result2json.length() != 0) {
                            for (int i = 0; i < result2json.length(); i++) {
                                Baby baby = new Baby(result2json.getJSONObject(i));
                                list_baby.add(baby);
                            }
                            msg.what = HAS_BABY;
                        } else {
                            msg.what = NO_BABY;
                            Toast.makeText(getApplicationContext(), "您还没有添加任何宝宝信息", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "无法解析", Toast.LENGTH_SHORT).show();
                    }

                }
            } else {
                Toast.makeText(getApplicationContext(), "返回数据错误", Toast.LENGTH_SHORT).show();
            }
            // progressDialog is one shared field that each task's onPreExecute overwrites. This
            // task's dialog is closed before the message is queued, and the HAS_BABY branch then
            // starts a record task that shows its own dialog.
            progressDialog.dismiss();
            handler.sendMessage(msg);

        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(VaccinRecordActivity.this, "", "正在加载宝宝列表", true);
        }

    }

    /**
     * 获取接种记录列表任务
     * 
     */
    class sendReadBabyVaccinRecordListTask extends AsyncTask<String, Void, Object> {

        @Override
        protected Object doInBackground(String... params) {
            Object result = null;
            try {
                // params[0] is the baby id and params[1] is the page number as text; for example,
                // ("5", "2") asks for page 2 of baby 5's records.
                result = Api.getBabyVaccineRecordLsit(params[0], params[1]);
            } catch (ApiException e) {
                e.printStackTrace();
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The load-more spinner is stopped whatever the outcome, so a failed page does not
            // leave it spinning.
            swipeToLoadLayout.setLoadingMore(false);
            if (result instanceof String) {
                if (result.toString().equals("null") || result.toString().equals(null)
                        || result.toString().equals("false")) {
                    Message msg = new Message();
                    msg.what = NO_BABY_VACCIN_RECORD;
                    handler.sendMessage(msg);

                    Toast.makeText(getApplicationContext(), "该宝宝暂无接种记录", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Message msg = new Message();
                        JSONObject result2json = new JSONObject(result.toString());
                        // The reply is an object with "count", "totalPages" and "data". When count
                        // is "0", totalPage falls back to "1". Records are appended, not replaced,
                        // so page 2 lands after page 1 in the same list.
                        if (!result2json.getString("count").equals("0")) {

                            totalPage = result2json.getString("totalPages");
                            JSONArray data = result2json.getJSONArray("data");

                            for (int i = 0; i < data.length(); i++) {

                                VaccineRecord record = new VaccineRecord(data.getJSONObject(i));
                                list_vaccine_record.add(record);

                            }
                            msg.what = HAS_BABY_VACCIN_RECORD;
                            handler.sendMessage(msg);

                        } else {
                            totalPage = "1";
                            msg.what = NO_BABY_VACCIN_RECORD;
                            handler.sendMessage(msg);
                            Toast.makeText(getApplicationContext(), "该宝宝暂无接种记录", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "无法解析", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), "返回数据错误", Toast.LENGTH_SHORT).show();
            }
            // request_page always points at the next page to fetch, and it advances on every
            // outcome, including an empty or failed reply. For example, after page 1 with
            // totalPages "3", request_page becomes 2 and 3 >= 2 shows the "more" footer; after
            // page 3 it becomes 4, and 3 < 4 shows the no-more-data text.
            request_page++;
            if (Integer.parseInt(totalPage) >= request_page) {
                tv_footer.setText("更多");
            } else {
                tv_footer.setText("没有更多数据");
            }

            canSend = true;
            Log.v("GrowthRecord-->on post-->cansend=", canSend + "");
            // Closes the dialog opened in this task's onPreExecute.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(VaccinRecordActivity.this, "", "正在读取宝宝接种记录", true);
        }

    }

    /**
     * Action string used both to register MyReceiver and to match the intent in onReceive.
     */
    public static final String REFRESH_VACCIN_RECORD_LIST = "REFRESH_VACCINE_RECORD_LIST";
    private View footView;
    private LayoutInflater inflater_window;
    private VaccineRecordAdapter adapter_vaccine_record;

    private LayoutInflater inflater;
    private List<Baby> list_baby;
    private List<VaccineRecord> list_vaccine_record;

    private MyListView mlistview;

    private RelativeLayout rl_nobaby;
    private Button bt_add_baby;
    private TextView tv_place;

    private TextView title;
    private ImageView img_title_left;
    /**
     * Arrow icons drawn to the right of the baby-name title: up while the baby popup is open, down
     * when it is closed.
     */
    public Drawable nav_arrowup;
    public Drawable nav_arrowdown;
    private TextView title_pop;
    private PopupWindow titlePopup;
    private Handler handler;

    /**
     * Both credentials are read once, when the activity object is constructed, and are passed to
     * the baby-list task.
     */
    private String token = Thinksns.getMy().getToken();// oauth_token
    private String token_secret = Thinksns.getMy().getSecretToken();// oauth_token_secret
    /**
     * Id of the baby whose records are shown, as text. It stays empty until HAS_BABY or switchBaby
     * sets it, and it is the id used by refresh, load-more, the receiver and the add and edit
     * screens.
     */
    private String show_baby_id = "";

    // 标识“无接种记录”
    private final int NO_BABY_VACCIN_RECORD = 100;
    // 标识“有接种记录”
    private final int HAS_BABY_VACCIN_RECORD = 101;

    /**
     * Handler codes for the baby-list outcome; a message whose what is still 0 matches no case.
     */
    private final int NO_BABY = 103;
    private final int HAS_BABY = 104;
    ProgressDialog progressDialog;

    private MyReceiver receiver;
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * request_page is the next page number to request. totalPage is the page count from the
     * server, kept as text and read with Integer.parseInt whenever load-more or the footer decides
     * whether more pages exist.
     */
    private int request_page = 1;
    private String totalPage = "1";
    private boolean canSend = true;
    private TextView tv_title_right;
    private TextView tv_footer;

    @Override
    protected CustomTitle setCustomTitle() {
        return null;
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout carries its own title bar, found by id in initView, so the base class is
        // started without its title. initListener must run after initView because it attaches
        // listeners to the views that initView looks up.
        super.onCreateNoTitle(savedInstanceState);
        initIntentData();
        initView();
        initListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vaccin_record;
    }

    /**
     * Wires the back button, the add button, the baby drop-down, list-item clicks and the add-baby
     * button.
     */
    private void initListener() {

        img_title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the record editor in "list" mode for the baby currently shown.
        tv_title_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent_to_add_info = new Intent(VaccinRecordActivity.this, VaccinRecordInfoActivity.class);
                intent_to_add_info.putExtra("baby_id", show_baby_id);
                intent_to_add_info.putExtra("style", "list");
                startActivity(intent_to_add_info);
            }
        });
        title_pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The drop-down only reacts once at least one baby has been loaded.
                if (list_baby.size() > 0) {
                    // The popup is built on the first click and rebuilt on every later reopen, so
                    // its rows always match the current list_baby.
                    if (titlePopup == null) {
                        View titleList = inflater_window.inflate(R.layout.title_list, null);
                        LinearLayout linearLayout = (LinearLayout) titleList.findViewById(R.id.linearlayout);
                        for (int i = 0; i < list_baby.size(); i++) {

                            final TextView babyText = new TextView(VaccinRecordActivity.this);
                            babyText.setText(list_baby.get(i).getName());
                            babyText.setTextSize(20);
                            babyText.setTextColor(getResources().getColor(R.color.jbbcolor));
                            // The tag holds the row's index in list_baby, and switchBaby reads it
                            // back to choose the baby.
                            babyText.setTag(i);
                            babyText.setGravity(Gravity.CENTER);
                            babyText.setPadding(20, 3, 20, 3);
                            babyText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switchBaby(Integer.valueOf(babyText.getTag().toString()));
                                    titlePopup.dismiss();
                                }
                            });
                            linearLayout.addView(babyText);
                        }
                        // The up arrow marks the popup as open.
                        title_pop.setCompoundDrawables(null, null, nav_arrowup, null);
                        titlePopup = new PopupWindow(titleList, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        titlePopup.showAsDropDown(tv_place);
                    } else if (titlePopup.isShowing() == false) {
                        View titleList = inflater_window.inflate(R.layout.title_list, null);
                        LinearLayout linearLayout = (LinearLayout) titleList.findViewById(R.id.linearlayout);
                        for (int i = 0; i < list_baby.size(); i++) {

                            final TextView babyText = new TextView(VaccinRecordActivity.this);
                            babyText.setText(list_baby.get(i).getName());
                            babyText.setTextSize(20);
                            babyText.setTextColor(getResources().getColor(R.color.jbbcolor));
                            babyText.setTag(i);
                            babyText.setPadding(20, 3, 20, 3);
                            babyText.setGravity(Gravity.CENTER);
                            babyText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switchBaby(Integer.valueOf(babyText.getTag().toString()));
                                    titlePopup.dismiss();
                                }
                            });
                            linearLayout.addView(babyText);
                        }
                        title_pop.setCompoundDrawables(null, null, nav_arrowup, null);
                        titlePopup = new PopupWindow(titleList, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        titlePopup.showAsDropDown(tv_place);
                    } else {
                        title_pop.setCompoundDrawables(null, null, nav_arrowdown, null);
                        titlePopup.dismiss();
                    }
                }
            }
        });
        if (titlePopup != null) {
            titlePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    title_pop.setCompoundDrawables(null, null, nav_arrowdown, null);
                }
            });
        }
        // Opens the record editor in "change" mode and passes the tapped record under "oldRecord".
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent_to_add_info = new Intent(VaccinRecordActivity.this, VaccinRecordInfoActivity.class);
                intent_to_add_info.putExtra("baby_id", show_baby_id);
                intent_to_add_info.putExtra("style", "change");
                Bundle bundle = new Bundle();
                // The adapter position is reduced by one before indexing list_vaccine_record.
                bundle.putSerializable("oldRecord", (Serializable) (list_vaccine_record.get(position - 1)));
                intent_to_add_info.putExtras(bundle);
                startActivity(intent_to_add_info);
            }
        });

        // Starts the baby-add screen for a result; when it returns, onActivityResult reloads the
        // baby list.
        bt_add_baby.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Thinksns) getApplicationContext()).startActivityForResult(
                        VaccinRecordActivity.this, WeiboUserBabyAddActivity.class, getIntentData());
            }
        });
    }

    /**
     * Looks up views, builds the list, adapter and Handler, and starts the first baby-list load.
     */
    private void initView() {
        nav_arrowup = getResources().getDrawable(R.drawable.text_right_off);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // once here at the image's natural size.
        nav_arrowup.setBounds(0, 0, nav_arrowup.getMinimumWidth(), nav_arrowup.getMinimumHeight());
        nav_arrowdown = getResources().getDrawable(R.drawable.text_right);
        nav_arrowdown.setBounds(0, 0, nav_arrowdown.getMinimumWidth(), nav_arrowdown.getMinimumHeight());

        inflater = LayoutInflater.from(this);
        // The footer row starts hidden; the record tasks write "more" or no-more-data into
        // tv_footer after each page.
        footView = inflater.inflate(R.layout.more_item, null);
        footView.setVisibility(View.GONE);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        mlistview = (MyListView) findViewById(R.id.swipe_target);
        mlistview.addFooterView(footView);
        tv_footer = (TextView) footView.findViewById(R.id.tv_foot);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        title = (TextView) findViewById(R.id.home_title_name);
        title_pop = (TextView) findViewById(R.id.title);
        img_title_left = (ImageView) findViewById(R.id.img_title_left);
        inflater_window = LayoutInflater.from(this);
        list_baby = new ArrayList<Baby>();
        adapter_vaccine_record = new VaccineRecordAdapter(this);
        list_vaccine_record = new ArrayList<VaccineRecord>();
        // The adapter is handed the same list object that the tasks append to and clear, which is
        // why each change only needs notifyDataSetChanged.
        adapter_vaccine_record.setList(list_vaccine_record);
        mlistview.setAdapter(adapter_vaccine_record);
        rl_nobaby = (RelativeLayout) findViewById(R.id.rl_nobaby);
        title.setVisibility(View.VISIBLE);
        title_pop.setVisibility(View.GONE);
        bt_add_baby = (Button) findViewById(R.id.bt_add_baby);
        tv_place = (TextView) findViewById(R.id.tv_place);
        // The Handler is created on the main thread during onCreate, so every message from the
        // tasks is handled there and may touch views.
        handler = new Handler() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void handleMessage(Message msg) {
                switch (msg.what) {
                // 接种记录有数据
                    case HAS_BABY_VACCIN_RECORD:
                        // Record loads, empty or not, only need the list redrawn; the data is
                        // already in list_vaccine_record.
                        adapter_vaccine_record.notifyDataSetChanged();
                        break;

                    // 接种记录无数据
                    case NO_BABY_VACCIN_RECORD:
                        adapter_vaccine_record.notifyDataSetChanged();
                        break;

                    // 没有宝宝
                    case NO_BABY:
                        // With no babies, the plain title reads "暂无宝宝", the list is hidden, the
                        // add-record button is disabled and greyed, and the add-baby panel is
                        // shown.
                        title.setVisibility(View.VISIBLE);
                        title.setText("暂无宝宝");
                        title_pop.setVisibility(View.GONE);
                        mlistview.setVisibility(View.GONE);
                        tv_title_right.setClickable(false);
                        tv_title_right.setTextColor(getResources().getColor(R.color.ge_line));
                        rl_nobaby.setVisibility(View.VISIBLE);

                        break;

                    // 宝宝列表有数据
                    case HAS_BABY:
                        // With babies loaded, the drop-down title replaces the plain one, and the
                        // first baby is selected by default.
                        title.setVisibility(View.GONE);
                        title_pop.setVisibility(View.VISIBLE);
                        mlistview.setVisibility(View.VISIBLE);
                        rl_nobaby.setVisibility(View.GONE);
                        tv_title_right.setClickable(true);
                        tv_title_right.setTextColor(getResources().getColor(R.color.jbbcolor));
                        title_pop.setText(list_baby.get(0).getName());

                        title_pop.setClickable(true);
                        // Paging is reset and the list cleared before page 1 is requested, so
                        // records from a baby shown earlier are not mixed in.
                        request_page = 1;
                        totalPage = "1";
                        list_vaccine_record.clear();
                        adapter_vaccine_record.notifyDataSetChanged();
                        show_baby_id = list_baby.get(0).getId() + "";
                        // 开始请求宝宝数据
                        new sendReadBabyVaccinRecordListTask().execute(list_baby.get(0).getId() + "", request_page + "");
                        break;

                    default:
                        break;
                }
            }
        };

        // Without a network connection nothing is loaded, and the screen keeps its initial state:
        // plain title visible and drop-down hidden.
        if (SociaxUIUtils.isNetworkConnected(VaccinRecordActivity.this)) {
            new sendReadBabyInfoTask().execute(token, token_secret);
        } else {
            // 提示网络连接错误
            ToastUtils.showShort(this, R.string.no_network);
        }

    }

    /**
     * Registers the refresh receiver and sets paging to page 1. The receiver is unregistered in
     * finish.
     */
    private void initIntentData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRESH_VACCIN_RECORD_LIST);
        receiver = new MyReceiver();
        this.registerReceiver(receiver, filter);
        request_page = 1;
        totalPage = "1";
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void finish() {
        super.finish();
        // Pairs with the registerReceiver call in initIntentData.
        unregisterReceiver(receiver);
    }

    /**
     * Makes the baby at index in list_baby the one shown: it updates the title and show_baby_id,
     * resets paging to page 1, and starts loading that baby's first page. For example, tapping the
     * second name passes index 1.
     */
    private void switchBaby(int index) {
        show_baby_id = list_baby.get(index).getId() + "";
        title_pop.setText(list_baby.get(index).getName());
        request_page = 1;
        totalPage = "1";
        // The old records are cleared before the new baby's pages are appended, and the adapter
        // is told at once.
        list_vaccine_record.clear();
        adapter_vaccine_record.notifyDataSetChanged();
        canSend = true;
        // 开始请求宝宝数据
        new sendReadBabyVaccinRecordListTask().execute(list_baby.get(index).getId() + "", request_page + "");
    }

    /**
     * Any returned result reloads the baby list, whatever the request and result codes. A newly
     * added baby therefore appears, and HAS_BABY then switches the screen back to the first baby.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (SociaxUIUtils.isNetworkConnected(VaccinRecordActivity.this)) {
            new sendReadBabyInfoTask().execute(token, token_secret);
        } else {
            // 提示网络连接错误
            ToastUtils.showShort(this, R.string.no_network);
        }

    }

    @Override
    public void onLoadMore() {
        if (SociaxUIUtils.isNetworkConnected(VaccinRecordActivity.this)) {

            // request_page is already the next page here. For example, with totalPage "2" and
            // request_page 3, no request is sent; the no-more-data toast shows and the spinner is
            // stopped by hand, since no task will stop it.
            if (Integer.parseInt(totalPage) >= request_page) {
                canSend = false;
                new sendReadBabyVaccinRecordListTask().execute(show_baby_id, request_page + "");

            } else {
                ToastUtils.showShort(this, R.string.no_moredata);
                swipeToLoadLayout.setLoadingMore(false);
            }

        } else {
            // 提示网络连接错误
            ToastUtils.showShort(this, R.string.no_network);
            swipeToLoadLayout.setLoadingMore(false);

        }
    }

    @Override
    public void onRefresh() {
        // Without a network connection, the refresh spinner is stopped here because no task will
        // run to stop it.
        if (SociaxUIUtils.isNetworkConnected(VaccinRecordActivity.this)) {
            onRefreshListview();
        } else {
            // 提示网络连接错误
            ToastUtils.showShort(this, R.string.no_network);
            swipeToLoadLayout.setRefreshing(false);

        }
    }

    /**
     * Reloads page 1 without a progress dialog. Unlike the other paths, it clears the list only
     * when a parseable reply arrives, so the old rows stay visible while the request runs. Paging
     * is reset first, so the task below requests page 1.
     */
    public void onRefreshListview() {
        totalPage = "1";
        request_page = 1;
        canSend = false;

        new AsyncTask<String, Void, Object>() {

            @Override
            protected Object doInBackground(String... params) {
                Object result = null;
                try {
                    result = Api.getBabyVaccineRecordLsit(params[0], params[1]);
                } catch (ApiException e) {
                    e.printStackTrace();
                    result = false;
                }
                return result;
            }

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                Log.v("result", result.toString());
                // Stops the pull-to-refresh spinner before the reply is handled.
                swipeToLoadLayout.setRefreshing(false);
                if (result instanceof String) {
                    // A "null" or "false" reply leaves the current rows in place, since the list
                    // is cleared only in the parsing branch below.
                    if (result.toString().equals("null") || result.toString().equals(null)
                            || result.toString().equals("false")) {
                        Message msg = new Message();
                        msg.what = NO_BABY_VACCIN_RECORD;
                        handler.sendMessage(msg);

                        Toast.makeText(getApplicationContext(), "该宝宝暂无接种记录", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // Clearing happens just before page 1 is appended, so the refreshed
                            // list holds exactly that page.
                            list_vaccine_record.clear();
                            Message msg = new Message();
                            JSONObject result2json = new JSONObject(result.toString());
                            if (!result2json.getString("count").equals("0")) {

                                totalPage = result2json.getString("totalPages");
                                JSONArray data = result2json.getJSONArray("data");

                                for (int i = 0; i < data.length(); i++) {

                                    VaccineRecord record = new VaccineRecord(data.getJSONObject(i));
                                    list_vaccine_record.add(record);
                                }
                                msg.what = HAS_BABY_VACCIN_RECORD;
                                handler.sendMessage(msg);

                            } else {
                                totalPage = "1";
                                msg.what = NO_BABY_VACCIN_RECORD;
                                handler.sendMessage(msg);
                                Toast.makeText(getApplicationContext(), "该宝宝暂无接种记录", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // The list may have been cleared before parsing failed, so the adapter
                            // is told to redraw the now-shorter list.
                            adapter_vaccine_record.notifyDataSetChanged();
                            Toast.makeText(getApplicationContext(), "无法解析", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "返回数据错误", Toast.LENGTH_SHORT).show();
                }
                // Advances request_page the same way as the load-more task, so after a refresh the
                // next load-more asks for page 2.
                request_page++;
                if (Integer.parseInt(totalPage) >= request_page) {
                    tv_footer.setText("更多");
                } else {
                    tv_footer.setText("没有更多数据");
                }

                canSend = true;
                // Tells the list view that the refresh has finished.
                mlistview.onRefreshComplete();
            }
        }.execute(show_baby_id, request_page + "");
    }

}
