/*
 * Shows a settings screen with the user's privacy options in three checkboxes, a local
 * account-binding flag, and entries for password change, about, feedback, cache clearing and
 * logout. Privacy values are read and written on background threads, and each thread sends a
 * Message through resultHandler to doHandlerMessage. A GET_USER_PRIVACY result is applied by
 * setPrivacyData, and a SAVE_USER_PRIVACY result triggers a fresh fetch, so the boxes settle on
 * what the server last returned. setPrivacyData also stores on each checkbox the key/value pair
 * that setUserPrivacy sends on the next tap. The clear-cache and logout prompts share one
 * NormalDialog.
 */
package com.dordenex.gym.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity1;
import com.dordenex.core.handler.AbstractHandler;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.constant.AppInfo;
import com.melbeno.sociax.android.weibo.AboutActivity;
import com.melbeno.sociax.android.weibo.WeiboEditPassActivity;
import com.melbeno.sociax.android.weibo.WeiboFeedbackActivity;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.unit.Anim;

import org.json.JSONObject;

public class SettingActivity extends AbscractActivity1 {
	private RelativeLayout llFeedBack, llrePass, llAbout;
	private Thinksns app;
	private CheckBox cbFollow, cbMesage, cbSpace,cb_band_acount;
	NormalDialog myDialog;
	private AbstractHandler resultHandler;

	/**
	 * Only GET_USER_PRIVACY and SAVE_USER_PRIVACY are acted on in doHandlerMessage; any other code
	 * falls to its default branch.
	 */
	public final int RELOAD_USER_DATA = 100, GET_HUDONG_ITEM_NUM = 101,
			GET_USER_PRIVACY = 102, SAVE_USER_PRIVACY = 103;
	private BaseAnimatorSet mBasIn;
	private BaseAnimatorSet mBasOut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (Thinksns) getApplicationContext();
		// The handler must exist before getSettingInfo starts the thread that posts to it.
		resultHandler = new AbstractHandler(this);

		getSettingInfo();
		llFeedBack = (RelativeLayout) findViewById(R.id.ll_fb);
		llrePass = (RelativeLayout) findViewById(R.id.ll_re_pass);
		llAbout = (RelativeLayout) findViewById(R.id.ll_gr);
		cb_band_acount = (CheckBox)findViewById(R.id.cb_band_acount);
		// Set before the change listener is attached, so this initial state does not write the
		// flag back.
		if(AppInfo.isband_gym_acount)
			cb_band_acount.setChecked(true);
		else
			cb_band_acount.setChecked(false);

		cbFollow = (CheckBox) findViewById(R.id.cb_follow);
		cbMesage = (CheckBox) findViewById(R.id.cb_message);
		cbSpace = (CheckBox) findViewById(R.id.cb_space);

		// One instance serves both prompts, so each prompt reinstalls its own button listeners.
		myDialog = new NormalDialog(SettingActivity.this);
		mBasIn = new BounceTopEnter();
		mBasOut = new SlideBottomExit();

		findViewById(R.id.btn_exit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						exiteDialog();

					}
				});

		findViewById(R.id.ll_clear_cache).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cleardialog();
					}
				});

		llrePass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				app.startActivity(SettingActivity.this,
						WeiboEditPassActivity.class, null);
			}
		});

		llAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				app.startActivity(SettingActivity.this, AboutActivity.class,
						null);
			}
		});

		llFeedBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				app.startActivity(SettingActivity.this,
						WeiboFeedbackActivity.class, null);
			}
		});

		// The click has already toggled the box; setUserPrivacy sends the pair from its tag, and
		// the refetch that follows updates the box from the server.
		cbFollow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setUserPrivacy(cbFollow);

			}
		});

		cbMesage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setUserPrivacy(cbMesage);

			}
		});

		cbSpace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setUserPrivacy(cbSpace);

			}
		});
		// Only flips the process-wide AppInfo flag; nothing is sent to the server.
		cb_band_acount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
			   if(isChecked)
				  {
				       AppInfo.isband_gym_acount = true;
				  }
			   else
				  {
				       AppInfo.isband_gym_acount = false;
				  }
				
			}
		});

	}

	private void getSettingInfo() {
		new Thread(new Runnable() {
			public void run() {

				Message msg = resultHandler.obtainMessage();
				try {
					// what is set before the request, so if the call throws, the handler still
					// gets GET_USER_PRIVACY with a null obj, and setPrivacyData's catch absorbs
					// it.
					msg.what = GET_USER_PRIVACY;
					msg.obj = app.getUsers().getUserPrivacy();

				} catch (ApiException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
				msg.sendToTarget();
			}
		}).start();
	}

	private void setUserPrivacy(final Button btn) {
		new Thread(new Runnable() {
			public void run() {
				Message msg = resultHandler.obtainMessage();
				try {
					// The tag is set only by setPrivacyData. Before the first fetch it is null, so
					// strs[0] throws and the message goes out with what 0, which doHandlerMessage
					// ignores.
					String[] strs = (String[]) btn.getTag();
					msg.what = SAVE_USER_PRIVACY;
					msg.obj = app.getUsers().saveUserPrivacy(strs[0], strs[1]);

				} catch (Exception e) {
					e.printStackTrace();
				}
				msg.sendToTarget();
			}
		}).start();
	}

	/**
	 * Parses the text of o as a JSON object. A box is checked when follow is "2", or when space or
	 * message is "1", and its tag then holds "0", the value that turns it off; otherwise the tag
	 * holds the value that turns it on. A missing key or unparsable input drops into the empty
	 * catch, leaving that key and all later ones unchanged.
	 */
	private void setPrivacyData(Object o) {
		try {
			JSONObject jo = new JSONObject(o.toString());
			if (jo.getString("follow").equals("2")) {
				cbFollow.setChecked(true);
				cbFollow.setTag(new String[] { "follow", "0" });
			} else {
				cbFollow.setChecked(false);
				cbFollow.setTag(new String[] { "follow", "2" });
			}

			if (jo.getString("space").equals("1")) {
				cbSpace.setChecked(true);
				cbSpace.setTag(new String[] { "space", "0" });
			} else {
				cbSpace.setChecked(false);
				cbSpace.setTag(new String[] { "space", "1" });
			}

			if (jo.getString("message").equals("1")) {
				cbMesage.setChecked(true);
				cbMesage.setTag(new String[] { "message", "0" });
			} else {
				cbMesage.setChecked(false);
				cbMesage.setTag(new String[] { "message", "1" });
			}
		} catch (Exception e) {

		}
	}

	@Override
	public String getTitleCenter() {
		return "系统设置";
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(R.drawable.icon_back_01, this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.user_setting;
	}

	@Override
	protected void onPause() {
		// Passes the page name "Setting" to mg_umengStatic as the first argument on pause and as
		// the second on resume.
		mg_umengStatic.setUmengStatic("Setting", "");
		super.onPause();
	}

	@Override
	protected void onResume() {
		mg_umengStatic.setUmengStatic("", "Setting");
		super.onResume();
	}

	@Override
	public void doHandlerMessage(Message msg) {
		switch (msg.what) {

		case GET_USER_PRIVACY:
			setPrivacyData(msg.obj);
			break;
		case SAVE_USER_PRIVACY:
			// A save is followed by a fresh read instead of using the save's result.
			getSettingInfo();
			break;
		default:
			break;

		}
	}

	

	/**
	 * Both button listeners are replaced each time this prompt opens, so they never keep the
	 * logout actions set by exiteDialog.
	 */
	public void cleardialog() {
		myDialog.content("是否清理缓存？").style(1)
				.title("温馨提示").titleTextSize(20).showAnim(mBasIn)
				.dismissAnim(mBasOut).show();
		myDialog.setOnBtnRightClickL(new OnBtnRightClickL() {

			@Override
			public void onBtnRightClick() {

				myDialog.dismiss();

			}
		});
		myDialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {

			@Override
			public void onBtnLeftClick() {
				// The left button confirms: it clears the cache, closes the prompt and shows a
				// toast.
				Thinksns app = (Thinksns) SettingActivity.this
						.getApplicationContext();
				app.clearCache();
				myDialog.dismiss();
				Toast.makeText(
						SettingActivity.this,
						"清理成功", 1000).show();
			}
		});

	}

	@Override
	public void exiteDialog() {

		// Like cleardialog, this reinstalls both listeners on the shared dialog before use.
		myDialog.content("确定要注销吗？").style(1).title("温馨提示")
				.titleTextSize(20).showAnim(mBasIn).dismissAnim(mBasOut)
				.show();
		myDialog.setOnBtnRightClickL(new OnBtnRightClickL() {

			@Override
			public void onBtnRightClick() {

				myDialog.dismiss();

			}
		});
		myDialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {

			@Override
			public void onBtnLeftClick() {
				myDialog.dismiss();
				Thinksns app = (Thinksns) getApplicationContext();

				// Clears the stored user data before restarting at the login screen.
				app.getUserSql().clear();
				int versionSDK = Build.VERSION.SDK_INT;
				Bundle bundle = new Bundle();
				bundle.putBoolean("status", true);
				// CLEAR_TASK together with NEW_TASK starts LoginActivity in a fresh task and
				// removes the current task's activities; "status" true is passed along in the
				// bundle.
				app.startActivity(SettingActivity.this, LoginActivity.class,
						bundle, Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				Anim.exit(SettingActivity.this);
				finish();
			}
		});
	}

}
