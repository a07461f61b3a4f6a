/*
 * Shows the leaves screen and, while creating its view, asks LeaveBalanceService for the leave
 * balance of the employee code stored in shared preferences.
 */
package com.callario.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tallalin.R;
import com.tallalin.edu.utils.models.LeaveBalanceDevModel;
import com.tallalin.edu.utils.services.LeaveBalanceService;
import com.tallalin.preference.SharedPrefHelper;

import java.util.ArrayList;
import java.util.List;

public class LeavesFragment extends Fragment {
    RecyclerView rView;
    String leaveid;
    String empId;
    List<LeaveBalanceDevModel.Item> leaveBalanceModels = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The request starts before the layout is inflated, and its result is not handed back to
        // this fragment.
        getLeaveBalance();
        return inflater.inflate(R.layout.fragment_leaves, container, false);
    }

    private void getLeaveBalance() {
        // Falls back to the literal "default" when no empCode has been stored.
        String empCode = SharedPrefHelper.getString(getContext(), "empCode", "default");
        // The service gets the hosting activity, not this fragment, and is not kept after the
        // call.
        LeaveBalanceService leaveBalanceService = new LeaveBalanceService(getActivity());
        leaveBalanceService.getLeaveBalance(empCode);
    }
}
