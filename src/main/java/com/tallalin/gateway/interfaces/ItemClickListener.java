/*
 * Callback that reports a clicked item by its string code.
 */
package com.tallalin.gateway.interfaces;

public interface ItemClickListener {
    public void onItemClick(String code);
}
