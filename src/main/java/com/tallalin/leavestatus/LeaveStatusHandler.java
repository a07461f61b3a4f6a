package com.tallalin.leavestatus;

/**
 * Receives the parsed leave model, only when its isSuccess flag is true.
 */
public interface LeaveStatusHandler {
    void onLeaveStatusHandler(LeaveStatusModel model);
}
