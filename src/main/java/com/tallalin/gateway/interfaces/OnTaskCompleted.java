/*
 * Callback carrying a success flag plus an untyped result to cast.
 */
package com.tallalin.gateway.interfaces;

public interface OnTaskCompleted {
    public void onTaskCompleted(boolean isSuccess, Object result);
}
