/*
 * Shows the hostel screen by inflating fragment_hostal, leaving attachment to the container to the
 * fragment manager.
 */
package com.callario.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tallalin.R;

public class HostalFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_hostal,container,false);
	}
}
