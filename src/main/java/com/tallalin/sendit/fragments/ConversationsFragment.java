/*
 * Shows the user's conversations in a searchable, pull-to-refresh list and opens a chat screen for
 * the tapped one. onCreateView builds the views, attaches the adapter and starts a
 * ConversationService request. The service hands the result back through
 * onItemClick(ConversationsModel), which refills conversationslist. Typing in the search box
 * filters the adapter, and tapping a row calls the other onItemClick, which passes that row's ids,
 * name and image on to ChatActivity.
 */
package com.tallalin.sendit.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.callario.activities.ChatActivity;
import com.tallalin.R;
import com.tallalin.sendit.ConversationsHandler;
import com.tallalin.sendit.adapter.ConversationsListAdapter;
import com.tallalin.sendit.model.ConversationsModel;
import com.tallalin.sendit.service.ConversationService;

import java.util.ArrayList;
import java.util.List;

public class ConversationsFragment extends Fragment implements ConversationsHandler, ConversationsListAdapter.ItemClickListener {
    private RecyclerView recyclerView;
    private ConversationsListAdapter conversationsListAdapter;
    private ProgressBar progressBar;
    private TextView tvError;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Rows for the adapter. This list is cleared and refilled in place and never reassigned, so
     * the object given to the adapter in setAdapter stays the one that changes.
     */
    private List<ConversationsModel.Item> conversationslist = new ArrayList<>();

    public ConversationsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gallery, container, false);
        recyclerView = v.findViewById(R.id.recyclerView);
        progressBar = v.findViewById(R.id.progressBar);
        tvError = v.findViewById(R.id.tvError);

        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                ConversationsFragment.this.callApiGetConversationsService();
                // The swipe indicator is cleared as soon as the request is queued. From then on,
                // loading is shown through progressBar, which the service toggles.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        EditText query = v.findViewById(R.id.search);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit with the box's whole current text, so the filter always
                // receives the full query rather than only the changed part.
                conversationsListAdapter.getFilter().filter(query.getText().toString());

            }
        });
        // setAdapter must run before the request and before any typed query, because the response
        // handler and the text watcher both use conversationsListAdapter.
        setAdapter();
        callApiGetConversationsService();


        return v;
    }

    public void callApiGetConversationsService() {
        ConversationService conversationService = new ConversationService(getActivity(), progressBar, tvError);
        conversationService.getConversations();
        // Registering after the request is queued still works, because Retrofit delivers its
        // callback on the main thread, which this method occupies until it returns.
        conversationService.setClickListener(ConversationsFragment.this);
    }


    private void setAdapter() {
        conversationsListAdapter = new ConversationsListAdapter(getActivity(), conversationslist);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(conversationsListAdapter);
        conversationsListAdapter.setClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onItemClick(ConversationsModel model) {
        conversationslist.clear();
        conversationslist.addAll(model.getItems());
        conversationsListAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(View view, int position, String roleId, String conversationId, String firstName, String profileImage) {
        Intent intent = new Intent(getContext(), ChatActivity.class);
        intent.putExtra("roleId", roleId);
        intent.putExtra("convId", conversationId);
        intent.putExtra("firstName", firstName);
        intent.putExtra("url", profileImage);

        startActivity(intent);
    }


}
