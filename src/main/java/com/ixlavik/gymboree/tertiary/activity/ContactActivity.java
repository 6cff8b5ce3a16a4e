/*
 * Shows the user's contacts in a list with sticky letter headers, a fixed header row of three
 * shortcuts, and a letter bar for jumping. Each onResume starts a background thread that fetches
 * contacts and posts the result to RiseContactHandler. On the main thread, that handler hides the
 * loading view, feeds the adapter and takes its letter-to-index map. The letter bar reads that
 * map, so jumping does nothing until the first load has come back. Tapping a contact row opens
 * that user's home page, and the title's right button opens the friend search screen.
 */
package com.ixlavik.gymboree.tertiary.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.activity.QinLieBiaoActivity;
import com.ixlavik.gymboree.tertiary.adapter.ContactAdapter;
import com.ixlavik.gymboree.tertiary.view.LetterListBar;
import com.ixlavik.gymboree.tertiary.view.stickylistheaders.StickyListHeadersListView;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.android.weibo.WeiboUserBabyActivity;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.component.LoadingView;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.User;
import com.melbeno.sociax.unit.Anim;

import java.util.HashMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ContactActivity extends AbscractActivity implements
        AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener,
        StickyListHeadersListView.OnStickyHeaderOffsetChangedListener,
        StickyListHeadersListView.OnStickyHeaderChangedListener, View.OnTouchListener {

  private StickyListHeadersListView lvFriend;
  private LetterListBar letterListView;
  private ContactAdapter adapter;
  private LoadingView loadingView;
  private ListData<SociaxItem> userList;
  private RiseContactHandler handler;
  /**
   * Maps a letter to an index in the adapter's data; copied from the adapter after each successful
   * load and null until then.
   */
  private HashMap<String, Integer> alphaIndexer;
  private Thinksns app;
  /**
   * Passed as the first argument of getContacts; nothing in this class assigns it.
   */
  private String key;
  ListData<SociaxItem> contactList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mg_umengStatic.setUmengStatic("", "Contact");
    app = (Thinksns) getApplicationContext();
    // Created here on the main thread, so its messages are handled on the UI thread where the
    // views may be touched.
    handler = new RiseContactHandler();
    initView();
    // initViews must run before onResume's initListData, which shows loadingView; initView must
    // run before the header is added to the list below.
    initViews();
    initStickList();
    if (adapter == null) {
      contactList = new ListData<SociaxItem>();
      adapter = new ContactAdapter(this, contactList, false);
      // The header takes position 0 of the wrapped list, so list positions are one ahead of
      // contactList indices; it is not selectable, so a tap on it opens no contact.
      lvFriend.getWrappedList().addHeaderView(header, null, false);
      lvFriend.setAdapter(adapter);
    }

  }

  private View header;

  /**
   * Inflates the header row and wires its three layouts to open WeiboUserBabyActivity,
   * QinLieBiaoActivity and PublicContactsActivity; the view is kept in header for onCreate to add
   * to the list.
   */
  private void initView() {
    header = LayoutInflater.from(this).inflate(R.layout.contact_header, null);
    RelativeLayout babyLayout = (RelativeLayout) header.findViewById(R.id.babyLayout);
    babyLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent interestIntent = new Intent(ContactActivity.this, WeiboUserBabyActivity.class);
        startActivity(interestIntent);
      }
    });
    RelativeLayout framilyLayout = (RelativeLayout) header.findViewById(R.id.framilyLayout);
    framilyLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent interestIntent = new Intent(ContactActivity.this, QinLieBiaoActivity.class);
        startActivity(interestIntent);
      }
    });
    RelativeLayout publicLayout = (RelativeLayout) header.findViewById(R.id.publicLayout);
    publicLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent interestIntent = new Intent(ContactActivity.this, PublicContactsActivity.class);
        startActivity(interestIntent);
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloads on every resume, so returning from another screen refreshes the list; each call
    // starts a new thread.
    initListData();
  }

  @Override
  public View.OnClickListener getRightListener() {
    // The superclass listener is discarded; the right title button opens the friend search
    // instead.
    super.getRightListener();
    return new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(ContactActivity.this, FindFriendActivity.class);
        startActivity(intent);
      }
    };
  }

  private void initListData() {
    loadingView.show();
    // The network call runs off the main thread, and only the handler touches views.
    new Thread(new Runnable() {
      @Override
      public void run() {
        // The message is sent even when getContacts throws: obj then stays null and the handler
        // only hides the loading view.
        Message message = handler.obtainMessage();
        try {
          message.arg1 = 1;
          // The handler acts only on this what code together with arg1 equal to 1.
          message.what = 36;
          message.obj = app.getUsers().getContacts(key, -1, "");
        } catch (ApiException e) {
          e.printStackTrace();
        }
        message.sendToTarget();
      }

    }).start();
  }

  private void initStickList() {
    lvFriend = (StickyListHeadersListView) findViewById(R.id.lv_friend);
    lvFriend.setVerticalScrollBarEnabled(false);
    lvFriend.setOnItemClickListener(this);
    lvFriend.setOnHeaderClickListener(this);
    lvFriend.setOnStickyHeaderChangedListener(this);
    lvFriend.setOnStickyHeaderOffsetChangedListener(this);
    // List rows draw beneath the sticky header instead of starting below it.
    lvFriend.setDrawingListUnderStickyHeader(true);
    lvFriend.setAreHeadersSticky(true);
    // onTouch returns false, so this listener observes touches without consuming them.
    lvFriend.setOnTouchListener(this);
  }

  private void initViews() {
    loadingView = (LoadingView) findViewById(R.id.loadingView);
    letterListView = (LetterListBar) findViewById(R.id.my_letter_list_view);

    letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
    if (userList == null) {
      userList = new ListData<SociaxItem>();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.weibo_create, menu);
    return true;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.contact;
  }

  @Override
  public String getTitleCenter() {
    return getResources().getString(R.string.title_contact);
  }

  @Override
  protected CustomTitle setCustomTitle() {
    return new LeftAndRightTitle(this, R.drawable.icon_back_01, R.drawable.zhaofriend);
  }

  /**
   * These three callbacks have empty bodies; they are required by the implemented interfaces and
   * react to nothing.
   */
  @Override
  public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition,
      long headerId) {
  }

  @Override
  public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header,
      int offsetPosition) {
  }

  @Override
  public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition,
      long headerId, boolean currentlySticky) {
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // For example, the third contact row arrives as position 3 and reads contactList index 2.
    User user = (User) contactList.get(position - 1);
    Intent intent = new Intent(this, UserHomeActivity.class);
    intent.putExtra("uname", user.getUserName());
    intent.putExtra("uid", user.getUid());
    startActivity(intent);
    Anim.in(this);
  }

  @SuppressLint("HandlerLeak")
  class RiseContactHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 36:
          loadingView.hide(null);
          // A failed fetch arrives with obj null and leaves the rows and alphaIndexer from the
          // previous load in place.
          if (msg.arg1 == 1 && null != msg.obj) {
            adapter.setData((ListData<SociaxItem>) msg.obj);
            // Taken after setData so it indexes the rows just set.
            alphaIndexer = adapter.getAlphaIndexer();
          }
          break;
      }
    }
  }

  private class LetterListViewListener implements LetterListBar.OnTouchingLetterChangedListener {
    @Override
    public void onTouchingLetterChanged(String s) {
      Log.d("test", "alphaIndexer=" + String.valueOf(alphaIndexer));
      if (alphaIndexer != null) {
        // Letters with no contacts have no entry and are ignored, leaving the list where it is.
        if (alphaIndexer.get(s) != null) {
          // Adds 1 for the header row at list position 0; for example, a letter mapped to index 4
          // selects list position 5.
          int position = alphaIndexer.get(s) + 1;
          lvFriend.setSelection(position);
        }
      }
    }
  }

  /**
   * Strips ASCII letters, spaces and the listed ASCII and full-width punctuation, then trims; for
   * example "张 三a!" becomes "张三". Digits and other characters stay.
   */
  public String StringFilter(String str) throws PatternSyntaxException {
    // 去掉标点符号、空格和英文字母
    String regEx = "[`~!@#$%^&*()+=|{}':;\\-_'\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。、？a-z A-Z]";
    Pattern p = Pattern.compile(regEx);
    return p.matcher(str).replaceAll("").trim();
  }

  @Override
  public void finish() {
    // Reports leaving the page after super.finish; onCreate reports the entry with the two
    // arguments swapped.
    super.finish();
    mg_umengStatic.setUmengStatic("Contact", "");
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return false;
  }
}
