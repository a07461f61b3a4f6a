/*
 * Callback through which a loaded list of LibraryMyStatusModel items is delivered;
 * MyLibraryStatusFragment implements it.
 */
package com.tallalin.edu.mylibaraystatus;

import com.tallalin.edu.mylibaraystatus.model.LibraryMyStatusModel;

import java.util.List;

public interface MyLibraryStatusHandler {
    void onMyLibraryStatusHandler(List<LibraryMyStatusModel.Item> items);
}
