/*
 * Fetches a library book-status report in two chained Retrofit requests and hands the resulting
 * rows to a registered LibraryBookStatusHandler. getBookStatusReportTypes asks for the report type
 * first. When that report's isSuccess is true, it calls getBookStatusData, which keeps the
 * report's columns and requests the rows for one book. Both steps share the role key and base URL
 * read from preferences when the object is built. The handler receives the items field, which is
 * null until a data response succeeds and otherwise holds the last rows received.
 */
package com.tallalin.edu.libaraybookstatus.service;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.callario.dialogs.InternetDialog;
import com.tallalin.edu.libaraybookstatus.LibraryBookStatusHandler;
import com.tallalin.edu.libaraybookstatus.model.LibraryBookStatusModel;
import com.tallalin.edu.libaraybookstatus.model.LibraryBookStatusReportModel;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.utils.Common;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LibraryBookStatusService {

    private Activity activity;
    ProgressBar progressBar;
    String insight_url;
    private LibraryBookStatusHandler libraryBookStatusHandler;
    /**
     * Column definitions from the report-type response, replaced each time step two runs, even
     * when the network check then fails.
     */
    private List<LibraryBookStatusReportModel.Column> columns;
      /**
       * Last rows received; it is passed to the handler on every response, including error
       * statuses, so a handler can get null or a stale list.
       */
      List<LibraryBookStatusModel.Item> items;
    /**
     * Value stored under "roleID", sent as the first argument of both service calls.
     */
    private String rKey;

    public LibraryBookStatusService(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.rKey = SharedPrefHelper.getString(activity, "roleID", "");
        // Used both as the Retrofit base URL and as the prefix of each full request URL.
        // Retrofit's baseUrl rejects a URL whose path does not end in "/", so the stored value
        // must end with one.
        this.insight_url = SharedPrefHelper.getString(activity, "insight", "");
    }

    /**
     * Step one. Without a network only the dialog is shown and no request is made. The progress
     * bar shown here is hidden by step two's response, by an error status, by a report whose
     * isSuccess is false, or by a failure.
     */
    public void getBookStatusReportTypes(final String book){
        if (!Common.isNetworkAvail(activity)) {
            InternetDialog i = new InternetDialog(activity);
            i.show();
        }else {
            progressBar.setVisibility(View.VISIBLE);
            // The complete URL is built here and passed to the service method together with the
            // role key.
            String gku_url= insight_url + "reportTypes/library-book-status";
            Log.e("gku_url", "/.......gku_url......../" + gku_url);

            // A fresh Retrofit instance is built on every call. Its Gson converter maps the JSON
            // body onto LibraryBookStatusReportModel.
            Retrofit retrofit1 = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(insight_url)
                    .build();

            WebService service = retrofit1.create(WebService.class);
            Call<LibraryBookStatusReportModel> call = service.getBookStatusReportTypes(rKey, gku_url);
            // enqueue returns at once. On Android, Retrofit delivers these callbacks on the main
            // thread, which is why they can touch the progress bar and show toasts.
            call.enqueue(new Callback<LibraryBookStatusReportModel>() {
                @Override
                public void onResponse(Call<LibraryBookStatusReportModel> call, Response<LibraryBookStatusReportModel> response) {
                    // A non-2xx status ends the chain here and hands over whatever items already
                    // holds.
                    if (!response.isSuccessful()) {
                        makeToast("Retry Again..!!");
                        progressBar.setVisibility(View.GONE);
                        if (libraryBookStatusHandler != null)
                            libraryBookStatusHandler.onLibraryBookStatusHandler(items);

                    }else {
                        LibraryBookStatusReportModel reportModel= response.body();
                        Log.e("gku_url", "/.......reportTypes1......../" + reportModel);
                        // The progress bar is left visible on this branch, because step two's
                        // response hides it.
                        if (reportModel.getIsSuccess()){
                            getBookStatusData(reportModel,book);
                        }else {
                            progressBar.setVisibility(View.GONE);
                            if (libraryBookStatusHandler != null)
                                libraryBookStatusHandler.onLibraryBookStatusHandler(items);
                        }

                    }
                }

                @Override
                public void onFailure(Call<LibraryBookStatusReportModel> call, Throwable t) {
                    // No failure path calls the handler, and a cancelled call leaves the progress
                    // bar as it is.
                    if (!call.isCanceled()) {
                        progressBar.setVisibility(View.GONE);
                        Log.e("gku_url", "/.......Error......../" );
                    }


                }
            });

        }
    }

    /**
     * Step two, normally reached only from step one. The book value is appended to the query
     * string as given, so book "B12" yields
     * "reportTypes/data?reportTypeCode=library-book-status&book=B12".
     */
    public void getBookStatusData(LibraryBookStatusReportModel reportModel, String book){
        columns = reportModel.getData().getColumns();
        if (!Common.isNetworkAvail(activity)) {
            InternetDialog i = new InternetDialog(activity);
            i.show();
        }else {
            String gku_url= insight_url + "reportTypes/data?reportTypeCode=library-book-status&book=" + book;
            Log.e("gku_url", "/.......gku_url......../" + gku_url);

            Retrofit retrofit1 = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(insight_url)
                    .build();

            WebService service = retrofit1.create(WebService.class);
            Call<LibraryBookStatusModel> call = service.getBookStatusData(rKey, gku_url);
            call.enqueue(new Callback<LibraryBookStatusModel>() {
                @Override
                public void onResponse(Call<LibraryBookStatusModel> call, Response<LibraryBookStatusModel> response) {
                    if (!response.isSuccessful()) {
                        makeToast("Retry Again..!!");
                        progressBar.setVisibility(View.GONE);
                        if (libraryBookStatusHandler != null)
                            libraryBookStatusHandler.onLibraryBookStatusHandler(items);

                    }else {
                        // The progress bar is hidden before the rows are handed on, so the handler
                        // sees a finished state.
                        progressBar.setVisibility(View.GONE);
                        LibraryBookStatusModel statusModel= response.body();
                        Log.e("gku_url", "/.......reportTypes2......../" + statusModel.toString());
                        // This is the only place items changes. The handler is then given this new
                        // list.
                        items=statusModel.getItems();
                        if (libraryBookStatusHandler != null)
                            libraryBookStatusHandler.onLibraryBookStatusHandler(items);

                    }
                }

                @Override
                public void onFailure(Call<LibraryBookStatusModel> call, Throwable t) {
                    if (!call.isCanceled()) {
                        progressBar.setVisibility(View.GONE);
                        Log.e("gku_url", "/.......Error......../" );
                    }


                }
            });
        }
    }
    private void makeToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The handler must be set before a response arrives. Calls made with no handler still update
     * the progress bar and items but notify no one.
     */
    public void setClickListener(final LibraryBookStatusHandler libraryBookStatusHandler) {
        this.libraryBookStatusHandler = libraryBookStatusHandler;
    }
}
