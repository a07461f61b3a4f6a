/*
 * Drives the two-step password reset by wiring two buttons to LoginService, which makes the
 * network calls and manages the progress bar. Send passes the trimmed e-mail together with both
 * layouts, so the service can switch which form is visible. Confirm then reads the OTP, password
 * and e-mail fields again.
 */
package com.callario.activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.tallalin.R;
import com.tallalin.auth.service.LoginService;

/**
 * Password reset. The e-mail asks for an OTP; once LoginService has switched to the OTP layout,
 * the OTP and the new password are sent with the same e-mail.
 */
public class ForgotActivity extends AppCompatActivity {

    /**
     * These are fields so the click lambdas read the text that is current when the button is
     * pressed, not when the screen was created.
     */
    EditText edEmail, edOtp, edPassword;
    LinearLayout otpLayout, forgotPasswordLayout;
    LoginService loginService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);

        edEmail = findViewById(R.id.edEmail);
        edOtp = findViewById(R.id.edOtp);
        edPassword = findViewById(R.id.edPassword);
        otpLayout = findViewById(R.id.otpLayout);
        forgotPasswordLayout = findViewById(R.id.forgotPasswordLayout);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        loginService = new LoginService(this, progressBar);

        findViewById(R.id.btnSend).setOnClickListener(view ->
                loginService.reSend(edEmail.getText().toString().trim(), otpLayout, forgotPasswordLayout));
        findViewById(R.id.btnConfirm).setOnClickListener(view ->
                loginService.confirm(edOtp.getText().toString().trim(), edPassword.getText().toString(),
                        edEmail.getText().toString().trim()));
    }
}
