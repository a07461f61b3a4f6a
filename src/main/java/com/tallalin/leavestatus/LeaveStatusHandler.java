package com.tallalin.leavestatus;

/**
 * Receives the parsed leave model, only when its isSuccess flag is true, or word that the request
 * got an error status or failed.
 */
public interface LeaveStatusHandler {
    void onLeaveStatusHandler(LeaveStatusModel model);

    default void onLeaveStatusFailed() {
    }
}
