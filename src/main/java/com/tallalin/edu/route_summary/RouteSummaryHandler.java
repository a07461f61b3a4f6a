/*
 * Callback through which a loaded RouteSearchModel is passed to its receiver.
 */
package com.tallalin.edu.route_summary;

import com.tallalin.edu.route_summary.model.RouteSearchModel;

public interface RouteSummaryHandler {
    void onRouteSummaryHandler(RouteSearchModel routeSearchModel);
}
