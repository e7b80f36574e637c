/*
 * Builds the settings screen: one click handler opens the service agreement (a bundled HTML asset)
 * or the privacy policy (a web page whose path includes ADSDK.appFlag) in WebViewActivity,
 * triggers a Bugly Beta upgrade check, shows a feedback dialog, or shares a download link through
 * the system chooser. The installed version name is read from the package manager and shown when
 * the view is created. As in the home screen, the context from the constructor is replaced by the
 * activity in onAttach.
 */
package com.syvolin.phoneled.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bugly.beta.Beta;
import com.syvolin.phoneled.AD.ADSDK;
import com.syvolin.phoneled.Activity.WebViewActivity;
import com.syvolin.phoneled.R;

public class SettingFragment extends Fragment implements View.OnClickListener {


    LinearLayout mIdMyFeedback;
    TextView mIdVersion;
    LinearLayout mIdMyEdition;
    LinearLayout mIdMyAgreement;
    LinearLayout mIdMySecret;
    LinearLayout mIdMyShare;
    TextView mIdBack;

    /**
     * Reused by the agreement and privacy cases; each click builds a new Intent and overwrites it.
     */
    private Intent intent;

    private Context mContext;
    private Activity mActivity;


    /**
     * Keeps the given context; onAttach later replaces it with the host activity.
     */
    @SuppressLint("ValidFragment")
    public SettingFragment(Context context) {
        mContext = context;

    }

    //必须写，不然报错
    public SettingFragment() {
    }


    /**
     * After this, mContext is the activity, which the AlertDialog in onClick needs as its context.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity;
    }

    public Activity getMyActivity() {
        return mActivity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, null);
        mIdMyFeedback = view.findViewById(R.id.id_my_feedback);
        mIdVersion = view.findViewById(R.id.id_version);
        mIdMyEdition = view.findViewById(R.id.id_my_edition);
        mIdMyAgreement = view.findViewById(R.id.id_my_agreement);
        mIdMySecret = view.findViewById(R.id.id_my_secret);
        mIdMyShare = view.findViewById(R.id.id_my_share);
        mIdBack = view.findViewById(R.id.id_back);
        mIdMyFeedback.setOnClickListener(this);
        mIdVersion.setOnClickListener(this);
        mIdMyEdition.setOnClickListener(this);
        mIdMyAgreement.setOnClickListener(this);
        mIdMySecret.setOnClickListener(this);
        mIdMyShare.setOnClickListener(this);
        mIdBack.setOnClickListener(this);
        // If getAppVersionName returns null, string concatenation shows the text "null" after the
        // label.
        mIdVersion.setText("软件当前版本为：" + getAppVersionName(mContext));
        return view;
    }


    /**
     * Passing flag 0 to getPackageInfo asks for no extra package details; only versionName is read
     * from the result.
     */
    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionName
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            // Any exception (for example, the package not being found) is logged, and the method
            // falls through to return null.
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_my_agreement:
                // WebViewActivity receives the page title under "title" and the address under
                // "url".
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("title", "《服务协议》");
                intent.putExtra("url", "file:///android_asset/server.html");
                startActivity(intent);
                break;
            case R.id.id_my_edition:
                // Upgrade checking and any prompt it shows are handled by the Bugly Beta library.
                Beta.checkUpgrade();
                break;
            case R.id.id_my_feedback:
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("软件使用过程中，如有问题、建议、个性化定制，欢迎联系作者:\n微信：example_user\nQQ：123456789");
                // The positive button's listener is empty; the AlertDialog closes itself when the
                // button is pressed.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.create().show();
                break;
            case R.id.id_my_secret:
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("title", "《隐私政策》");
                // The page address changes with ADSDK.appFlag, so each app flag points to its own
                // privacy page.
                intent.putExtra("url", "https://www.company.example/download/" + ADSDK.appFlag + "/private_new.html");
                startActivity(intent);
                break;
            case R.id.id_my_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://download.example/apk/app.apk");
                // FLAG_ACTIVITY_NEW_TASK is set on the inner share intent; createChooser wraps it
                // so the user picks the target app.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(shareIntent, "分享到"));
                break;
        }
    }


}
