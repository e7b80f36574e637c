/*
 * Hosts three fragments behind a bottom navigation bar and swaps them into one frame layout.
 * onCreate binds the views first. Then setMenu builds one instance of each fragment, registers the
 * selection listener and selects the home item, which fires the listener and shows the home
 * fragment.
 */
package com.syvolin.phoneled.Activity;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.syvolin.phoneled.Fragment.HomeFragment;
import com.syvolin.phoneled.Fragment.SettingFragment;
import com.syvolin.phoneled.Fragment.VideoFragment;
import com.syvolin.phoneled.R;

public class MainActivity extends AppCompatActivity {
    private HomeFragment homeFragment;
    private SettingFragment settingFragment;
    private VideoFragment videoFragment;
    FrameLayout mIdMainFramelayout;
    BottomNavigationView mNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView must run before setMenu, because setMenu uses mNavigation.
        initView();
        setMenu();
    }

    private void setMenu() {
        homeFragment = new HomeFragment(this);
        settingFragment = new SettingFragment(this);
        videoFragment = new VideoFragment(this);
        // Each selection replaces the fragment in the frame with the kept instance, so switching
        // back reuses the same fragment object. commitAllowingStateLoss lets the commit proceed
        // even after state is saved, though the change can then be lost on restore. Returning true
        // marks the item as selected.
        mNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.id_home:
                        getSupportFragmentManager().beginTransaction().replace(R.id.id_main_framelayout, homeFragment).commitAllowingStateLoss();
                        break;
                    case R.id.id_setting:
                        getSupportFragmentManager().beginTransaction().replace(R.id.id_main_framelayout, settingFragment).commitAllowingStateLoss();
                        break;
                    case R.id.id_video:
                        getSupportFragmentManager().beginTransaction().replace(R.id.id_main_framelayout, videoFragment).commitAllowingStateLoss();
                        break;
                }
                return true;
            }
        });
        // This runs after the listener is set so that the programmatic selection triggers it and
        // loads the home fragment at start.
        mNavigation.setSelectedItemId(R.id.id_home);
    }

    private void initView() {
        mIdMainFramelayout = findViewById(R.id.id_main_framelayout);
        mNavigation = findViewById(R.id.navigation);
    }
}
