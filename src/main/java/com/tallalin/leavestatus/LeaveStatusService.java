/*
 * Fetches a user's leave records from the AMS base URL with Retrofit and reports the outcome to a
 * LeaveStatusHandler. Both constructors read the role key and the ams base URL from shared
 * preferences. getLeaveStatus builds the request URL from the user code, and its callback, run on
 * the main thread, either passes the parsed LeaveStatusModel on or signals failure. getEmployeeId
 * requests the current employee record from the same base URL. The handler has to be registered
 * through setClickListener before a response arrives.
 */
package com.tallalin.leavestatus;

import android.app.Activity;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tallalin.ams.model.EmployeeMyAttendanceModel;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LeaveStatusService {

    private LeaveStatusHandler leaveStatusHandler;
    private Activity activity;
    private ProgressBar progressBar;
    /**
     * rKey falls back to "default" when no roleID is stored; ams_url must end with "/" for
     * Retrofit's baseUrl.
     */
    private String rKey,ams_url;

    public LeaveStatusService(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.rKey = SharedPrefHelper.getString(activity, "roleID", "default");
        this.progressBar = progressBar;
        ams_url =SharedPrefHelper.getString(activity,"ams","");
    }

    /**
     * Leaves progressBar unset. ams_url is read as in the other constructor, since getEmployeeId
     * and getLeaveStatus need it.
     */
    public LeaveStatusService(Activity activity) {
        this.activity = activity;
        this.rKey = SharedPrefHelper.getString(activity, "roleID", "default");
        ams_url = SharedPrefHelper.getString(activity, "ams", "");
    }

    /**
     * Requests ams_url + "employees/my". An error status shows a toast, a failure is only logged,
     * and no handler method is called on any path.
     */
    public void  getEmployeeId(){
        String url  = ams_url+"employees/my";
        Log.e("url","/.......url......../"+url);

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(ams_url)
                .build();

        WebService webService = retrofit.create(WebService.class);

        Call<EmployeeMyAttendanceModel> webserviceCall=webService.empMyAtt(rKey,url);

        webserviceCall.enqueue(new Callback<EmployeeMyAttendanceModel>() {
            @Override
            public void onResponse(Call<EmployeeMyAttendanceModel> call, Response<EmployeeMyAttendanceModel> response) {
                if (!response.isSuccessful()) {

                    makeToast("Try Again!!");
                    return;
                }


                EmployeeMyAttendanceModel employeeMyAttendanceModel = response.body();
                Log.e("responseString", "/.......reportTypes1......../" + employeeMyAttendanceModel);
                if(employeeMyAttendanceModel.getIsSuccess()){
                   employeeMyAttendanceModel.getData().getId();

                }

            }

            @Override
            public void onFailure(Call<EmployeeMyAttendanceModel> call, Throwable t) {
                if (!call.isCanceled()) {
                    Log.e("responseString", "/.......Error......../");

                }
            }
        });

    }

    public void getLeaveStatus(String id) {

        // For the id E7, the URL is ams_url + "leaves?user-code=E7"; the id is not URL-encoded.
        String url = ams_url + "leaves?user-code=" + id;
        Log.e("url", "/.......url......../" + url);

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(ams_url)
                .build();

        WebService webService = retrofit.create(WebService.class);

        Call<LeaveStatusModel> webserviceCall = webService.getLeaveStatus(rKey, url);

        webserviceCall.enqueue(new Callback<LeaveStatusModel>() {
            @Override
            public void onResponse(Call<LeaveStatusModel> call, Response<LeaveStatusModel> response) {
                // An error status shows a toast and calls onLeaveStatusFailed.
                if (!response.isSuccessful()) {

                    makeToast("Try Again!!");
                    if (leaveStatusHandler != null) {
                        leaveStatusHandler.onLeaveStatusFailed();
                    }
                    return;
                }


                LeaveStatusModel leaveStatusModel = response.body();
                Log.e("responseString", "/.......reportTypes1......../" + leaveStatusModel);
                // A body whose isSuccess is false reaches neither handler method, so the caller
                // gets no callback in that case.
                if (leaveStatusModel.getIsSuccess()) {
                    if (leaveStatusHandler != null) {
                        leaveStatusHandler.onLeaveStatusHandler(leaveStatusModel);
                    }
                }

            }

            @Override
            public void onFailure(Call<LeaveStatusModel> call, Throwable t) {
                // Network failures are logged and reported to the handler.
                if (!call.isCanceled()) {
                    Log.e("responseString", "/.......Error......../");
                    if (leaveStatusHandler != null) {
                        leaveStatusHandler.onLeaveStatusFailed();
                    }
                }
            }
        });
    }

    /**
     * Shows a short toast on the activity passed in, from the callbacks that run on the main
     * thread.
     */
    private void makeToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets the handler that receives the loaded leave status.
     *
     * @param handler handler to notify
     */
    public void setClickListener(LeaveStatusHandler handler) {
        this.leaveStatusHandler = handler;
    }

}
