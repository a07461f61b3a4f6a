/*
 * Callback through which ReportTypesService hands back its list of report columns.
 */
package com.tallalin.insight;

import com.tallalin.insight.model.ReportTypeModel;

import java.util.List;

public interface ReportTypesHandler {
    void onReportTypesHandler(List<ReportTypeModel.Column> columns);
}
