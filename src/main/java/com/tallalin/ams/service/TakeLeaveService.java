/*
 * Sends leave requests for the current employee to a leave endpoint and reports the outcome on
 * screen. The constructor reads the base URL, role key and employee code from shared preferences.
 * Each take* method then builds its own Retrofit client, assembles a JSON payload and enqueues
 * WebService.leave with that payload as a string plus the role key. On a non-null reply, an HTTP
 * error or an uncancelled failure, each callback closes the caller's dialog and shows a toast,
 * except on takeOneThirdLeave's success path. A successful reply's TakeLeaveModel is also
 * forwarded to the handler registered through setClickListener. The payloads differ in whether
 * leaveType carries a code, whether toDate is sent, where the employee code comes from, and
 * whether start holds fixed strings or caller-supplied booleans.
 */
package com.tallalin.ams.service;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.callario.ui.handler.TakeLeaveResponseHandler;
import com.tallalin.ams.TakeLeaveHandler;
import com.tallalin.ams.model.TakeLeaveModel;
import com.tallalin.leavestatus.LeaveStatusService;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Request state lives in locals of each method, so one instance can have several requests in
 * flight. Every request shares the activity used for toasts and the single
 * takeLeaveResponseHandler.
 */
public class TakeLeaveService {
    private Activity activity;
    private ProgressBar progressBar;
    private String username;
    private String password;
    /**
     * Read when a reply arrives, not when the request is enqueued, so a handler set after a
     * request starts but before its reply still receives the result; while it is null, a success
     * only shows a toast.
     */
    private TakeLeaveResponseHandler takeLeaveResponseHandler;
    /**
     * Holds the "empCode" preference, or the literal "empCode" when that preference is unset; only
     * takeMultiLeave sends this value, while the other methods take the employee code as a
     * parameter.
     */
    private String eCode;
    /**
     * Holds the "roleID" preference, or "default" when unset, and is passed as the second argument
     * of every leave call.
     */
    private String rKey;
    private TakeLeaveHandler takeLeaveHandler;
    private LeaveStatusService leaveStatusService;
    /**
     * Holds the "ams" preference. Retrofit.Builder.baseUrl throws IllegalArgumentException unless
     * this is a valid HTTP(S) URL, and one with a path must end in a slash, so an empty or
     * malformed value makes every take* method throw before a payload is built.
     */
    String ams_url;

    /**
     * Preferences are read only here, so later changes to roleID, empCode or ams are not seen by
     * an instance that already exists.
     */
    public TakeLeaveService(Activity activity) {
        this.activity = activity;
        rKey = SharedPrefHelper.getString(activity, "roleID", "default");
        eCode = SharedPrefHelper.getString(activity, "empCode", "empCode");
        ams_url = SharedPrefHelper.getString(activity, "ams", "");


    }


    /**
     * Applies leave from fromDate to toDate for the employee code cached from preferences. For
     * example, leaveTypeId "3" and reason "sick" give leaveType {"id":"3"}, start and end each
     * {"first":"true","second":"true"}, employee {"code": eCode}, plus date, toDate and
     * "reason":"sick". The start and end flags are the string "true", not JSON booleans, and both
     * dates are sent as given, with no format or order check.
     */
    public void takeMultiLeave(String leaveTypeId, String toDate, String fromDate, String reason, final Dialog dialog) {

        // Retrofit asks converter factories in the order they were added, so String and primitive
        // types go to the scalars converter and TakeLeaveModel is parsed by Gson; a fresh client
        // is built on every call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ams_url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        WebService webService = retrofit.create(WebService.class);

        JSONObject paramObject = null;
        JSONObject innerObject1 = null;
        JSONObject innerObject2 = null;
        JSONObject innerObject3 = null;

        // If any put below throws JSONException, the enqueue is skipped: nothing is sent, only a
        // stack trace is printed, and the dialog stays open.
        try {

            paramObject = new JSONObject();
            innerObject1 = new JSONObject();

            innerObject1.put("id", leaveTypeId);
            paramObject.put("leaveType", innerObject1);
            innerObject2 = new JSONObject();
            innerObject2.put("first", "true");
            innerObject2.put("second", "true");

            paramObject.put("start", innerObject2);
            innerObject3 = new JSONObject();
            innerObject3.put("first", "true");
            innerObject3.put("second", "true");
            paramObject.put("end", innerObject3);


            JSONObject innerObject5 = new JSONObject();
            innerObject5.put("code", eCode);
            paramObject.put("employee", innerObject5);


            paramObject.put("date", fromDate);
            paramObject.put("toDate", toDate);
            paramObject.put("reason", reason);
            Log.e("paramObject", "paramObject" + "   " + paramObject.toString());
            // The payload travels as one serialized string rather than as an object, alongside the
            // role key.
            Call<TakeLeaveModel> call = webService.leave(paramObject.toString(), rKey);
            // enqueue returns at once. On Android, Retrofit delivers the callback on the main
            // thread, which lets the toast and dialog calls below run directly.
            call.enqueue(new Callback<TakeLeaveModel>() {

                @Override
                public void onResponse(Call<TakeLeaveModel> call, Response<TakeLeaveModel> response) {
                    // On a non-2xx status the dialog is closed as well.
                    if (!response.isSuccessful()) {
                        makeToast("Retry Again..!!");
                        dialog.cancel();
                        return;
                    }

                    // A 2xx reply with no body skips everything below, so no toast is shown and
                    // the dialog is left open.
                    TakeLeaveModel responsePostLeaveModel = response.body();
                    if (responsePostLeaveModel != null) {
                        dialog.cancel();
                        // The dialog is already closed above, so a reported failure only shows the
                        // server's own message text.
                        if (responsePostLeaveModel.getIsSuccess()) {
                            Log.e("response", "  api response     " + responsePostLeaveModel.getIsSuccess().toString());
                            makeToast("Leave applied successfuly");
                            // The parsed model reaches the handler only on success.
                            if (takeLeaveResponseHandler != null) {
                                takeLeaveResponseHandler.onTakeLeaveResponseHandler(responsePostLeaveModel);
                            }
                        } else {
                            makeToast(responsePostLeaveModel.getMessage());
                        }

                    }
                }

                @Override
                public void onFailure(Call<TakeLeaveModel> call, Throwable t) {

                    // A call stopped with Call.cancel() also lands here; it shows nothing and
                    // leaves the dialog open, while network or response-conversion errors show a
                    // toast and close the dialog.
                    if (!call.isCanceled()) {
                        makeToast("Retry Again..!!");
                        dialog.cancel();
                    }


                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies one day of leave for an explicit employee code. It sends both the leave type's id
     * and code, no toDate, and the fixed string "true" for every start and end flag.
     */
    public void takeFullDayLeaveLWS(String leaveTypeId, String employeeCode, String fromDate, String reason, String leaveTypeCode, final Dialog dialog) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ams_url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        WebService webService = retrofit.create(WebService.class);


        JSONObject innerObject1 = null;
        JSONObject innerObject2 = null;
        JSONObject paramObject = null;
        JSONObject innerObject3 = null;
        JSONObject innerObject5 = null;
        try {

            paramObject = new JSONObject();
            innerObject1 = new JSONObject();

            innerObject1.put("id", leaveTypeId);
            innerObject1.put("code", leaveTypeCode);
            paramObject.put("leaveType", innerObject1);

            innerObject2 = new JSONObject();
            innerObject2.put("first", "true");
            innerObject2.put("second", "true");

            paramObject.put("start", innerObject2);
            innerObject3 = new JSONObject();
            innerObject3.put("first", "true");
            innerObject3.put("second", "true");
            paramObject.put("end", innerObject3);


            innerObject5 = new JSONObject();
            innerObject5.put("code", employeeCode);
            paramObject.put("employee", innerObject5);


            paramObject.put("date", fromDate);
            paramObject.put("reason", reason);
            Call<TakeLeaveModel> call = webService.leave(paramObject.toString(), rKey);
            call.enqueue(new Callback<TakeLeaveModel>() {

                @Override
                public void onResponse(Call<TakeLeaveModel> call, Response<TakeLeaveModel> response) {
                    // A non-2xx status closes the dialog here too.
                    if (!response.isSuccessful()) {
                        makeToast("Retry Again..!!");
                        dialog.cancel();
                        return;
                    }

                    TakeLeaveModel responsePostLeaveModel = response.body();
                    if (responsePostLeaveModel != null) {
                        dialog.cancel();
                        if (responsePostLeaveModel.getIsSuccess()) {
                            Log.e("response", "  api response     " + responsePostLeaveModel.getIsSuccess());
                            makeToast("Leave applied successfully.");
                            if (takeLeaveResponseHandler != null) {
                                takeLeaveResponseHandler.onTakeLeaveResponseHandler(responsePostLeaveModel);
                            }
                        } else {
                            makeToast(responsePostLeaveModel.getMessage());
                        }

                    }
                }

                @Override
                public void onFailure(Call<TakeLeaveModel> call, Throwable t) {

                    if (!call.isCanceled()) {
                        // The failure toast text here differs from the one shown for HTTP errors
                        // above.
                        makeToast("Try Again..!!");
                        dialog.cancel();
                    }


                }
            });
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    /**
     * Builds the same payload as takeFullDayLeaveLWS and handles the reply in the same way; the
     * only difference is that the payload is logged under the tag "LOGG" before it is sent.
     */
    public void takeFullDayLeaveTest(String leaveTypeId, String employeeCode, String fromDate, String reason, String leaveTypeCode, final Dialog dialog) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ams_url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        WebService webService = retrofit.create(WebService.class);


        JSONObject paramObject = null;
        JSONObject innerObject1 = null;
        JSONObject innerObject2 = null;
        JSONObject innerObject3 = null;
        JSONObject  innerObject5= null;
        try {

            paramObject = new JSONObject();
            innerObject1 = new JSONObject();

            innerObject1.put("id", leaveTypeId);
            innerObject1.put("code", leaveTypeCode);
            paramObject.put("leaveType", innerObject1);

            innerObject2= new JSONObject();
            innerObject2.put("first", "true");
            innerObject2.put("second", "true");

            paramObject.put("start", innerObject2);
            innerObject3 = new JSONObject();
            innerObject3.put("first", "true");
            innerObject3.put("second", "true");
            paramObject.put("end", innerObject3);


            innerObject5 = new JSONObject();
            innerObject5.put("code", employeeCode);
            paramObject.put("employee", innerObject5);


            paramObject.put("date", fromDate);
            paramObject.put("reason", reason);
            Log.e("LOGG", "" + paramObject.toString());
            Call<TakeLeaveModel> call = webService.leave(paramObject.toString(), rKey);
            call.enqueue(new Callback<TakeLeaveModel>() {

                @Override
                public void onResponse(Call<TakeLeaveModel> call, Response<TakeLeaveModel> response) {

                    // On a non-2xx status the body is never read: a retry toast is shown and the
                    // dialog is closed.
                    if (!response.isSuccessful()) {
                        makeToast("Retry Again..!!");
                        dialog.cancel();
                        return;
                    }

                    TakeLeaveModel responsePostLeaveModel = response.body();
                    if (responsePostLeaveModel != null) {
                        // The dialog is closed before branching, so it is gone whether the server
                        // reports success or failure.
                        dialog.cancel();
                        if (responsePostLeaveModel.getIsSuccess()) {
                            Log.e("response", "  api response     " + responsePostLeaveModel.getIsSuccess());
                            makeToast("Leave applied successfully.");
                            if (takeLeaveResponseHandler != null) {
                                takeLeaveResponseHandler.onTakeLeaveResponseHandler(responsePostLeaveModel);
                            }
                        } else {

                            makeToast(responsePostLeaveModel.getMessage());
                        }

                    }
                }

                @Override
                public void onFailure(Call<TakeLeaveModel> call, Throwable t) {

                    if (!call.isCanceled()) {
                        makeToast("Try Again..!!");
                        dialog.cancel();
                    }


                }
            });
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }


    /**
     * Applies part of a day. isFirst and isMid go into start as JSON booleans, so isFirst=true and
     * isMid=false give "start":{"first":true,"second":false}, while end keeps the string flags.
     * Under org.json, a null Boolean removes its key instead of sending null.
     */
    public void takeHalfDayLeave(String leaveTypeId, String employeeCode, String fromDate, String reason, Boolean isFirst, Boolean isMid, final Dialog dialog) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ams_url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        WebService webService = retrofit.create(WebService.class);


        JSONObject paramObject = null;
        JSONObject innerObject1 = null;
        JSONObject innerObject2 = null;
        JSONObject innerObject3 = null;
        JSONObject  innerObject5= null;
        try {

            paramObject = new JSONObject();
            innerObject1 = new JSONObject();

            innerObject1.put("id", leaveTypeId);
            paramObject.put("leaveType", innerObject1);

            innerObject2 = new JSONObject();
            innerObject2.put("first", isFirst);
            innerObject2.put("second", isMid);

            paramObject.put("start", innerObject2);
            innerObject3 = new JSONObject();
            innerObject3.put("first", "true");
            innerObject3.put("second", "true");
            paramObject.put("end", innerObject3);


            innerObject5 = new JSONObject();
            innerObject5.put("code", employeeCode);
            paramObject.put("employee", innerObject5);


            paramObject.put("date", fromDate);
            paramObject.put("reason", reason);
            // As in takeMultiLeave, the serialized payload and the role key are the only two
            // arguments.
            Call<TakeLeaveModel> call = webService.leave(paramObject.toString(), rKey);
            call.enqueue(new Callback<TakeLeaveModel>() {

                @Override
                public void onResponse(Call<TakeLeaveModel> call, Response<TakeLeaveModel> response) {

                    // On a non-2xx status the dialog is closed as well.
                    if (!response.isSuccessful()) {
                        makeToast("Retry Again..!!");
                        dialog.cancel();
                        return;
                    }

                    TakeLeaveModel responsePostLeaveModel = response.body();
                    if (responsePostLeaveModel != null) {
                        dialog.cancel();
                        if (responsePostLeaveModel.getIsSuccess()) {
                            Log.e("response", "  api response     " + responsePostLeaveModel.getIsSuccess().toString());
                            makeToast("Leave applied successfully.");
                            if (takeLeaveResponseHandler != null) {
                                takeLeaveResponseHandler.onTakeLeaveResponseHandler(responsePostLeaveModel);
                            }
                        } else {

                            makeToast(responsePostLeaveModel.getMessage());
                        }

                    }
                }

                @Override
                public void onFailure(Call<TakeLeaveModel> call, Throwable t) {

                    if (!call.isCanceled()) {
                        makeToast("Retry Again..!!");
                        dialog.cancel();
                    }


                }
            });
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }


    /**
     * Sends the same payload shape as takeHalfDayLeave; the reply handling differs only in that
     * success shows no toast.
     */
    public void takeOneThirdLeave(String leaveTypeId, String employeeCode, String fromDate, String reason, Boolean isFirst, Boolean isMid, final Dialog dialog) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ams_url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        WebService webService = retrofit.create(WebService.class);


        JSONObject paramObject = null;
        JSONObject innerObject1 = null;
        JSONObject innerObject2 = null;
        JSONObject innerObject3 = null;
        JSONObject  innerObject5= null;
        try {

            paramObject = new JSONObject();
            innerObject1 = new JSONObject();

            innerObject1.put("id", leaveTypeId);
            paramObject.put("leaveType", innerObject1);

            innerObject2 = new JSONObject();
            innerObject2.put("first", isFirst);
            innerObject2.put("second", isMid);

            paramObject.put("start", innerObject2);
            innerObject3 = new JSONObject();
            innerObject3.put("first", "true");
            innerObject3.put("second", "true");
            paramObject.put("end", innerObject3);


            innerObject5 = new JSONObject();
            innerObject5.put("code", employeeCode);
            paramObject.put("employee", innerObject5);


            paramObject.put("date", fromDate);
            paramObject.put("reason", reason);
            Call<TakeLeaveModel> call = webService.leave(paramObject.toString(), rKey);
            call.enqueue(new Callback<TakeLeaveModel>() {

                @Override
                public void onResponse(Call<TakeLeaveModel> call, Response<TakeLeaveModel> response) {

                    if (!response.isSuccessful()) {
                        makeToast("Retry Again..!!");
                        dialog.cancel();
                        return;
                    }

                    TakeLeaveModel responsePostLeaveModel = response.body();
                    if (responsePostLeaveModel != null) {
                        dialog.cancel();
                        // On this path, success only closes the dialog and forwards to the
                        // handler, so with no handler registered the user gets no message.
                        if (responsePostLeaveModel.getIsSuccess()) {
                            Log.e("response", "  api response     " + responsePostLeaveModel.getIsSuccess().toString());
                            if (takeLeaveResponseHandler != null) {
                                takeLeaveResponseHandler.onTakeLeaveResponseHandler(responsePostLeaveModel);
                            }
                        } else {

                            makeToast(responsePostLeaveModel.getMessage());
                        }

                    }
                }

                @Override
                public void onFailure(Call<TakeLeaveModel> call, Throwable t) {

                    if (!call.isCanceled()) {
                        makeToast("Retry Again..!!");
                        dialog.cancel();
                    }


                }
            });
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    /**
     * Shows a short toast on the stored activity; it is reached from Retrofit callbacks, which
     * Android delivers on the main thread.
     */
    private void makeToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces any earlier receiver of successful replies, and null stops forwarding. It only
     * needs to be called before a reply arrives, not before the request is made.
     */
    public void setClickListener(TakeLeaveResponseHandler responsePostLeaveHandler) {
        this.takeLeaveResponseHandler = responsePostLeaveHandler;
    }
}
