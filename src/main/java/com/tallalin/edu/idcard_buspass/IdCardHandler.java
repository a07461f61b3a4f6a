/*
 * Callback interface for ID card results; both card fragments implement it and get their data
 * through onIdCardDev.
 */
package com.tallalin.edu.idcard_buspass;

import com.tallalin.edu.idcard_buspass.models.IdCardDevModel;
import com.tallalin.edu.idcard_buspass.models.IdCardModel;

public interface IdCardHandler {
    void onIdCard(IdCardModel idCardModel);

    void onIdCardDev(IdCardDevModel idCardDevModel);
}
