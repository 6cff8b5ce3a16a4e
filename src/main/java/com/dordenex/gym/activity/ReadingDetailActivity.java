/*
 * Shows one article and lets the user collect or uncollect it. When an article is passed in,
 * onCreate fills the title and date at once. LoadArticleTask then always fetches the full article
 * by articleId. Only show sets the article field, and both the long-press popup and the title
 * bar's collect button need that field, so both do nothing until the load succeeds. CollectTask
 * sends the opposite of the current collect flag and, on success, updates the held article and the
 * button text.
 */
package com.dordenex.gym.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.popup.ReadingDetailsPopup;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.tertiary.model_component.ModelArticle;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.RightIsButton;

/**
 * Reads one article: title, date and text. The title bar's right button collects or uncollects it;
 * a long press on the text offers to copy it. Opened with the article ("article", from the article
 * list) or its id ("article_id", from the home feed).
 */
public class ReadingDetailActivity extends AbscractActivity {
	/**
	 * Taken from the passed article when there is one, otherwise from the "article_id" extra,
	 * which defaults to 0; every server call uses it.
	 */
	private int articleId;
	/**
	 * Null until LoadArticleTask succeeds, so taps made before the load finishes are ignored.
	 */
	private ModelArticle article;
	private TextView tvTitle, tvTime;
	private WebView webContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvTitle = (TextView) findViewById(R.id.tv_article_title);
		tvTime = (TextView) findViewById(R.id.tv_article_time);
		webContent = (WebView) findViewById(R.id.web_article_content);
		ModelArticle given = (ModelArticle) getIntent().getSerializableExtra("article");
		articleId = given != null ? given.getId() : getIntent().getIntExtra("article_id", 0);
		if (given != null) {
			tvTitle.setText(given.getTitle());
			tvTime.setText(given.getCtime());
		}
		webContent.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (article != null) {
					new ReadingDetailsPopup(ReadingDetailActivity.this, v, article.getContent())
							.showAtLocation(v, Gravity.CENTER, 0, 0);
				}
				// Returns true even when nothing is loaded yet, so a long press is always
				// consumed.
				return true;
			}
		});
		new LoadArticleTask().execute();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_reading_detail;
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new RightIsButton(this, "收藏");
	}

	@Override
	public String getTitleCenter() {
		return "阅读";
	}

	@Override
	public int getLeftRes() {
		return R.drawable.icon_back_01;
	}

	@Override
	public int getRightRes() {
		return 0;
	}

	@Override
	public View.OnClickListener getRightListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (article != null) {
					// Sends the wanted state, which is the opposite of the current one: a
					// collected article sends false to uncollect.
					new CollectTask().execute(!article.isCollect());
				}
			}
		};
	}

	private void show(ModelArticle loaded) {
		article = loaded;
		tvTitle.setText(article.getTitle());
		tvTime.setText(article.getCtime());
		webContent.loadDataWithBaseURL(null, article.getContent(), "text/html", "UTF-8", null);
		((Button) getCustomTitle().getRight()).setText(article.isCollect() ? "已收藏" : "收藏");
	}

	/** Gives the article, or the message of the failure. */
	private class LoadArticleTask extends AsyncTask<Void, Void, Object> {
		@Override
		protected Object doInBackground(Void... params) {
			try {
				return Api.getReadingArticle(articleId);
			} catch (Exception e) {
				// Returning the message instead of throwing lets onPostExecute tell success from
				// failure by the result's type alone.
				return e.getMessage();
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result instanceof ModelArticle) {
				show((ModelArticle) result);
			} else {
				// Anything other than a ModelArticle is shown as text, so a null result or a null
				// message appears as "null".
				Toast.makeText(ReadingDetailActivity.this, String.valueOf(result), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class CollectTask extends AsyncTask<Boolean, Void, Boolean> {
		private boolean collect;

		@Override
		protected Boolean doInBackground(Boolean... params) {
			// Kept in a field because onPostExecute needs the requested state to set the flag and
			// to pick the message.
			collect = params[0];
			try {
				return Api.collectArticle(articleId, collect);
			} catch (Exception e) {
				// Any exception counts as a failure, reported the same way as a false from the
				// server.
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			if (ok) {
				// The article and the button change only on success, so after a failure the next
				// tap asks for the same change again.
				article.setCollect(collect);
				((Button) getCustomTitle().getRight()).setText(collect ? "已收藏" : "收藏");
			}
			Toast.makeText(ReadingDetailActivity.this, ok ? (collect ? "收藏成功" : "取消收藏成功")
					: (collect ? "收藏失败" : "取消收藏失败"), Toast.LENGTH_SHORT).show();
		}
	}
}
