package com.tallalin.tenant;

import com.tallalin.tenant.model.GetRolesModel;
import com.tallalin.tenant.model.GetTenantsDataModel;

/**
 * Receives the results of GetTenantsDataService: the tenant data and the role data.
 */
public interface GetTenantDataHandler {
    void onGetTenantsData(GetTenantsDataModel getTenantsDataModel);

    void onGetRolesData(GetRolesModel getRolesModel);
}
