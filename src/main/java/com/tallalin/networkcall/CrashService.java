/*
 * Reports a crash by posting a JSON log entry to an address kept in shared preferences. The
 * constructor reads that base URL once; each sendCrashReport call builds its own Retrofit client,
 * assembles a nested payload and enqueues WebService.logs with this object as the callback, so the
 * outcome reaches onResponse or onFailure and is only written to the log.
 */
package com.tallalin.networkcall;

import android.app.Activity;
import android.util.Log;

import com.tallalin.preference.SharedPrefHelper;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class CrashService implements Callback<CrashModel> {

    String insight_url;

    public CrashService(Activity context) {
        // With no stored "insight" value this is an empty string, while Retrofit's baseUrl needs a
        // full http or https URL.
        insight_url = SharedPrefHelper.getString(context, "insight", "");
        Log.e("insight_url  ", insight_url);
    }

    public void sendCrashReport(String message, String model) {
        // Scalars is registered before Gson, and the first converter that accepts a type wins, so
        // the String payload is sent as raw text rather than wrapped as a JSON string literal.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(insight_url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        WebService service =
                retrofit.create(WebService.class);


        JSONObject payLoad = new JSONObject();
        JSONObject device = new JSONObject();
        JSONObject error = new JSONObject();
        try {
            payLoad.put("level", "error");
            payLoad.put("message", "app crashed");
            payLoad.put("app", "android");
            payLoad.put("location", "activityName");

            device.put("id", "id");
            device.put("model", model);

            error.put("message", message);
            error.put("stack", "/home/user/text.java");

            payLoad.put("device", device);
            payLoad.put("error", error);

            Log.e("CrashModel", "PlayLoad:  " + payLoad.toString());
            // enqueue returns at once; on Android, Retrofit delivers the callback on the main
            // thread.
            Call<CrashModel> crashModelCall = service.logs(payLoad.toString());
            crashModelCall.enqueue(this);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResponse(Call<CrashModel> call, Response<CrashModel> response) {
        if (!response.isSuccessful()) {
            Log.e("CrashModel", "Retry Again..!!");
            return;
        }
        CrashModel crashModel = response.body();
        if (crashModel != null && crashModel.getIsSuccess()) {

            Log.e("CrashModel", "  api response     " + crashModel.toString());
        }
    }
    @Override
    public void onFailure(Call<CrashModel> call, Throwable t) {
        // A cancelled call is not reported.
        if (!call.isCanceled()) {
            Log.e("CrashModel", "Retry Again..!!");
        }
    }
}
