/*
 * Callback through which a list of library book status items is delivered to its implementer.
 */
package com.tallalin.edu.libaraybookstatus;

import com.tallalin.edu.libaraybookstatus.model.LibraryBookStatusModel;

import java.util.List;

public interface LibraryBookStatusHandler {
    void onLibraryBookStatusHandler(List<LibraryBookStatusModel.Item> items);
}
