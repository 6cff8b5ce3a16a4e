/*
 * Shows a catalogue of mobile apps, each row with an icon, name and install toggle, and installs
 * or uninstalls an app when its toggle is tapped. getView binds a recycled row, starts an icon
 * download and calls setAppCheckState, whose click listener changes the local MobileAppSqlHelper
 * record first and then calls the server through getApiMobileApps. The full list comes from
 * refreshNew; the header and footer refreshes only pause and return null.
 */
package com.melbeno.sociax.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.api.ApiMobileApps;
import com.melbeno.sociax.concurrent.BitmapDownloaderTask;
import com.melbeno.sociax.db.MobileAppSqlHelper;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.MobileApp;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;

/**
 * 
 * 移动应用列表适配器
 * 
 */
public class MobileAppAdapter extends SociaxListAdapter {
	/**
	 * Reassigned on every getView; click listeners read this field when tapped, not when bound.
	 */
	private MobileAppSqlHelper mAppSqlHelper;
	int i = 1;
	private Thinksns app;
	private ListData<SociaxItem> list;
	private Context context;

	public MobileAppAdapter(AbscractActivity context,
			ListData<SociaxItem> list) {
		super(context, list);
		// A second reference to the same list handed to the superclass.
		this.list = list;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MobileAppItem mAppItem;
		if (convertView == null) {
			mAppItem = new MobileAppItem();
			convertView = inflater.inflate(R.layout.mobile_app_item, null);
			mAppItem.appIcon = (ImageView) convertView.findViewById(R.id.mobile_app_icon);
			mAppItem.appName = (TextView) convertView.findViewById(R.id.mobile_app_name);
			mAppItem.appInfo = (TextView) convertView.findViewById(R.id.mobile_app_info);
			mAppItem.appCheck = (ImageView) convertView.findViewById(R.id.mobile_app_check);
			// 将上面的控件绑定到converView上
			convertView.setTag(mAppItem);
		} else {
			mAppItem = (MobileAppItem) convertView.getTag();
		}
		
		// 初始化MobileAppSqlite相关
		app = (Thinksns) context.getApplicationContext();
		mAppSqlHelper = app.getMobileAppSql();

		final MobileApp mApp = (MobileApp) getItem(position);
		// 加载图像
		dowloaderTask(mApp.getAppIconUrl(), mAppItem.appIcon, BitmapDownloaderTask.Type.FACE);

		mAppItem.appName.setText(mApp.getAppName());
		mAppItem.appInfo.setText(mApp.getAppName());

		// Only the value 1 counts as installed; any other value shows the not-installed icon.
		boolean isInstall = mApp.isInstall() == 1 ? true : false;
		if (isInstall == true) {
			mAppItem.appCheck.setImageResource(R.drawable.app_load);
			Log.d("Sociax", "app is already installed ... ");
		} else {
			mAppItem.appCheck.setImageResource(R.drawable.app_un_load);
			Log.d("Sociax", "app is not installed ... ");
		}

		// 触发事件
		setAppCheckState(mAppItem.appCheck, isInstall, mApp);

		return convertView;
	}

	private void setAppCheckState(ImageView imageView, boolean isInstall, final MobileApp mApp) {
		// install starts as the state captured when the row was bound and follows each click. The
		// click also rechecks the local database, and it installs only when both say not
		// installed; any other case uninstalls.
		final boolean[] install = { isInstall };
		final ImageView imageView1 = imageView;

		imageView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Log.d("Sociax", "click id " + mApp.getAppId());
				// 判断应用是否已经被安装到本地
				boolean temp = mAppSqlHelper.isInstall(mApp.getAppId());

				// For example, a row bound as not installed whose app has no local record
				// installs; if the database already holds a record, the tap goes to the uninstall
				// branch although the icon showed not installed.
				if (install[0] == false && temp == false) {
					install[0] = true;
					// 更改图标
					imageView1.setImageResource(R.drawable.app_load);
					// The local record changes before the server call. An ApiException is caught
					// and reported with a toast instead of the success one.
					mAppSqlHelper.addMobileApp(mApp);
					try {
						getApiMobileApps().installApp(0, mApp.getAppId());
						Toast.makeText(getContext(), R.string.app_install, Toast.LENGTH_LONG).show();
					} catch (ApiException e) {
						e.printStackTrace();
						Toast.makeText(getContext(), R.string.install_error, Toast.LENGTH_LONG).show();
					}

				} else {
					// 更改图标
					imageView1.setImageResource(R.drawable.app_un_load);
					install[0] = false;
					// As with install, the local record is removed before the server call, so a
					// failed call still leaves it removed.
					mAppSqlHelper.deleteMobileApp(mApp.getAppId());
					try {
						getApiMobileApps().uninstallApp(0, mApp.getAppId());
						Toast.makeText(getContext(), R.string.app_unstall, Toast.LENGTH_LONG).show();
					} catch (ApiException e) {
						e.printStackTrace();
						Toast.makeText(getContext(), R.string.unstall_error, Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	// 应用状态
	private class MobileAppItem {
		ImageView appIcon;
		TextView appName;
		TextView appInfo;
		ImageView appCheck;
	}

	/* 图标加载 */
	protected final void dowloaderTask(String url, final ImageView image, final BitmapDownloaderTask.Type type) {
		// Each call builds a fresh task tied to one ImageView and runs it with the URL as its only
		// parameter.
		BitmapDownloaderTask task = new BitmapDownloaderTask(image, type);
		task.execute(new String[] { url });
	}

	private int getAppIcon(String appName) {
		// Any name not listed keeps weibo_list_icon, the same icon used for 内部发言 and 短邮; appName
		// must be non-null.
		int iconId = R.drawable.weibo_list_icon;
		if (appName.equals("内部发言")) {
			iconId = R.drawable.weibo_list_icon;
		} else if (appName.equals("公司通讯录")) {
			iconId = R.drawable.contact_list_icon;
		} else if (appName.equals("我的档案")) {
			iconId = R.drawable.doc_list_icon;
		} else if (appName.equals("私信/聊天")) {
			iconId = R.drawable.bbs_list_icon;
		} else if (appName.equals("文档")) {
			iconId = R.drawable.doc_list_icon;
		} else if (appName.equals("短邮")) {
			iconId = R.drawable.weibo_list_icon;
		} else if (appName.equals("博客")) {
			iconId = R.drawable.blog_list_icon;
		} else if (appName.equals("论坛")) {
			iconId = R.drawable.bbs_list_icon;
		} else if (appName.equals("任务")) {
			iconId = R.drawable.task_list_icon;
		}
		return iconId;
	}

	/* 刷新方法 ， 待实现 */
	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {

		try {
			// Blocks the calling thread for one second, then returns null; an interrupt is printed
			// and otherwise ignored.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return null;
	}

	/* 刷新方法 ， 待实现 */
	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public ListData<SociaxItem> refreshNew(int since_id) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		
		// since_id is ignored; the whole list comes from one request.
		return getApiMobileApps().getMobileAppsList();
	}

	/* 获取移动应用接口 */
	private ApiMobileApps getApiMobileApps() {
		// Reaches the API through the application held by the superclass's thread field, not
		// through the context used in getView.
		Thinksns app = (Thinksns) thread.getApp();
		return app.getMobileApps();
	}

	@Override
	public ListData<Weibo> refreshNewWeibo(int since_id) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return null;
	}
}
