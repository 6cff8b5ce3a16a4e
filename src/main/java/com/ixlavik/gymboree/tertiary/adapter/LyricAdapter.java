package com.ixlavik.gymboree.tertiary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.tertiary.vo.LyricSentence;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of a lyric, the one being sung in the highlight colour.
 */
public class LyricAdapter extends BaseAdapter {
	private final Context context;
	private List<LyricSentence> lyric = new ArrayList<LyricSentence>();
	private int currentSentenceIndex = -1;

	public LyricAdapter(Context context) {
		this.context = context;
	}

	public void setLyric(List<LyricSentence> lyric) {
		this.lyric = lyric;
	}

	public void setCurrentSentenceIndex(int index) {
		currentSentenceIndex = index;
	}

	@Override
	public int getCount() {
		return lyric.size();
	}

	@Override
	public LyricSentence getItem(int position) {
		return lyric.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.lyric_line, parent, false));
		tv.setText(getItem(position).getContentText());
		tv.setTextColor(context.getResources().getColor(
				position == currentSentenceIndex ? R.color.jbbcolor : R.color.music_unselect_text));
		return tv;
	}
}
