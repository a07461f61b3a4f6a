/*
 * Wraps the attendance, employee and check-in REST calls behind one object tied to an Activity.
 * Each public request method first checks connectivity and shows an InternetDialog when offline.
 * Otherwise it builds a Retrofit client on a base URL read from shared preferences, passes the
 * stored roleID value and a fully built address to a WebService method, and enqueues the call so
 * results arrive later. Results go to whichever handler was registered through the setters, and a
 * null handler just receives nothing. getEmployeesMyDetails fetches the caller's own id first and
 * then chains into the date-wise or monthly request with it.
 */
package com.tallalin.ams.service;

import android.app.Activity;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.callario.dialogs.InternetDialog;
import com.tallalin.MyEmployeeProfileHandler;
import com.tallalin.ams.CheckInHandler;
import com.tallalin.ams.DaySummaryHandler;
import com.tallalin.ams.EmployeeDatewiseSummaryHandler;
import com.tallalin.ams.model.CheckInDataModel;
import com.tallalin.ams.model.DaySummaryModel;
import com.tallalin.ams.model.EmployeeDateWiseSummaryModel;
import com.tallalin.ams.model.EmployeeDaySummaryModel;
import com.tallalin.ams.model.MonthlyLeavesStatusModel;
import com.tallalin.ams.model.MyEmployeeProfile;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.utils.Common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class DaySummaryService {

    private Activity activity;
    private DaySummaryHandler daySummaryHandler;
    private MyEmployeeProfileHandler myEmployeeProfileHandler;
    private EmployeeDatewiseSummaryHandler employeeDatewiseSummaryHandler;
    private String rKey;
    private String ams_url;
    private String directory_url;
    private CheckInHandler checkInHandler;

    /**
     * Reads the role id and both base URLs once, so preference changes made later are not seen by
     * this instance; a missing roleID falls back to "default" and a missing URL to an empty
     * string.
     */
    public DaySummaryService(Activity activity) {
        this.activity = activity;
        rKey = SharedPrefHelper.getString(activity, "roleID", "default");
        ams_url = SharedPrefHelper.getString(activity, "ams", "");
        directory_url = SharedPrefHelper.getString(activity, "directory", "");
    }

    /**
     * Requests the caller's own attendance for the given path segment, with employeeId fixed to
     * "my"; for example url "today" gives ams_url + "attendances/today?employeeId=my". Only a
     * successful HTTP response whose body reports success reaches daySummaryHandler.
     */
    public void getDaySummaryService(String url, String empID) {

        if (!Common.isNetworkAvail(activity)) {
            new InternetDialog(activity).show();
        } else {

            String resUrl = ams_url +"attendances/"+url+"?employeeId=my";
            Log.e("LOGG", "/.......ATTEENDANCES......../" + resUrl);
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(ams_url)
                    .build();

            WebService webService = retrofit.create(WebService.class);
            Call<DaySummaryModel> response = webService.attendances(rKey, resUrl);
            response.enqueue(new Callback<DaySummaryModel>() {
                @Override
                public void onResponse(Call<DaySummaryModel> call, Response<DaySummaryModel> response) {

                    // A non-2xx status ends here with a toast and no handler call, so the handler
                    // never learns of it.
                    if (!response.isSuccessful()) {
                        makeToast("Retry Again..!!");
                        return;
                    }

                    Log.e("LOGG", "/.......ATTEENDANCES......../" + response.body());
                    DaySummaryModel daySummaryModel = response.body();

                    // A body that reports failure is dropped silently: no toast and no handler
                    // call.
                    if (daySummaryModel.getIsSuccess()) {
                        if (daySummaryHandler != null) {
                            daySummaryHandler.onItemDaySummary(daySummaryModel);

                        }
                    }

                }

                @Override
                public void onFailure(Call<DaySummaryModel> call, Throwable t) {
                    // A cancelled call is ignored, and other transport failures are only logged;
                    // daySummaryHandler is not told either way.
                    if (call.isCanceled()) {
                    } else {
                        Log.e("responseString", "/.......Error......../");
                    }
                }
            });
        }
    }

    /**
     * Fetches the caller's own employee record, then may chain a second request. With mode
     * "OneDay" it fetches date-wise attendance for date. With "Monthly" it fetches a range where
     * date is fromDate. Any other value chains nothing. mode must not be
     * null.
     */
    public void getEmployeesMyDetails(String date, String toDate, String mode) {

        if (!Common.isNetworkAvail(activity)) {
            new InternetDialog(activity).show();
        } else {

            // "employees/my" is resolved against the ams base URL, unlike getEmployeesProfile,
            // which uses the directory base URL for the same path.
            String resUrl = ams_url + "employees/my";
            Log.e("LOGG", "/.......ATTEENDANCES......../" + resUrl);
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(ams_url)
                    .build();

            WebService webService = retrofit.create(WebService.class);
            Call<EmployeeDaySummaryModel> response = webService.getEmployDaySummary(rKey, resUrl);
            response.enqueue(new Callback<EmployeeDaySummaryModel>() {
                @Override
                public void onResponse(Call<EmployeeDaySummaryModel> call, Response<EmployeeDaySummaryModel> response) {

                    // On a non-2xx status the handler gets onEmployeeDetailsFailed, and no chained
                    // request starts because the id was never read.
                    if (!response.isSuccessful()) {
                        makeToast("Try Again..!!");
                        if (employeeDatewiseSummaryHandler != null) {
                            employeeDatewiseSummaryHandler.onEmployeeDetailsFailed();
                        }
                        return;
                    }

                    Log.e("LOGG", "/.......ATTEENDANCES......../" + response.body());
                    EmployeeDaySummaryModel employeeDaySummaryModel = response.body();

                    if (employeeDaySummaryModel.getIsSuccess()) {
                        // The chained request reuses the id from this response. With mode
                        // "Monthly", date "A" and toDate "B", the next call is
                        // getMonthlyLeavesStatusModel("A", "B", id). Because that call is also
                        // enqueued, its result reaches the handler after onEmployeeDetails below.
                        if (mode.equals("OneDay")) {
                            String empID = employeeDaySummaryModel.getData().getId();
                            getEmployeeDateWiseAttendance(date, empID);
                        } else {
                            if (mode.equals("Monthly")) {
                                String empID = employeeDaySummaryModel.getData().getId();
                                getMonthlyLeavesStatusModel(date, toDate, empID);
                            }
                        }

                    }

                    // Both branches forward the model to onEmployeeDetails, so the handler
                    // receives it on success and on a body-reported failure alike and must check
                    // getIsSuccess itself.
                    if (employeeDaySummaryModel.getIsSuccess()) {
                        if (employeeDatewiseSummaryHandler != null) {
                            employeeDatewiseSummaryHandler.onEmployeeDetails(employeeDaySummaryModel);
                        }
                    } else {
                        if (employeeDatewiseSummaryHandler != null) {
                            employeeDatewiseSummaryHandler.onEmployeeDetails(employeeDaySummaryModel);
                        }
                    }

                }

                @Override
                public void onFailure(Call<EmployeeDaySummaryModel> call, Throwable t) {
                    if (call.isCanceled()) {
                    } else {
                        // Transport failures that were not cancellations reach the handler as
                        // onEmployeeDetailsFailed, matching the non-2xx path.
                        Log.e("responseString", "/.......Error......../");
                        if (employeeDatewiseSummaryHandler != null) {
                            employeeDatewiseSummaryHandler.onEmployeeDetailsFailed();
                        }
                    }
                }
            });
        }
    }

    /**
     * Loads the caller's profile from the directory base URL. Unlike the attendance methods, a
     * body that reports failure is treated like an HTTP error: a toast plus
     * onMyEmployeeProfileFailed. Only a successful body reaches onMyEmployeeProfileHandler.
     */
    public void getEmployeesProfile() {

        if (!Common.isNetworkAvail(activity)) {
            new InternetDialog(activity).show();
        } else {

            String resUrl = directory_url + "employees/my";
            Log.e("LOGG", "/.......ATTEENDANCES......../" + resUrl);
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(directory_url)
                    .build();

            WebService webService = retrofit.create(WebService.class);
            Call<MyEmployeeProfile> response = webService.getMyEmployDayProfile(rKey, resUrl);
            response.enqueue(new Callback<MyEmployeeProfile>() {
                @Override
                public void onResponse(Call<MyEmployeeProfile> call, Response<MyEmployeeProfile> response) {

                    if (!response.isSuccessful()) {
                        makeToast("Try Again..!!");
                        if (myEmployeeProfileHandler != null) {
                            myEmployeeProfileHandler.onMyEmployeeProfileFailed();
                        }
                        return;
                    }

                    Log.e("LOGG", "/.......ATTEENDANCES......../" + response.body());
                    MyEmployeeProfile myEmployeeProfile = response.body();

                    if (myEmployeeProfile.getIsSuccess()) {
                        if (myEmployeeProfileHandler != null) {
                            myEmployeeProfileHandler.onMyEmployeeProfileHandler(myEmployeeProfile);
                        }
                    } else {
                        makeToast("Try Again..!!");
                        if (myEmployeeProfileHandler != null) {
                            myEmployeeProfileHandler.onMyEmployeeProfileFailed();
                        }
                    }
                }

                @Override
                public void onFailure(Call<MyEmployeeProfile> call, Throwable t) {
                    if (call.isCanceled()) {
                    } else {
                        Log.e("responseString", "/.......Error......../");
                        if (myEmployeeProfileHandler != null) {
                            myEmployeeProfileHandler.onMyEmployeeProfileFailed();
                        }
                    }
                }
            });
        }
    }

    /**
     * Formats an instant as an ISO-8601 UTC timestamp with milliseconds and a literal Z. Setting
     * the Calendar's zone does not move the instant, so cal.getTime() returns the same moment and
     * the UTC text comes entirely from df's zone. For example, 10:30:00.000 local in a UTC+05:00
     * zone prints as ...T05:30:00.000Z.
     */
    public String getLocalToUTCDate(Date localDate) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(localDate);
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date time = cal.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(time);
    }

    /**
     * The date becomes a path segment and empID the user-code query value, joined by plain
     * concatenation without encoding. Both must therefore already be safe to place in a URL.
     */
    public void getEmployeeDateWiseAttendance(String date, String empID) {

        if (!Common.isNetworkAvail(activity)) {
            new InternetDialog(activity).show();
        } else {

            String resUrl = ams_url + "attendances/" + date + "?user-code=" + empID;
            Log.e("LOGG", "/.......ATTEENDANCES......../" + resUrl);
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(ams_url)
                    .build();

            WebService webService = retrofit.create(WebService.class);
            Call<EmployeeDateWiseSummaryModel> response = webService.getEmployDateWiseSummary(rKey, resUrl);
            response.enqueue(new Callback<EmployeeDateWiseSummaryModel>() {
                @Override
                public void onResponse(Call<EmployeeDateWiseSummaryModel> call, Response<EmployeeDateWiseSummaryModel> response) {

                    // HTTP errors and transport failures both end in
                    // onEmployeeDateWiseSummaryFailed, and an HTTP error also shows a toast.
                    if (!response.isSuccessful()) {
                        makeToast("Retry Again..!!");
                        if (employeeDatewiseSummaryHandler != null) {
                            employeeDatewiseSummaryHandler.onEmployeeDateWiseSummaryFailed();
                        }
                        return;
                    }

                    Log.e("LOG", "/.......ATTEENDANCES......../" + response.body());
                    EmployeeDateWiseSummaryModel employeeDatewiseSummaryModel = response.body();

                    // Either success flag is forwarded to onEmployeeDateWiseSummary, leaving the
                    // handler to tell a successful body from a reported failure.
                    if (employeeDatewiseSummaryModel.getIsSuccess()) {
                        if (employeeDatewiseSummaryHandler != null) {
                            employeeDatewiseSummaryHandler.onEmployeeDateWiseSummary(employeeDatewiseSummaryModel);

                        }
                    } else {
                        if (employeeDatewiseSummaryHandler != null) {
                            employeeDatewiseSummaryHandler.onEmployeeDateWiseSummary(employeeDatewiseSummaryModel);
                        }
                    }
                }

                @Override
                public void onFailure(Call<EmployeeDateWiseSummaryModel> call, Throwable t) {
                    if (call.isCanceled()) {
                    } else {
                        Log.e("responseString", "/.......Error......../");
                        if (employeeDatewiseSummaryHandler != null) {
                            employeeDatewiseSummaryHandler.onEmployeeDateWiseSummaryFailed();
                        }
                    }
                }
            });
        }
    }

    /**
     * Fetches attendance over a range. For example, date "A", toDate "B" and empID "7" give
     * ams_url + "attendances?fromDate=A&toDate=B&user-code=7". It reports through the same handler
     * as the date-wise call, but via the monthly callbacks.
     */
    public void getMonthlyLeavesStatusModel(String date, String toDate, String empID) {

        if (!Common.isNetworkAvail(activity)) {
            new InternetDialog(activity).show();
        } else {
            String resUrl = ams_url + "attendances?fromDate=" + date + "&toDate=" + toDate + "&user-code=" + empID;
            Log.e("LOGG", "/.......ATTEENDANCES......../" + resUrl);
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(ams_url)
                    .build();

            WebService webService = retrofit.create(WebService.class);
            Call<MonthlyLeavesStatusModel> response = webService.getMonthlyLeavesStatusModel(rKey, resUrl);
            response.enqueue(new Callback<MonthlyLeavesStatusModel>() {
                @Override
                public void onResponse(Call<MonthlyLeavesStatusModel> call, Response<MonthlyLeavesStatusModel> response) {

                    if (!response.isSuccessful()) {
                        makeToast("Retry Again..!!");
                        if (employeeDatewiseSummaryHandler != null) {
                            employeeDatewiseSummaryHandler.onMonthlyLeavesStatusFailed();
                        }
                        return;
                    }

                    Log.e("LOG", "/.......ATTEENDANCES......../" + response.body());
                    MonthlyLeavesStatusModel monthleavestatusmodel = response.body();

                    // As with the date-wise call, the model goes to onMonthlyLeavesStatusModel
                    // whether or not it reports success.
                    if (monthleavestatusmodel.getIsSuccess()) {
                        if (employeeDatewiseSummaryHandler != null) {
                            employeeDatewiseSummaryHandler.onMonthlyLeavesStatusModel(monthleavestatusmodel);

                        }
                    } else {
                        if (employeeDatewiseSummaryHandler != null) {
                            employeeDatewiseSummaryHandler.onMonthlyLeavesStatusModel(monthleavestatusmodel);
                        }
                    }
                }

                @Override
                public void onFailure(Call<MonthlyLeavesStatusModel> call, Throwable t) {
                    if (call.isCanceled()) {
                    } else {
                        Log.e("responseString", "/.......Error......../");
                        if (employeeDatewiseSummaryHandler != null) {
                            employeeDatewiseSummaryHandler.onMonthlyLeavesStatusFailed();
                        }
                    }
                }
            });
        }
    }

    /**
     * Retrofit on Android delivers enqueue callbacks on the main thread, which lets the callbacks
     * above show toasts directly.
     */
    private void makeToast(String str) {
        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Registers the receiver for getDaySummaryService results only.
     */
    public void setClickListener(DaySummaryHandler daySummaryHandler) {

        this.daySummaryHandler = daySummaryHandler;
    }

    /**
     * Registers the receiver for getEmployeesMyDetails, getEmployeeDateWiseAttendance and
     * getMonthlyLeavesStatusModel results and failures. Replacing it while a call is in flight
     * redirects that call's result, because callbacks read the field when they fire.
     */
    public void empSummaryListner(EmployeeDatewiseSummaryHandler employeeDatewiseSummaryHandler) {

        this.employeeDatewiseSummaryHandler = employeeDatewiseSummaryHandler;
    }

    /**
     * Registers the receiver for checkInCall outcomes.
     */
    public void setCheckInHandler(CheckInHandler checkInHandler) {
        this.checkInHandler = checkInHandler;
    }

    /**
     * Registers the receiver for getEmployeesProfile outcomes.
     */
    public void setEmployeeProfileHandler(MyEmployeeProfileHandler myEmployeeProfileHandler) {
        this.myEmployeeProfileHandler = myEmployeeProfileHandler;
    }

    /**
     * Posts a self-sourced check-in or check-out of the given type with a location object.
     * Successful bodies go to onCheckInHandler; HTTP errors, body-reported failures and transport
     * failures each show a toast and call onCheckInFailed.
     */
    public void checkInCall(ProgressBar progressBar, String type, String latitude, String longitude, String departmentName, String addressline) {
        if (Common.isNetworkAvail(activity)) {


            // Converter order matters: Retrofit uses the first factory that accepts a type.
            // Listing the scalars converter first sends the String payload as raw text instead of
            // letting Gson encode it as a quoted JSON string.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ams_url)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            //creating the webservice object
            // creating a call and calling the web service method
            WebService webService = retrofit.create(WebService.class);

            try {

                JSONObject checkInPayload = new JSONObject();
                JSONObject location = new JSONObject();

                // Coordinates are stored latitude first, then longitude, and stay JSON strings
                // because the parameters are Strings.
                JSONArray coordinates = new JSONArray();
                coordinates.put(latitude);
                coordinates.put(longitude);

                location.put("coordinates", coordinates);
                location.put("name", departmentName);
                location.put("description", addressline);


                // The payload has the shape
                // {"source":"self","type":type,"location":{"coordinates":[lat,long],"name":departmentName,"description":addressline}}.
                checkInPayload.put("source", "self");
                checkInPayload.put("type", type);
                checkInPayload.put("location", location);

                Log.e("checkInCall", " payload: " + checkInPayload.toString());
                Call<CheckInDataModel> response = webService.checkInCall(rKey, checkInPayload.toString());
                response.enqueue(new Callback<CheckInDataModel>() {
                    @Override
                    public void onResponse(Call<CheckInDataModel> call, Response<CheckInDataModel> response) {

                        if (!response.isSuccessful()) {
                            makeToast("Retry Again..!!");
                            if (checkInHandler != null) {
                                checkInHandler.onCheckInFailed();
                            }
                            return;
                        }
                        CheckInDataModel checkInDataModel = response.body();
                        // A null body ends the callback with neither a handler call nor a toast.
                        if (checkInDataModel != null) {
                            if (checkInDataModel.getIsSuccess()) {
                                Log.e("response", "  api response     " + checkInDataModel.getIsSuccess());
                                if (checkInHandler != null) {
                                    checkInHandler.onCheckInHandler(checkInDataModel);
                                }

                            } else {
                                makeToast("Please try again");
                                if (checkInHandler != null) {
                                    checkInHandler.onCheckInFailed();
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<CheckInDataModel> call, Throwable t) {
                        if (call.isCanceled()) {
                        } else {
                            Log.e("response", "  api response     " + t.toString());
                            makeToast("Try again");
                            if (checkInHandler != null) {
                                checkInHandler.onCheckInFailed();
                            }
                        }
                    }
                });


            } catch (JSONException e) {
                // When building the payload throws, the stack trace is printed and no request is
                // sent or reported to the handler.
                e.printStackTrace();
            }

        } else {
            // Offline check-ins show the dialog and call no handler method.
            new InternetDialog(activity).show();
        }
    }

}
