/*
 * Shows the profile screen with a fixed "Profile" title and a back button, and places a new
 * StudentProfileFragment into the profile frame.
 */
package com.callario.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.callario.ui.fragments.StudentProfileFragment;
import com.tallalin.R;

/**
 * The signed-in student's profile. StudentProfileFragment is given no arguments, so it loads
 * students/my.
 */
public class EditProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        findViewById(R.id.btnBack).setOnClickListener(view -> onBackPressed());
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Profile");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the frame already holds, including one restored after
        // a configuration change, so the frame always ends up with this new instance.
        transaction.replace(R.id.profileFrame, new StudentProfileFragment());
        transaction.commit();
    }
}
