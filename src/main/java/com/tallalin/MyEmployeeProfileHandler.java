package com.tallalin;

import com.tallalin.ams.model.MyEmployeeProfile;

/**
 * Single-method callback that passes a MyEmployeeProfile to its implementer.
 */
public interface MyEmployeeProfileHandler {
    void onMyEmployeeProfileHandler(MyEmployeeProfile employeeProfile);
}
