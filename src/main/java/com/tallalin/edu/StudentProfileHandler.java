/*
 * Callback interface that reports a click on a student profile, passing its model.
 */
package com.tallalin.edu;

import com.tallalin.auth.model.MyStudentProfileModel;

public interface StudentProfileHandler
{

    void onProfileClick(MyStudentProfileModel myStudentProfileModel);

}
