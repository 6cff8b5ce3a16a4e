/*
 * Shows a board's article list with a transparent cache colour hint. A click on a row takes the
 * ModelArticle tagged on that row and opens the reading detail screen, passing the article in a
 * serialized bundle.
 */
package com.ixlavik.gymboree.tertiary.model_component;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.activity.ReadingDetailActivity;
import com.melbeno.sociax.component.SociaxList;

/**
 * 板块文章列表
 * 
 */
public class ReadingArticleList extends SociaxList {

	// 构造器
	public ReadingArticleList(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 背景透明
		setCacheColorHint(0);
	}

	public ReadingArticleList(Context context) {
		super(context);
		setCacheColorHint(0);
	}

	// 重写单击处理函数
	@Override
	protected void onClick(View v, int position, long id) {

		ModelArticle md = (ModelArticle) v.getTag(R.id.tag_object);
		// A row with no article tag is ignored.
		if (md != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("article", md);
			Thinksns app = (Thinksns) getContext().getApplicationContext();
			// The row's context is cast to AbscractActivity, so this list must be hosted in such
			// an activity.
			app.startActivity((AbscractActivity) v.getContext(),
					ReadingDetailActivity.class, bundle);
		}

	}
}
