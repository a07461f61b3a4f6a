/*
 * Sends three asynchronous directory requests with Retrofit and reports the results to one
 * MyTeamHandler: the team under a supervisor, one employee's record, and the role list. The
 * constructor reads the role ID and the directory base URL from shared preferences. Each request
 * joins that base with a path, builds a new Retrofit client with a Gson converter, and passes rKey
 * and the full URL to WebService. Each callback checks the handler for null, so setClickListener
 * must run before a response arrives for the handler to hear of it.
 */
package com.tallalin.directory.service;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.callario.dialogs.InternetDialog;
import com.tallalin.ams.model.SingleEmployeeDataModel;
import com.tallalin.directory.MyTeamHandler;
import com.tallalin.directory.model.RolesModel;
import com.tallalin.directory.model.TeamModel;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.utils.Common;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TeamService
{
    /**
     * Used for preferences, the network check, dialogs and toasts; getTeamService does nothing
     * while it is null.
     */
    private Activity activity;
    /**
     * Base for every request URL and also the Retrofit base URL; it is an empty string when the
     * "directory" preference is missing.
     */
    String directory_url;
    /**
     * Role ID sent as the first argument of every WebService call; it falls back to "default" when
     * the preference is missing and stays null when the activity is null.
     */
    private String rKey;
    private MyTeamHandler myTeamHandler;
    /**
     * Holds the body of the most recent successful team response; it keeps the earlier value until
     * a later 2xx response replaces it.
     */
    TeamModel teamModel;

    public TeamService(Activity activity)
    {
        this.activity = activity;
        if (activity != null)
        {
            rKey = SharedPrefHelper.getString(activity, "roleID", "default");
        }

        // Read outside the null check, so this call gets the activity even when it is null.
        directory_url = SharedPrefHelper.getString(activity, "directory", "");

    }

    /**
     * Asks for up to 20 employees whose supervisor is employeeID; without a network it shows
     * InternetDialog and sends nothing.
     */
    public void getTeamService(String employeeID)
    {
        if (activity != null)
        {
            if (!Common.isNetworkAvail(activity))
            {
                InternetDialog internetDialog = new InternetDialog(activity);
                internetDialog.show();
            }
            else
            {

                // For example, ID 7 gives base + "employees?supervisor=7&limit=20"; the ID is
                // inserted as given, with no URL encoding.
                String url = directory_url + "employees?supervisor=" + employeeID + "&limit=20";
                Log.e("url", "/.......url......../" + url);
                // A new Retrofit instance and WebService proxy are built on every call rather than
                // reused.
                Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl(directory_url).build();
                WebService userService = retrofit.create(WebService.class);
                Call<TeamModel> call = userService.getTeam(rKey, url);
                // enqueue returns at once, and the outcome arrives later in exactly one of the two
                // callbacks below.
                call.enqueue(new Callback<TeamModel>()
                {
                    @Override
                    public void onResponse(Call<TeamModel> call, retrofit2.Response<TeamModel> response)
                    {

                        // A non-2xx response shows a toast and tells the handler it failed.
                        if (!response.isSuccessful())
                        {
                            makeToast("Retry Again..!!");
                            if (myTeamHandler != null)
                            {
                                myTeamHandler.onTeamFailed();
                            }

                            return;
                        }
                        // Reached only for 2xx responses, because the unsuccessful case returned
                        // above; the body, which may be null, is stored and then passed to onTeam.
                        if (response.isSuccessful())
                        {
                            teamModel = response.body();

                            if (myTeamHandler != null)
                            {
                                myTeamHandler.onTeam(teamModel);
                            }
                        }
                        else
                        {
                            makeToast("no data yet");

                            if (myTeamHandler != null)
                            {
                                myTeamHandler.onTeam(teamModel);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TeamModel> call, Throwable t)
                    {

                        // Cancelled calls end silently. Only other failures are logged and told
                        // to the handler.
                        if (call.isCanceled() != true)
                        {
                            Log.e("responseString", "/.......Error......../");
                            if (myTeamHandler != null)
                            {
                                myTeamHandler.onTeamFailed();
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Fetches one employee from base + "employees/" + employeeID and passes the parsed model to
     * onSingleEmployee. An HTTP error only shows a toast and a network failure is only logged, so
     * the handler hears of neither.
     */
    public void getSingleEmployeeData(String employeeID)
    {
        if (!Common.isNetworkAvail(activity))
        {
            InternetDialog internetDialog = new InternetDialog(activity);
            internetDialog.show();
        }
        else
        {
            String url = directory_url + "employees/" + employeeID;
            Log.e("url", "/.......url......../" + url);
            Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl(directory_url).build();
            WebService userService = retrofit.create(WebService.class);
            Call<SingleEmployeeDataModel> call = userService.getSingleEmployeeData(rKey, url);
            call.enqueue(new Callback<SingleEmployeeDataModel>()
            {
                @Override
                public void onResponse(Call<SingleEmployeeDataModel> call, retrofit2.Response<SingleEmployeeDataModel> response)
                {

                    if (!response.isSuccessful())
                    {
                        makeToast("Retry Again..!!");

                        return;
                    }

                    SingleEmployeeDataModel singleEmployeeDataModel = response.body();
                    // The isSuccess flag decides only whether the "no data yet" toast appears; the
                    // handler receives the model in both branches.
                    boolean isSucess = singleEmployeeDataModel.getIsSuccess();
                    if (isSucess)

                    {
                        if (myTeamHandler != null)
                        {
                            myTeamHandler.onSingleEmployee(singleEmployeeDataModel);
                        }
                    }
                    else
                    {
                        makeToast("no data yet");

                        if (myTeamHandler != null)
                        {
                            myTeamHandler.onSingleEmployee(singleEmployeeDataModel);
                        }
                    }

                }

                @Override
                public void onFailure(Call<SingleEmployeeDataModel> call, Throwable t)
                {

                    // A cancelled call ends silently, and any other failure is only logged, with
                    // no handler call.
                    if (call.isCanceled() != true)
                    {
                        Log.e("responseString", "/.......Error......../");
                    }
                }
            });
        }

    }

    /**
     * Fetches the role list and, on isSuccess, passes the handler only the items that carry an
     * employee.
     */
    public void getRoles()
    {
        if (!Common.isNetworkAvail(activity))
        {
            InternetDialog internetDialog = new InternetDialog(activity);
            internetDialog.show();
        }
        else
        {
            String url = directory_url + "roles";
            Log.e("url", "/.......url......../" + url);
            Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl(directory_url).build();
            WebService userService = retrofit.create(WebService.class);
            Call<RolesModel> call = userService.getRoles(rKey, url);
            call.enqueue(new Callback<RolesModel>()
            {
                @Override
                public void onResponse(Call<RolesModel> call, retrofit2.Response<RolesModel> response)
                {

                    // A non-2xx response shows a toast and returns; a false isSuccess further down
                    // also ends without a toast or a handler call.
                    if (!response.isSuccessful())
                    {
                        makeToast("Retry Again..!!");
                        return;
                    }
                    RolesModel rolesModel = response.body();
                    boolean isSucess = rolesModel.getIsSuccess();
                    if (isSucess)
                    {
                        List<RolesModel.Item> dataArrayList = rolesModel.getItems();
                        // A new list, so onRoles always gets a non-null list, which is empty when
                        // items are null or none of them has an employee.
                        List<RolesModel.Item> data = new ArrayList<>();

                        if (dataArrayList != null)
                        {
                            // Keeps the original order; for example, items [A with employee, B
                            // without, C with] yield [A, C].
                            for (int n = 0; n < dataArrayList.size(); n++)
                            {
                                RolesModel.Item role = dataArrayList.get(n);
                                if (role.getEmployee() != null)
                                {
                                    data.add(dataArrayList.get(n));
                                }
                            }
                        }

                        if (myTeamHandler != null)
                        {
                            myTeamHandler.onRoles(data);
                        }
                    }
                }

                @Override
                public void onFailure(Call<RolesModel> call, Throwable t)
                {

                    // Failures are only logged here as well; onRoles is not called.
                    if (call.isCanceled() != true)
                    {
                        Log.e("responseString", "/.......Error......../");
                    }
                }
            });
        }

    }

    /**
     * Shows a short toast on the stored activity; the response callbacks use it for error and
     * empty-data messages.
     */
    private void makeToast(String message)
    {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * Sets the single handler that all three requests report to; a later call replaces the earlier
     * one.
     */
    public void setClickListener(MyTeamHandler handler)
    {
        this.myTeamHandler = handler;
    }
}
