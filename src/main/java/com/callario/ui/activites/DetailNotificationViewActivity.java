/*
 * Opens a screen that shows a single message thread. It copies the "conId" and "roleId" intent
 * extras into a MessageDetailsFragment's argument bundle and places that fragment in the
 * R.id.frame container.
 */
package com.callario.ui.activites;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tallalin.R;
import com.tallalin.gateway.MessageDetailsFragment;

public class DetailNotificationViewActivity extends AppCompatActivity {
    String conId;
    String roleId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_notification_view);
        conId=getIntent().getStringExtra("conId");
        roleId=getIntent().getStringExtra("roleId");
        // Missing extras are read as null and passed on as null arguments.
        Bundle extras=new Bundle();
        extras.putString("conId",conId);
        extras.putString("roleId",roleId);
        MessageDetailsFragment messageDetailsFragment=new MessageDetailsFragment();
        messageDetailsFragment.setArguments(extras);
        initDrawer(messageDetailsFragment);
    }

    public void initDrawer(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace removes any fragment already in the frame, so running this again on recreation
        // leaves one fragment rather than a stack.
        ft.replace(R.id.frame, fragment);
        ft.commit();
    }
}
