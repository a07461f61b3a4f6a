/*
 * Callback that hands a TakeLeaveModel result to its implementer.
 */
package com.callario.ui.handler;

import com.tallalin.ams.model.TakeLeaveModel;

public interface TakeLeaveResponseHandler {

    void onTakeLeaveResponseHandler(TakeLeaveModel takeLeaveResponseModel);
}
