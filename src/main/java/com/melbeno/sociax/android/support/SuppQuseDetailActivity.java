/*
 * Shows one help question's title and content, read from the Question passed as the serializable
 * extra "question"; the screen loads nothing and keeps no other state.
 */
package com.melbeno.sociax.android.support;

import android.os.Bundle;
import android.widget.TextView;

import com.dordenex.core.activity.AbscractActivity;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.modle.Question;

/**
 * 问题详情: the question of the extra "question", with its answer.
 */
public class SuppQuseDetailActivity extends AbscractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Callers must put the Question under this key; the title and content views are filled
		// straight from it.
		Question question = (Question) getIntent().getSerializableExtra("question");
		((TextView) findViewById(R.id.tv_ques_title)).setText(question.getqTitle());
		((TextView) findViewById(R.id.tv_ques_content)).setText(question.getqContent());
	}

	@Override
	public String getTitleCenter() {
		return getString(R.string.supp_ques_detail);
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(R.drawable.icon_back_01, this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.support_ques_detail;
	}
}
