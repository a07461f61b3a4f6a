/*
 * Lists recent messages and opens ChatActivity for a tapped one. onCreateView attaches the adapter
 * first, then asks RecentMessagesService for messages. The service returns them through
 * onItemClick(RecentMessagesModel), which refills recentMessagesModelList in place and redraws. A
 * row tap arrives through the five-argument onItemClick, whose role id, conversation id and first
 * name become intent extras.
 */
package com.tallalin.sendit.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callario.activities.ChatActivity;
import com.tallalin.R;
import com.tallalin.sendit.RecentMessagesHandler;
import com.tallalin.sendit.adapter.RecentMessagesAdapter;
import com.tallalin.sendit.model.Item;
import com.tallalin.sendit.model.RecentMessagesModel;
import com.tallalin.sendit.service.RecentMessagesService;
import com.tallalin.utils.AsyncResult;

import java.util.ArrayList;
import java.util.List;

public class RecentMessagesFragment extends Fragment implements RecentMessagesHandler, RecentMessagesAdapter.ItemClickListener {
    private RecyclerView recyclerView;
    private RecentMessagesAdapter recentMessagesAdapter;
    private ProgressBar progressBar;

    private List<RecentMessagesModel.Item> recentMessagesModelList = new ArrayList<>();

    public RecentMessagesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recent_msgs, container, false);
        recyclerView = v.findViewById(R.id.recyclerView);
        progressBar = v.findViewById(R.id.progressBar);
        // The adapter must exist before the request is sent, since the response callback calls
        // notifyDataSetChanged on it.
        setAdapter();
        callApiGetMessageService();
        return v;
    }

    private void callApiGetMessageService() {
        RecentMessagesService recentMessagesService = new RecentMessagesService(getActivity(), progressBar);
        recentMessagesService.getMessages("2019-10-30T18:30:00.000Z", "5ca5ed0740972d51ffa66092");
        recentMessagesService.setClickListener(this);
    }


    private void setAdapter() {
        recentMessagesAdapter = new RecentMessagesAdapter(getActivity(), recentMessagesModelList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(recentMessagesAdapter);
        recentMessagesAdapter.setClickListener(this);
    }


    @Override
    public void onItemClick(RecentMessagesModel model) {
        // The list is cleared before adding, so a repeated response does not append duplicate
        // rows.
        recentMessagesModelList.clear();
        recentMessagesModelList.addAll(model.getItems());
        recentMessagesAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(View view, int position, String roleId, String conversationId, String firstName) {
        Intent intent = new Intent(getContext(), ChatActivity.class);
        intent.putExtra("roleId", roleId);
        intent.putExtra("convid", conversationId);
        intent.putExtra("firstName", firstName);
        System.out.println(roleId);
        startActivity(intent);
    }

    /**
     * On a non-null item this opens ChatActivity without any extras. Errors are dropped without
     * any message.
     */
    private AsyncResult<Item> asyncResult = new AsyncResult<Item>() {
        @Override
        public void success(Item item) {
            if (item != null) {
                item.getFrom().getId();
                startActivity(new Intent(getActivity(), ChatActivity.class));

            }

        }

        @Override
        public void error(String error) {

        }
    };

}
