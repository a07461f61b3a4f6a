/*
 * Fetches an employee list from the ams base URL for an Activity and shows the supplied progress
 * bar while the request runs. A successful result goes to the EmployeesHandler registered through
 * setClickListener; errors show a toast instead.
 */
package com.tallalin.ams.service;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.callario.dialogs.InternetDialog;
import com.tallalin.ams.EmployeesHandler;
import com.tallalin.ams.model.EmployeeModel;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.utils.Common;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EmployeesService{

    private Activity activity;
    private ProgressBar progressBar;
    private String code;
    private EmployeesHandler employeesCallBack;
    private String rKey;
    private String ams_url;

    /**
     * progressBar must not be null, since getEmployees changes its visibility without checking it.
     */
    public EmployeesService(Activity activity, ProgressBar progressBar, String code) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.code = code;
        rKey = SharedPrefHelper.getString(activity, "roleID", "default");
        ams_url = SharedPrefHelper.getString(activity, "ams", "");
    }

    public void getEmployees(String url) {

        if (!Common.isNetworkAvail(activity)) {
            new InternetDialog(activity).show();
        } else {
            // Every answer hides the bar again; only a cancelled call leaves it visible.
            progressBar.setVisibility(View.VISIBLE);
            // The url argument is appended after "employees/" as is; for example "active" gives
            // ams_url + "employees/active".
            String resUrl = ams_url +"employees/"+url;
            Log.e("LOGG", "/.......EMPLOYEES......../" + resUrl);
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(ams_url)
                    .build();

            WebService webService = retrofit.create(WebService.class);
            Call<EmployeeModel> response = webService.employees(rKey, resUrl);
            response.enqueue(new Callback<EmployeeModel>() {
                @Override
                public void onResponse(Call<EmployeeModel> call, Response<EmployeeModel> response) {

                    if (!response.isSuccessful()) {
                        progressBar.setVisibility(View.GONE);
                        makeToast("Retry Again..!!");
                        return;
                    }

                    Log.e("LOGG", "/.......EMPLOYEES......../" + response.body());
                    progressBar.setVisibility(View.GONE);
                    EmployeeModel employeeModel = response.body();

                    // Success is a string here, compared without regard to case, so "true" and
                    // "TRUE" both pass. Any other value is dropped with no toast and no handler
                    // call.
                    if (employeeModel.getIsSuccess().equalsIgnoreCase("true")) {
                        if (employeesCallBack != null) {
                            employeesCallBack.onEmployeesDat(employeeModel);

                        }
                    }

                }

                @Override
                public void onFailure(Call<EmployeeModel> call, Throwable t) {
                    // A cancelled call returns at once, which is the one path that leaves the bar
                    // visible.
                    if (call.isCanceled()) {
                    } else {
                        Log.e("responseString", "/.......Error......../");
                        progressBar.setVisibility(View.GONE);
                        makeToast("Retry Again..!!");
                    }
                }
            });
        }
    }

    private void makeToast(String str) {
        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Registers the receiver for getEmployees results; callbacks read this field when they fire,
     * so it can be set after the request starts.
     */
    public void setClickListener(EmployeesHandler employeesCallBack) {

        this.employeesCallBack = employeesCallBack;
    }

}
