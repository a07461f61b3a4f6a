/*
 * Supplies the fragments for a student tab pager. Page 0 is the student's profile, given the
 * student id as its "studentId" argument, and page 1 is the documents fragment, created without
 * arguments.
 */
package com.callario.ui.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.callario.ui.fragments.DocumentsFragment;
import com.callario.ui.fragments.StudentProfileFragment;

public class StudentTabAdapter extends FragmentPagerAdapter {

    private Context myContext;
    int totalTabs;
    String roleId, profileType, studentId;

    public StudentTabAdapter(Context context, FragmentManager fm, int totalTabs, String roleId, String profileType, String studentId) {
        // Only the page on screen is resumed; neighbouring pages stay started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        myContext = context;
        this.roleId = roleId;
        this.totalTabs = totalTabs;
        this.profileType = profileType;
        this.studentId = studentId;
    }

    // this is for fragment tabs
    @Override
    public Fragment getItem(int position) {
        // Created on every call, but filled and attached only for page 0.
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:

                bundle.putString("studentId", studentId);
                StudentProfileFragment profileFragment = new StudentProfileFragment();
                profileFragment.setArguments(bundle);
                return profileFragment;

            case 1:
                return new DocumentsFragment();

            // Other positions return null, so totalTabs must be 2 or less.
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
