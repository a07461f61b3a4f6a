/*
 * Collects sign-up details in a fragment whose views are bound by ButterKnife in onCreateView. A
 * submit click first runs validate, which copies every input into the string fields and checks
 * them in a fixed order; only when all pass does it build a SignUpService from those fields and
 * the progress bar and call signUp. The other button opens LoginActivity.
 */
package com.tallalin.auth.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callario.activities.LoginActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.tallalin.R;
import com.tallalin.auth.service.SignUpService;
import com.tallalin.utils.Common;

public class SignUpFragment extends Fragment {

    /**
     * Fields are package-private and annotated so SignUpFragment_ViewBinding can assign them
     * directly; they stay null until ButterKnife.bind runs.
     */
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.edFirstName)
    AppCompatEditText edFirstName;
    @BindView(R.id.edLastName)
    AppCompatEditText edLastName;
    @BindView(R.id.edEmailAddress)
    AppCompatEditText edEmailAddress;
    @BindView(R.id.edMobile)
    AppCompatEditText edMobile;
    @BindView(R.id.edPassword)
    TextInputEditText edPassword;
    @BindView(R.id.btnSubmit)
    AppCompatButton btnSubmit;
    @BindView(R.id.btnLogin)
    TextView btnLogin;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Set only by validate, and read by the SignUpService constructor right after it returns true.
     */
    private String firstName,lastName,emailAddress,mobile,password;
    /**
     * Used with matches(), so the whole input must be exactly ten digits: '9876543210' passes,
     * while '+919876543210' or a 9-digit number fails.
     */
    private String mobileNumberPattern = "[0-9]{10}";

    public SignUpFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        // Binds the annotated fields and the onViewClicked handler to the inflated view; before
        // this line every bound field is null.
        ButterKnife.bind(this,view);
        return view;
    }

    @OnClick({R.id.btnSubmit, R.id.btnLogin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);

                break;
            case R.id.btnSubmit:
                // validate must run first, because it is what fills firstName, lastName, mobile,
                // emailAddress and password for the service.
                if (validate()) {
                    SignUpService service = new SignUpService(getActivity(),
                            firstName, lastName, mobile, emailAddress, password,progressBar);
                    service.signUp();
                }
                break;
        }
    }

    private void makeToast(String message) {
        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks first name, last name, email presence and format, mobile presence and ten-digit form,
     * then password presence and a 6-character minimum. The first failing field gets focus and an
     * inline error and false is returned, so only one error shows per attempt.
     */
    private boolean validate() {
         firstName = edFirstName.getText().toString();
         lastName = edLastName.getText().toString();
         emailAddress = edEmailAddress.getText().toString();
         mobile = edMobile.getText().toString();
         password = edPassword.getText().toString();

        if (firstName.length()==0) {
            edFirstName.requestFocus();
            edFirstName.setError("Please first name");
            return false;
        } else if (lastName.length()==0) {
            edLastName.requestFocus();
            edLastName.setError("Please last name");
            return false;
        } else if (emailAddress.length()==0) {
            edEmailAddress.requestFocus();
            edEmailAddress.setError("Please enter email");
            return false;
        } else if (!Common.isEmailValid(emailAddress)){
            edEmailAddress.requestFocus();
            edEmailAddress.setError("Invalid email address");
            return false;
        } else if (mobile.length()==0 || mobile == null) {
            edMobile.requestFocus();
            edMobile.setError("Please enter phone number");
            return false;
        } else if (!mobile.matches(mobileNumberPattern) && mobile.length()>0) {
            edMobile.requestFocus();
            edMobile.setError("Please enter valid 10 digit phone number");
            return false;
        } else if (password.length()==0) {
            edPassword.requestFocus();
            edPassword.setError("Please enter password");
            return false;
        } else if (password.length()<6) {
            edPassword.requestFocus();
            edPassword.setError("Add maximum 6 digit for password!");
            return false;
        }

        return true;
    }

}
