/*
 * Shows question items in a list, each row giving the title and a hot marker, and opens the
 * question detail screen when the title is tapped. Data comes from the question API, reached
 * through the application object of the inherited thread. A fresh load fetches hot questions, and
 * the two searchNew overloads search by keyword or by category id. Header, footer and weibo
 * refreshes return null, so this list only gets data through refreshNew or a search.
 */
package com.melbeno.sociax.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.android.support.SuppQuseDetailActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.Question;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;

public class QuestionAdapter extends SociaxListAdapter {

	private Context mContext;

	public QuestionAdapter(AbscractActivity context, ListData<SociaxItem> list) {
		super(context, list);
		mContext = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		QuestionHolder qHolder;
		final Question question;
		// The holder with the looked-up views is built once per inflated row and kept in the
		// view's tag, so recycled rows skip the findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.question_item, null);
			qHolder = new QuestionHolder();
			qHolder.hotTag = ((ImageView) convertView
					.findViewById(R.id.img_ques_hot));
			qHolder.questionTitle = (TextView) convertView
					.findViewById(R.id.img_ques_title);
			convertView.setTag(qHolder);
		} else {
			qHolder = (QuestionHolder) convertView.getTag();
		}

		// getItem comes from the parent adapter, and the cast requires every item to be a
		// Question.
		question= (Question) getItem(position);
		qHolder.questionTitle.setText(question.getqTitle());

		// Only an isTop value of exactly 1 shows the marker. GONE also removes the space the
		// marker takes up.
		if (question.getIsTop() == 1) {
			qHolder.hotTag
					.setVisibility(View.VISIBLE);
		} else {
			qHolder.hotTag
					.setVisibility(View.GONE);
		}

		// A new listener is set on every bind, so a recycled row opens the question it shows now,
		// not the one it first held. Passing the Question as an Intent extra requires the model to
		// be Serializable or Parcelable.
		qHolder.questionTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//进入问题详情
				Intent intent = new Intent(mContext, SuppQuseDetailActivity.class);
				intent.putExtra("question", question);
				mContext.startActivity(intent);
			}
		});

		return convertView;

	}

	public class QuestionHolder {
		ImageView hotTag;
		RelativeLayout reLayout;
		TextView questionTitle;
		TextView overDate;
		TextView taskHasDesc;
		int position;
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		return null;
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		return null;
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		// The count argument is ignored because the hot-question call takes no size.
		return getApiQuestion().getHotQuestion();
	}

	@Override
	public ListData<SociaxItem> searchNew(String key) throws ApiException {
		return  getApiQuestion().searchQuestion(key);
	}

	@Override
	public ListData<SociaxItem> searchNew(int cateId) throws ApiException {
		return  getApiQuestion().getQuestionByCate(cateId);
	}

	/**
	 * 获取调用api
	 */
	private Api.Questions getApiQuestion() {
		// The cast requires the application object to be a Thinksns instance.
		Thinksns app = ((Thinksns) thread.getApp());
		return app.getQuestionApi();
	}
	@Override
	public ListData<Weibo> refreshNewWeibo(int count)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		return null;
	}

}
