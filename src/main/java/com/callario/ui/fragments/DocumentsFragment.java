/*
 * Inflates the fragment_documents layout as this fragment's view, with attachToRoot false so the
 * fragment manager attaches it; the fragment keeps no state and loads no data.
 */
package com.callario.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tallalin.R;

public class DocumentsFragment extends Fragment {

    public DocumentsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_documents, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();


    }



}
