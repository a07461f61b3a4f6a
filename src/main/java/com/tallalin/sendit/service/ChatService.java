/*
 * Sends and loads chat messages from the server whose base URL is stored under "sendIt", building
 * a Retrofit client for each request from that URL and the stored role key. Each request method
 * first checks connectivity and a non-empty base URL, then queues an asynchronous call and hides
 * progressBar when it ends. Sending a message, with or without an attachment, and resolving a
 * direct conversation all end by calling getConversationByIdService with "chat", so
 * messagesHandler receives the refreshed message list. Every request method reads sendIt_url,
 * which only the three-argument constructor sets, so that constructor must be used before any
 * request.
 */
package com.tallalin.sendit.service;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.callario.dialogs.InternetDialog;
import com.tallalin.chat.MessagesHandler;
import com.tallalin.chat.models.CreateMessageModel;
import com.tallalin.chat.models.DirectConversationModel;
import com.tallalin.chat.models.MessagesModel;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.sendit.AllNotificationsHandler;
import com.tallalin.sendit.ReturnConversationHandler;
import com.tallalin.sendit.model.ConversationModel;
import com.tallalin.utils.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ChatService implements Callback<CreateMessageModel> {
    String sendIt_url;
    /**
     * Message text used as the body of every message these methods post.
     */
    String newMsg;
    private MessagesHandler messagesHandler;
    ProgressBar progressBar;
    private AllNotificationsHandler allNotificationsHandler;
    private ReturnConversationHandler returnConversationHandler;
    /**
     * roleKey is passed as the first argument of every WebService call made here.
     */
    String roleKey,orgCode;
    private Activity activity;

    /**
     * Reads the stored values once, so a base URL changed later is only seen by a new instance. A
     * missing base URL becomes "" and blocks every request; missing role and org values fall back
     * to "default".
     */
    public ChatService(Activity activity, ProgressBar progressBar, String newMsg) {

        this.activity = activity;
        this.progressBar = progressBar;
        this.newMsg = newMsg;
        roleKey = SharedPrefHelper.getString(activity, "roleID", "default");

        orgCode= SharedPrefHelper.getString(activity, "orgCode", "default");
        sendIt_url = SharedPrefHelper.getString(activity, "sendIt", "");
    }

    public ChatService(Activity activity) {
        this.activity = activity;
        roleKey = SharedPrefHelper.getString(activity, "roleID", "default");

    }

    /**
     * Loads the messages of conversation conId and routes them by key: "notification" goes to
     * allNotificationsHandler, and any other key goes to messagesHandler. For example, the
     * chaining calls in this class pass "chat", so their results reach messagesHandler. If the
     * matching handler is not registered yet, the response is dropped.
     */
    public void getConversationByIdService(final String conId, final String key) {
        if (!Common.isNetworkAvail(activity)) {
            new InternetDialog(activity).show();
        } else if (sendIt_url.equals("")) {
            // Retrofit's builder rejects an empty base URL.
            makeToast("Something went wrong! Please restart your application");
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // Retrofit needs the base URL to end with "/", and the path is appended directly, so
            // conId 42 yields the base URL followed by messages?conversation-id=42.
            final String url = sendIt_url + "messages?conversation-id=" + conId;
            WebService service = new Retrofit
                    .Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(sendIt_url)
                    .build()
                    .create(WebService.class);


            service.messages(roleKey, url).enqueue(new Callback<MessagesModel>() {
                @Override
                public void onResponse(Call<MessagesModel> call, Response<MessagesModel> response) {
                    Log.e("response", "/...........response........./" + response.toString());
                    // The progress bar is hidden on both successful and failed statuses, so it
                    // does not stay visible after a completed HTTP response.
                    if (response.isSuccessful()) {
                        progressBar.setVisibility(View.GONE);
                        MessagesModel responseBody = response.body();
                        if (key.equals("notification")) {
                            if (allNotificationsHandler != null) {
                                allNotificationsHandler.onItemClick(responseBody);
                            }
                        } else {

                            if (messagesHandler != null) {
                                messagesHandler.onItemClick(responseBody);
                            }
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        makeToast("Try Again..!!");
                    }

                }

                @Override
                public void onFailure(Call<MessagesModel> call, Throwable t) {
                    // A cancelled call leaves the progress bar untouched and logs nothing.
                    if (!call.isCanceled()) {
                        progressBar.setVisibility(View.GONE);
                        Log.e("responseString", "/.......Error......../" + t.getMessage());
                    }
                }
            });
        }

    }

    private void makeToast(String content) {
        Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
    }

    public void setClickListener(MessagesHandler messagesHandler) {
        this.messagesHandler = messagesHandler;
    }

    public void setClickListener(AllNotificationsHandler allNotificationsHandler) {
        this.allNotificationsHandler = allNotificationsHandler;
    }

    /**
     * Finds the direct conversation with role rKey, then loads its messages. rKey goes into the
     * path, while the stored roleKey is still sent with the call. On success with isSuccess true,
     * the conversation id goes first to returnConversationHandler, if one is set, and then to
     * getConversationByIdService with "chat". When isSuccess is false, only the progress bar is
     * hidden.
     */
    public void getDirectConversationByRoleId(final String rKey) {
        if (!Common.isNetworkAvail(activity)) {
            new InternetDialog(activity).show();
        } else if (sendIt_url.equals("")) {
            makeToast("Something went wrong! Please restart your application");
        } else {
            progressBar.setVisibility(View.VISIBLE);
            final String url = sendIt_url + "conversations/getDirectConversationByRoleId/" + rKey;
            Log.e("response", "/...........roleKey........./");
            WebService service = new Retrofit
                    .Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(sendIt_url)
                    .build()
                    .create(WebService.class);
            service.getDirectConv(roleKey, url).enqueue(new Callback<DirectConversationModel>() {
                @Override
                public void onResponse(Call<DirectConversationModel> call, Response<DirectConversationModel> response) {
                    Log.e("response", "/...........response........./" + response.toString());
                    if (response.isSuccessful()) {
                        progressBar.setVisibility(View.GONE);
                        DirectConversationModel responseBody = response.body();
                        if (responseBody.getIsSuccess()) {
                            String convId = responseBody.getData().getId();
                            if (returnConversationHandler != null) {
                                returnConversationHandler.onItemReturnConv(convId);
                            }
                            // This second request shows the progress bar again right after it was
                            // hidden above, and its result goes to messagesHandler.
                            getConversationByIdService(convId, "chat");

                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        makeToast("Try Again..!!");
                    }
                }

                @Override
                public void onFailure(Call<DirectConversationModel> call, Throwable t) {
                    if (!call.isCanceled()) {
                        progressBar.setVisibility(View.GONE);
                        Log.e("responseString", url + "/......../" + t.getMessage());
                    }
                }
            });
        }


    }

    /**
     * Registers the receiver of the conversation id found by getDirectConversationByRoleId. It has
     * to be set before that response arrives.
     */
    public void returnConvListner(ReturnConversationHandler returnConversationHandler) {
        this.returnConversationHandler = returnConversationHandler;
    }

    /**
     * Requests the messages endpoint without touching progressBar. A successful body is not passed
     * to any handler, and only a non-successful status produces a toast.
     */
    public void getConvEntity(String conversationId, final String code1) {
        if (!Common.isNetworkAvail(activity)) {
            new InternetDialog(activity).show();
        } else if (sendIt_url.equals("")) {
            makeToast("Something went wrong! Please restart your application");
        } else {


            final String url = sendIt_url + "messages" ;
            WebService conversationWebService = new Retrofit
                    .Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(sendIt_url)
                    .build()
                    .create(WebService.class);
            conversationWebService.conversation(roleKey, url).enqueue(new Callback<ConversationModel>() {
                @Override
                public void onResponse(Call<ConversationModel> call, Response<ConversationModel> response) {
                    Log.e("response", "/...........response........./" + response.toString());
                    if (!response.isSuccessful()) {
                        makeToast("Try Again..!!");
                    }
                }

                @Override
                public void onFailure(Call<ConversationModel> call, Throwable t) {
                    if (!call.isCanceled()) {
                        Log.e("responseString", "/.......Error......../");
                    }
                }
            });
        }
    }

    /**
     * Posts newMsg with one attachment to conversation convId, addressed to role roleId, then
     * reloads that conversation. The body is a JSON string of the form {body, subject "", title
     * "", conversation {id}, modes {sms, email, push}, attachments [{url, filename, MIMEtype}], to
     * [{role {id}}]}.
     */
    public void messageAttachmentParam(String convId, String roleId, String msgImgUrl, String fileName, String MIMEtype) {
        if (!Common.isNetworkAvail(activity)) {
            new InternetDialog(activity).show();
        } else if (sendIt_url.equals("")) {
            makeToast("Something went wrong! Please restart your application");
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // The scalars converter is added before Gson because Retrofit uses the first factory
            // that accepts a type. With Gson first, the prebuilt JSON String would be sent as a
            // quoted string literal instead of raw JSON.
            WebService msgParamAttachService = new Retrofit.Builder().baseUrl(sendIt_url).addConverterFactory(
                    ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build()
                    .create(WebService.class);
            try {
                JSONObject messageObject = new JSONObject();
                JSONObject convObject = new JSONObject();
                convObject.put("id", convId);
                JSONArray attach_arry = new JSONArray();
                JSONObject iObjectAttachment = new JSONObject();
                iObjectAttachment.put("url", msgImgUrl);
                iObjectAttachment.put("filename", fileName);
                iObjectAttachment.put("MIMEtype", MIMEtype);
                attach_arry.put(iObjectAttachment);
                JSONArray to_arry = new JSONArray();
                JSONObject iObjectRelatedEntity = new JSONObject();
                JSONObject jobject_role = new JSONObject();
                jobject_role.put("id", roleId);
                iObjectRelatedEntity.put("role", jobject_role);
                to_arry.put(iObjectRelatedEntity);
                JSONObject modeobject = new JSONObject();
                // The delivery flags are the strings "false" and "true", not JSON booleans, and
                // only push is enabled.
                modeobject.put("sms", "false");
                modeobject.put("email", "false");
                modeobject.put("push", "true");
                messageObject.put("body", newMsg);
                messageObject.put("subject", "");
                messageObject.put("title", "");
                messageObject.put("conversation", convObject);
                messageObject.put("modes", modeobject);
                messageObject.put("attachments", attach_arry);
                messageObject.put("to", to_arry);
                Log.e("sdf", messageObject.toString());
                msgParamAttachService.messageParam(roleKey, messageObject.toString()).enqueue(new Callback<CreateMessageModel>() {
                    @Override
                    public void onResponse(Call<CreateMessageModel> call, Response<CreateMessageModel> response) {
                        Log.e("response", "/...........response........./" + response.toString());

                        if (response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                            CreateMessageModel responseBody = response.body();
                            String convId;
                            // A response without data is accepted with no message. When data is
                            // present, the conversation id from the response, not the convId
                            // argument, drives the reload.
                            if (responseBody.getData() != null) {
                                convId = responseBody.getData().getConversation().getId();
                                getConversationByIdService(convId, "chat");
                            }


                        } else {
                            progressBar.setVisibility(View.GONE);
                            makeToast("Try Again..!!");
                        }
                    }

                    @Override
                    public void onFailure(Call<CreateMessageModel> call, Throwable t) {
                        if (!call.isCanceled()) {
                            progressBar.setVisibility(View.GONE);
                            Log.e("responseString", "/.......Error......../");
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts newMsg without attachments to conversationId for role roleId, using the same JSON
     * layout as messageAttachmentParam minus the attachments array. The response goes to this
     * class's own onResponse and onFailure, which reload the conversation on success.
     */
    public void messageParam(String conversationId, String roleId) {
        if (!Common.isNetworkAvail(activity)) {
            new InternetDialog(activity).show();
        } else if (sendIt_url.equals("")) {
            makeToast("Something went wrong! Please restart your application");
        } else {
            WebService msgParamService = new Retrofit.Builder().baseUrl(sendIt_url).addConverterFactory(
                    ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build()
                    .create(WebService.class);
            try {
                JSONObject messageObject = new JSONObject();
                JSONObject convObject = new JSONObject();
                convObject.put("id", conversationId);
                JSONArray to_arry = new JSONArray();
                JSONObject iObjectRelatedEntity = new JSONObject();
                JSONObject jobject_role = new JSONObject();
                jobject_role.put("id", roleId);
                iObjectRelatedEntity.put("role", jobject_role);
                to_arry.put(iObjectRelatedEntity);
                JSONObject jobject_relatedentity_code = new JSONObject();
                final String code = "conversation";
                jobject_relatedentity_code.put("code", code);
                JSONObject modeobject = new JSONObject();
                modeobject.put("sms", "false");
                modeobject.put("email", "false");
                modeobject.put("push", "true");
                messageObject.put("body", newMsg);
                messageObject.put("subject", "");
                messageObject.put("title", "");
                messageObject.put("conversation", convObject);
                messageObject.put("modes", modeobject);
                messageObject.put("to", to_arry);
                Log.e("sdf", messageObject.toString());
                msgParamService.messageParam(roleKey, messageObject.toString()).enqueue(this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResponse(Call<CreateMessageModel> call, Response<CreateMessageModel> response) {
        Log.e("response", "/...........response........./" + response.toString());

        if (response.isSuccessful()) {
            progressBar.setVisibility(View.GONE);
            CreateMessageModel responseBody = response.body();
            String convId;
            if (responseBody.getData() != null) {
                convId = responseBody.getData().getConversation().getId();
                getConversationByIdService(convId, "chat");
            }


        } else {
            makeToast("Try Again..!!");
        }
    }

    @Override
    public void onFailure(Call<CreateMessageModel> call, Throwable t) {
        if (!call.isCanceled()) {
            progressBar.setVisibility(View.GONE);
            Log.e("responseString", "/.......Error......../");
        }
    }

}
