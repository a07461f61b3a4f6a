/*
 * Callback that passes a TakeLeaveModel to its implementer.
 */
package com.tallalin.ams;

import com.tallalin.ams.model.TakeLeaveModel;

public interface TakeLeaveHandler {
    void onTakeLeave(TakeLeaveModel takeLeaveResponseModel);
}
