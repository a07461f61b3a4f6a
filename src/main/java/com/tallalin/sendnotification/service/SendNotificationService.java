/*
 * Sends a push notification with a subject and body to the organisation conversation on the SendIt
 * service. The message, subject and progress bar come from the constructor and the role key from
 * shared preferences, while the base URL is read each time sendNotification runs. sendNotification
 * builds the JSON request body by hand, posts it as text and registers this object as the Retrofit
 * callback, so onResponse and onFailure below handle the outcome. A response whose success flag is
 * true goes to the handler set through setClickListener.
 */
package com.tallalin.sendnotification.service;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.callario.dialogs.InternetDialog;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.sendnotification.SendNotificationHandler;
import com.tallalin.sendnotification.model.SendNotificationModel;
import com.tallalin.utils.Common;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SendNotificationService implements Callback<SendNotificationModel> {

    private Activity activity;
    private SendNotificationHandler sendNotificationHandler;

    ProgressBar progressBar;
    String newMsg, subject;
    String rKey;

    public SendNotificationService(Activity activity, ProgressBar progressBar, String newMsg, String subject) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.newMsg = newMsg;
        this.subject = subject;
        this.rKey = SharedPrefHelper.getString(activity, "roleID", "default");
    }

    public void sendNotification() {

        if (!Common.isNetworkAvail(activity)) {
            new InternetDialog(activity).show();
        } else {

            // Read at send time rather than in the constructor, so a URL saved after construction
            // is still used.
            String sendIt_url=SharedPrefHelper.getString(activity, "sendIt", "");
            if (sendIt_url.equals("")) {
                // Retrofit's builder rejects an empty base URL.
                makeToast("Something went wrong! Please restart your application");
                return;
            }

            progressBar.setVisibility(View.VISIBLE);
            // Converters are tried in the order added, so the scalars converter sends the String
            // body below as raw text instead of Gson re-encoding it as a JSON string, while Gson
            // still parses the response.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(sendIt_url)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            WebService webService = retrofit.create(WebService.class);

            try {
                JSONObject jsonObject=new JSONObject();
                JSONObject jsonObjectConversation = new JSONObject();
                JSONObject jsonObjectEntity = new JSONObject();
                JSONObject jsonObjectCode = new JSONObject();

                // Builds {"body":..., "subject":...,
                // "conversation":{"entity":{"id":"gku","type":"organization"}},
                // "modes":{"sms":"false","email":"false","push":"true"}}, in which the mode flags
                // are strings rather than JSON booleans.
                jsonObjectEntity.put("id","gku");
                jsonObjectEntity.put("type","organization");

                jsonObjectConversation.put("entity",jsonObjectEntity);

                jsonObjectCode.put("code","conversation");

                JSONObject jsonObjectModes = new JSONObject();
                jsonObjectModes.put("sms","false");
                jsonObjectModes.put("email","false");
                jsonObjectModes.put("push","true");

                jsonObject.put("body",newMsg);
                jsonObject.put("subject",subject);
                jsonObject.put("conversation",jsonObjectConversation);
                jsonObject.put("modes",jsonObjectModes);

                Log.e("sdf",jsonObject.toString());

                // The role key is sent with the serialized JSON text, and rKey is "default" when
                // no role was saved.
                Call<SendNotificationModel> call = webService.sendNotification(rKey, jsonObject.toString());
                call.enqueue(this);

            } catch (JSONException e) {
                // JSONObject.put throws only for a null name or a non-finite number, and none of
                // the calls above pass either.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResponse(Call<SendNotificationModel> call, Response<SendNotificationModel> response) {
        Log.e("response", "/...........response........./" + response.toString());
        // Non-2xx statuses arrive here rather than in onFailure, and they end with a retry toast.
        if (!response.isSuccessful()) {
            progressBar.setVisibility(View.GONE);
            makeToast("Try Again..!!");
            return;
        }
        progressBar.setVisibility(View.GONE);

        SendNotificationModel apiResponseModel = response.body();

        // A 2xx response whose success flag is false hides the progress bar but calls no handler
        // and shows no toast.
        if (apiResponseModel.getIsSuccess()) {
            if (sendNotificationHandler != null)
                sendNotificationHandler.onSendNotificationHandler(apiResponseModel);
        }
    }

    @Override
    public void onFailure(Call<SendNotificationModel> call, Throwable t) {
        // A cancelled call leaves the progress bar visible.
        if (!call.isCanceled()) {
            progressBar.setVisibility(View.GONE);
            Log.e("responseString", "/.......Error......../");
        }
    }

    private void makeToast(String description) {
        Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
    }

    /**
     * The handler is read only inside onResponse, so it may be set after sendNotification has
     * queued the call.
     */
    public void setClickListener(SendNotificationHandler sendNotificationHandler) {
        this.sendNotificationHandler = sendNotificationHandler;
    }
}
