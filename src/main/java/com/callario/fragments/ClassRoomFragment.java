/*
 * Shows a fixed list of four subject names in a single-column RecyclerView. onCreateView inflates
 * the layout, setInitView finds the list, and setAdapter attaches a layout manager and a
 * ClassRoomAdapter over the array, registering this fragment as the adapter's click listener.
 */
package com.callario.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callario.adpters.ClassRoomAdapter;
import com.tallalin.R;

public class ClassRoomFragment extends Fragment implements ClassRoomAdapter.ItemClickListener {
	RecyclerView tvStaffRoomList;
	 String[] data = {"History", "English", "Geography", "Biology"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_class_room,container,false);
		// Must run before setAdapter, which uses the list view this call looks up.
		setInitView(view);
		setAdapter();
		return view;
	}

	private void setInitView(View view) {
		tvStaffRoomList = (RecyclerView) view.findViewById(R.id.tvStaffRoomList);
	}

	private void setAdapter() {

		// A span count of 1 makes the grid a single column.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
		tvStaffRoomList.setLayoutManager(gridLayoutManager);

		ClassRoomAdapter adapter = new ClassRoomAdapter(getActivity(), data);
		adapter.setClickListener(this);
		tvStaffRoomList.setAdapter(adapter);

	}

	@Override
	public void onItemClick(View view, int position) {

	}

}
