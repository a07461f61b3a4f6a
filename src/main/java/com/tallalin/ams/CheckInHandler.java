package com.tallalin.ams;

import com.tallalin.ams.model.CheckInDataModel;

/**
 * Passes a CheckInDataModel to its implementer, or word that the check-in got an error status,
 * was refused or failed.
 */
public interface CheckInHandler {
    void onCheckInHandler(CheckInDataModel checkInDataModel);

    default void onCheckInFailed() {
    }
}
