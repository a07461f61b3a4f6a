/*
 * Shows the sign-up form by placing a new SignUpFragment into the activity's frame; the activity
 * sets up no other views.
 */
package com.callario.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.tallalin.R;
import com.tallalin.auth.fragments.SignUpFragment;

/**
 * Sign-up screen host.
 */
public class SignUpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        // replace swaps out a fragment restored after rotation instead of stacking a second form
        // on top of it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.signUpFrame, new SignUpFragment());
        transaction.commit();
    }
}
