package com.tallalin.batchmate;

import com.tallalin.batchmate.model.SingleStudentDataModel;
import com.tallalin.batchmate.model.StudentDataModel;

/**
 * receives results from StudentDataService, one method for each kind of fetch.
 */
public interface StudentDataHandler {
    void onStudent(StudentDataModel studentDataModel);

    void onSingleStudent(SingleStudentDataModel singleStudentDataModel);
}
