/*
 * Loads the most recent messages addressed to the current user from the SendIt service and passes
 * the parsed result to a registered handler. The role key and base URL are read from shared
 * preferences once, in the constructor. getMessages applies the network and base URL checks, shows
 * the progress bar and queues a Retrofit call, whose callback hides the bar and forwards the body.
 */
package com.tallalin.sendit.service;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.callario.dialogs.InternetDialog;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.sendit.RecentMessagesHandler;
import com.tallalin.sendit.model.RecentMessagesModel;
import com.tallalin.utils.Common;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RecentMessagesService {

    private Activity activity;
    private RecentMessagesHandler recentMessagesHandler;

    ProgressBar progressBar;
    String sendIt_url;
    String rKey;
    JSONArray jsonArray = new JSONArray();

    public RecentMessagesService(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.rKey = SharedPrefHelper.getString(activity, "roleID", "default");
        this.sendIt_url = SharedPrefHelper.getString(activity, "sendIt", "");
    }

    public void getMessages(String message,String parentId) {

        if (!Common.isNetworkAvail(activity)) {
            new InternetDialog(activity).show();
        } else if (sendIt_url.equals("")) {
            // Retrofit's builder rejects an empty base URL.
            makeToast("Something went wrong! Please restart your application");
        } else {
            progressBar.setVisibility(View.VISIBLE);

            // The paging is fixed: offset 0 and limit 5 return only the newest five messages, and
            // to=me limits them to the caller. The relative part is appended directly to the base,
            // which must end with "/".
            String path = sendIt_url + "messages?to=me&offset=0&limit=5";

            // The builder throws if the base URL does not end with "/", and a client is built for
            // each call.
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(sendIt_url)
                    .build();

            WebService webService = retrofit.create(WebService.class);

            Call<RecentMessagesModel> call = webService.recentMessages(rKey, path);

            call.enqueue(new Callback<RecentMessagesModel>() {
                @Override
                public void onResponse(Call<RecentMessagesModel> call, Response<RecentMessagesModel> response) {
                    Log.e("response", "/...........response........./" + response.toString());
                    // HTTP error statuses reach onResponse, so they are turned into a retry toast
                    // here.
                    if (!response.isSuccessful()) {
                        progressBar.setVisibility(View.GONE);
                        makeToast("Try Again..!!");
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    RecentMessagesModel model = response.body();

                    // No success flag is checked here, so any 2xx body is forwarded as it is
                    // whenever a handler is set.
                    if (recentMessagesHandler != null)
                        recentMessagesHandler.onItemClick(model);
                }

                @Override
                public void onFailure(Call<RecentMessagesModel> call, Throwable t) {
                    // Cancelled calls skip hiding the progress bar.
                    if (!call.isCanceled()) {
                        progressBar.setVisibility(View.GONE);
                        Log.e("responseString", "/.......Error......../");
                    }
                }
            });
        }
    }

    private void makeToast(String description) {
        Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
    }

    /**
     * The handler is read when the response arrives, so it may be set after getMessages is called.
     */
    public void setClickListener(RecentMessagesHandler recentMessagesHandler) {
        this.recentMessagesHandler = recentMessagesHandler;
    }
}
