/*
 * Wraps the chat network calls. Each public request method first checks the stored base URL, and
 * all but messageParam also check for a network connection. It then builds a Retrofit client on
 * that base URL and enqueues one asynchronous request, whose callback reports errors by toast or
 * log. Looking up a direct conversation by role feeds the found conversation id into the messages
 * fetch, and that fetch's result goes to the MessagesHandler set through setClickListener. Sending
 * a message posts a JSON body built from the text given at construction. The role key and base URL
 * are read from shared preferences once, in the constructor.
 */
package com.tallalin.chat.services;

import android.app.Activity;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.callario.dialogs.InternetDialog;
import com.tallalin.chat.MessagesHandler;
import com.tallalin.chat.models.CreateMessageModel;
import com.tallalin.chat.models.DirectConversationModel;
import com.tallalin.chat.models.MessagesModel;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;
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

/**
 * The class itself is the Callback only for the send request in messageParam; every other request
 * uses its own anonymous callback.
 */
public class ChatService implements Callback<CreateMessageModel> {
    /**
     * Message text is fixed at construction and read only by messageParam, so sending different
     * text needs a new instance.
     */
    String newMsg;
    private Activity activity;
    /**
     * Role key is read under "roleID", falling back to "default", and is passed as the first
     * argument of every WebService call.
     */
    String rKey;
    /**
     * Base URL is read under "sendIt"; when it is empty, every request method shows an error toast
     * and sends nothing.
     */
    String sendIt_url;
    ProgressBar progressBar;
    /**
     * Receiver of fetched messages; it stays null until setClickListener is called, and a messages
     * response that arrives while it is null is dropped.
     */
    private MessagesHandler messagesHandler;

    public ChatService(Activity _activity, ProgressBar progressBar, String newMsg) {
        this.activity = _activity;
        this.progressBar = progressBar;
        this.newMsg = newMsg;
        this.rKey = SharedPrefHelper.getString(_activity, "roleID", "default");
        this.sendIt_url = SharedPrefHelper.getString(_activity, "sendIt", "");

    }

    /**
     * Fetches one conversation's messages and hands the parsed MessagesModel to messagesHandler;
     * the network check comes first, so offline it only shows InternetDialog.
     */
    public void getConversationByIdService(String conversationId) {
        if (!Common.isNetworkAvail(activity)) {
            new InternetDialog(activity).show();
        } else if (sendIt_url.equals("")) {
            // Retrofit's builder rejects an empty base URL.
            makeToast("Something went wrong! Please restart your application");
        } else {
            // The full URL, query included, is passed to the call, so the builder's base URL only
            // has to be a valid root; e.g. a base ending in "api/" and id 42 give
            // "...api/messages?conversation-id=42".
            String url = sendIt_url + "messages?conversation-id=" + conversationId;

            Retrofit retrofit = new Retrofit
                    .Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(sendIt_url)
                    .build();

            WebService api = retrofit.create(WebService.class);
            Call<MessagesModel> connection = api.messages(rKey, url);

            connection.enqueue(new Callback<MessagesModel>() {
                @Override
                public void onResponse(Call<MessagesModel> call, Response<MessagesModel> response) {
                    Log.e("response", "/...........response........./" + response.toString());

                    // A non-success status only shows a toast; the handler is not called, so the
                    // screen keeps what it already shows.
                    if (!response.isSuccessful()) {
                        makeToast("Try Again..!!");
                    } else {
                        MessagesModel messagesModel = response.body();
                        if (messagesHandler != null) {
                            messagesHandler.onItemClick(messagesModel);
                        }
                    }
                }

                @Override
                public void onFailure(Call<MessagesModel> call, Throwable t) {
                    // A canceled call is ignored; any other failure is only logged, with no toast.
                    if (!call.isCanceled()) {

                        Log.e("responseString", "/.......Error......../");
                    }
                }
            });
        }
    }

    private void makeToast(String errorMsg) {
        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Must be called before a messages response arrives, or that response is discarded.
     */
    public void setClickListener(MessagesHandler messagesHandler) {
        this.messagesHandler = messagesHandler;
    }

    /**
     * Looks up the direct conversation for a role, then chains into getConversationByIdService
     * with its id, so the messages reach the same handler.
     */
    public void getDirectConversationByRoleId(String roleId) {
        if (!Common.isNetworkAvail(activity)) {
            new InternetDialog(activity).show();
        } else if (sendIt_url.equals("")) {
            makeToast("Something went wrong! Please restart your application");
        } else {
            String url = sendIt_url + "conversations/getDirectConversationByRoleId/" + roleId;

            Retrofit retrofit = new Retrofit
                    .Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(sendIt_url)
                    .build();

            WebService api = retrofit.create(WebService.class);
            Call<DirectConversationModel> connection = api.getDirectConv(rKey, url);

            connection.enqueue(new Callback<DirectConversationModel>() {
                @Override
                public void onResponse(Call<DirectConversationModel> call, Response<DirectConversationModel> response) {
                    Log.e("response", "/...........response........./" + response.toString());

                    if (!response.isSuccessful()) {
                        makeToast("Try Again..!!");
                    } else {
                        DirectConversationModel directConversationModel = response.body();
                        // The conversation's own id, which a conversation with no messages yet
                        // (and so no last message) has too.
                        String convId = directConversationModel.getData().getId();
                        // Starts a second request, which runs its own network and URL checks
                        // before sending.
                        getConversationByIdService(convId);
                    }
                }

                @Override
                public void onFailure(Call<DirectConversationModel> call, Throwable t) {
                    if (!call.isCanceled()) {
                        Log.e("responseString", "/.......Error......../");
                    }
                }
            });

        }
    }

    /**
     * Requests the messages endpoint as a ConversationModel; a failure status shows a toast, and a
     * successful response is only logged.
     */
    public void getConvEntity(String id, String roleId) {
        if (!Common.isNetworkAvail(activity)) {
            new InternetDialog(activity).show();
        } else if (sendIt_url.equals("")) {
            makeToast("Something went wrong! Please restart your application");
        } else {
            String url = sendIt_url + "messages";

            Retrofit retrofit = new Retrofit
                    .Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(sendIt_url)
                    .build();

            WebService api = retrofit.create(WebService.class);
            Call<ConversationModel> connection = api.conversation(rKey, url);

            connection.enqueue(new Callback<ConversationModel>() {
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
    }    public void messageParam(String convId, String roleId) {
        // Builds a new message and posts it to conversation convId, addressed to role roleId;
        // there is no network check here, so an offline send reaches onFailure and is only logged.
        if (sendIt_url.equals("")) {
            makeToast("Something went wrong! Please restart your application");
            return;
        }
        // ScalarsConverterFactory is added before Gson so the String body goes out as raw text
        // rather than being re-encoded by Gson as a quoted JSON string; Gson still parses the
        // CreateMessageModel reply.
        WebService webService = new Retrofit.Builder().baseUrl(sendIt_url).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build().create(WebService.class);
        try {
            // For convId "c1" and roleId "r9" the body becomes
            // {"body":newMsg,"subject":"","conversation":{"id":"c1"},"modes":{...},"to":[{"role":{"id":"r9"}}],"template":{"code":"conversation"}}.
            JSONObject jsonObject = new JSONObject();
            JSONObject convJson = new JSONObject();
            convJson.put("id", convId);

            // Recipients are a list of role objects; here the list holds exactly one.
            JSONArray jsonArray = new JSONArray();
            JSONObject usrJson = new JSONObject();
            JSONObject roleJson = new JSONObject();
            roleJson.put("id", roleId);
            usrJson.put("role", roleJson);
            jsonArray.put(usrJson);

            JSONObject tmpltJson = new JSONObject();
            tmpltJson.put("code", "conversation");

            JSONObject modJson = new JSONObject();
            // Delivery flags are the strings "false" and "true", not JSON booleans; only push is
            // on.
            modJson.put("sms", "false");
            modJson.put("email", "false");
            modJson.put("push", "true");

            jsonObject.put("body", newMsg);
            jsonObject.put("subject", "");
            jsonObject.put("conversation", convJson);
            jsonObject.put("modes", modJson);
            jsonObject.put("to", jsonArray);
            jsonObject.put("template", tmpltJson);

            Log.e("sdf", jsonObject.toString());

            // Passing this to enqueue routes the reply to this class's onResponse and onFailure
            // below.
            Call<CreateMessageModel> request = webService.messageParam(rKey, jsonObject.toString());
            request.enqueue(this);

        } catch (JSONException e) {
            // If building the JSON throws, nothing is sent and the error is only printed.
            e.printStackTrace();
        }
    }    @Override
    public void onResponse(Call<CreateMessageModel> call, Response<CreateMessageModel> response) {
        // Reply to the send from messageParam; on success it only logs the conversation id of the
        // created message, and nothing is passed to messagesHandler.
        Log.e("response", "/...........response........./" + response.toString());
        if (!response.isSuccessful()) {
            makeToast("Try Again..!!");
        } else {
            CreateMessageModel createMessageModel = response.body();
            Log.e("sdf", "  body  " + createMessageModel.getData().getConversation().getId());
        }
    }

    @Override
    public void onFailure(Call<CreateMessageModel> call, Throwable t) {
        if (!call.isCanceled()) {
            Log.e("responseString", "/.......Error......../");
        }
    }
}
