/*
 * Callback through which a loaded SpotDetailDataModel is passed to its receiver.
 */
package com.tallalin.edu.route_summary;

import com.tallalin.edu.route_summary.model.SpotDetailDataModel;

public interface SpotDetailHandler {
    void onSpot(SpotDetailDataModel spotDetailModel);
}
