/*
 * Runs three message operations against a server whose base URL is read from preferences: loading
 * one conversation into the supplied views, deleting a message, and editing a message's subject
 * and body. Each operation checks connectivity, builds its own Retrofit client and sends its
 * request asynchronously with the role id read at construction. The caller passes a dialog that is
 * dismissed when the request finishes or when there is no network. Delete and edit leave the
 * screen through onBackPressed on success. Loading fills the views and forwards the result to an
 * optional handler set through setClickListener.
 */
package com.tallalin.gateway.services;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.callario.dialogs.InternetDialog;
import com.tallalin.gateway.adapter.model.MessageDetails;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.sendit.MessageDetailHandler;
import com.tallalin.sendit.model.DeleteNotificationModel;
import com.tallalin.sendit.model.UpdateNotificationModel;
import com.tallalin.utils.Common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MessagesService {

    /**
     * Kept as an Activity rather than a plain Context because delete and edit call onBackPressed
     * on it.
     */
    private Activity context;
    private TextView title;
    private HtmlTextView body;
    private TextView from;
    private TextView datetime;
    private ImageView edit_delete;
    /**
     * conId selects the conversation that getMessageDetails loads; delete and edit take their ids
     * as arguments instead.
     */
    String roleKay, conId;
    private String roleId;
    private MessageDetailHandler messageDetailHandler;
    String sendIt_url;

    public MessagesService(Activity context, TextView title, HtmlTextView body, TextView from, TextView datetime, String conId) {
        this.context = context;
        // Defaults to "0" when the preference is absent.
        roleId = SharedPrefHelper.getString(this.context, "roleID", "0");
        this.title = title;
        this.body = body;
        this.from = from;
        this.datetime = datetime;
        this.conId = conId;
        // Read only here, so a later change to the stored URL does not reach this instance.
        sendIt_url = SharedPrefHelper.getString(context, "sendIt", "");


    }

    public void getMessageDetails(final Dialog dialog) {
        // This catch only covers errors while building the client or the call; errors inside the
        // callbacks happen later on another call stack.
        try {
        if (!Common.isNetworkAvail(context)) {
            dialog.dismiss();

            new InternetDialog(context).show();
        } else {
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(sendIt_url)
                        .build();

            WebService service = retrofit.create(WebService.class);
            Call<MessageDetails> responseCall = service.getMessages(roleId, conId);
            // Retrofit on Android delivers these callbacks on the main thread, which is why the
            // views can be updated directly.
            responseCall.enqueue(new Callback<MessageDetails>() {
                @Override
                public void onResponse(Call<MessageDetails> call, Response<MessageDetails> response) {

                    Log.e("response", "/...........response........./" + response.toString());
                    // A non-2xx response skips the view updates, but the dialog is still dismissed
                    // below.
                    if (response.isSuccessful()) {
                        MessageDetails sendItData = response.body();

                        if (sendItData.getIsSuccess())
                        {
                            title.setText(sendItData.getData().getSubject());
                            body.setHtml(sendItData.getData().getBody());

                            // The 'Z' is matched as literal text, so the parse uses the IST zone
                            // set below. localFormat uses the device's default zone, so the shown
                            // time is converted from IST to local time.
                            SimpleDateFormat asutcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            SimpleDateFormat localFormat = new SimpleDateFormat("MMM/dd hh:mm a");
                            try {
                                asutcFormat.setTimeZone(TimeZone.getTimeZone("IST"));
                                datetime.setText(localFormat.format(asutcFormat.parse(sendItData.getData().getDate())));
                            } catch (ParseException e) {
                                // On a parse failure the datetime view keeps its previous text,
                                // and the handler and dismiss below still run.
                                e.printStackTrace();
                            }
                            // The handler is optional and only notified when it was set before
                            // this response arrived.
                            if (messageDetailHandler != null)
                                messageDetailHandler.onMessageDetailHandler(sendItData);

                        }
                    }
                    dialog.dismiss();
                }

                @Override
                public void onFailure(Call<MessageDetails> call, Throwable t) {
                    // A cancelled call is not logged, but the dialog is dismissed either way.
                    if (!call.isCanceled()) {
                        Log.e("responseString", "/.......Error......../");
                    }
                    dialog.dismiss();
                }
            });
        }
        } catch (Exception e) {
            dialog.dismiss();
        }
    }

    /**
     * Method to delete the message.
     */
    public void deleteMessage(final Dialog dialog, String messageId) {
        try {
            if (!Common.isNetworkAvail(context)) {
            dialog.dismiss();
            new InternetDialog(context).show();
        } else {
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(sendIt_url)
                    .build();

            WebService service = retrofit.create(WebService.class);
            Call<DeleteNotificationModel> responseCall = service.deleteMessages(roleId, messageId);
            responseCall.enqueue(new Callback<DeleteNotificationModel>() {
                @Override
                public void onResponse(Call<DeleteNotificationModel> call, Response<DeleteNotificationModel> response) {
                    Log.e("response", "/...........response........./" + response.toString());
                    if (response.isSuccessful()) {
                        DeleteNotificationModel sendItData = response.body();
                        // On success the screen is closed after the toast; otherwise the server's
                        // own message is shown.
                        if (sendItData.getSuccess())
                        {
                            makeToast("Notification deleted successfully");
                            context.onBackPressed();
                        } else {
                            makeToast(sendItData.getMessage());

                        }
                    }
                    // A non-2xx delete response only dismisses the dialog and shows nothing.
                    dialog.dismiss();
                }

                @Override
                public void onFailure(Call<DeleteNotificationModel> call, Throwable t) {
                    if (!call.isCanceled()) {
                        Log.e("responseString", "/.......Error......../");
                    }
                    dialog.dismiss();
                }
            });
        }
        } catch (Exception e) {
            dialog.dismiss();
        }
    }


    /**
     * Method to Edit the message.
     */

    public void updateNotificationMessage(final Dialog dialog, String conversationId, String message,
                                          String subject) {
        if (Common.isNetworkAvail(context)) {
            // Scalars comes before Gson so the String body is sent as raw text rather than
            // re-encoded as a JSON string literal.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(sendIt_url)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            WebService service = retrofit.create(WebService.class);

            try {
                // For message "Hi" and subject "Re", the body sent is
                // {"body":"Hi","subject":"Re"}.
                JSONObject mainParamObject = new JSONObject();

                mainParamObject.put("body", message);
                mainParamObject.put("subject", subject);

                Log.e("mainParamObject", "  mainParamObject  " + mainParamObject.toString() +
                        "conId   " + conversationId + "roleId  " + roleId);
                Call<UpdateNotificationModel> responseCall = service.
                        updateNotificationMessage(roleId, conversationId, mainParamObject.toString());
                responseCall.enqueue(new Callback<UpdateNotificationModel>() {
                    @Override
                    public void onResponse(Call<UpdateNotificationModel> call, Response<UpdateNotificationModel> response) {
                        Log.e("response", "/...........response........./" + response.toString());
                        if (response.isSuccessful()) {
                            dialog.dismiss();
                            Log.e("response", "......UpdateNotificationModel........" + String.valueOf(response.body()));
                            UpdateNotificationModel  details = response.body();
                            // An empty body dismisses the dialog without any toast.
                            if (details != null) {
                                if (details.getSuccess()) {
                                    makeToast("Notification Edited successfully");
                                    context.onBackPressed();
                                }else {
                                    makeToast(details.getMessage());

                                }
                            }
                        } else {
                            // Only this path tells the user that a non-2xx edit response failed.
                            dialog.dismiss();
                            makeToast("Retry Again..!!");
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateNotificationModel> call, Throwable t) {
                        // Failures, cancellation included, only close the dialog and log the call.
                        dialog.dismiss();
                        Log.e("response", "......UpdateNotificationModel........" + call.toString());
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            dialog.dismiss();
            new InternetDialog(context).show();
        }
    }

    private void makeToast(String msg) {
        // Called only from main-thread callbacks, which the Toast needs.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces any earlier handler; passing null stops the notification.
     */
    public void setClickListener(MessageDetailHandler messageDetailHandler) {
        this.messageDetailHandler = messageDetailHandler;
    }
}
