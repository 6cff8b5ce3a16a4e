package com.ixlavik.gymboree.tertiary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordenex.core.activity.AbscractActivity;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.tertiary.view.stickylistheaders.StickyListHeadersAdapter;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.User;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录: 按名字首字母(汉字取拼音首字母, 其他为#)排序分组, 每组一个字母头
 */
public class ContactAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	/** GB2312 一级汉字按拼音排序, 这是每个首字母第一个字的区位码 */
	private static final int[] GB_CODES = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
			3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

	private AbscractActivity context;
	private LayoutInflater inflater;
	/** 显示的列表, 即构造时传入的那个 */
	private ListData<SociaxItem> list;
	private List<String> letters = new ArrayList<String>();
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();

	public ContactAdapter(AbscractActivity context, ListData<SociaxItem> list, boolean isChoose) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/** 按首字母排好放进显示的列表, 并记下每个字母第一个人的位置 */
	public void setData(ListData<SociaxItem> data) {
		List<SociaxItem> users = new ArrayList<SociaxItem>(data);
		Collections.sort(users, new Comparator<SociaxItem>() {
			@Override
			public int compare(SociaxItem a, SociaxItem b) {
				String la = getLetter(((User) a).getUserName()), lb = getLetter(((User) b).getUserName());
				if (!la.equals(lb)) {
					return la.equals("#") ? 1 : lb.equals("#") ? -1 : la.compareTo(lb);
				}
				return String.valueOf(((User) a).getUserName()).compareTo(String.valueOf(((User) b).getUserName()));
			}
		});
		list.clear();
		list.addAll(users);
		letters.clear();
		alphaIndexer.clear();
		for (int i = 0; i < list.size(); i++) {
			String letter = getLetter(((User) list.get(i)).getUserName());
			letters.add(letter);
			if (!alphaIndexer.containsKey(letter)) {
				alphaIndexer.put(letter, i);
			}
		}
		notifyDataSetChanged();
	}

	public HashMap<String, Integer> getAlphaIndexer() {
		return alphaIndexer;
	}

	/** 名字的首字母: 英文字母取大写, 常用汉字取拼音首字母, 其他为# */
	static String getLetter(String name) {
		if (name == null || name.length() == 0) {
			return "#";
		}
		char c = name.charAt(0);
		if (c < 128) {
			return Character.isLetter(c) ? String.valueOf(Character.toUpperCase(c)) : "#";
		}
		try {
			byte[] b = String.valueOf(c).getBytes("GB2312");
			if (b.length == 2) {
				int code = ((b[0] & 0xff) - 160) * 100 + (b[1] & 0xff) - 160;
				for (int i = 0; i < GB_LETTERS.length(); i++) {
					if (code >= GB_CODES[i] && code < GB_CODES[i + 1]) {
						return String.valueOf(GB_LETTERS.charAt(i));
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
		}
		return "#";
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public User getItem(int position) {
		return (User) list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_item, parent, false);
		}
		User user = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_contact_name)).setText(user.getUserName());
		Glide.with(context).load(user.getFace()).error(R.drawable.bg_loading)
				.into((ImageView) convertView.findViewById(R.id.iv_contact_face));
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_head_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_head_letter)).setText(letters.get(position));
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		return letters.get(position).charAt(0);
	}
}
