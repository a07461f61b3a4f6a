package com.tallalin.batchmate;

import com.tallalin.batchmate.model.SingleStudentDataModel;
import com.tallalin.batchmate.model.StudentDataModel;

/**
 * receives results from StudentDataService, one method for each kind of fetch, and one for each
 * fetch that gets an error status or fails.
 */
public interface StudentDataHandler {
    void onStudent(StudentDataModel studentDataModel);

    void onSingleStudent(SingleStudentDataModel singleStudentDataModel);

    default void onStudentFailed() {
    }

    default void onSingleStudentFailed() {
    }
}
