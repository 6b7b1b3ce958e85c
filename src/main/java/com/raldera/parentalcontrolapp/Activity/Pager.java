package com.raldera.parentalcontrolapp.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.raldera.parentalcontrolapp.R;

/**
 * One child's apps (extra "ch_id") on three pages by status: "0" unlocked, "1" time-locked and
 * "2" locked.
 */
public class Pager extends AppCompatActivity {
    static final int[] TITLES = {R.string.page_unlocked, R.string.page_timelocked, R.string.page_locked};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pager);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 2 ? new ParmanantLock() : AppsFragment.newInstance(String.valueOf(position));
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
    }
}
