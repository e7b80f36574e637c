/*
 * Settings page with rows for feedback, version, upgrade check, service agreement, privacy policy
 * and sharing. onCreate sets the transparent, immersive bars, binds the rows in initView and fills
 * the version label from the package manager. onClick routes each row. The two document rows open
 * WebViewActivity with "title" and "url" extras, share opens the system chooser, feedback shows a
 * one-button dialog and the upgrade row calls Beta.checkUpgrade.
 */
package com.syvolin.phoneled.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bugly.beta.Beta;
import com.syvolin.phoneled.AD.ADSDK;
import com.syvolin.phoneled.R;
import com.syvolin.phoneled.StatusBar;

/**
 * 设置页面
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

	private static final String TAG = "LEDActivity";
	/**
	 * Reused for both document pages; each click builds a new Intent before startActivity.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StatusBar statusBar=new StatusBar(this);
		statusBar.setColor(R.color.transparent);

		setContentView(R.layout.activity_setting);

		//隐藏导航栏（沉浸模式）
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Same immersive navigation-bar flags as the pattern page, applied after setContentView
		// here.
		params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
		window.setAttributes(params);

		setStatusBarTranslucent(this);//设置状态栏透明

		initView();

		// getAppVersionName may return null, and string concatenation then shows the literal text
		// "null" after the prefix.
		mIdVersion.setText("软件当前版本为：" + getAppVersionName(this));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 设置沉浸式状态栏
	 *
	 * @param activity
	 */
	public static void setStatusBarTranslucent(Activity activity) {
		// API 21 and up lays content out under a transparent status bar. API 19–20 can only ask
		// for the translucent flag, and older versions are left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			//5.0以上
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	//获取当前版本，失败时返回null
	public static String getAppVersionName(Context context) {
		String versionName = null;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			// Flags 0 asks for the basic package info, which includes versionName. Any exception,
			// such as the package not being found, is logged and turns into a null result.
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		}
		catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

	/**
	 * Filled by initView; all seven views use this activity as their click listener.
	 */
	LinearLayout mIdMyFeedback;
	TextView mIdVersion;
	LinearLayout mIdMyEdition;
	LinearLayout mIdMyAgreement;
	LinearLayout mIdMySecret;
	LinearLayout mIdMyShare;
	TextView mIdBack;
	/**
	 * 初始化
	 *
	 */

	private void initView() {

		//意见反馈
		mIdMyFeedback = findViewById(R.id.id_my_feedback);
		//版本号
		mIdVersion = findViewById(R.id.id_version);
		//版本更新
		mIdMyEdition = findViewById(R.id.id_my_edition);
		//服务协议
		mIdMyAgreement = findViewById(R.id.id_my_agreement);
		//隐私政策
		mIdMySecret = findViewById(R.id.id_my_secret);
		//分享
		mIdMyShare = findViewById(R.id.id_my_share);
		//返回
		mIdBack = findViewById(R.id.id_back);


		mIdMyFeedback.setOnClickListener(this);
		mIdVersion.setOnClickListener(this);
		mIdMyEdition.setOnClickListener(this);
		mIdMyAgreement.setOnClickListener(this);
		mIdMySecret.setOnClickListener(this);
		mIdMyShare.setOnClickListener(this);
		mIdBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//返回
			case R.id.id_back:
				finish();
				break;
			//意见反馈
			case R.id.id_my_feedback:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("软件使用过程中，如有问题、建议、个性化定制，欢迎联系作者:\n微信：demo_contact\nQQ：10000");
				// The empty listener still makes the dialog close, because AlertDialog dismisses
				// itself when a button is pressed.
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {}
				});
				builder.create().show();
				break;
			//版本更新
			case R.id.id_my_edition:
				Beta.checkUpgrade();
				break;
			//服务保障 《隐私政策》《服务协议》
			case R.id.id_my_agreement:
				intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("title", "《服务协议》");
				// The agreement loads from the app's bundled assets, while the privacy page URL is
				// built at click time with ADSDK.appFlag inserted into its path.
				intent.putExtra("url", "file:///android_asset/server.html");
				startActivity(intent);
				break;
			case R.id.id_my_secret:
				intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("title", "《隐私政策》");
				intent.putExtra("url", "https://www.appvendor.example/download/"+ ADSDK.appFlag+"/private_new.html");
				startActivity(intent);
				break;
			//分享
			case R.id.id_my_share:
				//分享
				Intent share_intent = new Intent();
				share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
				share_intent.setType("text/plain");//设置分享内容的类型
				share_intent.putExtra(Intent.EXTRA_TEXT, "https://downloads.appvendor.example/apk/app.apk");//添加分享内容
				// The flag is set on the inner ACTION_SEND intent before createChooser wraps it in
				// the chooser that is started.
				share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				//创建分享的Dialog
				share_intent = Intent.createChooser(share_intent, "分享到");
				startActivity(share_intent);
				break;

		}
	}

}
