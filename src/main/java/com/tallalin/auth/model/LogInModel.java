/*
 * An empty class: with no fields, parsing JSON into it keeps no data.
 */
package com.tallalin.auth.model;

public class LogInModel {
}
