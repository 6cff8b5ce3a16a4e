package com.melbeno.sociax.android.weibo;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.AtomAdapter;
import com.melbeno.sociax.adapter.CommentMyListAdapter;
import com.melbeno.sociax.adapter.DigWeiboListAdapter;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.component.CommentMyList;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.component.WeiboList;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * Three-tab interaction screen (comments, mentions, likes). adapter and dataList always point at
 * the tab that was loaded or selected last, and the refresh callbacks and getListView act on them.
 */
public class UserHudongActivity extends AbscractActivity {
    private SociaxListAdapter adapter;
    private SociaxList dataList;

    private CommentMyList commentList;
    private CommentMyListAdapter commentAdapter;

    private WeiboList atomList;
    private AtomAdapter atomAdapter;
    
    private WeiboList diggList;
    private DigWeiboListAdapter diggAdapter;

    private LinearLayout btnPl;
    private LinearLayout btnAt;
    private LinearLayout btnDig;

    private TextView tvPlNum;
    private TextView tvAtNum;
    private TextView tvDigNum;

    private Thinksns app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);

        app = (Thinksns) getApplicationContext();

        findViewById(R.id.grid_left_img).setOnClickListener(getLeftListener());

        commentList = (CommentMyList) findViewById(R.id.comment);
        atomList = (WeiboList) findViewById(R.id.atom);
        diggList = (WeiboList) findViewById(R.id.hudong_dig);

        btnPl = (LinearLayout) findViewById(R.id.tv_bg_s_pl);
        btnAt = (LinearLayout) findViewById(R.id.tv_at_wb);
        btnDig = (LinearLayout) findViewById(R.id.tv_zan_wb);

        tvPlNum = (TextView) findViewById(R.id.tv_bg_s_pl_num);
        tvAtNum = (TextView) findViewById(R.id.tv_at_wb_num);
        tvDigNum = (TextView) findViewById(R.id.tv_zan_wb_num);

        // Unread counts default to 0; a badge is shown only for a count above 0.
        int comNum = getIntentData().getInt("com_num", 0);
        int atNum = getIntentData().getInt("at_num", 0);
        int diggNum = getIntentData().getInt("digg_num", 0);

        if (comNum > 0) {
            tvPlNum.setText(comNum + "");
            tvPlNum.setVisibility(View.VISIBLE);
        } else {
            tvPlNum.setVisibility(View.GONE);
        }

        if (atNum > 0) {
            tvAtNum.setText(atNum + "");
            tvAtNum.setVisibility(View.VISIBLE);
        } else {
            tvAtNum.setVisibility(View.GONE);
        }
        
        if (diggNum > 0) {
            tvDigNum.setText(diggNum + "");
            tvDigNum.setVisibility(View.VISIBLE);
        } else {
            tvDigNum.setVisibility(View.GONE);
        }

        // Mentions is the opening tab: its adapter is built now, while the comment and like
        // adapters are built on first click.
        loadAtme(true);

        btnAt.setBackgroundResource(R.drawable.gb_at_wb_p);

        setTitleItemOnClick();
    }

    /**
     * Each tab click hides that tab's badge, marks it selected, builds its adapter only once, then
     * points adapter at it and shows only its list.
     */
    private void setTitleItemOnClick() {
        btnPl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	tvPlNum.setVisibility(View.GONE);
                btnPl.setBackgroundResource(R.drawable.gb_s_pl_p);
                btnAt.setBackgroundResource(R.drawable.gb_at_wb_n);
                // The like button uses gb_at_wb_n as its unselected background in every handler.
                btnDig.setBackgroundResource(R.drawable.gb_at_wb_n);
                if (commentAdapter == null) {
                    loadComment(true);
                }
                // Set even when no load ran, so refresh gestures go to the visible tab.
                adapter = commentAdapter;
                commentList.setVisibility(View.VISIBLE);
                atomList.setVisibility(View.GONE);
                diggList.setVisibility(View.GONE);
            }
        });

        btnAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	tvAtNum.setVisibility(View.GONE);
                btnPl.setBackgroundResource(R.drawable.gb_s_pl_n);
                btnAt.setBackgroundResource(R.drawable.gb_at_wb_p);
                btnDig.setBackgroundResource(R.drawable.gb_at_wb_n);
                if (atomAdapter == null) {
                    loadAtme(true);
                }
                adapter = atomAdapter;
                commentList.setVisibility(View.GONE);
                atomList.setVisibility(View.VISIBLE);
                diggList.setVisibility(View.GONE);
            }
        });
        
        btnDig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	tvDigNum.setVisibility(View.GONE);
                btnPl.setBackgroundResource(R.drawable.gb_s_pl_n);
                btnAt.setBackgroundResource(R.drawable.gb_at_wb_n);
                btnDig.setBackgroundResource(R.drawable.gb_at_wb_p);
                if (diggAdapter == null) {
                    loadDigWeibo(true);
                }
                adapter = diggAdapter;
                commentList.setVisibility(View.GONE);
                atomList.setVisibility(View.GONE);
                diggList.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * loadnew is always true in this class, so the adapter always starts empty and the cached
     * at-me list is unused.
     */
    private void loadAtme(boolean loadnew) {
        ListData<SociaxItem> tempAtMeDatas = app.getAtMeSql().getAtMeList();
        if (tempAtMeDatas.size() == 0 || loadnew) {
            ListData<SociaxItem> data = new ListData<SociaxItem>();
            atomAdapter = new AtomAdapter(this, data);
        } else {
            atomAdapter = new AtomAdapter(this, tempAtMeDatas);
        }
        atomList.setAdapter(atomAdapter, System.currentTimeMillis(),
                UserHudongActivity.this);
        // dataList must be set before showData, which scrolls it.
        dataList = atomList;
        atomAdapter.loadInitData();
        adapter = atomAdapter;
        showData();
    }

    private void loadComment(boolean loadnew) {
        ListData<SociaxItem> tempCommentDatas = app.getMyCommentSql()
                .getDBCommentList();
        if (tempCommentDatas.size() == 0 || loadnew) {
            ListData<SociaxItem> data = new ListData<SociaxItem>();
            commentAdapter = new CommentMyListAdapter(this, data);
        } else {
            commentAdapter = new CommentMyListAdapter(this, tempCommentDatas);
        }
        commentList.setAdapter(commentAdapter, System.currentTimeMillis(),
                UserHudongActivity.this);
        dataList = commentList;
        commentAdapter.loadInitData();
        adapter = commentAdapter;
        showData();
    }
    
    /**
     * Reads the same cached comment list as loadComment; it only matters when loadnew is false.
     */
    private void loadDigWeibo(boolean loadnew) {
    	ListData<SociaxItem> tempDigDatas = app.getMyCommentSql()
    			.getDBCommentList();
    	if (tempDigDatas.size() == 0 || loadnew) {
    		ListData<SociaxItem> data = new ListData<SociaxItem>();
    		diggAdapter = new DigWeiboListAdapter(this, data);
    	} else {
    		diggAdapter = new DigWeiboListAdapter(this, tempDigDatas);
    	}
    	diggList.setAdapter(diggAdapter, System.currentTimeMillis(),
    			UserHudongActivity.this);
    	dataList = diggList;
    	diggAdapter.loadInitData();
    	adapter = diggAdapter;
    	showData();
    }

    /**
     * Reapplies the "position" extra to whichever list was loaded last, so each first tab load
     * scrolls to the same position.
     */
    private void showData() {
        int position = 0;
        Bundle temp = getIntent().getExtras();
        if (temp != null) {
            position = temp.getInt("position");
        }
        dataList.setSelectionFromTop(position, 20);
    }

    @Override
    public OnTouchListListener getListView() {
        return dataList;
    }

    /**
     * adapter is set by loadAtme in onCreate, so it is non-null once onCreate has run.
     */
    @Override
    public void refreshHeader() {
        adapter.doRefreshHeader();
    }

    @Override
    public void refreshFooter() {
        adapter.doRefreshFooter();
    }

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
        return R.layout.user_hudong;
    }

}
