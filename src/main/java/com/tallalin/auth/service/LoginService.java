/*
 * Runs the sign-in, account lookup and password reset requests of the login screens against the
 * server whose base URL is saved under "directory" in shared preferences. Each request method
 * checks that URL and the network, builds a JSON body or query URL and enqueues an asynchronous
 * Retrofit call. All of them except userExits show the progress bar first and hide it in their
 * callbacks, which also show toasts or switch screens. A successful student or employee sign-in
 * opens DrawerActivity. It then copies the matching role's profile into shared preferences,
 * subscribes to two messaging topics and hands off to UpdateDeviceTokenService, which reads the
 * role key just saved. userExits reports its result only through the handler given to
 * setUserExitsClick.
 */
package com.tallalin.auth.service;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.callario.activities.LoginActivity;
import com.callario.dialogs.InternetDialog;
import com.callario.drawer.DrawerActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tallalin.auth.UserExitsHandler;
import com.tallalin.auth.fragments.ResendModel;
import com.tallalin.auth.model.EmployeeLoginModel;
import com.tallalin.auth.model.StudentLoginDevModel;
import com.tallalin.auth.model.UserExitsModel;
import com.tallalin.edu.StudentProfileHandler;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.utils.Common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The anonymous callbacks below keep a reference to this object, and through it to the activity
 * and progress bar, until each request answers.
 */
public class LoginService {

    private Activity activity;
    private ProgressBar progressBar;
    private StudentProfileHandler studentProfileHandler;
    /**
     * Set through setUserExitsClick; while it is null, a positive answer in userExits is dropped
     * without any feedback.
     */
    private UserExitsHandler userExitsHandler;

    String directory_url;

    public LoginService(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
        // This is read once, here. A "directory" value saved after this object is built is not
        // seen. While it is empty, every call here shows the restart toast instead of being made.
        directory_url = SharedPrefHelper.getString(activity, "directory", "");

    }

    /**
     * Signs a student in by code and password. For example, code S12 and password pw give the body
     * {"student":{"code":"S12"},"password":"pw"}. The base URL is checked first and the network
     * second, so the progress bar is turned on only once both pass.
     */
    public void studentLogin(String studentCode, String password) {

        if (!directory_url.equals("")) {

            if (Common.isNetworkAvail(activity)) {

                progressBar.setVisibility(View.VISIBLE);

                // A new client is built for each call. The scalars converter is registered before
                // Gson, so the String body goes out as written rather than being wrapped as a JSON
                // string literal. Retrofit's baseUrl throws if the saved value is not an http or
                // https URL ending in a slash.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(directory_url).addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                WebService webService = retrofit.create(WebService.class);
                try {

                    JSONObject mainParamObject = new JSONObject();

                    JSONObject studentParamObject = new JSONObject();
                    studentParamObject.put("code", studentCode);

                    mainParamObject.put("student", studentParamObject);
                    mainParamObject.put("password", password);

                    Call<StudentLoginDevModel> responseCall = webService.devLoginStudent(mainParamObject.toString());
                    // enqueue returns at once, and Retrofit on Android runs the callback later on
                    // the main thread, which is why the callback can touch views and start
                    // activities.
                    responseCall.enqueue(new Callback<StudentLoginDevModel>() {
                        @Override
                        public void onResponse(Call<StudentLoginDevModel> call, final Response<StudentLoginDevModel> response) {

                            // A non-2xx status hides the bar and asks for a retry without reading
                            // the body.
                            if (!response.isSuccessful()) {

                                progressBar.setVisibility(View.GONE);
                                makeToast("Retry Again..!!");

                            } else {
                                progressBar.setVisibility(View.GONE);

                                StudentLoginDevModel loginModelResponse = response.body();

                                // A 2xx response whose body parsed to null does nothing beyond
                                // hiding the bar.
                                if (loginModelResponse != null) {
                                    if (loginModelResponse.getIsSuccess()) {

                                        Log.e("response", "  api response     " + loginModelResponse.getIsSuccess());

                                        // These flags clear the whole task, so DrawerActivity
                                        // becomes the only screen and Back does not lead back to
                                        // login. finish() only marks this activity for closing, so
                                        // the save below still runs in this callback.
                                        activity.startActivity(new Intent(activity, DrawerActivity.class).
                                                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                        activity.finish();

                                        // Writes the session keys, including "roleID", and starts
                                        // the topic and token step; it runs only on a successful
                                        // sign-in.
                                        saveStudentDevData(loginModelResponse);

                                    } else {
                                        // Only these three codes produce a toast, and two of them
                                        // share the same text; any other message leaves the screen
                                        // with just the bar hidden.
                                        String responseMessage = loginModelResponse.getMessage();

                                        if (responseMessage.equals("USER_INVALID")) {
                                            makeToast("User not found.Please enter correct detail");
                                        } else if (responseMessage.equals("USER_DOES_NOT_EXISTS")) {
                                            makeToast("User not found.Please enter correct detail");
                                        } else if (responseMessage.equals("PASSWORD_INVALID")) {
                                            makeToast("Please enter correct password");
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<StudentLoginDevModel> call, Throwable t) {
                            // A call cancelled on purpose shows nothing and leaves the bar as it
                            // is; other failures, such as no connection or a body that cannot be
                            // parsed, hide the bar and ask for another try.
                            if (!call.isCanceled()) {
                                progressBar.setVisibility(View.GONE);
                                Log.e("response", "  api response     " + t.toString());
                                makeToast("Try again");
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                new InternetDialog(activity).show();
            }

        } else {
        makeToast("Something went wrong! Please restart your application");
        }

    }

    /**
     * loginType picks the body's shape. "numric" sends
     * {"employee":{"code":employeeCode},"password":password}, and "alphanumeric" sends
     * employeeCode as "email" next to "password". Any other value leaves the body as {}, and that
     * body is still sent.
     */
    public void employeeLogin(String loginType, String employeeCode, String password) {

        if (!directory_url.equals("")) {

            if (Common.isNetworkAvail(activity)) {

                // The bar turns on only after both checks pass, so neither early exit leaves it
                // spinning.
                progressBar.setVisibility(View.VISIBLE);

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(directory_url).addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                WebService webService = retrofit.create(WebService.class);
                try {

                    JSONObject mainParamObject = new JSONObject();

                    JSONObject employeeParamObject = new JSONObject();

                    if (loginType.equals("numric")) {
                        //If user login through employee code
                        employeeParamObject.put("code", employeeCode);
                        mainParamObject.put("employee", employeeParamObject);
                        mainParamObject.put("password", password);
                    } else if (loginType.equals("alphanumeric")) {
                        //If user login through employee email
                        mainParamObject.put("email", employeeCode);
                        mainParamObject.put("password", password);
                    }

                    Call<EmployeeLoginModel> responseCall = webService.empLogin(mainParamObject.toString());
                    responseCall.enqueue(new Callback<EmployeeLoginModel>() {
                        @Override
                        public void onResponse(Call<EmployeeLoginModel> call, final Response<EmployeeLoginModel> response) {

                            if (!response.isSuccessful()) {

                                progressBar.setVisibility(View.GONE);
                                makeToast("Retry Again..!!");

                            } else {

                                // The bar is hidden before the body is read, so every 2xx path
                                // ends with it off.
                                progressBar.setVisibility(View.GONE);

                                EmployeeLoginModel loginModelResponse = response.body();
                                // As in studentLogin, a 2xx response with no body does nothing
                                // further.
                                boolean isStatus = loginModelResponse != null && loginModelResponse.getIsSuccess();
                                if (isStatus) {
                                    EmployeeLoginModel loginModel = response.body();
                                    if (loginModel != null) {
                                        if (loginModel.getIsSuccess()) {
                                            Log.e("response", "  api response     " + loginModel.getIsSuccess());

                                            activity.startActivity(new Intent(activity, DrawerActivity.class).
                                                    setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                            activity.finish();
                                            // As in studentLogin, the session is saved after the
                                            // switch to DrawerActivity has been requested.
                                            saveEmployeeData(loginModel);
                                        }
                                    }
                                } else if (loginModelResponse != null) {

                                    // Unlike studentLogin, any code not matched below is shown to
                                    // the user word for word.
                                    String responseMessage = response.body().getMessage();

                                    if (responseMessage.equals("USER_INVALID")) {
                                        makeToast("User not found.Please enter correct detail");
                                    } else if (responseMessage.equals("PASSWORD_INVALID")) {
                                        makeToast("Please enter correct password");
                                    } else if (responseMessage.equals("USER_DOES_NOT_EXISTS")) {
                                        makeToast("User not found.Please enter correct detail");
                                    } else {
                                        makeToast(responseMessage);
                                    }
                                }
                            }
                        }

                    @Override
                    public void onFailure(Call<EmployeeLoginModel> call, Throwable t) {
                        // Cancelled calls stay silent; any other failure hides the bar and asks
                        // for another try.
                        if (!call.isCanceled()) {
                            progressBar.setVisibility(View.GONE);
                            makeToast("Try Again!!");
                        }
                    }
                });

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
            new InternetDialog(activity).show();

        }

            } else{

            makeToast("Something went wrong! Please restart your application");
        }

    }

    /**
     * Shows a short toast on the stored activity; the callbacks call it on the main thread.
     */
    private void makeToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }


    public void setClickListener(StudentProfileHandler studentProfileHandler) {
        this.studentProfileHandler = studentProfileHandler;
    }

    /**
     * Copies the signed-in employee into shared preferences. "email" and "loginType" are written
     * once. Then every role with a non-null employee writes its navs, permissions, names, ids,
     * role key, codes and organization under fixed keys, so when several roles match, the last
     * one's values remain. Each matching role also calls subScribeTopic. If no role has an
     * employee, no topic is subscribed and no device token is sent.
     */
    private void saveEmployeeData(EmployeeLoginModel loginModel) {

        EmployeeLoginModel.Data data = loginModel.getData();

         SharedPrefHelper.setString(activity, "email", data.getEmail());
        SharedPrefHelper.setString(activity, "loginType", "employee");

        List<EmployeeLoginModel.Role> roles = data.getRoles();

        if (roles.size()>0){

            for (int i = 0; data.getRoles().size() > i; i++) {
                if (data.getRoles().get(i).getEmployee() != null) {
                    List<String> permissions = data.getRoles().get(i).getPermissions();
                    List<EmployeeLoginModel.Nav> navs = data.getRoles().get(i).getOrganization().getNavs();
                    SharedPrefHelper.saveEmployeeNavArrayList(activity,navs,"empNavLinks");
                    SharedPrefHelper.saveArrayList(activity, permissions, "USER_PERMISSION");
                    SharedPrefHelper.setString(activity, "stuFirstName", data.getRoles().get(i).getProfile().getFirstName());
                    SharedPrefHelper.setString(activity, "studentPic", data.getRoles().get(i).getProfile().getPic().getUrl());
                    SharedPrefHelper.setString(activity, "userId", data.getRoles().get(i).getId());
                    SharedPrefHelper.setString(activity, "roleID", data.getRoles().get(i).getKey());
                    SharedPrefHelper.setString(activity, "employeeId", data.getRoles().get(i).getEmployee().getId());
                    SharedPrefHelper.setString(activity, "employeeId", roles.get(i).getEmployee().getId());
                    SharedPrefHelper.setString(activity, "firstName", data.getRoles().get(i).getProfile().getFirstName());
                    SharedPrefHelper.setString(activity, "lastName", data.getRoles().get(i).getProfile().getLastName());
                    SharedPrefHelper.setString(activity, "empCode", data.getRoles().get(i).getEmployee().getCode());
                    // designation is written only when present; otherwise any value saved earlier
                    // under that key stays.
                    if (data.getRoles().get(i).getEmployee().getDesignation() != null)
                        SharedPrefHelper.setString(activity, "designation", data.getRoles().get(i).getEmployee().getDesignation().getName());
                    SharedPrefHelper.setString(activity, "orgName", data.getRoles().get(i).getOrganization().getName());
                    SharedPrefHelper.setString(activity, "orgCode", data.getRoles().get(i).getOrganization().getCode());

                    // Called after "roleID" is written above, because UpdateDeviceTokenService
                    // reads that key when it is built; each matching role therefore sends its own
                    // key.
                    subScribeTopic();
                }
            }

        }

    }

    /**
     * Follows the same pattern as saveEmployeeData for roles with a non-null student. It writes
     * "stuCode" in place of the employee keys and stores navs under "stuNavLinks". An empty role
     * list writes only "email" and "loginType" and triggers no topic or token step.
     */
    private void saveStudentDevData(StudentLoginDevModel loginModel) {

        StudentLoginDevModel.Data data = loginModel.getData();

        SharedPrefHelper.setString(activity, "email", data.getEmail());
        SharedPrefHelper.setString(activity, "loginType", "student");

        for (int i = 0; data.getRoles().size() > i; i++) {
            if (data.getRoles().get(i).getStudent() != null) {
                List<String> permissions = data.getRoles().get(i).getPermissions();
                List<StudentLoginDevModel.Nav> navs = data.getRoles().get(i).getOrganization().getNavs();
                SharedPrefHelper.saveStudentNavArrayList(activity,navs,"stuNavLinks");
                SharedPrefHelper.saveArrayList(activity, permissions, "USER_PERMISSION");
                SharedPrefHelper.setString(activity, "stuFirstName", data.getRoles().get(i).getProfile().getFirstName());
                SharedPrefHelper.setString(activity,  "studentPic", data.getRoles().get(i).getProfile().getPic().getUrl());
                SharedPrefHelper.setString(activity, "roleID", data.getRoles().get(i).getKey());
                SharedPrefHelper.setString(activity, "userId", data.getRoles().get(i).getId());
                SharedPrefHelper.setString(activity,  "stuCode", data.getRoles().get(i).getCode());
                SharedPrefHelper.setString(activity, "firstName", data.getRoles().get(i).getProfile().getFirstName());
                SharedPrefHelper.setString(activity, "lastName", data.getRoles().get(i).getProfile().getLastName());
                SharedPrefHelper.setString(activity, "orgName", data.getRoles().get(i).getOrganization().getName());
                SharedPrefHelper.setString(activity, "orgCode", data.getRoles().get(i).getOrganization().getCode());

                // As with employees, this runs once for each matching role, after that role's key
                // is saved.
                subScribeTopic();

            }
        }

    }

    /**
     * Subscribes this device to two fixed Firebase Cloud Messaging topics and then sends the
     * device token. The subscriptions finish asynchronously and only a success is logged. The
     * token update starts at once, without waiting for them.
     */
    private void subScribeTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic("tenant.aqua").addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e("FirebaseMessaging", "tenant.aqua");
            }
        });
        FirebaseMessaging.getInstance().subscribeToTopic("organization-gku").addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e("FirebaseMessaging","   Success  "+"organization-gku");
            }
        });
        // Built here rather than earlier, so its constructor reads the "roleID" that was just
        // saved.
        new UpdateDeviceTokenService(activity).updateDeviceToken();

    }

    /**
     * Asks the server whether a user with this email exists and passes a positive answer to
     * userExitsHandler. Unlike the other requests, it checks the network before the base URL,
     * shows no progress bar, and gives no feedback when the server answers no.
     */
    public void userExits(String emailAddress) {

        if (!Common.isNetworkAvail(activity)) {
            new InternetDialog(activity).show();
        } else if (directory_url.equals("")) {
            makeToast("Something went wrong! Please restart your application");
        } else {
            // The email goes into a query string, so it must be URL-encoded
            String encodedEmail;
            try {
                encodedEmail = URLEncoder.encode(String.valueOf(emailAddress), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                encodedEmail = emailAddress;
            }
            // The complete URL, base included, is handed to the WebService method rather than a
            // relative path.
            String getUserUrl = directory_url + "users/exists?email=" + encodedEmail;

            // Only Gson is registered here, because this request sends no String body.
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(directory_url).build();
            WebService webService = retrofit.create(WebService.class);
            Call<UserExitsModel> userExitsCall = webService.userExits(getUserUrl);
            userExitsCall.enqueue(new Callback<UserExitsModel>() {

                @Override
                public void onResponse(Call<UserExitsModel> call, final Response<UserExitsModel> response) {

                    if (!response.isSuccessful()) {

                        makeToast("Retry Again..!!");
                    } else {
                        UserExitsModel userExitsModel = response.body();
                        boolean isStatus = userExitsModel.getIsSuccess();
                        if (isStatus) {

                            if (userExitsHandler != null) {
                                userExitsHandler.onUserExitsHandler(userExitsModel);
                            }

                        }
                    }
                }

                @Override
                public void onFailure(Call<UserExitsModel> call, Throwable t) {
                    if (!call.isCanceled()) {

                        Log.e("responseString", "/.......Error......../");

                    }
                }
            });
        }

    }

    /**
     * Must be set before the userExits response arrives, since the callback reads the field only
     * at that moment.
     */
    public void setUserExitsClick(UserExitsHandler userExitsHandler) {
        this.userExitsHandler = userExitsHandler;
    }

    /**
     * Requests a one-time code for a password reset by posting {"email":emailAddress}. A
     * successful answer hides forgotPasswordLayout and shows otpLayout; a refusal shows the email
     * form again and hides the code form. The callback holds both layouts until the response
     * arrives.
     */
    public void reSend(String emailAddress, LinearLayout otpLayout, LinearLayout forgotPasswordLayout) {

        if (directory_url.equals("")) {
            makeToast("Something went wrong! Please restart your application");
        } else if (Common.isNetworkAvail(activity)) {

            progressBar.setVisibility(View.VISIBLE);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(directory_url).addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            WebService webService = retrofit.create(WebService.class);
            try {

                JSONObject mainParamObject = new JSONObject();


                mainParamObject.put("email", emailAddress);

                Call<ResendModel> responseCall = webService.reSend(mainParamObject.toString());
                responseCall.enqueue(new Callback<ResendModel>() {
                    @Override
                    public void onResponse(Call<ResendModel> call, final Response<ResendModel> response) {

                        if (!response.isSuccessful()) {

                            progressBar.setVisibility(View.GONE);
                            makeToast("Retry Again..!!");

                        } else {
                            progressBar.setVisibility(View.GONE);

                            ResendModel resendModel = response.body();

                            // A null body leaves both layouts as they were, with only the bar
                            // hidden.
                            if (resendModel != null) {
                                if (resendModel.getIsSuccess()) {

                                    forgotPasswordLayout.setVisibility(View.GONE);
                                    otpLayout.setVisibility(View.VISIBLE);

                                    Log.e("response", "  api response     " + resendModel.getIsSuccess());
                                    makeToast("Please check your email for OTP code.");

                                } else {
                                    forgotPasswordLayout.setVisibility(View.VISIBLE);
                                    otpLayout.setVisibility(View.GONE);

                                    makeToast("Please try with your registered email");

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResendModel> call, Throwable t) {
                        if (!call.isCanceled()) {
                            progressBar.setVisibility(View.GONE);
                            // The Throwable's own text, its class name and message, is shown
                            // directly as the toast.
                            makeToast(t.toString());

                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            new InternetDialog(activity).show();

        }
    }

    public void confirm(String otp, String password, String resendEmailAddress) {

        if (directory_url.equals("")) {
            makeToast("Something went wrong! Please restart your application");
        } else if (Common.isNetworkAvail(activity)) {

            progressBar.setVisibility(View.VISIBLE);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(directory_url).addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            WebService webService = retrofit.create(WebService.class);
            try {

                JSONObject mainParamObject = new JSONObject();


                mainParamObject.put("email", resendEmailAddress);
                mainParamObject.put("otp",otp);
                mainParamObject.put("password",password);

                Call<EmployeeLoginModel> responseCall = webService.confirm(mainParamObject.toString());
                responseCall.enqueue(new Callback<EmployeeLoginModel>() {
                    @Override
                    public void onResponse(Call<EmployeeLoginModel> call, final Response<EmployeeLoginModel> response) {

                        if (!response.isSuccessful()) {

                            progressBar.setVisibility(View.GONE);
                            makeToast("Retry Again..!!");

                        } else {
                            progressBar.setVisibility(View.GONE);

                            EmployeeLoginModel loginModelResponse = response.body();

                            // A 2xx response with no body does nothing further, as in reSend.
                            if (loginModelResponse != null && loginModelResponse.getIsSuccess()) {

                                makeToast("Password Reset Successfully");

                                Log.e("response", "  api response     " + loginModelResponse.getIsSuccess());

                                // NEW_TASK together with CLEAR_TASK removes every activity in the
                                // task, leaving LoginActivity as the only screen.
                                activity.startActivity(new Intent(activity, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                activity.finish();

                            } else if (loginModelResponse != null) {

                                String responseMessage = loginModelResponse.getMessage();

                                // Known codes map to fixed texts; any other code is shown word for
                                // word, as in employeeLogin.
                                if (responseMessage.equals("USER_INVALID")) {
                                    makeToast("User not found.Please enter correct detail");
                                } else if (responseMessage.equals("PASSWORD_INVALID")) {
                                    makeToast("Please enter correct password");
                                } else {
                                    makeToast(responseMessage);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<EmployeeLoginModel> call, Throwable t) {
                        if (!call.isCanceled()) {
                            progressBar.setVisibility(View.GONE);
                            makeToast(t.toString());

                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            new InternetDialog(activity).show();

        }
    }

}
