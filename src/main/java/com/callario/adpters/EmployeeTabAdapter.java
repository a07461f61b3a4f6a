/*
 * Supplies the fragments for a pager about one employee, creating a new fragment for each position
 * from the identifiers given to the constructor. Each tab gets its own Bundle with only the keys
 * that fragment reads. The attendance home view gets the profile type, code and user id; the
 * messages tab gets the role id; the leave list gets the profile type and code.
 */
package com.callario.adpters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.callario.fragments.HomeFragment;
import com.callario.fragments.MessagesFragment;
import com.tallalin.leavestatus.LeaveStatusFragment;

/**
 * Three tabs of a team member's profile: attendance, conversation with them, and their leaves.
 */
public class EmployeeTabAdapter extends FragmentPagerAdapter {

    /**
     * totalTabs is returned unchanged as the page count, but getItem returns null for any position
     * beyond 2, so the count must not exceed 3.
     */
    int totalTabs;
    String roleId, empCode, empId, profileType;

    public EmployeeTabAdapter(Context context, FragmentManager fm, int totalTabs, String roleId, String empCode, String empId, String profileType) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab reaches the resumed
        // state; neighbouring pages stay started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.totalTabs = totalTabs;
        this.roleId = roleId;
        this.empCode = empCode;
        this.empId = empId;
        this.profileType = profileType;
    }

    // this is for fragment tabs
    @Override
    public Fragment getItem(int position) {
        // A new Bundle on every call keeps one tab's keys out of another tab's arguments.
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                bundle.putString("profileType", profileType);
                bundle.putString("code", empCode);
                bundle.putString("userId", empId);
                HomeFragment homeFragment = new HomeFragment();
                homeFragment.setArguments(bundle);
                return homeFragment;

            case 1:
                bundle.putString("roleId", roleId);
                MessagesFragment messagesFragment = new MessagesFragment();
                messagesFragment.setArguments(bundle);
                return messagesFragment;

            case 2:
                bundle.putString("profileType", profileType);
                bundle.putString("code", empCode);
                LeaveStatusFragment leaveStatusFragment = new LeaveStatusFragment();
                leaveStatusFragment.setArguments(bundle);
                return leaveStatusFragment;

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
