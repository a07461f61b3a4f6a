/*
 * Fetches SendIt conversation data for the current role over Retrofit and reports through a
 * progress bar, toasts and an optional messages handler. The constructor reads the role key,
 * organisation code and base URL from shared preferences once, so an existing instance does not
 * see later changes to those preferences. Both fetch methods run the same gate: with no network
 * they show a dialog, with an empty base URL they show a toast, and only then do they queue an
 * asynchronous request. The callbacks hide the progress bar, and the conversation fetch also
 * passes successful bodies to the handler set through setClickListener.
 */
package com.tallalin.sendit.service;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.callario.dialogs.InternetDialog;
import com.tallalin.chat.MessagesHandler;
import com.tallalin.chat.models.MessagesModel;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.sendit.AllNotificationsHandler;
import com.tallalin.sendit.model.AllNotificationsModel;
import com.tallalin.utils.Common;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NotificationService {

    private Activity activity;
    private AllNotificationsHandler allNotificationsHandler;
    private MessagesHandler messagesHandler;

    ProgressBar progressBar;
    String sendIt_url;
    /**
     * Both fall back to "default" when the preference is missing, and roleKey is sent with every
     * request.
     */
    String roleKey,orgCode;

    public NotificationService(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.roleKey = SharedPrefHelper.getString(activity, "roleID", "default");
        this.orgCode=SharedPrefHelper.getString(activity,"orgCode","default");
        // An empty string means no base URL was saved, and both fetch methods stop on it before
        // touching Retrofit.
        this.sendIt_url = SharedPrefHelper.getString(activity, "sendIt", "");
    }

    /**
     * When offline, shows the internet dialog and sends nothing, and without a stored base URL only
     * a toast. Otherwise shows the progress bar and queues the request.
     */
    public void getAllNotifications() {

        if (!Common.isNetworkAvail(activity)) {
            new InternetDialog(activity).show();
        } else if (sendIt_url.equals("")) {
            // Retrofit's builder rejects an empty base URL.
            makeToast("Something went wrong! Please restart your application");
        } else {
            progressBar.setVisibility(View.VISIBLE);

            // The request address is the base with the relative path appended. For a base ending
            // in "/", the result is the base followed by
            // "conversations/entity?entity-id=gku&entity-type=organisation".
            String path=sendIt_url+"conversations/entity?entity-id=gku&entity-type=organisation";
            // Retrofit's builder also throws IllegalArgumentException unless the base URL ends
            // with "/", and a new client is built on every call.
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(sendIt_url)
                    .build();

            WebService webService = retrofit.create(WebService.class);

            Call<AllNotificationsModel> call = webService.allNotifications(roleKey, path);

            // enqueue returns at once, and on Android Retrofit delivers these callbacks on the
            // main thread, so they may update the progress bar and show toasts.
            call.enqueue(new Callback<AllNotificationsModel>() {
                @Override
                public void onResponse(Call<AllNotificationsModel> call, Response<AllNotificationsModel> response) {
                    Log.e("response", "/...........response........./" + response.toString());
                    // Non-2xx statuses arrive here rather than in onFailure, so they are handled
                    // as a retryable error.
                    if (!response.isSuccessful()) {
                        progressBar.setVisibility(View.GONE);
                        makeToast("Try Again..!!");
                        return;
                    }
                    progressBar.setVisibility(View.GONE);

                    AllNotificationsModel allNotificationsModel = response.body();
                  if (allNotificationsModel.getData()!= null)
                  {
                      allNotificationsModel.getData().getId();
                  }
                }

                @Override
                public void onFailure(Call<AllNotificationsModel> call, Throwable t) {
                    // A cancelled call leaves the progress bar visible and logs nothing, while
                    // other failures, such as an unreachable host or an unparseable body, hide it.
                    if (!call.isCanceled()) {
                        progressBar.setVisibility(View.GONE);
                        Log.e("responseString", "/.......Error......../");
                    }
                }
            });
        }
    }

    public void getConversationByIdService(){
        if (!Common.isNetworkAvail(activity)) {
            new InternetDialog(activity).show();
        } else if (sendIt_url.equals("")) {
            makeToast("Something went wrong! Please restart your application");
        } else {
            progressBar.setVisibility(View.VISIBLE);

            // The address is joined the same way as the notifications path, this time asking for
            // messages of the organisation conversation.
            String path=sendIt_url+"messages?conversation-entity-id=gku&conversation-entity-type=organization";
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(sendIt_url)
                    .build();

            WebService webService = retrofit.create(WebService.class);

            Call<MessagesModel> call = webService.messages(roleKey, path);

            call.enqueue(new Callback<MessagesModel>() {
                @Override
                public void onResponse(Call<MessagesModel> call, Response<MessagesModel> response) {
                    Log.e("response", "/...........response........./" + response.toString());
                    if (!response.isSuccessful()) {
                        progressBar.setVisibility(View.GONE);
                        makeToast("Try Again..!!");
                        return;
                    }
                    progressBar.setVisibility(View.GONE);

                    MessagesModel messagesModel = response.body();

                    // The handler only sees bodies whose success flag is true, so a 2xx response
                    // with the flag false ends here after hiding the progress bar.
                    if (messagesModel.getIsSuccess())
                        if (messagesHandler !=null)
                            messagesHandler.onItemClick(messagesModel);
                }

                @Override
                public void onFailure(Call<MessagesModel> call, Throwable t) {
                    if (!call.isCanceled()) {
                        progressBar.setVisibility(View.GONE);
                        Log.e("responseString", "/.......Error......../" + t.getMessage());
                    }
                }
            });
        }
    }

    private void makeToast(String description) {
        Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
    }
    /**
     * The handler is read when the response arrives, so setting it just after starting a request
     * still delivers that request's result.
     */
    public void setClickListener(MessagesHandler messagesHandler) {
        this.messagesHandler = messagesHandler;
    }
}
