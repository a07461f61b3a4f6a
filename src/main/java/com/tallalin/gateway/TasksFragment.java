/*
 * Shows an employee's tasks in a RecyclerView, loaded by TasksService under three header rows
 * labelled "Today", "Upcoming" and "Pending". The employee code is chosen in onResume, from the
 * arguments or the stored "empCode" preference, so the list reloads each time the fragment
 * resumes. Pull-to-refresh repeats the load with the code onResume last stored. Each load shows
 * the shared progress dialog and creates a new TasksService, handing it the headers, the list, the
 * error text view and the code.
 */
package com.tallalin.gateway;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tallalin.R;
import com.tallalin.gateway.adapter.model.TasksModel;
import com.tallalin.gateway.services.TasksService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.utils.CommanDialog;

public class TasksFragment extends Fragment {

    private RecyclerView recyclerView;
    private Context context;
    private String conId, name, roleId, msg;
    private TextView sendersName;
    private EditText newMsg;
    private ImageView send;
    private Dialog dialog;
    private ProgressBar progressBar;
    private TextView msgError;
    SwipeRefreshLayout mSwipeRefreshLayout;
    String empCode;

    public TasksFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tasks, container, false);

        initView(v);
        return v;
    }

    private void initView(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        msgError = (TextView) v.findViewById(R.id.msg);
        // The dialog needs the context saved in onAttach, which runs before the view is built.
        dialog = CommanDialog.getDialog(context);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Refresh reuses empCode as onResume last set it; if onResume matched no case it stays
        // unchanged, null on first show.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                dialog.show();
                new TasksService(getFocusHeader(), getNextDaysHeader(), getSomeDaysHeader(), context, recyclerView, msgError, empCode).getTasks(dialog);
                // The swipe spinner stops at once; the progress dialog shows the load instead.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });


    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public TasksModel.Item getFocusHeader() {
        // Item and Plan are inner classes, so each needs an enclosing TasksModel instance to be
        // created.
        TasksModel.Item item = new TasksModel().new Item();
        TasksModel.Plan plan = new TasksModel().new Plan();
        // The header's label is carried in the plan's start value; each header method differs only
        // in this label.
        plan.setStart("Today");

        item.setPlan(plan);

        return item;
    }

    public TasksModel.Item getNextDaysHeader() {
        TasksModel.Item item = new TasksModel().new Item();
        TasksModel.Plan plan = new TasksModel().new Plan();
        plan.setStart("Upcoming");

        item.setPlan(plan);

        return item;
    }

    public TasksModel.Item getSomeDaysHeader() {
        TasksModel.Item item = new TasksModel().new Item();
        TasksModel.Plan plan = new TasksModel().new Plan();
        plan.setStart("Pending");

        item.setPlan(plan);

        return item;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Three cases pick the code: "currentProfile" and no arguments read the stored empCode,
        // "empProfile" reads the "code" argument, and any other profileType loads nothing.
        if (getArguments() != null) {
            String profileType = getArguments().getString("profileType");
            if (profileType.equals("currentProfile")) {
                empCode = SharedPrefHelper.getString(getActivity(), "empCode", "");
                dialog.show();
                new TasksService(getFocusHeader(), getNextDaysHeader(), getSomeDaysHeader(), context, recyclerView, msgError, empCode).getTasks(dialog);
            } else if (profileType.equals("empProfile")) {
                dialog.show();
                // Viewing another employee, for example code E12, loads that employee's tasks
                // instead of the signed-in user's.
                empCode = getArguments().getString("code");
                new TasksService(getFocusHeader(), getNextDaysHeader(), getSomeDaysHeader(), context, recyclerView, msgError, empCode).getTasks(dialog);
            }
        } else {
            dialog.show();
            empCode = SharedPrefHelper.getString(getActivity(), "empCode", "");
            new TasksService(getFocusHeader(), getNextDaysHeader(), getSomeDaysHeader(), context, recyclerView, msgError, empCode).getTasks(dialog);
        }


    }
}
