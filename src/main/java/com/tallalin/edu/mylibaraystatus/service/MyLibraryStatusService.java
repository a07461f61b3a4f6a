/*
 * Loads a signed-in user's library status in two network steps and hands the resulting rows to a
 * registered handler. getMyStatusReportData first asks the server for the my-status report type;
 * when that call succeeds and its flag is true, it chains into getBookStatusData, which fetches
 * the data rows, stores them in items and passes them on. The base address, role key and login
 * type are read once in the constructor, and both calls share the same progress bar, error layout,
 * handler and items list. setClickListener must be called before a response arrives, or the rows
 * are stored but not delivered.
 */
package com.tallalin.edu.mylibaraystatus.service;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.callario.dialogs.InternetDialog;
import com.tallalin.R;
import com.tallalin.edu.mylibaraystatus.MyLibraryStatusHandler;
import com.tallalin.edu.mylibaraystatus.model.LibraryMyStatusModel;
import com.tallalin.edu.mylibaraystatus.model.LibraryMyStatusReportModel;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.utils.Common;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyLibraryStatusService {
    private MyLibraryStatusHandler myLibraryStatusHandler;
    private Activity activity;
    private ProgressBar progressBar;
    private LinearLayout error_layout;
    private TextView txtError;
    private List<LibraryMyStatusReportModel.Column> columns;
    /**
     * Starting as an empty list means that a false report flag before any book-status load hands
     * the handler an empty list rather than null.
     */
    private List<LibraryMyStatusModel.Item> items = new ArrayList<>();

    /**
     * Both request URLs are built by appending paths to this value, and it is also the Retrofit
     * base URL, so it must be a valid URL ending in '/' because Retrofit's baseUrl rejects
     * anything else.
     */
    String insight_url;
    /**
     * Role key from the roleID preference, sent as the first argument of every WebService request
     * made here.
     */
    private String rKey;
    private String loginType;

    public MyLibraryStatusService(Activity activity, ProgressBar progressBar, LinearLayout errorLayout, TextView txtError) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.error_layout = errorLayout;
        this.txtError = txtError;
        // Preferences are read only once, here, so values stored later are not seen by this
        // instance until a new one is created.
        rKey = SharedPrefHelper.getString(activity, "roleID", "");
        loginType = SharedPrefHelper.getString(activity, "loginType", "");
        insight_url = SharedPrefHelper.getString(activity, "insight", "");
    }

    /**
     * Without network it shows the dialog and sends nothing; rollNo is only used if the report
     * call succeeds and forwards it to getBookStatusData.
     */
    public void getMyStatusReportData(final String rollNo) {
        if (!(Common.isNetworkAvail(activity))) {
            new InternetDialog(activity).show();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // The full address is passed to WebService along with the base; for example, a base
            // ending in "api/" gives "api/reportTypes/my-status".
            String mUrl = insight_url + "reportTypes/my-status";
            Log.e("gku_url", "/.......gku_url......../" + mUrl);
            // A new Retrofit instance is built on every call rather than reused.
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(insight_url)
                    .build();

            WebService webService = retrofit.create(WebService.class);

            Call<LibraryMyStatusReportModel> call = webService.getMyStatusReportData(rKey, mUrl);
            call.enqueue(new Callback<LibraryMyStatusReportModel>() {
                @Override
                public void onResponse(Call<LibraryMyStatusReportModel> call, Response<LibraryMyStatusReportModel> response) {
                    // A non-2xx reply only toasts and hides the progress bar; the handler is not
                    // called and the error layout stays as it is.
                    if (!response.isSuccessful()) {
                        makeToast("Retry Again..!!");
                        progressBar.setVisibility(View.GONE);
                    } else {
                        LibraryMyStatusReportModel responseType = response.body();
                        Log.e("gku_url", "/.......reportTypes1......../" + responseType);
                        // When the report flag is true, the rows are loaded for the same codes the
                        // screen passes. When it is false, the handler gets whatever items
                        // currently holds. That is the empty list, or the last book-status result.
                        if (responseType.getIsSuccess()) {
                            // empCode is read from preferences at this moment, unlike the keys
                            // read in the constructor, so a value saved after construction is
                            // still picked up.
                            getBookStatusData(rollNo, SharedPrefHelper.getString(activity, "empCode", ""));
                        } else {
                            progressBar.setVisibility(View.GONE);
                            if (myLibraryStatusHandler != null) {
                                myLibraryStatusHandler.onMyLibraryStatusHandler(items);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<LibraryMyStatusReportModel> call, Throwable t) {
                    // On a non-cancelled failure this step only hides progress and logs; unlike
                    // the book-status call, it shows no error view.
                    if (!call.isCanceled()) {
                        progressBar.setVisibility(View.GONE);
                        Log.e("gku_url", "/.......Error......../");
                    }
                }
            });
        }
    }

    /**
     * Picks one of two report URLs by loginType: employees get emp-lib-status for empId with limit
     * 50 and offset 1, everyone else gets my-status for rollNo. For example, loginType "employee"
     * and empId "E7" end in "employee-no=E7&limit=50&offset=1".
     */
    public void getBookStatusData(final String rollNo, String empId) {
        if (!(Common.isNetworkAvail(activity))) {
            new InternetDialog(activity).show();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            String mUrl = insight_url + "reportTypes/data?reportTypeCode=my-status&roll-no=" + rollNo;
            String mUrlEmp = insight_url + "reportTypes/data?reportTypeCode=emp-lib-status&employee-no=" + empId + "&limit=50&offset=1";
            // The match is exact and case-sensitive; any other loginType keeps the roll-number
            // URL.
            if (loginType.equals("employee")) {
                mUrl = mUrlEmp;
            }
            Log.e("gku_url", "/.......gku_url......../" + mUrl);
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(insight_url)
                    .build();

            WebService webService = retrofit.create(WebService.class);

            Call<LibraryMyStatusModel> call = webService.getMyStatusData(rKey, mUrl);
            call.enqueue(new Callback<LibraryMyStatusModel>() {
                @Override
                public void onResponse(Call<LibraryMyStatusModel> call, Response<LibraryMyStatusModel> response) {
                    if (!response.isSuccessful()) {
                        makeToast("Retry Again..!!");
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        LibraryMyStatusModel responseType = response.body();
                        Log.e("gku_url", "/.......reportTypes2......../" + responseType.toString());
                        // Replaces the shared list, so a later report call with a false flag hands
                        // the handler this same result again.
                        items = responseType.getItems();
                        if (myLibraryStatusHandler != null) {
                            myLibraryStatusHandler.onMyLibraryStatusHandler(items);
                        }
                    }
                }

                @Override
                public void onFailure(Call<LibraryMyStatusModel> call, Throwable t) {
                    if (!call.isCanceled()) {
                        progressBar.setVisibility(View.GONE);
                        Log.e("gku_url", "/.......Error......../");
                        // Of the two requests, only a book-status failure reaches the error view.
                        showErrorView(t);
                    }
                }
            });
        }
    }

    /**
     * Acts only while the layout is GONE, so once it is shown, later errors neither change the
     * text nor show it again until something else hides it.
     */
    private void showErrorView(Throwable throwable) {
        if (error_layout.getVisibility() == View.GONE) {
            error_layout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            txtError.setText(fetchErrorMessage(throwable));
        }
    }

    /**
     * Starts from the unknown-error text and checks the network again at failure time, so no
     * network wins over a timeout; only a java.util.concurrent.TimeoutException selects the
     * timeout text, and every other throwable gives the unknown text.
     */
    private String fetchErrorMessage(Throwable throwable) {
        String errorMsg = activity.getResources().getString(R.string.error_msg_unknown);

        if (!Common.isNetworkAvail(activity)) {
            errorMsg = activity.getResources().getString(R.string.error_msg_no_internet);
        } else if (throwable instanceof TimeoutException) {
            errorMsg = activity.getResources().getString(R.string.error_msg_timeout);
        }

        return errorMsg;
    }

    private void makeToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces any earlier handler; the handler set here receives rows from both the false-flag
     * path and the book-status path.
     */
    public void setClickListener(MyLibraryStatusHandler handler) {
        this.myLibraryStatusHandler = handler;
    }
}
