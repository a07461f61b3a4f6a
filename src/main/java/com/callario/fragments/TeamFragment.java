/*
 * Lists four fixed names in a single-column RecyclerView through TeamAdapter. onCreateView
 * inflates fragment_team, setInitView looks up the list and a progress bar, and setAdapter
 * attaches a one-span grid manager and the adapter, which reports taps back to this fragment's
 * onItemClick.
 */
package com.callario.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callario.adpters.TeamAdapter;
import com.tallalin.R;

public class TeamFragment extends Fragment implements TeamAdapter.ItemClickListener{
	RecyclerView tvTeamList;
	ProgressBar progressBar;
	 String[] data = {"Northwind", "Bluefield", "Riverton", "Oakdale"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_team,container,false);
		// Order matters: setAdapter uses tvTeamList, which is null until setInitView runs.
		setInitView(view);
		setAdapter();
		return view;
	}

	private void setInitView(View view) {
		tvTeamList = (RecyclerView) view.findViewById(R.id.tvTeamList);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);


	}

	private void setAdapter() {
		// Span count 1 gives one item per row.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
		tvTeamList.setLayoutManager(gridLayoutManager);

		TeamAdapter adapter = new TeamAdapter(getActivity(), data);
		adapter.setClickListener(this);
		tvTeamList.setAdapter(adapter);

	}

	@Override
	public void onItemClick(View view, int position) {

	}
}
