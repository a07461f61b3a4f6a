/*
 * Fetches either the batchmates list or one student's record over HTTP with Retrofit, and reports
 * each outcome to a StudentDataHandler. The constructor reads the role key and the base directory
 * URL from shared preferences once. Both requests use the key as a call argument and the directory
 * as both the Retrofit base URL and the prefix of the full request URL. The handler has to be set
 * with setClickListener before a reply arrives, because the callbacks read it only then and skip
 * it when it is null.
 */
package com.tallalin.batchmate.service;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.callario.dialogs.InternetDialog;
import com.tallalin.batchmate.StudentDataHandler;
import com.tallalin.batchmate.model.SingleStudentDataModel;
import com.tallalin.batchmate.model.StudentDataModel;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.utils.Common;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StudentDataService {
    private Activity activity;
    private StudentDataModel studentDataModel;
    /**
     * Role key read once at construction; it is "default" when none is stored. A later change in
     * preferences is not seen by this instance.
     */
    private String rKey;
    /**
     * Directory read once at construction. Retrofit's baseUrl needs it to be a full URL ending in
     * a slash, and the request paths are appended to it directly.
     */
    String directory_url;
    private StudentDataHandler studentDataHandler;

    public StudentDataService(Activity context) {
        this.activity = context;
        this.rKey = SharedPrefHelper.getString(activity, "roleID", "default");
        this.directory_url = SharedPrefHelper.getString(activity, "directory", "");
    }

    public void getStudentDataService() {
        // Without a connection, the dialog is the only result: no request is made and the handler
        // hears nothing.
        if (!Common.isNetworkAvail(activity))
            new InternetDialog(this.activity).show();
        else {
            // A new Retrofit instance is built on each fetch. The Gson converter parses the JSON
            // body into StudentDataModel.
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(directory_url)
                    .build();
            WebService webService = retrofit.create(WebService.class);
            // No separator is added. A directory ending in "api/" yields
            // ".../api/students?batchmates=true", so the stored value has to end in a slash.
            String url = directory_url + "students?batchmates=true";
            Log.e("url", "/.......url......../" + url);
            Call<StudentDataModel> call = webService.getStudentDataService(rKey, url);
            // enqueue runs the request off the main thread. On Android, Retrofit delivers the
            // callbacks on the main thread, which is what lets them show toasts.
            call.enqueue(new Callback<StudentDataModel>() {
                @Override
                public void onResponse(Call<StudentDataModel> call, Response<StudentDataModel> response) {
                    // a non-2xx reply shows a toast and tells the handler it failed.
                    if (!response.isSuccessful()) {
                        makeToast("Retry Again..!!");
                        if (studentDataHandler != null) {
                            studentDataHandler.onStudentFailed();
                        }
                    } else {
                        StudentDataModel studentDataModel;
                        studentDataModel = response.body();
                        if (response.isSuccessful()) {
                            StudentDataService.this.studentDataModel = studentDataModel;
                            // the handler has to be set through setClickListener before the reply
                            // arrives. Otherwise the result is only kept in studentDataModel.
                            if (studentDataHandler != null) {
                                studentDataHandler.onStudent(StudentDataService.this.studentDataModel);
                            }
                        } else {
                            makeToast("no data yet");
                            if (studentDataHandler != null) {
                                studentDataHandler.onStudent(StudentDataService.this.studentDataModel);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<StudentDataModel> call, Throwable t) {
                    // network and parse failures are logged and told to the handler, never for
                    // cancelled calls.
                    if (!call.isCanceled()) {
                        Log.e("responseString", "/.......Error......../");
                        if (studentDataHandler != null) {
                            studentDataHandler.onStudentFailed();
                        }
                    }
                }
            });
        }
    }

    /**
     * Fetches one student. The id is appended as-is after "students/", so id 42 requests the
     * directory plus "students/42".
     */
    public void getSingleStudentDataService(String id) {
        if (!Common.isNetworkAvail(activity))
            new InternetDialog(activity).show();
        else {
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(directory_url)
                    .build();
            WebService webService = retrofit.create(WebService.class);
            String url = directory_url + "students/" + id;
            Log.e("url", "/.......url......../" + url);
            // The role key goes with this call exactly as with the list fetch.
            Call<SingleStudentDataModel> call = webService.getSingleStudentDataService(rKey, url);
            call.enqueue(new Callback<SingleStudentDataModel>() {
                @Override
                public void onResponse(Call<SingleStudentDataModel> call, Response<SingleStudentDataModel> response) {
                    if (!response.isSuccessful()) {
                        makeToast("Retry Again..!!");
                        if (studentDataHandler != null) {
                            studentDataHandler.onSingleStudentFailed();
                        }
                    } else {
                        SingleStudentDataModel singleStudentDataModel;
                        singleStudentDataModel = response.body();
                        // Unlike the list fetch, a 2xx reply is also checked against the body's
                        // own success flag. When that flag is false, a toast is shown but the
                        // handler still gets the model through onSingleStudent, not through the
                        // failed callback.
                        if (singleStudentDataModel.getIsSuccess()) {
                            if (studentDataHandler != null) {
                                studentDataHandler.onSingleStudent(singleStudentDataModel);
                            }
                        } else {
                            makeToast("no data yet");
                            if (studentDataHandler != null) {
                                studentDataHandler.onSingleStudent(singleStudentDataModel);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<SingleStudentDataModel> call, Throwable t) {
                    // Cancelled calls report nothing. Other transport or parse failures are logged
                    // and go to onSingleStudentFailed.
                    if (!call.isCanceled()) {
                        Log.e("responseString", "/.......Error......../");
                        if (studentDataHandler != null) {
                            studentDataHandler.onSingleStudentFailed();
                        }
                    }
                }
            });
        }
    }

    /**
     * One handler serves both fetches. A later call replaces it, and passing null silences every
     * callback.
     */
    public void setClickListener(StudentDataHandler clickListener) {
        this.studentDataHandler = clickListener;
    }

    /**
     * Uses the stored activity as context; only the response callbacks call this.
     */
    private void makeToast(String message) {
        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
    }
}
