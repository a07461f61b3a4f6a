/*
 * Shows a route picker and, for the chosen route, its detail report and its list of stops.
 * onCreateView binds the views and then asks a RouteSearchService for the route list. The service
 * calls back onRouteSummaryHandler, which puts a "Select" entry ahead of the routes in
 * routeSearchItems and binds the spinner. Choosing any other entry starts a second service. That
 * service hands the route detail to onRouteDetailDataHandler and then fetches the stops, which
 * arrive in onSpot. Handlers are set just after each request is enqueued; this works because
 * Retrofit delivers its callbacks to the main thread later.
 */
package com.tallalin.edu.route_summary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallalin.R;
import com.tallalin.edu.route_summary.RouteDetailDataHandler;
import com.tallalin.edu.route_summary.RouteSummaryHandler;
import com.tallalin.edu.route_summary.SpotDetailHandler;
import com.tallalin.edu.route_summary.adapter.RouteDetailDataAdapter;
import com.tallalin.edu.route_summary.adapter.RouteSearchAdapter;
import com.tallalin.edu.route_summary.adapter.SpotDetailAdapter;
import com.tallalin.edu.route_summary.model.RouteDetailDataModel;
import com.tallalin.edu.route_summary.model.RouteSearchModel;
import com.tallalin.edu.route_summary.model.SpotDetailDataModel;
import com.tallalin.edu.route_summary.service.RouteSearchService;

import java.util.ArrayList;
import java.util.List;

public class RouteSummaryFragment extends Fragment implements AdapterView.OnItemSelectedListener, RouteSummaryHandler, RouteDetailDataHandler,SpotDetailHandler {
    /**
     * Spinner rows in display order. Index 0 is always the placeholder, so a spinner position can
     * be used directly as an index here.
     */
    List<RouteSearchModel.Item> routeSearchItems = new ArrayList<>();
    private Spinner spin;
    private RecyclerView mRecyclerView;
    /**
     * progressBar is handed to every RouteSearchService this fragment creates, so all requests
     * show and hide the same bar.
     */
    private ProgressBar progressBar,topProgressBar;
    /**
     * Message view shown instead of the lists when a lookup returns nothing to show.
     */
    private TextView tvMsg;
    private RecyclerView spotView;
    private TextView spot;
    private TextView routetext;

    public RouteSummaryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_route_summary, container, false);
        // Must run before callRouteDataApi, because the service constructor captures progressBar.
        // Swapping the two lines would hand the service a null bar.
        inItView(view);
        callRouteDataApi();
        return view;
    }

    /**
     * A new service per request. Its constructor reads the base URLs and role key from preferences
     * each time.
     */
    private void callRouteDataApi() {
        RouteSearchService routeSearchService = new RouteSearchService(getActivity(),progressBar);
        routeSearchService.getRouteSearchData();

        routeSearchService.setClickListener(this);
    }


    private void inItView(View view) {
        topProgressBar=view.findViewById(R.id.topProgressBar);
        spin=view.findViewById(R.id.simpleSpinner);
        spin.setOnItemSelectedListener(this);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        progressBar=view.findViewById(R.id.progressBar);
        tvMsg=view.findViewById(R.id.tvMsg);
        spotView=view.findViewById(R.id.spotView);
        spot=view.findViewById(R.id.spot);
        routetext=view.findViewById(R.id.routetext);
        // A second layout manager is needed because a RecyclerView rejects a LayoutManager that is
        // already attached to another RecyclerView.
        LinearLayoutManager spottLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        spotView.setLayoutManager(spottLayoutManager);
    }

    /**
     * Builds a fresh adapter over routeSearchItems. It is called only after the list has been
     * refilled.
     */
    private void setSpinnerAdapter() {
        RouteSearchAdapter adapter=new RouteSearchAdapter(getActivity(),routeSearchItems);
        spin.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the placeholder, and the spinner also reports it for its initial
        // selection, so no request starts until a real route is picked. Example: with rows
        // [Select, A (id 7), B], picking position 1 requests name "A" and id 7.
        if (position!=0){
        callRouteDetailDataApi(routeSearchItems.get(position).getName(),routeSearchItems.get(position).getId());
        }
    }

    /**
     * The name selects the detail report. The id is kept by the service and later filters the stop
     * lookup.
     */
    private void callRouteDetailDataApi(String name,int id) {
        RouteSearchService routeSearchService = new RouteSearchService(getActivity(),progressBar);
        routeSearchService.getRouteDetailData(name, id);

        routeSearchService.setRouteDetailHandler(this);
routeSearchService.setSpot(this);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Skipped when the fragment is no longer attached. Called for both successful and unsuccessful
     * results, and each call refills routeSearchItems, which outlives a recreated view.
     */
    @Override
    public void onRouteSummaryHandler(RouteSearchModel routeSearchModel) {
        if (getActivity()!=null){
            spin.setVisibility(View.VISIBLE);
            // Copies the server's routes behind a placeholder that has only a name set. Three
            // returned routes give a four-row spinner.
            List<RouteSearchModel.Item> items =routeSearchModel.getItems();
            routeSearchItems.clear();
            RouteSearchModel.Item placeholder=new RouteSearchModel.Item();
            placeholder.setName("Select");
            routeSearchItems.add(placeholder);
            for (int i=0;i<items.size();i++){
                routeSearchItems.add(items.get(i));
            }
            setSpinnerAdapter();

        }
    }

    /**
     * Skipped when the fragment is no longer attached. tvMsg is shown when the server reports
     * failure or returns no route items; otherwise the detail list replaces it.
     */
    @Override
    public void onRouteDetailDataHandler(RouteDetailDataModel routeDetailDataModel) {
        if (getActivity() == null) return;
        Boolean success = routeDetailDataModel.getIsSuccess();
        if (success) {
            tvMsg.setVisibility(View.GONE);
            if (routeDetailDataModel != null) {
                List<RouteDetailDataModel.Item> routeSummaryItem = routeDetailDataModel.getItems();
                // A non-empty list shows the detail list and its routetext header. A new adapter
                // replaces the previous route's data on each selection.
                if (routeSummaryItem.size() > 0) {
                    tvMsg.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    routetext.setVisibility(View.VISIBLE);
                    RouteDetailDataAdapter routeSummaryAdapter1 = new RouteDetailDataAdapter(getActivity(), routeSummaryItem);
                    mRecyclerView.setAdapter(routeSummaryAdapter1);
                    routeSummaryAdapter1.notifyDataSetChanged();
                } else {
                    // An empty detail list hides the list and shows tvMsg instead.
                    mRecyclerView.setVisibility(View.GONE);
                    tvMsg.setVisibility(View.VISIBLE);
                }
            }
        } else {
            tvMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skipped when the fragment is no longer attached. Items are shown whatever isSuccess says. An
     * empty spot list hides the route detail list and the previous route's stops, and shows tvMsg.
     */
    @Override
    public void onSpot(SpotDetailDataModel spotDetailDataModel) {
        if (getActivity() == null) return;
        Boolean sucess = spotDetailDataModel.getIsSuccess();
        sucess.toString();
        List<SpotDetailDataModel.Item> spotDetailitem = spotDetailDataModel.getItems();
        // Stops arrive after the detail report, because the service requests them only once the
        // detail response has come back.
        if (spotDetailitem.size() > 0) {
            tvMsg.setVisibility(View.GONE);
            spot.setVisibility(View.VISIBLE);
            spotView.setVisibility(View.VISIBLE);

            // Each response gets a new adapter, so stops from an earlier route are not kept.
            SpotDetailAdapter spotDetailAdapter = new SpotDetailAdapter(getActivity(), spotDetailitem);
            spotView.setAdapter(spotDetailAdapter);
            spotDetailAdapter.notifyDataSetChanged();
        } else {
            mRecyclerView.setVisibility(View.GONE);
            spot.setVisibility(View.GONE);
            spotView.setVisibility(View.GONE);
            tvMsg.setVisibility(View.VISIBLE);
        }
    }
}
