/*
 * Callback that hands a DaySummaryModel to its implementer.
 */
package com.tallalin.ams;

import com.tallalin.ams.model.DaySummaryModel;

public interface DaySummaryHandler {
    void onItemDaySummary(DaySummaryModel daySummaryModel);
}
