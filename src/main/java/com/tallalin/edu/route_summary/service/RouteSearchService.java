/*
 * Runs four GET lookups: the route list, a route's detail report, the stops on a route, and a
 * bus-pass check. Each method first checks connectivity and shows an InternetDialog when offline.
 * Otherwise it shows the shared progress bar and builds a Retrofit client with Gson conversion. It
 * then passes rKey and the complete URL to a WebService method and enqueues the call. A 2xx body
 * goes to the handler of that kind set through the matching setter. A non-2xx status shows a toast
 * instead, and a failed call only hides the bar. getRouteDetailData chains into getSpots, so one
 * instance can serve two handlers.
 */
package com.tallalin.edu.route_summary.service;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.callario.dialogs.InternetDialog;
import com.tallalin.edu.route_summary.RouteDetailDataHandler;
import com.tallalin.edu.route_summary.RouteSummaryHandler;
import com.tallalin.edu.route_summary.SpotDetailHandler;
import com.tallalin.edu.route_summary.TransportDataHandler;
import com.tallalin.edu.route_summary.model.RouteDetailDataModel;
import com.tallalin.edu.route_summary.model.RouteSearchModel;
import com.tallalin.edu.route_summary.model.SpotDetailDataModel;
import com.tallalin.edu.route_summary.model.TransportDataModel;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.utils.Common;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RouteSearchService {
    private Activity activity;
    private RouteSummaryHandler routeSummaryHandler;
    private RouteDetailDataHandler routeDetailDataHandler;
    private SpotDetailHandler spotDetailHandler;
    /**
     * Role id read from preferences, empty when unset. It is sent with every request this class
     * makes.
     */
    private String rKey;

    ProgressBar progressBar;
    /**
     * Base URLs from preferences. Each is used both as the Retrofit base URL and as the prefix of
     * the full request URL. Retrofit.Builder.baseUrl throws unless the value is an absolute http
     * or https URL whose path ends in '/'.
     */
    String insight_url,edu_url;
    private TransportDataHandler transportDataHandler;

    public RouteSearchService(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar =progressBar;
        rKey = SharedPrefHelper.getString(activity, "roleID","");
        insight_url = SharedPrefHelper.getString(activity, "insight","");
        edu_url = SharedPrefHelper.getString(activity, "edu","");
    }



    public void getRouteSearchData() {
        // When offline, no request is made, no handler is called and the progress bar is left
        // untouched.
        if (!Common.isNetworkAvail(activity)) {
            InternetDialog internetDialog = new InternetDialog(activity);
            internetDialog.show();
        } else {
            // On every outcome except a cancelled call, the bar is hidden again.
            progressBar.setVisibility(View.VISIBLE);

            String url=edu_url+"route/search?noPaging=true&timeStamp=2020-04-25T11:55:55.273Z";
            Log.e("gku_url","/......."+"gku_url"+"......../"+url);

            // A new Retrofit instance is built per call. The complete URL goes to the service
            // method alongside rKey.
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(edu_url)
                    .build();
            WebService service = retrofit.create(WebService.class);

            Call<RouteSearchModel> call = service.getRouteSearchData(rKey,url);
            call.enqueue(new Callback<RouteSearchModel>() {
                @Override
                public void onResponse(Call<RouteSearchModel> call, Response<RouteSearchModel> response) {
                    // A non-2xx status shows a toast and never reaches the handler.
                    if (!response.isSuccessful()) {
                        makeToast("Retry Again..!!");
                        progressBar.setVisibility(View.GONE);
                    } else {
                        RouteSearchModel reportTypes = response.body();
                        Log.e("gku_url","/......."+"reportTypes1"+"......../"+reportTypes);
                        // Both branches do the same thing, so the handler receives the parsed body
                        // whatever isSuccess says.
                        if(reportTypes.getIsSuccess()){
                            progressBar.setVisibility(View.GONE);
                            if (routeSummaryHandler != null) {
                                routeSummaryHandler.onRouteSummaryHandler(reportTypes);
                            }
                        }else {
                            progressBar.setVisibility(View.GONE);
                            if (routeSummaryHandler != null) {
                                routeSummaryHandler.onRouteSummaryHandler(reportTypes);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<RouteSearchModel> call, Throwable t) {
                    // A cancelled call is ignored and leaves the progress bar as it is.
                    if (!call.isCanceled()) {
                        progressBar.setVisibility(View.GONE);
                        Log.e("gku_url","/......."+"Error"+"......../");
                    }
                }
            });

        }

    }

    public void getRouteDetailData(String name, int id) {
        if (!Common.isNetworkAvail(activity)) {
            InternetDialog internetDialog = new InternetDialog(activity);
            internetDialog.show();
        } else {
            progressBar.setVisibility(View.VISIBLE);

            // Uri.encode percent-escapes the route name, so "Route A&B" becomes "Route%20A%26B". A
            // space or '&' therefore cannot split the query.
            String url=insight_url+"reportTypes/data?reportTypeCode=Route-report&routename="+Uri.encode(name);
            Log.e("gku_url","/......."+"gku_url"+"......../"+url);
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(insight_url)
                    .build();
            WebService service = retrofit.create(WebService.class);

            Call<RouteDetailDataModel> call = service.getRouteDetailData(rKey,url);
            call.enqueue(new Callback<RouteDetailDataModel>() {
                @Override
                public void onResponse(Call<RouteDetailDataModel> call, Response<RouteDetailDataModel> response) {

                    if (!response.isSuccessful()) {
                        makeToast("Retry Again..!!");
                        progressBar.setVisibility(View.GONE);
                    } else {

                        progressBar.setVisibility(View.GONE);
                        RouteDetailDataModel reportTypes = response.body();
                        // Starts the stop lookup on every 2xx response, before the detail is
                        // forwarded and whatever isSuccess says. getSpots shows the bar again
                        // right after it was hidden above, so the bar stays up until the stops
                        // return. It uses this same instance, so spotDetailHandler must be set
                        // before that second response arrives.
                        getSpots(id);
                        Log.e("gku_url","/......."+"reportTypes2"+"......../"+reportTypes.toString());
                        if(reportTypes.getIsSuccess()){
                            if (routeDetailDataHandler != null) {
                                routeDetailDataHandler.onRouteDetailDataHandler(reportTypes);
                            }
                        }else {
                            if (routeDetailDataHandler != null) {
                                routeDetailDataHandler.onRouteDetailDataHandler(reportTypes);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<RouteDetailDataModel> call, Throwable t) {
                    if (!call.isCanceled()) {
                        progressBar.setVisibility(View.GONE);
                        Log.e("gku_url","/......."+"Error"+"......../");
                    }
                }
            });
        }
    }

    public void getSpots(int id) {

        if (!Common.isNetworkAvail(activity)) {
            InternetDialog internetDialog = new InternetDialog(activity);
            internetDialog.show();
        } else {
            progressBar.setVisibility(View.VISIBLE);

            // Filters stops by route_id equal to the id. For example, id 12 gives
            // f[0][f]=route_id&f[0][o]=eq&f[0][v]=12.
            String url=edu_url+"spot/search1?f[0][f]=route_id&f[0][o]=eq&f[0][v]="+id;
            Log.e("gku_url","/......."+"gku_url"+"......../"+url);
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(edu_url)
                    .build();
            WebService service = retrofit.create(WebService.class);

            Call<SpotDetailDataModel> call = service.getSpotSummary(rKey,url);
            call.enqueue(new Callback<SpotDetailDataModel>() {
                @Override
                public void onResponse(Call<SpotDetailDataModel> call, Response<SpotDetailDataModel> response) {

                    if (!response.isSuccessful()) {
                        makeToast("Retry Again..!!");
                        progressBar.setVisibility(View.GONE);
                    } else {

                        progressBar.setVisibility(View.GONE);
                        SpotDetailDataModel reportTypes = response.body();
                        Log.e("gku_url","/......."+"reportTypes2"+"......../"+reportTypes.toString());

                            // Forwarded on any 2xx, with no isSuccess check.
                            if (spotDetailHandler != null) {
                                spotDetailHandler.onSpot(reportTypes);
                            }

                    }
                }

                @Override
                public void onFailure(Call<SpotDetailDataModel> call, Throwable t) {
                    if (!call.isCanceled()) {
                        progressBar.setVisibility(View.GONE);
                        Log.e("gku_url","/......."+"Error"+"......../");
                    }
                }
            });
        }
    }

    public void getTransportData(String code) {
        if (!Common.isNetworkAvail(activity)) {
            InternetDialog internetDialog = new InternetDialog(activity);
            internetDialog.show();
        } else {
            progressBar.setVisibility(View.VISIBLE);

            // Same pattern as the detail report, with the pass code percent-escaped into the
            // buspass parameter.
            String url=insight_url+"reportTypes/data?reportTypeCode=bus-pass-verification&buspass="+Uri.encode(code);
            Log.e("gku_url","/......."+"gku_url"+"......../"+url);
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(insight_url)
                    .build();
            WebService service = retrofit.create(WebService.class);

            Call<TransportDataModel> call = service.getTransportData(rKey,url);
            call.enqueue(new Callback<TransportDataModel>() {
                @Override
                public void onResponse(Call<TransportDataModel> call, Response<TransportDataModel> response) {
                    if (!response.isSuccessful()) {
                        makeToast("Retry Again..!!");
                        progressBar.setVisibility(View.GONE);
                    } else {
                        TransportDataModel basicResponse = response.body();

                        // Both branches hide the bar and forward, so the handler sees unsuccessful
                        // results too.
                        if(basicResponse.getIsSuccess()){
                            progressBar.setVisibility(View.GONE);
                            if (transportDataHandler != null) {
                                transportDataHandler.onTransportDataHandler(basicResponse);
                            }
                        }else {
                            progressBar.setVisibility(View.GONE);
                            if (transportDataHandler != null) {
                                transportDataHandler.onTransportDataHandler(basicResponse);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<TransportDataModel> call, Throwable t) {
                    if (!call.isCanceled()) {
                        progressBar.setVisibility(View.GONE);
                        Log.e("gku_url","/......."+"Error"+"......../");
                    }
                }
            });
        }
    }



    private void makeToast(String toast) {
        Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each setter keeps one handler of its kind and replaces any earlier one. While a handler is
     * null, results of that kind are dropped after the bar is hidden.
     */
    public void setClickListener(RouteSummaryHandler routeSummaryHandler) {
        this.routeSummaryHandler = routeSummaryHandler;
    }

    public void setRouteDetailHandler(RouteDetailDataHandler routeDetailDataHandler) {
        this.routeDetailDataHandler = routeDetailDataHandler;

    }
    public void setSpot(SpotDetailHandler spotDetailHandler) {
        this.spotDetailHandler = spotDetailHandler;

    }


    public void setTransport(TransportDataHandler transportDataHandler) {
        this.transportDataHandler = transportDataHandler;
    }
}
