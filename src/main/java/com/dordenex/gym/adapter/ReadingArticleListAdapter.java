/*
 * Pages reading articles into a list. Every request goes through load with the same album, level
 * and age filters plus a maxId. A maxId of 0 asks for the first page; the last row's id asks for
 * the page after it. A header refresh clears the rows before adding, so the first page replaces
 * the whole list. setEmptyview picks the collected-articles message only when all three filters
 * are empty.
 */
package com.dordenex.gym.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordenex.core.activity.AbscractActivity;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.tertiary.model_component.ModelArticle;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;

import java.util.ArrayList;

/**
 * Articles of an album, or of the chosen levels and ages; with none of them, the user's collected
 * articles. Newest first; a refresh reloads the first page, more loads those older than the last
 * row.
 */
public class ReadingArticleListAdapter extends SociaxListAdapter {
	/**
	 * Fixed for the adapter's life, so every page uses the same filters.
	 */
	private final String albumId;
	private final ArrayList<String> levelIds, ageIds;

	public ReadingArticleListAdapter(AbscractActivity context, ListData<SociaxItem> list, String albumId,
			ArrayList<String> levelIds, ArrayList<String> ageIds) {
		super(context, list);
		this.albumId = albumId;
		this.levelIds = levelIds;
		this.ageIds = ageIds;
	}

	public void setEmptyview(TextView empty) {
		// All three must be null or empty. For example, a null albumId with an empty ageIds but
		// one level id counts as a plain list, not the collection.
		boolean collect = (albumId == null || albumId.length() == 0) && (levelIds == null || levelIds.isEmpty())
				&& (ageIds == null || ageIds.isEmpty());
		empty.setText(collect ? "还没有收藏的文章" : "暂无文章");
	}

	private ListData<SociaxItem> load(int maxId, int count) throws ApiException, DataInvalidException {
		return Api.getReadingArticles(albumId, levelIds, ageIds, maxId, count);
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return load(0, PAGE_COUNT);
	}

	/**
	 * The first page replaces the rows, so articles uncollected meanwhile go away.
	 */
	@Override
	public void addHeader(ListData<SociaxItem> data) {
		// A null page means nothing came back, so the current rows are kept instead of cleared.
		if (data != null) {
			list.clear();
		}
		super.addHeader(data);
		notifyDataSetChanged();
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// obj is the last row. Its id becomes maxId, so a list ending with article 120 asks with
		// maxId 120.
		return load(((ModelArticle) obj).getId(), PAGE_COUNT);
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return load(0, count);
	}

	@Override
	public ListData<Weibo> refreshNewWeibo(int page) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// This list holds articles, not posts, so no post page is given.
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_article_list, parent, false);
		}
		ModelArticle article = (ModelArticle) getItem(position);
		// Stored on the row view under tag_object, so code that holds only the view can get the
		// article back.
		convertView.setTag(R.id.tag_object, article);
		((TextView) convertView.findViewById(R.id.tv_article_title)).setText(article.getTitle());
		((TextView) convertView.findViewById(R.id.tv_article_time)).setText(article.getCtime());
		// The default background shows while the cover loads and stays there if the load fails.
		Glide.with(context).load(article.getCover()).placeholder(R.drawable.act_default_bg)
				.error(R.drawable.act_default_bg)
				.into((ImageView) convertView.findViewById(R.id.img_article_cover));
		return convertView;
	}
}
