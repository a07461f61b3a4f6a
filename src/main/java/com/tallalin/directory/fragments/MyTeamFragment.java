/*
 * Shows a three-column grid of people whose heading and contents depend on which of two EventBus
 * events last arrived: a TeamModel fills it with team members and a StudentDataModel fills it with
 * batchmates. The fragment is registered on the default bus only between onStart and onStop, and
 * handlers run on the main thread because they touch views. Both handlers write the same heading
 * and RecyclerView, so the later event replaces whatever the earlier one showed. A tap on a grid
 * cell comes back through one of the two listener methods and opens CommonUserProfileActivity with
 * profile extras.
 */
package com.tallalin.directory.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callario.ui.activites.CommonUserProfileActivity;
import com.tallalin.R;
import com.tallalin.batchmate.adapter.StudentDataAdapter;
import com.tallalin.batchmate.model.StudentDataModel;
import com.tallalin.directory.adapter.MyTeamAdapter;
import com.tallalin.directory.model.TeamModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both adapters' click interfaces so that whichever adapter is currently attached to
 * the shared RecyclerView can report taps back here.
 */
public class MyTeamFragment extends Fragment implements MyTeamAdapter.ItemClickListener, StudentDataAdapter.ItemClickListener {

    private TextView tvTeam;
    private RecyclerView recyclerView;
    TextView btnViewMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_team, container,
                false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvTeam = (TextView) view.findViewById(R.id.tvTeam);
        btnViewMore = (TextView) view.findViewById(R.id.btnViewMore);

        // The button opens the full team list; onTeamEvent makes it visible only when the team has
        // more than nine members.
        btnViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TeamListActivity.class);
                startActivity(intent);
            }
        });
        setRecyclerView();
        return view;
    }

    private void setRecyclerView() {
        // Three columns, the same span count TeamListActivity uses for its grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the two balanced, so the
        // fragment is never registered twice or left registered after it stops.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamEvent(TeamModel teamModel) {
        // A null activity means the fragment is detached and the adapter would get no context; a
        // null or empty list leaves the heading, button and grid as they were.
        if (getActivity() != null && teamModel.getItems() != null && teamModel.getItems().size() > 0) {
            tvTeam.setText("Team");
            tvTeam.setVisibility(View.VISIBLE);
            // The third adapter argument is 9 whenever there are more than nine items, otherwise
            // the real size: 12 members shows the button and passes 9, while 5 members hides it
            // and passes 5.
            int size = teamModel.getItems().size();
            if (size > 9) {
                btnViewMore.setVisibility(View.VISIBLE);
                List<TeamModel.Item> items = teamModel.getItems();
                MyTeamAdapter adapter = new MyTeamAdapter(getActivity(), items, 9);
                adapter.setClickListener(this);
                recyclerView.setAdapter(adapter);
            } else {
                btnViewMore.setVisibility(View.GONE);
                List<TeamModel.Item> items = teamModel.getItems();
                MyTeamAdapter adapter = new MyTeamAdapter(getActivity(), items, size);
                adapter.setClickListener(this);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position, List<TeamModel.Item> items) {
        // The position indexes into the list the adapter hands back, not into any list held by
        // this fragment.
        TeamModel.Item item = items.get(position);
        Intent intent = new Intent(getActivity(), CommonUserProfileActivity.class);
        intent.putExtra("profileType","empProfile");
        intent.putExtra("empId", item.getId());
        intent.putExtra("empCode", item.getCode());
        intent.putExtra("firstName", item.getProfile().getFirstName());
        // Without a designation the extra is still sent, as an empty string.
        if (item.getDesignation() != null)
            intent.putExtra("designation", item.getDesignation().getName());
        else
            intent.putExtra("designation","");
        intent.putExtra("url", item.getProfile().getPic().getUrl());

        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStudentEvent(StudentDataModel studentDataModel) {
        // Same guards as onTeamEvent; on success the heading becomes "Batchmates" and the
        // batchmate adapter replaces any team adapter, with no nine-item limit or view-more
        // button.
        if (getActivity() != null && studentDataModel.getItems() != null && studentDataModel.getItems().size() > 0) {
            tvTeam.setText("Batchmates");
            tvTeam.setVisibility(View.VISIBLE);

            List<StudentDataModel.Item> items = studentDataModel.getItems();
            StudentDataAdapter adapter = new StudentDataAdapter(getActivity(), items);
            adapter.setClickListener(this);
            recyclerView.setAdapter(adapter);

        }
    }

    @Override
    public void onStudentItemClick(View view, int position, List<StudentDataModel.Item> items) {
        StudentDataModel.Item item = items.get(position);
        Intent intent = new Intent(getActivity(), CommonUserProfileActivity.class);
        intent.putExtra("profileType","batchMateProfile");
        intent.putExtra("studentId", item.getId());
        intent.putExtra("firstName", item.getProfile().getFirstName());
        intent.putExtra("url", item.getProfile().getPic().getUrl());
        // Here a missing batch leaves the "designation" extra out entirely, whereas the team path
        // sends an empty string.
        if (item.getBatch() != null)
            intent.putExtra("designation", item.getBatch().getName());

        startActivity(intent);
    }
}
