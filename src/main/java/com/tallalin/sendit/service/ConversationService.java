/*
 * Fetches the user's own conversations (the user=my query) and reports them to a
 * ConversationsHandler while driving a progress bar and an error label. The constructor reads the
 * role key and base URL once. getConversations then checks connectivity and the base URL, shows
 * progressBar and queues a Retrofit call. The callback hides progressBar in every non-cancelled
 * outcome, hides tvError on a successful HTTP response and shows it on a network failure. Register
 * the handler with setClickListener before the response arrives, or the list is dropped.
 */
package com.tallalin.sendit.service;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.callario.dialogs.InternetDialog;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.sendit.ConversationsHandler;
import com.tallalin.sendit.model.ConversationsModel;
import com.tallalin.utils.Common;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ConversationService {
    private Activity activity;
    JSONArray jsonArray = new JSONArray();
    private ConversationsHandler conversationsHandler;
    ProgressBar progressBar;
    TextView tvError;
    String orgCode;
    String rKey;
    String sendIt_url;

    public ConversationService(Activity activity, ProgressBar progressBar, TextView tvError) {
        this.tvError = tvError;
        this.activity = activity;
        this.progressBar = progressBar;
        rKey = SharedPrefHelper.getString(activity, "roleID", "default");
        sendIt_url = SharedPrefHelper.getString(activity, "sendIt", "");

    }

    private ConversationsModel conversationModel;

    public void getConversations() {
        if (!Common.isNetworkAvail(activity)) {
            new InternetDialog(activity).show();
        } else if (sendIt_url.equals("")) {
            // Retrofit's builder rejects an empty base URL.
            makeToast("Something went wrong! Please restart your application");
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // The query is appended directly to the base URL, which Retrofit requires to end with
            // "/".
            final String url = sendIt_url +  "conversations?user=my";
            WebService conversationsService = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(sendIt_url).build().create(WebService.class);
            conversationsService.conversations(rKey, url).enqueue(new Callback<ConversationsModel>() {
                @Override
                public void onResponse(Call<ConversationsModel> call, Response<ConversationsModel> response) {
                    Log.e("response", "/...........response........./" + response.toString());
                    // A non-successful status only shows a toast and hides the spinner; tvError
                    // keeps whatever it showed before.
                    if (!response.isSuccessful()) {
                        makeToast("Server Error!Please try again!");
                        progressBar.setVisibility(View.GONE);
                    } else {
                        tvError.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);

                        ConversationsModel responseBody = response.body();
                        // isSuccess is the server's own flag inside a successful HTTP response.
                        // When it is false, the handler is not called.
                        if (responseBody.getIsSuccess()) {
                            if (conversationsHandler != null) {
                                conversationsHandler.onItemClick(responseBody);
                            }
                        } else {

                            makeToast("No conversation data yet!");
                        }

                    }
                }

                @Override
                public void onFailure(Call<ConversationsModel> call, Throwable t) {
                    if (!call.isCanceled()) {
                        progressBar.setVisibility(View.GONE);

                        Log.e("responseString", "/.......Error......../");
                        // The failure is shown in tvError rather than in a toast, so it stays
                        // visible until a later successful response hides it.
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("Server Error!Please try again!");
                    }
                }
            });
        }
    }

    private void makeToast(String content) {
        Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only one handler is kept, so a second call replaces the first.
     */
    public void setClickListener(ConversationsHandler conversationsHandler) {
        this.conversationsHandler = conversationsHandler;
    }
}
