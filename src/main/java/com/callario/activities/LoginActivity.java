/*
 * Sets up the login screen in three steps. It starts a tenant lookup whose callback saves the
 * organization name and the base URL of each known service in shared preferences. It requests the
 * Firebase instance ID twice and saves the token under "token". It then places LoginFragment in
 * the login frame. The tenant request and both token requests run asynchronously, so their
 * callbacks may arrive after the fragment is shown and in any order. Both token listeners write
 * the same key, and the last one to run wins.
 */
package com.callario.activities;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.tallalin.R;
import com.tallalin.auth.fragments.LoginFragment;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.tenant.GetTenantDataHandler;
import com.tallalin.tenant.model.GetRolesModel;
import com.tallalin.tenant.model.GetTenantsDataModel;
import com.tallalin.tenant.service.GetTenantsDataService;

import java.util.List;

public class LoginActivity extends AppCompatActivity implements GetTenantDataHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Started before the fragment is attached; the results come back through onGetTenantsData
        // because getOrganization registers this activity as the listener.
        getOrganization();

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // On failure the stored "token" keeps its previous value; the exception is
                        // only logged.
                        if (!task.isSuccessful()) {
                            Log.w("LoginActivity", "getInstanceId failed", task.getException());
                            return;
                        }

                        String deviceToken = task.getResult().getToken();
                        Log.d("LoginActivity", deviceToken);
                        // The success listener below also writes this key, so whichever callback
                        // runs later decides the stored value.
                        SharedPrefHelper.setString(LoginActivity.this, "token", deviceToken);
                    }
                });

        // A success listener runs only with a result, so instanceIdResult is not null here.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String fmstoken = instanceIdResult.getToken();
                Log.e("FMS_TOKEN_WELCOME", fmstoken);
                SharedPrefHelper.setString(LoginActivity.this, "token", instanceIdResult.getToken());


            }
        });

        loginFragment();
    }

    /**
     * Creates a new service on every call and registers this activity to receive onGetTenantsData
     * and onGetRolesData.
     */
    public void getOrganization() {
        GetTenantsDataService getTenantsDataService = new GetTenantsDataService(this);
        getTenantsDataService.getTenantsData();
        getTenantsDataService.setClickListener(this);
    }

    /**
     * replace() removes any fragment already in loginFrame; the transaction is not added to the
     * back stack, so Back leaves the activity rather than removing the fragment.
     */
    private void loginFragment() {
        LoginFragment loginFragment = new LoginFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.loginFrame, loginFragment);
        transaction.commit();
    }

    @Override
    public void onGetTenantsData(GetTenantsDataModel getTenantsDataModel) {
        // getData() and getServices() are dereferenced without checks, so a response lacking
        // either throws here.
        List<GetTenantsDataModel.Service> service = getTenantsDataModel.getData().getServices();
        // The organization name is stored under the "app_links" key.
        SharedPrefHelper.setString(this, "app_links", getTenantsDataModel.getData().getName());
        // An empty service list stores nothing beyond the name.
        if (service.size() > 0) {
            for (int i = 0; service.size() > i; i++) {
                String name = service.get(i).getCode();
                // A null code throws on equals. Each known code is saved under a key equal to the
                // code, with "/" appended to its URL: code "drive" with URL "host/api" stores
                // "host/api/". Unknown codes are skipped, and a repeated code overwrites the
                // earlier value.
                if (name.equals("edu")) {
                    SharedPrefHelper.setString(this, "edu", service.get(i).getUrl() + "/");
                } else if (name.equals("directory")) {
                    SharedPrefHelper.setString(this, "directory", service.get(i).getUrl() + "/");
                } else if (name.equals("drive")) {
                    SharedPrefHelper.setString(this, "drive", service.get(i).getUrl() + "/");
                } else if (name.equals("insight")) {
                    SharedPrefHelper.setString(this, "insight", service.get(i).getUrl() + "/");
                } else if (name.equals("gateway")) {
                    SharedPrefHelper.setString(this, "gateway", service.get(i).getUrl() + "/");
                } else if (name.equals("sendIt")) {
                    SharedPrefHelper.setString(this, "sendIt", service.get(i).getUrl() + "/");
                } else if (name.equals("bap")) {
                    SharedPrefHelper.setString(this, "bap", service.get(i).getUrl() + "/");
                } else if (name.equals("ams")) {
                    SharedPrefHelper.setString(this, "ams", service.get(i).getUrl() + "/");
                } else if (name.equals("car")) {
                    SharedPrefHelper.setString(this, "car", service.get(i).getUrl() + "/");
                } else if (name.equals("discover")) {
                    SharedPrefHelper.setString(this, "discover", service.get(i).getUrl() + "/");
                }
            }
        }
    }

    /**
     * Roles data is not used by this screen.
     */
    @Override
    public void onGetRolesData(GetRolesModel getRolesModel) {

    }
}
