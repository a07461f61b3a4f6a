/*
 * Registers a new account. The constructor captures the form values and the progress bar, and
 * signUp posts them as one JSON string to the server saved under "directory". This object itself
 * receives the Retrofit callback. On success, only the returned id is kept, as "roleID", and
 * DrawerActivity opens in a cleared task; failures show a retry toast.
 */
package com.tallalin.auth.service;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.callario.dialogs.InternetDialog;
import com.callario.drawer.DrawerActivity;
import com.tallalin.auth.model.SignUpModel;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.utils.Common;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SignUpService implements Callback<SignUpModel> {
    private Activity activity;
    private String firstName;
    private String emailAddress;
    private String mobile;
    private String password;
    private String lastName;
    private ProgressBar progressBar;

    public SignUpService(Activity activity, String firstName, String lastName, String mobile, String emailAddress, String password, ProgressBar progressBar) {
        this.activity = activity;
        this.firstName = firstName;
        this.lastName = lastName;
        this.mobile = mobile;
        this.emailAddress = emailAddress;
        this.password = password;
        this.progressBar = progressBar;
    }


    /**
     * The base URL is read on each call, so a value saved after construction is still picked up.
     * The network is checked first, then the URL, and only then is the bar shown.
     */
    public void signUp() {

        if (Common.isNetworkAvail(activity)) {

            String directory_url = SharedPrefHelper.getString(activity, "directory", "");
            if (directory_url.equals("")) {
                // Retrofit's builder rejects an empty base URL.
                makeToast("Something went wrong! Please restart your application");
                return;
            }

            progressBar.setVisibility(View.VISIBLE);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(directory_url).addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            WebService webService = retrofit.create(WebService.class);
            try {
                JSONObject mainParamObject = new JSONObject();
                mainParamObject.put("firstName", firstName);
                mainParamObject.put("lastName", lastName);
                mainParamObject.put("email", emailAddress);
                mainParamObject.put("mobile", mobile);
                mainParamObject.put("password", password);
                Call<SignUpModel> responseCall = webService.signUp(mainParamObject.toString());
                // This object is the callback, so onResponse and onFailure below handle the answer
                // to this request.
                responseCall.enqueue(this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            new InternetDialog(activity).show();
        }
    }

    @Override
    public void onResponse(Call<SignUpModel> call, final Response<SignUpModel> response) {
        // The bar is hidden first, whatever the status. A 2xx body that is null or reports no
        // success ends here with no toast.
        progressBar.setVisibility(View.GONE);
        if (!response.isSuccessful()) {
            makeToast("Retry Again..!!");
        } else {
            SignUpModel signUpModel = response.body();
            if (signUpModel != null) {
                if (signUpModel.getIsSuccess()) {
                    // Saved before the activity switch, so "roleID" is already written when
                    // DrawerActivity is started.
                    saveData(signUpModel);
                    Log.e("response", "  api response     " + signUpModel.getIsSuccess());
                    activity.startActivity(new Intent(activity, DrawerActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void onFailure(Call<SignUpModel> call, Throwable t) {
        // A cancelled call shows nothing and keeps the bar as it is.
        if (!call.isCanceled()) {
            progressBar.setVisibility(View.GONE);
            makeToast("Retry Again..!!");
        }
    }

    private void makeToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the id of the returned data is stored, under "roleID", the same key that
     * UpdateDeviceTokenService later sends as the role key.
     */
    private void saveData(SignUpModel signUpModel) {

        SignUpModel.Data data = signUpModel.getData();

        SharedPrefHelper.setString(activity, "roleID", data.getId());

    }
}
