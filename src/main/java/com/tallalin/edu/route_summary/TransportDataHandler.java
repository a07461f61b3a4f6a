/*
 * Callback through which a loaded TransportDataModel is passed to its receiver.
 */
package com.tallalin.edu.route_summary;

import com.tallalin.edu.route_summary.model.TransportDataModel;

public interface TransportDataHandler {
    void onTransportDataHandler(TransportDataModel transportDataModel);
}
