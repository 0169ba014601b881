/*
 * Shows the splash layout, keeps any data URI from the launching intent, registers the app with
 * the WeChat SDK, and has the presenter load server constants and user info and, when a JPush
 * registration ID is non-empty, send that ID. After a fixed delay it picks the next screen from
 * stored preferences and forwards a matching deep link to the main screen.
 */
package com.open.teachermanager.business.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.main.MainActivity;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.Config;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PreferencesHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@RequiresPresenter(SplashPresenter.class)
public class SplashActivity extends BaseActivity<SplashPresenter> {
	ImageView iv_icon;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		// This runs first so the delayed runnable can read mUri, mScheme and mHost; all three stay
		// null when the intent carries no data URI.
		getIntentData();
		setContentView(R.layout.activity_splash);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		regToWx();
		getPresenter().getTotalConstant();
		getPresenter().getUserInfo();
		if (!TextUtils.isEmpty(JPushInterface.getRegistrationID(this))) {
			getPresenter().registJPush(JPushInterface.getRegistrationID(this));
		}
		// After 3000 ms: if the first-run flag is false, open the guide screen; if it is true and
		// the user is logged in, open the main screen; otherwise open login.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (PreferencesHelper.getInstance().getSplashGuiFirst()) {
					if (PreferencesHelper.getInstance().isLogin()) {
						Intent homeIntent = new Intent(SplashActivity.this, MainActivity.class);
						// Only a URI with scheme openteacher and host open is passed on, as the
						// string extra params1.
						if (mUri != null && ("openteacher".equals(mScheme) && "open".equals(mHost))) {
							homeIntent.putExtra("params1", mUri.toString());
							LogUtil.i("SplashActivity", "webIntent uri INTENT_PARAMS1 = " + mUri.toString());
						}
						startActivity(homeIntent);
						finish();
						// This return skips the shared finish() below, which has already been
						// called for this branch.
						return;
					}
					startActivity(new Intent(SplashActivity.this, LoginActivity.class));
				} else {
					startActivity(new Intent(SplashActivity.this, GuiLineActivity.class));
				}
				finish();
			}
		}, 3000);
	}
	
	private void regToWx() {
		api = WXAPIFactory.createWXAPI(this, Config.getWeixinAppId(), true);
		api.registerApp(Config.getWeixinAppId());
	}
	private Uri mUri;
	private String mScheme;
	private String mHost;

	private void getIntentData() {
		Uri uri = getIntent().getData();
		if (uri != null) {
			mUri = uri;
			mScheme = uri.getScheme();
			mHost = uri.getHost();
		}
		LogUtil.i("SplashActivity", "webIntent uri = " + mUri);
	}
}
