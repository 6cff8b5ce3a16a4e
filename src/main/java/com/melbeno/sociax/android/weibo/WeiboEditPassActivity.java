/*
 * Changes the signed-in user's password. save() checks the three fields on the UI thread, then
 * calls editPassword on a worker thread and posts the outcome to ResultHandler. ResultHandler
 * re-enables the button and either closes the screen or shows the server's message. The button is
 * disabled between the two, so only one request is in flight.
 */
package com.melbeno.sociax.android.weibo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.unit.Anim;

/**
 * 修改密码：原密码、新密码（6-15位）和确认密码
 */
public class WeiboEditPassActivity extends AbscractActivity {
	private EditText etOld, etNew, etConfirm;
	private Button btnOk;
	private ResultHandler resultHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resultHandler = new ResultHandler(this);
		etOld = (EditText) findViewById(R.id.et_old_pass);
		etNew = (EditText) findViewById(R.id.et_new_pass);
		etConfirm = (EditText) findViewById(R.id.et_confirm_pass);
		btnOk = (Button) findViewById(R.id.btn_pass_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/**
	 * Checks run in order and stop at the first failure: old password present, new password 6-15
	 * characters, confirmation equal to the new one.
	 */
	private void save() {
		final String oldPass = etOld.getText().toString().trim();
		final String newPass = etNew.getText().toString().trim();
		if (oldPass.length() == 0) {
			Toast.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show();
		} else if (newPass.length() < 6 || newPass.length() > 15) {
			Toast.makeText(this, "请输入6-15位新密码", Toast.LENGTH_SHORT).show();
		} else if (!newPass.equals(etConfirm.getText().toString().trim())) {
			Toast.makeText(this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			// Disabled until ResultHandler runs, which re-enables it on either outcome.
			btnOk.setEnabled(false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = resultHandler.obtainMessage();
					try {
						// editPassword returns only when the answer is not a refusal (object()
						// throws on status 0), so what is set to 1 only after the server accepted
						// the change; a refusal leaves what at 0 and puts the server's message in
						// obj.
						msg.obj = ((Thinksns) getApplicationContext()).getUsers().editPassword(oldPass, newPass);
						msg.what = 1;
					} catch (ApiException e) {
						msg.obj = e.getMessage();
					}
					msg.sendToTarget();
				}
			}).start();
		}
	}

	/**
	 * Created in onCreate on the UI thread, so handleMessage runs there and may touch views and
	 * toasts.
	 */
	class ResultHandler extends Handler {
		public ResultHandler(Context context) {
		}

		@Override
		public void handleMessage(Message msg) {
			// Re-enabled on both outcomes, so the user can retry after an error.
			btnOk.setEnabled(true);
			if (msg.what == 1) {
				Toast.makeText(WeiboEditPassActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				finish();
				// Called right after finish() so the closing transition applies to this activity.
				Anim.exit(WeiboEditPassActivity.this);
			} else {
				// On failure obj is the ApiException message; it may be null if the exception
				// carried none.
				Toast.makeText(WeiboEditPassActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(R.drawable.icon_back_01, this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.gb_edit_pass;
	}

	@Override
	public String getTitleCenter() {
		return "修改密码";
	}
}
