/*
 * Shows the leave list full screen, with a fixed "Leave Status" title, a back button, and a new
 * LeaveStatusFragment placed into the frame.
 */
package com.callario.ui.activites;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.tallalin.R;
import com.tallalin.leavestatus.LeaveStatusFragment;

/**
 * Opened from a leave push. It shows the signed-in employee's leaves.
 */
public class LeaveStatusActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_status);

        findViewById(R.id.btnBack).setOnClickListener(view -> onBackPressed());
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Leave Status");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment gets no arguments, so it has no profile type or code; the employee tab
        // passes both.
        transaction.replace(R.id.leaveStatusFrame, new LeaveStatusFragment());
        transaction.commit();
    }
}
