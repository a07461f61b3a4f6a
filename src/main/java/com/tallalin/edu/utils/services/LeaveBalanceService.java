/*
 * Fetches the signed-in employee's leave balance with two chained asynchronous requests: first the
 * "employees/my" endpoint to learn the employee id, then "leaveBalances" with that id as its code.
 * Both requests send the role key and use the "ams" base URL, which are read from shared
 * preferences once, in the constructor. A successful balance result goes to the handler registered
 * through setClickListener, and is dropped if none is set when the response arrives. An
 * unsuccessful HTTP response shows "Try Again!!", cancelled calls are ignored, and other transport
 * failures are logged (the balance request also toasts them).
 */
package com.tallalin.edu.utils.services;

import android.app.Activity;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tallalin.ams.LeaveBalanceHandler;
import com.tallalin.ams.model.EmployeeMyAttendanceModel;
import com.tallalin.edu.utils.models.LeaveBalanceDevModel;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LeaveBalanceService {
    Activity activity;
    String stuId;
    /**
     * rKey falls back to "default" when no "roleID" preference is stored.
     */
    String rKey, ams_url;
    ProgressBar progressBar;
    private LeaveBalanceHandler leaveBalanceHandler;
    public LeaveBalanceService(Activity activity) {

        this.activity = activity;
        rKey = SharedPrefHelper.getString(activity, "roleID", "default");
        ams_url = SharedPrefHelper.getString(activity, "ams", "");


    }

    public void getEmployeeId() {



        // The path is appended straight onto ams_url, so ams_url must end with "/"; Retrofit also
        // rejects a base URL without a trailing slash.
        String url = ams_url + "employees/my";
        Log.e("url", "/......." + "url" + "......../" + url);
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(ams_url)
                .build();

        WebService webService = retrofit.create(WebService.class);
        // The full URL is passed to the call together with the role key; the builder above still
        // needs the base URL.
        Call<EmployeeMyAttendanceModel> call = webService.empMyAtt(rKey,url);

        call.enqueue(new Callback<EmployeeMyAttendanceModel>() {
            @Override
            public void onResponse(Call<EmployeeMyAttendanceModel> call, Response<EmployeeMyAttendanceModel> response) {
                if (!response.isSuccessful()) {
                    makeToast("Try Again!!");
                    return;
                }
                EmployeeMyAttendanceModel employeeMyAttendanceModel = response.body();

                Log.e("responseString", "/......." + "reportTypes1" + "......../" + employeeMyAttendanceModel);
                // Only a body flagged successful continues the chain; otherwise nothing more
                // happens and no message is shown.
                if (employeeMyAttendanceModel.getIsSuccess()){

                    String empId = employeeMyAttendanceModel.getData().getId();
                    // The id from the employee record becomes the code of the balance request, so
                    // the balance is fetched only after this response.
                    getLeaveBalance(empId);

                }

            }

            @Override
            public void onFailure(Call<EmployeeMyAttendanceModel> call, Throwable t) {
                if (call.isCanceled()) {

                } else {
                    Log.e("responseString", "/......." + "Error" + "......../");

                }

            }
        });
    }

    public void getLeaveBalance(String empId) {

        // For an id E12 this becomes ams_url + "leaveBalances?code=E12".
        String url = ams_url + "leaveBalances?code="+empId;
        Log.e("url", "/......." + "url" + "......../" + url);
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(ams_url)
                .build();

        WebService webService = retrofit.create(WebService.class);
        Call<LeaveBalanceDevModel> call = webService.getLeaveBal(rKey,url);

        call.enqueue(new Callback<LeaveBalanceDevModel>() {
            @Override
            public void onResponse(Call<LeaveBalanceDevModel> call, Response<LeaveBalanceDevModel> response) {
                if (!response.isSuccessful()) {
                    makeToast("Try Again!!");
                    return;
                }
                LeaveBalanceDevModel leaveBalanceDevModel = response.body();
                Log.e("responseString", "/......." + "reportTypes1" + "......../" + leaveBalanceDevModel);
                // The flag is compared by its string form, so only a value printing exactly "true"
                // counts as success.
                if (leaveBalanceDevModel.getIsSuccess().toString().equals("true")){

                    if (leaveBalanceHandler != null) {
                        // The employee id goes along with the balance so the handler knows whose
                        // balance it received.
                        leaveBalanceHandler.onLeaveBalance(leaveBalanceDevModel,empId);
                    }
                }
            }

            @Override
            public void onFailure(Call<LeaveBalanceDevModel> call, Throwable t) {
                if (call.isCanceled()) {

                } else {
                    Log.e("responseString", "/......." + "Error" + "......../");
                    // Unlike the employee request, a transport failure here is also shown to the
                    // user as the throwable's text.
                    makeToast(t.toString());
                }

            }
        });
    }

    /**
     * Uses the Activity given to the constructor as the toast context.
     */
    private void makeToast(String s) {
        Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Registers the receiver of successful balance results; a later call replaces the earlier
     * receiver.
     */
    public void setClickListener(LeaveBalanceHandler leaveBalanceHandler) {
        this.leaveBalanceHandler = leaveBalanceHandler;
    }

}
