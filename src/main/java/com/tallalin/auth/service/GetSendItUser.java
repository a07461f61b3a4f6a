/*
 * Logs this device out of the remote service in two chained requests. The first request fetches
 * the user's record, finds the device entry whose id equals the saved token and sets it to
 * inactive. The second request writes the whole Data object back as JSON. getSendItUser starts the
 * chain and its inline callback triggers putSendItUser, whose reply arrives at the Callback
 * methods this class implements. A refused fetch, or a confirmed write, wipes preferences and
 * relaunches the login screen.
 */
package com.tallalin.auth.service;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.callario.activities.LoginActivity;
import com.callario.dialogs.InternetDialog;
import com.google.gson.Gson;
import com.tallalin.auth.model.GetSendItUserModel;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.utils.Common;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class GetSendItUser implements Callback<GetSendItUserModel> {
    private Activity activity;
    private String rKey, token;
    String sendIt_url;

    public GetSendItUser(Activity activity) {
        this.activity = activity;
        // Captured once at construction; the preference clear on logout leaves these copies
        // unchanged.
        this.rKey = SharedPrefHelper.getString(activity, "roleID", "default");
        this.token = SharedPrefHelper.getString(activity, "token", "default");
        this.sendIt_url = SharedPrefHelper.getString(activity, "sendIt", "");
    }

    public void getSendItUser() {
        if (!Common.isNetworkAvail(activity)) {
            InternetDialog dialog = new InternetDialog(activity);
            dialog.show();
        } else if (sendIt_url.equals("")) {
            // Retrofit's builder rejects an empty base URL.
            makeToast("Something went wrong! Please restart your application");
        } else {
            // The address is built by plain concatenation, e.g. base + "users/my". A base without
            // a trailing "/" is also refused by Retrofit's baseUrl check.
            String  authUrl = sendIt_url + "users/my";
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create()).baseUrl(sendIt_url)
                    .build();
            WebService service = retrofit.create(WebService.class);
            // Asynchronous; on Android, Retrofit posts these callbacks to the main thread, which
            // the UI work inside needs.
            service.getSendItUser(rKey, authUrl).enqueue(new Callback<GetSendItUserModel>() {
                @Override
                public void onResponse(Call<GetSendItUserModel> call, Response<GetSendItUserModel> response) {
                    Log.e("response", "/...........response........./" + response.toString());
                    // An empty body has no device list to mark, so it is answered like an HTTP error.
                    if (!response.isSuccessful() || response.body() == null) {
                        makeToast("Try Again..!!");
                    } else {
                        GetSendItUserModel responseBody = response.body();
                        // If success is false, no device is updated and the session is ended right
                        // away. If success is true but data is null, the flow stops silently.
                        if (responseBody.getIsSuccess()) {
                            if (responseBody.getData() != null) {
                                // Mark this device's token inactive before sending the list back
                                List<GetSendItUserModel.Device> list = responseBody.getData().getDevices();
                                // Ids are compared ignoring case, and all matches are set
                                // inactive. For example, token "Q7" against ids "q7" and "r2"
                                // changes only "q7".
                                for (int i = 0; i < list.size(); i++) {
                                    if (token.equalsIgnoreCase(list.get(i).getId())) {
                                        list.get(i).setStatus("inactive");
                                    }
                                }
                                Log.e("LOGG", "list data" + list.size());
                                // Setting back the same list keeps the change visible in the Data
                                // sent by putSendItUser.
                                responseBody.getData().setDevices(list);
                                putSendItUser(responseBody);
                            }
                        } else {
                            // Clearing comes first, then NEW_TASK with CLEAR_TASK replaces the
                            // whole back stack with the login screen.
                            SharedPrefHelper.clear(activity);
                            activity.startActivity(new Intent(activity, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            activity.finish();
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetSendItUserModel> call, Throwable t) {
                    // Failures of the fetch are only logged unless the call was canceled, so the
                    // user gets no feedback.
                    if (!call.isCanceled()) {
                        Log.e("responseString", "/.......Error......../");
                    }
                }
            });
        }
    }

    private void putSendItUser(GetSendItUserModel responseBody) {
        if (!Common.isNetworkAvail(activity)) {
            InternetDialog dialog = new InternetDialog(activity);
            dialog.show();
        } else {
            // Converter order matters: Retrofit picks the first factory able to handle a type. The
            // JSON String therefore passes through scalars as raw text and is not wrapped in
            // quotes by Gson.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(sendIt_url)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create()).build();
            WebService service = retrofit.create(WebService.class);
            GetSendItUserModel.Data data = responseBody.getData();
            // enqueue(this) sends the write's result to onResponse and onFailure below.
            service.putSendItUser(rKey, new Gson().toJson(data)).enqueue(this);
        }
    }

    @Override
    public void onResponse(Call<GetSendItUserModel> call, Response<GetSendItUserModel> response) {
        // A failed status shows a retry toast, while a successful status with an empty body is
        // ignored.
        if (!response.isSuccessful()) {
            makeToast("Retry Again..!!");
        } else {
            GetSendItUserModel user = response.body();
            if (user != null) {
                // Only a confirmed write ends the session; a refused write keeps the user here
                // with a retry message.
                if (user.getIsSuccess()) {
                    Log.e("LOGOUT", "success");
                    SharedPrefHelper.clear(activity);
                    activity.startActivity(new Intent(activity, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    activity.finish();
                } else {
                    makeToast("Retry Again..!!");
                }
            }
        }
    }


    @Override
    public void onFailure(Call<GetSendItUserModel> call, Throwable t) {
        // A canceled write is silent; any other failure asks the user to retry.
        if (!call.isCanceled()) {
            makeToast("Retry Again..!!");
        }
    }

    private void makeToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
