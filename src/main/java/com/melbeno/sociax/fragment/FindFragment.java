/*
 * Shows a list of babies that can be filtered by ten category buttons or searched by keyword.
 * onCreateView finds the buttons and puts them in list in a fixed order. It then shows the
 * recommended list by default and calls MyOnClickListener once per index to wire each button. A
 * filter click builds a fresh GbFindBabyAdapter and sets its request type, plus location or phone
 * data for the nearby and contact filters. It then attaches the adapter to searchUserList and
 * loads it. The keyword search works on whichever adapter gbFindBabyAdapter holds at the moment of
 * the click.
 */
package com.melbeno.sociax.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.adapter.GbFindBabyAdapter;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.android.weibo.GbSearchListView;
import com.melbeno.sociax.component.GbLoadingView;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.unit.Coordinate;
import com.melbeno.sociax.unit.ReadContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: FindFragment
 * @Description: 发现宝宝页面
 * 
 */
public class FindFragment extends MainFragment {

	private GbLoadingView gbLoadingView;//加载提示框
	private GbFindBabyAdapter gbFindBabyAdapter;// 发现宝宝适配器
	private Button btn_rec;// 推荐宝宝
	private Button btn_all;// 所有宝宝
	private Button btn_center;// 同中心宝宝
	private Button btn_class;// 同班级宝宝
	private Button btn_teacher;// 同导师宝宝
	private Button btn_near;// 附近宝宝
	private Button btn_tel;// 通讯录宝宝
	private Button btn_city;//同城宝宝
	private Button btn_age;//同龄宝宝
	private Button btn_star;//同星座宝宝
	private Button baby_search;// 关键字查询
	private GbSearchListView searchUserList;
	/**
	 * Filter buttons in the order onCreateView adds them, which is not the field order above:
	 * index 0 is btn_rec, 5 is btn_tel, 6 is btn_near and 9 is btn_star; MyOnClickListener gets an
	 * index into this list.
	 */
	private List<Button> list = new ArrayList<Button>();
	private ReadContact contact;// 通讯录
	private Coordinate co;// 位置
	private EditText ed_baby_search;// 输入框

	/**
	 * Set by setUserVisibleHint; it reaches an adapter only when onCreateView builds the first
	 * one, so later changes stay in this field alone.
	 */
	private boolean isVisible = false;// fragment是否可见

	/**
	 * Null until onCreateView has run.
	 */
	@Override
	public SociaxList getListView() {
		return searchUserList;
	}

	/**
	 * Returns the adapter attached at the moment, which each filter click replaces, so the value
	 * can differ between calls.
	 */
	@Override
	public SociaxListAdapter getAdapter() {
		return gbFindBabyAdapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	/**
	 * Wires button list.get(i) to its filter and also sets the keyword-search listener again on
	 * each call; that listener does not use i, so every call installs the same behaviour. It must
	 * run after onCreateView has filled list and the view fields, since both listeners read them.
	 */
	public void MyOnClickListener(final int i) {

		baby_search.setOnClickListener(new View.OnClickListener() {// 关键字查询

					@SuppressWarnings("static-access")
					@Override
					public void onClick(View v) {

						// trim() turns input of only spaces into an empty string, e.g. "  "
						// becomes "" and takes the toast branch; toString() does not return null,
						// so the length test does the real check.
						String key = ed_baby_search.getText().toString().trim();

						if (key != null && key.length() != 0) {

							// The key goes onto the current adapter, whose type stays as the last
							// filter set it, and location and phone are cleared so values from the
							// nearby or contact filters do not carry into the search.
							gbFindBabyAdapter.setKey(key);
							gbFindBabyAdapter.setLatitude(null);
							gbFindBabyAdapter.setLongitude(null);
							gbFindBabyAdapter.setTel(null);
							searchUserList.hideFooterView();
							// The rows found replace those shown: a header refresh would keep old rows below them.
							gbFindBabyAdapter.clearData();
							gbFindBabyAdapter.notifyDataSetChanged();
							gbFindBabyAdapter.doRefreshHeader();
							
							//隐藏输入法
							InputMethodManager imm = (InputMethodManager) getActivity().
						  	          getSystemService(getActivity().INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(ed_baby_search.getWindowToken(),0);

						} else {
							Toast.makeText(getActivity(), "请输入关键字",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		list.get(i).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new adapter starts from an empty list, so rows from the previous filter do
				// not show under it.
				ListData<SociaxItem> data = new ListData<SociaxItem>();

				searchUserList.hideFooterView();

				// The old adapter is dropped with its key, page and rows; the search listener
				// picks up this one through the field.
				gbFindBabyAdapter = new GbFindBabyAdapter((AbscractActivity) getActivity(), data);// 每次点击都是新的adapter
				gbFindBabyAdapter.setPage(1);// 设置需要重载

				// 选中当前按钮
				for (int j = 0; j < list.size(); j++) {

					// Only the clicked index gets the pressed drawable and every other button is
					// reset, so one button shows as selected, e.g. clicking index 6 (btn_near)
					// also clears btn_rec, which was marked at start-up.
					if (j == i) {
						list.get(j).setSelected(true);
						list.get(j).setBackgroundResource(
								R.drawable.gb_find_baby_p);
					} else {
						list.get(j).setSelected(false);
						list.get(j).setBackgroundResource(
								R.drawable.gb_find_baby_n);
					}

				}

				// 推荐宝宝
				if (list.get(i) == btn_rec) {

					// Buttons are matched by reference against the fields; each branch sets the
					// request type string and explicitly nulls the location or phone values it
					// does not use.
					gbFindBabyAdapter.setType("getByRecommend");
					gbFindBabyAdapter.setLatitude(null);
					gbFindBabyAdapter.setLongitude(null);
					gbFindBabyAdapter.setTel(null);

				} else if (list.get(i) == btn_all) {// 所有宝宝

					gbFindBabyAdapter.setType("getAll");
					gbFindBabyAdapter.setLatitude(null);
					gbFindBabyAdapter.setLongitude(null);
					gbFindBabyAdapter.setTel(null);

				} else if (list.get(i) == btn_center) {// 同中心

					gbFindBabyAdapter.setType("getByCenter");
					gbFindBabyAdapter.setLatitude(null);
					gbFindBabyAdapter.setLongitude(null);
					gbFindBabyAdapter.setTel(null);

				} else if (list.get(i) == btn_class) {// 同班级

					gbFindBabyAdapter.setType("getByClassroom");
					gbFindBabyAdapter.setLatitude(null);
					gbFindBabyAdapter.setLongitude(null);
					gbFindBabyAdapter.setTel(null);

				} else if (list.get(i) == btn_teacher) {// 同导师

					gbFindBabyAdapter.setType("getByMentor");
					gbFindBabyAdapter.setLatitude(null);
					gbFindBabyAdapter.setLongitude(null);
					gbFindBabyAdapter.setTel(null);

				} else if (list.get(i) == btn_near) {// 附近

					// The only branch that passes a location: a Coordinate is built from the
					// activity and its latitude and longitude are handed to the adapter.
					gbFindBabyAdapter.setType("neighbors");
					co = new Coordinate(getActivity());
					gbFindBabyAdapter.setLatitude(co.getLatitude());
					gbFindBabyAdapter.setLongitude(co.getLongitude());
					gbFindBabyAdapter.setTel(null);

				}else if(list.get(i) == btn_city){//同城宝宝
					
					gbFindBabyAdapter.setType("getBySameCity");
					gbFindBabyAdapter.setLatitude(null);
					gbFindBabyAdapter.setLongitude(null);
					gbFindBabyAdapter.setTel(null);
					
				}else if(list.get(i) == btn_age){//同龄宝宝
										
					gbFindBabyAdapter.setType("getSameAge");
					gbFindBabyAdapter.setLatitude(null);
					gbFindBabyAdapter.setLongitude(null);
					gbFindBabyAdapter.setTel(null);
					
									
				}else if(list.get(i) == btn_star){//同星座宝宝
					
					gbFindBabyAdapter.setType("getSameStar");
					gbFindBabyAdapter.setLatitude(null);
					gbFindBabyAdapter.setLongitude(null);
					gbFindBabyAdapter.setTel(null);
					
					
				} else if (list.get(i) == btn_tel) {// 通讯录
					// The only branch that passes phone data: the numbers from ReadContact are
					// turned into one string with toString() and set as tel; getTel() is called
					// twice, once for the log line and once for the adapter.
					gbFindBabyAdapter.setType("getByContact");
					gbFindBabyAdapter.setLatitude(null);
					gbFindBabyAdapter.setLongitude(null);
					contact = new ReadContact(getActivity());
					Log.v("xxxx", "xxxx " + contact.getTel().toString());
					gbFindBabyAdapter.setTel(contact.getTel().toString());
					

				} else {

					// Reached only if list.get(i) matches none of the ten fields; unlike the other
					// branches it leaves latitude and longitude as the new adapter has them.
					gbFindBabyAdapter.setType("getAll");
					gbFindBabyAdapter.setTel(null);

				}

				// Attaches the new adapter, then starts its load; isRefreshAll is read only after
				// loadInitData, so the footer choice reflects the state after loading began.
				searchUserList.setAdapter(gbFindBabyAdapter);
				gbFindBabyAdapter.loadInitData();
				if (gbFindBabyAdapter.isRefreshAll) {
					searchUserList.hideFooterView();
				}

			}
		});

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		isVisible = isVisibleToUser;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so layout params of the XML root are not applied.
		View view = inflater.inflate(R.layout.findfrag_item, null);

		ed_baby_search = (EditText) view.findViewById(R.id.et_baby_search);
		baby_search = (Button) view.findViewById(R.id.btn_baby_search);

		btn_rec = (Button) view.findViewById(R.id.btn_rec);
		list.add(btn_rec);
		btn_all = (Button) view.findViewById(R.id.btn_all);
		list.add(btn_all);
		btn_center = (Button) view.findViewById(R.id.btn_center);
		list.add(btn_center);
		btn_class = (Button) view.findViewById(R.id.btn_class);
		list.add(btn_class);
		btn_teacher = (Button) view.findViewById(R.id.btn_tearch);
		list.add(btn_teacher);
		btn_tel = (Button) view.findViewById(R.id.btn_tel);
		list.add(btn_tel);
		btn_near = (Button) view.findViewById(R.id.btn_near);
		list.add(btn_near);
		btn_city = (Button) view.findViewById(R.id.btn_cCity);
		list.add(btn_city);
		btn_age = (Button) view.findViewById(R.id.btn_cYear);
		list.add(btn_age);
		btn_star = (Button)view.findViewById(R.id.btn_cStar);
		list.add(btn_star);

		gbLoadingView = (GbLoadingView) view.findViewById(R.id.gb_load_view);// 加载提示框
		
		searchUserList = (GbSearchListView) view.findViewById(R.id.find_userList);
		

		ListData<SociaxItem> data = new ListData<SociaxItem>();
		// Only the first onCreateView builds the default recommended adapter and marks btn_rec; if
		// the view is built again, the existing adapter and its type are kept and no button is
		// marked here.
		if (gbFindBabyAdapter == null) {
			gbFindBabyAdapter = new GbFindBabyAdapter((AbscractActivity) getActivity(), data);
			
			btn_rec.setSelected(true);
			btn_rec.setBackgroundResource(R.drawable.gb_find_baby_p);
			gbFindBabyAdapter.setType("getByRecommend");
			gbFindBabyAdapter.setKey(null);
			gbFindBabyAdapter.setVisible(isVisible);
		}
		
		// 设置列表
		searchUserList.setAdapter(gbFindBabyAdapter);
		gbFindBabyAdapter.loadInitData();
		// The footer is hidden for the recommended type even when isRefreshAll is false, e.g. at
		// start-up; getType() is not null here because every path that creates an adapter sets a
		// type.
		if (gbFindBabyAdapter.isRefreshAll || gbFindBabyAdapter.getType().equals("getByRecommend")) {
			searchUserList.hideFooterView();
		}

		// Runs after the adapter and all buttons exist, since the listeners read both; one call
		// per index wires all ten filter buttons.
		for (int i = 0; i < list.size(); i++) {
			MyOnClickListener(i);
		}

		showData();
		return view;
	}

	/**
	 * Scrolls the list to the row named by the "position" extra of the activity's intent, placed
	 * 20 pixels below the top; with no extras, or no such key, getInt gives 0 and the first row is
	 * shown, e.g. position 5 puts row 5 at 20 pixels.
	 */
	private void showData() {
		int position = 0;
		Bundle temp = getActivity().getIntent().getExtras();
		if (temp != null) {
			position = temp.getInt("position");
		}
		searchUserList.setSelectionFromTop(position, 20);

	}

	@Override
	public void onPause() {
		super.onPause();

	}

}
