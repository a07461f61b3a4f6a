package com.tallalin.ams;

import com.tallalin.ams.model.CheckInDataModel;

/**
 * Single-method callback that passes a CheckInDataModel to its implementer.
 */
public interface CheckInHandler {
    void onCheckInHandler(CheckInDataModel checkInDataModel);
}
