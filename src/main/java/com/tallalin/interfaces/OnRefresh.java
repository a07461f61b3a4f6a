/*
 * Declares one no-argument callback, onRefresh, with no return value.
 */
package com.tallalin.interfaces;

public interface OnRefresh {
    void onRefresh();
}
