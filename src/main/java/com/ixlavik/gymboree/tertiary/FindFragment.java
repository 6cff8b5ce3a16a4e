package com.ixlavik.gymboree.tertiary;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.activity.MusicHomeActivity;
import com.ixlavik.gymboree.tertiary.activity.ActionListActivity;
import com.ixlavik.gymboree.tertiary.activity.CallGYMActivity;
import com.ixlavik.gymboree.tertiary.activity.ChatListActivity;
import com.ixlavik.gymboree.tertiary.activity.ContactActivity;
import com.ixlavik.gymboree.tertiary.activity.InterestListActivity;
import com.ixlavik.gymboree.tertiary.activity.NearCenterActivity;
import com.ixlavik.gymboree.tertiary.constant.AppInfo;
import com.dordenex.gym.ThirdHomeActivity;
import com.dordenex.gym.activity.CircleActivity;
import com.dordenex.gym.activity.ReadingAlbumActivity;
import com.melbeno.sociax.component.SociaxList;

/**
 * 发现Fragment
 * 
 */
public class FindFragment extends SociaxFragment {

	private LinearLayout ll_find_circle, ll_find_read, ll_find_activity,
			ll_find_topic, ll_find_chat, ll_find_contact, ll_find_music,
			ll_find_nearby, ll_find_call;

	private ImageView img_find_remind_circle, img_find_remind_topic,
			img_find_remind_activity, img_find_remind_chat,
			img_find_remind_music;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_find;
	}

	@Override
	public SociaxList getListView() {

		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		setReddotView();
	}

	@Override
	public void initView() {
		ll_find_circle = (LinearLayout) this.findViewById(R.id.ll_find_circle);
		ll_find_read = (LinearLayout) this.findViewById(R.id.ll_find_read);
		ll_find_activity = (LinearLayout) this
				.findViewById(R.id.ll_find_activity);
		ll_find_topic = (LinearLayout) this.findViewById(R.id.ll_find_topic);
		ll_find_chat = (LinearLayout) this.findViewById(R.id.ll_find_chat);
		ll_find_contact = (LinearLayout) this
				.findViewById(R.id.ll_find_contact);
		ll_find_music = (LinearLayout) this.findViewById(R.id.ll_find_music);
		ll_find_nearby = (LinearLayout) this.findViewById(R.id.ll_find_nearby);
		ll_find_call = (LinearLayout) this.findViewById(R.id.ll_find_call);

		img_find_remind_circle = (ImageView) this
				.findViewById(R.id.img_find_remind_circle);
		img_find_remind_topic = (ImageView) this
				.findViewById(R.id.img_find_remind_topic);
		img_find_remind_activity = (ImageView) this
				.findViewById(R.id.img_find_remind_activity);
		img_find_remind_chat = (ImageView) this
				.findViewById(R.id.img_find_remind_chat);
		img_find_remind_music = (ImageView) this
				.findViewById(R.id.img_find_remind_music);

	}

	@Override
	public void setReddotView() {
		if (AppInfo.rendotMap != null) {
			if (AppInfo.rendotMap != null
					&& AppInfo.rendotMap.containsKey("unread_friendfeed")
					&& AppInfo.rendotMap.get("unread_friendfeed") > 0) {
				img_find_remind_circle.setVisibility(View.VISIBLE);
			} else {
				img_find_remind_circle.setVisibility(View.GONE);
			}

			if (AppInfo.rendotMap != null
					&& AppInfo.rendotMap.containsKey("unread_interest")
					&& AppInfo.rendotMap.get("unread_interest") > 0) {
				img_find_remind_topic.setVisibility(View.VISIBLE);
			} else {
				img_find_remind_topic.setVisibility(View.GONE);
			}

			if (AppInfo.rendotMap != null
					&& AppInfo.rendotMap.containsKey("unread_active")
					&& AppInfo.rendotMap.get("unread_active") > 0) {
				img_find_remind_activity.setVisibility(View.VISIBLE);
			} else {
				img_find_remind_activity.setVisibility(View.GONE);
			}

			if (AppInfo.rendotMap != null
					&& AppInfo.rendotMap.containsKey("unread_message")
					&& AppInfo.rendotMap.get("unread_message") > 0) {
				img_find_remind_chat.setVisibility(View.VISIBLE);
			} else {
				img_find_remind_chat.setVisibility(View.GONE);
			}

			if (AppInfo.rendotMap != null
					&& AppInfo.rendotMap.containsKey("unread_music")
					&& AppInfo.rendotMap.get("unread_music") > 0) {
				img_find_remind_music.setVisibility(View.VISIBLE);
			} else {
				img_find_remind_music.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void initIntentData() {

	}

	@Override
	public void initListener() {
		ll_find_circle.setOnClickListener(this);
		ll_find_read.setOnClickListener(this);
		ll_find_activity.setOnClickListener(this);
		ll_find_topic.setOnClickListener(this);
		ll_find_chat.setOnClickListener(this);
		ll_find_contact.setOnClickListener(this);
		ll_find_music.setOnClickListener(this);
		ll_find_nearby.setOnClickListener(this);
		ll_find_call.setOnClickListener(this);

	}

	@Override
	public void initData() {

	}

	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		//朋友圈
		case R.id.ll_find_circle:
			Intent findIntent = new Intent(getActivity(), CircleActivity.class);
			getActivity().startActivity(findIntent);
			
			if(AppInfo.rendotMap!=null){
				AppInfo.rendotMap.put("unread_friendfeed",0);
			}
			img_find_remind_circle.setVisibility(View.GONE);
			((ThirdHomeActivity)getActivity()).setReddotReminder();
			
			break;
		//主题圈
		case R.id.ll_find_topic:
			
			Intent interestIntent = new Intent(getActivity(),
					InterestListActivity.class);
			getActivity().startActivity(interestIntent);
			img_find_remind_topic.setVisibility(View.GONE);
			if(AppInfo.rendotMap!=null){
				AppInfo.rendotMap.put("unread_interest",0);
			}
			
			((ThirdHomeActivity)getActivity()).setReddotReminder();
		
			
			break;
			//活动
		case R.id.ll_find_activity:
			Intent actionIntent = new Intent(getActivity(),
					ActionListActivity.class);
			getActivity().startActivity(actionIntent);
			
			if(AppInfo.rendotMap!=null){
				AppInfo.rendotMap.put("unread_active",0);
			}
			img_find_remind_activity.setVisibility(View.GONE);
			((ThirdHomeActivity)getActivity()).setReddotReminder();
			
			break;
			//聊天
		case R.id.ll_find_chat:
			Intent chatListIntent=new Intent(getActivity(),ChatListActivity.class);
			getActivity().startActivity(chatListIntent);
			img_find_remind_chat.setVisibility(View.GONE);
			if(AppInfo.rendotMap!=null){
				AppInfo.rendotMap.put("unread_message",0);
			}
			((ThirdHomeActivity)getActivity()).setReddotReminder();
			break;
		//同学通讯录
		case R.id.ll_find_contact:
			Intent contactListIntent=new Intent(getActivity(),ContactActivity.class);
			getActivity().startActivity(contactListIntent);
			mg_umeng.setClickEventToUmengStatic("FindFriends");
			break;
		//乐园音乐
		case R.id.ll_find_music:
			
			Intent musicIntent = new Intent(getActivity(),
					MusicHomeActivity.class);
			getActivity().startActivity(musicIntent);
			img_find_remind_music.setVisibility(View.GONE);
			
			if(AppInfo.rendotMap!=null){
				AppInfo.rendotMap.put("unread_music",0);
			}
			
			((ThirdHomeActivity)getActivity()).setReddotReminder();
			
			break;
		//读书天下
		case R.id.ll_find_read:
			Intent readIntent = new Intent(getActivity(),
					ReadingAlbumActivity.class);
			getActivity().startActivity(readIntent);
			break;
		//附近中心
		case R.id.ll_find_nearby:
			Intent nearCenterIntent = new Intent(getActivity(),
					NearCenterActivity.class);
			getActivity().startActivity(nearCenterIntent);
			
			break;
			//呼唤机构中心
		case R.id.ll_find_call:
			Intent huhuanGYMIntent = new Intent(getActivity(),
					CallGYMActivity.class);
			getActivity().startActivity(huhuanGYMIntent);
			break;
		}

	}

}
