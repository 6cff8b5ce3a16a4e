/*
 * Lets the user search for babies and their parents either by a typed keyword or by one of ten
 * category buttons, each mapped to a query type string on GbFindBabyAdapter. onCreate collects the
 * buttons into list, starts with the recommended query and binds listeners through
 * MyOnClickListener. A category tap builds a fresh adapter with its type and any location or
 * address-book numbers, binds it and loads page one. A keyword search instead reuses the current
 * adapter, clears it and refreshes it from the header. showData then scrolls to a position passed
 * in the starting intent.
 */
package com.ixlavik.gymboree.tertiary.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.adapter.GbFindBabyAdapter;
import com.melbeno.sociax.android.weibo.GbSearchListView;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.GbLoadingView;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.unit.Coordinate;
import com.melbeno.sociax.unit.ReadContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找宝宝
 */
public class FindFriendActivity extends AbscractActivity {
  // 宝宝以及家长的关键字或者签名关键字
  private EditText ed_baby_search;
  private Button baby_search;
  private Button btn_rec;
  private Button btn_all;
  private Button btn_center;
  private Button btn_class;
  private Button btn_teacher;
  private Button btn_near;
  private Button btn_tel;
  private Button btn_city;
  private Button btn_age;
  private Button btn_star;
  /**
   * Holds the category buttons in the order added in onCreate; an index into this list is what
   * MyOnClickListener receives.
   */
  private List<Button> list = new ArrayList<Button>();
  private GbLoadingView gbLoadingView;
  private GbSearchListView searchUserList;
  private GbFindBabyAdapter gbFindBabyAdapter;
  private ReadContact contact;
  private Coordinate co;
  /**
   * Passed to the first adapter in onCreate only.
   */
  private boolean isVisible=false;

  /**
   * Binds the keyword button and the category button at index. onCreate calls it for every index,
   * so the keyword listener is set once per button and each call replaces the last, all with the
   * same behavior. The category listener captures index for highlighting and for choosing the
   * query.
   */
  public void MyOnClickListener(final int index) {

    // 关键字查找的监听事件
    this.baby_search.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Blank or whitespace-only input shows the prompt toast instead of searching.
        String str = ed_baby_search.getText().toString().trim();
        if (str != null && str.length() != 0) {

          // The keyword applies to whatever adapter the last category tap left in place, keeping
          // its type; location and phone filters are cleared so only the keyword is added.
          gbFindBabyAdapter.setKey(str);
          gbFindBabyAdapter.setLatitude(null);
          gbFindBabyAdapter.setLongitude(null);
          gbFindBabyAdapter.setTel(null);
          searchUserList.hideFooterView();
          // The rows found replace those shown: a header refresh would keep old rows below them.
          gbFindBabyAdapter.clearData();
          gbFindBabyAdapter.notifyDataSetChanged();
          gbFindBabyAdapter.doRefreshHeader();
          // Closes the soft keyboard opened by the search field.
          InputMethodManager imm =
              (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(ed_baby_search.getWindowToken(), 0);
        } else {
          Toast.makeText(FindFriendActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
        }
      }
    });
    // 分类按钮的点击事件
    this.list.get(index).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 设置列表的数据信息.
        ListData<SociaxItem> sociaxList = new ListData<SociaxItem>();
        searchUserList.hideFooterView();
        // A new adapter per tap, so the rows, page and any key set by an earlier keyword search
        // stay with the old adapter.
        gbFindBabyAdapter = new GbFindBabyAdapter(FindFriendActivity.this, sociaxList);
        gbFindBabyAdapter.setPage(1);
        // Highlights only the tapped button; for example, index 3 (btn_class) gets gb_find_baby_p
        // and the other nine get gb_find_baby_n.
        for (int j = 0; j < list.size(); j++) {
          if (j == index) {
            list.get(j).setSelected(true);
            list.get(j).setBackgroundResource(R.drawable.gb_find_baby_p);
          } else {
            list.get(j).setSelected(false);
            list.get(j).setBackgroundResource(R.drawable.gb_find_baby_n);
          }
        }
        // 根据所选按钮设置查询方式
        if (list.get(index) == btn_rec) {
          gbFindBabyAdapter.setType("getByRecommend");
          gbFindBabyAdapter.setLatitude(null);
          gbFindBabyAdapter.setLongitude(null);
          gbFindBabyAdapter.setTel(null);
          // 所有宝宝的搜索
        } else if (list.get(index) == btn_all) {
          gbFindBabyAdapter.setType("getAll");
          gbFindBabyAdapter.setLatitude(null);
          gbFindBabyAdapter.setLongitude(null);
          gbFindBabyAdapter.setTel(null);
          // 中心宝宝的搜索
        } else if (list.get(index) == btn_center) {
          gbFindBabyAdapter.setType("getByCenter");
          gbFindBabyAdapter.setLatitude(null);
          gbFindBabyAdapter.setLongitude(null);
          gbFindBabyAdapter.setTel(null);
          // 班级宝宝的搜索
        } else if (list.get(index) == btn_class) {
          gbFindBabyAdapter.setType("getByClassroom");
          gbFindBabyAdapter.setLatitude(null);
          gbFindBabyAdapter.setLongitude(null);
          gbFindBabyAdapter.setTel(null);
          // 老师宝宝的搜索
        } else if (list.get(index) == btn_teacher) {
          gbFindBabyAdapter.setType("getByMentor");
          gbFindBabyAdapter.setLatitude(null);
          gbFindBabyAdapter.setLongitude(null);
          gbFindBabyAdapter.setTel(null);
          // 附近的搜索(经纬度)
        } else if (list.get(index) == btn_near) {
          gbFindBabyAdapter.setType("neighbors");
          // A Coordinate is built on each tap, and its latitude and longitude go to the adapter.
          co = new Coordinate(FindFriendActivity.this);
          gbFindBabyAdapter.setLatitude(co.getLatitude());
          gbFindBabyAdapter.setLongitude(co.getLongitude());
          gbFindBabyAdapter.setTel(null);
          // 同城的搜索(城市名称)
        } else if (list.get(index) == btn_city) {
          gbFindBabyAdapter.setType("getBySameCity");
          gbFindBabyAdapter.setLatitude(null);
          gbFindBabyAdapter.setLongitude(null);
          gbFindBabyAdapter.setTel(null);
          // 同年的宝宝搜索(宝宝年龄)
        } else if (list.get(index) == btn_age) {
          gbFindBabyAdapter.setType("getSameAge");
          gbFindBabyAdapter.setLatitude(null);
          gbFindBabyAdapter.setLongitude(null);
          gbFindBabyAdapter.setTel(null);
          // 同星座的宝宝搜索(宝宝星座)
        } else if (list.get(index) == btn_star) {
          gbFindBabyAdapter.setType("getSameStar");
          gbFindBabyAdapter.setLatitude(null);
          gbFindBabyAdapter.setLongitude(null);
          gbFindBabyAdapter.setTel(null);
          // 通讯录中的宝宝搜索(通讯录中的信息)
        } else if (list.get(index) == btn_tel) {
          gbFindBabyAdapter.setType("getByContact");
          gbFindBabyAdapter.setLatitude(null);
          gbFindBabyAdapter.setLongitude(null);
          // Reads the address book on each tap and sends the string form of getTel() as the phone
          // filter; getTel() is called twice, once for the log.
          contact = new ReadContact(FindFriendActivity.this);
          Log.v("xxxx", "xxxx " + contact.getTel().toString());
          gbFindBabyAdapter.setTel(contact.getTel().toString());
        } else {
          gbFindBabyAdapter.setType("getAll");
          gbFindBabyAdapter.setTel(null);
        }
        // Binds the new adapter, then loads its first page; the footer is hidden when the adapter
        // reports isRefreshAll after loading.
        searchUserList.setAdapter(gbFindBabyAdapter, FindFriendActivity.this);
        gbFindBabyAdapter.loadInitData();
        if (gbFindBabyAdapter.isRefreshAll) {
          searchUserList.hideFooterView();
        }
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.ed_baby_search = (EditText) findViewById(R.id.et_baby_search);
    this.baby_search = (Button) findViewById(R.id.btn_baby_search);
    // 推荐
    this.btn_rec = (Button) findViewById(R.id.btn_rec);
    this.list.add(btn_rec);
    // 所有
    this.btn_all = (Button) findViewById(R.id.btn_all);
    this.list.add(btn_all);
    // 中心
    this.btn_center = (Button) findViewById(R.id.btn_center);
    this.list.add(btn_center);
    // 班级
    this.btn_class = (Button) findViewById(R.id.btn_class);
    this.list.add(btn_class);
    // 老师
    this.btn_teacher = (Button) findViewById(R.id.btn_tearch);
    this.list.add(btn_teacher);
    // 联系人
    this.btn_tel = (Button) findViewById(R.id.btn_tel);
    this.list.add(btn_tel);
    // 附近
    this.btn_near = (Button) findViewById(R.id.btn_near);
    this.list.add(btn_near);
    // 同城
    this.btn_city = (Button) findViewById(R.id.btn_cCity);
    this.list.add(btn_city);
    // 同年龄
    this.btn_age = (Button) findViewById(R.id.btn_cYear);
    this.list.add(btn_age);
    // 同星座
    this.btn_star = (Button) findViewById(R.id.btn_cStar);
    this.list.add(btn_star);
    // 列表对象
    this.gbLoadingView = (GbLoadingView) findViewById(R.id.gb_load_view);
    this.searchUserList = (GbSearchListView) findViewById(R.id.find_userList);
    // 设置数据
    ListData<SociaxItem> sociaxList = new ListData<SociaxItem>();
    // A new activity starts with the field null, so this branch always runs in onCreate and the
    // first query is the recommended one with no keyword.
    if (gbFindBabyAdapter == null) {
      gbFindBabyAdapter = new GbFindBabyAdapter(this, sociaxList);
      this.btn_rec.setSelected(true);
      this.btn_rec.setBackgroundResource(R.drawable.gb_find_baby_p);
      this.gbFindBabyAdapter.setType("getByRecommend");
      this.gbFindBabyAdapter.setKey(null);
      this.gbFindBabyAdapter.setVisible(isVisible);
    }
    this.searchUserList.setAdapter(gbFindBabyAdapter, this);
    this.gbFindBabyAdapter.loadInitData();

    // The type test is true on the first load, so the footer is always hidden at start.
    if (gbFindBabyAdapter.isRefreshAll || gbFindBabyAdapter.getType().equals("getByRecommend")) {
      searchUserList.hideFooterView();
    }

    // Runs after the first adapter is bound; category taps then replace it.
    for (int i = 0; i < this.list.size(); i++) {
      this.MyOnClickListener(i);
    }

    this.showData();
  }
  /**
   * 根据传入的位置定位列表
   */
  private void showData() {
    // Defaults to 0 when the intent has no extras; Bundle.getInt also gives 0 when the extras lack
    // "position".
    int listPosition=0;
    Bundle _bundle=this.getIntent().getExtras();
    if(_bundle!=null){
      listPosition=_bundle.getInt("position");
    }
    // Scrolls so that row listPosition sits 20 from the top; with no extra this is row 0.
    this.searchUserList.setSelectionFromTop(listPosition, 20);
  }

  @Override
  public String getTitleCenter() {
    return getResources().getString(R.string.title_find_friend);
  }

  @Override
  protected CustomTitle setCustomTitle() {
    return new LeftAndRightTitle(R.drawable.icon_back_01, this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.findfrag_item;
  }

  @Override
  public SociaxList getListView() {
    return searchUserList;
  }

  // 后台统计
  protected void onPause() {
    // Reports leaving the page on pause and the entry on resume with the same page name, the two
    // arguments swapped.
    super.onPause();
    mg_umengStatic.setUmengStatic("FindFriends", "");
  }

  protected void onResume() {
    super.onResume();
    mg_umengStatic.setUmengStatic("", "FindFriends");
  }

}
