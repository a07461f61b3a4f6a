/*
 * Turns a feature code into a screen. The code comes from the "code" extra, or from "task" when
 * "code" is absent. Transport is forwarded to TransportActivity and this activity finishes. Every
 * other code goes through getFragment, whose fragment fills the frame under a toolbar titled from
 * the "title" extra.
 */
package com.callario.ui.activites;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.callario.activities.TransportActivity;
import com.tallalin.R;
import com.tallalin.ams.fragments.AttendenceFragment;
import com.tallalin.edu.mylibaraystatus.fragment.MyLibraryStatusFragment;
import com.tallalin.edu.route_summary.fragment.RouteSummaryFragment;
import com.tallalin.gateway.TasksFragment;
import com.tallalin.leavestatus.LeaveStatusFragment;
import com.tallalin.sendit.fragments.ConversationsFragment;
import com.tallalin.sendnotification.fragment.SendNotificationFragment;

/**
 * Shows the feature of a quick-link tile ("code" extra) or of a task push ("task" extra), titled
 * with the "title" extra. Transport has its own activity; an unknown code shows an empty screen.
 */
public class QucikLinksUiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For example, an intent with task="home.leaves" and no code extra yields "home.leaves",
        // which opens the leave list.
        String code = getIntent().getStringExtra(getIntent().hasExtra("code") ? "code" : "task");
        // This check runs before setContentView, so the forwarded case never inflates this layout.
        // finish removes this activity from the back stack, and return skips the rest of onCreate.
        if (code.equals("home.transport")) {
            startActivity(new Intent(this, TransportActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_qucik_links_ui);

        findViewById(R.id.btnBack).setOnClickListener(view -> onBackPressed());
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getIntent().getStringExtra("title"));

        Fragment fragment = getFragment(code);
        // An unknown code gives null, which leaves the frame empty while the toolbar and back
        // button still show.
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.quickLinksFrame, fragment);
            transaction.commit();
        }
    }

    /**
     * Maps each code to a new fragment with no arguments. home.transport is not listed because
     * onCreate has already forwarded it.
     */
    private Fragment getFragment(String code) {
        switch (code) {
            case "home.attendance":
                return new AttendenceFragment();
            case "home.leaves":
                return new LeaveStatusFragment();
            case "home.tasks":
                return new TasksFragment();
            case "home.messages":
                return new ConversationsFragment();
            case "home.announcement":
                return new SendNotificationFragment();
            case "library.booksIssued":
                return new MyLibraryStatusFragment();
            case "transport.routeSummary":
                return new RouteSummaryFragment();
            default:
                return null;
        }
    }
}
