/*
 * Single-method callback through which LoginFragment takes a UserExitsModel from LoginService.
 */
package com.tallalin.auth;

import com.tallalin.auth.model.UserExitsModel;

public interface UserExitsHandler {

    void onUserExitsHandler(UserExitsModel model);


}
