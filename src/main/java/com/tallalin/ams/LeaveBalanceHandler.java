package com.tallalin.ams;

import com.tallalin.edu.utils.models.LeaveBalanceDevModel;

/**
 * Passes a LeaveBalanceDevModel together with a separate empId string.
 */
public interface LeaveBalanceHandler {
    void onLeaveBalance(LeaveBalanceDevModel leaveBalanceDevModel, String empId);
}
