/*
 * Callback with two methods: one receives an EmployeeModel, the other a SingleEmployeeDataModel.
 */
package com.tallalin.ams;

import com.tallalin.ams.model.EmployeeModel;
import com.tallalin.ams.model.SingleEmployeeDataModel;

public interface EmployeesHandler {

    void onEmployeesDat(EmployeeModel employeeModel);

    void onSingleEmployee(SingleEmployeeDataModel singleEmployeeDataModel);
}
