/*
 * Shows a public contacts list in a sticky-header list with a letter bar for jumping to sections.
 * Each onResume shows a loading view and runs a thread that asks app.getUsers().getContacts for
 * "public" contacts. The thread posts the result as message 36 with arg1 1 to RiseContactHandler.
 * The handler gives the data to ContactAdapter and takes the adapter's letter-to-position map. The
 * letter bar uses that map to scroll, and tapping a row opens UserHomeActivity for that user.
 */
package com.ixlavik.gymboree.tertiary.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.tertiary.adapter.ContactAdapter;
import com.ixlavik.gymboree.tertiary.view.LetterListBar;
import com.ixlavik.gymboree.tertiary.view.stickylistheaders.StickyListHeadersListView;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.component.LoadingView;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.User;
import com.melbeno.sociax.unit.Anim;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

@SuppressLint("HandlerLeak")
public class PublicContactsActivity extends AbscractActivity
    implements View.OnTouchListener, AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener,
    StickyListHeadersListView.OnStickyHeaderOffsetChangedListener, StickyListHeadersListView.OnStickyHeaderChangedListener {

    private Thinksns app;
    private ContactAdapter adapter;
    private StickyListHeadersListView lvFriend;
    private RiseContactHandler handler;
    private LetterListBar letterListView;
    private LoadingView loadingView;
    /**
     * Null until the first load succeeds; letter touches before then are ignored.
     */
    private HashMap<String, Integer> alphaIndexer;
    private ListData<SociaxItem> userList;
    /**
     * The list given to ContactAdapter; onItemClick reads the tapped User from it by position.
     */
    ListData<SociaxItem> contactList;
    /**
     * Not assigned in this class, so getContacts receives null as the key.
     */
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (Thinksns) getApplicationContext();
        handler = new RiseContactHandler();
        // Views are looked up in onCreate so loadingView exists before onResume starts the first
        // load.
        initViews();
        initStickList();
        if (adapter == null) {
            contactList = new ListData<SociaxItem>();
            adapter = new ContactAdapter(this, contactList, false);
            lvFriend.setAdapter(adapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, including after returning from a profile.
        initListData();
    }

    private void initListData() {
        loadingView.show();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // what and arg1 are set before the call. If getContacts throws, the message is
                // still sent with obj null, so the handler hides the loading view and keeps the
                // old data.
                Message message = handler.obtainMessage();
                try {
                    message.arg1 = 1;
                    message.what = 36;
                    message.obj = app.getUsers().getContacts(key, -1, "public");
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                message.sendToTarget();
            }
        }).start();
    }

    // 获取联系人
    class RiseContactHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 36:
                // The loading view is hidden for every message 36, before the result is checked.
                loadingView.hide(null);
                switch (msg.arg1) {
                case 1:
                    // A null result keeps the current list and index.
                    if (msg.obj != null) {
                        adapter.setData((ListData<SociaxItem>) msg.obj);
                        alphaIndexer = adapter.getAlphaIndexer();
                    }
                    break;
                }
                break;
            }
        }
    }

    private void initStickList() {
        lvFriend = (StickyListHeadersListView) findViewById(R.id.lv_friend);
        lvFriend.setVerticalScrollBarEnabled(false);
        lvFriend.setOnItemClickListener(this);
        lvFriend.setOnHeaderClickListener(this);
        lvFriend.setOnStickyHeaderChangedListener(this);
        lvFriend.setOnStickyHeaderOffsetChangedListener(this);
        lvFriend.setDrawingListUnderStickyHeader(true);
        lvFriend.setAreHeadersSticky(true);
        lvFriend.setOnTouchListener(this);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the list still scrolls and handles
        // clicks as usual.
        return false;
    }

    private class LetterListViewListener implements LetterListBar.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            // Letters missing from the map are skipped, so touching one leaves the scroll position
            // unchanged.
            if (alphaIndexer != null && alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                lvFriend.setSelection(position);
            }
        }
    }

    private void initViews() {
        loadingView = (LoadingView) findViewById(3306);
        letterListView = (LetterListBar) findViewById(R.id.my_letter_list_view);
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        if (userList == null) {
            userList = new ListData<SociaxItem>();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.weibo_create, menu);
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.public_contacts;
    }

    @Override
    public String getTitleCenter() {
        return getResources().getString(R.string.title_public_contact);
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.icon_back_01, this);
    }

    /**
     * The three sticky-header callbacks are required by the listener interfaces registered in
     * initStickList and do nothing here.
     */
    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {

    }

    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {

    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
        boolean currentlySticky) {

    }

    /**
     * 点击跳转个人主页
     * */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped item is cast to User, and its name and uid are passed as the "uname" and
        // "uid" extras.
        User user = (User) contactList.get(position);
        Intent intent = new Intent(PublicContactsActivity.this, UserHomeActivity.class);
        intent.putExtra("uname", user.getUserName());
        intent.putExtra("uid", user.getUid());
        startActivity(intent);
        Anim.in(this);
    }

    /**
     * 清除关键字中的特殊字符、英文字母和空格
     */
    public String StringFilter(String str) throws PatternSyntaxException {
        // Removes the listed ASCII and full-width punctuation, ASCII letters and spaces; digits
        // and other characters stay. trim then strips any remaining edge whitespace. For example,
        // "Ab 张三!" becomes "张三" and "a1 2" becomes "12".
        String regEx = "[`~!@#$%^&*()+=|{}':;\\-_'\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。、？a-z A-Z]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

}
