/*
 * Shows library items, loaded with the stored student and employee codes, in two lists: those
 * without a return date and those with one (history). When the view is created it reads the codes
 * and login type from preferences, binds the views and starts a load through
 * MyLibraryStatusService. The fragment registers itself as that service's handler. The handler
 * splits the items by return date and builds a separate adapter for each list, showing a message
 * for a list that ends up empty. The retry button hides the error layout and runs the same load
 * again.
 */
package com.tallalin.edu.mylibaraystatus.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallalin.R;
import com.tallalin.edu.mylibaraystatus.MyLibraryStatusHandler;
import com.tallalin.edu.mylibaraystatus.adapter.MyLibraryStatusAdapter;
import com.tallalin.edu.mylibaraystatus.model.LibraryMyStatusModel;
import com.tallalin.edu.mylibaraystatus.service.MyLibraryStatusService;
import com.tallalin.preference.SharedPrefHelper;

import java.util.ArrayList;
import java.util.List;

public class MyLibraryStatusFragment extends Fragment implements MyLibraryStatusHandler {

    private RecyclerView mRecyclerView,historyRecyclerView;
    private MyLibraryStatusAdapter adapter;
    private ProgressBar progressBar;
    private TextView tvHeader, tvIssuedMsg, tvHistoryMsg;
    /**
     * All three come from preferences with an empty-string default. rollNo and empCode are passed
     * together to the service.
     */
    private String rollNo, loginType, empCode;
    LinearLayout error_layout;
    private Button btnRetry;
    private TextView tvHeaderHistory;
    TextView txtError;
    private String type;
    RelativeLayout historyLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_library_status, container, false);
        // Passed to both adapters, where "employee" hides the library and fine details.
        loginType = SharedPrefHelper.getString(getActivity(), "loginType", "");
        rollNo = SharedPrefHelper.getString(getActivity(), "stuCode", "");
        empCode = SharedPrefHelper.getString(getActivity(), "empCode", "");

        inIt(view);

        // Arguments are optional; type stays null without them.
        if(getArguments()!=null) {
            type = getArguments().getString("type");
        }

        // A load starts each time the view is created, including when the fragment's view is
        // rebuilt.
        doApiCall();

        return view;
    }

    private void inIt(View view) {
        tvHeader = view.findViewById(R.id.tvHeader);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        tvHeaderHistory = view.findViewById(R.id.tvHeaderHistory);
        historyRecyclerView= view.findViewById(R.id.historyRecyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        error_layout = view.findViewById(R.id.error_layout);
        txtError = view.findViewById(R.id.error_txt_cause);
        btnRetry = view.findViewById(R.id.error_btn_retry);
        tvIssuedMsg = view.findViewById(R.id.tvIssuedMsg);
        tvHistoryMsg = view.findViewById(R.id.tvHistoryMsg);
        historyLayout = view.findViewById(R.id.historyLayout);

        // Each RecyclerView gets its own LayoutManager, because RecyclerView refuses a
        // LayoutManager already attached to another one.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        LinearLayoutManager llm1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        historyRecyclerView.setLayoutManager(llm1);


        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error layout is hidden before retrying, and each retry builds a new service.
                error_layout.setVisibility(View.GONE);
                doApiCall();
            }
        });

    }


    /**
     * A new service is made for each load, wired to this fragment's progress bar, error layout and
     * error text.
     */
    private void doApiCall() {
        MyLibraryStatusService libraryStatusService = new MyLibraryStatusService(getActivity(), progressBar, error_layout, txtError);
        libraryStatusService.getBookStatusData(rollNo, empCode);
        libraryStatusService.setClickListener(this);
    }

    @Override
    public void onMyLibraryStatusHandler(List<LibraryMyStatusModel.Item> items) {
        // When the list is null or empty, both "no items" messages show and any adapters set
        // earlier stay in place.
        if (items != null && items.size() > 0) {
            List<LibraryMyStatusModel.Item> select = new ArrayList<>();
            List<LibraryMyStatusModel.Item> historySelect = new ArrayList<>();
            for (int i=0;items.size()>i;i++){
                LibraryMyStatusModel.Item o = items.get(i);
                // Items without a return date go to the upper list and returned items go to
                // history. For example, three items with one returned give two rows above and one
                // in history.
                if(o.getDateofreturn() == null) {
                    select.add(o);
                }else
                    historySelect.add(o);
            }

            if (select.size()>0) {
                tvIssuedMsg.setVisibility(View.GONE);
                // "Latest" makes the adapter show due dates, while the history adapter gets
                // "History", which hides them.
                adapter = new MyLibraryStatusAdapter(getActivity(), select,"Latest", loginType);
                mRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                tvIssuedMsg.setVisibility(View.VISIBLE);
            }

            if (historySelect.size()>0) {
                tvHistoryMsg.setVisibility(View.GONE);
                // The adapter field is reused, so after this it refers to the history adapter.
                adapter = new MyLibraryStatusAdapter(getActivity(), historySelect,"History",loginType);
                historyRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                tvHistoryMsg.setVisibility(View.VISIBLE);
            }
        } else {
            tvIssuedMsg.setVisibility(View.VISIBLE);
            tvHistoryMsg.setVisibility(View.VISIBLE);
        }
    }



}
