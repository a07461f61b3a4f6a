package com.tallalin;

import com.tallalin.ams.model.MyEmployeeProfile;

/**
 * Passes a MyEmployeeProfile to its implementer, or word that the request got an error status,
 * an unsuccessful answer or failed.
 */
public interface MyEmployeeProfileHandler {
    void onMyEmployeeProfileHandler(MyEmployeeProfile employeeProfile);

    default void onMyEmployeeProfileFailed() {
    }
}
