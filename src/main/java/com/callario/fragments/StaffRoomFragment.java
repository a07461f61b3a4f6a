/*
 * Lists four fixed names in a single-column RecyclerView. onCreateView inflates
 * fragment_staff_room, setInitView looks up tvStaffRoomList, and setAdapter gives it a one-span
 * grid manager and a StaffRoomAdapter over the array, with this fragment as click listener.
 */
package com.callario.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callario.adpters.StaffRoomAdapter;
import com.tallalin.R;

public class StaffRoomFragment extends Fragment  implements StaffRoomAdapter.ItemClickListener{
	RecyclerView tvStaffRoomList;
	 String[] data = {"Northwind", "Bluefield", "Riverton", "Oakdale"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_staff_room,container,false);
		// setInitView has to come first, as setAdapter dereferences the list view it assigns.
		setInitView(view);
		setAdapter();
		return view;
	}

	private void setInitView(View view) {
		tvStaffRoomList = (RecyclerView) view.findViewById(R.id.tvStaffRoomList);
	}

	private void setAdapter() {

			GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
			tvStaffRoomList.setLayoutManager(gridLayoutManager);

		StaffRoomAdapter adapter = new StaffRoomAdapter(getActivity(), data);
		// Taps on a row are reported to onItemClick with the row's position.
		adapter.setClickListener(this);
		tvStaffRoomList.setAdapter(adapter);

	}

	@Override
	public void onItemClick(View view, int position) {

	}



}
