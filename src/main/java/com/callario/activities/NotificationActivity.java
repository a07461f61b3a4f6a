/*
 * Shows announcements in a list. Every onResume asks NotificationService for data, and the
 * MessagesModel callback either shows the items through a new adapter or hides the list and shows
 * the empty-state text. The back button restarts DrawerActivity as the root of a new task. The
 * view fields are filled by the ButterKnife bind call in onCreate, which must run before any view
 * is used.
 */
package com.callario.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callario.drawer.DrawerActivity;
import com.tallalin.R;
import com.tallalin.chat.MessagesHandler;
import com.tallalin.chat.models.MessagesModel;
import com.tallalin.sendit.AllNotificationsHandler;
import com.tallalin.sendit.adapter.AllNotificationsAdapter;
import com.tallalin.sendit.service.NotificationService;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends AppCompatActivity implements MessagesHandler {
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.noConv)
    TextView noConv;
    /**
     * Replaced by the callback's list rather than filled, so after a response it refers to the
     * model's own list.
     */
    private List<MessagesModel.Item> notificationList = new ArrayList<>();

    /**
     * Null until the first non-empty response reaches setAdapter.
     */
    private AllNotificationsAdapter allNotificationsAdapter;
    String newMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);

        toolbarTitle.setText("Announcements");
    }

    /**
     * Called from onResume, so the data reloads each time the screen returns to the foreground;
     * the progress bar is passed to the service.
     */
    private void allNotificationsCall() {
        NotificationService messageService = new NotificationService(this, progressBar);
        messageService.getConversationByIdService();
        messageService.setClickListener(this);
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        Intent intent = new Intent(this, DrawerActivity.class);
        // CLEAR_TASK together with NEW_TASK removes this task's activities, so Back from the
        // drawer screen does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void setAdapter(List<MessagesModel.Item> datumList) {
        // A new adapter is built for every response, and the list's size is passed alongside the
        // list.
        allNotificationsAdapter = new AllNotificationsAdapter(this, datumList, datumList.size());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(allNotificationsAdapter);
        allNotificationsAdapter.notifyDataSetChanged();
    }

    /**
     * Empties the current list and refreshes the adapter; the adapter is null until a non-empty
     * response has arrived, so a call before then throws.
     */
    public void onItemClick(AllNotificationsHandler allNotificationsModel) {
        notificationList.clear();
        allNotificationsAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(MessagesModel allNotificationsModel) {
        // A null items list would throw on size().
        notificationList = allNotificationsModel.getItems();
        if (notificationList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            noConv.setVisibility(View.VISIBLE);
        } else {
            noConv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            setAdapter(notificationList);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first start, since onResume follows onCreate.
        allNotificationsCall();
    }
}
