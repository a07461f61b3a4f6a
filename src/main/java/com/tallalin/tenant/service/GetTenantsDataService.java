/*
 * Makes two independent asynchronous Retrofit calls. Each first checks the network; when offline
 * it shows an InternetDialog and returns without sending. getTenantsData asks a fixed tenant
 * endpoint. getRolesData asks directory_url plus "roles/my", where directory_url is read from the
 * "directory" preference once at construction. A non-2xx answer shows a retry toast; a transport
 * failure is only logged, and a canceled call is ignored. Results reach the handler field, which
 * is read only when each answer arrives.
 */
package com.tallalin.tenant.service;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.callario.dialogs.InternetDialog;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.tenant.GetTenantDataHandler;
import com.tallalin.tenant.model.GetRolesModel;
import com.tallalin.tenant.model.GetTenantsDataModel;
import com.tallalin.utils.Common;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Looks up the tenant (its name and every service's base URL) and the signed-in role's data. The
 * results go to the handler set through setClickListener, read when the response arrives.
 */
public class GetTenantsDataService {
    private Activity activity;
    private GetTenantDataHandler getTenantDataHandler;
    /**
     * Read once in the constructor, so a "directory" value stored later is not seen by this
     * instance.
     */
    String directory_url;

    public GetTenantsDataService(Activity activity) {
        this.activity = activity;
        directory_url = SharedPrefHelper.getString(activity, "directory", "");
    }

    public void getTenantsData() {
        // Offline: the dialog is shown, no request is made and the handler is never called for
        // this attempt.
        if (!Common.isNetworkAvail(activity)) {
            new InternetDialog(activity).show();
            return;
        }

        // A new Retrofit instance is built on every call.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://tenant.example/")
                .build();
        WebService service = retrofit.create(WebService.class);

        // The tenant code is the same "aqua" the other services send as x-tenant-code.
        Call<GetTenantsDataModel> call = service.getTenantsData("http://tenant.example/tenants/aqua");
        // enqueue returns at once; on Android, Retrofit delivers onResponse and onFailure on the
        // main thread, so the toast and handler calls run there.
        call.enqueue(new Callback<GetTenantsDataModel>() {
            @Override
            public void onResponse(Call<GetTenantsDataModel> call, Response<GetTenantsDataModel> response) {
                // A non-2xx status shows the toast and skips the handler.
                if (!response.isSuccessful()) {
                    makeToast("Retry Again..!!");
                    return;
                }
                // The handler is read at response time, so one set after the call was started
                // still receives the result.
                if (getTenantDataHandler != null) {
                    getTenantDataHandler.onGetTenantsData(response.body());
                }
            }

            @Override
            public void onFailure(Call<GetTenantsDataModel> call, Throwable t) {
                // Canceled calls stay silent; other failures are only logged, with no toast and no
                // handler call.
                if (!call.isCanceled()) {
                    Log.e("responseString", "/.......Error......../");
                }
            }
        });
    }

    /**
     * Fetches the role that roleKey names from the directory base saved by the tenant lookup.
     */
    public void getRolesData(String roleKey) {
        if (!Common.isNetworkAvail(activity)) {
            new InternetDialog(activity).show();
            return;
        }

        // The full URL goes to the endpoint, and the same saved value is also the Retrofit base.
        // For example, a saved base ending in "/" gives that base followed by "roles/my".
        String url = directory_url + "roles/my";
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(directory_url)
                .build();
        WebService service = retrofit.create(WebService.class);
        service.getRolesData(roleKey, url).enqueue(new Callback<GetRolesModel>() {
            @Override
            public void onResponse(Call<GetRolesModel> call, Response<GetRolesModel> response) {
                if (!response.isSuccessful()) {
                    makeToast("Retry Again..!!");
                    return;
                }
                // Only a body whose isSuccess is true reaches the handler; a false flag ends
                // silently, with no toast.
                if (response.body().getIsSuccess() && getTenantDataHandler != null) {
                    getTenantDataHandler.onGetRolesData(response.body());
                }
            }

            @Override
            public void onFailure(Call<GetRolesModel> call, Throwable t) {
                if (!call.isCanceled()) {
                    Log.e("responseString", "/.......Error......../");
                }
            }
        });
    }

    private void makeToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * One handler serves both calls; replacing it also redirects answers still pending.
     */
    public void setClickListener(GetTenantDataHandler getTenantDataHandler) {
        this.getTenantDataHandler = getTenantDataHandler;
    }
}
