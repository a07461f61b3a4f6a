/*
 * Callback interface with a single method used to ask for a failed page load to be retried.
 */
package com.tallalin.edu.libaraybookstatus.utils;

public interface PaginationAdapterCallback {
    void retryPageLoad();
}
