package com.tallalin.directory;

import com.tallalin.ams.model.SingleEmployeeDataModel;
import com.tallalin.directory.model.TeamModel;

/**
 * Receives a loaded team list or the details of one employee.
 */
public interface MyTeamHandler {
    void onTeam(TeamModel teamModel);

    void onSingleEmployee(SingleEmployeeDataModel data);
}
