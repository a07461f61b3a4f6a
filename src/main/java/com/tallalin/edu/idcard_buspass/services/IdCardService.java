/*
 * Fetches a student's ID card data from an enrolment web service and hands the parsed result to a
 * registered IdCardHandler. The constructor reads the role key, student code and base URL from
 * shared preferences once, so an existing instance keeps the values it was built with. Each
 * request method builds its own Retrofit client, passes the role key and a full URL to WebService,
 * and runs the call asynchronously; the callbacks hide the progress bar and deliver the body. The
 * handler is checked only when a response arrives, so setClickListener must be called before then
 * or the result is dropped.
 */
package com.tallalin.edu.idcard_buspass.services;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalin.edu.idcard_buspass.IdCardHandler;
import com.tallalin.edu.idcard_buspass.models.IdCardDevModel;
import com.tallalin.edu.idcard_buspass.models.IdCardModel;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class IdCardService {
    private Activity activity;
    private IdCardHandler idCardHandler;
    /**
     * rKey goes with every request as the first argument to WebService; stuId is appended to the
     * URL in generateIdCard. Both fall back to "default" when nothing is stored.
     */
    private String rKey,stuId;
    private ProgressBar progressBar;
    /**
     * Also used as the Retrofit base URL, which must end in "/"; an empty stored value makes the
     * builder's baseUrl throw.
     */
    String edu_url;

    public IdCardService(Activity activity,ProgressBar progressBar) {
        this.activity = activity;
        this.rKey = SharedPrefHelper.getString(activity, "roleID","default");
        this.stuId = SharedPrefHelper.getString(activity, "stuCode","default");
        this.progressBar=progressBar;
        edu_url = SharedPrefHelper.getString(activity, "edu","");
    }

    public void generateIdCard() {
        progressBar.setVisibility(View.VISIBLE);
        // The path is joined by plain concatenation, so edu_url must end in "/"; with stuId "S1"
        // the path becomes enrolments/get/S1 under that base.
        String url = edu_url+ "enrolments/get/" + stuId;
        Log.e("url", "/.......url......../" + url);
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl(edu_url).build();
        WebService webService = retrofit.create(WebService.class);
        // The full URL is passed to the call, so the builder's base only has to be a valid URL.
        Call<IdCardModel> call = webService.stuIdCard(rKey, url);
        call.enqueue(new Callback<IdCardModel>() {
            @Override
            public void onResponse(Call<IdCardModel> call, Response<IdCardModel> response) {
                if (!response.isSuccessful()) {
                    makeToast("Try Again!!");
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    IdCardModel idCardModel = response.body();
                    Log.e("responseString", "/.......reportTypes1......../" + idCardModel);
                    String isSuccess= idCardModel.getIsSuccess().toString();
                    // The flag is compared through its string form, so the handler runs only when
                    // it prints as "true"; any other value ends quietly with no toast.
                    if (isSuccess.equals("true")) {
                        if(idCardHandler!=null)
                        idCardHandler.onIdCard(idCardModel);
                    }
                }
            }
            @Override
            public void onFailure(Call<IdCardModel> call, Throwable t) {
                // A cancelled call ends without touching the UI; other failures hide the progress
                // bar and only log, with no toast.
                if (!call.isCanceled()) {
                    progressBar.setVisibility(View.GONE);
                    Log.e("responseString", "/.......Error......../");
                }
            }
        });

    }
    /**
     * Uses the caller's own "my" endpoint, so stuId is not part of the URL. Unlike generateIdCard,
     * the body goes to the handler without checking a success flag. On an error status or a failure
     * the given dialog, if any, is cancelled; on a failure tvmsg is shown too.
     */
    public void generateIdCardDev(Dialog dialog,TextView tvmsg) {
        progressBar.setVisibility(View.GONE);
        String url = edu_url+ "enrolments/my";
        Log.e("url", "/.......url......../" + url+"    rKey  "+rKey);
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl(edu_url).build();
        WebService webService = retrofit.create(WebService.class);
        Call<IdCardDevModel> call = webService.stuIdCardDev(rKey, url);
        call.enqueue(new Callback<IdCardDevModel>() {
            @Override
            public void onResponse(Call<IdCardDevModel> call, Response<IdCardDevModel> response) {
                if (!response.isSuccessful()) {
                    makeToast("Try Again!!");
                    if (dialog != null) dialog.cancel();
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    IdCardDevModel idCardDevModel = response.body();
                    Log.e("responseString", "/.......reportTypes1......../" + idCardDevModel);
                        if(idCardHandler!=null)
                        {
                            idCardHandler.onIdCardDev(idCardDevModel);
                        }

                }
            }
            @Override
            public void onFailure(Call<IdCardDevModel> call, Throwable t) {
                if (!call.isCanceled()) {
                    // The dialog, if any, is closed before the message view becomes visible.
                    if (dialog != null) dialog.cancel();
                    // tvmsg is used without a null check, unlike dialog, so callers must pass a
                    // non-null TextView.
                    tvmsg.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    Log.e("responseString", "/.......Error......../ "+t.getMessage());
                }
            }
        });

    }

    private void makeToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces any earlier handler; one handler receives the results of both request methods, and
     * passing null stops delivery.
     */
    public void setClickListener(IdCardHandler idCardHandler) {
        this.idCardHandler = idCardHandler;
    }


}
