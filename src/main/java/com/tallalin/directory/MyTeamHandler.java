package com.tallalin.directory;

import com.tallalin.ams.model.SingleEmployeeDataModel;
import com.tallalin.directory.model.RolesModel;
import com.tallalin.directory.model.TeamModel;

import java.util.List;

/**
 * Receives a loaded team list, the details of one employee, or the roles that carry an employee,
 * or word that the team list got an error status or failed.
 */
public interface MyTeamHandler {
    void onTeam(TeamModel teamModel);

    void onSingleEmployee(SingleEmployeeDataModel data);

    default void onRoles(List<RolesModel.Item> roles) {
    }

    default void onTeamFailed() {
    }
}
