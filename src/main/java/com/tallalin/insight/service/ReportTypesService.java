/*
 * Loads dashboard report figures in two chained Retrofit requests and hands the resulting column
 * list to a ReportTypesHandler. The first request fetches the report type definitions as a parsed
 * ReportTypeModel. If its isSuccess flag is "true", the second overload picks one item's columns
 * and code and requests that report's data as a raw string. Values from the first element of the
 * returned items array are copied into the columns by key, and the same columns list, kept in a
 * field across both steps, goes to the handler. Role key, permissions, login type and base URL
 * come from shared preferences in the constructor, and the handler must be set before responses
 * arrive or results are dropped.
 */
package com.tallalin.insight.service;

import android.app.Activity;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.callario.dialogs.InternetDialog;
import com.tallalin.insight.ReportTypesHandler;
import com.tallalin.insight.model.ReportTypeModel;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.utils.Common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ReportTypesService {

    private ReportTypesHandler reportTypesHandler;
    private Activity activity;

    /**
     * Shared result list: it is replaced by the chosen item's columns, filled with values, and
     * cleared when the data response has no items.
     */
    List<ReportTypeModel.Column> columns = new ArrayList<>();
    List<String> permissions = new ArrayList<>();
    String rKey, loginType;
    ProgressBar progressBar;
    String insight_url;

    /**
     * Preferences are read only when activity is non-null; otherwise rKey, loginType and
     * insight_url stay null and permissions stays the empty list.
     */
    public ReportTypesService(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        if (activity != null) {
            rKey = SharedPrefHelper.getString(activity, "roleID","default");
            permissions = SharedPrefHelper.getArrayList(activity, "USER_PERMISSION");
            loginType = SharedPrefHelper.getString(activity, "loginType","");
            this.progressBar = progressBar;
           insight_url = SharedPrefHelper.getString(activity, "insight", "");
        }
    }

    /**
     * Entry point: with no network it only shows InternetDialog, and the handler is not called.
     */
    public void getReportTypesData(String date, String employeeCode) {


        if (!Common.isNetworkAvail(activity)) {
            InternetDialog internetDialog = new InternetDialog(activity);
            internetDialog.show();
        } else {



            // The full URL is built from insight_url; the same value is the Retrofit baseUrl
            // below, which must end with "/" for build() to accept it.
            String url =insight_url+ "reportTypes?areaCode=dashboard_app";
            Log.e("url","/.......url......../"+url);

            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(insight_url)
                    .build();

            WebService webService = retrofit.create(WebService.class);

            Call<ReportTypeModel> webserviceCall = webService.getReportTypes(rKey, url);

            webserviceCall.enqueue(new Callback<ReportTypeModel>() {
                @Override
                public void onResponse(Call<ReportTypeModel> call, Response<ReportTypeModel> response) {

                    // A non-2xx status only shows a toast; the handler is not called.
                    if (!response.isSuccessful()) {

                        makeToast("Retry Again..!!");
                        return;
                    }


                    ReportTypeModel reportTypeModel = response.body();
                    Log.e("responseString", "/.......reportTypes1......../" + reportTypeModel);
                    // isSuccess is a string here and is matched case-insensitively, so "TRUE" also
                    // proceeds. Any other value hands the handler the columns from an earlier
                    // load, or the empty initial list.
                    if(reportTypeModel.getIsSuccess().equalsIgnoreCase("true")){
                        getReportTypesData(reportTypeModel,date, employeeCode);
                    }else {
                        if (reportTypesHandler !=null)
                        reportTypesHandler.onReportTypesHandler(columns);
                    }

                }

                @Override
                public void onFailure(Call<ReportTypeModel> call, Throwable t) {
                    // A failure of this first request is only logged, only when the call was not
                    // cancelled, and the handler is not called.
                    if (!call.isCanceled()) {
                        Log.e("responseString", "/.......Error......../");

                    }

                }
            });

        }
    }

    /**
     * Second step, also public: it selects the report item and fetches its data.
     */
    public void getReportTypesData(ReportTypeModel reportTypeModel, String date , String employeeCode) {

        String code ="";


        // With null or empty permissions, code stays "" and columns keep their previous contents,
        // yet the data request still runs.
        if(permissions!=null && permissions.size() > 0){
            // Students use the second item (index 1) and everyone else uses the first, so a
            // student response needs at least two items.
            if(loginType.equals("student")){

                columns = reportTypeModel.getItems().get(1).getColumns();
              code = reportTypeModel.getItems().get(1).getCode();


            }else {

                columns = reportTypeModel.getItems().get(0).getColumns();
                code = reportTypeModel.getItems().get(0).getCode();

            }

        }





        // The network is checked again because this overload can be called on its own.
        if (!Common.isNetworkAvail(activity)) {
            InternetDialog internetDialog = new InternetDialog(activity);
            internetDialog.show();
        } else {



            // For example, code RT1, employee 42 and date D give insight_url +
            // "reportTypes/data?reportTypeCode=RT1&employee-code=42&date=D"; none of the parts are
            // URL-encoded.
            String url = insight_url+"reportTypes/data?reportTypeCode="+code+"&employee-code="+employeeCode+"&date="+date;
            Log.e("url","/.......url......../"+url);

            // The scalars converter returns the body as a String, so it can be parsed with
            // org.json below.
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .baseUrl(insight_url)
                    .build();

            WebService webService = retrofit.create(WebService.class);

            Call<String> webserviceCall = webService.getReportTypesData(rKey, url);

            webserviceCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (!response.isSuccessful()) {

                        makeToast("Retry Again..!!");
                        return;
                    }


                    String responseString = response.body();
                    Log.e("responseString", "/.......reportTypes2......../" + responseString.toString());

                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // Here isSuccess is read as a JSON string; if the key is missing,
                        // JSONException is thrown and lands in the catch.
                        if (jsonObject.getString("isSuccess").equalsIgnoreCase("true")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("items");
                            if (jsonArray.length() > 0) {
                                // Only the first element of items is used.
                                JSONObject jsonObjectNew = jsonArray.getJSONObject(0);

                                // Each column takes the value under its key, or "0" if the key is
                                // absent. With keys a and b and the element {"a":"5"}, a becomes
                                // "5" and b becomes "0".
                                for (int i = 0; i < columns.size(); i++) {
                                    if (jsonObjectNew.has(columns.get(i).getKey())) {
                                        columns.get(i).setLabelValue(jsonObjectNew.getString(columns.get(i).getKey()));
                                    } else {
                                        columns.get(i).setLabelValue("0");
                                    }

                                }
                                Log.e("responseString", "/.......reportTypes2......../" + columns.size() + ".............." + (columns.isEmpty() ? "" : columns.get(0).getLabelValue()));
                                if (reportTypesHandler != null) {
                                    reportTypesHandler.onReportTypesHandler(columns);

                                }

                            } else {
                                if (reportTypesHandler != null) {
                                    // When there are no items, the list is emptied and passed on,
                                    // but only when a handler is set.
                                    columns.clear();
                                    reportTypesHandler.onReportTypesHandler(columns);
                                }

                            }
                        } else {
                            // A false isSuccess only shows a toast; the handler is not called.
                            Toast.makeText(activity, "items array null", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Parse errors are printed, and the handler is not called.
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // After a failure that was not cancelled, the handler gets the chosen columns
                    // with whatever values they held before.
                    if (!call.isCanceled()) {
                        Log.e("responseString", "/.......Error......../");
                        if (reportTypesHandler != null) {
                            reportTypesHandler.onReportTypesHandler(columns);
                        }
                    }

                }
            });

        }
    }

    private void makeToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }


    /**
     * Sets the handler used by the callbacks of both steps.
     */
    public void setClickListener(ReportTypesHandler reportTypesHandler) {
        this.reportTypesHandler = reportTypesHandler;
    }

}
