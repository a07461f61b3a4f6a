/*
 * Empty handler interface that declares no callbacks.
 */
package com.tallalin.edu.facility;

public interface FacilityHandler {
}
