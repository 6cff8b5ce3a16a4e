package com.melbeno.sociax.android.weibo;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dordenex.core.activity.AbscractActivity;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.android.user.ThinksnsUserInfo;

/**
 * 旧版应用页；choosed 记着当前选中的栏目。ResultHandler 收列表里关注和兴趣按钮的结果，更新被点的按钮
 */
public class WeiboAppActivity extends Activity {
	public static int choosed;

	public class ResultHandler extends Handler {
		private AbscractActivity context;

		public ResultHandler(AbscractActivity context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			View v = (View) msg.obj;
			boolean ok = msg.arg1 == 1;
			switch (msg.what) {
			case 108:
				if (ok) {
					v.setBackgroundResource(R.drawable.plus_follow_list);
					v.setTag(R.id.tag_second, ThinksnsUserInfo.FollowedStatus.NO);
				}
				break;
			case 109:
			case 116:
				ok = ok && (msg.arg2 == 1 || msg.arg2 == 2);
				if (ok) {
					v.setBackgroundResource(msg.arg2 == 1 ? R.drawable.minus_follow_list : R.drawable.shenqing);
					v.setTag(R.id.tag_second, msg.arg2 == 1 ? ThinksnsUserInfo.FollowedStatus.YES
							: ThinksnsUserInfo.FollowedStatus.VALIDATE);
					v.setClickable(msg.arg2 == 1);
				}
				break;
			case 114:
			case 115:
				if (ok) {
					((ImageView) v).setImageResource(msg.what == 114 ? R.drawable.shanchu : R.drawable.jiaguanzhu);
					v.setTag(R.id.tag_second, msg.what == 114 ? 1 : 0);
				}
				break;
			default:
				return;
			}
			Toast.makeText(context, ok ? "操作成功" : "操作失败", Toast.LENGTH_SHORT).show();
		}
	}
}
