/*
 * Shows a partner-finding screen made of a search box and a recommended-baby list. The list header
 * has "same center" and "same age" shortcuts. Each path ends in activityStart, which packs a mode
 * flag, a title and an optional search key into extras and opens SearchResultActivity. The flag,
 * title and searchKey fields only carry those values into that call. GbFindBabyAdapter fills the
 * list in "getByRecommend" mode and is created by the first showRecommendList call, made from
 * onCreate. onResume clears the search box, so returning from a result screen starts with empty
 * input.
 */
package com.ixlavik.gymboree.tertiary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.adapter.GbFindBabyAdapter;
import com.melbeno.sociax.android.weibo.GbSearchListView;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.GbLoadingView;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * 找伙伴
 */
public class FindFriendActivity_New extends AbscractActivity implements View.OnClickListener {

    /**
     * 对应搜索结果
     */
    private static final int SEARCH = 1;
    /**
     * 对应推荐伙伴
     */
    private static final int RECOMMEND = 2;
    /**
     * 对应同中心的宝宝
     */
    private static final int SAME_CENTER = 3;
    /**
     * 对应同年龄的宝宝
     */
    private static final int SAME_AGE = 4;

    private GbSearchListView searchUserList;
    private GbLoadingView gbLoadingView;
    private GbFindBabyAdapter gbFindBabyAdapter;
    private EditText et_search;

    /**
     * Mode sent as the "flag" extra. It is set to SEARCH, SAME_CENTER or SAME_AGE just before each
     * activityStart call.
     */
    private int flag;
    private String title;
    /**
     * Last accepted query from the search box; it is kept until the next accepted search replaces
     * it.
     */
    private String searchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        et_search = (EditText) findViewById(R.id.et_baby_search);
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Each listed IME action starts the search, including IME_NULL, which a hardware
                // Enter key produces. Any other action id skips the search and is still consumed
                // by the return true below.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_NONE
                    || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH) {

                    Log.v("aaaa", "actionid:" + actionId);
                    flag = SEARCH;
                    title = "搜索结果";
                    // Only these exact strings are rejected: "", a single space or the literal
                    // "null". For example, two spaces or " cat " pass through unchanged as the
                    // key. Returning false after the toast lets the editor do its default handling
                    // of the action.
                    if (et_search.getText().toString() == null || et_search.getText().toString().equals(" ")
                        || et_search.getText().toString().equals("") || et_search.getText().toString().equals("null")) {
                        Log.v("aaaa", "搜索框值  " + et_search.getText().toString());
                        Toast.makeText(FindFriendActivity_New.this, "请输入关键字", Toast.LENGTH_SHORT).show();
                        return false;
                    } else
                        searchKey = et_search.getText().toString();
                    // Opens the results screen in SEARCH mode, then hides the keyboard using the
                    // search box's window token.
                    activityStart(flag, title, searchKey);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                    return true;
                }
                return true;
            }
        });

        searchUserList = (GbSearchListView) findViewById(R.id.find_userList);

        gbLoadingView = (GbLoadingView) findViewById(R.id.gb_load_view);

        // The recommended list is the default content shown when the screen opens.
        showRecommendList();
    }

    /**
     * 显示推荐列表（默认显示）
     */
    public void showRecommendList() {
        // A header view is inflated on every call, but it is added to the list only on the call
        // that creates the adapter.
        View headView = LayoutInflater.from(this).inflate(R.layout.findfriend_headview, null);
        ListData<SociaxItem> data = new ListData<SociaxItem>();
        // Adapter setup runs once: the adapter gets the "getByRecommend" type and null key,
        // latitude, longitude and tel values.
        if (gbFindBabyAdapter == null) {
            searchUserList.setIsTopicHeadView(true);
            searchUserList.addHeaderView(headView);
            gbFindBabyAdapter = new GbFindBabyAdapter(this, data);
            gbFindBabyAdapter.setType("getByRecommend");
            gbFindBabyAdapter.setKey(null);
            gbFindBabyAdapter.setLatitude(null);
            gbFindBabyAdapter.setLongitude(null);
            gbFindBabyAdapter.setTel(null);
        }
        // Binds the adapter, with this activity, then wires the header rows and starts the first
        // load with loadInitData.
        searchUserList.setAdapter(gbFindBabyAdapter, this);
        initHeadViews(headView);
        gbFindBabyAdapter.loadInitData();
    }

    /**
     * 初始化listView的HeadView中的点击事件
     * 
     * @param view
     */
    private void initHeadViews(View view) {
        // Both header rows open the results screen with a null search key, so SearchResultActivity
        // gets only a flag and a title for these modes.
        if (view != null) {
            LinearLayout ll_center = (LinearLayout) view.findViewById(R.id.ll_center);
            ll_center.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    flag = SAME_CENTER;
                    title = "同中心";
                    activityStart(flag, title, null);
                }
            });
            LinearLayout ll_age = (LinearLayout) view.findViewById(R.id.ll_age);
            ll_age.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    flag = SAME_AGE;
                    title = "同年龄";
                    activityStart(flag, title, null);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_center:
            flag = SAME_CENTER;
            title = "同中心";
            break;
        case R.id.ll_age:
            flag = SAME_AGE;
            title = "同年龄";
            break;
        }

        activityStart(flag, title, null);
    }

    /**
     * The parameters shadow the fields of the same name, so the values passed in are the ones
     * sent. For example, a search for "lily" sends flag 1, title "搜索结果" and searchKey "lily".
     */
    public void activityStart(int flag, String title, String searchKey) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        bundle.putString("title", title);
        bundle.putString("searchKey", searchKey);
        intent.putExtras(bundle);
        intent.setClass(this, SearchResultActivity.class);
        startActivity(intent);
    }

    @Override
    public OnTouchListListener getListView() {
        return searchUserList;
    }

    @Override
    public String getTitleCenter() {
        return "找伙伴";
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.icon_back_01, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.findfrag_item_new;
    }

	@Override
	protected void onPause() {
		super.onPause();
		// The same "FindFriends" tag is passed as the first argument here and as the second in
		// onResume.
		mg_umengStatic.setUmengStatic("FindFriends", "");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        // Clearing the box on every resume means a query typed before leaving is gone on return.
        et_search.setText("");
		mg_umengStatic.setUmengStatic("", "FindFriends");
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
}
