/*
 * Supplies the fragments for a tab pager whose only page is HomeFragment, which receives the
 * profile type as its "profileType" argument.
 */
package com.callario.ui.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.callario.fragments.HomeFragment;

public class MyTabAdapter extends FragmentPagerAdapter {

    private Context myContext;
    /**
     * Returned unchanged by getCount as the number of pages.
     */
    int totalTabs;
    String roleId, profileType;

    public MyTabAdapter(Context context, FragmentManager fm, int totalTabs, String roleId, String profileType) {
        // Only the current page reaches the resumed state.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        myContext = context;
        this.roleId = roleId;
        this.totalTabs = totalTabs;
        this.profileType = profileType;
    }

    // this is for fragment tabs
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                Bundle bundle = new Bundle();
                bundle.putString("profileType", profileType);
                HomeFragment homeFragment = new HomeFragment();
                homeFragment.setArguments(bundle);
                return homeFragment;

            // Every position but 0 returns null, so a totalTabs of 1 is the only count for which
            // every page has a fragment.
            default:
                return null;
        }
    }

    // this counts total number of tabs
    @Override
    public int getCount() {
        return totalTabs;
    }
}
