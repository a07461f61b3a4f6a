/*
 * Registers this device's messaging token with a second server, whose base URL is saved under
 * "sendIt". The constructor takes one copy of "token" and "roleID" from shared preferences,
 * falling back to "0", so it must be built after the role key is saved. updateDeviceToken sends
 * both, and this object handles the answer, which is only logged, with a toast on failure.
 */
package com.tallalin.auth.service;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.callario.dialogs.InternetDialog;
import com.tallalin.auth.model.UpdateDeviceTokenModel;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;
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

public class UpdateDeviceTokenService implements Callback<UpdateDeviceTokenModel> {

    private Activity activity;
    private String rKey;
    private String token;
    String sendIt_url;

    public UpdateDeviceTokenService(Activity activity) {
        this.activity = activity;
        // Both values are read once; a token or role key saved later is not seen by this object.
        this.token = SharedPrefHelper.getString(activity, "token", "0");
        this.rKey = SharedPrefHelper.getString(activity, "roleID", "0");
        Log.e("mainParamObject", "  token     " + token);

        sendIt_url = SharedPrefHelper.getString(activity, "sendIt", "");
    }

    public void updateDeviceToken() {
        if (sendIt_url.equals("")) {
            // Retrofit's builder rejects an empty base URL; the sign-in goes on without this step.
            makeToast("Something went wrong! Please restart your application");
        } else if (Common.isNetworkAvail(activity)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(sendIt_url).addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            WebService webService = retrofit.create(WebService.class);
            try {

                JSONObject mainParamObject = new JSONObject();

                // The body is a one-entry device list. For example, token abc gives
                // {"devices":[{"id":"abc","name":"Android","status":"active"}]}.
                JSONArray array = new JSONArray();
                JSONObject object = new JSONObject();
                object.put("id", token);
                object.put("name", "Android");
                object.put("status", "active");
                array.put(object);
                mainParamObject.put("devices", array);


                Log.e("mainParamObject", "  mainParamObject  " + mainParamObject.toString());

                // The role key goes as its own argument, separate from the JSON body.
                Call<UpdateDeviceTokenModel> responseCall = webService.updateDeviceToken(rKey, mainParamObject.toString());

                responseCall.enqueue(this);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            new InternetDialog(activity).show();
        }
    }

    @Override
    public void onResponse(Call<UpdateDeviceTokenModel> call, Response<UpdateDeviceTokenModel> response) {
        Log.e("response", "/...........response........./" + response.toString());

        // A non-2xx status shows a retry toast. A 2xx answer is only logged, whether isSuccess is
        // true or false, and a null body is ignored.
        if (!response.isSuccessful()) {
            makeToast("Retry Again..!!");
        } else {
            Log.e("response", "......updateDeviceToken........" + response.body());
            UpdateDeviceTokenModel updateDeviceTokenModel = response.body();
            if (updateDeviceTokenModel != null) {
                if (updateDeviceTokenModel.getIsSuccess()) {

                    Log.e("mainParamObject", "  api response     " + updateDeviceTokenModel.getIsSuccess());

                } else {

                    Log.e("mainParamObject", "  api response     " + updateDeviceTokenModel.getIsSuccess());

                }
            }
        }
    }

    @Override
    public void onFailure(Call<UpdateDeviceTokenModel> call, Throwable t) {
        // Cancelled calls stay silent; other failures show the same retry toast.
        if (!call.isCanceled()) {
            makeToast("Retry Again..!!");
        }
    }

    private void makeToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

}
