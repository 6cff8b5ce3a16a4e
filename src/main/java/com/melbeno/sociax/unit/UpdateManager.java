package com.melbeno.sociax.unit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.melbeno.sociax.modle.VersionInfo;

/**
 * 版本检查：服务器上的版本比安装的新时提示下载
 */
public class UpdateManager {
	private Activity activity;

	public UpdateManager(Activity activity) {
		this.activity = activity;
	}

	public void checkUpdateInfo(final VersionInfo info) {
		if (info == null || info.getVersionCode() <= getVersionCode() || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity).setTitle("发现新版本 " + info.getVersionName())
				.setMessage(info.getUpgradeInfo())
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!TextUtils.isEmpty(info.getDownloadUrl())) {
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getDownloadUrl())));
						}
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private int getVersionCode() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
