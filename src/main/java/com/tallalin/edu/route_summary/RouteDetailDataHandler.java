/*
 * Callback through which a loaded RouteDetailDataModel is passed to its receiver.
 */
package com.tallalin.edu.route_summary;

import com.tallalin.edu.route_summary.model.RouteDetailDataModel;

public interface RouteDetailDataHandler {
    void onRouteDetailDataHandler(RouteDetailDataModel routeDetailDataModel);
}
