package com.callario.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.callario.fragments.MessagesFragment;
import com.tallalin.R;

/**
 * Chat with one person, titled with their first name. The caller's extras are handed on
 * unchanged as the arguments of MessagesFragment, which reads each caller's keys.
 */
public class ChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        findViewById(R.id.btnBack).setOnClickListener(view -> onBackPressed());
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getIntent().getStringExtra("firstName"));

        MessagesFragment messagesFragment = new MessagesFragment();
        messagesFragment.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.chatFrame, messagesFragment);
        transaction.commit();
    }
}
