/*
 * Supplies the fragments for a library tab pager of up to three pages. Pages 0 and 1 are both
 * MyLibraryStatusFragment, told apart by their "type" argument, and page 2 is the book status
 * fragment; getCount reports the tab count the caller passed in.
 */
package com.callario.ui.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tallalin.edu.libaraybookstatus.fragment.LibraryBookStatusFragment;
import com.tallalin.edu.mylibaraystatus.fragment.MyLibraryStatusFragment;

public class LibraryTabAdapter extends FragmentPagerAdapter {

    private Context myContext;
    int totalTabs;


    public LibraryTabAdapter(Context context, FragmentManager fm, int totalTabs) {
        // Only the page on screen is moved to the resumed state; the other pages stay started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        myContext = context;
        this.totalTabs = totalTabs;

    }

    // this is for fragment tabs
    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                bundle.putString("type", "latest");
                MyLibraryStatusFragment latestFragment = new MyLibraryStatusFragment();
                latestFragment.setArguments(bundle);
                return latestFragment;
            case 1:
                bundle.putString("type", "history");
                MyLibraryStatusFragment historyFragment = new MyLibraryStatusFragment();
                historyFragment.setArguments(bundle);
                return historyFragment;


            // This bundle is empty, since no key is put into it for page 2.
            case 2:
                LibraryBookStatusFragment bookStatusFragment = new LibraryBookStatusFragment();
                bookStatusFragment.setArguments(bundle);
                return bookStatusFragment;

            // Positions above 2 get no fragment, so totalTabs must not exceed 3.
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
