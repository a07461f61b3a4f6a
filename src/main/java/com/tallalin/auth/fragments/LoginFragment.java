/*
 * Drives a login screen inside a fragment: onCreateView inflates the layout, caches the inputs and
 * wires the button, the Enter/Done key and the sign-up and forgot-password links, which open their
 * own activities. Two tabs set the shared loginType field, which loginClick reads to choose
 * student or employee rules before passing username and password to a new LoginService along with
 * the progress bar. Employee usernames are routed further by whether they are all digits or look
 * like an email. The fragment also implements UserExitsHandler so callVerifyEmail can register
 * itself for a user-existence lookup.
 */
package com.tallalin.auth.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.callario.activities.ForgotActivity;
import com.callario.activities.SignUpActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tallalin.R;
import com.tallalin.auth.UserExitsHandler;
import com.tallalin.auth.model.UserExitsModel;
import com.tallalin.auth.service.LoginService;
import com.tallalin.utils.Common;

public class LoginFragment extends Fragment implements UserExitsHandler {

    private TextInputLayout usernameTextInputLayout;
    private TextInputLayout passwordTextInputLayout;

    private TextInputEditText usernameEdit;
    private TextInputEditText passwordEdit;

    private Button loginButton;
    private ProgressBar progressBar;

    private TextView tvEmployee;
    private TextView tvStudent;

    private TextView tvSignUp;
    private TextView tvForgotPassword;

    private String numric = "^[0-9]+$";//accepts min 1 digits
    private String alphabets = "^[a-zA-Z]+$";//not accept special character
    private String alphanumeric = ".*([a-zA-Z0-9]).*";//contains at least one letter or digit

    /**
     * Filled by loginClick from the inputs; callVerifyEmail reads username, so it only sees a
     * value after a login attempt.
     */
    private String username;
    private String password;
    /**
     * Starts as Employee to match the first hint set in onCreateView; only the tab listeners
     * change it, and loginClick compares it to the exact strings "Employee" and "Student".
     */
    private String loginType = "Employee";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        usernameTextInputLayout = (TextInputLayout) view.findViewById(R.id.usernameTextInputLayout);
        passwordTextInputLayout = (TextInputLayout) view.findViewById(R.id.passwordTextInputLayout);

        usernameEdit = (TextInputEditText) view.findViewById(R.id.usernameEdit);
        passwordEdit = (TextInputEditText) view.findViewById(R.id.passwordEdit);
        loginButton = (Button) view.findViewById(R.id.loginButton);
        progressBar = view.findViewById(R.id.progressBar);
        tvSignUp = view.findViewById(R.id.tvSignUp);
        tvForgotPassword = view.findViewById(R.id.tvForgotPassword);


        // Must agree with the default loginType; the Employee tab listener sets the same text
        // back.
        usernameTextInputLayout.setHint("Login with Employee Code/Email");
        passwordTextInputLayout.setHint("Password");


        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginClick();
            }
        });

        tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUpClick(v);
            }
        });

        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotClick(v);
            }
        });

        setLoginType(view);

        // Returning false leaves the action unconsumed, so the keyboard's own handling still runs
        // after loginClick.
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key arrives with a KeyEvent, while the soft keyboard's Done
                // action can arrive with a null event, so both cases are checked.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    loginClick();
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Each tab click sets loginType, gives the chosen tab the filled corner drawable with white
     * text and the other the bordered drawable with dark text, and updates the username hint;
     * nothing is sent until loginClick.
     */
    private void setLoginType(View view) {

        tvEmployee = view.findViewById(R.id.tvEmployee);
        tvStudent = view.findViewById(R.id.tvStudent);

        tvEmployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginType = "Employee";
                tvEmployee.setBackgroundResource(R.drawable.corner);
                tvEmployee.setTextColor(Color.parseColor("#FFFFFF"));
                usernameTextInputLayout.setHint("Login with Employee Code/Email");
                tvStudent.setBackgroundResource(R.drawable.corner_border);
                tvStudent.setTextColor(Color.parseColor("#233f5a"));

            }
        });

        tvStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginType = "Student";
                tvEmployee.setBackgroundResource(R.drawable.corner_border);
                tvEmployee.setTextColor(Color.parseColor("#233f5a"));
                tvStudent.setBackgroundResource(R.drawable.corner);
                tvStudent.setTextColor(Color.parseColor("#FFFFFF"));
                usernameTextInputLayout.setHint("Login with Student Roll Number");
            }
        });
    }

    /**
     * Builds a LoginService on the host activity and progress bar, registers this fragment as its
     * UserExitsHandler, then asks about the current username field.
     */
    private void callVerifyEmail() {
        LoginService loginService = new LoginService(getActivity(), progressBar);
        loginService.setUserExitsClick(this);
        loginService.userExits(username);
    }

    /**
     * Copies both inputs into fields, then applies the rules for the current loginType in order,
     * stopping at the first failure with a toast; only input passing every check reaches a new
     * LoginService. Students need a username of at least 6 characters and a password of at least
     * 5, so 'AB1234' with 'pass1' goes to studentLogin.
     */
    private void loginClick() {
        this.username = usernameEdit.getText().toString();
        this.password = passwordEdit.getText().toString();

        if (loginType.equals("Student")) {
            if (username.length() == 0) {
                makeToast("Please enter Login details");
            } else if (username.length() < 6) {
                makeToast("Login Id should be of minimum 6");
            } else if (password.length() == 0 || password == null) {
                makeToast("Please enter password");
            } else if (password.length() < 5) {
                makeToast("Add maximum 5 digit for password!");
            } else {
                LoginService loginService = new LoginService(getActivity(), progressBar);
                loginService.studentLogin(username, password);
            }
        } else if (loginType.equals("Employee")) {
            if (username.length() == 0) {
                makeToast("Please enter Login details");
            } else if (username.length() < 1) {
                makeToast("Login Id should be of minimum 4");
            } else if (password.length() == 0|| password == null) {
                makeToast("Please enter password");
            } else if (password.length() < 5) {
                makeToast("Add maximum 5 digit for password!");
            } else {
                // An all-digit code such as '10234' is sent as "numric"; otherwise a username with
                // any letter or digit must also pass Common.isEmailValid to go as "alphanumeric".
                // One with neither, such as '---', matches no branch, so no request and no message
                // follow.
                if (username.matches(numric)) {
                    LoginService loginService = new LoginService(getActivity(), progressBar);
                    loginService.employeeLogin("numric", username, password);
                } else if (username.matches(alphanumeric)) {
                    if (Common.isEmailValid(username)) {
                        LoginService loginService = new LoginService(getActivity(), progressBar);
                        loginService.employeeLogin("alphanumeric", username, password);
                    } else {
                        usernameEdit.requestFocus();
                        makeToast("Please enter valid email");
                    }
                }
            }
        }
    }

    private void makeToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void signUpClick(View v) {
        Intent signUpIntent = new Intent(getActivity(), SignUpActivity.class);
        startActivity(signUpIntent);
    }

    public void forgotClick(View v) {
        Intent forgotIntent = new Intent(getActivity(), ForgotActivity.class);
        startActivity(forgotIntent);
    }

    @Override
    public void onUserExitsHandler(UserExitsModel model) {

        model.getData().getLogins().getPassword().booleanValue();
    }
}
