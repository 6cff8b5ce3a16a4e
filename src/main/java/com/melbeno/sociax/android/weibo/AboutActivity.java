/*
 * Shows the app's version name, read from the package manager, under a fixed 关于我们 title.
 */
package com.melbeno.sociax.android.weibo;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.dordenex.core.activity.AbscractActivity;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;

/**
 * 关于我们：应用名称和版本号
 */
public class AboutActivity extends AbscractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts empty, so the label reads just 版本号： when the lookup fails.
		String version = "";
		try {
			// Looks up this app's own package with flags 0, since only versionName is needed.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.tv_about_number)).setText("版本号：" + version);
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(R.drawable.icon_back_01, this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.gb_about;
	}

	@Override
	public String getTitleCenter() {
		return "关于我们";
	}
}
