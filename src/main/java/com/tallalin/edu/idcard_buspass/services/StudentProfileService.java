/*
 * Loads the current student's profile from a directory service and passes it to a
 * StudentProfileHandler. The role key is read once in the constructor, while the directory base
 * URL is read again on every onStudentProfile call. The request runs asynchronously: a successful
 * body goes to the handler if one is set, an error status shows "Try Again!!", and a failure that
 * was not cancelled shows "Server Issue!! Try Again".
 */
package com.tallalin.edu.idcard_buspass.services;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.tallalin.auth.model.MyStudentProfileModel;
import com.tallalin.edu.StudentProfileHandler;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StudentProfileService {
    private Activity activity;
    private StudentProfileHandler studentProfileHandler;
    /**
     * rKey is sent as the first argument of stuProfile and defaults to "default" when none is
     * stored.
     */
    String stuCode,rKey;

    public StudentProfileService(Activity activity) {
        this.activity = activity;
        this.stuCode=SharedPrefHelper.getString(activity, "stuCode","default");
        this.rKey = SharedPrefHelper.getString(activity, "roleID","default");
    }

    public void onStudentProfile() {
        // Read on each call, so a newly stored directory URL takes effect without a new instance;
        // an empty value makes the Retrofit builder below throw.
        String directoryUrl= SharedPrefHelper.getString(activity, "directory","");
        String profileUrl = directoryUrl + "students/my";
        Log.e("url", "/.......url......../" + profileUrl);

        // Retrofit requires this base to end in "/". The request itself goes to the full profileUrl
        // passed to stuProfile.
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl(directoryUrl).build();
        WebService webService = retrofit.create(WebService.class);
        Call<MyStudentProfileModel> call = webService.stuProfile(rKey, profileUrl);
        call.enqueue(new Callback<MyStudentProfileModel>() {
            @Override
            public void onResponse(Call<MyStudentProfileModel> call, Response<MyStudentProfileModel> response) {
                if (!response.isSuccessful()) {
                    makeToast("Try Again!!");
                } else {
                    MyStudentProfileModel myStudentProfileModel = response.body();
                    Log.e("responseString", "/.......reportTypes1......../" + myStudentProfileModel);
                        // With no handler set the profile is dropped silently, so setClickListener
                        // should run before onStudentProfile.
                        if(studentProfileHandler!=null)
                        studentProfileHandler.onProfileClick(myStudentProfileModel);
                    }
                }
            @Override
            public void onFailure(Call<MyStudentProfileModel> call, Throwable t) {
                if (!call.isCanceled()) {
                    Log.e("responseString", "/.......Error......../");
                    makeToast("Server Issue!! Try Again");
                }
            }
        });

    }


    private void makeToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
    /**
     * Replaces any earlier handler; null stops delivery.
     */
    public void setClickListener(StudentProfileHandler studentProfileHandler) {
        this.studentProfileHandler = studentProfileHandler;
    }
}
