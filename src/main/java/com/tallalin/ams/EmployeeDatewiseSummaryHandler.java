package com.tallalin.ams;

import com.tallalin.ams.model.EmployeeDateWiseSummaryModel;
import com.tallalin.ams.model.EmployeeDaySummaryModel;
import com.tallalin.ams.model.MonthlyLeavesStatusModel;

/**
 * Implementers receive three separate results; each method gets its own model type and may arrive
 * independently. A request that gets an error status or fails is reported by its own failed
 * method instead.
 */
public interface EmployeeDatewiseSummaryHandler {
    void onEmployeeDateWiseSummary(EmployeeDateWiseSummaryModel employeeDateWiseSummaryModel);

    void onMonthlyLeavesStatusModel(MonthlyLeavesStatusModel monthlyLeavesStatusModel);

    void onEmployeeDetails(EmployeeDaySummaryModel employeeDaySummaryModel);

    default void onEmployeeDateWiseSummaryFailed() {
    }

    default void onMonthlyLeavesStatusFailed() {
    }

    default void onEmployeeDetailsFailed() {
    }
}
